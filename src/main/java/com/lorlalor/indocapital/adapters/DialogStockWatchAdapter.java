/*
 * Holds a list of StockWatch entries for a picker and draws each entry as five text fields taken
 * as they are from the model. Callers append entries with addObjects and empty the list with
 * clearObjects, and both ask the ListView to redraw. Rows are inflated once and reused, with a
 * StockWatchHolder kept in each row's tag, so the views are looked up only when a row is first
 * inflated.
 */
package com.lorlalor.indocapital.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.models.StockWatch;

import java.util.ArrayList;
import java.util.List;

/**
 * Stock watch rows for the stock watch picker: code, name, value, change and change percent.
 */
public class DialogStockWatchAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<StockWatch> objects = new ArrayList<>();

    public DialogStockWatchAdapter(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public StockWatch getItem(int position) {
        // Positions index the list directly, so a position past the end throws
        // IndexOutOfBoundsException.
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void addObjects(List<StockWatch> newList) {
        if (objects != null) {
            // New entries go after the existing ones; an empty list leaves the rows as they are
            // but still triggers a redraw.
            objects.addAll(newList);
        }
        notifyDataSetChanged();
    }

    public void clearObjects() {
        objects.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StockWatchHolder holder;
        // The ListView passes null when it has no row to reuse; otherwise the row's tag already
        // holds the holder set below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_dialog_stock_watch, null);
            holder = new StockWatchHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (StockWatchHolder) convertView.getTag();
        }

        StockWatch object = getItem(position);
        if (object != null) {
            holder.txtCode.setText(object.getCode());
            holder.txtName.setText(object.getName());
            holder.txtVal.setText(object.getVal());
            holder.txtChg.setText(object.getChg());
            holder.txtChgPercent.setText(object.getChgPercent());
        }
        return convertView;
    }

    /**
     * Caches the five text views of one row, so getView need not search the layout again.
     */
    static class StockWatchHolder {
        TextView txtCode;
        TextView txtName;
        TextView txtVal;
        TextView txtChg;
        TextView txtChgPercent;

        public StockWatchHolder(View view) {
            txtCode = (TextView) view.findViewById(R.id.txt_code);
            txtName = (TextView) view.findViewById(R.id.txt_name);
            txtVal = (TextView) view.findViewById(R.id.txt_val);
            txtChg = (TextView) view.findViewById(R.id.txt_chg);
            txtChgPercent = (TextView) view.findViewById(R.id.txt_chgpercent);
        }
    }
}
