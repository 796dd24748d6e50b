/*
 * Renders a settings screen from SettingsEntry rows of three kinds, chosen by each entry's
 * settings type. These are plain rows with a title, subtitle, value and badge; rows with a switch;
 * and an optional version row that the constructor appends at the end. getItemViewType maps the
 * type to a view type code, onCreateViewHolder inflates the matching layout, and bindViewHolder
 * fills only the views used by that kind. Item taps and switch changes reach the
 * OnSettingActionListener with the holder's adapter position at the moment of the event.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrirex.shoppinglistshared.enums.TypeObjectSettings;

import java.util.List;

import app.model.SettingsEntry;
import Z5.AppUtils;

public class SettingsAdapter extends RecyclerView.Adapter {

    private OnSettingActionListener listener;
    private Context context;
    private List items;
    private boolean showVersion;

    public SettingsAdapter(Context context, List items, OnSettingActionListener listener, boolean showVersion) {
        this.context = context;
        // The list is kept by reference, so the version row added below also appears in the
        // caller's list, and that list must allow add.
        this.items = items;
        this.listener = listener;
        this.showVersion = showVersion;

        // Append a trailing row that shows the app version
        if (showVersion) {
            SettingsEntry obj = new SettingsEntry();
            obj.setEnabled(false);
            obj.setSettings(TypeObjectSettings.VERSION_APP);
            this.items.add(obj);
        }
    }

    public interface OnSettingActionListener {
        void onItemClick(int position);

        void onSwitchChanged(int position, boolean isChecked);

        void onItemSelected(int position);
    }

    @Override
    public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_setting, parent, false);

        // Each view type code has its own layout; any other code falls back to the plain row
        // layout.
        if (viewType == typeVersion) {
            root = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_setting_version, parent, false);
        } else if (viewType == typeSwitch) {
            root = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_setting_switch, parent, false);
        } else {
            root = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_setting, parent, false);
        }

        return new SettingViewHolder(root);
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids come from each entry's getId; RecyclerView uses them only if setHasStableIds(true)
        // is called.
        long id = 0;
        SettingsEntry entry = (SettingsEntry) items.get(position);
        id = entry.getId();

        return id;
    }

    @Override
    public int getItemViewType(int position) {
        SettingsEntry entry = (SettingsEntry) items.get(position);
        // Every entry needs a non-null settings type, because a switch on a null enum throws
        // NullPointerException.
        switch (entry.getSettings()) {
            case DEFAULT:
                return typeDefault;
            case SWITCH:
                return typeSwitch;
            case VERSION_APP:
                return typeVersion;
        }

        // Reached for any other enum constant, which then gets the plain layout.
        return typeDefault;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindViewHolder((SettingViewHolder) holder, position);
    }

    /**
     * View type codes shared by getItemViewType and onCreateViewHolder; they must stay distinct
     * from one another.
     */
    private final int typeDefault = 0;
    private final int typeSwitch = 1;
    private final int typeVersion = 2;

    public void bindViewHolder(final SettingViewHolder holder, final int position) {

        SettingsEntry entry = (SettingsEntry) items.get(position);
        switch (entry.getSettings()) {
            case DEFAULT:
                holder.titleView.setText(entry.getName());
                if (!AppUtils.isEmpty(entry.getCode())) {
                    holder.subtitleView.setText(entry.getCode());
                    holder.subtitleView.setVisibility(View.VISIBLE);
                } else {
                    holder.subtitleView.setVisibility(View.GONE);
                }
                holder.valueView.setText(entry.getLabel());

                // Here getOrder() holds a color resource id, and -1 means the color from the
                // layout is kept.
                if (entry.getOrder() != -1) {
                    holder.valueView.setTextColor(ContextCompat.getColor(context, entry.getOrder()));
                }

                // Badge row: a positive count is shown as text, so a count of 3 shows "3". A count
                // of -1 shows the row with an empty badge, and 0 or any other negative count hides
                // the row.
                if (entry.getCount() > 0) {
                    holder.badgeView.setText("" + entry.getCount());
                    holder.row.setVisibility(View.VISIBLE);
                } else {
                    if (entry.getCount() == -1) {
                        holder.badgeView.setText("");
                        holder.row.setVisibility(View.VISIBLE);
                    } else {
                        holder.row.setVisibility(View.GONE);
                    }
                }

                break;
            case VERSION_APP:
                // The version row only fills its version text; no title, value or badge is bound
                // for it.
                holder.versionView.setText("v.5.8.3");
                break;
            default:
                break;
        }

        // Switch rows are handled after the switch statement, which has no case for them and does
        // nothing in its default branch.
        if (entry.getSettings() == TypeObjectSettings.SWITCH) {
            holder.titleView.setText(entry.getName());

            if (!AppUtils.isEmpty(entry.getCode())) {
                holder.subtitleView.setText(entry.getCode());
                holder.subtitleView.setVisibility(View.VISIBLE);
            } else {
                holder.subtitleView.setVisibility(View.GONE);
            }

            // An empty label leaves the value text unchanged.
            if (!AppUtils.isEmpty(entry.getLabel())) {
                holder.valueView.setText(entry.getLabel());
            }

            if (entry.getOrder() != -1) {
                holder.valueView.setTextColor(ContextCompat.getColor(context, entry.getOrder()));
            }

            // The switch shows isHidden(). The old listener is removed and the new one set after
            // setChecked, so binding a recycled holder won't fire a change for the new entry.
            holder.switchView.setOnCheckedChangeListener(null);
            holder.switchView.setChecked(entry.isHidden());
            holder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (listener != null) {
                        listener.onSwitchChanged(holder.getAdapterPosition(), isChecked);
                    }
                }
            });

            // Tapping the row toggles the switch instead of opening the item
            if (entry.isEnabled()) {
                // For an enabled switch row, a tap on the row flips the switch, and that fires the
                // checked-change listener above. Returning here keeps the generic click handler
                // below from replacing this one.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.switchView.setChecked(!holder.switchView.isChecked());
                    }
                });
                return;
            }
        }

        // This part is reached by plain rows, the version row and disabled switch rows. Enabled
        // entries report onItemClick and the rest report onItemSelected; the version row is built
        // disabled, so tapping it calls onItemSelected. Unlike the switch callback, these calls do
        // not check for a null listener.
        if (entry.isEnabled()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            });
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemSelected(holder.getAdapterPosition());
                }
            });
        }
    }

    public class SettingViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup container;
        public ViewGroup secondaryContainer;
        public TextView titleView;
        public TextView subtitleView;
        public TextView versionView;
        public TextView valueView;
        public TextView badgeView;
        public RelativeLayout row;
        public SwitchCompat switchView;

        /**
         * findViewById returns null for ids that the inflated layout lacks, so which fields can be
         * used depends on the row's view type.
         */
        public SettingViewHolder(View root) {
            super(root);

            this.container = root.findViewById(R.id.root);
            this.secondaryContainer = root.findViewById(R.id.row_container);
            this.titleView = root.findViewById(R.id.text);
            this.subtitleView = root.findViewById(R.id.subtitle);
            this.versionView = root.findViewById(R.id.version);
            this.valueView = root.findViewById(R.id.value);
            this.badgeView = root.findViewById(R.id.badge);
            this.row = root.findViewById(R.id.row);
            this.switchView = root.findViewById(R.id.switch2);
        }
    }
}
