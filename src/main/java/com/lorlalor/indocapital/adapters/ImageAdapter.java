/*
 * Feeds the home grid one cell per icon: getView inflates list_item_icon_menu only when no view is
 * recycled, then sets its image and label from ICONS and LABELS at the same position.
 */
package com.lorlalor.indocapital.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlalor.indocapital.R;

/**
 * The twelve home icons. The order must match the position branches of FragmentIconMenu's click
 * listener.
 */
public class ImageAdapter extends BaseAdapter {

    /**
     * ICONS and LABELS are parallel, so entry i of each belongs to the same cell; change both at
     * the same index.
     */
    private static final int[] ICONS = {
            R.drawable.ic_menu_live_trade, R.drawable.ic_menu_order_book, R.drawable.ic_menu_watchlist,
            R.drawable.ic_menu_login_trading, R.drawable.ic_menu_broker_ranking, R.drawable.ic_menu_broker_activity,
            R.drawable.ic_menu_stock_ranking, R.drawable.ic_menu_stock_summary, R.drawable.ic_menu_chart,
            R.drawable.ic_menu_calculator, R.drawable.ic_menu_change_password, R.drawable.ic_menu_logout
    };

    private static final String[] LABELS = {
            "Live Trade", "Order Book", "Watchlist",
            "Login Trading", "Broker Ranking", "Broker Activity",
            "Stock Ranking", "Stock Summary", "Chart",
            "Calculator", "Password", "Logout"
    };

    private LayoutInflater mInflater;

    public ImageAdapter(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The count comes from ICONS alone, so a shorter LABELS would make getView throw
        // ArrayIndexOutOfBoundsException.
        return ICONS.length;
    }

    @Override
    public Integer getItem(int position) {
        // The item is the drawable resource id, not the label.
        return ICONS[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, e.g. 3 for "Login Trading".
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view keeps the previous cell's image and text, so both are set again on every
        // call.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_icon_menu, parent, false);
        }

        ((ImageView) convertView.findViewById(R.id.img_icon)).setImageResource(ICONS[position]);
        ((TextView) convertView.findViewById(R.id.txt_icon_name)).setText(LABELS[position]);

        return convertView;
    }
}
