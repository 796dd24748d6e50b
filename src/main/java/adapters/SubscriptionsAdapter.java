/*
 * RecyclerView adapter that binds AppDetails subscriptions to item_subscription rows and reports a
 * row click, with the item and its current position, to one OnItemClickListener. Each bind sets
 * every view's text, visibility and background in both cases, so a recycled row never keeps values
 * from an earlier item.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrirex.shoppinglistshared.R;

import java.util.List;

import Z5.AppUtils;
import app.model2.AppDetails;

/**
 * The subscriptions of one plan: title, summary, store price with its period and, for yearly ones,
 * the price per month. The selected subscription is the one marked required.
 */
public class SubscriptionsAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Raw list: every element must be an AppDetails, or bindViewHolder fails with a
     * ClassCastException.
     */
    private List items;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, AppDetails obj, int position);
    }

    public SubscriptionsAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public SubscriptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subscription, parent, false);

        return new SubscriptionViewHolder(root);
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindViewHolder((SubscriptionViewHolder) holder, position);
    }

    public void bindViewHolder(final SubscriptionViewHolder holder, final int position) {

        final AppDetails item = (AppDetails) items.get(position);

        // Title and summary come from the download URL and icon URL fields.
        holder.titleView.setText(item.getDownloadUrl());
        holder.summaryView.setText(item.getIconUrl());

        // Empty until the store price of this subscription is in.
        if (!AppUtils.isNullOrEmpty(item.getChangelog())) {
            // The price and its period are joined by one space, so a price "4,99 €" and a period
            // "/ month" show as "4,99 € / month".
            holder.priceView.setText(item.getChangelog() + " " + item.getDeveloper());
        } else {
            // Cleared rather than left alone, so a recycled row does not show another
            // subscription's price.
            holder.priceView.setText("");
        }
        holder.monthlyPriceView.setText(item.getReleaseDate());
        // The per-month price is kept in the release date field and shown only when it is set.
        holder.monthlyPriceView.setVisibility(AppUtils.isNullOrEmpty(item.getReleaseDate()) ? View.GONE : View.VISIBLE);
        // Unlike PlansAdapter, the trial note here is per item, shown when its free trial period
        // is set.
        holder.trialView.setVisibility(AppUtils.isNullOrEmpty(item.getFreeTrialPeriod()) ? View.GONE : View.VISIBLE);

        // The row marked required is highlighted; every other row gets a transparent background,
        // undoing a highlight left by recycling.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, item.isRequired() ? R.color.subscription_selected : android.R.color.transparent));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time and may be NO_POSITION (-1) for a row
                    // being removed.
                    listener.onItemClick(v, item, holder.getAdapterPosition());
                }
            }
        });
    }

    public class SubscriptionViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView summaryView;
        public TextView priceView;
        public TextView monthlyPriceView;
        public TextView trialView;

        public SubscriptionViewHolder(View root) {
            super(root);

            this.titleView = root.findViewById(R.id.subscription_title);
            this.summaryView = root.findViewById(R.id.subscription_summary);
            this.priceView = root.findViewById(R.id.subscription_price);
            this.monthlyPriceView = root.findViewById(R.id.subscription_monthly_price);
            this.trialView = root.findViewById(R.id.subscription_trial);
        }
    }
}
