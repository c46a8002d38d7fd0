/*
 * Shows a list of LiveTrade records in list_item_live_trade rows, one record per row. Callers
 * change the backing list through addObjects, setObject, addObject and clearObjects, and each of
 * these calls notifyDataSetChanged so the list view redraws. getView then copies the texts and
 * colours of the record at each position into a new or recycled row, reaching its views through a
 * LiveTradeHolder stored as the row's tag.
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
import com.lorlalor.indocapital.models.LiveTrade;

import java.util.ArrayList;
import java.util.List;

public class LiveTradeAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Created empty in the constructor; getView positions index straight into this list.
     */
    private List<LiveTrade> objects;

    public LiveTradeAdapter(Context context) {
        objects = new ArrayList<LiveTrade>();
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public LiveTrade getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so inserting with addObject shifts the ids of all later rows.
        return position;
    }

    public void addObjects(List<LiveTrade> objects) {
        if (this.objects != null) {
            this.objects.addAll(objects);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the record at position; List.set throws if position is not below the current size.
     */
    public void setObject(int position, LiveTrade object) {
        objects.set(position, object);
        notifyDataSetChanged();
    }

    /**
     * Inserts before position and shifts later rows down; position may equal the size to append,
     * and anything larger throws.
     */
    public void addObject(int position, LiveTrade object) {
        objects.add(position, object);
        notifyDataSetChanged();
    }

    public void clearObjects() {
        objects.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LiveTradeHolder holder;
        // A row is inflated only when the list has no recycled view to offer; the holder kept in
        // the tag avoids looking up the seven views again on reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_live_trade, null);
            holder = new LiveTradeHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LiveTradeHolder) convertView.getTag();
        }

        LiveTrade object = getItem(position);
        if (object != null) {
            holder.txtTime.setText(object.getTime());
            holder.txtCode.setText(object.getCode());
            holder.txtPrice.setText(object.getPrice());
            holder.txtVol.setText(object.getVol());
            holder.txtChg.setText(object.getChg());
            holder.txtBuyer.setText(object.getBuyer());
            holder.txtSeller.setText(object.getSeller());

            // txtTime gets no colour or background here, so it keeps what the layout gives it; the
            // other six take their colours from the record.
            holder.txtCode.setTextColor(object.getCodeColor());
            holder.txtPrice.setTextColor(object.getPriceColor());
            holder.txtVol.setTextColor(object.getVolColor());
            holder.txtChg.setTextColor(object.getChgColor());
            holder.txtBuyer.setTextColor(object.getBuyerColor());
            holder.txtSeller.setTextColor(object.getSellerColor());

            holder.txtCode.setBackgroundColor(object.getBackgroundColor());
            holder.txtPrice.setBackgroundColor(object.getBackgroundColor());
            holder.txtVol.setBackgroundColor(object.getBackgroundColor());
            holder.txtChg.setBackgroundColor(object.getBackgroundColor());
            holder.txtBuyer.setBackgroundColor(object.getBackgroundColor());
            holder.txtSeller.setBackgroundColor(object.getBackgroundColor());
        }
        return convertView;
    }

    /**
     * Holds one row's views; ButterKnife.bind fills them through
     * LiveTradeAdapter$LiveTradeHolder_ViewBinding.
     */
    static class LiveTradeHolder {
        TextView txtTime;
        TextView txtCode;
        TextView txtPrice;
        TextView txtVol;
        TextView txtChg;
        TextView txtBuyer;
        TextView txtSeller;

        public LiveTradeHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
