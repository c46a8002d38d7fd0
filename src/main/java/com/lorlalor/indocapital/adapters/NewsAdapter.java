/*
 * Lists News records with alternating background colours. The backing list changes only through
 * addObjects, addObject and clearObjects, each followed by notifyDataSetChanged. getView picks a
 * layout and holder by view type, writes a position-based zebra colour into the News record, and
 * then copies its texts and that colour into the row's views.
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
import com.lorlalor.indocapital.models.News;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends BaseAdapter {

    /**
     * View type values; every value getItemViewType returns must lie between 0 and
     * getViewTypeCount() - 1.
     */
    private static final int ITEM = 1;
    private static final int HEADER = 0;

    private Context context;
    private LayoutInflater mInflater;
    private List<News> objects;

    public NewsAdapter(Context context) {
        this.context = context;
        objects = new ArrayList<News>();
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports HEADER, so each row is built from list_item_forex_header with a
        // ForexTitleHolder, and any recycled view handed back carries that holder in its tag.
        return HEADER;
    }

    @Override
    public int getViewTypeCount() {
        // With two types the list keeps separate pools of recycled rows, so a view of one type is
        // never passed back for the other layout.
        return 2;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public News getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions and move when addObject inserts ahead of them.
        return position;
    }

    public void addObjects(List<News> objects) {
        if (this.objects != null) {
            this.objects.addAll(objects);
        }
        notifyDataSetChanged();
    }

    public void addObject(int position, News object) {
        objects.add(position, object);
        notifyDataSetChanged();
    }

    public void clearObjects() {
        objects.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        News object = null;
        if (getItemViewType(position) == HEADER) {
            ForexTitleHolder forexTitleHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_forex_header, null);
                forexTitleHolder = new ForexTitleHolder(convertView);
                convertView.setTag(forexTitleHolder);
            } else {
                forexTitleHolder = (ForexTitleHolder) convertView.getTag();
            }
            object = getItem(position);
            if (object != null) {
                // Even positions get defaultZebraBackground and odd ones
                // defaultZebraSecondBackground, so positions 0, 1 and 2 come out primary,
                // secondary, primary. The colour is stored on the News record and read back below,
                // so it is rewritten on every bind.
                if (position % 2 == 0) {
                    object.setBackgroundColor(context.getResources().getColor(R.color.defaultZebraBackground));
                } else {
                    object.setBackgroundColor(context.getResources().getColor(R.color.defaultZebraSecondBackground));
                }
                forexTitleHolder.txtTitle.setText(object.getTitle());
                forexTitleHolder.txtTitle.setBackgroundColor(object.getBackgroundColor());
            }
        } else {
            ForexHolder forexHolder;
            // Item rows use list_item_forex with a ForexHolder and give all three columns the same
            // zebra colour as header rows.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_forex, null);
                forexHolder = new ForexHolder(convertView);
                convertView.setTag(forexHolder);
            } else {
                forexHolder = (ForexHolder) convertView.getTag();
            }
            object = getItem(position);
            if (object != null) {
                if (position % 2 == 0) {
                    object.setBackgroundColor(context.getResources().getColor(R.color.defaultZebraBackground));
                } else {
                    object.setBackgroundColor(context.getResources().getColor(R.color.defaultZebraSecondBackground));
                }
                forexHolder.txtName.setText(object.getCode());
                forexHolder.txtValue.setText(object.getTitle());
                forexHolder.txtDate.setText(object.getCode());

                forexHolder.txtName.setBackgroundColor(object.getBackgroundColor());
                forexHolder.txtValue.setBackgroundColor(object.getBackgroundColor());
                forexHolder.txtDate.setBackgroundColor(object.getBackgroundColor());
            }
        }
        return convertView;
    }

    static class ForexHolder {
        TextView txtName;
        TextView txtValue;
        TextView txtDate;

        public ForexHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ForexTitleHolder {
        TextView txtTitle;

        public ForexTitleHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
