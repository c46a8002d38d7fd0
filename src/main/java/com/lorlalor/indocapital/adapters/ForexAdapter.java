/*
 * Turns a flat list of Forex entries into a ListView with two kinds of row. Entries whose type is
 * 0 become heading rows that show only the name. All other entries become rate rows with name,
 * value and date on a zebra background. The list grows only through addObjects. getView asks
 * getItemViewType for the kind, inflates the matching layout once, and keeps a ButterKnife-bound
 * holder in the row's tag for reuse.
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
import com.lorlalor.indocapital.models.Forex;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for Forex rows: type 0 entries use the heading layout, type 1 entries the rate layout.
 */
public class ForexAdapter extends BaseAdapter {

    /**
     * View types must lie between 0 and getViewTypeCount() - 1, so HEADER is 0 and ITEM is 1.
     */
    private static final int ITEM = 1;
    private static final int HEADER = 0;

    private Context context;
    private LayoutInflater mInflater;
    private List<Forex> objects;

    public ForexAdapter(Context context) {
        this.context = context;
        objects = new ArrayList<Forex>();
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than 0, not only 1, is drawn as a rate row.
        return getItem(position).getType() == 0 ? HEADER : ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // With two kinds the ListView keeps separate recycle pools and hands back only a
        // convertView of the same kind.
        return 2;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Forex getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void addObjects(List<Forex> objects) {
        if (this.objects != null) {
            // The entries are appended to the adapter's own list, so later changes to the caller's
            // list do not reach the adapter.
            this.objects.addAll(objects);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Forex object = getItem(position);
        if (getItemViewType(position) == HEADER) {
            ForexTitleHolder forexTitleHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_forex_header, null);
                forexTitleHolder = new ForexTitleHolder(convertView);
                convertView.setTag(forexTitleHolder);
            } else {
                // The recycled row came from the same view type, so its tag is a ForexTitleHolder.
                forexTitleHolder = (ForexTitleHolder) convertView.getTag();
            }
            forexTitleHolder.txtTitle.setText(object.getName());
        } else {
            ForexHolder forexHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_forex, null);
                forexHolder = new ForexHolder(convertView);
                convertView.setTag(forexHolder);
            } else {
                forexHolder = (ForexHolder) convertView.getTag();
            }
            int color;
            // Shading follows the absolute position, headings included: with a heading at 0, rates
            // at 1, 2 and 3 get the second, first and second background.
            if (position % 2 == 0) {
                color = context.getResources().getColor(R.color.defaultZebraBackground);
            } else {
                color = context.getResources().getColor(R.color.defaultZebraSecondBackground);
            }
            forexHolder.txtName.setText(object.getName());
            forexHolder.txtValue.setText(object.getValue());
            forexHolder.txtDate.setText(object.getDate());

            forexHolder.txtName.setBackgroundColor(color);
            forexHolder.txtValue.setBackgroundColor(color);
            forexHolder.txtDate.setBackgroundColor(color);
        }
        return convertView;
    }

    static class ForexHolder {
        @BindView(R.id.txt_name)
        TextView txtName;
        @BindView(R.id.txt_value)
        TextView txtValue;
        @BindView(R.id.txt_date)
        TextView txtDate;

        public ForexHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ForexTitleHolder {
        @BindView(R.id.txt_title)
        TextView txtTitle;

        public ForexTitleHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
