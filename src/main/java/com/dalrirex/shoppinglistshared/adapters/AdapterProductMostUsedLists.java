/*
 * Shows most-used products as rows with a title and a checkbox that reflects whether each product
 * is already added. Checkbox taps go to a single listener with the row position and the new
 * checked state. The adapter never changes the items itself, so the caller must update the list
 * and notify to keep the checkboxes in line.
 */
package com.dalrirex.shoppinglistshared.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrirex.shoppinglistshared.R;
import com.dalrirex.shoppinglistshared.objects.ObjectProductsMoreUsed;

import java.util.List;

public class AdapterProductMostUsedLists extends RecyclerView.Adapter<AdapterProductMostUsedLists.MyViewHolder> {

    private ItemsAdapterListener listener;
    /**
     * Held by reference. getItemCount treats null as empty, but binding expects a list.
     */
    private List<ObjectProductsMoreUsed> items;
    private Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout messageContainer;
        public TextView title;
        public CheckBox checkBoxProduct;

        public MyViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.title);
            messageContainer = view.findViewById(R.id.message_container);
            checkBoxProduct = view.findViewById(R.id.checkBoxProduct);
        }
    }

    public interface ItemsAdapterListener {
        /**
         * Gets the row position captured at bind and the checkbox state after the tap.
         */
        void onCheckBoxClicked(int position, boolean checked);
    }

    public AdapterProductMostUsedLists(Context mContext, List<ObjectProductsMoreUsed> items, final ItemsAdapterListener listener) {
        this.mContext = mContext;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_product_most_used_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final ObjectProductsMoreUsed item = items.get(position);

        holder.title.setText(item.getName());

        // Set from the model on every bind, because recycled rows would otherwise keep another
        // product's check.
        holder.checkBoxProduct.setChecked(item.isAdded());

        // Rebinding replaces the handler, so the captured position matches the row's current item.
        applyClickEvents(holder, position);
    }

    // Click events
    private void applyClickEvents(final MyViewHolder holder, final int position) {

        holder.checkBoxProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox has already toggled when onClick runs, so isChecked is the state
                // the user chose.
                listener.onCheckBoxClicked(position, holder.checkBoxProduct.isChecked());
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Stable ids come straight from each item's numeric id.
        return items.get(position).getId();
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        if (items == null){
            return 0;
        } else {
            return items.size();
        }
    }
}
