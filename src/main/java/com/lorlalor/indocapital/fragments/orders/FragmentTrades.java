/*
 * Shows the trade list for one selected account and keeps the main activity's header updated with
 * the composite index and the index clock. Packets from the shared MarketInfoThread arrive in
 * receivedPacket and are queued on a private PacketThread. Its loop passes each one to
 * processPacket, which routes it by tag prefix to the trade-list or index handler; both handlers
 * post their UI work to mHandler. A trade-list request opens a progress dialog and registers for
 * data using the account shown on btnAccount; the reply unregisters, refills the adapter and
 * totals, and closes the dialog. compositePrev carries the last nonzero previous close from one
 * index packet to the next.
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
import com.lorlalor.indocapital.adapters.TradeAdapter;
import com.lorlalor.indocapital.dialogs.DialogAccount;
import com.lorlalor.indocapital.dialogs.listener.AccountListener;
import com.lorlalor.indocapital.fragments.base.BaseFragment;
import com.lorlalor.indocapital.models.Account;
import com.lorlalor.indocapital.models.Trade;
import com.lorlalor.indocapital.socket.Constants;
import com.lorlalor.indocapital.socket.Information;
import com.lorlalor.indocapital.socket.MarketInfoScreen;
import com.lorlalor.indocapital.socket.MarketInfoThread;
import com.lorlalor.indocapital.socket.PacketUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class FragmentTrades extends BaseFragment implements
        View.OnClickListener,
        MarketInfoScreen {
    @BindView(R.id.lv_trades)
    ListView mListView;
    @BindView(R.id.btn_refresh)
    ImageView btnRefresh;
    @BindView(R.id.btn_account)
    Button btnAccount;
    @BindView(R.id.txt_buy)
    TextView txtBuy;
    @BindView(R.id.txt_sell)
    TextView txtSell;
    @BindView(R.id.txt_net)
    TextView txtNet;

    private TradeAdapter mAdapter;
    private DialogAccount mDialogAccount;
    /**
     * Worker that drains incoming packets one at a time; it is replaced in initializePacketThread
     * and closed in onDestroy.
     */
    private PacketThread packetThread = null;
    /**
     * Last nonzero previous close of the composite index seen in an index packet, shared across
     * updates so a later packet without a usable _p can still compute a change.
     */
    private double compositePrev = 0.0;
    /**
     * Whole-number format with grouping, e.g. 1790 becomes "1,790"; used for prices, quantities
     * and the buy, sell and net totals.
     */
    private DecimalFormat dfValue = new DecimalFormat("###,###,###,##0");
    /**
     * Two-decimal format with grouping, e.g. 6600 becomes "6,600.00"; used for index values and
     * percentages.
     */
    private DecimalFormat dfPersen = new DecimalFormat("###,###,###,##0.00");
    /**
     * Last connection state passed to setConnected; doShowTimer colors the clock green when true
     * and red when false.
     */
    private boolean connected = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, so the same adapter is reattached if the view is
        // rebuilt in onCreateView.
        mAdapter = new TradeAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trades, container, false);
        // Binding must come before the listener and adapter calls below, because they use the
        // bound view fields.
        ButterKnife.bind(this, view);
        btnRefresh.setOnClickListener(this);
        btnAccount.setOnClickListener(this);
        mListView.setAdapter(mAdapter);

        // The worker is started before registering with MarketInfoThread, so receivedPacket has a
        // queue to hand packets to as soon as they arrive.
        initializePacketThread();
        initializeConnection();

        Toast.makeText(getActivity(), "Please Select Account on Top for Trade List.", Toast.LENGTH_LONG).show();
        // Puts the first account key on btnAccount and requests its trades; with no accounts the
        // exception is swallowed and the button keeps its layout text.
        doSelectFirstAccount();

        ((ActMain) getActivity()).setTime("TRADE LIST");

        return view;
    }

    /**
     * Builds a fresh account dialog only when none is showing, so repeated taps do not stack
     * dialogs.
     */
    private void showAccountDialog() {
        if (mDialogAccount == null || !mDialogAccount.isShowing()) {
            mDialogAccount = new DialogAccount(getActivity());
            mDialogAccount.setCanceledOnTouchOutside(false);
            mDialogAccount.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialogAccount.show();
            mDialogAccount.setAccountListener(new AccountListener() {
                @Override
                public void onSelectedItem(Account account) {
                    // The button text also holds the current account; doTradeList reads it back
                    // and maps it with getAccountIdUsingAlt.
                    btnAccount.setText(String.valueOf(account.getId()));
                    doTradeList();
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
                doTradeList();
                break;
            case R.id.btn_account:
                showAccountDialog();
                break;
        }
    }

    /**
     * Builds fifteen identical fixed Trade rows.
     */
    private List<Trade> getData() {
        List<Trade> data = new ArrayList<>();
        data.add(new Trade("21:00:00", "BCMM", "1234", "1,790", "200"));
        data.add(new Trade("21:00:00", "BCMM", "1234", "1,790", "200"));
        data.add(new Trade("21:00:00", "BCMM", "1234", "1,790", "200"));
        data.add(new Trade("21:00:00", "BCMM", "1234", "1,790", "200"));
        data.add(new Trade("21:00:00", "BCMM", "1234", "1,790", "200"));
        data.add(new Trade("21:00:00", "BCMM", "1234", "1,790", "200"));
        data.add(new Trade("21:00:00", "BCMM", "1234", "1,790", "200"));
        data.add(new Trade("21:00:00", "BCMM", "1234", "1,790", "200"));
        data.add(new Trade("21:00:00", "BCMM", "1234", "1,790", "200"));
        data.add(new Trade("21:00:00", "BCMM", "1234", "1,790", "200"));
        data.add(new Trade("21:00:00", "BCMM", "1234", "1,790", "200"));
        data.add(new Trade("21:00:00", "BCMM", "1234", "1,790", "200"));
        data.add(new Trade("21:00:00", "BCMM", "1234", "1,790", "200"));
        data.add(new Trade("21:00:00", "BCMM", "1234", "1,790", "200"));
        data.add(new Trade("21:00:00", "BCMM", "1234", "1,790", "200"));

        return data;
    }

    /**
     * Subscribes to COMPOSITE index updates and registers this fragment as the MarketInfoScreen
     * whose methods below receive packets and status calls; failures are only logged.
     */
    private void initializeConnection() {
        try {
            MarketInfoThread.getMarketInfoThread().registerIndices("COMPOSITE", FragmentTrades.this);
            MarketInfoThread.getMarketInfoThread().registerMarketInfoScreen(FragmentTrades.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes any earlier worker before starting a new one, so only one thread drains packets for
     * this fragment. It also puts the upper-cased username in the header until the first index
     * packet replaces that text.
     */
    private void initializePacketThread() {
        try {
            if (packetThread != null) {
                packetThread.closeThread();
            }
            packetThread = new PacketThread();
            packetThread.start();

            ((ActMain) getActivity()).setUsername(MarketInfoThread.getMarketInfoThread().getUsername().toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters in the reverse order of initializeConnection and stops the worker; any exception
     * is ignored so super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        try {
            MarketInfoThread.getMarketInfoThread().unregisterMarketInfoScreen();
            MarketInfoThread.getMarketInfoThread().unregisterIndices("COMPOSITE", FragmentTrades.this);
            packetThread.closeThread();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void closeProgressDialog() {
        // The reference is cleared after dismissing, so a second call does nothing and the next
        // showProgressDialog creates a new dialog.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void showProgressDialog() {
        // Indeterminate and not cancelable, so it stays until closeProgressDialog runs when the
        // trade-list reply is handled.
        mProgressDialog = ProgressDialog.show(getActivity(), "", "Please Wait.", true, false);
    }

    private void doSelectFirstAccount() {
        try {
            // Takes the first key in the map's iteration order; an empty map throws an index
            // exception that the catch below absorbs, so no request is made.
            String key = (String) Information.getInformation().accountMap.keySet().toArray()[0];
            btnAccount.setText(key);
            doTradeList();
        } catch (Exception e) {
        }
    }

    /**
     * Shows the wait dialog, then subscribes for the trade list of the account on btnAccount;
     * processTradeListPacket handles the reply.
     */
    private void doTradeList() {
        try {
            String altAccount = btnAccount.getText().toString();
            showProgressDialog();
            MarketInfoThread.getMarketInfoThread().registerTradeListData(FragmentTrades.this,
                    Information.getInformation().getAccountIdUsingAlt(altAccount));
        } catch (Exception e) {
        }
    }

    /**
     * Only enqueues the packet; parsing and dispatch happen later on PacketThread.
     */
    @Override
    public void receivedPacket(String packet) {
        try {
            packetThread.sendRequest(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on PacketThread. Packets with any other prefix are dropped, and handler exceptions are
     * swallowed.
     */
    public void processPacket(String packet) {
        try {
            if (packet.startsWith("<in ")) {
                processIndicesPacket(packet);
            } else if (packet.startsWith("<tradelist ")) {
                processTradeListPacket(packet);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Unregistering first means each doTradeList subscription yields one reply; the table and
     * totals are rebuilt inside the posted Runnable.
     */
    public void processTradeListPacket(final String packet) {
        MarketInfoThread.getMarketInfoThread().unregisterTradeListData(this);

        mHandler.post(new Runnable() {
            public void run() {
                mAdapter.clearObjects();
                String data = PacketUtil.getValue(packet, " _data=");
                // _data holds records separated by '|'; a missing value gives no records, so the
                // list empties and all three totals show 0.
                String[] values = data == null ? new String[0] : data.split("\\|");
                double buy = 0.0d;
                double sell = 0.0d;
                int cnt = 0;

                for (int i = 0; i < values.length; i++) {
                    // Records shorter than three characters are skipped, and so are any with fewer
                    // than nine '#' fields. Fields used are 2 time, 5 side, 6 stock, 7 price and 8
                    // quantity.
                    if (values[i].length() < 3) {
                        continue;
                    }

                    String[] info = values[i].split("#");
                    if (info.length < 9) {
                        continue;
                    }
                    double stockPrice = Double.parseDouble(info[7]);
                    double stockQty = Double.parseDouble(info[8]);
                    Trade trade = new Trade();
                    trade.setTime(info[2]);
                    trade.setStock(info[6]);
                    trade.setBs(info[5]);
                    trade.setPrice(dfValue.format(stockPrice));
                    trade.setQty(dfValue.format(stockQty));
                    // Only the first character of field 5 is compared with BUY_SIDE_CHAR, and any
                    // other value counts as a sell. Buys are shown red and sells green.
                    if (info[5].charAt(0) == Constants.BUY_SIDE_CHAR) {
                        trade.setBs("B");
                        trade.setColor(getResources().getColor(R.color.red));
                        // Value is price times quantity times 100, e.g. price 1790 and quantity 2
                        // add 358,000 to buy.
                        buy += stockPrice * stockQty * 100.0d;
                    } else {
                        trade.setBs("S");
                        trade.setColor(getResources().getColor(R.color.green));
                        sell += stockPrice * stockQty * 100.0d;
                    }
                    // cnt counts only the accepted records, so rows are inserted at increasing
                    // positions and keep packet order.
                    mAdapter.addObject(cnt, trade);
                    cnt++;
                }

                txtBuy.setText(dfValue.format(buy));
                txtSell.setText(dfValue.format(sell));
                // Net is negative when sells exceed buys, e.g. 358,000 buy and 500,000 sell shows
                // -142,000.
                txtNet.setText(dfValue.format(buy - sell));

                mAdapter.notifyDataSetChanged();
                closeProgressDialog();
            }
        });
    }

    /**
     * Writes the composite's last value, change and percent change into the activity's username
     * text, colored by direction against the previous close.
     */
    public void processIndicesPacket(final String packet) {
        try {
            mHandler.post(new Runnable() {
                public void run() {
                    double prev = 0.0;
                    try {
                        // A _p value that parses is cached only when nonzero. The cached value is
                        // used only when _p is zero, absent or unparsable.
                        prev = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
                        if (prev != 0.0d) {
                            compositePrev = prev;
                        }
                    } catch (Exception e1) {
                    }
                    // Before any nonzero _p has arrived, compositePrev is still 0.0, so prev stays
                    // zero here.
                    if (prev == 0.0d) {
                        prev = compositePrev;
                    }
                    try {
                        double last = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
                        // A zero _l is replaced by prev, which gives zero change and the yellow
                        // color.
                        if (last == 0.0d) {
                            last = prev;
                        }
                        double chg = last - prev;
                        // Example: last 6,600 and prev 6,500 give chg 100 and chgp 1.538, shown as
                        // "IDX: 6,600.00  100.00  (1.54%)".
                        double chgp = chg * 100.0d / prev;

                        ((ActMain) getActivity()).setUsername("IDX: " + dfPersen.format(last) + "  " +
                                dfPersen.format(chg) + "  (" + dfPersen.format(chgp) + "%)");
                        if (last > prev) {
                            ((ActMain) getActivity()).setUsernameTextColor(getResources().getColor(R.color.green));
                        } else if (last < prev) {
                            ((ActMain) getActivity()).setUsernameTextColor(getResources().getColor(R.color.red));
                        } else {
                            ((ActMain) getActivity()).setUsernameTextColor(getResources().getColor(R.color.yellow));
                        }
                    } catch (Exception e5) {
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the activity's separate IHSG fields (prev, last, change, percent, direction icon,
     * frequency, value, open, high, low) instead of the username line. Each group of fields is
     * parsed in its own try block, so a missing key skips only that group.
     */
    public void zzzprocessIndicesPacket(final String packet) {
        try {
            mHandler.post(new Runnable() {
                public void run() {
                    double prev = 0.0;
                    try {
                        prev = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
                        // setIhsgPrev shows the parsed _p even when it is zero; only the cache
                        // skips zero.
                        if (prev != 0) compositePrev = prev;
                        ((ActMain) getActivity()).setIhsgPrev(dfPersen.format(prev), getResources().getColor(R.color.yellow));
                    } catch (Exception e1) {
                    }
                    if (prev == 0.0d) {
                        prev = compositePrev;
                    }
                    try {
                        double last = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
                        if (last == 0.0d) {
                            last = prev;
                        }
                        double chg = last - prev;
                        // getPriceColor compares last with prev, and the same color is then used
                        // for last, change and percent.
                        int color = Information.getInformation().getPriceColor(
                                getResources(), last, prev);
                        ((ActMain) getActivity()).setIhsgLast(dfPersen.format(last), color);
                        ((ActMain) getActivity()).setIhsgChg(dfPersen.format(chg), color);
                        ((ActMain) getActivity()).setIhsgChgPersen(dfPersen.format(chg * 100.0 / prev) + "%", color);
                        if (last > prev) {
                            ((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_up);
                        } else if (last < prev) {
                            ((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_down);
                        } else {
                            ((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_unchg);
                        }
                    } catch (Exception e5) {
                    }
                    try {
                        // _to is '|'-separated; element 0 is shown as frequency and element 2,
                        // divided by 1e9, as billions, e.g. 1,234,500,000,000 shows "1,234.50 B".
                        String[] vol = PacketUtil.getValue(packet, " _to=").split("\\|");
                        ((ActMain) getActivity()).setIhsgFreq(dfValue.format(Double.parseDouble(vol[0])), getResources().getColor(R.color.blue));
                        ((ActMain) getActivity()).setIhsgValue(dfPersen.format(Double.parseDouble(vol[2]) / 1000000000.0d) + " B", getResources().getColor(R.color.blue));
                    } catch (Exception e9) {
                    }
                    try {
                        // Open, high and low are each colored by getPriceColor against the same
                        // prev used above.
                        double open = Double.parseDouble(PacketUtil.getValue(packet, " _o="));
                        ((ActMain) getActivity()).setIhsgOpen(dfPersen.format(open), Information.getInformation().getPriceColor(getResources(), open, prev));
                    } catch (Exception e10) {
                    }
                    try {
                        double high = Double.parseDouble(PacketUtil.getValue(packet, " _hi="));
                        ((ActMain) getActivity()).setIhsgHigh(dfPersen.format(high), Information.getInformation().getPriceColor(getResources(), high, prev));
                    } catch (Exception e11) {
                    }
                    try {
                        double low = Double.parseDouble(PacketUtil.getValue(packet, " _lo="));
                        ((ActMain) getActivity()).setIhsgLow(dfPersen.format(low), Information.getInformation().getPriceColor(getResources(), low, prev));
                    } catch (Exception e12) {
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setConnected(boolean connected) {
        // Only stores the state; the clock color changes on the next doShowTimer call.
        this.connected = connected;
    }

    @Override
    public void forceLogout() {
        showForceLogout();
    }

    @Override
    public void gotDisconnected() {
    }

    /**
     * Shows the clock as "IDX Time: " plus the given time; the null check skips the update after
     * the fragment has left its activity.
     */
    @Override
    public void doShowTimer(final String time) {
        try {
            mHandler.post(new Runnable() {
                public void run() {
                    if (getActivity() == null) return;
                    ((ActMain) getActivity()).setTime("IDX Time: " + time);
                    if (connected == true) {
                        ((ActMain) getActivity()).setTimeTextColor(getResources().getColor(R.color.green));
                    } else {
                        ((ActMain) getActivity()).setTimeTextColor(getResources().getColor(R.color.red));
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    // Queues received packets and processes them one at a time on its own thread.
    class PacketThread extends Thread {
        /**
         * FIFO of raw packets; additions and removals both happen while holding this thread
         * object's monitor.
         */
        private Vector<String> requestQueue = new Vector<>();
        /**
         * Volatile so run sees the write from closeThread; once set, the loop stops at its next
         * check and any packets still queued are dropped.
         */
        private volatile boolean aborting = false;

        public PacketThread() {
        }

        public synchronized void sendRequest(String req) {
            requestQueue.addElement(req);
            // Wakes the worker if it is waiting on an empty queue.
            notify();
        }

        public synchronized void closeThread() {
            try {
                aborting = true;
                // Wakes a waiting run loop so it can see aborting and return.
                notify();
            } catch (Exception e) {
            }
        }

        public void run() {
            while (aborting == false) {
                String currReq;
                synchronized (this) {
                    // A loop rather than an if, so a wakeup with an empty queue waits again;
                    // aborting is checked after each wakeup.
                    while (requestQueue.size() == 0) {
                        try {
                            wait();
                        } catch (InterruptedException ex) {
                        }
                        if (aborting == true) {
                            return;
                        }
                    }
                    // The packet is removed under the lock but processed outside it, so
                    // sendRequest is not blocked while a packet is handled.
                    currReq = requestQueue.elementAt(0);
                    requestQueue.removeElementAt(0);
                }

                try {
                    // An exception from one packet is swallowed so the loop goes on with the next.
                    processPacket(currReq);
                } catch (Exception e) {
                }
            }
        }
    }
}
