/*
 * Screen that sends a fund withdrawal request for the chosen account and also shows the live
 * COMPOSITE index and clock in the host activity's header. onCreateView binds the views, starts a
 * PacketThread, registers with the MarketInfoThread singleton, selects the first account and
 * installs a thousands-separator formatter on the amount field. Incoming packets reach
 * receivedPacket and are queued to the PacketThread, which dispatches them through processPacket
 * on its own thread. Any view work is posted back through mHandler. onDestroy unregisters and
 * stops the thread, while compositePrev and connected carry state between the callbacks and the
 * posted runnables.
 */
package com.lorlalor.indocapital.fragments.account;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.activities.ActMain;
import com.lorlalor.indocapital.dialogs.DialogAccount;
import com.lorlalor.indocapital.dialogs.listener.AccountListener;
import com.lorlalor.indocapital.fragments.base.BaseFragment;
import com.lorlalor.indocapital.models.Account;
import com.lorlalor.indocapital.socket.Information;
import com.lorlalor.indocapital.socket.MarketInfoScreen;
import com.lorlalor.indocapital.socket.MarketInfoThread;
import com.lorlalor.indocapital.socket.PacketUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Vector;

public class FragmentFundWithdrawal extends BaseFragment implements MarketInfoScreen {

    EditText fieldFunds;
    Button btnSubmit;
    Button btnAccount;

    /**
     * Consumer for incoming packets, created in initializePacketThread and stopped in onDestroy;
     * while it is null, receivedPacket lands in its catch and the packet is dropped.
     */
    private PacketThread packetThread = null;
    /**
     * Last nonzero previous-close value seen for COMPOSITE, used whenever a packet's _p is zero or
     * cannot be parsed.
     */
    private double compositePrev = 0;
    private DecimalFormat dfValue = new DecimalFormat("###,###,###,##0");
    /**
     * Grouped with two decimals, so 1234.5 shows as 1,234.50; used for the index, change and
     * percent in the header.
     */
    private DecimalFormat dfPersen = new DecimalFormat("###,###,###,##0.00");
    /**
     * Written by setConnected and read by doShowTimer to colour the clock; it starts true, so the
     * clock is green until told otherwise.
     */
    private boolean connected = true;

