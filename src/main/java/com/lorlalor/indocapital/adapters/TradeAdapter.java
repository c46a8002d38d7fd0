/*
 * Shows a list of Trade records as striped rows. Items enter through addObjects or addObject and
 * leave through clearObjects, and each call is followed by notifyDataSetChanged. getView then
 * reuses or inflates a row, gets its TradeHolder from the tag, and writes the time, stock, Bs,
 * price and quantity values with one text colour and one background for the whole row.
 */
package com.lorlalor.indocapital.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.models.Trade;

import java.util.ArrayList;
import java.util.List;

public class TradeAdapter extends BaseAdapter {

    static class TradeHolder {
        TextView txtTime;
        TextView txtStock;
        TextView txtBs;
        TextView txtPrice;
        TextView txtQty;

        public TradeHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    private List<Trade> objects;
    private LayoutInflater mInflater;
    /**
     * Used only to read the stripe colours from resources.
     */
    private Context context;

    public TradeAdapter(Context context) {
        this.context = context;
        objects = new ArrayList<>();
        mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    public Trade getItem(int i) {
        return objects.get(i);
    }

    public void addObjects(List<Trade> objects) {
        if (this.objects != null) {
            this.objects.addAll(objects);
        }
        notifyDataSetChanged();
    }

    /**
     * Inserting shifts later rows, which swaps their stripe colour on the next redraw. position
     * must be between 0 and getCount() inclusive.
     */
    public void addObject(int position, Trade object) {
        objects.add(position, object);
        notifyDataSetChanged();
    }

    public void clearObjects() {
        objects.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TradeHolder holder;
        // No row is available for reuse, so the code inflates one and attaches a new TradeHolder
        // as the tag, which the else branch casts back.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_trade, null);
            holder = new TradeHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TradeHolder) convertView.getTag();
        }
        Trade object = getItem(position);
        if (object != null) {
            // Even positions get defaultZebraBackground and odd ones defaultZebraSecondBackground,
            // so row 4 takes the first colour and row 5 the second. The result is stored on the
            // Trade and applied to all five cells below.
            if (position % 2 == 0) {
                object.setBackgroundColor(context.getResources().getColor(R.color.defaultZebraBackground));
            } else {
                object.setBackgroundColor(context.getResources().getColor(R.color.defaultZebraSecondBackground));
            }
            holder.txtTime.setText(object.getTime());
            holder.txtStock.setText(object.getStock());
            holder.txtBs.setText(object.getBs());
            holder.txtPrice.setText(object.getPrice());
            holder.txtQty.setText(object.getQty());
            // All five cells share the item's single getColor value, so the text colour applies to
            // the row as a whole.
            holder.txtTime.setTextColor(object.getColor());
            holder.txtStock.setTextColor(object.getColor());
            holder.txtBs.setTextColor(object.getColor());
            holder.txtPrice.setTextColor(object.getColor());
            holder.txtQty.setTextColor(object.getColor());
            holder.txtTime.setBackgroundColor(object.getBackgroundColor());
            holder.txtStock.setBackgroundColor(object.getBackgroundColor());
            holder.txtBs.setBackgroundColor(object.getBackgroundColor());
            holder.txtPrice.setBackgroundColor(object.getBackgroundColor());
            holder.txtQty.setBackgroundColor(object.getBackgroundColor());
        }
        return convertView;
    }
}
