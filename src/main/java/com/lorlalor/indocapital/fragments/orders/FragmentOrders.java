/*
 * Shows the user's orders for one selected account, with buy, sell and net totals, and puts the
 * composite index and server time in the host ActMain's header. On view creation it starts a
 * private PacketThread, registers with MarketInfoThread for index and screen updates, and requests
 * the order list for the first known account. Packets arrive through receivedPacket, are queued,
 * and are handled one at a time on PacketThread, which routes them by prefix. The parsing handlers
 * post their UI work through the inherited mHandler. Account choice comes from DialogAccount or
 * the refresh button, and each choice sends a fresh search request. onDestroy undoes the
 * registrations and stops the thread.
 */
package com.lorlalor.indocapital.fragments.orders;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.activities.ActMain;
import com.lorlalor.indocapital.adapters.OrderAdapter;
import com.lorlalor.indocapital.dialogs.DialogAccount;
import com.lorlalor.indocapital.dialogs.listener.AccountListener;
import com.lorlalor.indocapital.fragments.base.BaseFragment;
import com.lorlalor.indocapital.models.Account;
import com.lorlalor.indocapital.models.Order;
import com.lorlalor.indocapital.socket.Constants;
import com.lorlalor.indocapital.socket.Information;
import com.lorlalor.indocapital.socket.MarketInfoScreen;
import com.lorlalor.indocapital.socket.MarketInfoThread;
import com.lorlalor.indocapital.socket.PacketUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class FragmentOrders extends BaseFragment implements View.OnClickListener, MarketInfoScreen {
    @BindView(R.id.lv_order) ListView mListView;
    @BindView(R.id.btn_refresh) ImageView btnRefresh;
    @BindView(R.id.btn_account) Button btnAccount;
    @BindView(R.id.txt_buy) TextView txtBuy;
    @BindView(R.id.txt_sell) TextView txtSell;
    @BindView(R.id.txt_net) TextView txtNet;

    private OrderAdapter mAdapter;

    private DialogAccount mDialogAccount;
    /**
     * Consumer thread for incoming packets; it is replaced each time the view is created and
     * stopped in onDestroy.
     */
    private PacketThread packetThread = null;
    /**
     * Last nonzero previous close of the index, reused when a packet has no usable _p value.
     */
    private double compositePrev = 0;

    /**
     * Whole-number format with grouping, e.g. 1234567.8 becomes "1,234,568".
     */
    private DecimalFormat dfValue = new DecimalFormat("###,###,###,##0");
    /**
     * Two-decimal format with grouping, e.g. 7070 becomes "7,070.00".
     */
    private DecimalFormat dfPersen = new DecimalFormat("###,###,###,##0.00");
    /**
     * Chooses the time colour in doShowTimer; it starts true until setConnected reports otherwise.
     */
    private boolean connected = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter belongs to the fragment instance rather than the view, so a rebuilt view
        // reattaches the same adapter.
        mAdapter = new OrderAdapter(getActivity());
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orders, container, false);
        ButterKnife.bind(this, view);

        btnRefresh.setOnClickListener(this);
        btnAccount.setOnClickListener(this);

        mListView.setAdapter(mAdapter);
        // getData returns an empty list, so the list stays blank until an order-list packet
        // arrives.
        mAdapter.addObjects(getData());

        //initialize ihsg
        initializePacketThread();
        // The packet thread is already running at this point, so packets delivered after
        // registration have a live queue. If packetThread were null, receivedPacket would throw
        // and only print the trace.
        initializeConnection();

        Toast.makeText(getActivity(), "Please Select Account on Top for Order List.", Toast.LENGTH_LONG).show();
        // This may request data before the user picks an account. The toast still tells the user
        // to choose one.
        doSelectFirstAccount();
        ((ActMain) getActivity()).setTime("ORDER LIST");
        return view;
    }

    /**
     * Always returns a new empty list and supplies no data of its own.
     */
    private List<Order> getData() {
        List<Order> data = new ArrayList<>();
        return data;
    }

    private void showAccountDialog() {
        // While a dialog is already showing, a second click does nothing, so dialogs never stack.
        if (mDialogAccount != null && mDialogAccount.isShowing()) {

        } else {
            mDialogAccount = new DialogAccount(getActivity());
            mDialogAccount.setCanceledOnTouchOutside(false);
            mDialogAccount.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialogAccount.show();

            // Picking an account puts its id on the button and requests that account's orders,
            // because doOrderList reads the account from the button text. Cancelling leaves the
            // current selection as it is.
            mDialogAccount.setAccountListener(new AccountListener() {
                @Override
                public void onSelectedItem(Account account) {
                    btnAccount.setText(account.getId());
                    doOrderList();
                }

                @Override
                public void onCancelDialog() {

                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_refresh:
                doOrderList();
                break;
            case R.id.btn_account:
                showAccountDialog();
                break;
        }
    }

    private void initializeConnection() {
        try {
            // Registers for updates on the "COMPOSITE" index, which reach processIndicesPacket. A
            // failure is only printed and the fragment carries on.
            MarketInfoThread.getMarketInfoThread().registerIndices("COMPOSITE", FragmentOrders.this);
            MarketInfoThread.getMarketInfoThread().registerMarketInfoScreen(FragmentOrders.this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initializePacketThread() {
        try {
            // Stops any earlier thread first, so a recreated view never leaves two consumers on
            // separate queues.
            if (packetThread != null) {
                packetThread.closeThread();
            }
            packetThread = new PacketThread();
            packetThread.start();
            // set username
            ((ActMain) getActivity()).setUsername(MarketInfoThread.getMarketInfoThread().getUsername().toUpperCase());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void doSelectFirstAccount() {
        try {
            String selectAccount = null;
            // Takes the first key in the map's iteration order. With no accounts, objs[0] throws,
            // the empty catch swallows it, and the button and list stay unchanged.
            Object[] objs = Information.getInformation().accountMap.keySet().toArray();
            selectAccount = (String) objs[0];

            btnAccount.setText(selectAccount);
            doOrderList();
        } catch (Exception e) {}
    }

    @Override
    public void onDestroy() {
        // Cleanup runs in one try, so if an earlier step throws, the later ones are skipped.
        // super.onDestroy still runs.
        try {
            MarketInfoThread.getMarketInfoThread().unregisterMarketInfoScreen();
            MarketInfoThread.getMarketInfoThread().unregisterIndices("COMPOSITE", FragmentOrders.this);
            packetThread.closeThread();
        } catch (Exception ex) {}
        super.onDestroy();
    }

    @Override
    public void closeProgressDialog() {
        // The field is cleared after dismissing, so repeated calls do nothing once the dialog is
        // gone.
        if( mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void showProgressDialog() {
        // Indeterminate and not cancelable, so it stays until closeProgressDialog runs.
        mProgressDialog = ProgressDialog.show(getActivity(), "", "Please Wait.", true, false);
    }

    private void doOrderList() {
        try {
            String selectAccount = btnAccount.getText().toString();
            StringBuffer sb = new StringBuffer();
            // For account id A1 this builds "account#=#A1|status#=#*|". The button text is first
            // converted through getAccountIdUsingAlt, and "*" asks for orders of every status.
            sb.append("account").append("#").append('=').append("#").append(Information.getInformation().getAccountIdUsingAlt(selectAccount)).append('|');
            sb.append("status").append("#").append('=').append("#").append("*").append('|');
            // Registration is undone in processOrderListPacket, so each refresh or account change
            // registers again.
            MarketInfoThread.getMarketInfoThread().registerSearchOrderData(FragmentOrders.this, sb.toString());
        } catch (Exception e) {}
    }

    @Override
    public void receivedPacket(String packet) {
        try {
            // Only enqueues the packet; parsing happens later on PacketThread, so the caller does
            // not wait for it.
            packetThread.sendRequest(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void processPacket(String packet) {
        try {
            // Dispatch is by packet prefix. "<orderlist " and "<searchorder " share one handler,
            // and any other packet is ignored.
            if (packet.startsWith("<in ")) {
                processIndicesPacket(packet);
            } else if (packet.startsWith("<orderlist ")) {
                processOrderListPacket(packet);
            } else if (packet.startsWith("<searchorder ")) {
                processOrderListPacket(packet);
            }
        } catch (Exception e) {}
    }

    public void processOrderListPacket(final String packet) {
        // Unregisters as soon as a result arrives, so later search data is not delivered until
        // doOrderList registers again.
        MarketInfoThread.getMarketInfoThread().unregisterSearchOrderData(FragmentOrders.this);
        mHandler.post(new Runnable() {
            public void run() {
                // The list is rebuilt from scratch on each result rather than merged with the old
                // rows.
                mAdapter.clearObjects();
                Order item;
                double totBuy = 0;
                double totSell = 0;

                String _data = PacketUtil.getValue(packet, " _data=");
                String[] records = _data.split("\\|");
                int count = 0;
                for (int i = 0; i < records.length; i++) {
                    // Records shorter than 3 characters, such as the empty piece after a trailing
                    // '|', are skipped.
                    if (records[i].length() < 3) {

                    } else {
                        try {
                        // Fields are '#'-separated. This handler reads index 1 as time, 4 as side,
                        // 5 as stock, 6 as price, 9 as status, 11 as id and 16 as volume. A record
                        // with fewer than 17 fields throws, is dropped by the inner catch, and
                        // does not advance count.
                        String[] fields = records[i].split("#");

                        double price = Double.parseDouble(fields[6]);
                        double volume = Double.parseDouble(fields[16]);

                        item = new Order();
                        item.setId(fields[11]);
                        item.setTime(fields[1]);
                        item.setStock(fields[5]);
                        item.setPrice(dfValue.format(price));
                        item.setVol(dfValue.format(volume));
                        item.setAccount(btnAccount.getText().toString());
                        item.setPriceDouble(price);
                        item.setVolumeDouble(volume);

                        // Only the first character of the status field is used, both for the label
                        // and for the button rule below.
                        char status = fields[9].charAt(0);
                        Information.getInformation().getOrderStatusColor(getResources(), status);
                        item.setSts(Information.getInformation().getOrderStatusString(status));
                        // Only statuses 'S', '0' and '1' get the row button. Every row gets the
                        // blue status colour whatever its status.
                        if (status == 'S'
                                || status == '0'
                                || status == '1'
                                ) {
                            item.setShowButton(true);
                        } else {
                            item.setShowButton(false);
                        }
                        item.setStatusColor(getResources().getColor(R.color.blue));

                        // A side equal to Constants.BUY_SIDE_CHAR counts as buy; anything else
                        // counts as sell. Each row adds price × volume × 100, so price 500 and
                        // volume 10 add 500,000.
                        if (fields[4].charAt(0) == Constants.BUY_SIDE_CHAR) {
                            totBuy += price * volume * 100;
                            item.setBs("B");
                            item.setColor(getResources().getColor(R.color.red));
                        } else {
                            totSell += price * volume * 100;
                            item.setBs("S");
                            item.setColor(getResources().getColor(R.color.green));
                        }
                        // Rows are inserted at count, the number of rows kept so far, so they stay
                        // in packet order.
                        mAdapter.addObject(count, item);
                        count++;
                        } catch (Exception ex) {}
                    }
                }

                // Net is buy minus sell; for example, buy 500,000 and sell 200,000 show a net of
                // 300,000. With no valid rows, all three show 0.
                txtBuy.setText(dfValue.format(totBuy));
                txtSell.setText(dfValue.format(totSell));
                txtNet.setText(dfValue.format(totBuy - totSell));
                mAdapter.notifyDataSetChanged();
                // Dismisses the progress dialog, if any, once the new list is shown.
                closeProgressDialog();
            }
        });
    }

    public void processIndicesPacket(final String packet) {
        try {
            mHandler.post(new Runnable() {
                public void run() {
                    // prev
                    double dPrev = 0;
                    // A missing or unparsable _p leaves dPrev at 0. Only a nonzero value updates
                    // compositePrev.
                    try {
                        String sPrev = PacketUtil.getValue(packet, " _p=");
                        dPrev = Double.parseDouble(sPrev);
                        if (dPrev != 0) compositePrev = dPrev;
                    } catch (Exception ex) {}
                    // Falls back to the remembered close. If none has been seen yet, dPrev stays 0
                    // and the percent below divides by zero.
                    if (dPrev == 0) {
                        dPrev = compositePrev;
                    }
                    // ihsg
                    // last
                    try {
                        String sLast = PacketUtil.getValue(packet, " _l=");
                        double dLast = Double.parseDouble(sLast);
                        // A zero last price is treated as unchanged, which gives a change of 0 and
                        // the yellow colour.
                        if (dLast == 0)
                            dLast = dPrev;

                        double dChg = dLast - dPrev;
                        // With prev 7000 and last 7070, the change is 70 and the percent is 1. The
                        // header then reads "IDX: 7,070.00  70.00  (1.00%)".
                        double dChgPersen = (dChg * 100) / dPrev;

                        ((ActMain) getActivity()).setUsername("IDX: " + dfPersen.format(dLast) + "  " + dfPersen.format(dChg) + "  (" + dfPersen.format(dChgPersen) + "%)");

                        // Green when above the previous close, red when below, yellow when equal.
                        if (dLast > dPrev) {
                            ((ActMain) getActivity()).setUsernameTextColor(getResources().getColor(R.color.green));
                        } else if (dLast < dPrev) {
                            ((ActMain) getActivity()).setUsernameTextColor(getResources().getColor(R.color.red));
                        } else {
                            ((ActMain) getActivity()).setUsernameTextColor(getResources().getColor(R.color.yellow));
                        }
                    } catch (Exception ex) {
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses the same _p and _l handling as processIndicesPacket but sends the values to separate
     * ihsg setters on ActMain, along with a direction icon, frequency, value, open, high and low.
     * Each section has its own try, so a missing key skips only that section.
     */
    public void zzzprocessIndicesPacket(final String packet) {
        try {
            mHandler.post(new Runnable() {
                public void run() {
                    // prev
                    double dPrev = 0;
                    try {
                        String sPrev = PacketUtil.getValue(packet, " _p=");
                        dPrev = Double.parseDouble(sPrev);
                        if (dPrev != 0) compositePrev = dPrev;
                        ((ActMain) getActivity()).setIhsgPrev(dfPersen.format(dPrev), getResources().getColor(R.color.yellow));
                    } catch (Exception ex) {
                    }

                    if (dPrev == 0) {
                        dPrev = compositePrev;
                    }

                    // last
                    try {
                        String sLast = PacketUtil.getValue(packet, " _l=");
                        double dLast = Double.parseDouble(sLast);
                        if (dLast == 0)
                            dLast = dPrev;

                        double dChg = dLast - dPrev;
                        int iColor = Information.getInformation().getPriceColor(getResources(), dLast, dPrev);

                        ((ActMain) getActivity()).setIhsgLast(dfPersen.format(dLast), iColor);
                        ((ActMain) getActivity()).setIhsgChg(dfPersen.format(dChg), iColor);
                        ((ActMain) getActivity()).setIhsgChgPersen(dfPersen.format((dChg * 100) / dPrev) + "%", iColor);

                        if (dLast > dPrev) {
                            ((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_up);
                        } else if (dLast < dPrev) {
                            ((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_down);
                        } else {
                            ((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_unchg);
                        }
                    } catch (Exception ex) {
                    }

                    // frequency & value
                    try {
                        String sFreqValue = PacketUtil.getValue(packet, " _to=");
                        // _to is '|'-separated; index 0 is read as frequency and index 2 as value.
                        // Value is shown in billions, so 1234500000000 becomes "1,234.50 B".
                        String[] aFreqValue = sFreqValue.split("\\|");
                        double dFreq = Double.parseDouble(aFreqValue[0]);
                        ((ActMain) getActivity()).setIhsgFreq(dfValue.format(dFreq), getResources().getColor(R.color.blue));
                        double dValue = Double.parseDouble(aFreqValue[2]);
                        ((ActMain) getActivity()).setIhsgValue(dfPersen.format((dValue / 1000000000)) + " B", getResources().getColor(R.color.blue));
                    } catch (Exception ex) {
                    }

                    // open
                    try {
                        String sOpen = PacketUtil.getValue(packet, " _o=");
                        double dOpen = Double.parseDouble(sOpen);
                        // Open, high and low are coloured against dPrev by getPriceColor, the same
                        // as the last price.
                        int iColor = Information.getInformation().getPriceColor(getResources(), dOpen, dPrev);
                        ((ActMain) getActivity()).setIhsgOpen(dfPersen.format(dOpen), iColor);
                    } catch (Exception ex) {
                    }
                    // high
                    try {
                        String sHigh = PacketUtil.getValue(packet, " _hi=");
                        double dHigh = Double.parseDouble(sHigh);
                        int iColor = Information.getInformation().getPriceColor(getResources(), dHigh, dPrev);
                        ((ActMain) getActivity()).setIhsgHigh(dfPersen.format(dHigh), iColor);
                    } catch (Exception ex) {
                    }
                    // low
                    try {
                        String sLow = PacketUtil.getValue(packet, " _lo=");
                        double dLow = Double.parseDouble(sLow);
                        int iColor = Information.getInformation().getPriceColor(getResources(), dLow, dPrev);
                        ((ActMain) getActivity()).setIhsgLow(dfPersen.format(dLow), iColor);
                    } catch (Exception ex) {
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void setConnected(boolean connected) {
        // Only stored here; doShowTimer applies it on its next tick.
        this.connected = connected;
    }

    @Override
    public void forceLogout() {
        showForceLogout();
    }

    @Override
    public void doShowTimer(final String time) {
        try {
            mHandler.post(new Runnable() {
                public void run() {
                    // The post can run after the fragment is detached, when getActivity returns
                    // null and there is no header to update.
                    if (getActivity() == null) {
                        return;
                    }
                    ((ActMain) getActivity()).setTime("IDX Time: " + time);
                    if (connected) {
                        ((ActMain) getActivity()).setTimeTextColor(getResources().getColor(R.color.green));
                    } else {
                        ((ActMain) getActivity()).setTimeTextColor(getResources().getColor(R.color.red));
                    }
                }
            });
        } catch (Exception e) {}
    }

    @Override
    public void gotDisconnected() {}

    class PacketThread extends Thread {

        /**
         * Pending packets in arrival order. Producer and consumer both touch it while holding the
         * thread's own monitor.
         */
        private Vector<String> requestQueue = new Vector<String>();
        /**
         * Volatile so that run's outer loop check sees closeThread's write without holding the
         * lock.
         */
        private volatile boolean aborting = false;

        public PacketThread() {

        }

        public synchronized void sendRequest(String newRequest) {
            requestQueue.addElement(newRequest);
            // Wakes run if it is waiting on an empty queue.
            notify();
        }

        public synchronized void closeThread() {
            try {
                // If the thread is waiting, it wakes and returns. If it is busy with a packet, it
                // stops after that packet, and any packets still queued are dropped.
                aborting = true;
                notify();
            } catch (Exception e) {}
        }

        public void run() {
            while (!aborting) {
                String request;
                synchronized(this) {
                    // The loop re-checks the queue after each wake-up because a wait can return
                    // with nothing queued, for example after an interrupt.
                    while(requestQueue.size()==0) {
                        try {
                            wait();
                        } catch(InterruptedException ie) {}
                        if (aborting) {
                            return;
                        }
                    }
                    // The oldest request is taken from the head, so packets are processed
                    // first-in, first-out.
                    request = (String)requestQueue.elementAt(0);
                    requestQueue.removeElementAt(0);
                }
                try {
                    // Processing runs outside the lock, so sendRequest can keep enqueuing while a
                    // packet is being parsed.
                    processPacket(request);

                } catch (Exception e) {}
            }
        }
    }
}
