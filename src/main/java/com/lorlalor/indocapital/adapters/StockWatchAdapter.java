/*
 * Supplies grid cells for a list of StockWatch items kept in memory. Each cell, reused or newly
 * inflated, gets the item's code, name, value, change and percentage change. The list changes
 * through addObjects, addObject, setObject and clearObjects, and each change calls
 * notifyDataSetChanged so the grid calls getView again.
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
import com.lorlalor.indocapital.models.StockWatch;

import java.util.ArrayList;
import java.util.List;

public class StockWatchAdapter extends BaseAdapter {

    /**
     * Caches a cell's text views in its tag so reuse skips the id lookups.
     */
    static class StockWatchHolder {
        TextView txtCode;
        TextView txtName;
        TextView txtVal;
        TextView txtChg;
        TextView txtChgPercent;

        public StockWatchHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    private List<StockWatch> objects;
    private LayoutInflater mInflater;

    public StockWatchAdapter(Context context) {
        objects = new ArrayList<>();
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Position is used as the id.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    public StockWatch getItem(int i) {
        return objects.get(i);
    }

    public void addObjects(List<StockWatch> objects) {
        if (this.objects != null) {
            this.objects.addAll(objects);
        }
        notifyDataSetChanged();
    }

    public void addObject(int position, StockWatch object) {
        objects.add(position, object);
        notifyDataSetChanged();
    }

    /**
     * Replaces the item at an existing position in place, for example to refresh one cell's
     * values. position must be below getCount(), or ArrayList throws IndexOutOfBoundsException.
     */
    public void setObject(int position, StockWatch object) {
        objects.set(position, object);
        notifyDataSetChanged();
    }

    public void clearObjects() {
        objects.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StockWatchHolder holder;
        // The reuse path in the else branch relies on the tag set here, since every cell from this
        // adapter carries a StockWatchHolder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.grid_item_stock_watch, null);
            holder = new StockWatchHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (StockWatchHolder) convertView.getTag();
        }
        StockWatch object = getItem(position);
        // No colours are set here, so cells keep the styling from the grid_item_stock_watch
        // layout.
        if (object != null) {
            holder.txtCode.setText(object.getCode());
            holder.txtName.setText(object.getName());
            holder.txtVal.setText(object.getVal());
            holder.txtChg.setText(object.getChg());
            holder.txtChgPercent.setText(object.getChgPercent());
        }
        return convertView;
    }
}
