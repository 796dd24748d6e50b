/*
 * Lists User entries as rows with a title and description, an optional tinted account icon showing
 * the first letter of the name, and an optional action button, and turns taps and long-presses
 * into ContextActionListener calls. onBindViewHolder hands off to bindItem, which fills the holder
 * and shows or hides the optional parts by the showIcons and showActions flags. bindItem also
 * registers the row for the activity's context menu and rebinds the click handlers. The listener
 * is called without null checks, so one must be passed to the constructor. Stable ids come from
 * each User's id parsed as a long.
 */
package app.ui.list;

import android.app.Activity;
import android.content.Context;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.model.User;

import java.util.List;

@SuppressWarnings("NullableProblems")
public class ContextMenuAdapter extends RecyclerView.Adapter<ContextMenuAdapter.ContextViewHolder> {

    private Context context;
    private Activity activity;
    /**
     * Raw list cast to User on each read; a null list counts as zero rows.
     */
    private List items;
    private ContextActionListener listener;
    /**
     * Both flags are fixed at construction; no setter exists, so changing them needs a new
     * adapter.
     */
    private boolean showIcons;
    private boolean showActions;

    public ContextMenuAdapter(Context c, Activity a, List i, ContextActionListener cal, boolean showIcon, boolean showA) {
        this.context = c;
        this.activity = a;
        this.items = i;
        this.listener = cal;
        this.showIcons = showIcon;
        this.showActions = showA;


    }

    /**
     * Caches the row's views once per inflation and handles long-presses on the whole row itself.
     * That handler is set in the constructor, so it survives rebinding.
     */
    public class ContextViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {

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

        public ContextViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.title_text);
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
            // Long-press on the whole row reports getAdapterPosition() from the holder, while the select area
            // long-press below reports the bound position.
            listener.onItemLongClick(this.getAdapterPosition());
            v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            return true;
        }
    }

    public void bindItem(final ContextViewHolder holder, final int position) {
        User item = (User) items.get(position);

        holder.titleText.setText(item.getName());
        // The detail line and the badge are hidden on every bind, so a recycled holder never shows
        // them.
        holder.detailText.setVisibility(View.GONE);
        holder.subtitleText.setText(item.getDescription());

        holder.badgeText.setVisibility(View.GONE);

        if (showIcons) {
            holder.iconLayout.setVisibility(View.VISIBLE);
            // substring(0, 1) needs a non-empty name: an empty string throws
            // StringIndexOutOfBoundsException and a null name throws NullPointerException.
            holder.initialText.setText(item.getName().substring(0, 1));
            bindIcon(holder, item);
        } else {
            holder.iconLayout.setVisibility(View.GONE);
        }

        if (showActions) {
            holder.actionButton.setVisibility(View.VISIBLE);
            bindExtras(holder, item);
        } else {
            holder.actionButton.setVisibility(View.GONE);
        }

        // Registration runs on every bind, so every holder, recycled or new, ends up registered
        // with the same activity.
        activity.registerForContextMenu(holder.itemView);


        // Listeners are recreated on each bind so they carry the position just bound.
        bindClickListeners(holder, position);
    }

    private void bindIcon(ContextViewHolder holder, User item) {
        holder.iconImage.setImageResource(R.drawable.ic_account_circle_black_24dp);
        // Every row uses the same account drawable, so rows differ only by the user's tint color
        // and their initial.
        holder.iconImage.setColorFilter(item.getColor());
        holder.initialText.setVisibility(View.VISIBLE);
    }

    private void bindExtras(ContextViewHolder holder, User item) {
    }

    private void bindClickListeners(final ContextViewHolder container, final int position) {
        container.iconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onIconClick(position);
            }
        });
        container.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action button reports onCheckClick, while both the row and the select area
                // report onItemViewClick with the row view.
                listener.onCheckClick(position);
            }
        });
        container.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemViewClick(position, container.itemView);
            }
        });
        container.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemViewClick(position, container.itemView);
            }
        });
        container.selectLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemLongClick(position);
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                return true;
            }
        });
    }

    @Override
    public ContextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching it to the parent; RecyclerView attaches it itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.one_two_user_1_item, parent, false);
        ContextViewHolder vh = new ContextViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ContextViewHolder holder, int position) {
        bindItem(holder, position);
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
        // Throws NumberFormatException when a user id is not a decimal long; for example, id "7"
        // gives stable id 7.
        return Long.parseLong(((User) items.get(position)).getId());
    }



    public interface ContextActionListener {

        void onIconClick(int pos);

        void onCheckClick(int pos);

        void onItemViewClick(int pos, View v);

        void onItemLongClick(int pos);
    }
}
