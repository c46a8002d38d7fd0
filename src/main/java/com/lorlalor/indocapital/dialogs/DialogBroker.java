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
import com.lorlalor.indocapital.adapters.DialogBrokerAdapter;
import com.lorlalor.indocapital.dialogs.listener.OnReceivedDialogResponse;
import com.lorlalor.indocapital.models.Broker;
import com.lorlalor.indocapital.socket.Information;

import java.util.ArrayList;
import java.util.List;

public class DialogBroker extends BaseDialog {

    private EditText fieldSearch;
    private ListView mListView;
    private DialogBrokerAdapter mAdapter;

    private OnReceivedDialogResponse onReceivedDialogResponse;

    public DialogBroker(Context context) {
        super(context);

        this.context = context;
        mAdapter = new DialogBrokerAdapter(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_broker);

        fieldSearch = (EditText) findViewById(R.id.field_search);
        fieldSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clearing first makes each keystroke replace the list instead of adding to it.
                mAdapter.clearObjects();
                // An empty search box brings back the full list.
                if (charSequence.length() == 0) {
                    mAdapter.addObjects(getData());
                } else {
                    List<Broker> list = new ArrayList<>();
                    // getData() builds a new list from brokerMap on every call, including each
                    // step of this loop.
                    for(int j = 0; j < getData().size(); j++) {
                        // Matches on the code only, with both sides lower-cased, so typing "ab"
                        // keeps the codes "AB" and "XAB" but not a broker whose name alone
                        // contains it.
                        if(getData().get(j).getCode().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            list.add(getData().get(j));
                        }
                    }

                    mAdapter.addObjects(list);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mListView = (ListView) findViewById(R.id.lv_broker);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Broker broker = (Broker) mListView.getItemAtPosition(position);

                // A null item is ignored and the dialog stays open.
                if (broker != null) {
                    if (onReceivedDialogResponse != null) {
                        onReceivedDialogResponse.onSelectedItem(broker);
                    }

                    // Closes even when no listener is set.
                    dismiss();
                }
            }
        });

        mAdapter.addObjects(getData());
    }

    private List<Broker> getData() {
        List<Broker> data = new ArrayList<>();

        // No try/catch here, unlike the account list, so a failure reading brokerMap reaches the
        // caller.
        for (com.lorlalor.indocapital.socket.Broker broker : Information.getInformation().brokerMap.values()) {
            data.add(new Broker(broker.brokerCode, broker.brokerName));
        }

        return data;
    }

    /**
     * The listener is read only when an item is tapped, so it may be set after show().
     */
    public void setOnReceivedDialogResponse(OnReceivedDialogResponse dialogResponse) {
        this.onReceivedDialogResponse = dialogResponse;
    }

}
