/*
 * Asks for the trading password and runs the trading login through the shared `MarketInfoThread`.
 * Submit rejects an empty field; otherwise it passes the password and this dialog, as the
 * `MarketInfoScreen` callback, to `registerLoginTradingData`. The reply arrives in
 * `receivedPacket`, which moves its work onto the `Handler`'s thread. That work closes any
 * progress dialog and reads the `_data` value. On success it sets the trading-login flag in
 * `Information`, asks the main activity to switch its menu and dismisses. The other
 * `MarketInfoScreen` callbacks are empty, so timer, connection and logout events have no effect
 * here.
 */
package com.lorlalor.indocapital.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.activities.ActMain;
import com.lorlalor.indocapital.fragments.FragmentLeftMenu;
import com.lorlalor.indocapital.socket.Information;
import com.lorlalor.indocapital.socket.MarketInfoScreen;
import com.lorlalor.indocapital.socket.MarketInfoThread;
import com.lorlalor.indocapital.socket.PacketUtil;

public class DialogLoginTrading extends BaseDialog implements MarketInfoScreen {

    private FragmentLeftMenu fMenu;

    private EditText fieldPassword;
    private Button btnSubmit;
    private Button btnCancel;

    /**
     * A no-argument `Handler` binds to the `Looper` of the thread that builds the dialog.
     * `receivedPacket` relies on this to touch views, so the dialog must be created on the UI
     * thread.
     */
    private Handler mHandler = new Handler();

    public DialogLoginTrading(Context context, FragmentLeftMenu item) {
        super(context);

        this.context = context;
        // On success, `fMenu.getActivity()` is cast to `ActMain`, so this fragment must be
        // attached to an `ActMain` at that moment.
        this.fMenu = item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_login_trading);

        fieldPassword = (EditText) findViewById(R.id.field_password);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnCancel = (Button) findViewById(R.id.btn_cancel);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String password = fieldPassword.getText().toString();
                // An empty password only marks the field with an error; nothing is sent.
                if (TextUtils.isEmpty(password)) {
                    fieldPassword.setError("Please enter your password");
                    return;
                }

                doLoginTrading();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }



    private void doLoginTrading() {
        try {
            // The field is read again rather than passed in, so it holds whatever text is present
            // at call time.
            String password = fieldPassword.getText().toString();

            MarketInfoThread hT = MarketInfoThread.getMarketInfoThread();
            // Any exception from this call is shown as a toast and the dialog stays open.
            hT.registerLoginTradingData(this, password);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "Login Trading failed. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void doShowTimer(String content) {

    }

    /**
     * The reference is cleared after dismissing, so a repeat call, or a call with no dialog shown,
     * does nothing.
     */
    @Override
    public void closeProgressDialog()
    {
        if(mProgressDialog != null && mProgressDialog.isShowing())
        {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public void showProgressDialog()
    {
        // The `true`/`false` arguments make the dialog indeterminate and not cancelable by the
        // user. The `mProgressDialog` field comes from `BaseDialog`.
        mProgressDialog = ProgressDialog.show(getContext(), "", "Login Trading. Please Wait.", true, false);
    }

    @Override
    public void receivedPacket(final String packet) {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    closeProgressDialog();

                    // The lookup key includes a leading space before `_data=`.
                    String log = PacketUtil.getValue(packet, " _data=");
                    Toast.makeText(getContext(), log, Toast.LENGTH_SHORT).show();
                    // Success means "OK" appears anywhere in the upper-cased _data value.
                    // The same text is shown as a toast either way, and on failure it
                    // becomes the password error.
                    if (log.toUpperCase().indexOf("OK") >= 0) {
                        Information.getInformation().setLoginTrading(true);

                        ActMain activity = (ActMain) fMenu.getActivity();
                        activity.doLoginTradingMenu();

                        dismiss();
                    }
                    else {
                        fieldPassword.setError(log);
                    }
                }
            });
        } catch (Exception se) {
            se.printStackTrace();
        }
    }

    @Override
    public void setConnected(boolean connected) {

    }

    @Override
    public void forceLogout()
    {

    }


    @Override
    public void gotDisconnected()
    {

    }
}
