/*
 * Adapts a list of PersonalQuote rows to an Android list view, showing for each selected quote a
 * code plus up to sixteen numeric columns whose visibility comes from per-column flags. Callers
 * fill the list with addObjects or addObject and turn columns on with the setters; every flag
 * starts off, and clearAll turns them all off again. The list view then calls getView, which
 * reuses row views through PersonalQuoteHolder and formats every column. The sort methods reorder
 * the same list in place and share one direction flag that flips on every call. Only addObjects
 * and the sort methods call notifyDataSetChanged themselves.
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

public class CurrencyAdapter extends BaseAdapter {
    /**
     * Backing list for getCount, getItem and getView. It is created empty in the constructor and
     * sorted in place by the sort methods, so a quote's position changes after a sort.
     */
    private List<PersonalQuote> objects;
    private Context context;

    /**
     * Column visibility flags, one per numeric column, each read by getView to choose VISIBLE or
     * GONE. They default to false, so no numeric column shows until its setter is called with
     * true.
     */
    private boolean last;
    private boolean prev;
    private boolean chg;
    private boolean percentchg;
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
    private LayoutInflater mInflater;

    /**
     * Two decimals, at least one integer digit and grouping every three digits. For example,
     * 1234567.891 formats as 1,234,567.89 and 0.5 as 0.50. Separator symbols follow the default
     * locale.
     */
    private DecimalFormat dfValue = new DecimalFormat("###,###,###,##0.00");
    /**
     * Same pattern as dfValue. It is used for the change percentage and the billions-scaled
     * foreign columns.
     */
    private DecimalFormat dfPersen = new DecimalFormat("###,###,###,##0.00");

    /**
     * The context is kept for the zebra color lookups in getView and must supply a layout
     * inflater.
     */
    public CurrencyAdapter(Context context) {
        this.context = context;
        this.objects = new ArrayList<>();
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.objects.size();
    }

    @Override
    public PersonalQuote getItem(int position) {
        return this.objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so a quote's id changes whenever the list is sorted or an
        // item is inserted before it.
        return position;
    }

    /**
     * Appends after the existing quotes and refreshes the view. A null list makes ArrayList.addAll
     * throw NullPointerException.
     */
    public void addObjects(List<PersonalQuote> quoteList) {
        if (this.objects != null) {
            this.objects.addAll(quoteList);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Inserts at pposition and shifts later quotes down. pposition must be from 0 to getCount(),
     * or ArrayList throws IndexOutOfBoundsException. Nothing is notified here, so the insert shows
     * only after a later notifyDataSetChanged.
     */
    public void addObject(int pposition, PersonalQuote quote) {
        this.objects.add(pposition, quote);
    }

    /**
     * Empties the list without notifying, so the view keeps its old rows until a later notify, for
     * example from addObjects.
     */
    public void clearObjects() {
        this.objects.clear();

    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        // A recycled row already carries its holder as the tag, set when it was first inflated, so
        // the view lookups are not repeated for it.
        View v = convertView;
        PersonalQuoteHolder aqh;
        if (v == null) {
            // Inflated without a parent, so the layout params on the root of list_item_currency
            // are not applied against the list.
            v = mInflater.inflate(R.layout.list_item_currency, null);
            aqh = new PersonalQuoteHolder(v);
            v.setTag(aqh);
        } else {
            aqh = (PersonalQuoteHolder) v.getTag();
        }

        // getItem throws for a position outside the list. A null quote leaves the row untouched,
        // which for a recycled view means the previous quote's content.
        PersonalQuote quote = getItem(position);
        if (quote != null) {
            if (quote.isSelected()) {
                // Zebra striping by position: even rows such as 0 and 2 get
                // defaultZebraBackground, and odd rows get defaultZebraSecondBackground. The color
                // is stored in the quote and then read back for every column below, so after a
                // sort the stored color follows the quote's new position on its next getView.
                if (position%2==0)
                    quote.setBackgroundColor(context.getResources().getColor(R.color.defaultZebraBackground));
                else
                    quote.setBackgroundColor(context.getResources().getColor(R.color.defaultZebraSecondBackground));

                // Set visible explicitly because a recycled row may come from an unselected quote
                // whose content was hidden.
                aqh.llContent.setVisibility(View.VISIBLE);
                aqh.txtCode.setText(quote.getCode());
                // The code takes getStockColor. Last, change and percent change share getColor,
                // while open, high and low each have their own color getter.
                aqh.txtCode.setTextColor(quote.getStockColor());
                aqh.txtCode.setBackgroundColor(quote.getBackgroundColor());

                aqh.txtLast.setText(dfValue.format(quote.getLast()));
                aqh.txtLast.setTextColor(quote.getColor());
                aqh.txtLast.setBackgroundColor(quote.getBackgroundColor());
                // Every column follows this pattern: text, colors, then VISIBLE or GONE from its
                // flag. Visibility is set on every call because a recycled row keeps the state of
                // the quote it last showed.
                if (isLast())
                    aqh.txtLast.setVisibility(View.VISIBLE);
                else
                    aqh.txtLast.setVisibility(View.GONE);

                aqh.txtChg.setText(dfValue.format(quote.getChg()));
                aqh.txtChg.setTextColor(quote.getColor());
                aqh.txtChg.setBackgroundColor(quote.getBackgroundColor());
                if (isChg())
                    aqh.txtChg.setVisibility(View.VISIBLE);
                else
                    aqh.txtChg.setVisibility(View.GONE);

                aqh.txtChgPercent.setText(dfPersen.format(quote.getChgPercent()));
                aqh.txtChgPercent.setTextColor(quote.getColor());
                aqh.txtChgPercent.setBackgroundColor(quote.getBackgroundColor());
                if (isPercentchg())
                    aqh.txtChgPercent.setVisibility(View.VISIBLE);
                else
                    aqh.txtChgPercent.setVisibility(View.GONE);

                // Prev and the six foreign columns below set no text color, so they keep whatever
                // color the view already had.
                aqh.txtPrev.setText(dfValue.format(quote.getPrev()));
                aqh.txtPrev.setBackgroundColor(quote.getBackgroundColor());
                if (isPrev())
                    aqh.txtPrev.setVisibility(View.VISIBLE);
                else
                    aqh.txtPrev.setVisibility(View.GONE);

                aqh.txtOpen.setText(dfValue.format(quote.getOpen()));
                aqh.txtOpen.setTextColor(quote.getOpenColor());
                aqh.txtOpen.setBackgroundColor(quote.getBackgroundColor());
                if (isOpen())
                    aqh.txtOpen.setVisibility(View.VISIBLE);
                else
                    aqh.txtOpen.setVisibility(View.GONE);

                aqh.txtHigh.setText(dfValue.format(quote.getHigh()));
                aqh.txtHigh.setTextColor(quote.getHighColor());
                aqh.txtHigh.setBackgroundColor(quote.getBackgroundColor());
                if (isHigh())
                    aqh.txtHigh.setVisibility(View.VISIBLE);
                else
                    aqh.txtHigh.setVisibility(View.GONE);

                aqh.txtLow.setText(dfValue.format(quote.getLow()));
                aqh.txtLow.setTextColor(quote.getLowColor());
                aqh.txtLow.setBackgroundColor(quote.getBackgroundColor());
                if (isLow())
                    aqh.txtLow.setVisibility(View.VISIBLE);
                else
                    aqh.txtLow.setVisibility(View.GONE);


                // Foreign values are divided by one billion and suffixed with B; for example,
                // 3,000,000,000 shows as 3.00B.
                aqh.txtFbuy.setText(dfPersen.format(quote.getForeignBuyValue() / 1000000000) + "B");
                aqh.txtFbuy.setBackgroundColor(quote.getBackgroundColor());
                if (isFbuy())
                    aqh.txtFbuy.setVisibility(View.VISIBLE);
                else
                    aqh.txtFbuy.setVisibility(View.GONE);

                aqh.txtFsell.setText(dfPersen.format(quote.getForeignSellValue() / 1000000000) + "B");
                aqh.txtFsell.setBackgroundColor(quote.getBackgroundColor());
                if (isFsell())
                    aqh.txtFsell.setVisibility(View.VISIBLE);
                else
                    aqh.txtFsell.setVisibility(View.GONE);

                // Net is buy minus sell before scaling, so a larger sell gives a negative figure:
                // buy 1,000,000,000 and sell 4,000,000,000 show as -3.00B.
                aqh.txtFnet.setText(dfPersen.format((quote.getForeignBuyValue() - quote.getForeignSellValue()) / 1000000000) + "B");
                aqh.txtFnet.setBackgroundColor(quote.getBackgroundColor());
                if (isFnet())
                    aqh.txtFnet.setVisibility(View.VISIBLE);
                else
                    aqh.txtFnet.setVisibility(View.GONE);

                aqh.txtVbuy.setText(dfValue.format(quote.getForeignBuyVolume()));
                aqh.txtVbuy.setBackgroundColor(quote.getBackgroundColor());
                if (isVbuy())
                    aqh.txtVbuy.setVisibility(View.VISIBLE);
                else
                    aqh.txtVbuy.setVisibility(View.GONE);

                aqh.txtVsell.setText(dfValue.format(quote.getForeignSellVolume()));
                aqh.txtVsell.setBackgroundColor(quote.getBackgroundColor());
                if (isVsell())
                    aqh.txtVsell.setVisibility(View.VISIBLE);
                else
                    aqh.txtVsell.setVisibility(View.GONE);

                aqh.txtVnet.setText(dfValue.format(quote.getForeignBuyVolume() - quote.getForeignSellVolume()));
                aqh.txtVnet.setBackgroundColor(quote.getBackgroundColor());
                if (isVnet())
                    aqh.txtVnet.setVisibility(View.VISIBLE);
                else
                    aqh.txtVnet.setVisibility(View.GONE);


                // Volume, value and frequency all take their text color from getVolumeColor.
                aqh.txtVolume.setText(dfValue.format(quote.getVolume()));
                aqh.txtVolume.setTextColor(quote.getVolumeColor());
                aqh.txtVolume.setBackgroundColor(quote.getBackgroundColor());
                if (isVol())
                    aqh.txtVolume.setVisibility(View.VISIBLE);
                else
                    aqh.txtVolume.setVisibility(View.GONE);

                // Value is scaled to billions like the foreign columns, but it is formatted with
                // dfValue, which has the same pattern.
                aqh.txtValue.setText(dfValue.format(quote.getValue() / 1000000000) + "B");
                aqh.txtValue.setTextColor(quote.getVolumeColor());
                aqh.txtValue.setBackgroundColor(quote.getBackgroundColor());
                if (isVal())
                    aqh.txtValue.setVisibility(View.VISIBLE);
                else
                    aqh.txtValue.setVisibility(View.GONE);

                aqh.txtFreq.setText(dfValue.format(quote.getFreq()));
                aqh.txtFreq.setTextColor(quote.getVolumeColor());
                aqh.txtFreq.setBackgroundColor(quote.getBackgroundColor());
                if (isFreq())
                    aqh.txtFreq.setVisibility(View.VISIBLE);
                else
                    aqh.txtFreq.setVisibility(View.GONE);
            } else {
                // Only the container is hidden, so the child texts keep their old values. They are
                // rewritten when the row is next bound to a selected quote, and the VISIBLE call
                // above restores the container.
                aqh.llContent.setVisibility(View.GONE);
            }
        }

        return v;
    }

    /**
     * Holds one row's views so getView can refill a recycled row. ButterKnife.bind fills each
     * annotated field from the row by id, so the inflated layout must contain every listed id.
     */
    static class PersonalQuoteHolder {
        @BindView(R.id.ll_content)
        LinearLayout llContent;
        @BindView(R.id.txt_code)
        TextView txtCode;
        @BindView(R.id.txt_last)
        TextView txtLast;
        @BindView(R.id.txt_chg)
        TextView txtChg;
        @BindView(R.id.txt_chgpercent)
        TextView txtChgPercent;
        @BindView(R.id.txt_prev)
        TextView txtPrev;
        @BindView(R.id.txt_open)
        TextView txtOpen;
        @BindView(R.id.txt_high)
        TextView txtHigh;
        @BindView(R.id.txt_low)
        TextView txtLow;
        @BindView(R.id.txt_fbuy)
        TextView txtFbuy;
        @BindView(R.id.txt_fsell)
        TextView txtFsell;
        @BindView(R.id.txt_fnet)
        TextView txtFnet;
        @BindView(R.id.txt_vbuy)
        TextView txtVbuy;
        @BindView(R.id.txt_vsell)
        TextView txtVsell;
        @BindView(R.id.txt_vnet)
        TextView txtVnet;
        @BindView(R.id.txt_vol)
        TextView txtVolume;
        @BindView(R.id.txt_val)
        TextView txtValue;
        @BindView(R.id.txt_freq)
        TextView txtFreq;

        public PersonalQuoteHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }



    /**
     * Turns every column flag off. It does not notify, so rows already drawn change only when
     * getView runs again.
     */
    public void clearAll() {
        this.last = false;
        this.chg = false;
        this.percentchg = false;
        this.prev = false;
        this.open = false;
        this.high = false;
        this.low = false;
        this.fbuy = false;
        this.fsell = false;
        this.fnet = false;
        this.vbuy = false;
        this.vsell = false;
        this.vnet = false;
        this.vol = false;
        this.val = false;
        this.freq = false;
    }

    public boolean isLast() {
        return last;
    }

    /**
     * Each setter only stores its flag. The change reaches the screen on the next getView, which
     * no setter triggers.
     */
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

    /**
     * Direction shared by every sort method, each of which flips it first. The first sort after
     * construction therefore runs with false and orders descending. Switching columns continues
     * the alternation: sortLast then sortPrev gives descending by last, then ascending by prev.
     */
    private boolean asc = true;

    public boolean isFnet() {
        return fnet;
    }

    public void setFnet(boolean fnet) {
        this.fnet = fnet;
    }

    /**
     * Sorts the list in place by last price and refreshes. Collections.sort is stable, so quotes
     * with equal prices keep their current relative order.
     */
    public void sortLast() {
        try {
            // Flipped before sorting, so if the sort throws, the direction has still changed even
            // though the list is not refreshed.
            asc = !asc;
            Collections.sort(objects, new Comparator<PersonalQuote>() {
                // The first argument is named o2. With asc true the first is compared against the
                // second, which gives ascending order.
                public int compare(PersonalQuote o2, PersonalQuote o1) {
                    // With asc false the arguments are swapped, which gives descending order.
                    // Double.compare ranks NaN above every other value and -0.0 below 0.0.
                    if (asc) {
                        return Double.compare(o2.getLast(), o1.getLast());
                    }
                    else
                        return Double.compare(o1.getLast(), o2.getLast());
                }
            });
            // Reached only if the sort completes; the empty catch below drops any exception and
            // skips this refresh.
            notifyDataSetChanged();
        }catch (Exception e){}

    }

    public void sortPrev() {
        try {
            asc = !asc;
            Collections.sort(objects, new Comparator<PersonalQuote>() {
                public int compare(PersonalQuote o2, PersonalQuote o1) {
                    if (asc) {
                        return Double.compare(o2.getPrev(), o1.getPrev());
                    }
                    else
                        return Double.compare(o1.getPrev(), o2.getPrev());
                }
            });
            notifyDataSetChanged();
        }catch (Exception e){}

    }

    public void sortOpen() {
        try {
            asc = !asc;
            Collections.sort(objects, new Comparator<PersonalQuote>() {
                public int compare(PersonalQuote o2, PersonalQuote o1) {
                    if (asc) {
                        return Double.compare(o2.getOpen(), o1.getOpen());
                    }
                    else
                        return Double.compare(o1.getOpen(), o2.getOpen());
                }
            });
            notifyDataSetChanged();
        }catch (Exception e){}

    }

    public void sortHigh() {
        try {
            asc = !asc;
            Collections.sort(objects, new Comparator<PersonalQuote>() {
                public int compare(PersonalQuote o2, PersonalQuote o1) {
                    if (asc) {
                        return Double.compare(o2.getHigh(), o1.getHigh());
                    }
                    else
                        return Double.compare(o1.getHigh(), o2.getHigh());
                }
            });
            notifyDataSetChanged();
        }catch (Exception e){}

    }

    public void sortLow() {
        try {
            asc = !asc;
            Collections.sort(objects, new Comparator<PersonalQuote>() {
                public int compare(PersonalQuote o2, PersonalQuote o1) {
                    if (asc) {
                        return Double.compare(o2.getLow(), o1.getLow());
                    }
                    else
                        return Double.compare(o1.getLow(), o2.getLow());
                }
            });
            notifyDataSetChanged();
        }catch (Exception e){}

    }


    /**
     * Orders by the frequency difference cast to int, whose sign decides the order. For example,
     * 120 against 80 gives 40, so with asc true the 120 quote goes after the 80 one.
     */
    public void sortFreq() {
        try {
            asc = !asc;
            Collections.sort(objects, new Comparator<PersonalQuote>() {
                public int compare(PersonalQuote o2, PersonalQuote o1) {
                    if (asc) {
                        return (int)(o2.getFreq() - o1.getFreq());
                    }
                    else
                        return (int)(o1.getFreq() - o2.getFreq());
                }
            });
            notifyDataSetChanged();
        }catch (Exception e){}

    }


    /**
     * Same toggle and int-cast difference as sortFreq, keyed on volume.
     */
    public void sortVolume() {
        try {
            asc = !asc;
            Collections.sort(objects, new Comparator<PersonalQuote>() {
                public int compare(PersonalQuote o2, PersonalQuote o1) {
                    if (asc) {
                        return (int)(o2.getVolume() - o1.getVolume());
                    }
                    else
                        return (int)(o1.getVolume() - o2.getVolume());
                }
            });
            notifyDataSetChanged();
        }catch (Exception e){}

    }



    /**
     * Keyed on the raw value, not the billions figure shown by getView.
     */
    public void sortValue() {
        try {
            asc = !asc;
            Collections.sort(objects, new Comparator<PersonalQuote>() {
                public int compare(PersonalQuote o2, PersonalQuote o1) {
                    if (asc) {
                        return (int)(o2.getValue() - o1.getValue());
                    }
                    else
                        return (int)(o1.getValue() - o2.getValue());
                }
            });
            notifyDataSetChanged();
        }catch (Exception e){}

    }


    public void sortChg() {
        try {
            asc = !asc;
            Collections.sort(objects, new Comparator<PersonalQuote>() {
                public int compare(PersonalQuote o2, PersonalQuote o1) {
                    // scaled so fractional differences survive the int cast
                    if (asc) {
                        // A change of 0.25 against 0.1 gives 250000 - 100000 = 150000, which is
                        // positive, so with asc true the 0.25 quote goes after the 0.1 one.
                        return (int)(1000000*o2.getChg() - 1000000*o1.getChg());
                    }
                    else
                        return (int)(1000000*o1.getChg() - 1000000*o2.getChg());
                }
            });
            notifyDataSetChanged();
        }catch (Exception e){}

    }


    /**
     * Same scaled comparison applied to the change percentage; for example, 1.5 against -0.75
     * gives 1500000 - (-750000) = 2250000.
     */
    public void sortPercentChg() {
        try {
            asc = !asc;
            Collections.sort(objects, new Comparator<PersonalQuote>() {
                public int compare(PersonalQuote o2, PersonalQuote o1) {
                    if (asc) {
                        return (int)(1000000*o2.getChgPercent() - 1000000*o1.getChgPercent());
                    }
                    else
                        return (int)(1000000*o1.getChgPercent() - 1000000*o2.getChgPercent());
                }
            });
            notifyDataSetChanged();
        }catch (Exception e){}

    }

}
