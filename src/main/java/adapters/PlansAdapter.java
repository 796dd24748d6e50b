/*
 * RecyclerView adapter that binds AppCatalog plans to item_plan rows and passes clicks on a row or
 * on its button to one OnPlanClickListener, with the plan and its current position. pricesLoaded
 * and trialAvailable are adapter-wide switches read at each bind, so after changing them the
 * caller has to rebind the rows, for example with notifyDataSetChanged, before the screen shows
 * the change.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrirex.shoppinglistshared.R;

import java.util.List;

import Z5.AppUtils;
import app.model2.AppCatalog;

/**
 * The subscription plans: name, summary and, once the store prices are in, the cheapest price per
 * month. A plan's price label and price text are kept in its category and author.
 */
public class PlansAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Raw list: every element must be an AppCatalog, or bindViewHolder fails with a
     * ClassCastException.
     */
    private List items;
    private boolean pricesLoaded;
    private boolean trialAvailable;
    /**
     * May stay null; clicks are then ignored.
     */
    private OnPlanClickListener listener;

    public interface OnPlanClickListener {
        void onButtonClick(View v, AppCatalog item, int position);

        void onItemClick(View v, AppCatalog item, int position);
    }

    public PlansAdapter(Context context, List items, boolean pricesLoaded) {
        this.context = context;
        this.items = items;
        this.pricesLoaded = pricesLoaded;
    }

    public void setOnPlanClickListener(OnPlanClickListener listener) {
        this.listener = listener;
    }

    public void setTrialAvailable(boolean trialAvailable) {
        this.trialAvailable = trialAvailable;
    }

    public void setPricesLoaded(boolean pricesLoaded) {
        this.pricesLoaded = pricesLoaded;
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plan, parent, false);

        return new PlanViewHolder(root);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only creates PlanViewHolders.
        bindViewHolder((PlanViewHolder) holder, position);
    }

    public void bindViewHolder(final PlanViewHolder holder, final int position) {

        final AppCatalog plan = (AppCatalog) items.get(position);

        // The plan's name comes from its link field and the summary from its image URL field.
        holder.titleView.setText(plan.getLink());
        holder.summaryView.setText(plan.getImageUrl());

        // The price shows only once the store prices are in and this plan got one.
        if (pricesLoaded && !AppUtils.isNullOrEmpty(plan.getAuthor())) {
            holder.priceLabelView.setText(plan.getCategory());
            holder.priceView.setText(plan.getAuthor());
            holder.priceLabelView.setVisibility(View.VISIBLE);
            holder.priceView.setVisibility(View.VISIBLE);
        } else {
            // Both views are hidden explicitly because rows are recycled and may still show an
            // earlier plan's price.
            holder.priceLabelView.setVisibility(View.GONE);
            holder.priceView.setVisibility(View.GONE);
        }

        // The trial note is the same for every plan, taken from the adapter-wide flag.
        holder.trialView.setVisibility(trialAvailable ? View.VISIBLE : View.GONE);

        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time, since rows may have moved after binding;
                    // it is RecyclerView.NO_POSITION (-1) while the row is being removed.
                    listener.onButtonClick(v, plan, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, plan, holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Not static, so each holder also keeps a reference to its adapter.
     */
    public class PlanViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView summaryView;
        public TextView priceLabelView;
        public TextView priceView;
        public TextView trialView;
        public Button button;

        public PlanViewHolder(View root) {
            super(root);

            // Looks up each view once per inflated row, so binding needs no findViewById calls.
            this.titleView = root.findViewById(R.id.plan_title);
            this.summaryView = root.findViewById(R.id.plan_summary);
            this.priceLabelView = root.findViewById(R.id.plan_price_label);
            this.priceView = root.findViewById(R.id.plan_price);
            this.trialView = root.findViewById(R.id.plan_trial);
            this.button = root.findViewById(R.id.plan_button);
        }
    }
}
