/*
 * List adapter for commodities, one row each with a code, value and percentage change. Items
 * arrive through addObjects or addObject and are dropped with clearObjects, and every change calls
 * notifyDataSetChanged so the list redraws. getView recycles rows and keeps each row's
 * CommodityHolder in its tag.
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
import com.lorlalor.indocapital.models.Commodity;

import java.util.ArrayList;
import java.util.List;

public class CommodityAdapter extends BaseAdapter {

    private List<Commodity> objects = new ArrayList<>();
    private LayoutInflater mInflater;

    public CommodityAdapter(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Commodity getItem(int position) {
        return objects.get(position);
    }

    /**
     * New items are appended after any existing ones rather than replacing them, so call
     * clearObjects first to show a fresh set.
     */
    public void addObjects(List<Commodity> newList) {
        if(objects != null) {
            objects.addAll(newList);
        }
        notifyDataSetChanged();
    }

    public void addObject(int position, Commodity newObject) {
        objects.add(position, newObject);
        notifyDataSetChanged();
    }

    public void clearObjects() {
        objects.clear();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so no id stays the same across inserts.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommodityHolder holder = null;

        // Inflating with a null parent skips the list's layout params. A recycled row skips
        // inflation and reuses the holder stored in its tag.
        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_commodity, null);
            holder = new CommodityHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (CommodityHolder) convertView.getTag();
        }

        Commodity object = getItem(position);

        // Values are shown as the item returns them; a null item leaves the row unchanged.
        if(object != null) {
            holder.txtCode.setText(object.getCode());
            holder.txtValue.setText(object.getValue());
            holder.txtChgPercent.setText(object.getChgPercent());
        }

        return convertView;
    }

    static class CommodityHolder {
        @BindView(R.id.txt_code)
        TextView txtCode;
        @BindView(R.id.txt_value)
        TextView txtValue;
        @BindView(R.id.txt_chgpercent)
        TextView txtChgPercent;

        public CommodityHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
