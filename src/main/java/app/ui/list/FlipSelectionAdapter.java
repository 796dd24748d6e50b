/*
 * Shows User entries as flip cards for multi-selection. Entries whose id already appears in a
 * second list are marked as registered and get no click handlers. Selection state lives in three
 * parallel structures, selectedKeys, changedKeys and selectedItems, which toggleSelection updates
 * together before asking for a rebind of that row. Each bind fills the texts, then flipCard shows
 * the front layout for selected rows and the back layout for the others, animating only the row
 * whose flip was just requested. startSelection and endSelection bracket a selection session; taps
 * are only reported to the listener, which decides when to toggle.
 */
package app.ui.list;

import android.content.Context;
import android.content.res.ColorStateList;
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

import app.R;
import app.model.User;
import Z5.AnimationHelper;
import Z5.AppUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class FlipSelectionAdapter extends RecyclerView.Adapter<FlipSelectionAdapter.ItemViewHolder> {

    private Context context;
    private List items;
    /**
     * Users already registered; an entry whose id equals one of these is drawn as a duplicate. A
     * null or empty list turns the check off.
     */
    private List existingItems;
    /**
     * Positions currently selected; getSelectedCount and getSelectedPositions read this, so they
     * count rows by position, not by user.
     */
    private SparseBooleanArray selectedKeys;
    /**
     * Positions changed during the session. toggleSelection adds and removes them together with
     * selectedKeys, but only endSelection clears them all.
     */
    private SparseBooleanArray changedKeys;
    /**
     * Selected users in the order they were picked; getSelectedIds reads this list, not
     * selectedKeys.
     */
    private ArrayList<User> selectedItems;
    private boolean selectionMode = false;
    /**
     * Static, so every instance of the adapter shares one pending flip position; -1 means no flip
     * is pending.
     */
    private static int flippedPosition = -1;
    private ItemActionListener listener;

    private boolean showIcons = true;
    private boolean showActions = true;


    public FlipSelectionAdapter(Context c, List items, List existes, ItemActionListener listener, boolean showIcon, boolean showA) {
        this.context = c;
        this.items = items;
        this.existingItems = existes;
        this.listener = listener;
        this.selectedKeys = new SparseBooleanArray();
        this.selectedItems = new ArrayList<>();
        this.changedKeys = new SparseBooleanArray();
        this.showIcons = showIcon;
        this.showActions = showA;

    }


    private void flipCard(final ItemViewHolder holder, int position) {
        // Selected rows show the front layout. Rotation and alpha are reset first, so leftover
        // rotation or fading from an earlier animation on this holder does not persist.
        if (selectedKeys.get(position, false)) {
            holder.iconLayout.setVisibility(View.VISIBLE);
            holder.backLayout.setVisibility(View.GONE);
            resetRotation(holder.frontLayout);
            holder.frontLayout.setVisibility(View.VISIBLE);
            holder.frontLayout.setAlpha(1.0f);
            // Example: after toggleSelection(3) selects row 3, the rebind finds flippedPosition 3,
            // plays the animation once and resets it to -1, so later rebinds of row 3 show the
            // front without animating.
            if (flippedPosition == position) {
                AnimationHelper.playAnimations(context, holder.frontLayout, holder.backLayout, true);
                resetFlipped();
            }

        } else {
            holder.frontLayout.setVisibility(View.GONE);
            resetRotation(holder.backLayout);
            holder.backLayout.setVisibility(View.VISIBLE);
            holder.backLayout.setAlpha(1.0f);
            // changedKeys can hold an unselected position here, because startSelection clears
            // selectedKeys but not changedKeys; in selection mode such a row animates when it is
            // rebound.
            if ((selectionMode && changedKeys.get(position, false)) || flippedPosition == position) {
                AnimationHelper.playAnimations(context, holder.frontLayout, holder.backLayout, false);
                resetFlipped();

            }

        }

    }

    private void resetFlipped() {
        flippedPosition = -1;
    }

    private void resetRotation(View view) {
        if (view.getRotationY() != 0) {
            view.setRotationY(0f);
        }
    }

    public boolean isSelected(int position) {
        return selectedKeys.get(position, false);
    }

    /**
     * Clears the selection and forces a full rebind. changedKeys is kept, and flipCard reads it
     * while selectionMode is true.
     */
    public void startSelection() {
        selectionMode = true;
        selectedKeys.clear();
        this.selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Ids follow the order in which users were selected, because they come from selectedItems.
     */
    public List getSelectedIds() {
        List itemsIds = new ArrayList(selectedItems.size());
        for (int x = 0; x < selectedItems.size(); x++) {
            itemsIds.add(selectedItems.get(x).getId());
        }
        return itemsIds;
    }

    public int getSelectedCount() {
        return selectedKeys.size();
    }

    /**
     * SparseBooleanArray keeps its keys sorted, so positions come back ascending; selecting 5 then
     * 2 yields [2, 5].
     */
    public List getSelectedPositions() {
        List itemsIds = new ArrayList(selectedKeys.size());
        for (int x = 0; x < selectedKeys.size(); x++) {
            itemsIds.add(selectedKeys.keyAt(x));
        }
        return itemsIds;
    }

    public void bindItem(final ItemViewHolder holder, final int position) {
        User item = (User) items.get(position);

        holder.detailText.setVisibility(View.GONE);
        holder.badgeText.setVisibility(View.GONE);

        if (showIcons) {
            holder.iconLayout.setVisibility(View.VISIBLE);

            // The initial is only set for a non-empty name; otherwise it is cleared, so a recycled
            // holder keeps no previous row's letter.
            if (!AppUtils.isNullOrEmpty(item.getName())) {

                holder.initialText.setText(item.getName().substring(0, 1));

            } else {
                holder.initialText.setText("");
            }

            bindIcon(holder, item);
        } else {
            holder.iconLayout.setVisibility(View.GONE);
        }


        // The duplicate check runs on every bind as a linear scan of existingItems.
        if (!isDuplicate(item)) {
            holder.titleText.setText(item.getName());
            // Restores the title colors the holder captured from the layout, undoing the red set
            // for a duplicate row this holder may have shown before.
            holder.titleText.setTextColor(holder.titleColors);
            holder.subtitleText.setText(item.getDescription());

            if (showActions) {
                holder.actionButton.setVisibility(View.VISIBLE);
                bindExtras(holder, item);
            } else {
                holder.actionButton.setVisibility(View.GONE);
            }
            bindClickListeners(holder, position);
        } else {
            holder.titleText.setText(item.getName());
            holder.subtitleText.setText(context.getString(R.string.already_registered));
            // The red title color is reset on the other branch, and a recycled holder loses the
            // action button and the listeners of the row it showed before.
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.red_500));
            holder.actionButton.setVisibility(View.GONE);
            holder.iconLayout.setOnClickListener(null);
            holder.actionButton.setOnClickListener(null);
            holder.itemView.setOnClickListener(null);
            holder.selectLayout.setOnClickListener(null);
            holder.selectLayout.setOnLongClickListener(null);
        }

        // Runs after the duplicate branch, so a duplicate row still shows the face for its
        // selection state even though it has no click handlers.
        flipCard(holder, position);
    }

    private void bindIcon(ItemViewHolder holder, User item) {
        holder.iconImage.setImageResource(R.drawable.ic_account_circle_black_24dp);
        holder.iconImage.setColorFilter(item.getColor());
        holder.initialText.setVisibility(View.VISIBLE);

    }

    private void bindExtras(ItemViewHolder holder, User item) {
    }

    private void bindClickListeners(ItemViewHolder holder, final int position) {
        holder.iconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onIconClick(position);
            }
        });
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCheckClick(position);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
        holder.selectLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemLongClick(position);
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                return true;
            }
        });
    }

    /**
     * item.getId() must be non-null because equals is called on it; the loop returns true at the
     * first matching id.
     */
    private boolean isDuplicate(User item) {
        if (existingItems == null || existingItems.size() == 0) {
            return false;
        }
        boolean flag = false;
        for (User exist : (List<User>) existingItems) {
            if (item.getId().equals(exist.getId())) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.one_two_user_1_item, parent, false);
        ItemViewHolder vh = new ItemViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void endSelection() {
        // selectedKeys and selectedItems survive this call, so the selection stays readable after
        // the session ends until startSelection clears it.
        selectionMode = false;
        changedKeys.clear();

    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        public TextView titleText;
        public TextView initialText;
        public TextView detailText;
        public TextView subtitleText;
        public TextView badgeText;
        public RelativeLayout frontLayout;
        public RelativeLayout backLayout;
        public ImageView actionButton;
        public ImageView iconImage;
        public LinearLayout selectLayout;
        public RelativeLayout iconLayout;
        /**
         * Captured from the inflated title before any bind, so non-duplicate rows can restore the
         * layout's own color state list.
         */
        public ColorStateList titleColors;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.title_text);
            titleColors = titleText.getTextColors();
            detailText = (TextView) itemView.findViewById(R.id.detail_text);
            subtitleText = (TextView) itemView.findViewById(R.id.subtitle_text);
            initialText = (TextView) itemView.findViewById(R.id.initial_text);
            badgeText = (TextView) itemView.findViewById(R.id.badge_text);
            frontLayout = (RelativeLayout) itemView.findViewById(R.id.front_layout);
            backLayout = (RelativeLayout) itemView.findViewById(R.id.back_layout);
            actionButton = (ImageView) itemView.findViewById(R.id.action_button);
            iconImage = (ImageView) itemView.findViewById(R.id.icon_image);
            selectLayout = (LinearLayout) itemView.findViewById(R.id.select_layout);
            iconLayout = (RelativeLayout) itemView.findViewById(R.id.check_layout);

            itemView.setOnLongClickListener(this);

        }

        @Override
        public boolean onLongClick(View v) {
            // Long-press on the whole row reports the holder's current position rather than the
            // bound position.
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
        // Throws NumberFormatException for a user id that is not a decimal long.
        return Long.parseLong(((User) items.get(position)).getId());
    }


    /**
     * Records pos as the pending flip before the rebind, so flipCard animates exactly this row.
     */
    public void toggleSelection(int pos) {
        flippedPosition = pos;
        if (selectedKeys.get(pos, false)) {
            selectedKeys.delete(pos);
            changedKeys.delete(pos);
            // Removal relies on User.equals matching the object that was added; both calls use the
            // same list element.
            this.selectedItems.remove(items.get(pos));

        } else {
            selectedKeys.put(pos, true);
            changedKeys.put(pos, true);
            this.selectedItems.add((User) items.get(pos));
        }
        // Only this row is rebound; other rows keep their current face until they are bound again.
        notifyItemChanged(pos);
    }

    public interface ItemActionListener {

        void onIconClick(int pos);

        void onCheckClick(int pos);

        void onItemClick(int pos);

        void onItemLongClick(int pos);
    }
}
