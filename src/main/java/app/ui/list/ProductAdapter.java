/*
 * Shows SelectableOption entries as product tiles. Each bind loads a thumbnail through Glide with
 * rounded corners whose background color follows dark mode, and it sets the tile's text from the
 * parent key. Taps on the image view go to the OnProductClickListener given through setListener.
 * The thumbnail address is built from the server base and the entry's label, unless the key marks
 * the label as a full address.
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
import app.model.SelectableOption;
import Z5.AppUtils;
import Z5.RoundedCornersTransform;

public class ProductAdapter extends RecyclerView.Adapter {

    private final String tag = getClass().getSimpleName();

    private Context context;
    /**
     * Replaced by the constructor's list, which is kept by reference and only read by position.
     */
    private List items = new ArrayList();

    public ProductAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    private OnProductClickListener listener;

    public void setListener(OnProductClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductAdapter.ProductViewHolder) {

            final ProductAdapter.ProductViewHolder viewHolder = (ProductAdapter.ProductViewHolder) holder;
            final SelectableOption item = (SelectableOption) items.get(position);
            final RequestOptions imagesOptions = new RequestOptions();

            // Without a label no load is started, and a recycled holder's thumbnail is cleared.
            if (!AppUtils.isEmpty(item.getLabel())) {
                // For example, a label of abc gives the server base followed by
                // public/thumbnails/abc. The base comes from the shoppinglist.server system
                // property, or from its default when the property is unset.
                String url = String.format(System.getProperty("shoppinglist.server", "https://media.example/") + "public/thumbnails/%s", item.getLabel());
                // A key of "-1" means the label already holds the full image address
                if (item.getKey().equalsIgnoreCase("-1"))
                    url = item.getLabel();

                // The color painted behind the rounded corners: one grey normally and a darker one
                // when AppUtils.isDarkMode reports dark mode.
                String bgColor = "#e0e0e0";
                if (AppUtils.isDarkMode(context))
                    bgColor = "#616161";

                // bitmapTransform makes Glide run RoundedCornersTransform on the decoded bitmap
                // before it is shown. This load does not use the imagesOptions built above.
                Glide.with(context)
                        .load(url)
                        .apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(context, 10, 2, bgColor, 3)))
                        .into(viewHolder.thumbnail);
            } else {
                Glide.with(context).clear(viewHolder.thumbnail);
            }

            // Starts empty so a recycled tile keeps no text from an earlier entry when the parent
            // key is empty; otherwise the parent key becomes the tile text.
            String price = "";
            if (!AppUtils.isEmpty(item.getParentKey()))
                price = item.getParentKey();

            viewHolder.title.setText(price);

            bindClickListeners(viewHolder, position, item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);

        return new ProductAdapter.ProductViewHolder(v);
    }

    /**
     * Only the view with id image reports taps, and taps elsewhere on the tile are not reported.
     * The listener must be set before a tap, and the position passed is the one captured at bind
     * time.
     */
    private void bindClickListeners(final ProductAdapter.ProductViewHolder viewHolder, final int position, final SelectableOption item) {
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onProductClick(v, item, position);
            }
        });
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {

        public View image;
        public ImageView thumbnail;
        public TextView title;

        public ProductViewHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.image);
            this.thumbnail = itemView.findViewById(R.id.thumbnail);
            this.title = itemView.findViewById(R.id.text);
        }
    }

    public interface OnProductClickListener {
        void onProductClick(View view, SelectableOption item, int position);
    }
}
