/*
 * Shows QrCodeSettings entries as image cards in a RecyclerView. onCreateViewHolder inflates one
 * card layout. onBindViewHolder picks a title and an image address from each entry and hands the
 * address to Glide. bindClickListeners then routes taps on the card to the OnCardClickListener
 * given through setListener, which must be set before the first tap because the click handlers
 * call it without a check.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;
import app.model.QrCodeSettings;
import Z5.AppUtils;

public class LoyaltyCardAdapter extends RecyclerView.Adapter {

    private final String tag = getClass().getSimpleName();

    private Context context;
    /**
     * Replaced by the constructor's list, which is kept by reference; the adapter only reads it by
     * position.
     */
    private List items = new ArrayList();

    public LoyaltyCardAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    private OnCardClickListener listener;

    public void setListener(OnCardClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so this check only guards the cast.
        if (holder instanceof CardViewHolder) {

            final CardViewHolder viewHolder = (CardViewHolder) holder;
            final QrCodeSettings item = (QrCodeSettings) items.get(position);
            // Empty options, so Glide loads with its defaults.
            final RequestOptions imagesOptions = new RequestOptions();
            String url = null;

            // Cleared first so a recycled holder keeps no title from an earlier entry when this
            // one sets none.
            viewHolder.title.setText("");
            // Enabled entries show their color text as the title and always the same generic card
            // image. Disabled entries show no title and the image named by their content, or no
            // image when the content is empty.
            if (item.isEnabled()) {
                if (!AppUtils.isEmpty(item.getColor()))
                    viewHolder.title.setText(item.getColor());
                // The server base comes from the shoppinglist.server system property, with a
                // built-in default when it is unset.
                url = System.getProperty("shoppinglist.server", "https://media.example/") + "public/loyaltycards/other.jpg";
            } else {
                if (!AppUtils.isEmpty(item.getContent()))
                    url = String.format(System.getProperty("shoppinglist.server", "https://media.example/") + "public/images/%s", item.getContent());
            }

            // With no address a recycled holder's image is cleared.
            if (!AppUtils.isEmpty(url))
                Glide.with(context)
                        .load(url)
                        .apply(imagesOptions)
                        .into(viewHolder.image);
            else
                Glide.with(context).clear(viewHolder.image);

            // Listeners are rebound on every bind so that they capture this entry and this
            // position.
            bindClickListeners(viewHolder, position, item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loyatyoptions, parent, false);

        return new CardViewHolder(v);
    }

    /**
     * Both the card container and its image report the clicked view, the entry and the position
     * captured at bind time, which is not refreshed if the list changes without a rebind.
     */
    private void bindClickListeners(final CardViewHolder viewHolder, final int position, final QrCodeSettings item) {
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCardClick(v, item, position);
            }
        });

        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCardClick(v, item, position);
            }
        });
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {

        public View container;
        public ImageView image;
        public TextView title;

        public CardViewHolder(View itemView) {
            super(itemView);
            // The container is the view with id image, and the image is the view with id
            // thumbnail.
            this.container = itemView.findViewById(R.id.image);
            this.image = itemView.findViewById(R.id.thumbnail);
            this.title = itemView.findViewById(R.id.title);
        }
    }

    public interface OnCardClickListener {
        void onCardClick(View view, QrCodeSettings item, int position);
    }
}
