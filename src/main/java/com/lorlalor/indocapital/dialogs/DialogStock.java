/*
 * Shows a searchable list of stocks built from the shared Information stock map and reports the
 * one tapped. onCreate attaches the search watcher, builds DialogStockAdapter from getData and
 * wires item clicks. A click passes the Stock to OnReceivedDialogResponse if one is set and closes
 * the dialog. The watcher uses mAdapter only when text changes, after onCreate has assigned it.
 */
package com.lorlalor.indocapital.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.adapters.DialogStockAdapter;
import com.lorlalor.indocapital.dialogs.listener.OnReceivedDialogResponse;
import com.lorlalor.indocapital.models.Stock;
import com.lorlalor.indocapital.socket.Information;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DialogStock extends BaseDialog {

    private EditText fieldSearch;
    private ListView mListView;
    private DialogStockAdapter mAdapter;

    private OnReceivedDialogResponse onReceivedDialogResponse;

    public DialogStock(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_stock);

        fieldSearch = (EditText) findViewById(R.id.field_search);
        fieldSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When an edit removes more characters than it adds, as in deleting "c" from
                // "abc", resetData is called before the shorter query is filtered.
                if (count < before) {
                    mAdapter.resetData();
                }
                mAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mAdapter = new DialogStockAdapter(context, getData());
        mListView = (ListView) findViewById(R.id.lv_stock);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition asks the adapter, so the position maps to the row shown in the
                // filtered list.
                Stock object = (Stock) mListView.getItemAtPosition(position);
                if (object != null) {
                    if (onReceivedDialogResponse != null)
                        onReceivedDialogResponse.onSelectedItem(object);
                    dismiss();
                }
            }
        });
    }

    /**
     * Forces the soft keyboard open for the search field; any failure is printed and ignored.
     */
    private void showKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInputFromWindow(fieldSearch.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
            fieldSearch.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each socket Stock's code and name into a model Stock, in the order the map's values()
     * gives them; an empty map gives an empty list.
     */
    private List<Stock> getData() {
        List<Stock> list = new ArrayList<>();
        Stock item;
        Collection<com.lorlalor.indocapital.socket.Stock> values = Information.getInformation().stocksMap.values();
        for (com.lorlalor.indocapital.socket.Stock value : values) {
            item = new Stock(value.stockCode, value.stockName);
            list.add(item);
        }
        return list;
    }

    /**
     * Without a listener a tapped stock just closes the dialog.
     */
    public void setOnReceivedDialogResponse(OnReceivedDialogResponse listener) {
        this.onReceivedDialogResponse = listener;
    }
}
