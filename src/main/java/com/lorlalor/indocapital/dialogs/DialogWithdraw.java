/*
 * Lets the user confirm and send a withdrawal for one existing order, then reports the server's
 * answer. setOrder stores the order and copies its fields into the form. The execute button opens
 * a confirmation; OK shows a blocking progress dialog and asks MarketInfoThread to send the
 * withdraw request with this dialog as the receiving screen. Replies arrive through
 * receivedPacket, which passes only withdraw packets on. The posted handler then shows the status
 * text, closes the progress dialog and dismisses this dialog.
 */
package com.lorlalor.indocapital.dialogs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.models.Order;
import com.lorlalor.indocapital.socket.Information;
import com.lorlalor.indocapital.socket.MarketInfoScreen;
import com.lorlalor.indocapital.socket.MarketInfoThread;
import com.lorlalor.indocapital.socket.PacketUtil;

public class DialogWithdraw extends BaseDialog implements View.OnClickListener, MarketInfoScreen {
    private Order order;
    private Button btnExecute, btnClear;
    private EditText fieldAccountId, fieldStockCode, fieldBuySell, fieldPrice, fieldVolume;
    /**
     * The handler is created with the dialog, so it posts to the thread that built it;
     * processOrderPacket uses it to run UI work there.
     */
    private Handler mHandler = new Handler();
    private DialogStock mDialogStock;
    private DialogAccount mDialogAccount;

    public DialogWithdraw(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_withdraw);

        btnExecute = (Button) findViewById(R.id.btn_execute);
        btnClear = (Button) findViewById(R.id.btn_clear);

        fieldAccountId = (EditText) findViewById(R.id.field_account_id);
        fieldStockCode = (EditText) findViewById(R.id.field_stock_code);
        fieldBuySell = (EditText) findViewById(R.id.field_bs);
        fieldPrice = (EditText) findViewById(R.id.field_price);
        fieldVolume = (EditText) findViewById(R.id.field_volume);

        btnExecute.setOnClickListener(this);
        btnClear.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_execute: {
                doWithdraw();
                break;
            }
            case R.id.btn_clear: {
                this.dismiss();
                break;
            }
        }
    }

    /**
     * Call this only after onCreate: before it, the fields are null, the exception is swallowed
     * and only the order is stored. Price and volume are cut to whole numbers, so 1250.75 shows as
     * "1250".
     */
    public void setOrder(Order item) {
        try {
            this.order = item;
            fieldAccountId.setText(item.getAccount());
            fieldStockCode.setText(item.getStock());
            fieldBuySell.setText(item.getBs());
            fieldPrice.setText(String.valueOf((int) item.getPriceDouble()));
            fieldVolume.setText(String.valueOf((int) item.getVolumeDouble()));
        } catch (Exception e) {
        }
    }

    private void doWithdraw() {
        try {
            // With no order set, the call fails on null and the failure is silently ignored, so
            // nothing is sent.
            sendRegulerWithdrawOrder(order.getId());
        } catch (Exception e) {
        }
    }

    private void sendRegulerWithdrawOrder(final String orderNo) {
        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(getContext());

            alert.setTitle("Withdraw Order Confirmation?").setMessage("Are your sure to Withdraw this Order ?")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            // The progress dialog goes up before sending, so it is already showing
                            // when the reply's handler closes it.
                            showProgressDialog();
                            MarketInfoThread.getMarketInfoThread().sendRegularWithdrawOrder(DialogWithdraw.this, orderNo);
                        }
                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(getContext(), "Order Canceled.", Toast.LENGTH_SHORT).show();
                }
            });

            alert.create().show();
        } catch (Exception e) {
        }
    }

    @Override
    public void closeProgressDialog() {
        // Nulling the field after dismiss makes repeat calls do nothing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void forceLogout() {

    }

    @Override
    public void gotDisconnected() {

    }

    @Override
    public void setConnected(boolean gotConnection) {

    }

    public void showProgressDialog() {
        // The progress dialog is indeterminate and not cancelable, so it stays up until
        // closeProgressDialog runs.
        mProgressDialog = ProgressDialog.show(getContext(), "", "Sending Withdraw Order. Please Wait.", true, false);
    }

    @Override
    public void receivedPacket(String packet) {
        try {
            // Only packets starting with the withdraw tag are handled; all others are ignored
            // here.
            if (packet.startsWith("<withdraw ")) {
                processOrderPacket(packet);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void processOrderPacket(final String packet) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The _status attribute is parsed as an int and looked up in Information's order
                // response strings to get the toast text.
                String value = PacketUtil.getValue(packet, " _status=");
                int m_status = Integer.parseInt(value);
                String stat = Information.getInformation().getOrderResponseString(m_status);
                Toast.makeText(getContext(), stat, Toast.LENGTH_SHORT).show();
                // The progress dialog closes before this dialog is dismissed, and both run on the
                // handler's thread.
                closeProgressDialog();
                dismiss();
            }
        });
    }

    @Override
    public void doShowTimer(String timer) {

    }
}
