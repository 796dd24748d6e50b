/*
 * Shows shopping products as rows with a title, a checkbox, a quantity, an image button and an
 * optional drag handle. It reports taps through ItemsAdapterListener and drags through
 * OnStartDragListener. Bought items get a red, struck-through title. Rows flagged as last added
 * flash a highlight for 500 ms when highlightProduct is set, and then the flag is cleared and the
 * listener is told. Whether the drag handle appears is read from default SharedPreferences on
 * every bind. onItemMove reorders the shared list in place, so the caller's list follows the drag.
 */
package com.dalrirex.shoppinglistshared.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrirex.shoppinglistshared.R;
import com.dalrirex.shoppinglistshared.Util.DragItemTouchHelper;
import com.dalrirex.shoppinglistshared.Util.DragTextView;
import com.dalrirex.checkstatusapp.Util.Utils;
import com.dalrirex.shoppinglistshared.objects.ObjectProduct;

import java.util.Collections;
import java.util.List;

public class AdapterProductLists extends RecyclerView.Adapter<AdapterProductLists.MyViewHolder> implements DragItemTouchHelper.MoveHelperAdapter {

    private final String TAG = getClass().getSimpleName();
    /**
     * Enables or disables the checkbox, the title and the image button on each bind. In the
     * checkbox handler it also decides between toggling bought state and acting as a row tap.
     */
    private boolean enableActions;
    private ItemsAdapterListener listener;
    /**
     * Held by reference and swapped in place by onItemMove, so the caller sees the new order.
     */
    private List<ObjectProduct> items;
    private Context mContext;

    // Drag and Drop
    private OnStartDragListener mDragStartListener = null;
    /**
     * Gates the last-added highlight in onBindViewHolder.
     */
    private boolean highlightProduct;

