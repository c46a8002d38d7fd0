/*
 * Feeds a list view with portfolio rows, one for each Portfolio in an in-memory list. Callers fill
 * the list through addObjects, addObject and clearObjects, and each of these asks the view to
 * redraw. getView then inflates or reuses a row, finds its views through a PortfolioHolder kept in
 * the row's tag, and copies the item's text and colours into them. Eleven boolean flags, set
 * through the setters or reset together by clearAll, decide which optional columns are shown; the
 * code column is always shown for a selected item. Items that are not selected get their content
 * collapsed.
 */
package com.lorlalor.indocapital.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.models.Portfolio;

import java.util.ArrayList;
import java.util.List;

public class PortfolioAdapter extends BaseAdapter {

    /**
     * Visibility switches for the optional columns, one for each holder text view other than
     * txtCode. They start false, so every optional column stays hidden until its setter is called
     * with true. Neither the setters nor clearAll notify the view, so rows already on screen keep
     * their old columns until getView runs for them again.
     */
    private boolean avg, last, chg, chgpercent, high, low, prev, vlot, vshares, sval, gl;

    /**
     * Caches the row's child views so a recycled row skips the id lookups. The fields are
     * package-private so the binding class in this package can assign them.
     */
    static class PortfolioHolder {
        LinearLayout llContent;
        TextView txtCode;
        TextView txtAvg;
        TextView txtLast;
        TextView txtChg;
        TextView txtChgPercent;
        TextView txtHigh;
        TextView txtLow;
        TextView txtPrev;
        TextView txtVlot;
        TextView txtVshares;
        TextView txtSval;
        TextView txtGl;

        public PortfolioHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Backing list in display order. Positions passed to the methods below index into it directly.
     */
    private List<Portfolio> objects;
    private LayoutInflater mInflater;
    /**
     * Kept for reading the stripe colour resources in getView.
     */
    private Context context;

