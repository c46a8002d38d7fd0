/*
 * Shows stock quotes as table rows in an Android list, with a visibility switch for each of
 * sixteen optional columns and a sort for most columns. Callers fill the backing list through
 * addObjects or addObject, and choose columns with the setters or clearAll. getView then inflates
 * or reuses a row, reaches its views through the nested holder, formats each number, and hides
 * each column whose flag is off. The sort methods reorder the same list in place and share one
 * direction flag, so each call of any sort reverses the direction the previous sort used.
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

public class PersonalQuoteAdapter extends BaseAdapter {

    /**
     * Used only to read the zebra row colours from resources in getView.
     */
    private Context context;
    /**
     * The backing list behind getCount, getItem and getView. It is created empty in the
     * constructor and never reassigned, and the sorts reorder it in place.
     */
    private List<PersonalQuote> objects;
    private LayoutInflater mInflater;
    /**
     * Whole-number format with thousands grouping: 1234567 displays as "1,234,567", and any
     * fraction is rounded away.
     */
    private DecimalFormat dfValue = new DecimalFormat("###,###,###,##0");
    /**
     * Two-decimal format with grouping, used for percent change and the foreign-value columns:
     * 1234.5 displays as "1,234.50".
     */
    private DecimalFormat dfPersen = new DecimalFormat("###,###,###,##0.00");
    /**
     * Sort direction shared by every sort method. It starts true, but each sort flips it before
     * sorting, so the very first sort of any column is descending.
     */
    private boolean asc = true;
    /**
     * Column visibility flags, all false by default. Until a setter turns one on, getView shows
     * only the code column, which has no flag.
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


    public PersonalQuoteAdapter(Context context) {
        this.context = context;
        objects = new ArrayList<>();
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
        // The position doubles as the ID, so IDs follow list order and change after any sort or
        // insert.
        return i;

    }

    /**
     * Appends to the rows already present instead of replacing them, then refreshes. To reload,
     * call clearObjects first.
     */
    public void addObjects(List<PersonalQuote> listObject) {
        if (objects != null)
            objects.addAll(listObject);
        notifyDataSetChanged();
    }

    /**
     * Inserts without notifying, so the list is not redrawn until a later addObjects, a sort, or
     * an explicit notifyDataSetChanged. An index outside 0..size throws IndexOutOfBoundsException.
     */
    public void addObject(int pos, PersonalQuote object) {
        objects.add(pos, object);
    }


    /**
     * Does not notify either. Pairing it with addObjects, which does notify, reloads the list in
     * one redraw.
     */
    public void clearObjects() {
        objects.clear();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Row recycling: a fresh row is inflated and its holder stored as the view's tag only when
        // the list has no view to reuse. Otherwise the holder is read back from the recycled
        // view's tag, so every row passed back in must have been created here.
        View mView = view;
        PersonalQuoteHolder holder;

        if (mView == null) {
            // Inflated with a null parent, so the layout params on the row's root element are not
            // resolved against the list.
            mView = mInflater.inflate(R.layout.list_item_stock_ranking, null);
            holder = new PersonalQuoteHolder(mView);
            mView.setTag(holder);
        } else {
            holder = (PersonalQuoteHolder) view.getTag();
        }
        PersonalQuote object = getItem(position);
        // A null entry skips all binding, which leaves a recycled row showing the values of
        // whatever quote it showed before.
        if (object != null) {
            // An unselected quote collapses its row content to GONE instead of being removed. It
            // still counts in getCount and keeps its position.
            if (object.isSelected()) {
                // Zebra striping by position: rows 0, 2, 4 get the first colour and odd rows the
                // second. The colour is stored on the quote, and every cell below reads it back.
                // After a sort, each quote's stored colour is recomputed from its new position
                // when its row is redrawn.
                if (position % 2 == 0) {
                    object.setBackgroundColor(context.getResources().getColor(R.color.defaultZebraBackground));
                } else {
                    object.setBackgroundColor(context.getResources().getColor(R.color.defaultZebraSecondBackground));
                }
                holder.llContent.setVisibility(View.VISIBLE);

                holder.txtCode.setText(object.getCode());
                holder.txtCode.setTextColor(object.getStockColor());
                holder.txtCode.setBackgroundColor(object.getBackgroundColor());

                // Each optional cell is always filled and coloured, and only its visibility
                // follows its flag. Toggling a flag therefore needs only a notifyDataSetChanged,
                // not new data.
                holder.txtLast.setText(dfValue.format(object.getLast()));
                holder.txtLast.setTextColor(object.getColor());
                holder.txtLast.setBackgroundColor(object.getBackgroundColor());
                if (isLast()) {
                    holder.txtLast.setVisibility(View.VISIBLE);
                } else {
                    holder.txtLast.setVisibility(View.GONE);
                }
                holder.txtChg.setText(dfValue.format(object.getChg()));
                holder.txtChg.setTextColor(object.getColor());
                holder.txtChg.setBackgroundColor(object.getBackgroundColor());
                if (isChg()) {
                    holder.txtChg.setVisibility(View.VISIBLE);
                } else {
                    holder.txtChg.setVisibility(View.GONE);
                }
                holder.txtChgPercent.setText(dfPersen.format(object.getChgPercent()));
                holder.txtChgPercent.setTextColor(object.getColor());
                holder.txtChgPercent.setBackgroundColor(object.getBackgroundColor());
                if (isPercentchg()) {
                    holder.txtChgPercent.setVisibility(View.VISIBLE);
                } else {
                    holder.txtChgPercent.setVisibility(View.GONE);
                }
                // Unlike its neighbours, previous close gets no text colour from the quote. It
                // keeps the colour set in the layout.
                holder.txtPrev.setText(dfValue.format(object.getPrev()));
                holder.txtPrev.setBackgroundColor(object.getBackgroundColor());
                if (isPrev()) {
                    holder.txtPrev.setVisibility(View.VISIBLE);
                } else {
                    holder.txtPrev.setVisibility(View.GONE);
                }
                holder.txtOpen.setText(dfValue.format(object.getOpen()));
                holder.txtOpen.setTextColor(object.getOpenColor());
                holder.txtOpen.setBackgroundColor(object.getBackgroundColor());
                if (isOpen()) {
                    holder.txtOpen.setVisibility(View.VISIBLE);
                } else {
                    holder.txtOpen.setVisibility(View.GONE);
                }
                holder.txtHigh.setText(dfValue.format(object.getHigh()));
                holder.txtHigh.setTextColor(object.getHighColor());
                holder.txtHigh.setBackgroundColor(object.getBackgroundColor());
                if (isHigh()) {
                    holder.txtHigh.setVisibility(View.VISIBLE);
                } else {
                    holder.txtHigh.setVisibility(View.GONE);
                }
                holder.txtLow.setText(dfValue.format(object.getLow()));
                holder.txtLow.setTextColor(object.getLowColor());
                holder.txtLow.setBackgroundColor(object.getBackgroundColor());
                if (isLow()) {
                    holder.txtLow.setVisibility(View.VISIBLE);
                } else {
                    holder.txtLow.setVisibility(View.GONE);
                }
                // Foreign buy value is divided by one billion and shown with two decimals and a
                // "B" suffix. If the getter returns a whole-number type, the division truncates
                // before formatting.
                holder.txtFbuy.setText(dfPersen.format(object.getForeignBuyValue() / 1000000000) + "B");
                holder.txtFbuy.setBackgroundColor(object.getBackgroundColor());
                if (isFbuy()) {
                    holder.txtFbuy.setVisibility(View.VISIBLE);
                } else {
                    holder.txtFbuy.setVisibility(View.GONE);
                }
                holder.txtFsell.setText(dfPersen.format(object.getForeignSellValue() / 1000000000) + "B");
                holder.txtFsell.setBackgroundColor(object.getBackgroundColor());
                if (isFsell()) {
                    holder.txtFsell.setVisibility(View.VISIBLE);
                } else {
                    holder.txtFsell.setVisibility(View.GONE);
                }
                // Net is buy minus sell, so it is negative when selling exceeds buying. For
                // example, buy 3,000,000,000 and sell 5,000,000,000 display as "-2.00B".
                holder.txtFnet.setText(dfPersen.format((object.getForeignBuyValue() - object.getForeignSellValue()) / 1000000000) + "B");
                holder.txtFnet.setBackgroundColor(object.getBackgroundColor());
                if (isFnet()) {
                    holder.txtFnet.setVisibility(View.VISIBLE);
                } else {
                    holder.txtFnet.setVisibility(View.GONE);
                }
                holder.txtVbuy.setText(dfValue.format(object.getForeignBuyVolume()));
                holder.txtVbuy.setBackgroundColor(object.getBackgroundColor());
                if (isVbuy()) {
                    holder.txtVbuy.setVisibility(View.VISIBLE);
                } else {
                    holder.txtVbuy.setVisibility(View.GONE);
                }
                holder.txtVsell.setText(dfValue.format(object.getForeignSellVolume()));
                holder.txtVsell.setBackgroundColor(object.getBackgroundColor());
                if (isVsell()) {
                    holder.txtVsell.setVisibility(View.VISIBLE);
                } else {
                    holder.txtVsell.setVisibility(View.GONE);
                }
                // Net foreign volume is buy minus sell, in whole units with no scaling.
                holder.txtVnet.setText(dfValue.format(object.getForeignBuyVolume() - object.getForeignSellVolume()));
                holder.txtVnet.setBackgroundColor(object.getBackgroundColor());
                if (isVnet()) {
                    holder.txtVnet.setVisibility(View.VISIBLE);
                } else {
                    holder.txtVnet.setVisibility(View.GONE);
                }
                holder.txtVolume.setText(dfValue.format(object.getVolume()));
                holder.txtVolume.setTextColor(object.getVolumeColor());
                holder.txtVolume.setBackgroundColor(object.getBackgroundColor());
                if (isVol()) {
                    holder.txtVolume.setVisibility(View.VISIBLE);
                } else {
                    holder.txtVolume.setVisibility(View.GONE);
                }
                // Total value is also scaled to billions, but it uses the whole-number format, so
                // no fraction of a billion is shown. This cell and the frequency cell below take
                // the volume colour instead of their own.
                holder.txtValue.setText(dfValue.format(object.getValue() / 1000000000) + "B");
                holder.txtValue.setTextColor(object.getVolumeColor());
                holder.txtValue.setBackgroundColor(object.getBackgroundColor());
                if (isVal()) {
                    holder.txtValue.setVisibility(View.VISIBLE);
                } else {
                    holder.txtValue.setVisibility(View.GONE);
                }
                holder.txtFreq.setText(dfValue.format(object.getFreq()));
                holder.txtFreq.setTextColor(object.getVolumeColor());
                holder.txtFreq.setBackgroundColor(object.getBackgroundColor());
                if (isFreq()) {
                    holder.txtFreq.setVisibility(View.VISIBLE);
                } else {
                    holder.txtFreq.setVisibility(View.GONE);
                }
            } else {
                holder.llContent.setVisibility(View.GONE);
            }
        }
        return mView;
    }


    /**
     * Holds one row's views so getView reaches them without repeated lookups. The fields are
     * package-private because the binding class assigns them directly.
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
            // Fills every @BindView field from the row view through the binding class. It throws
            // if the layout lacks any of the IDs.
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Hides all sixteen optional columns at once and leaves the code column showing. It does not
     * notify, so the caller must refresh the list.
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

    /**
     * Each setter only stores its flag. getView reads the flag on the next redraw, so call
     * notifyDataSetChanged after changing flags.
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

    public boolean isFnet() {
        return fnet;
    }

    public void setFnet(boolean fnet) {
        this.fnet = fnet;
    }

    /**
     * Flips the direction, then sorts in place by last price and refreshes. The comparator compares
     * the prices directly, so values less than 1 apart keep their order.
     */
    public void sortLast() {
        // Any exception from the sort is swallowed. By then the direction has already flipped, and
        // the list is not refreshed.
        try {
            asc = !asc;
            Collections.sort(objects, new Comparator<PersonalQuote>() {
                @Override
                public int compare(PersonalQuote quote, PersonalQuote t1) {
                    // The comparator reads asc on every comparison, but asc does not change during
                    // one sort. Descending swaps the arguments instead of negating the result.
                    if (asc) {
                        return Double.compare(quote.getLast(), t1.getLast());
                    } else {
                        return Double.compare(t1.getLast(), quote.getLast());
                    }
                }
            });
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * Orders by previous close. Because asc is shared, calling sortLast and then sortPrev on a
     * fresh adapter gives a descending sort followed by an ascending one.
     */
    public void sortPrev() {
        try {
            asc = !asc;
            Collections.sort(objects, new Comparator<PersonalQuote>() {
                @Override
                public int compare(PersonalQuote quote, PersonalQuote t1) {
                    if (asc) {
                        return Double.compare(quote.getPrev(), t1.getPrev());
                    } else {
                        return Double.compare(t1.getPrev(), quote.getPrev());
                    }
                }
            });
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * Orders by opening price with exact Double.compare, using the same flip-then-sort pattern.
     */
    public void sortOpen() {
        try {
            asc = !asc;
            Collections.sort(objects, new Comparator<PersonalQuote>() {
                @Override
                public int compare(PersonalQuote quote, PersonalQuote t1) {
                    if (asc) {
                        return Double.compare(quote.getOpen(), t1.getOpen());
                    } else {
                        return Double.compare(t1.getOpen(), quote.getOpen());
                    }
                }
            });
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * Orders by day high. A second consecutive call reverses the order, since asc flips again.
     */
    public void sortHigh() {
        try {
            asc = !asc;
            Collections.sort(objects, new Comparator<PersonalQuote>() {
                @Override
                public int compare(PersonalQuote quote, PersonalQuote t1) {
                    if (asc) {
                        return Double.compare(quote.getHigh(), t1.getHigh());
                    } else {
                        return Double.compare(t1.getHigh(), quote.getHigh());
                    }
                }
            });
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * Orders by day low, exactly like sortHigh.
     */
    public void sortLow() {
        try {
            asc = !asc;
            Collections.sort(objects, new Comparator<PersonalQuote>() {
                @Override
                public int compare(PersonalQuote quote, PersonalQuote t1) {
                    if (asc) {
                        return Double.compare(quote.getLow(), t1.getLow());
                    } else {
                        return Double.compare(t1.getLow(), quote.getLow());
                    }
                }
            });
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * The difference, cast to int, is the comparator result. For freq 120 against 95 it gives 25,
     * which is positive, so 120 sorts after 95 when ascending. If the getter returns fractions,
     * differences under 1 truncate to 0 and count as equal.
     */
    public void sortFreq() {
        try {
            asc = !asc;
            Collections.sort(objects, new Comparator<PersonalQuote>() {
                @Override
                public int compare(PersonalQuote quote, PersonalQuote t1) {
                    if (asc) {
                        return (int) (quote.getFreq() - t1.getFreq());
                    } else {
                        return (int) (t1.getFreq() - quote.getFreq());
                    }
                }
            });
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * Uses the same subtraction-and-cast ordering as sortFreq, applied to traded volume.
     */
    public void sortVolume() {
        try {
            asc = !asc;
            Collections.sort(objects, new Comparator<PersonalQuote>() {
                @Override
                public int compare(PersonalQuote quote, PersonalQuote t1) {
                    if (asc) {
                        return (int) (quote.getVolume() - t1.getVolume());
                    } else {
                        return (int) (t1.getVolume() - quote.getVolume());
                    }
                }
            });
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * Double.compare orders by exact value, so no truncation applies here.
     */
    public void sortValue() {
        try {
            asc = !asc;
            Collections.sort(objects, new Comparator<PersonalQuote>() {
                @Override
                public int compare(PersonalQuote quote, PersonalQuote t1) {
                    if (asc) {
                        return Double.compare(quote.getValue(), t1.getValue());
                    } else {
                        return Double.compare(t1.getValue(), quote.getValue());
                    }
                }
            });
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    public void sortChg() {
        try {
            asc = !asc;
            Collections.sort(objects, new Comparator<PersonalQuote>() {
                @Override
                public int compare(PersonalQuote quote, PersonalQuote t1) {
                    // scaled so fractional differences survive the int cast
                    if (asc) {
                        // For chg 0.5 against 0.25 this gives 500000 - 250000 = 250000, which is
                        // positive, so 0.5 sorts after 0.25 when ascending. Differences below one
                        // millionth cast to 0 and count as equal.
                        return (int) ((quote.getChg() * 1000000) - (t1.getChg() * 1000000));
                    } else {
                        return (int) ((t1.getChg() * 1000000) - (quote.getChg() * 1000000));
                    }
                }
            });
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * Uses the same millionfold scaling as sortChg. For 1.25 against 1.2 the result is 50000, so
     * 1.25 sorts after 1.2 when ascending.
     */
    public void sortPercentChg() {
        try {
            asc = !asc;
            Collections.sort(objects, new Comparator<PersonalQuote>() {
                @Override
                public int compare(PersonalQuote quote, PersonalQuote t1) {
                    if (asc) {
                        // Descending swaps the operands, giving -50000 for the same pair, so 1.25
                        // comes first.
                        return (int) ((quote.getChgPercent() * 1000000) - (t1.getChgPercent() * 1000000));
                    } else {
                        return (int) ((t1.getChgPercent() * 1000000) - (quote.getChgPercent() * 1000000));
                    }
                }
            });
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }
}
