/*
 * Turns a flat list of Index entries into a ListView of heading rows and index rows. Entries whose
 * type is 0 show only their name as a heading. Every other entry shows name, value, change and
 * change percent over alternating background colors. Entries are only appended, through
 * addObjects. getView picks the row kind through getItemViewType, inflates that kind's layout on
 * first use and reuses it afterwards through the ButterKnife-bound holder kept in the row's tag.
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
import com.lorlalor.indocapital.models.Index;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for Index rows: type 0 entries use the heading layout, type 1 entries the index layout.
 */
public class IndexAdapter extends BaseAdapter {

    /**
     * ListView needs view types numbered from 0 up to getViewTypeCount() - 1, hence 0 and 1.
     */
    private static final int ITEM = 1;
    private static final int HEADER = 0;

    private Context context;
    private LayoutInflater mInflater;
    private List<Index> objects;

    public IndexAdapter(Context context) {
        this.context = context;
        objects = new ArrayList<Index>();
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemViewType(int position) {
        // Only type 0 makes a heading; types 1, 2 or any other value all fall to ITEM.
        return getItem(position).getType() == 0 ? HEADER : ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, or recycled rows could be of the
        // wrong kind.
        return 2;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Index getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void addObjects(List<Index> objects) {
        if (this.objects != null) {
            // addAll appends the references into the adapter's own list, so a later change to the
            // caller's list is not seen here.
            this.objects.addAll(objects);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Index object = getItem(position);
        if (getItemViewType(position) == HEADER) {
            IndexTitleHolder indexTitleHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_forex_header, null);
                indexTitleHolder = new IndexTitleHolder(convertView);
                convertView.setTag(indexTitleHolder);
            } else {
                indexTitleHolder = (IndexTitleHolder) convertView.getTag();
            }
            indexTitleHolder.txtTitle.setText(object.getName());
        } else {
            IndexHolder indexHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_index, null);
                indexHolder = new IndexHolder(convertView);
                convertView.setTag(indexHolder);
            } else {
                // A reused row here is always of the index kind, so its tag is an IndexHolder.
                indexHolder = (IndexHolder) convertView.getTag();
            }
            int color;
            // Parity counts headings too: with headings at 0 and 4 and indices at 1 to 3, the
            // indices get the second, first and second shading.
            if (position % 2 == 0) {
                color = context.getResources().getColor(R.color.defaultZebraBackground);
            } else {
                color = context.getResources().getColor(R.color.defaultZebraSecondBackground);
            }
            indexHolder.txtName.setText(object.getName());
            indexHolder.txtValue.setText(object.getValue());
            indexHolder.txtChg.setText(object.getChg());
            indexHolder.txtChgPercent.setText(object.getChgPercent());

            // All four cells get the color, so the whole row reads as one stripe.
            indexHolder.txtName.setBackgroundColor(color);
            indexHolder.txtValue.setBackgroundColor(color);
            indexHolder.txtChg.setBackgroundColor(color);
            indexHolder.txtChgPercent.setBackgroundColor(color);
        }
        return convertView;
    }

    static class IndexHolder {
        @BindView(R.id.txt_name)
        TextView txtName;
        @BindView(R.id.txt_value)
        TextView txtValue;
        @BindView(R.id.txt_chg)
        TextView txtChg;
        @BindView(R.id.txt_chgpercent)
        TextView txtChgPercent;

        public IndexHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class IndexTitleHolder {
        @BindView(R.id.txt_title)
        TextView txtTitle;

        public IndexTitleHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
