package com.lorlalor.indocapital.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.models.Stock;

import java.util.ArrayList;
import java.util.List;

/**
 * Stock rows showing code and name. It starts empty and grows through addObjects.
 */
public class DialogBuyStockAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<Stock> objects = new ArrayList<>();

    public DialogBuyStockAdapter(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Stock getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void addObjects(List<Stock> newList) {
        if (objects != null) {
            objects.addAll(newList);
        }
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

    static class StockHolder {
        TextView txtCode;
        TextView txtName;

        public StockHolder(View view) {
            txtCode = (TextView) view.findViewById(R.id.txt_code);
            txtName = (TextView) view.findViewById(R.id.txt_name);
        }
    }
}
