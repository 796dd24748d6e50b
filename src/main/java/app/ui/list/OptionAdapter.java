/*
 * Lists ParcelableListItem options as rows with a name and a checkbox. Each checkbox tap is
 * reported to the OnOptionCheckedListener given to the constructor, with the row's position and
 * the new checked state. The adapter never writes that state back into the items, so the list
 * shows the new state only after it is changed and rebound.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.model.ParcelableListItem;

public class OptionAdapter extends RecyclerView.Adapter {

    private List items;

    private Context context;
    private OnOptionCheckedListener listener;

    public interface OnOptionCheckedListener {
        void onOptionCheckedChanged(int position, boolean enabled);
    }

    public OptionAdapter(Context context, List items, OnOptionCheckedListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_option, parent, false);

        return new OptionViewHolder(root);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than failing.
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    /**
     * Ids come from each item's getId; RecyclerView uses them only if setHasStableIds(true) is
     * called on this adapter.
     */
    @Override
    public long getItemId(int position) {
        long id = 0;
        ParcelableListItem item = (ParcelableListItem) items.get(position);
        id = item.getId();

        return id;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindViewHolder((OptionViewHolder) holder, position);
    }

    public void bindViewHolder(final OptionViewHolder holder, final int position) {

        ParcelableListItem item = (ParcelableListItem) items.get(position);

        holder.titleView.setText(item.getName());
        // Set on every bind so a recycled row shows this item's state. The checkbox listener
        // reacts to clicks, not to state changes, so this programmatic setChecked reports nothing.
        holder.checkBox.setChecked(item.isEnabled());

        bindClickListener(holder, position);
    }

    private void bindClickListener(final OptionViewHolder holder, final int position) {
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the checkbox has already toggled, so isChecked() is
                // the new state. The position is the one captured when the row was bound.
                listener.onOptionCheckedChanged(position, holder.checkBox.isChecked());
            }
        });
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout container;
        public CheckBox checkBox;
        public TextView titleView;

        public OptionViewHolder(View root) {
            super(root);

            this.titleView = root.findViewById(R.id.text);
            this.container = root.findViewById(R.id.container);
            this.checkBox = root.findViewById(R.id.checkbox);
        }
    }
}
