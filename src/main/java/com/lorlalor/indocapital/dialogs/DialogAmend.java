/*
 * Lets the user change the price and volume of an existing order and sends the change through the
 * shared MarketInfoThread. setOrder stores the order and fills the form. Execute checks both
 * numbers, asks for confirmation, shows a progress dialog and sends the request with this dialog
 * as the MarketInfoScreen. The reply comes back through receivedPacket; an amend packet is handled
 * on mHandler's thread, which shows the status message, closes the progress dialog and dismisses
 * the form.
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

public class DialogAmend extends BaseDialog implements View.OnClickListener, MarketInfoScreen {

    private DialogAccount mDialogAccount;
    private DialogStock mDialogStock;

    private EditText fieldAccountId;
    private EditText fieldStockCode;
    private EditText fieldBuySell;
    private EditText fieldNewPrice;
    private EditText fieldNewVolume;
    private Button btnExecute;
    private Button btnClear;

    /**
     * Created in the constructor, so it posts to the looper of the thread that built the dialog.
     */
    private Handler mHandler;

    /**
     * Set by setOrder; its id is the order number sent with the amendment.
     */
    private Order order;

    public DialogAmend(Context context) {
        super(context);

        mHandler = new Handler();

        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_amend);

        btnExecute = (Button) findViewById(R.id.btn_execute);
        btnClear = (Button) findViewById(R.id.btn_clear);

        fieldAccountId = (EditText) findViewById(R.id.field_account_id);
        fieldStockCode = (EditText) findViewById(R.id.field_stock_code);
        fieldBuySell = (EditText) findViewById(R.id.field_bs);
        fieldNewPrice = (EditText) findViewById(R.id.field_new_price);
        fieldNewVolume = (EditText) findViewById(R.id.field_new_volume);

        btnExecute.setOnClickListener(this);
        btnClear.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_clear:
                // The clear button closes the dialog instead of emptying the fields.
                dismiss();
                break;

            case R.id.btn_execute:
                doAmend();
                break;
        }
    }

    /**
     * Call after the dialog has been created. The fields are looked up in onCreate, and before
     * that the setText calls throw; the exception is caught and printed, but the order is still
     * stored because it is assigned first.
     */
    public void setOrder(Order order) {
        try {
            this.order = order;
            fieldStockCode.setText(order.getStock());
            fieldAccountId.setText(order.getAccount());
            fieldBuySell.setText(order.getBs());
            // Price and volume are cut to whole numbers for editing, for example 1234.9 shows as
            // 1234.
            fieldNewPrice.setText(String.valueOf((int) order.getPriceDouble()));
            fieldNewVolume.setText(String.valueOf((int) order.getVolumeDouble()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doAmend() {
        // Stays 0 when the text is empty or not a whole number, for example "12.5", so a parse
        // failure ends in the "Wrong Price." check.
        int newPrice = 0;
        try {
            newPrice = Integer.parseInt(fieldNewPrice.getText().toString());
        } catch (Exception e) {}

        try {
            if (newPrice <= 0) {
                fieldNewPrice.setError("Wrong Price.");
                Toast.makeText(getContext(), "Wrong Price.", Toast.LENGTH_SHORT).show();
                return;
            }

            // Same rule as the price: unparsable text leaves 0 and is rejected.
            int newVolume = 0;
            try {
                newVolume = Integer.parseInt(fieldNewVolume.getText().toString());
            } catch (Exception e) {}

            if (newVolume <= 0) {
                fieldNewVolume.setError("Wrong Volume.");
                Toast.makeText(getContext(), "Wrong volume.", Toast.LENGTH_SHORT).show();
                return;
            }

            // If setOrder was never called, order is null here and the exception is swallowed by
            // the outer catch, so nothing is sent.
            sendRegulerAmendOrder(order.getId(), newPrice, newVolume);

        } catch (Exception e) {

        }
    }

    /**
     * Nothing is sent unless the user confirms; the message states the volume as lots.
     */
    private void sendRegulerAmendOrder(final String orderNo, final int newPrice, final int newVol) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("Amend Order Confirmation?")
                    .setMessage("Are your sure to Amend to " + newVol + " Lot @" + newPrice + "?")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The progress dialog cannot be cancelled by the user, so it stays up
                            // until processOrderPacket closes it.
                            showProgressDialog();
                            // Passes this dialog as the screen so the server's reply reaches
                            // receivedPacket.
                            MarketInfoThread.getMarketInfoThread().sendRegularAmendOrder(DialogAmend.this, orderNo, newPrice, newVol);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Toast.makeText(getContext(), "Order Canceled.", Toast.LENGTH_SHORT).show();
                        }
                    });
            builder.create().show();
        } catch (Exception e) {
        }
    }

    @Override
    public void closeProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public void showProgressDialog() {
        // Indeterminate, and cancelable is false.
        mProgressDialog = ProgressDialog.show(getContext(), "", "Sending Amend Order. Please Wait.", true, false);
    }

    /**
     * The timer and connection callbacks are left empty; this dialog reacts only to amend replies.
     */
    @Override
    public void doShowTimer(String timer) {

    }

    @Override
    public void forceLogout() {

    }

    @Override
    public void gotDisconnected() {

    }

    @Override
    public void setConnected(boolean connected) {

    }

    @Override
    public void receivedPacket(String packet) {
        try {
            // Every other packet type is ignored.
            if (packet.startsWith("<amend ")) {
                processOrderPacket(packet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void processOrderPacket(final String packet) {
        // Toasts and dismissing must happen on the UI thread, so the work is posted to mHandler
        // rather than done on the calling thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Reads the number after " _status=" and turns it into a message through
                // Information.
                int status = Integer.parseInt(PacketUtil.getValue(packet, " _status="));
                Toast.makeText(getContext(), Information.getInformation().getOrderResponseString(status), Toast.LENGTH_SHORT).show();
                closeProgressDialog();
                dismiss();
            }
        });
    }

}
