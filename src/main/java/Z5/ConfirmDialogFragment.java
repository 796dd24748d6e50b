/*
 * Shows a dialog that cannot be cancelled and has one action button, which runs a callback given
 * by the caller. The constructor flag picks one of two setups for the same layout: a visible title
 * with the "remove last" text, or no title with the "clear shopping list" text. onCreateView
 * inflates and configures the views first, then onViewCreated attaches the button handler.
 */
package Z5;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class ConfirmDialogFragment extends DialogFragment {

    private ConfirmListener listener;
    private boolean showTitle;
    private TextView titleView;
    private TextView actionButton;
    private View rootView;

    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * The system recreates the fragment through this constructor; the fields set by the other
     * one are then lost, since no arguments bundle carries them.
     */
    public ConfirmDialogFragment() {
    }

    public ConfirmDialogFragment(boolean showTitle, ConfirmListener callback) {
        this.showTitle = showTitle;
        this.listener = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Back presses and outside taps cannot close the dialog, so the action button is the only
        // way out.
        setCancelable(false);
        try {
            // getDialog() returns null when the fragment is not shown as a dialog; the catch lets
            // the view still be built in that case.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
        rootView = inflater.inflate(R.layout.dialog_confirm, container, false);
        titleView = (TextView) rootView.findViewById(R.id.title);
        actionButton = (TextView) rootView.findViewById(R.id.actionButton);

        if (showTitle) {
            titleView.setVisibility(View.VISIBLE);
            actionButton.setText(getString(R.string.remove_last));
        } else {
            titleView.setVisibility(View.GONE);
            actionButton.setText(getString(R.string.clear_shopping_list));
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs; with a null listener, a tap
                // only closes it.
                dismiss();
                if (listener != null) listener.onConfirm();
            }
        });
    }

    @Override
    public int getTheme() {
        return R.style.CustomDialogStyleDark;
    }
}
