/*
 * Shows loyalty cards as rows with an image and a title, and passes row taps to one listener set
 * through setOnItemClickListener. The constructor's list is held by reference, so binding and
 * getItemCount read whatever it holds when RecyclerView asks. Each bind either loads the card
 * image with Glide, under a rounded-corner bitmap transform, or clears the image view. The image
 * value is a file name placed into a fixed thumbnail path, except for cards whose id is "-1".
 */
package com.dalrirex.shoppinglistshared.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalrirex.shoppinglistshared.R;
import Z5.RoundedCornersTransform;
import com.dalrirex.checkstatusapp.Util.Utils;
import com.dalrirex.shoppinglistshared.objects.ObjectLoyaltyCardBase;

import java.util.ArrayList;
import java.util.List;

public class AdapterItemLoyaltyCardsBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = getClass().getSimpleName();

    private Context context;

    /**
     * The empty list is only a starting value, since the constructor replaces it with the caller's
     * list.
     */
    private List<ObjectLoyaltyCardBase> items = new ArrayList<ObjectLoyaltyCardBase>();

    /**
     * Set by setOnItemClickListener. A later call replaces the earlier listener.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        /**
         * Gets the tapped contentItem view, the card, and the position the row had when it was
         * last bound.
         */
        void onItemClick(View view, ObjectLoyaltyCardBase obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public View parent;

        public ImageView image;

        public TextView title;

        public ViewHolder(@NonNull View v) {
            super(v);

            // The click target is this contentItem child, not the whole row view.
            parent = v.findViewById(R.id.contentItem);
            image = v.findViewById(R.id.image);
            title = v.findViewById(R.id.title);
        }
    }

    public AdapterItemLoyaltyCardsBase(Context context, List<ObjectLoyaltyCardBase> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        // With attachToRoot false, the parent's layout params are applied but RecyclerView
        // attaches the view itself.
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loyalty_card_base, parent, false);
        RecyclerView.ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // onCreateViewHolder only ever makes this ViewHolder, so the check simply guards the cast.
        if (holder instanceof ViewHolder) {

            final ViewHolder viewHolder = (ViewHolder) holder;
            final ObjectLoyaltyCardBase item = items.get(position);

            RequestOptions requestOptions = new RequestOptions();

            // With no image, Glide only clears the row, so a recycled row keeps no earlier image.
            if (!Utils.isStringNullOrEmpty(item.getImage())) {

                // %s takes the stored file name, so an image "a.png" becomes the base thumbnail
                // path followed by "a.png".
                String url = String.format("https://app-host.example/public/thumbnails/%s", item.getImage());

                // An id of "-1" means the image is already a full address
                if (item.getId().equalsIgnoreCase("-1")) {
                    url = item.getImage();
                }

                Glide.with(context)
                        .load(url)
                        .apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(
                                context,
                                10,
                                2,
                                "#e0e0e0",
                                3)))
                        .into(viewHolder.image);
            } else {
                Glide.with(context).clear(viewHolder.image);
            }

            // Falls back to an empty string so that a recycled row with no title does not keep the
            // previous row's text.
            String text = "";

            if (!Utils.isStringNullOrEmpty(item.getTitle())) {
                text = item.getTitle();
            }

            viewHolder.title.setText(text);

            // The listener is replaced on every bind, so the captured card and position match what
            // the row now shows.
            applyClicksEvents(viewHolder, position, item);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * The position used is the one captured at bind time, not looked up when the tap happens.
     */
    private void applyClicksEvents(final ViewHolder holder, final int position, final ObjectLoyaltyCardBase offer) {
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v, offer, position);
            }
        });
    }
}
