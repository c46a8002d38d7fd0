/*
 * Shows a dialog with two lists, one of CompleteBook rows and one of CompleteBook1 rows, each fed
 * by its own adapter. Each list is filled from a fixed data builder when the layout is created.
 * The constructor stores the given stock watch entry and creates both adapters, so onCreate only
 * needs to look up the views, attach each adapter and add its rows. Thirteen text views are also
 * looked up by ID and kept as fields.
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
import com.lorlalor.indocapital.models.StockWatch;

import java.util.ArrayList;
import java.util.List;

public class DialogStockWatchDetail extends BaseDialog {
    private TextView txtLast, txtPrev, txtHigh, txtOpen;
    private TextView txtChg, txtLow, txtVol, txtVal;
    private TextView txtMcp, txtPer, txtPbv, txtRoe, txtRoa;
    /**
     * The entry passed to the constructor, kept for the dialog's lifetime.
     */
    private StockWatch item;
    /**
     * Two lists are shown at once, lv_top and lv_bottom, each paired with the adapter declared
     * next to it.
     */
    private ListView mListView, mListView1;
    private CompleteBookAdapter mAdapter;
    private CompleteBookAdapter1 mAdapter1;

    public DialogStockWatchDetail(Context context, StockWatch item) {
        super(context);
        // Keeps the context for the dialog; the same context creates both adapters.
        this.context = context;
        this.item = item;
        // Both adapters exist from construction, so onCreate can attach them before adding any
        // data.
        mAdapter = new CompleteBookAdapter(context);
        mAdapter1 = new CompleteBookAdapter1(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is removed before setContentView, which is the order Android requires for
        // window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_stock_watch_detail);

        // The layout must be set before these lookups, or findViewById returns null.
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

        // The top list gets the CompleteBook adapter with getData's rows, and the bottom list gets
        // the CompleteBook1 adapter with getData1's rows.
        mListView = (ListView) findViewById(R.id.lv_top);
        mListView.setAdapter(mAdapter);
        mAdapter.addObjects(getData());

        mListView1 = (ListView) findViewById(R.id.lv_bottom);
        mListView1.setAdapter(mAdapter1);
        mAdapter1.addObjects(getData1());
    }

    /**
     * Builds nineteen identical six-field rows on each call, and the top list shows all of them.
     */
    private List<CompleteBook> getData() {
        List<CompleteBook> list = new ArrayList<>();
        list.add(new CompleteBook("106", "189,165", "120", "129", "141,852", "190"));
        list.add(new CompleteBook("106", "189,165", "120", "129", "141,852", "190"));
        list.add(new CompleteBook("106", "189,165", "120", "129", "141,852", "190"));
        list.add(new CompleteBook("106", "189,165", "120", "129", "141,852", "190"));
        list.add(new CompleteBook("106", "189,165", "120", "129", "141,852", "190"));
        list.add(new CompleteBook("106", "189,165", "120", "129", "141,852", "190"));
        list.add(new CompleteBook("106", "189,165", "120", "129", "141,852", "190"));
        list.add(new CompleteBook("106", "189,165", "120", "129", "141,852", "190"));
        list.add(new CompleteBook("106", "189,165", "120", "129", "141,852", "190"));
        list.add(new CompleteBook("106", "189,165", "120", "129", "141,852", "190"));
        list.add(new CompleteBook("106", "189,165", "120", "129", "141,852", "190"));
        list.add(new CompleteBook("106", "189,165", "120", "129", "141,852", "190"));
        list.add(new CompleteBook("106", "189,165", "120", "129", "141,852", "190"));
        list.add(new CompleteBook("106", "189,165", "120", "129", "141,852", "190"));
        list.add(new CompleteBook("106", "189,165", "120", "129", "141,852", "190"));
        list.add(new CompleteBook("106", "189,165", "120", "129", "141,852", "190"));
        list.add(new CompleteBook("106", "189,165", "120", "129", "141,852", "190"));
        list.add(new CompleteBook("106", "189,165", "120", "129", "141,852", "190"));
        list.add(new CompleteBook("106", "189,165", "120", "129", "141,852", "190"));
        return list;
    }

    /**
     * Builds seven identical three-field rows for the bottom list, fresh on each call.
     */
    private List<CompleteBook1> getData1() {
        List<CompleteBook1> list = new ArrayList<>();
        list.add(new CompleteBook1("120", "459,189", "120"));
        list.add(new CompleteBook1("120", "459,189", "120"));
        list.add(new CompleteBook1("120", "459,189", "120"));
        list.add(new CompleteBook1("120", "459,189", "120"));
        list.add(new CompleteBook1("120", "459,189", "120"));
        list.add(new CompleteBook1("120", "459,189", "120"));
        list.add(new CompleteBook1("120", "459,189", "120"));
        return list;
    }
}
