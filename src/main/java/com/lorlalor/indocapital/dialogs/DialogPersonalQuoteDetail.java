/*
 * Detail dialog for one `PersonalQuote`, with price, volume and value fields plus two lists: order
 * book above and trade book below. `onCreate` only finds the views and attaches the adapters,
 * starting each with an empty list. Values are pushed in from outside through the `set*` methods
 * and the two adapter getters. The change figure is derived from `lastPrice` and `prevPrice`,
 * which the setters store. Each setter catches every exception and drops it. For example,
 * `setLast` called before `onCreate` still stores `lastPrice`, then fails silently on the missing
 * view.
 */
package com.lorlalor.indocapital.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.adapters.CompleteBookAdapter;
import com.lorlalor.indocapital.adapters.CompleteBookAdapter1;
import com.lorlalor.indocapital.models.CompleteBook;
import com.lorlalor.indocapital.models.CompleteBook1;
import com.lorlalor.indocapital.models.PersonalQuote;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DialogPersonalQuoteDetail extends BaseDialog {

    private TextView txtName;

    private TextView txtLast;
    private TextView txtPrev;
    private TextView txtHigh;
    private TextView txtOpen;
    private TextView txtChg;
    private TextView txtLow;
    private TextView txtVol;
    private TextView txtVal;
    private TextView txtMcp;
    private TextView txtPer;
    private TextView txtPbv;
    private TextView txtRoe;
    private TextView txtRoa;

    private CompleteBookAdapter mAdapter;
    private ListView mListView;
    private CompleteBookAdapter1 mAdapter1;
    private ListView mListView1;

    /**
     * Both start empty and are only handed to the adapters in `onCreate`; rows are added through
     * the adapters the getters return.
     */
    private List<CompleteBook> orderBookList = new ArrayList<>();
    private List<CompleteBook1> tradeBookList = new ArrayList<>();

    /**
     * `dfValue` rounds to a whole number with grouping, e.g. 12345.6 gives "12,346". `dfPersen`
     * keeps two decimals, e.g. 5 gives "5.00".
     */
    private DecimalFormat dfValue = new DecimalFormat("###,###,###,##0");
    private DecimalFormat dfPersen = new DecimalFormat("###,###,###,##0.00");

    private PersonalQuote item;

    /**
     * 0 means no previous price is known yet, and `setLast` then skips the change figure.
     */
    private double prevPrice = 0;
    private double lastPrice = 0;

    public DialogPersonalQuoteDetail(Context context, PersonalQuote item) {
        super(context);

        this.context = context;
        this.item = item;

        // The adapters are built in the constructor, so the getters return them even before the
        // dialog is shown.
        mAdapter = new CompleteBookAdapter(context);
        mAdapter1 = new CompleteBookAdapter1(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_stock_watch_detail);

        txtName = (TextView) findViewById(R.id.txt_name);

        txtLast = (TextView) findViewById(R.id.txt_last);
        txtPrev = (TextView) findViewById(R.id.txt_prev);
        txtHigh = (TextView) findViewById(R.id.txt_high);
        txtOpen = (TextView) findViewById(R.id.txt_open);
        txtChg = (TextView) findViewById(R.id.txt_chg);
        txtLow = (TextView) findViewById(R.id.txt_low);
        txtVol = (TextView) findViewById(R.id.txt_vol);
        txtVal = (TextView) findViewById(R.id.txt_val);
        txtMcp = (TextView) findViewById(R.id.txt_mcp);

        txtPer = (TextView) findViewById(R.id.txt_per);
        txtPbv = (TextView) findViewById(R.id.txt_pbv);
        txtRoe = (TextView) findViewById(R.id.txt_roe);
        txtRoa = (TextView) findViewById(R.id.txt_roa);

        mListView = (ListView) findViewById(R.id.lv_top);
        mListView.setAdapter(mAdapter);
        mAdapter.addObjects(getOrderBookData());
        mListView1 = (ListView) findViewById(R.id.lv_bottom);
        mListView1.setAdapter(mAdapter1);
        mAdapter1.addObjects(getTradeBookData());
    }

    public CompleteBookAdapter getOrderBookAdapter() {
        return mAdapter;
    }

    private List<CompleteBook> getOrderBookData() {
        return orderBookList;
    }

    public CompleteBookAdapter1 getTradeBookAdapter() {
        return mAdapter1;
    }

    private List<CompleteBook1> getTradeBookData() {
        return tradeBookList;
    }

    /**
     * Returns `null` when `item` is `null` or `getCode` throws.
     */
    public String getStockCode() {
        String code = null;
        try {
            code = item.getCode();
        } catch (Exception e) {

        }
        return code;
    }

    /**
     * Change is `last - prev`, and percent is `change * 100 / prev`. For example, prev 1000 and
     * last 1050 show "50 (5.00%)". The change text takes the same color as the last price.
     */
    public void setLast(double value, int color) {
        try {
            lastPrice = value;
            txtLast.setText(dfValue.format(value));
            txtLast.setTextColor(color);

            // The check prevents dividing by zero. A later `setPrev` does not refresh the change;
            // it only updates on the next `setLast`.
            if (prevPrice > 0) {
                double chg = lastPrice - prevPrice;
                double per = (chg * 100) / prevPrice;
                txtChg.setText(dfValue.format(chg) + " (" + dfPersen.format(per) + "%)");
                txtChg.setTextColor(color);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Only stores and shows the value; call it before `setLast` so the change figure can be
     * computed.
     */
    public void setPrev(double value) {
        try {
            prevPrice = value;
            txtPrev.setText(dfValue.format(value));
        } catch (Exception e) {

        }
    }

    public void setOpen(double value, int color) {
        try {
            txtOpen.setText(dfValue.format(value));
            txtOpen.setTextColor(color);
        } catch (Exception e) {

        }
    }

    public void setHigh(double value, int color) {
        try {
            txtHigh.setText(dfValue.format(value));
            txtHigh.setTextColor(color);
        } catch (Exception e) {

        }
    }

    public void setLow(double value, int color) {
        try {
            txtLow.setText(dfValue.format(value));
            txtLow.setTextColor(color);
        } catch (Exception e) {

        }
    }

    public void setVolume(double value) {
        try {
            txtVol.setText(dfValue.format(value));
        } catch (Exception e) {

        }
    }

    public void setValue(double value) {
        try {
            // The value is shown as passed, with " M" appended; no scaling is done here.
            // `setMarketCap` appends " B" the same way.
            txtVal.setText(dfValue.format(value) + " M");
        } catch (Exception e) {

        }
    }

    public void setMarketCap(double value) {
        try {
            txtMcp.setText(dfValue.format(value) + " B");
        } catch (Exception e) {

        }
    }

    public void setName(String value, int color) {
        try {
            txtName.setText(value);
            txtName.setTextColor(color);
        } catch (Exception e) {

        }
    }
}
