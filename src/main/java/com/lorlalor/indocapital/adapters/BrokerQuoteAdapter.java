/*
 * List adapter for broker quotes that shows a code, buy, sell, nett and total value per row, with
 * colours per item and stripes by position. Rows are filled through addObjects, addObject and
 * clearObjects, and the four sort methods reorder them in place. All four share one direction
 * flag, and each call flips it, so repeated sorts alternate between descending and ascending
 * whichever column is used. A sort that throws is passed to undoFailedSort, which restores the
 * flag and redraws.
 */
package com.lorlalor.indocapital.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.models.BrokerQuote;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BrokerQuoteAdapter extends BaseAdapter {

    /**
     * Kept to look up the stripe colours in getView.
     */
    private Context context;
    private List<BrokerQuote> objects;
    private LayoutInflater mInflater;

    public BrokerQuoteAdapter(Context context) {
        this.context = context;
        objects = new ArrayList<>();
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public BrokerQuote getItem(int position) {
        return objects.get(position);
    }

    public void addObjects(List<BrokerQuote> newList) {
        if(objects != null) {
            objects.addAll(newList);
        }
        notifyDataSetChanged();
    }

    public void addObject(int position, BrokerQuote newObject) {
        objects.add(position, newObject);
        notifyDataSetChanged();
    }

    public void clearObjects() {
        objects.clear();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BrokerQuoteHolder holder = null;

        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_broker_quote, null);
            holder = new BrokerQuoteHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (BrokerQuoteHolder) convertView.getTag();
        }

        BrokerQuote object = getItem(position);

        if(object != null) {
            // The stripe colour is written into the item and then used for every cell: position 0
            // gets defaultZebraBackground and position 3 gets defaultZebraSecondBackground. The
            // colour is reassigned on each bind, so after a sort it follows the row's current
            // position.
            if(position % 2 == 0) {
                object.setBackgroundColor(context.getResources().getColor(R.color.defaultZebraBackground));
            }
            else {
                object.setBackgroundColor(context.getResources().getColor(R.color.defaultZebraSecondBackground));
            }

            holder.txtCode.setText(object.getCode());
            holder.txtBval.setText(object.getBval());
            holder.txtSval.setText(object.getSval());
            holder.txtNval.setText(object.getNval());
            holder.txtTval.setText(object.getTval());

            // The code cell uses the item's own colour, while each value cell has a colour per
            // column.
            holder.txtCode.setTextColor(object.getColor());
            holder.txtBval.setTextColor(object.getBuyColor());
            holder.txtSval.setTextColor(object.getSellColor());
            holder.txtNval.setTextColor(object.getNettColor());
            holder.txtTval.setTextColor(object.getTotalColor());

            holder.txtCode.setBackgroundColor(object.getBackgroundColor());
            holder.txtBval.setBackgroundColor(object.getBackgroundColor());
            holder.txtSval.setBackgroundColor(object.getBackgroundColor());
            holder.txtNval.setBackgroundColor(object.getBackgroundColor());
            holder.txtTval.setBackgroundColor(object.getBackgroundColor());
        }

        return convertView;
    }

    static class BrokerQuoteHolder {
        @BindView(R.id.txt_code)
        TextView txtCode;
        @BindView(R.id.txt_bval)
        TextView txtBval;
        @BindView(R.id.txt_sval)
        TextView txtSval;
        @BindView(R.id.txt_nval)
        TextView txtNval;
        @BindView(R.id.txt_tval)
        TextView txtTval;

        public BrokerQuoteHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Direction shared by all four sorts and flipped before each one, so it starts true and the
     * first sort runs descending.
     */
    private boolean asc = true;

    /**
     * A sort that threw may have left the rows partly reordered: the direction flips back and the
     * rows are redrawn as they now stand.
     */
    private void undoFailedSort(String sort, Exception e) {
        // Flipping back means the next sort call goes in the same direction this one tried.
        asc = !asc;
        notifyDataSetChanged();
        Log.e("BrokerQuoteAdapter", sort + " failed", e);
    }

    public void sortBuy() {
        try {
            // The flip comes first because the comparator reads the field on each comparison and
            // must see the new direction.
            asc = !asc;
            Collections.sort(objects, new Comparator<BrokerQuote>() {
                @Override
                public int compare(BrokerQuote lhs, BrokerQuote rhs) {
                    // With asc true the result is lhs minus rhs, which gives ascending order: buy
                    // values of 5 and 3 return 2, so 3 sorts first. With asc false the operands
                    // swap and 5 sorts first. The difference is cast to int after the subtraction.
                    return (int) ((asc ? lhs.getBuy() : rhs.getBuy()) - (asc ? rhs.getBuy() : lhs.getBuy()));
                }
            });
            notifyDataSetChanged();
        }
        catch (Exception e) {
            // The log entry carries the method name, so the failing column can be told apart.
            undoFailedSort("sortBuy", e);
        }
    }

    public void sortSell() {
        try {
            asc = !asc;
            Collections.sort(objects, new Comparator<BrokerQuote>() {
                @Override
                public int compare(BrokerQuote lhs, BrokerQuote rhs) {
                    // Same direction rule as sortBuy, applied to the sell value.
                    return (int) ((asc ? lhs.getSell() : rhs.getSell()) - (asc ? rhs.getSell() : lhs.getSell()));
                }
            });
            notifyDataSetChanged();
        }
        catch (Exception e) {
            undoFailedSort("sortSell", e);
        }
    }

    public void sortNett() {
        try {
            asc = !asc;
            Collections.sort(objects, new Comparator<BrokerQuote>() {
                @Override
                public int compare(BrokerQuote lhs, BrokerQuote rhs) {
                    // Same direction rule, applied to the nett value.
                    return (int) ((asc ? lhs.getNett() : rhs.getNett()) - (asc ? rhs.getNett() : lhs.getNett()));
                }
            });
            notifyDataSetChanged();
        }
        catch (Exception e) {
            undoFailedSort("sortNett", e);
        }
    }

    public void sortTotal() {
        try {
            asc = !asc;
            Collections.sort(objects, new Comparator<BrokerQuote>() {
                @Override
                public int compare(BrokerQuote lhs, BrokerQuote rhs) {
                    // Same direction rule, applied to the total value.
                    return (int) ((asc ? lhs.getTotal() : rhs.getTotal()) - (asc ? rhs.getTotal() : lhs.getTotal()));
                }
            });
            notifyDataSetChanged();
        }
        catch (Exception e) {
            undoFailedSort("sortTotal", e);
        }
    }
}
