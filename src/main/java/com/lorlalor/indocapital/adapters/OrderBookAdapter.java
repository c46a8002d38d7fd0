package com.lorlalor.indocapital.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.models.OrderBook;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for order book rows, each showing a price and a volume in the entry's sell color.
 */
public class OrderBookAdapter extends BaseAdapter {

    private List<OrderBook> objects = new ArrayList<>();
    private LayoutInflater mInflater;

    public OrderBookAdapter(Context context) {
        // Cache the LayoutInflater to avoid asking for a new one each time.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public OrderBook getItem(int position) {
        try {
            // An out-of-range position returns null instead of throwing, so callers must handle
            // null.
            return objects.get(position);
        }catch (Exception e) {
            return null;
        }
    }

    /**
     * Appends after the existing rows, then refreshes the attached list.
     */
    public void addObjects(List<OrderBook> objects) {
        if (this.objects != null) {
            this.objects.addAll(objects);
        }
        notifyDataSetChanged();
    }

    public void addObject(int position, OrderBook object) {
        // Position must be from 0 to getCount() inclusive, or List.add throws
        // IndexOutOfBoundsException.
        this.objects.add(position, object);
        notifyDataSetChanged();
    }

    public void clearObjects() {
        this.objects.clear();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so inserting a row shifts the ids of every row after it.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unnecessary calls
        // to findViewById() on each row.
        OrderBookHolder holder;

        // When view is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the view supplied
        // by ListView is null.
        if (view == null) {
            view = mInflater.inflate(R.layout.list_item_order_book, null);

            // Creates a ViewHolder and store references to the two children views
            // we want to bind data to.
            holder = new OrderBookHolder(view);

            // Store the holder on the view so it can be reused.
            view.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (OrderBookHolder) view.getTag();
        }

        OrderBook object = getItem(position);
        if (object != null) {
            holder.txtPrice.setText(object.getPrice());
            holder.txtVol.setText(object.getVol());
            // Price and volume share the entry's sell color.
            holder.txtVol.setTextColor(object.getSellColor());
            holder.txtPrice.setTextColor(object.getSellColor());
        }
        return view;
    }

    /**
     * The layout list_item_order_book must contain txt_price and txt_vol, or binding fails.
     */
    static class OrderBookHolder {
        @BindView(R.id.txt_price)   TextView txtPrice;
        @BindView(R.id.txt_vol) TextView txtVol;

        public OrderBookHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
