/*
 * Shows the accounts held in the shared Information store and reports the one the user taps. The
 * adapter is created in the constructor and filled in onCreate from getData. getData copies each
 * socket-level Account's alt and name into a model Account. A tap on a non-null item goes to the
 * AccountListener, if one is set, and closes the dialog.
 */
package com.lorlalor.indocapital.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.adapters.AccountAdapter;
import com.lorlalor.indocapital.dialogs.listener.AccountListener;
import com.lorlalor.indocapital.models.Account;
import com.lorlalor.indocapital.socket.Information;

import java.util.ArrayList;
import java.util.List;

public class DialogAccount extends BaseDialog {

    private ListView mListView;
    private AccountAdapter mAdapter;

    private AccountListener listener;

    public DialogAccount(Context context) {
        super(context);

        this.context = context;
        mAdapter = new AccountAdapter(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window features once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_account);

        mListView = (ListView) findViewById(R.id.lv_account);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Account account = (Account) mListView.getItemAtPosition(position);

                // A null item is ignored and the dialog stays open.
                if (account != null) {
                    if (listener != null) {
                        listener.onSelectedItem(account);
                    }

                    // Closes even when no listener is set, so the choice is then lost.
                    dismiss();
                }
            }
        });

        mAdapter.addObjects(getData());
    }

    private List<Account> getData() {
        List<Account> data = new ArrayList<>();

        // Any exception while reading accountMap is swallowed, so the list holds only the accounts
        // copied before the failure, possibly none.
        try {
            for (com.lorlalor.indocapital.socket.Account account : Information.getInformation().accountMap.values()) {
                data.add(new Account(account.alt, account.name));
            }
        } catch (Exception e) {
        }

        return data;
    }

    /**
     * The listener is read only when an item is tapped, so it may be set after show().
     */
    public void setAccountListener(AccountListener listener) {
        this.listener = listener;
    }
}