    /**
     * Implements TouchViewHolder so the drag helper can tint the row while it is held and reset it
     * afterwards.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements DragItemTouchHelper.TouchViewHolder{

        public RelativeLayout messageContainer;
        public TextView title;
        public TextView quantity;
        public View parent;
        public TextView btnImage;
        public CheckBox checkBoxProduct;
        //Drag and Drop
        public DragTextView btnDrag;

        public MyViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.title);
            parent = view.findViewById(R.id.contentRowNote);
            btnImage = view.findViewById(R.id.btnImage);
            messageContainer = view.findViewById(R.id.message_container);
            checkBoxProduct = view.findViewById(R.id.checkBoxProduct);
            quantity = view.findViewById(R.id.quantity);
            btnDrag = view.findViewById(R.id.btnDrag);
        }

        // drag and drop
        @Override
        public void onItemSelected() {
            // Grey background while the row is being dragged.
            itemView.setBackgroundColor(mContext.getResources().getColor(R.color.material_grey_300));
        }

        @Override
        public void onItemClear() {
            // Colour 0 is fully transparent ARGB, which removes the drag tint.
            itemView.setBackgroundColor(0);
        }
    }

    // Interface for Drag listener
    public interface OnStartDragListener {
        void onStartDrag(RecyclerView.ViewHolder viewHolder);
        void onDragEnd(int fromPosition, int toPosition);
    }

    public interface ItemsAdapterListener {
        void onRowClicked(int position);
        void onCheckBoxClicked(int position, boolean checked);
        void onBtnImageTapped(int position, ObjectProduct obj);
        void onLastAddedChanged(int position, boolean value);
        void onQuantityChanged(int position, int value);
    }

    public AdapterProductLists(Context mContext, List<ObjectProduct> items, final ItemsAdapterListener listener, boolean highlightProduct, boolean enableActions) {
        this.mContext = mContext;
        this.items = items;
        this.listener = listener;
        this.highlightProduct = highlightProduct;
        this.enableActions = enableActions;
    }

    // Drag and Drop
    public void setOnDragListener(final OnStartDragListener mDragStartListener){
        this.mDragStartListener = mDragStartListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_product_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder,  final int position) {
        final ObjectProduct item = items.get(position);

        holder.title.setText(item.getName());

        // The flag is OR'd in or masked out so other paint flags survive. Both branches are needed
        // because recycled rows keep their old flags. For example, flags 0x11 masked with
        // ~STRIKE_THRU_TEXT_FLAG (0x10) become 0x01, which keeps anti-aliasing.
        if (item.isBuyed()) {
            holder.title.setPaintFlags( holder.title.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.material_red_600));
        } else {
            holder.title.setPaintFlags( holder.title.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.material_grey_700));
        }

        // setChecked does not fire the OnClickListener set below, so binding reports nothing to
        // the listener.
        holder.checkBoxProduct.setChecked(item.isBuyed());

        holder.checkBoxProduct.setEnabled(enableActions);
        holder.title.setEnabled(enableActions);
        holder.btnImage.setEnabled(enableActions);
        // A quantity of 3 shows as "x3".
        holder.quantity.setText("x" + item.getQuantity());

        applyClickEvents(holder, position, item);

        // drag and drop
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext());
        boolean sortProductsManually = prefs.getBoolean("sort_products_manually", true);
        if (sortProductsManually) {
            holder.btnDrag.setVisibility(View.VISIBLE);
            applyDragEvents(holder, position);
        } else {
            holder.btnDrag.setVisibility(View.GONE);
        }

        // An accent-coloured image icon marks a product that has an image. A grey camera icon
        // marks one without.
        if (!Utils.isStringNullOrEmpty(item.getImage())) {
            holder.btnImage.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
            holder.btnImage.setText(mContext.getString(R.string.awesome_image));
        } else {
            holder.btnImage.setTextColor(ContextCompat.getColor(mContext, R.color.material_grey_400));
            holder.btnImage.setText(mContext.getString(R.string.awesome_camera));
        }

        if (item.isLastAdded() && highlightProduct) {

            holder.parent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.row_highlighted));

            // The no-argument Handler binds to the current thread's looper. Since binding runs on
            // the UI thread, the runnable may touch views.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 500 ms later on the bound item, whose position is looked up then, since
                    // items may have moved or been removed in that time.
                    item.setLastAdded(false);

                    if (listener != null)
                        listener.onLastAddedChanged(items.indexOf(item), false);

                    // Restores the row drawable rather than a plain colour, replacing the
                    // highlight colour set above.
                    holder.parent.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_list_row));
                }
            }, 500);
        }
    }

    //Drag and Drop
    private void applyDragEvents(final MyViewHolder holder, int position) {
        // ACTION_DOWN on the handle starts a drag at once, with no long press. Returning false
        // leaves the event unconsumed.
        holder.btnDrag.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mDragStartListener != null) {
                    mDragStartListener.onStartDrag(holder);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    Utils.logE(TAG, "Soltamos el boton");
                }
                return false;
            }
        });
    }

    // Click events
    private void applyClickEvents(final MyViewHolder holder, final int position, final ObjectProduct obj) {

        Utils.logE(TAG, "Habilitar acciones 2: " + enableActions);

        // By the time onClick runs, the checkbox has already toggled, so isChecked is the new
        // state. The title styling is updated here so it changes without waiting for a rebind.
        holder.checkBoxProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (enableActions) {
                    if (holder.checkBoxProduct.isChecked()) {
                        holder.title.setPaintFlags( holder.title.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.material_red_600));
                    } else {
                        holder.title.setPaintFlags( holder.title.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                        holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.material_grey_700));
                    }
                    // getAdapterPosition gives the row's current index, which differs from the
                    // bound position after drags or removals.
                    listener.onCheckBoxClicked(holder.getAdapterPosition(), holder.checkBoxProduct.isChecked());
                } else {
                    // This branch reverts the toggle so the checkbox keeps the model's state, and
                    // then treats the tap as a row tap.
                    holder.checkBoxProduct.setChecked(!holder.checkBoxProduct.isChecked());
                    listener.onRowClicked(holder.getAdapterPosition());
                }
            }
        });

        // The row, the title and the message container all report onRowClicked, so a tap anywhere
        // on the text area counts as a row tap.
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onRowClicked(holder.getAdapterPosition());
                }
            }
        });

        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onRowClicked(holder.getAdapterPosition());
                }
            }
        });

        holder.messageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onRowClicked(holder.getAdapterPosition());
                }
            }
        });

        holder.btnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBtnImageTapped(holder.getAdapterPosition(), obj);
                }
            }
        });
    }

    /**
     * Parses the product id as a long. A non-numeric id throws NumberFormatException.
     */
    @Override
    public long getItemId(int position) {
        return Long.parseLong(items.get(position).getIdProduct());
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        if (items == null){
            return 0;
        } else {
            return items.size();
        }
    }

    // MoveHelperAdapter
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);

        if (mDragStartListener != null) {
            mDragStartListener.onDragEnd(fromPosition, toPosition);
        }

        return true;
    }
}
