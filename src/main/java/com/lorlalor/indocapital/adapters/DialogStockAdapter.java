/*
 * Backs a stock picker list with two lists. allObjects keeps every stock the adapter was given,
 * and objects is what the ListView draws. resetData replaces objects with a fresh copy of the
 * master list, and StockFilter replaces it with its result. The filter runs on a background thread
 * and hands its list back on the UI thread through publishResults, so the master list is read off
 * the UI thread while rows may be drawn from the shown list at the same time.
 */
package com.lorlalor.indocapital.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.models.Stock;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stock picker rows showing code and name. The filter keeps the stocks whose code contains the
 * typed text, ignoring case; an empty text shows the full list again.
 */
public class DialogStockAdapter extends BaseAdapter implements Filterable {

    private LayoutInflater mInflater;
    protected List<Stock> allObjects;
    private List<Stock> objects;
    private Filter mFilter;

    public DialogStockAdapter(Context context, List<Stock> objects) {
        // A copy-on-write list lets the filter iterate on its worker thread while items are added
        // through the protected field; each iteration sees a fixed snapshot.
        this.allObjects = new CopyOnWriteArrayList<>(objects);
        this.objects = new ArrayList<>(objects);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    /**
     * The stock shown at this position of the current, possibly filtered, list.
     */
    @Override
    public Stock getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the current shown list, so they change whenever the filter changes
        // that list.
        return position;
    }

    /**
     * Shows the full list again.
     */
    public void resetData() {
        // Copied, so the shown list and the master list stay separate lists.
        objects = new ArrayList<>(allObjects);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StockHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_broker, null);
            holder = new StockHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (StockHolder) convertView.getTag();
        }

        Stock object = getItem(position);
        if (object != null) {
            holder.txtCode.setText(object.getCode());
            holder.txtName.setText(object.getName());
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new StockFilter();
        }
        return mFilter;
    }

    /**
     * Always filters the full list, so the result does not depend on the previous one.
     */
    private class StockFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            List<Stock> filtered = new ArrayList<>();
            // A null or empty constraint returns the whole master list. Otherwise a stock matches
            // when the text is a case-insensitive part of its code: text "ab" keeps codes "ABCD"
            // and "XABY" but drops "AXBY" and any stock with a null code.
            if (constraint == null || constraint.length() == 0) {
                filtered.addAll(allObjects);
            } else {
                String text = constraint.toString().toLowerCase();
                for (Stock stock : allObjects) {
                    if (stock.getCode() != null && stock.getCode().toLowerCase().contains(text)) {
                        filtered.add(stock);
                    }
                }
            }
            results.values = filtered;
            results.count = filtered.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread, where getView also reads objects.
            objects = (List<Stock>) results.values;
            notifyDataSetChanged();
        }
    }

    static class StockHolder {
        TextView txtCode;
        TextView txtName;

        public StockHolder(View view) {
            txtCode = (TextView) view.findViewById(R.id.txt_code);
            txtName = (TextView) view.findViewById(R.id.txt_name);
        }
    }
}
