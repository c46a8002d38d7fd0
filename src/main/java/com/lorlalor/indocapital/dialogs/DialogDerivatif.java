/*
 * Shows a searchable list of the stocks in the shared `Information` `derivatifStocksMap` and
 * reports the one the user taps. `onCreate` copies the map into model `Stock` objects through
 * `getData` and hands them to a `DialogStockAdapter`. Each edit in the search field runs the
 * adapter's filter with the full query text. A tap passes the chosen `Stock` to the listener, if
 * one is set, and closes the dialog. The listener is read at tap time, so it can be set before or
 * after the dialog is shown.
 */
package com.lorlalor.indocapital.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.adapters.DialogStockAdapter;
import com.lorlalor.indocapital.dialogs.listener.OnReceivedDialogResponse;
import com.lorlalor.indocapital.models.Stock;
import com.lorlalor.indocapital.socket.Information;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DialogDerivatif extends BaseDialog {

    private EditText fieldSearch;
    private ListView mListView;
    private DialogStockAdapter mAdapter;

    private OnReceivedDialogResponse onReceivedDialogResponse;

    public DialogDerivatif(Context context) {
        super(context);

        // Kept in the context field from `BaseDialog`, which `onCreate` later uses to build the
        // adapter.
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_stock);

        fieldSearch = findViewById(R.id.field_search);
        fieldSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // `count < before` means fewer characters were inserted than replaced, as when
                // deleting. In that case `resetData` runs before the query is filtered again, e.g.
                // going from "BBCA" back to "BB".
                if (count < before) {
                    mAdapter.resetData();
                }

                mAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The adapter is built after the watcher is attached; this is fine because the watcher
        // first runs on the user's first edit, after `onCreate` returns.
        mAdapter = new DialogStockAdapter(context, getData());
        mListView = findViewById(R.id.lv_stock);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Stock item = (Stock) mListView.getItemAtPosition(position);
                // A `null` row does nothing, and the dialog stays open.
                if (item != null) {
                    if (onReceivedDialogResponse != null) {
                        onReceivedDialogResponse.onSelectedItem(item);
                    }

                    // Closes after any non-null pick, even when no listener was registered.
                    dismiss();
                }
            }
        });
    }

    /**
     * Walks the map entries with raw types and casts each value to the socket `Stock`, keeping
     * only its code and name. List order follows the map's iteration order, and an empty map gives
     * an empty list. A value of any other type throws `ClassCastException` from inside `onCreate`.
     */
    private List<Stock> getData() {
        List<Stock> items = new ArrayList<>();

        Set mapSet = Information.getInformation().derivatifStocksMap.entrySet();
        Iterator mapIterator = mapSet.iterator();
        while (mapIterator.hasNext()){
            Map.Entry mapEntry = (Map.Entry) mapIterator.next();
            com.lorlalor.indocapital.socket.Stock value = (com.lorlalor.indocapital.socket.Stock) mapEntry.getValue();

            items.add(new Stock(value.stockCode, value.stockName));
        }

        return items;
    }

    public void setOnReceivedDialogResponse(OnReceivedDialogResponse onReceivedDialogResponse) {
        this.onReceivedDialogResponse = onReceivedDialogResponse;
    }
}