    private DialogAccount mDialogAccount;
    /**
     * Date only, so the 15 minutes added in doChangePassword change the sent value only across
     * midnight, e.g. 23:50 on the 1st gives the 2nd.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fund_withdrawal, container, false);

        // Must run before the listeners below, since it fills fieldFunds, btnSubmit and
        // btnAccount.
        ButterKnife.bind(this, v);

        btnAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAccountDialog();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doChangePassword();
            }
        });

        // The packet thread is started before the registrations so packets delivered once
        // registered find a non-null packetThread.
        initializePacketThread();
        initializeConnection();
        doSelectFirstAccount();
        initEditText();
        ((ActMain) getActivity()).setTime("Fund Withdrawal");

        return v;
    }

    private void initEditText() {
        fieldFunds.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Detached during the rewrite because setText below would otherwise call this
                // method again recursively.
                fieldFunds.removeTextChangedListener(this);

                try {
                    String inilocal = s.toString();
                    Long longval;
                    if (inilocal.contains(",")) {
                        inilocal = inilocal.replaceAll(",", "");
                    }

                    // Empty text, non-digits or more digits than a long holds throw here and leave
                    // the text as typed; otherwise "1234567" is rewritten as "1,234,567" with the
                    // cursor moved to the end.
                    longval = Long.parseLong(inilocal);

                    DecimalFormat formatter = new DecimalFormat("###,###,###,###,###");

                    String formattedString = formatter.format(longval);

                    fieldFunds.setText(formattedString);
                    fieldFunds.setSelection(fieldFunds.getText().length());
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reattached in every case, including after a parse failure, so later edits are
                // formatted too.
                fieldFunds.addTextChangedListener(this);
            }
        });
    }

    private void doChangePassword() {
        try {
            // Removes the grouping commas added by the watcher, and any dots, so "1,500,000" is
            // sent as "1500000".
            String amount = fieldFunds.getText().toString().replaceAll(",", "").replaceAll("\\.", "");

            Calendar cal = Calendar.getInstance();
            // The time sent is now plus 15 minutes, formatted with sdf.
            cal.add(Calendar.MINUTE, 15);

            String time = sdf.format(cal.getTime());

            // The dialog is closed in processChangePasswordPacket when the fundwithdrawal reply
            // arrives.
            showProgressDialog();

            // The account id comes from the button label, set by doSelectFirstAccount or by the
            // account dialog.
            String account = btnAccount.getText().toString();
            MarketInfoThread.getMarketInfoThread().registerFundWithdrawal(this, account, amount, time);
        } catch (Exception e) {

        }
    }

    private void showAccountDialog() {
        // A new dialog is built only when none exists or the previous one is no longer showing, so
        // dialogs do not stack.
        if (mDialogAccount == null || !mDialogAccount.isShowing()) {
            mDialogAccount = new DialogAccount(getActivity());
            mDialogAccount.setCanceledOnTouchOutside(false);
            mDialogAccount.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            mDialogAccount.show();

            mDialogAccount.setAccountListener(new AccountListener() {
                @Override
                public void onSelectedItem(Account account) {
                    // The chosen id becomes the button label, which doChangePassword later sends.
                    btnAccount.setText(account.getId());
                }

                @Override
                public void onCancelDialog() {

                }
            });
        }
    }

    private void initializeConnection() {
        try {
            // After these calls, COMPOSITE index packets and the screen callbacks (timer,
            // connection state, forced logout) are delivered to this fragment.
            MarketInfoThread.getMarketInfoThread().registerIndices("COMPOSITE", this);
            MarketInfoThread.getMarketInfoThread().registerMarketInfoScreen(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializePacketThread() {
        try {
            packetThread = new PacketThread();
            packetThread.start();
            ((ActMain) getActivity()).setUsername(MarketInfoThread.getMarketInfoThread().getUsername().toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doSelectFirstAccount() {
        try {
            // Takes the first key in the account map's iteration order; an empty map throws and
            // the button keeps its current text.
            String key = (String) Information.getInformation().accountMap.keySet().toArray()[0];
            btnAccount.setText(key);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        try {
            // Reverses initializeConnection and then stops the packet thread; failures are ignored
            // so super.onDestroy still runs.
            MarketInfoThread.getMarketInfoThread().unregisterMarketInfoScreen();
            MarketInfoThread.getMarketInfoThread().unregisterIndices("COMPOSITE", this);

            packetThread.closeThread();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void closeProgressDialog() {
        // Nulling after dismiss makes a repeated call do nothing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void showProgressDialog() {
        // Indeterminate and not cancelable, so the user stays blocked until the reply closes it.
        mProgressDialog = ProgressDialog.show(getActivity(), "", "Please Wait." , true, false);
    }

    @Override
    public void receivedPacket(String data) {
        try {
            // Only queues the packet; parsing happens later on PacketThread through processPacket.
            packetThread.sendRequest(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void processPacket(String packet){
        try{
            // Chooses a handler by the packet's leading tag; packets with any other tag are
            // ignored.
            if(packet.startsWith("<in ")){
                processIndicesPacket(packet);
            }else if(packet.startsWith("<fundwithdrawal ")){
                processChangePasswordPacket(packet);
            }
        }
        catch(Exception e){

        }
    }

    public void processChangePasswordPacket(final String packet){

        // The reply registration is dropped as soon as a reply arrives, before the UI update is
        // posted.
        MarketInfoThread.getMarketInfoThread().unregisterChangePasswordData(this);

        mHandler.post(new Runnable(){
            public void run(){

                // A _data value of "true" means success and clears the amount; any other value
                // leaves the amount and marks the field with an error.
                String q = PacketUtil.getValue(packet, " _data=");

                closeProgressDialog();

                String msg = "Fund Withdrawal Failed.";
                if (q.equals("true")) {
                    fieldFunds.setText("");
                    msg = "Fund Withdrawal Received Successful. ";
                }else{
                    fieldFunds.setError("Fund Withdrawal Failed.");
                }


                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void processIndicesPacket(final String packet){
        try{
            mHandler.post(new Runnable() {
                public void run() {
                    // A parsable nonzero _p replaces compositePrev; a zero or unparsable one falls
                    // back to the stored value.
                    double prev = 0;
                    try {
                        prev = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
                        if (prev != 0) compositePrev = prev;
                    } catch (Exception e){}
                    if(prev == 0) prev = compositePrev;

                    try{
                        double last = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
                        // A zero last falls back to prev, giving a change of zero and the yellow
                        // colour.
                        if(last == 0) last = prev;

                        double chg = last - prev;
                        // For example, prev 7000 and last 7070 give chg 70 and pers 1.00, shown as
                        // "IDX: 7,070.00  70.00  (1.00%)".
                        double pers = (chg * 100)/prev;

                        ((ActMain)getActivity()).setUsername(
                                "IDX: " + dfPersen.format(last) + "  " +
                                        dfPersen.format(chg) + "  " +
                                        "(" + dfPersen.format(pers) + "%)" );

                        // Green when the index is above the previous close, red when below, yellow
                        // when equal.
                        if(last > prev){
                            ((ActMain)getActivity()).setUsernameTextColor(getResources().getColor(R.color.green));
                        }else if(last < prev){
                            ((ActMain)getActivity()).setUsernameTextColor(getResources().getColor(R.color.red));
                        }else{
                            ((ActMain)getActivity()).setUsernameTextColor(getResources().getColor(R.color.yellow));
                        }
                    }catch(Exception e){

                    }
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    @Override
    public void gotDisconnected() {

    }

    @Override
    public void forceLogout() {
        showForceLogout();
    }

    @Override
    public void doShowTimer(final String time) {
        try{
            mHandler.post(new Runnable() {
                public void run() {
                    // The runnable can run after the fragment is detached, so it returns rather
                    // than touch a missing activity.
                    if (getActivity() == null) return;
                    ((ActMain)getActivity()).setTime("IDX Time: " + time);
                    if(connected) {
                        ((ActMain)getActivity()).setTimeTextColor(getResources().getColor(R.color.green));
                    } else {
                        ((ActMain)getActivity()).setTimeTextColor(getResources().getColor(R.color.red));
                    }
                }
            });
        }catch(Exception e){
        }
    }

    class PacketThread extends Thread {
        /**
         * FIFO of raw packets, touched only while holding this thread's monitor in sendRequest and
         * run.
         */
        private Vector<String> requestQueue = new Vector<String>();
        /**
         * Volatile so run's outer loop check sees closeThread's write even outside the lock.
         */
        private volatile boolean aborting = false;

        public PacketThread() {
        }

        public synchronized void sendRequest(String data) {
            requestQueue.addElement(data);
            // Wakes run if it is waiting on an empty queue.
            notify();
        }

        public synchronized void closeThread() {
            try{
                aborting = true;
                // Wakes a waiting run so it sees aborting and returns; a run busy processing exits
                // at its next loop check instead.
                this.notify();
            }catch(Exception e){
            }
        }

        public void run() {
            while (!aborting) {
                String requestData;

                synchronized (this) {
                    // A loop rather than an if, so a spurious wakeup or an interrupt checks the
                    // queue again before taking from it.
                    while (requestQueue.size() == 0) {
                        try {
                            wait(); // wait until something has been queued
                        } catch (InterruptedException e) {
                        }

                        // Stopping while waiting returns at once; packets still queued at that
                        // point are never processed.
                        if (aborting) {
                            return;
                        }
                    }

                    requestData = requestQueue.elementAt(0);
                    requestQueue.removeElementAt(0);
                }

                // Runs outside the lock so sendRequest can keep queueing meanwhile, and exceptions
                // are swallowed so the loop survives a bad packet.
                try {
                    processPacket(requestData);
                } catch (Exception e) {
                }
            }
        }
    }
}
