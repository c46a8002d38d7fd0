/*
 * List adapter for a complete order book, each row holding a buy side (frequency, volume, price)
 * and a sell side (price, volume, frequency). Items are appended or inserted, and each change
 * triggers a redraw. getView recycles rows through a CompleteBookHolder kept in the row tag. It
 * colours the three buy cells with the item's buy colour, the three sell cells with its sell
 * colour and all six with its background colour.
 */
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
import com.lorlalor.indocapital.models.CompleteBook;

import java.util.ArrayList;
import java.util.List;

public class CompleteBookAdapter extends BaseAdapter {

    private List<CompleteBook> objects = new ArrayList<>();
    private LayoutInflater mInflater;

    public CompleteBookAdapter(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public CompleteBook getItem(int position) {
        // Any lookup failure, such as position -1 or a position equal to the size, returns null
        // instead of throwing.
        try {
            return objects.get(position);
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * newList must not be null, or addAll throws before the redraw.
     */
    public void addObjects(List<CompleteBook> newList) {
        if(objects != null) {
            objects.addAll(newList);
        }
        notifyDataSetChanged();
    }

    /**
     * position must be from 0 to the current size; a value equal to the size appends.
     */
    public void addObject(int position, CompleteBook newObject) {
        objects.add(position, newObject);
        notifyDataSetChanged();
    }

    public void clearObjects() {
        objects.clear();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Row ids equal positions and shift after an insert.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CompleteBookHolder holder = null;

        // A recycled row already holds its CompleteBookHolder as its tag, so only new rows pay for
        // inflation and view lookup.
        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_complete_book, null);
            holder = new CompleteBookHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (CompleteBookHolder) convertView.getTag();
        }

        // getItem returns null for an out-of-range position, and in that case all the binding
        // below is skipped.
        CompleteBook object = getItem(position);

        if(object != null) {
            holder.txtBfreq.setText(object.getBfreq());
            holder.txtBvol.setText(object.getBvol());
            holder.txtBprice.setText(object.getBprice());
            holder.txtSprice.setText(object.getSprice());
            holder.txtSvol.setText(object.getSvol());
            holder.txtSfreq.setText(object.getSfreq());

            // The buy-side cells share one colour and the sell-side cells another, while the
            // background is the same across all six.
            holder.txtBfreq.setTextColor(object.getBuyColor());
            holder.txtBvol.setTextColor(object.getBuyColor());
            holder.txtBprice.setTextColor(object.getBuyColor());
            holder.txtSfreq.setTextColor(object.getSellColor());
            holder.txtSvol.setTextColor(object.getSellColor());
            holder.txtSprice.setTextColor(object.getSellColor());

            holder.txtBfreq.setBackgroundColor(object.getBackgroundColor());
            holder.txtBvol.setBackgroundColor(object.getBackgroundColor());
            holder.txtBprice.setBackgroundColor(object.getBackgroundColor());
            holder.txtSfreq.setBackgroundColor(object.getBackgroundColor());
            holder.txtSvol.setBackgroundColor(object.getBackgroundColor());
            holder.txtSprice.setBackgroundColor(object.getBackgroundColor());
        }

        return convertView;
    }

    static class CompleteBookHolder {
        @BindView(R.id.txt_bfreq)
        TextView txtBfreq;
        @BindView(R.id.txt_bvol)
        TextView txtBvol;
        @BindView(R.id.txt_bprice)
        TextView txtBprice;
        @BindView(R.id.txt_sprice)
        TextView txtSprice;
        @BindView(R.id.txt_svol)
        TextView txtSvol;
        @BindView(R.id.txt_sfreq)
        TextView txtSfreq;

        public CompleteBookHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
