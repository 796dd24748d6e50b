/*
 * Shows ShoppingListItem entries as flip tiles with a name, a brand, an optional quantity counter
 * and an optional tinted icon, and tracks a multi-selection keyed by position. toggleSelection
 * updates selectedKeys, changedKeys and selectedItems together, records the row as the pending
 * flip and asks for a rebind. bindItem then marks the tile activated, and flipCard shows the front
 * face for selected tiles and the back for the others, animating only the pending row. Taps and
 * long-presses go to a SelectionListener, which is called without null checks. startSelection and
 * endSelection bracket a session, and removeItem drops an entry from the backing list.
 */
package app.ui.list;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrirex.customfonts.RobotoTextView;

import app.R;
import app.model.ShoppingListItem;
import Z5.AnimationHelper;
import Z5.AppUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class TileSelectionAdapter  extends RecyclerView.Adapter<TileSelectionAdapter.TileViewHolder> {

    private final String tag = this.getClass().getSimpleName();

    private Context context;
    private List items;
    private SparseBooleanArray selectedKeys;
    private SparseBooleanArray changedKeys;
    /**
     * Selected items in pick order; getSelectedIds maps these to list ids.
     */
    private ArrayList<ShoppingListItem> selectedItems;
    private boolean selectionMode = false;
    /**
     * Static, so all instances of this adapter share the pending flip position; -1 means none.
     */
    private static int flippedPosition = -1;
    private SelectionListener listener;


    private boolean showIcons = true;
    private boolean showActions = true;

    public TileSelectionAdapter(Context c, List items, SelectionListener listener, boolean showIcon, boolean showA){
        this.context = c;
        this.items = items;
        this.listener = listener;
        this.selectedKeys = new SparseBooleanArray();
        this.selectedItems = new ArrayList<>();
        this.changedKeys = new SparseBooleanArray();
        this.showIcons = showIcon;
        this.showActions = showA;

    }

    private void flipCard(final TileViewHolder holder, int position) {
        if (selectedKeys.get(position, false)) {
            holder.iconLayout.setVisibility(View.VISIBLE);
            holder.backLayout.setVisibility(View.GONE);
            resetRotation(holder.frontLayout);
            holder.frontLayout.setVisibility(View.VISIBLE);
            holder.frontLayout.setAlpha(1.0f);
            if (flippedPosition == position) {
                AnimationHelper.playAnimations(context, holder.frontLayout, holder.backLayout, true);
                resetFlipped();
            }

        } else {
            holder.frontLayout.setVisibility(View.GONE);
            resetRotation(holder.backLayout);
            holder.backLayout.setVisibility(View.VISIBLE);
            holder.backLayout.setAlpha(1.0f);
            // An unselected tile animates when it is the pending flip, or in selection mode when
            // changedKeys still holds it. The second case happens after startSelection clears
            // selectedKeys but leaves changedKeys.
            if ((selectionMode && changedKeys.get(position, false)) || flippedPosition == position) {
                AnimationHelper.playAnimations(context, holder.frontLayout, holder.backLayout, false);
                resetFlipped();

            }

        }

    }

    private void resetRotation(View view) {
        if (view.getRotationY() != 0) {
            view.setRotationY(0f);
        }
    }
    private void resetFlipped() {
        flippedPosition = -1;
    }

    private void bindClickListeners(TileViewHolder holder, final int position) {
        holder.iconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onIconClick(position);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
        // The select area reports the same onItemClick as the whole tile; only its long-press,
        // below, reports the bound position instead of the holder's.
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });

        holder.actionButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemLongClick(position);
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                return true;
            }
        });
    }

    /**
     * Clears the selection and rebinds every tile; changedKeys is not cleared here.
     */
    public void startSelection() {
        selectionMode = true;
        selectedKeys.clear();
        this.selectedItems.clear();
        notifyDataSetChanged();
    }



    /**
     * Ids come from getListId in selection order, not from the positions in selectedKeys.
     */
    public List getSelectedIds() {
        List itemsIds = new ArrayList(selectedItems.size());
        for (int x = 0; x < selectedItems.size(); x++) {
            itemsIds.add(selectedItems.get(x).getListId());
        }
        return itemsIds;
    }


    public int getSelectedCount() {
        return selectedKeys.size();
    }


    /**
     * A SparseBooleanArray keeps its keys ascending, so positions come back sorted; selecting 4
     * then 1 yields [1, 4].
     */
    public List getSelectedPositions() {
        List itemsIds = new ArrayList(selectedKeys.size());
        for (int x = 0; x < selectedKeys.size(); x++) {
            itemsIds.add(selectedKeys.keyAt(x));
        }
        return itemsIds;
    }



    public void bindItem(final TileViewHolder holder, final int position) {
        ShoppingListItem item = (ShoppingListItem) items.get(position);

        holder.titleText.setText(item.getName());
        holder.subtitleText.setText(item.getBrand());

        // A zero or negative quantity hides the counter; quantity 3 shows "3", built by string
        // concatenation.
        if(item.getQuantity()>0) {
            holder.countLayout.setVisibility(View.VISIBLE);
            holder.countText.setText("" + item.getQuantity());
        }else{
            holder.countLayout.setVisibility(View.GONE);
        }

        holder.countBadge.setVisibility(View.GONE);


        if(showIcons){
            holder.iconLayout.setVisibility(View.VISIBLE);
            // The icon tint is a color resource chosen by theme: the hint color normally, and a
            // focused dark button color when AppUtils reports dark mode.
            int color = R.color.colorEditTextHintDark;
            if (AppUtils.isDarkMode(context)) {
                color = R.color.btn_default_color_dark_focused;
            }
            holder.iconImage.setColorFilter(ContextCompat.getColor(context,color));

        }else{
            holder.iconLayout.setVisibility(View.GONE);
        }

        // Activated state mirrors selectedKeys for this position and is reset on every bind, so a
        // recycled tile does not keep the previous row's state.
        holder.itemView.setActivated(selectedKeys.get(position, false));
        flipCard(holder, position);

        // Handlers are rebound last with the current position; they are attached even when the
        // icon is hidden.
        bindClickListeners(holder,position);
    }

    @Override
    public TileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.one_four_byg3, parent, false);
        TileViewHolder vh = new TileViewHolder(v);
        return vh;
    }


    public class TileViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener{
        public TextView titleText;
        public TextView subtitleText;
        public TextView extraText;

        public RelativeLayout frontLayout;
        public RelativeLayout backLayout;
        public LinearLayout actionButton;

        public ImageView iconImage;
        public RelativeLayout iconLayout;

        public TextView countBadge;

        public RelativeLayout countLayout;
        public RobotoTextView countText;

        public TileViewHolder(View itemView) {
            super(itemView);

            titleText = (TextView) itemView.findViewById(R.id.title_text);
            // The subtitle is the brand_text view, and the action target is the select_layout
            // container rather than a button widget.
            subtitleText = (TextView) itemView.findViewById(R.id.brand_text);
            extraText = (TextView) itemView.findViewById(R.id.initial_text);
            countBadge = (TextView) itemView.findViewById(R.id.badge_text);
            frontLayout = (RelativeLayout) itemView.findViewById(R.id.front_layout);
            backLayout = (RelativeLayout) itemView.findViewById(R.id.back_layout);
            iconImage = (ImageView) itemView.findViewById(R.id.icon_image);
            actionButton = (LinearLayout) itemView.findViewById(R.id.select_layout);
            iconLayout = (RelativeLayout) itemView.findViewById(R.id.check_layout);

            countLayout = (RelativeLayout) itemView.findViewById(R.id.count_layout);
            countText = (RobotoTextView) itemView.findViewById(R.id.count_text);

            itemView.setOnLongClickListener(this);

        }

        @Override
        public boolean onLongClick(View v) {
            // Long-press on the tile reports the holder's adapter position rather than the bound position.
            listener.onItemLongClick(this.getAdapterPosition());
            v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            return true;
        }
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
        // Stable ids use the list id rather than an item id, parsed as a long; a non-numeric value
        // throws NumberFormatException.
        return Long.parseLong(((ShoppingListItem) items.get(position)).getListId());
    }

    public void removeItem(int position) {
        // Only the backing list and the pending flip change here. No notify call is made, and the
        // position keys in selectedKeys and changedKeys are left as they were.
        items.remove(position);
        resetFlipped();
    }

    @Override
    public void onBindViewHolder(TileViewHolder holder, int position) {
        bindItem(holder,position);
    }

    public void endSelection() {
        // The selection itself survives, so getSelectedIds and getSelectedPositions still reflect
        // it until startSelection clears it.
        selectionMode = false;
        changedKeys.clear();

    }


    public void toggleSelection(int pos) {
        flippedPosition = pos;
        if (selectedKeys.get(pos, false)) {
            selectedKeys.delete(pos);
            changedKeys.delete(pos);
            // List.remove(Object) drops the first element equal to the one at pos, so it relies on
            // ShoppingListItem.equals.
            this.selectedItems.remove(items.get(pos));

        } else {
            selectedKeys.put(pos, true);
            changedKeys.put(pos, true);
            this.selectedItems.add((ShoppingListItem) items.get(pos));
        }
        // Rebinding this row lets flipCard find flippedPosition equal to pos and play the flip
        // once.
        notifyItemChanged(pos);
    }


    /**
     * Positions passed in come either from bind time or from getAdapterPosition, depending on
     * which view was pressed.
     */
    public interface SelectionListener {
        void onItemLongClick(int pos);
        void onIconClick(int pos);
        void onItemClick(int pos);
    }



}
