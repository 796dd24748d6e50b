/*
 * Shows a shopping list of ShoppingItem entries mixed with store section headers. Pinned entries
 * are drawn as headers; all others are drawn as item rows with a checkbox, a name, a quantity, an
 * optional price and an action icon. onBindViewHolder styles each row from the item's flags, and
 * bindItemListeners sends checkbox, row, name and action taps to the ItemActionListener. The
 * constructor fixes whether actions are enabled, whether prices show, the price unit and whether
 * new items are highlighted. A highlighted item has its flag cleared after a short delay, and the
 * listener is told.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.model.ShoppingItem;
import Z5.AppUtils;

public class ShoppingListAdapter extends RecyclerView.Adapter {

    private final String tag = getClass().getSimpleName();

    private Context context;
    private List items;
    private boolean enabled;
    private boolean showPrices;
    private String unit;
    private boolean highlightNew;

    private ItemActionListener listener;
    public ShoppingListAdapter(Context context, List items, String unit, ItemActionListener listener, boolean highlightNew, boolean enableActions, boolean showPrices) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.highlightNew = highlightNew;
        this.enabled = enableActions;
        this.unit = unit;
        this.showPrices = showPrices;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        long id = 0;
        // Ids are parsed from the item's name, so every name must be a decimal long; for example,
        // a name of "42" gives id 42. Any other name makes parseLong throw NumberFormatException.
        id = Long.parseLong(((ShoppingItem) items.get(position)).getName());

        return id;
    }

    @Override
    public int getItemViewType(int position) {

        ShoppingItem item = (ShoppingItem) items.get(position);

        // Pinned entries become section headers; the two type codes are the fields itemViewType
        // and headerViewType.
        if (!item.isPinned()) {
            return itemViewType;
        } else {
            return headerViewType;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ShoppingItem item = (ShoppingItem) items.get(position);

        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;

            itemHolder.nameView.setText(item.getDescription());

            // The checkbox shows isArchived(), and archived items are also struck through below.
            itemHolder.checkBox.setChecked(item.isArchived());
            itemHolder.checkBox.setEnabled(enabled);
            itemHolder.nameView.setEnabled(enabled);
            itemHolder.actionView.setEnabled(enabled);
            String sPrice = "";

            // A price of 0 or less, or showPrices off, leaves the text empty. Otherwise the price
            // formatted by AppUtils.formatPrice is shown with the unit string appended.
            if (item.getPrice() > 0 && showPrices) {
                sPrice = AppUtils.formatPrice(item.getPrice()) + unit;
            }
            itemHolder.priceView.setText(sPrice);
            itemHolder.quantityView.setText("x" + item.getQuantity());
            // The strike-through bit is set or cleared on every bind so a recycled row keeps none
            // from its earlier item; all other paint flags are kept.
            if (item.isArchived())
                itemHolder.nameView.setPaintFlags(itemHolder.nameView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            else
                itemHolder.nameView.setPaintFlags(itemHolder.nameView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

            // Name color order: isVisible() wins with the hidden-text color, then archived items
            // get the secondary color, and the rest get the normal color.
            if (item.isVisible()) {
                itemHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.colorInfoItemTextHidden));
            } else {
                if (item.isArchived()) {
                    itemHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.secondary_text3));
                } else {
                    itemHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.colorInfoItemText));
                }
            }

            bindItemListeners(itemHolder, position, item);

            // The action icon is "add" when the item has an image and "info" when it doesn't.
            if (!AppUtils.isEmpty(item.getImageUrl())) {
                itemHolder.actionView.setTextColor(ContextCompat.getColor(context, R.color.colorInfoItemTextHidden));
                itemHolder.actionView.setText(context.getString(R.string.fa_icon_add));
            } else {
                itemHolder.actionView.setTextColor(ContextCompat.getColor(context, R.color.darkPrimary_text));
                itemHolder.actionView.setText(context.getString(R.string.fa_icon_info));
            }
            // Briefly highlight the row, then restore its normal background
            if (item.isChecked() && highlightNew) {
                // The highlight lasts 500 ms. A Handler created with no arguments posts to the
                // looper of the thread running the bind, which for RecyclerView is the main
                // thread.
                itemHolder.rowBackground.setBackgroundColor(ContextCompat.getColor(context, R.color.newincontaint));
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {

                        // The bound item is cleared, and its position is looked up when the delay
                        // ends because the row may have moved or been rebound to another item.
                        try {
                            // Clearing the flag stops the highlight from repeating on the next
                            // bind of this item.
                            item.setChecked(false);

                            if (listener != null) {
                                // indexOf returns -1 if the item was removed during the delay, and
                                // the listener receives that -1.
                                listener.onHighlightChanged(items.indexOf(item), false);
                            }

                            itemHolder.rowBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.item_pm_background));
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                }, 500);
            }

        } else {
            // A header gets its label only when the store name is set; otherwise it is cleared.
            final SectionViewHolder sectionHolder = (SectionViewHolder) holder;

            if(!AppUtils.isEmpty(item.getStoreName()))
                sectionHolder.labelView.setText(item.getStoreName());
            else
                sectionHolder.labelView.setText("");
        }
    }

    /**
     * Type code for ordinary item rows; onCreateViewHolder builds a header for any other code.
     */
    private final int itemViewType = 1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == itemViewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product2, parent, false);

            return new ItemViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_product_section, parent, false);

            return new SectionViewHolder(v);
        }
    }

    private final int headerViewType = 0;

    /**
     * Every handler reports the position captured at bind time. Only the action tap also passes
     * the item itself.
     */
    private void bindItemListeners(final ItemViewHolder holder, final int position, final ShoppingItem item) {
        AppUtils.log(tag, "Habilitar acciones 2: " + enabled);

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With actions enabled, the click has already toggled the box, so the row is
                // restyled at once and the new state is reported. The item's archived flag is not
                // changed here, so the next bind restores the old look unless the listener updates
                // the item.
                if (enabled) {
                    if (holder.checkBox.isChecked()) {
                        holder.nameView.setPaintFlags(holder.nameView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.secondary_text3));
                    } else {
                        holder.nameView.setPaintFlags(holder.nameView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.colorInfoItemText));
                    }
                    listener.onItemCheckedChanged(position, holder.checkBox.isChecked());
                } else {
                    // With actions disabled, the toggle is undone and the tap counts as a plain
                    // row click. The listener is called without a null check here, so it must be
                    // set.
                    holder.checkBox.setChecked(!holder.checkBox.isChecked());
                    listener.onItemClick(position);
                }
            }
        });
        // Taps on the row background, the name and the container all report onItemClick, and each
        // is guarded against a null listener.
        holder.rowBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        holder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Whether the icon shows "add" or "info" is chosen in onBindViewHolder from
                    // the image URL; this handler reports the same call for both.
                    listener.onInfoClick(position, item);
                }
            }
        });
    }

    public interface ItemActionListener {
        void onItemCheckedChanged(int position, boolean isChecked);

        void onInfoClick(int position, ShoppingItem item);

        /**
         * This adapter calls it only when a highlight ends, always with false.
         */
        void onHighlightChanged(int position, boolean isHighlightNew);

        void onItemClick(int position);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;
        public RelativeLayout container;
        public TextView nameView;
        /**
         * Takes the highlight color and is reset to item_pm_background afterwards; it is also a
         * click target.
         */
        public View rowBackground;
        public TextView actionView;
        public TextView priceView;
        public TextView quantityView;

        public ItemViewHolder(View itemView) {
            super(itemView);

            this.nameView = itemView.findViewById(R.id.text);
            this.rowBackground = itemView.findViewById(R.id.row_background);
            this.actionView = itemView.findViewById(R.id.action);
            this.container = itemView.findViewById(R.id.container);
            this.checkBox = itemView.findViewById(R.id.checkbox);
            this.priceView = itemView.findViewById(R.id.price);
            this.quantityView = itemView.findViewById(R.id.quantity);
        }
    }

    public class SectionViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup container;
        public View rowBackground;
        public TextView labelView;

        public SectionViewHolder(View itemView) {
            super(itemView);
            // Only labelView is filled when a header is bound.
            this.rowBackground = itemView.findViewById(R.id.row_background);
            this.container = itemView.findViewById(R.id.container);
            this.labelView = itemView.findViewById(R.id.label);
        }
    }
}
