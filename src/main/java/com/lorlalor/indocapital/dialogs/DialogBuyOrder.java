/*
 * Builds the buy-order form. The account and stock fields act as buttons: tapping one opens
 * DialogAccount or DialogStock, and that dialog's listener writes the chosen account id or stock
 * code back into the field. The regular/cash and day/session radio buttons are handled in onClick,
 * which checks the tapped option and unchecks its partner so that only one of each pair is on.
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
import com.lorlalor.indocapital.models.Order;
import com.lorlalor.indocapital.models.Stock;

public class DialogBuyOrder extends BaseDialog implements View.OnClickListener {

    /**
     * Kept so that a second tap while the picker is still open does not open another one.
     */
    private DialogAccount mDialogAccount;
    private DialogStock mDialogStock;

    private EditText fieldAccountId;
    private EditText fieldStockCode;
    private Button btnAllCash;
    private RadioButton radioRegular;
    private RadioButton radioCash;
    private RadioButton radioDay;
    private RadioButton radioSession;
    private TextView txtMaxBuy;
    private TextView txtStockValue;
    private TextView txtTransFee;
    private TextView txtPayable;
    private Button btnExecute;
    private Button btnClear;
    private Button btnCheck;

    private Order order;

    public DialogBuyOrder(Context context) {
        super(context);

        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_buy_order);

        fieldAccountId = (EditText) findViewById(R.id.field_account_id);
        fieldStockCode = (EditText) findViewById(R.id.field_stock_code);
        btnAllCash = (Button) findViewById(R.id.btn_all_cash);
        radioRegular = (RadioButton) findViewById(R.id.radio_regular);
        radioCash = (RadioButton) findViewById(R.id.radio_cash);
        radioDay = (RadioButton) findViewById(R.id.radio_day);
        radioSession = (RadioButton) findViewById(R.id.radio_session);
        txtMaxBuy = (TextView) findViewById(R.id.txt_max_buy);
        txtStockValue = (TextView) findViewById(R.id.txt_stock_value);
        txtTransFee = (TextView) findViewById(R.id.txt_trans_fee);
        txtPayable = (TextView) findViewById(R.id.txt_payable);
        btnExecute = (Button) findViewById(R.id.btn_execute);
        btnClear = (Button) findViewById(R.id.btn_clear);
        btnCheck = (Button) findViewById(R.id.btn_check);

        // The edit fields get click listeners, so tapping them opens a picker instead of just
        // starting to type.
        fieldAccountId.setOnClickListener(this);
        fieldStockCode.setOnClickListener(this);
        btnAllCash.setOnClickListener(this);
        radioRegular.setOnClickListener(this);
        radioCash.setOnClickListener(this);
        radioDay.setOnClickListener(this);
        radioSession.setOnClickListener(this);
        btnExecute.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        btnCheck.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.field_account_id:
                showAccountDialog();
                break;

            case R.id.field_stock_code:
                showStockDialog();
                break;

            // Setting both buttons by hand keeps regular and cash exclusive whatever grouping the
            // layout uses.
            case R.id.radio_regular:
                radioRegular.setChecked(true);
                radioCash.setChecked(false);
                break;

            case R.id.radio_cash:
                radioRegular.setChecked(false);
                radioCash.setChecked(true);
                break;

            // Day and session are kept exclusive the same way.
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
        // A new picker is made when none exists yet or the last one has closed; a closed instance
        // is never shown again.
        if (mDialogAccount == null || !mDialogAccount.isShowing()) {
            mDialogAccount = new DialogAccount(context);
            mDialogAccount.setCanceledOnTouchOutside(false);
            // A transparent window background lets the picker's own layout supply the visible
            // frame.
            mDialogAccount.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialogAccount.show();
            // Set after show(), which works because DialogAccount reads its listener only when an
            // item is tapped.
            mDialogAccount.setAccountListener(new AccountListener() {
                @Override
                public void onSelectedItem(Account account) {
                    // The account id is turned into text for the field.
                    fieldAccountId.setText(String.valueOf(account.getId()));
                }

                @Override
                public void onCancelDialog() {

                }
            });
        }
    }

    private void showStockDialog() {
        // Same rule as the account picker: only one stock picker is open at a time.
        if (mDialogStock == null || !mDialogStock.isShowing()) {
            mDialogStock = new DialogStock(context);
            mDialogStock.setCanceledOnTouchOutside(false);
            mDialogStock.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialogStock.show();
            mDialogStock.setOnReceivedDialogResponse(new OnReceivedDialogResponse() {
                @Override
                public void onSelectedItem(Object object) {
                    // Casts the returned object to Stock and keeps only its code.
                    Stock stock = (Stock) object;
                    fieldStockCode.setText(stock.getCode());
                }

                @Override
                public void onCancelDialog() {

                }
            });
        }
    }

    public void setOrder(Order order) {
        this.order = order;
    }

}
