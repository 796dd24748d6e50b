/*
 * DialogFragment that builds its Dialog in code from a DialogConfig given through setup(). setup
 * must run before the fragment creates its dialog, because buildDialog reads config and context
 * without null checks. buildDialog sets the confirmation layout, applies text, colors, sizes, bold
 * and visibility from the config, and wires each button to call its listener and then dismiss. The
 * instance is retained and onSaveInstanceState saves nothing, so these fields live only in the
 * retained object.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.dalrirex.customfonts.RobotoTextView;
import com.dalrirex.shoppinglistshared.R;

public class CustomDialogFragment extends DialogFragment {
    private Context context;
    private DialogConfig config;
    private PrimaryClickListener primaryListener;
    private DialogActionListener secondaryListener;

    public CustomDialogFragment() {
        // Retaining keeps context, config and listeners alive across configuration changes, since
        // none of them is written to saved state.
        setRetainInstance(true);
    }

    private boolean isBlankText(String text) {
        // Exact matches only, with no trimming, unlike StringUtils.isBlankString; for example, "
        // " is not treated as blank here.
        return text == null || text.equals("") || text.equals(" ") || text.equals("null");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Empty override that skips the superclass call, so nothing is written to the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // For a retained fragment with a live dialog, clearing the dismiss message stops the
        // dialog's teardown from reporting a dismissal back to the fragment.
        if (!(dialog == null || !getRetainInstance())) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        return buildDialog();
    }

    public Spanned toSpanned(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    public Dialog buildDialog() {
        // Back closes the dialog only when config is cancelable, consistent with the setCancelable
        // call below.
        Dialog dialog = new Dialog(this.context) {
            @Override
            public void onBackPressed() {
                if (CustomDialogFragment.this.config.isCancelable()) {
                    super.onBackPressed();
                }
            }
        };
        // The feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirmation);
        dialog.setCancelable(this.config.isCancelable());
        // Touch-outside follows the same flag, so a non-cancelable dialog closes only through its
        // buttons.
        dialog.setCanceledOnTouchOutside(this.config.isCancelable());
        ((RelativeLayout) dialog.findViewById(R.id.rootLayout)).setBackgroundColor(ContextCompat.getColor(this.context, this.config.getBackgroundColor()));
        ((TextView) dialog.findViewById(R.id.titleText)).setText(this.config.getTitle());
        // The message goes through toSpanned, so HTML tags in it render as formatting, while the
        // title is set as plain text.
        TextView textView = (TextView) dialog.findViewById(R.id.messageText);
        textView.setText(toSpanned(this.config.getMessage()));
        RobotoTextView primaryButton = (RobotoTextView) dialog.findViewById(R.id.primaryButton);
        RobotoTextView secondaryButton = (RobotoTextView) dialog.findViewById(R.id.secondaryButton);
        // Config text is applied only when not blank; otherwise the button keeps the text from the
        // layout.
        if (!isBlankText(this.config.getSecondaryText())) {
            secondaryButton.setText(this.config.getSecondaryText());
        }
        if (!isBlankText(this.config.getPrimaryText())) {
            primaryButton.setText(this.config.getPrimaryText());
        }
        primaryButton.setClickable(true);
        secondaryButton.setClickable(true);
        if (this.config.isPrimaryBold()) {
            primaryButton.setTypeface(null, Typeface.BOLD);
        }
        if (this.config.isSecondaryBold()) {
            secondaryButton.setTypeface(null, Typeface.BOLD);
        }
        // -1 is DialogConfig's value for unset. Any other value is resolved as a color resource
        // id, not used as a raw color.
        if (this.config.getPrimaryTextColor() != -1) {
            primaryButton.setTextColor(ContextCompat.getColor(this.context, this.config.getPrimaryTextColor()));
        }
        if (this.config.getSecondaryTextColor() != -1) {
            secondaryButton.setTextColor(ContextCompat.getColor(this.context, this.config.getSecondaryTextColor()));
        }
        // 14sp is the layout's default size, so only other sizes are applied
        if (this.config.getPrimaryTextSize() != 14.0f) {
            primaryButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.config.getPrimaryTextSize());
        }
        if (this.config.getSecondaryTextSize() != 14.0f) {
            secondaryButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.config.getSecondaryTextSize());
        }
        if (this.config.isPrimaryHidden()) {
            // GONE, not INVISIBLE, so the hidden button also gives up its space.
            primaryButton.setVisibility(View.GONE);
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialogFragment.getCancelListener(CustomDialogFragment.this);
            }
        });
        // Runs the primary listener if one is set, then always dismisses; an exception from the
        // listener would skip the dismiss.
        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CustomDialogFragment.getPrimaryListener(CustomDialogFragment.this) != null) {
                    CustomDialogFragment.getPrimaryListener(CustomDialogFragment.this).onPrimaryClick();
                }
                dialog.dismiss();
            }
        });
        // Calls onConfirm on the DialogActionListener. With DialogConfig's default texts, this is
        // the button labelled with the accept string.
        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CustomDialogFragment.getSecondaryListener(CustomDialogFragment.this) != null) {
                    CustomDialogFragment.getSecondaryListener(CustomDialogFragment.this).onConfirm();
                }
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Stores config and listeners by reference, so changes to the DialogConfig made before
     * buildDialog runs still appear in the dialog.
     */
    public void setup(Context context, DialogConfig dialogConfig, DialogActionListener dialogActionListener, PrimaryClickListener primaryClickListener, CancelListener cancelListener) {
        this.context = context;
        this.config = dialogConfig;
        this.secondaryListener = dialogActionListener;
        this.primaryListener = primaryClickListener;
        if (context == null) {
            // With no context given, the host activity supplies it.
            this.context = getActivity();
        }
    }

    /**
     * Static accessors that the anonymous click listeners in buildDialog use to reach the
     * fragment's fields.
     */
    static PrimaryClickListener getPrimaryListener(CustomDialogFragment customDialogFragment) {
        return customDialogFragment.primaryListener;
    }

    static DialogActionListener getSecondaryListener(CustomDialogFragment customDialogFragment) {
        return customDialogFragment.secondaryListener;
    }

    static CancelListener getCancelListener(CustomDialogFragment customDialogFragment) {
        return null;
    }

    static DialogConfig getConfig(CustomDialogFragment customDialogFragment) {
        return customDialogFragment.config;
    }
}
