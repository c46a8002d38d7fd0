/*
 * Feeds a list view of index quotes. Rows are inflated from list_item_indices, and each row caches
 * a PersonalQuoteHolder in the view's tag. Rows are filled from PersonalQuote objects kept in an
 * in-memory list. Sixteen boolean flags decide which numeric columns each row shows; callers set
 * them through the setters or reset them with clearAll. getView reads the flags on every bind, so
 * a change appears when the list is next redrawn. The sort methods reorder the same list in place
 * and share one direction flag, which every sort toggles before it sorts. Only quotes marked
 * selected have their content filled and shown.
 */
package com.lorlalor.indocapital.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.models.PersonalQuote;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IndicesAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<PersonalQuote> objects;
    private Context context;
    /**
     * Whole-number format with grouping: 1234567.0 becomes 1,234,567, with separators taken from
     * the default locale. It is used for prices, volumes, frequency and total value.
     */
    private DecimalFormat dfValue = new DecimalFormat("###,###,###,##0");
    /**
     * Two-decimal grouped format, used for the changes and the foreign billions figures; 0.5
     * becomes 0.50.
     */
    private DecimalFormat dfPersen = new DecimalFormat("###,###,###,##0.00");
    /**
     * Column visibility flags. All start false, so until a setter runs, getView hides every
     * numeric column.
     */
    private boolean last;
    private boolean chg;
    private boolean percentchg;
    private boolean prev;
    private boolean open;
    private boolean high;
    private boolean low;
    private boolean fbuy;
    private boolean fsell;
    private boolean fnet;
    private boolean vbuy;
    private boolean vsell;
    private boolean vnet;
    private boolean vol;
    private boolean val;
    private boolean freq;
    /**
     * Shared sort direction. Each sort flips it before sorting, so the first sort of any column
     * runs descending (true becomes false). Switching columns continues the alternation instead of
     * restarting it: after sortLast, a call to sortPrev sorts ascending.
     */
    private boolean asc = true;

    public IndicesAdapter(Context context) {
        this.context = context;
        objects = new ArrayList<>();
        // The inflater is fetched once from the context and reused for every new row.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public PersonalQuote getItem(int i) {
        return objects.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow the list order and change when a sort or
        // an insert moves rows.
        return i;
    }

    /**
     * Appends after the existing rows and then refreshes the view.
     */
    public void addObjects(List<PersonalQuote> objects) {
        if (this.objects != null) {
            this.objects.addAll(objects);
        }
        notifyDataSetChanged();
    }

    /**
     * Inserts at position i and shifts later rows down. No refresh is issued here, so the row
     * appears on the next notifyDataSetChanged, such as the one that addObjects or a sort issues.
     */
    public void addObject(int i, PersonalQuote object) {
        this.objects.add(i, object);
    }

    /**
     * Empties the list without refreshing; the rows disappear on the next notifyDataSetChanged.
     */
    public void clearObjects() {
        objects.clear();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PersonalQuoteHolder holder;
        // A row is inflated and its holder built only when no recycled view is offered; otherwise
        // the holder stored in the tag is reused. Because of this, each bind resets every widget
        // it uses, since a recycled row may still show an earlier quote.
        if (view == null) {
            view = mInflater.inflate(R.layout.list_item_indices, null);
            holder = new PersonalQuoteHolder(view);
            view.setTag(holder);
        } else {
            holder = (PersonalQuoteHolder) view.getTag();
        }
        PersonalQuote object = getItem(i);
        // For a null item the row is returned untouched, so a recycled view keeps whatever it
        // showed before.
        if (object == null){
            return view;
        }
        // The stripe colour is chosen from the row's current position and written onto the quote
        // itself, and every cell below reads it back. After a sort, each quote gets the colour of
        // its new position on the next bind.
        if (object.isSelected()) {
            if (i % 2 == 0) {
                object.setBackgroundColor(context.getResources().getColor(R.color.defaultZebraBackground));
            } else {
                object.setBackgroundColor(context.getResources().getColor(R.color.defaultZebraSecondBackground));
            }
            // Made visible again because this recycled view may last have been bound to an
            // unselected quote, which hides it.
            holder.llContent.setVisibility(View.VISIBLE);
            holder.txtCode.setText(object.getCode());
            holder.txtCode.setTextColor(object.getStockColor());
            // Last, change and percent change share the quote's main colour. Open, high and low
            // each use their own colour, while volume, value and frequency share the volume
            // colour.
            holder.txtLast.setText(dfValue.format(object.getLast()));
            holder.txtLast.setTextColor(object.getColor());
            holder.txtLast.setBackgroundColor(object.getBackgroundColor());
            // GONE rather than INVISIBLE, so a hidden column takes no width and the remaining
            // columns close up.
            if (isLast()) holder.txtLast.setVisibility(View.VISIBLE);
            else holder.txtLast.setVisibility(View.GONE);

            holder.txtChg.setText(dfPersen.format(object.getChg()));
            holder.txtChg.setTextColor(object.getColor());
            holder.txtChg.setBackgroundColor(object.getBackgroundColor());
            if (isChg()) holder.txtChg.setVisibility(View.VISIBLE);
            else holder.txtChg.setVisibility(View.GONE);

            holder.txtChgPercent.setText(dfPersen.format(object.getChgPercent()));
            holder.txtChgPercent.setTextColor(object.getColor());
            holder.txtChgPercent.setBackgroundColor(object.getBackgroundColor());
            if (isPercentchg()) holder.txtChgPercent.setVisibility(View.VISIBLE);
            else holder.txtChgPercent.setVisibility(View.GONE);

            // No text colour is set on the previous-close cell, so it keeps the colour from the
            // layout.
            holder.txtPrev.setText(dfValue.format(object.getPrev()));
            holder.txtPrev.setBackgroundColor(object.getBackgroundColor());
            if (isPrev()) holder.txtPrev.setVisibility(View.VISIBLE);
            else holder.txtPrev.setVisibility(View.GONE);

            holder.txtOpen.setText(dfValue.format(object.getOpen()));
            holder.txtOpen.setTextColor(object.getOpenColor());
            holder.txtOpen.setBackgroundColor(object.getBackgroundColor());
            if (isOpen()) holder.txtOpen.setVisibility(View.VISIBLE);
            else holder.txtOpen.setVisibility(View.GONE);

            holder.txtHigh.setText(dfValue.format(object.getHigh()));
            holder.txtHigh.setTextColor(object.getHighColor());
            holder.txtHigh.setBackgroundColor(object.getBackgroundColor());
            if (isHigh()) holder.txtHigh.setVisibility(View.VISIBLE);
            else holder.txtHigh.setVisibility(View.GONE);

            holder.txtLow.setText(dfValue.format(object.getLow()));
            holder.txtLow.setTextColor(object.getLowColor());
            holder.txtLow.setBackgroundColor(object.getBackgroundColor());
            if (isLow()) holder.txtLow.setVisibility(View.VISIBLE);
            else holder.txtLow.setVisibility(View.GONE);

            // foreign values are shown in billions
            holder.txtFbuy.setText(dfPersen.format(object.getForeignBuyValue() / 1E9) + "B");
            holder.txtFbuy.setBackgroundColor(object.getBackgroundColor());
            if (isFbuy()) holder.txtFbuy.setVisibility(View.VISIBLE);
            else holder.txtFbuy.setVisibility(View.GONE);

            holder.txtFsell.setText(dfPersen.format(object.getForeignSellValue() / 1E9) + "B");
            holder.txtFsell.setBackgroundColor(object.getBackgroundColor());
            if (isFsell()) holder.txtFsell.setVisibility(View.VISIBLE);
            else holder.txtFsell.setVisibility(View.GONE);

            // Net foreign value is buy minus sell before scaling. Buy 5,000,000,000 and sell
            // 2,000,000,000 give 3.00B, and a day with more selling shows a leading minus.
            holder.txtFnet.setText(dfPersen.format((object.getForeignBuyValue() - object.getForeignSellValue()) / 1E9) + "B");
            holder.txtFnet.setBackgroundColor(object.getBackgroundColor());
            if (isFnet()) holder.txtFnet.setVisibility(View.VISIBLE);
            else holder.txtFnet.setVisibility(View.GONE);

            holder.txtVbuy.setText(dfValue.format(object.getForeignBuyVolume()));
            holder.txtVbuy.setBackgroundColor(object.getBackgroundColor());
            if (isVbuy()) holder.txtVbuy.setVisibility(View.VISIBLE);
            else holder.txtVbuy.setVisibility(View.GONE);

            holder.txtVsell.setText(dfValue.format(object.getForeignSellVolume()));
            holder.txtVsell.setBackgroundColor(object.getBackgroundColor());
            if (isVsell()) holder.txtVsell.setVisibility(View.VISIBLE);
            else holder.txtVsell.setVisibility(View.GONE);

            // Net foreign volume is buy volume minus sell volume, unscaled, shown as a grouped
            // whole number.
            holder.txtVnet.setText(dfValue.format(object.getForeignBuyVolume() - object.getForeignSellVolume()));
            holder.txtVnet.setBackgroundColor(object.getBackgroundColor());
            if (isVnet()) holder.txtVnet.setVisibility(View.VISIBLE);
            else holder.txtVnet.setVisibility(View.GONE);

            holder.txtVolume.setText(dfValue.format(object.getVolume()));
            holder.txtVolume.setTextColor(object.getVolumeColor());
            holder.txtVolume.setBackgroundColor(object.getBackgroundColor());
            if (isVol()) holder.txtVolume.setVisibility(View.VISIBLE);
            else holder.txtVolume.setVisibility(View.GONE);

            // Unlike the foreign values, total value is scaled to billions but uses the
            // whole-number format, so 3,400,000,000 shows as 3B and the decimals are dropped.
            holder.txtValue.setText(dfValue.format(object.getValue() / 1E9) + "B");
            holder.txtValue.setTextColor(object.getVolumeColor());
            holder.txtValue.setBackgroundColor(object.getBackgroundColor());
            if (isVal()) holder.txtValue.setVisibility(View.VISIBLE);
            else holder.txtValue.setVisibility(View.GONE);

            holder.txtFreq.setText(dfValue.format(object.getFreq()));
            holder.txtFreq.setTextColor(object.getVolumeColor());
            holder.txtFreq.setBackgroundColor(object.getBackgroundColor());
            if (isFreq()) holder.txtFreq.setVisibility(View.VISIBLE);
            else holder.txtFreq.setVisibility(View.GONE);
        } else {
            // Only the content layout is hidden; none of the cells are rewritten for an unselected
            // quote.
            holder.llContent.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Resets every column flag to hidden. It issues no refresh, so rows change on the next redraw.
     */
    public void clearAll() {
        last = false;
        chg = false;
        percentchg = false;
        prev = false;
        open = false;
        high = false;
        low = false;
        fbuy = false;
        fsell = false;
        fnet = false;
        vbuy = false;
        vsell = false;
        vnet = false;
        vol = false;
        val = false;
        freq = false;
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

    public boolean isPercentchg() {
        return percentchg;
    }

    public void setPercentchg(boolean percentchg) {
        this.percentchg = percentchg;
    }

    public boolean isPrev() {
        return prev;
    }

    public void setPrev(boolean prev) {
        this.prev = prev;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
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

    public boolean isFbuy() {
        return fbuy;
    }

    public void setFbuy(boolean fbuy) {
        this.fbuy = fbuy;
    }

    public boolean isFsell() {
        return fsell;
    }

    public void setFsell(boolean fsell) {
        this.fsell = fsell;
    }

    public boolean isVbuy() {
        return vbuy;
    }

    public void setVbuy(boolean vbuy) {
        this.vbuy = vbuy;
    }

    public boolean isVsell() {
        return vsell;
    }

    public void setVsell(boolean vsell) {
        this.vsell = vsell;
    }

    public boolean isVnet() {
        return vnet;
    }

    public void setVnet(boolean vnet) {
        this.vnet = vnet;
    }

    public boolean isVol() {
        return vol;
    }

    public void setVol(boolean vol) {
        this.vol = vol;
    }

    public boolean isVal() {
        return val;
    }

    public void setVal(boolean val) {
        this.val = val;
    }

    public boolean isFreq() {
        return freq;
    }

    public void setFreq(boolean freq) {
        this.freq = freq;
    }

    public boolean isFnet() {
        return fnet;
    }

    public void setFnet(boolean fnet) {
        this.fnet = fnet;
    }

    /**
     * Prices are compared exactly, so fractional gaps still order the rows.
     * Collections.sort is stable, so equal prices keep their previous relative order.
     */
    public void sortLast() {
        try {
            asc = !asc;
            Collections.sort(objects, new Comparator<PersonalQuote>() {
                public int compare(PersonalQuote product1, PersonalQuote product2) {
                    // compare reads asc after the toggle above, so it always uses the new
                    // direction. Double.compare orders by numeric value, placing -0.0 before 0.0
                    // and NaN after every other value.
                    if (asc)
                        return Double.compare(product1.getLast(), product2.getLast());
                    else
                        return Double.compare(product2.getLast(), product1.getLast());
                }
            });
            // Runs when the sort completed; the catch refreshes a list that a failed sort left
            // partly reordered.
            notifyDataSetChanged();
        } catch (Exception ex) {
            notifyDataSetChanged();
        }
    }

    /**
     * Uses the same toggle-then-sort pattern as sortLast, here on the previous close. A failure is
     * caught without a refresh.
     */
    public void sortPrev() {
        try {
            asc = !asc;
            Collections.sort(objects, new Comparator<PersonalQuote>() {
                public int compare(PersonalQuote product1, PersonalQuote product2) {
                    if (asc)
                        return Double.compare(product1.getPrev(), product2.getPrev());
                    else
                        return Double.compare(product2.getPrev(), product1.getPrev());
                }
            });
            notifyDataSetChanged();
        } catch (Exception ex) {

        }
    }

    public void sortOpen() {
        try {
            asc = !asc;
            Collections.sort(objects, new Comparator<PersonalQuote>() {
                public int compare(PersonalQuote product1, PersonalQuote product2) {
                    if (asc)
                        return Double.compare(product1.getOpen(), product2.getOpen());
                    else
                        return Double.compare(product2.getOpen(), product1.getOpen());
                }
            });
            notifyDataSetChanged();
        } catch (Exception ex) {

        }
    }

    public void sortHigh() {
        try {
            asc = !asc;
            Collections.sort(objects, new Comparator<PersonalQuote>() {
                public int compare(PersonalQuote product1, PersonalQuote product2) {
                    if (asc)
                        return Double.compare(product1.getHigh(), product2.getHigh());
                    else
                        return Double.compare(product2.getHigh(), product1.getHigh());
                }
            });
            notifyDataSetChanged();
        } catch (Exception ex) {
        }
    }

    public void sortLow() {
        try {
            asc = !asc;
            Collections.sort(objects, new Comparator<PersonalQuote>() {
                public int compare(PersonalQuote product1, PersonalQuote product2) {
                    if (asc)
                        return Double.compare(product1.getLow(), product2.getLow());
                    else
                        return Double.compare(product2.getLow(), product1.getLow());
                }
            });
            notifyDataSetChanged();
        } catch (Exception ex) {

        }
    }

    public void sortFreq() {
        try {
            asc = !asc;
            Collections.sort(objects, new Comparator<PersonalQuote>() {
                public int compare(PersonalQuote product1, PersonalQuote product2) {
                    // The difference is cast to int, and its sign decides the order. For example,
                    // frequencies 120 and 45 give 75, so the first quote sorts after the second
                    // when ascending.
                    if (asc)
                        return (int) (product1.getFreq() - product2.getFreq());
                    else
                        return (int) (product2.getFreq() - product1.getFreq());
                }
            });
            notifyDataSetChanged();
        } catch (Exception ex) {

        }
    }

    public void sortVolume() {
        try {
            asc = !asc;
            Collections.sort(objects, new Comparator<PersonalQuote>() {
                public int compare(PersonalQuote product1, PersonalQuote product2) {
                    // Volumes are ordered the same way, by the sign of their difference cast to
                    // int.
                    if (asc)
                        return (int) (product1.getVolume() - product2.getVolume());
                    else
                        return (int) (product2.getVolume() - product1.getVolume());
                }
            });
            notifyDataSetChanged();
        } catch (Exception ex) {

        }
    }

    public void sortValue() {
        try {
            asc = !asc;
            Collections.sort(objects, new Comparator<PersonalQuote>() {
                public int compare(PersonalQuote product1, PersonalQuote product2) {
                    // Total values are also ordered by the sign of their difference cast to int.
                    if (asc)
                        return (int) (product1.getValue() - product2.getValue());
                    else
                        return (int) (product2.getValue() - product1.getValue());
                }
            });
            notifyDataSetChanged();
        } catch (Exception ex) {

        }
    }

    public void sortChg() {
        try {
            asc = !asc;
            Collections.sort(objects, new Comparator<PersonalQuote>() {
                public int compare(PersonalQuote product1, PersonalQuote product2) {
                    // scaled so fractional differences survive the int cast
                    if (asc)
                        return (int) (product1.getChg() * 1E6 - product2.getChg() * 1E6);
                    else
                        return (int) (product2.getChg() * 1E6 - product1.getChg() * 1E6);
                }
            });
            notifyDataSetChanged();
        } catch (Exception ex) {

        }
    }

    public void sortPercentChg() {
        try {
            asc = !asc;
            Collections.sort(objects, new Comparator<PersonalQuote>() {
                public int compare(PersonalQuote product1, PersonalQuote product2) {
                    // Percent change is scaled by 1E6, as in sortChg. Values 1.25 and 1.20 give
                    // 1,250,000 minus 1,200,000 = 50,000, so the first sorts after the second when
                    // ascending.
                    if (asc)
                        return (int) (product1.getChgPercent() * 1E6 - product2.getChgPercent() * 1E6);
                    else
                        return (int) (product2.getChgPercent() * 1E6 - product1.getChgPercent() * 1E6);
                }
            });
            notifyDataSetChanged();
        } catch (Exception ex) {

        }
    }

    /**
     * Caches the row's widgets so getView does not search the view hierarchy on each bind. Its
     * field names must match the generated binding class that fills and clears them.
     */
    static class PersonalQuoteHolder {
        @BindView(R.id.ll_content) LinearLayout llContent;
        @BindView(R.id.txt_code) TextView txtCode;
        @BindView(R.id.txt_last) TextView txtLast;
        @BindView(R.id.txt_chg) TextView txtChg;
        @BindView(R.id.txt_chgpercent) TextView txtChgPercent;
        @BindView(R.id.txt_prev) TextView txtPrev;
        @BindView(R.id.txt_open) TextView txtOpen;
        @BindView(R.id.txt_high) TextView txtHigh;
        @BindView(R.id.txt_low) TextView txtLow;
        @BindView(R.id.txt_fbuy) TextView txtFbuy;
        @BindView(R.id.txt_fsell) TextView txtFsell;
        @BindView(R.id.txt_fnet) TextView txtFnet;
        @BindView(R.id.txt_vbuy) TextView txtVbuy;
        @BindView(R.id.txt_vsell) TextView txtVsell;
        @BindView(R.id.txt_vnet) TextView txtVnet;
        @BindView(R.id.txt_vol) TextView txtVolume;
        @BindView(R.id.txt_val) TextView txtValue;
        @BindView(R.id.txt_freq) TextView txtFreq;
        /**
         * ButterKnife.bind finds the generated binding class for this holder and runs its
         * constructor. So once this constructor returns, every field is set; if a widget is
         * missing, binding fails instead.
         */
        public PersonalQuoteHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
