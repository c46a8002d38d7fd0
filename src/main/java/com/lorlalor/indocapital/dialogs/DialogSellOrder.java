/*
 * Builds a sell-order form whose account and stock fields are filled by picking from DialogAccount
 * and DialogStock. onCreate looks up the views and sends their clicks to onClick, which opens the
 * pickers and keeps the regular/cash and day/session radio pairs to one checked button each. Each
 * picker reports back through a listener that writes the account id or stock code into the
 * matching field. Every picker is created anew on each open, so no earlier choice is kept in it.
 */
package com.lorlalor.indocapital.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.dialogs.listener.AccountListener;
import com.lorlalor.indocapital.dialogs.listener.OnReceivedDialogResponse;
import com.lorlalor.indocapital.models.Account;
import com.lorlalor.indocapital.models.Stock;

public class DialogSellOrder extends BaseDialog implements View.OnClickListener {

    private EditText fieldAccountId, fieldStockCode;
    private Button btnAllLot, btnExecute, btnClear, btnCheck;
    private RadioButton radioRegular, radioCash, radioDay, radioSession;
    private TextView txtMaxSell, txtStockValue, txtTransFee, txtReceivable;

    /**
     * Last picker opened; kept only so a second tap while it is showing does not open another.
     */
    private DialogStock mDialogStock;
    private DialogAccount mDialogAccount;

    public DialogSellOrder(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sell_order);

        fieldAccountId = (EditText) findViewById(R.id.field_account_id);
        fieldStockCode = (EditText) findViewById(R.id.field_stock_code);
        btnAllLot = (Button) findViewById(R.id.btn_all_lot);
        radioRegular = (RadioButton) findViewById(R.id.radio_regular);
        radioCash = (RadioButton) findViewById(R.id.radio_cash);
        radioDay= (RadioButton) findViewById(R.id.radio_day);
        radioSession = (RadioButton) findViewById(R.id.radio_session);
        txtMaxSell = (TextView) findViewById(R.id.txt_max_sell);
        txtStockValue = (TextView) findViewById(R.id.txt_stock_value);
        txtTransFee = (TextView) findViewById(R.id.txt_trans_fee);
        txtReceivable = (TextView) findViewById(R.id.txt_receivable);
        btnExecute = (Button) findViewById(R.id.btn_execute);
        btnClear = (Button) findViewById(R.id.btn_clear);
        btnCheck = (Button) findViewById(R.id.btn_check);


        // The two text fields react to taps, so their values come from the picker dialogs rather
        // than typing alone.
        fieldAccountId.setOnClickListener(this);
        fieldStockCode.setOnClickListener(this);
        btnAllLot.setOnClickListener(this);
        radioRegular.setOnClickListener(this);
        radioCash.setOnClickListener(this);
        radioDay.setOnClickListener(this);
        radioSession.setOnClickListener(this);
        btnExecute.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        btnCheck.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.field_account_id:
                showAccountDialog();
                break;
            case R.id.field_stock_code:
                showStockDialog();
                break;
            // Each case checks the tapped button and unchecks its partner, keeping one of regular
            // and cash, and one of day and session, checked.
            case R.id.radio_regular:
                radioRegular.setChecked(true);
                radioCash.setChecked(false);
                break;
            case R.id.radio_cash:
                radioRegular.setChecked(false);
                radioCash.setChecked(true);
                break;
            case R.id.radio_day:
                radioDay.setChecked(true);
                radioSession.setChecked(false);
                break;
            case R.id.radio_session:
                radioDay.setChecked(false);
                radioSession.setChecked(true);
                break;
        }
    }

    private void showAccountDialog() {
        // A new account picker is made only when none exists or the last one is no longer showing,
        // so repeated taps do not stack dialogs.
        if (mDialogAccount == null || !mDialogAccount.isShowing()) {
            mDialogAccount = new DialogAccount(context);
            mDialogAccount.setCanceledOnTouchOutside(false);
            // Clears the window background so only the dialog layout's own drawing is visible
            // around its content.
            mDialogAccount.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialogAccount.show();
            mDialogAccount.setAccountListener(new AccountListener() {
                @Override
                public void onSelectedItem(Account account) {
                    // The account id is written as text through String.valueOf.
                    fieldAccountId.setText(String.valueOf(account.getId()));
                }

                @Override
                public void onCancelDialog() {
                    // NOOP
                }
            });
        }
    }

    private void showStockDialog() {
        // Same guard as the account picker: no second stock dialog while one is showing.
        if (mDialogStock == null || !mDialogStock.isShowing()) {
            mDialogStock = new DialogStock(context);
            mDialogStock.setCanceledOnTouchOutside(false);
            mDialogStock.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialogStock.show();
            // Setting the listener after show still works, because DialogStock reads it only when
            // a row is tapped.
            mDialogStock.setOnReceivedDialogResponse(new OnReceivedDialogResponse() {
                @Override
                public void onSelectedItem(Object object) {
                    // DialogStock passes the Stock it read from its list, so this cast matches
                    // what it sends.
                    Stock stock = (Stock) object;
                    fieldStockCode.setText(stock.getCode());
                }

                @Override
                public void onCancelDialog() {
                    // NOOP
                }
            });
        }
    }
}