    public PortfolioAdapter(Context context) {
        this.context = context;
        objects = new ArrayList<>();
        mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The row position doubles as the id, so ids change when items are inserted or cleared.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    public Portfolio getItem(int i) {
        return objects.get(i);
    }

    /**
     * Appends all given items after the current ones and redraws. A null list makes addAll throw.
     */
    public void addObjects(List<Portfolio> objects) {
        if (this.objects != null) {
            this.objects.addAll(objects);
        }
        notifyDataSetChanged();
    }

    /**
     * Inserts at position and shifts later items down. position must be between 0 and getCount()
     * inclusive, or ArrayList throws IndexOutOfBoundsException.
     */
    public void addObject(int position, Portfolio object) {
        objects.add(position, object);
        notifyDataSetChanged();
    }

    public void clearObjects() {
        objects.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PortfolioHolder holder;
        // A null convertView means no row is available for reuse. The code inflates one, binds a
        // holder and stores it as the tag, so the else branch can fetch it again when the view is
        // recycled.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_portfolio, null);
            holder = new PortfolioHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PortfolioHolder) convertView.getTag();
        }
        Portfolio object = getItem(position);
        if (object != null) {
            // Only selected items are drawn in full; for the rest, the content layout is hidden in
            // the else branch.
            if (object.isSelected()) {
                // Stripes rows by position: 0, 2, 4 get defaultZebraBackground and 1, 3, 5 get the
                // second colour. The colour is written into the Portfolio itself and read back
                // through getBackgroundColor for every cell, so it follows the item's current
                // position. For example, after addObject(0, x) the item formerly at 0 is drawn at
                // position 1 with the second colour.
                if (position % 2 == 0) {
                    object.setBackgroundColor(context.getResources().getColor(R.color.defaultZebraBackground));
                } else {
                    object.setBackgroundColor(context.getResources().getColor(R.color.defaultZebraSecondBackground));
                }
                // Set explicitly because a recycled row may last have shown an unselected item and
                // still be GONE.
                holder.llContent.setVisibility(View.VISIBLE);
                holder.txtCode.setText(object.getCode());
                holder.txtCode.setTextColor(object.getColor());
                holder.txtCode.setBackgroundColor(object.getBackgroundColor());
                // Each optional column follows the same steps: text, text colour, the stripe
                // background, then VISIBLE or GONE from its flag. The price-like columns take
                // getChgColor.
                holder.txtAvg.setText(object.getAverage());
                holder.txtAvg.setTextColor(object.getChgColor());
                holder.txtAvg.setBackgroundColor(object.getBackgroundColor());
                if (isAvg()) {
                    holder.txtAvg.setVisibility(View.VISIBLE);
                } else {
                    holder.txtAvg.setVisibility(View.GONE);
                }
                holder.txtLast.setText(object.getLast());
                holder.txtLast.setTextColor(object.getChgColor());
                holder.txtLast.setBackgroundColor(object.getBackgroundColor());
                if (isLast()) {
                    holder.txtLast.setVisibility(View.VISIBLE);
                } else {
                    holder.txtLast.setVisibility(View.GONE);
                }
                holder.txtChg.setText(object.getChange());
                holder.txtChg.setTextColor(object.getChgColor());
                holder.txtChg.setBackgroundColor(object.getBackgroundColor());
                if (isChg()) {
                    holder.txtChg.setVisibility(View.VISIBLE);
                } else {
                    holder.txtChg.setVisibility(View.GONE);
                }
                holder.txtChgPercent.setText(object.getChangepercent());
                holder.txtChgPercent.setTextColor(object.getChgColor());
                holder.txtChgPercent.setBackgroundColor(object.getBackgroundColor());
                if (isChgpercent()) {
                    holder.txtChgPercent.setVisibility(View.VISIBLE);
                } else {
                    holder.txtChgPercent.setVisibility(View.GONE);
                }
                holder.txtHigh.setText(object.getHigh());
                holder.txtHigh.setTextColor(object.getChgColor());
                holder.txtHigh.setBackgroundColor(object.getBackgroundColor());
                if (isHigh()) {
                    holder.txtHigh.setVisibility(View.VISIBLE);
                } else {
                    holder.txtHigh.setVisibility(View.GONE);
                }
                holder.txtLow.setText(object.getLow());
                holder.txtLow.setTextColor(object.getChgColor());
                holder.txtLow.setBackgroundColor(object.getBackgroundColor());
                if (isLow()) {
                    holder.txtLow.setVisibility(View.VISIBLE);
                } else {
                    holder.txtLow.setVisibility(View.GONE);
                }
                holder.txtPrev.setText(object.getPrevious());
                holder.txtPrev.setTextColor(object.getChgColor());
                holder.txtPrev.setBackgroundColor(object.getBackgroundColor());
                if (isPrev()) {
                    holder.txtPrev.setVisibility(View.VISIBLE);
                } else {
                    holder.txtPrev.setVisibility(View.GONE);
                }
                // The three volume and value columns take getVolumeColor instead of getChgColor.
                holder.txtVlot.setText(object.getVlot());
                holder.txtVlot.setTextColor(object.getVolumeColor());
                holder.txtVlot.setBackgroundColor(object.getBackgroundColor());
                if (isVlot()) {
                    holder.txtVlot.setVisibility(View.VISIBLE);
                } else {
                    holder.txtVlot.setVisibility(View.GONE);
                }
                holder.txtVshares.setText(object.getVshares());
                holder.txtVshares.setTextColor(object.getVolumeColor());
                holder.txtVshares.setBackgroundColor(object.getBackgroundColor());
                if (isVshares()) {
                    holder.txtVshares.setVisibility(View.VISIBLE);
                } else {
                    holder.txtVshares.setVisibility(View.GONE);
                }
                holder.txtSval.setText(object.getStockvalue());
                holder.txtSval.setTextColor(object.getVolumeColor());
                holder.txtSval.setBackgroundColor(object.getBackgroundColor());
                if (isSval()) {
                    holder.txtSval.setVisibility(View.VISIBLE);
                } else {
                    holder.txtSval.setVisibility(View.GONE);
                }
                holder.txtGl.setText(object.getGlprice());
                holder.txtGl.setTextColor(object.getChgColor());
                holder.txtGl.setBackgroundColor(object.getBackgroundColor());
                if (isGl()) {
                    holder.txtGl.setVisibility(View.VISIBLE);
                } else {
                    holder.txtGl.setVisibility(View.GONE);
                }
            } else {
                // Hides the row's content while the row itself stays in the list. The holder's
                // other views keep whatever text and colours a previous item left in them.
                holder.llContent.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Turns every optional column off, which leaves only the code column on selected rows. Like
     * the setters, it does not trigger a redraw.
     */
    public void clearAll() {
        avg = false;
        last = false;
        chg = false;
        chgpercent = false;
        high = false;
        low = false;
        prev = false;
        vlot = false;
        vshares = false;
        sval = false;
        gl = false;
    }

    public boolean isAvg() {
        return avg;
    }

    public void setAvg(boolean avg) {
        this.avg = avg;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public boolean isChg() {
        return chg;
    }

    public void setChg(boolean chg) {
        this.chg = chg;
    }

    public boolean isChgpercent() {
        return chgpercent;
    }

    public void setChgpercent(boolean chgpercent) {
        this.chgpercent = chgpercent;
    }

    public boolean isHigh() {
        return high;
    }

    public void setHigh(boolean high) {
        this.high = high;
    }

    public boolean isLow() {
        return low;
    }

    public void setLow(boolean low) {
        this.low = low;
    }

    public boolean isPrev() {
        return prev;
    }

    public void setPrev(boolean prev) {
        this.prev = prev;
    }

    public boolean isVlot() {
        return vlot;
    }

    public void setVlot(boolean vlot) {
        this.vlot = vlot;
    }

    public boolean isVshares() {
        return vshares;
    }

    public void setVshares(boolean vshares) {
        this.vshares = vshares;
    }

    public boolean isSval() {
        return sval;
    }

    public void setSval(boolean sval) {
        this.sval = sval;
    }

    public boolean isGl() {
        return gl;
    }

    public void setGl(boolean gl) {
        this.gl = gl;
    }
}
