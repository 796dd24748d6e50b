/*
 * Shows settings rows with a title, a description, an icon drawn from text, and an optional count
 * badge. Each row's tap goes to onRowClicked or onRowClickedDisabled, depending on whether the
 * item is active when it is bound. The items list is held by reference, and getItemCount treats
 * null as empty.
 */
package com.dalrirex.shoppinglistshared.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrirex.shoppinglistshared.R;
import com.dalrirex.shoppinglistshared.objects.ObjectSettings;

import java.util.List;

public class AdapterSettingsLists extends RecyclerView.Adapter<AdapterSettingsLists.MyViewHolder> {

    private ItemsAdapterListener listener;
    private List<ObjectSettings> items;
    private Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup contentRowSettings;
        public TextView icon;
        public TextView title;
        public TextView description;
        /**
         * Shows the badge count. Its visibility is governed by contentBadge.
         */
        public TextView bagde;
        public RelativeLayout contentBadge;

        public MyViewHolder(View view) {
            super(view);

            contentRowSettings = view.findViewById(R.id.contentRowSettings);
            title = view.findViewById(R.id.title);
            description = view.findViewById(R.id.description);
            icon = view.findViewById(R.id.iconSetting);
            bagde = view.findViewById(R.id.bagde);
            contentBadge = view.findViewById(R.id.contentBadge);
        }
    }

    public interface ItemsAdapterListener {
        void onRowClicked(int position);
        /**
         * Called instead of onRowClicked for rows whose item is not active, so the caller can
         * react to taps on disabled settings.
         */
        void onRowClickedDisabled(int position);
    }

    public AdapterSettingsLists(Context mContext, List<ObjectSettings> items, final ItemsAdapterListener listener) {
        this.mContext = mContext;
        this.items = items;
        this.listener = listener;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_settings, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final ObjectSettings item = items.get(position);

        holder.title.setText(item.getTitle());
        holder.description.setText(item.getDescription());
        // The icon is a text glyph set with setText, not an image resource.
        holder.icon.setText(item.getIcon());
        // Only a positive count shows the badge, so 0 or less hides the whole container. A count
        // of 3 shows "3".
        if (item.getCountBadge() > 0) {
            // Appending "" turns the int into a String, so setText(CharSequence) is called rather
            // than the overload that takes a string resource id.
            holder.bagde.setText(item.getCountBadge() + "");
            holder.contentBadge.setVisibility(View.VISIBLE);
        } else {
            holder.contentBadge.setVisibility(View.GONE);
        }

        // The handler is picked at bind time and replaced on every bind, so a recycled row never
        // keeps a handler meant for the other state.
        if(item.isActive()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured at bind, not the adapter position at tap time.
                    listener.onRowClicked(position);
                }
            });
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRowClickedDisabled(position);
                }
            });
        }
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
