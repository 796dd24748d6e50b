/*
 * Binds a list of KeyValue entries to rows that show each value as a title, and forwards taps to
 * an ActionListener. onCreateViewHolder inflates the row and caches its three views in
 * ActionViewHolder. onBindViewHolder writes the value text, then attaches fresh click listeners
 * that carry the bound position and entry. Taps on the indicator or the title go to onItemClick,
 * and taps on the action text go to onItemActionClick.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.model.KeyValue;

import java.util.List;

@SuppressWarnings("NullableProblems")
public class ActionListAdapter extends RecyclerView.Adapter<ActionListAdapter.ActionViewHolder> {

    private final String tag = this.getClass().getSimpleName();

    /**
     * Raw list whose elements are cast to KeyValue on every read; getItemCount treats a null list
     * as empty.
     */
    private List items;
    /**
     * May be null; each click handler checks it before calling, so a tap with no listener does
     * nothing.
     */
    private ActionListener listener;
    private Context context;
    private boolean enabled;


    public ActionListAdapter(Context context, List items, ActionListener e, boolean enabled) {
        this.context = context;
        this.items = items;
        this.listener = e;
        this.enabled = enabled;

    }

    /**
     * Replaces all three click listeners on each bind, so a recycled holder reports the position
     * and entry of the row it now shows, not the one it showed before.
     */
    private void bindClickListeners(ActionViewHolder actionViewHolder, final int position, final KeyValue item) {

        actionViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, item);
                }
            }
        });

        actionViewHolder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, item);
                }
            }
        });

        actionViewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemActionClick(position, item);
                }
            }
        });

    }

    public class ActionViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public View thumbnail;
        public TextView actionButton;

        public ActionViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.title_text);
            thumbnail = (View) itemView.findViewById(R.id.indicator_view);
            actionButton = (TextView) itemView.findViewById(R.id.action_text);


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
        // RecyclerView reads this only when stable ids are enabled. The key must be a decimal long
        // string, or Long.parseLong throws NumberFormatException; for example, key "42" gives id
        // 42.
        KeyValue i = (KeyValue) items.get(position);
        return Long.parseLong(i.getKey());
    }

    @Override
    public void onBindViewHolder(ActionViewHolder holder, int position) {
        KeyValue i = (KeyValue) items.get(position);
        ActionViewHolder shopViewHolder = (ActionViewHolder) holder;

        shopViewHolder.nameText.setText(i.getValue());
        bindClickListeners(shopViewHolder, position, i);
    }

    @Override
    public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.one_three_itemx, parent, false);
        ActionViewHolder vh = new ActionViewHolder(v);
        return vh;
    }

    public interface ActionListener {
        void onItemActionClick(int position, KeyValue keyValue);

        void onItemClick(int position, KeyValue keyValue);

    }

}
