/*
 * Shows a searchable list of stock watch entries in a dialog and reports the tapped entry to a
 * listener before closing. The entries come from getData, which builds a fresh list of fixed
 * entries on every call, and both the initial fill and each search rebuild use it. Typing filters
 * by stock code, case-insensitively, by clearing the adapter and adding the matches.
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
import com.lorlalor.indocapital.adapters.DialogStockWatchAdapter;
import com.lorlalor.indocapital.dialogs.listener.StockWatchListener;
import com.lorlalor.indocapital.models.StockWatch;

import java.util.ArrayList;
import java.util.List;

public class DialogStockWatch extends BaseDialog {
    private EditText fieldSearch;
    private ListView mListView;
    private DialogStockWatchAdapter mAdapter;
    private StockWatchListener listener;

    public DialogStockWatch(Context context) {
        super(context);
        this.context = context;
        // The adapter is created before onCreate so the list view can take it when the layout is
        // set up.
        mAdapter = new DialogStockWatchAdapter(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_stock);

        fieldSearch = (EditText) findViewById(R.id.field_search);
        fieldSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing first makes each keystroke show only the matches for the current text,
                // and an empty box shows every entry again.
                mAdapter.clearObjects();
                if(s.length() == 0) {
                    mAdapter.addObjects(getData());
                } else {
                    List<StockWatch> filtered = new ArrayList<StockWatch>();
                    // getData is called on each pass and for each match, and every call yields new
                    // objects, so the filtered rows are not the same instances that were shown
                    // before.
                    for(int i = 0; i < getData().size(); i++) {
                        if(getData().get(i).getCode().toLowerCase().contains(s.toString().toLowerCase())) {
                            filtered.add(getData().get(i));
                        }
                    }

                    mAdapter.addObjects(filtered);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mListView = (ListView) findViewById(R.id.lv_stock);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the list view at the tapped position, which reflects the
                // filtered contents rather than the full list.
                StockWatch sw = (StockWatch) mListView.getItemAtPosition(position);

                if(sw != null) {
                    if(listener != null)
                        listener.onSelectedItem(sw);
                    // The dialog closes after any non-null pick, whether or not a listener is set.
                    DialogStockWatch.this.dismiss();
                }
            }
        });
        mAdapter.addObjects(getData());
    }

    /**
     * Builds eleven identical entries anew on each call; nothing is cached between calls.
     */
    private List<StockWatch> getData() {
        List<StockWatch> list = new ArrayList<>();
        list.add(new StockWatch("ABBA", "Astra Agro Lestari Tbk.", "2,930", "-125", "'2,92%"));
        list.add(new StockWatch("ABBA", "Astra Agro Lestari Tbk.", "2,930", "-125", "'2,92%"));
        list.add(new StockWatch("ABBA", "Astra Agro Lestari Tbk.", "2,930", "-125", "'2,92%"));
        list.add(new StockWatch("ABBA", "Astra Agro Lestari Tbk.", "2,930", "-125", "'2,92%"));
        list.add(new StockWatch("ABBA", "Astra Agro Lestari Tbk.", "2,930", "-125", "'2,92%"));
        list.add(new StockWatch("ABBA", "Astra Agro Lestari Tbk.", "2,930", "-125", "'2,92%"));
        list.add(new StockWatch("ABBA", "Astra Agro Lestari Tbk.", "2,930", "-125", "'2,92%"));
        list.add(new StockWatch("ABBA", "Astra Agro Lestari Tbk.", "2,930", "-125", "'2,92%"));
        list.add(new StockWatch("ABBA", "Astra Agro Lestari Tbk.", "2,930", "-125", "'2,92%"));
        list.add(new StockWatch("ABBA", "Astra Agro Lestari Tbk.", "2,930", "-125", "'2,92%"));
        list.add(new StockWatch("ABBA", "Astra Agro Lestari Tbk.", "2,930", "-125", "'2,92%"));
        return list;
    }

    /**
     * Must be set before a row is tapped, or the selection is not delivered.
     */
    public void setStockWatchListener(StockWatchListener listener) {
        this.listener = listener;
    }
}
