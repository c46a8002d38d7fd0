/*
 * Supplies a list widget with rows for CompleteBook1 items, each showing price, volume, buy
 * volume, sell volume and frequency in that item's text and background colours. The adapter owns
 * the item list, which starts empty. Each add or clear method changes the list and then calls
 * notifyDataSetChanged so the widget redraws. getView inflates a row only when no recycled view is
 * given, keeps its holder in the view tag, and fills the holder from the item at that position.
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
import com.lorlalor.indocapital.models.CompleteBook1;

import java.util.ArrayList;
import java.util.List;

public class CompleteBookAdapter1 extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<CompleteBook1> objects;

    public CompleteBookAdapter1(Context _context) {
        this.objects = new ArrayList<CompleteBook1>();
        mInflater = (LayoutInflater) _context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public CompleteBook1 getItem(int i) {
        // An out-of-range index gives null rather than throwing; with 3 items, index 3 returns
        // null.
        try {
            return objects.get(i);
        } catch (Exception e) {
            return null;
        }
    }

    public void addObjects(List<CompleteBook1> newObjects) {
        if (objects != null) {
            objects.addAll(newObjects);
        }
        notifyDataSetChanged();
    }

    /**
     * The position must be from 0 to size inclusive, or ArrayList throws; with 2 items, 0, 1 and 2
     * are accepted.
     */
    public void addObject(int position, CompleteBook1 completeBookItem1) {
        objects.add(position, completeBookItem1);
        notifyDataSetChanged();
    }

    public void clearObjects() {
        objects.clear();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so an item's id shifts when an earlier item is inserted.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        CompleteBookHolder1 holder;

        if (convertView == null) {
            convertView = mInflater
                    .inflate(R.layout.list_item_complete_book_1, null);

            holder = new CompleteBookHolder1(convertView);
            // The tag is what lets the else branch get the holder back from a recycled row without
            // looking its views up again.
            convertView.setTag(holder);

        } else {

            // View already defined, retrieve view holder
            holder = (CompleteBookHolder1) convertView.getTag();
        }

        // Holder pattern is implemented, get the corresponding item data
        CompleteBook1 completeBook1Item = getItem(position);

        // For a null item the row is returned unchanged, so a recycled row keeps the previous
        // item's values.
        if (completeBook1Item != null) {
            holder.txtPrice.setText(completeBook1Item.getPrice());
            holder.txtVolume.setText(completeBook1Item.getVolume());
            holder.txtBuyVolume.setText(completeBook1Item.getBuyVolume());
            holder.txtSellVolume.setText(completeBook1Item.getSellVolume());
            holder.txtFreq.setText(completeBook1Item.getFreq());

            // All five cells share one text colour and one background colour, both taken from the
            // item.
            holder.txtPrice.setTextColor(completeBook1Item.getColor());
            holder.txtVolume.setTextColor(completeBook1Item.getColor());
            holder.txtBuyVolume.setTextColor(completeBook1Item.getColor());
            holder.txtSellVolume.setTextColor(completeBook1Item.getColor());
            holder.txtFreq.setTextColor(completeBook1Item.getColor());

            holder.txtPrice.setBackgroundColor(completeBook1Item
                    .getBackgroundColor());
            holder.txtVolume.setBackgroundColor(completeBook1Item
                    .getBackgroundColor());
            holder.txtBuyVolume.setBackgroundColor(completeBook1Item
                    .getBackgroundColor());
            holder.txtSellVolume.setBackgroundColor(completeBook1Item
                    .getBackgroundColor());
            holder.txtFreq.setBackgroundColor(completeBook1Item.getBackgroundColor());
        }
        return convertView;
    }

    static class CompleteBookHolder1 {

        TextView txtPrice;
        TextView txtVolume;
        TextView txtFreq;
        TextView txtBuyVolume;
        TextView txtSellVolume;

        /**
         * Binding fills the five fields by view id and throws if the layout lacks one of them.
         */
        public CompleteBookHolder1(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
