/*
 * Shows a list of stocks and passes the one the user taps to a DialogBuyListener. The adapter is
 * created in the constructor and filled in onCreate from getData. getData returns six Stock
 * entries built in the code rather than read from Information. A tap on a non-null item notifies
 * the listener, if set, and closes the dialog.
 */
package com.lorlalor.indocapital.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.adapters.DialogBuyStockAdapter;
import com.lorlalor.indocapital.dialogs.listener.DialogBuyListener;
import com.lorlalor.indocapital.models.Stock;

import java.util.ArrayList;
import java.util.List;

public class DialogBuyStock extends BaseDialog {

    private ListView mListView;
    private DialogBuyStockAdapter mAdapter;

    private DialogBuyListener listener;

    public DialogBuyStock(Context context) {
        super(context);

        this.context = context;
        mAdapter = new DialogBuyStockAdapter(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window features once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_buy_stock);

        mListView = (ListView) findViewById(R.id.lv_stock);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Stock stock = (Stock) mListView.getItemAtPosition(position);

                // A null item is ignored and the dialog stays open.
                if (stock != null) {
                    if (listener != null) {
                        listener.onSelectedItem(stock);
                    }

                    // Closes even when no listener is set.
                    dismiss();
                }
            }
        });

        mAdapter.addObjects(getData());
    }

    /**
     * Each call returns a new list with the same six entries in the same order.
     */
    private List<Stock> getData() {
        List<Stock> data = new ArrayList<>();

        data.add(new Stock("ABCD", "Testing"));
        data.add(new Stock("BCDA", "Testing"));
        data.add(new Stock("ABDD", "Testing"));
        data.add(new Stock("WEE", "Testing"));
        data.add(new Stock("SSS", "Testing"));
        data.add(new Stock("FFG", "Testing"));

        return data;
    }

    /**
     * The listener is read only when an item is tapped, so it may be set after show().
     */
    public void setDialogBuyListener(DialogBuyListener listener) {
        this.listener = listener;
    }
}
