/*
 * Shows DialogMessage entries as rows with an optional rounded thumbnail, a subtitle label and a
 * checkbox whose state mirrors each entry's isVisible flag. onBindViewHolder loads or clears the
 * thumbnail through Glide, writes the text and check state, then binds click handlers that carry
 * the bound position and entry. Row taps and checkbox taps go to a CheckChangeListener, which is
 * supplied later through setListener rather than through the constructor.
 */
package app.ui.list;

import app.R;
import com.bumptech.glide.request.RequestOptions;
import Z5.AppUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.model.DialogMessage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("NullableProblems")
public class CheckboxAdapter extends RecyclerView.Adapter<CheckboxAdapter.CheckViewHolder> {

    private final String tag = this.getClass().getSimpleName();

    private Context context;
    /**
     * Cast to DialogMessage on each read; it must be non-null because getItemCount calls size()
     * without a check.
     */
    private List items;
    private CheckChangeListener listener;


    public CheckboxAdapter(Context context, List items) {
        new ArrayList<>();
        this.context = context;
        this.items = items;

    }

    private void bindClickListeners(CheckViewHolder holder, final int position, final DialogMessage item) {

        // Unlike the checkbox handler, this one calls the listener without a null check, so
        // setListener must run before any row is tapped or the tap throws NullPointerException.
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, item, position);
            }
        });
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time the click listener runs, the CheckBox has already toggled itself, so
                // isChecked is the new state after the tap.
                CheckBox chk = (CheckBox) v;
                boolean isChecked = chk.isChecked();
                if (listener != null) {
                    listener.onCheckedChanged(v, item, position, isChecked);

                }


            }
        });

    }


    public void setListener(CheckChangeListener listener) {
        this.listener = listener;
    }


    public class CheckViewHolder extends RecyclerView.ViewHolder {

        public View rowView;
        public ImageView thumbnail;
        public TextView nameText;
        public CheckBox checkBox;


        public CheckViewHolder(View itemView) {
            super(itemView);
            rowView = itemView.findViewById(R.id.item);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail_view);
            nameText = (TextView) itemView.findViewById(R.id.title_text);
            checkBox = (CheckBox) itemView.findViewById(R.id.category_chk);


        }

    }

    @Override
    public int getItemCount() {

        return items.size();
    }


    @Override
    public void onBindViewHolder(CheckViewHolder holder, int position) {

        if (holder instanceof CheckViewHolder) {

            CheckViewHolder checkViewHolder = (CheckViewHolder) holder;
            DialogMessage item = (DialogMessage) items.get(position);

            new RequestOptions();

            // A thumbnail is only loaded when a hint exists; a recycled row without a hint is
            // cleared, so it keeps no previous row's image.
            if (!AppUtils.isNullOrEmpty(item.getHint())) {

                // The base comes from the shoppinglist.server system property when it is set, or
                // from the built-in default otherwise, and it must end with a slash; hint "a.png"
                // yields base + "public/thumbnails/a.png".
                String imgUrl =
                        String.format(System.getProperty("shoppinglist.server", "https://images.example/") + "public/thumbnails/%s", item.getHint());

                // RoundedCorners(10) rounds the loaded bitmap with a 10-pixel corner radius before
                // Glide sets it on the ImageView.
                com.bumptech.glide.Glide.with(context)
                        .load(imgUrl).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).
                        into(checkViewHolder.thumbnail);
            } else {
                com.bumptech.glide.Glide.with(context).clear(checkViewHolder.thumbnail);
            }

            String subtitle = "";
            if (!AppUtils.isNullOrEmpty(item.getSubtitle())) {
                subtitle = item.getSubtitle();

            }

            checkViewHolder.nameText.setText(subtitle);


            AppUtils.log(tag, " el item " + item.getSubtitle() + " Seleccionado: " + item.isVisible());
            // Setting the check state here does not fire the OnClickListener bound below, so
            // binding never reports a change to the listener.
            checkViewHolder.checkBox.setChecked(item.isVisible());


            bindClickListeners(checkViewHolder, position, item);
        }

    }

    @Override
    public CheckViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.one_six_itemx, parent, false);
        CheckViewHolder vh = new CheckViewHolder(v);
        return vh;
    }


    public interface CheckChangeListener {

        void onCheckedChanged(View view, DialogMessage item, int position, boolean checked);

        void onItemClick(View view, DialogMessage item, int position);

    }
}
