/*
 * Shows a table of per-code buy, sell, net and total values and keeps the host activity's header
 * updated with the composite index and the server time. MarketInfoThread delivers packets through
 * the MarketInfoScreen callbacks. receivedPacket only queues each packet on PacketThread, whose
 * loop passes it to processPacket, which routes by prefix to the foreign-activity parser or the
 * indices parser. Those parsers post their view and adapter work to mHandler, so views are touched
 * only from that handler's thread. onCreateView starts the packet thread before registering for
 * index updates, and onDestroy unregisters every subscription before stopping the thread.
 */
package com.lorlalor.indocapital.fragments.summary;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.activities.ActMain;
import com.lorlalor.indocapital.adapters.BrokerQuoteAdapter;
import com.lorlalor.indocapital.dialogs.DialogBroker;
import com.lorlalor.indocapital.fragments.base.BaseFragment;
import com.lorlalor.indocapital.models.BrokerQuote;
import com.lorlalor.indocapital.socket.Information;
import com.lorlalor.indocapital.socket.MarketInfoScreen;
import com.lorlalor.indocapital.socket.MarketInfoThread;
import com.lorlalor.indocapital.socket.PacketUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class FragmentForeignActivity extends BaseFragment implements View.OnClickListener, MarketInfoScreen {

    /**
     * Package-private so FragmentForeignActivity_ViewBinding can assign it on bind; that class's
     * unbind sets it back to null.
     */
    ListView mListView;

    ImageView btnRefresh;

    private BrokerQuoteAdapter mAdapter;
    private DialogBroker mDialog;

    /**
     * Stays null until initializePacketThread; a packet arriving earlier makes receivedPacket
     * throw, and that exception is caught and printed.
     */
    private PacketThread packetThread = null;
    /**
     * Last nonzero previous close seen in an index packet, used as the base whenever a later
     * packet's _p is zero, missing or unparsable.
     */
    private double compositePrev = 0;
    /**
     * Whole numbers with comma grouping, e.g. 1234567.8 formats as "1,234,568"; dfPersen keeps two
     * decimals, e.g. "1,234,567.80".
     */
    private DecimalFormat dfValue = new DecimalFormat("###,###,###,##0");
    private DecimalFormat dfPersen = new DecimalFormat("###,###,###,##0.00");
    /**
     * Written by setConnected and read by doShowTimer to colour the time green or red.
     */
    private boolean connected = true;
    /**
     * Day/month/year text for the refresh request, which sends today as both the start and the end
     * date.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, before any view exists, so every onCreateView
        // attaches this same adapter.
        mAdapter = new BrokerQuoteAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_foreign_activity, container, false);
        // Must run before the listener calls below, because the view fields are null until they
        // are bound.
        ButterKnife.bind(this, v);

        txtBuy.setOnClickListener(this);
        txtSell.setOnClickListener(this);
        txtNett.setOnClickListener(this);
        txtTotal.setOnClickListener(this);
        btnRefresh.setOnClickListener(this);

        mListView.setAdapter(mAdapter);
        // getData returns an empty list, so the table stays empty until the first refresh reply
        // fills it.
        mAdapter.addObjects(getData());

        // The thread must exist before the registrations in initializeConnection can deliver
        // packets to receivedPacket.
        initializePacketThread();
        initializeConnection();

        ((ActMain)getActivity()).setTime("FOREIGN ACTIVITY");

        return v;
    }

    private List<BrokerQuote> getData() {
        List<BrokerQuote> brokerQuotes = new ArrayList<>();
        return brokerQuotes;
    }

    TextView txtBuy;

    TextView txtSell;

    TextView txtNett;

    TextView txtTotal;

    @Override
    public void onClick(View v) {

        // Header taps re-sort rows already in the adapter; only the refresh button asks the server
        // for new data.
        int resourceId = v.getId();
        switch (resourceId) {
            case R.id.txt_buy:
                mAdapter.sortBuy();
                break;

            case R.id.txt_sell:
                mAdapter.sortSell();
                break;

            case R.id.txt_nett:
                mAdapter.sortNett();
                break;

            case R.id.txt_total:
                mAdapter.sortTotal();
                break;

            case R.id.btn_refresh:
                doForeignActivity();
                break;
        }
    }

    private void doForeignActivity() {
        try {
            // The dialog is shown first so that processForeignActivityPacket can dismiss it; if
            // the request throws, the catch dismisses it instead.
            showProgressDialog();

            String date = sdf.format(Calendar.getInstance().getTime());
            MarketInfoThread.getMarketInfoThread().registerForeignActivitySummary(date, date, this);
        }
        catch (Exception e) {
            closeProgressDialog();
        }
    }

    private void initializeConnection() {
        try {
            // Subscribes to the composite index, whose "<in " packets drive the header line built
            // in processIndicesPacket.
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

            ((ActMain)getActivity()).setUsername(MarketInfoThread.getMarketInfoThread().getUsername().toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribing before closeThread means no new packets are queued for a thread that has
        // stopped; an exception at any step skips the remaining steps.
        try {
            MarketInfoThread.getMarketInfoThread().unregisterMarketInfoScreen();
            MarketInfoThread.getMarketInfoThread().unregisterIndices("COMPOSITE", this);
            MarketInfoThread.getMarketInfoThread().unregisterForeignActivitySummary(this);
            packetThread.closeThread();
        }
        catch (Exception e) { }
        super.onDestroy();
    }

    private void showInfo() {
        try {
            Toast.makeText(getActivity(), "Click on Header for Sort Data", Toast.LENGTH_LONG).show();
        }
        catch (Exception e) { }
    }

    @Override
    public void closeProgressDialog() {
        // The guard allows both the reply path and the error path to call this when no dialog is
        // showing.
        if ((mProgressDialog != null) && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void showProgressDialog() {
        // Indeterminate and not cancelable, so the user cannot dismiss it; only
        // closeProgressDialog removes it.
        mProgressDialog = ProgressDialog.show(getActivity(), "", "Please Wait.", true, false);
    }

    @Override

    public void receivedPacket(String message) {
        try {
            // Only enqueues the packet, so the calling thread is not held up while packets are
            // parsed.
            packetThread.sendRequest(message);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void gotDisconnected() {
    }

    /**
     * Runs on PacketThread. Packets with any other prefix are dropped, and parse errors are
     * swallowed so the queue keeps draining.
     */
    public void processPacket(String message) {
        try {
            if (message.startsWith("<in ")) {
                processIndicesPacket(message);
            }
            else if (message.startsWith("<fas ")) {
                processForeignActivityPacket(message);
            }
        }
        catch (Exception e) { }
    }

    // _data holds '|'-separated entries of '#'-separated fields: code at 0, buy value at 3, sell value at 6
    public void processForeignActivityPacket(final String packet) {
        // Unsubscribes as soon as the reply arrives, so each refresh produces a single table
        // update.
        MarketInfoThread.getMarketInfoThread().unregisterForeignActivitySummary(this);
        mHandler.post(new Runnable() {

            public void run() {
                int i = 0;

                // The old rows are cleared, and i counts rows added, so addObject(i, …) keeps the
                // packet's order.
                mAdapter.clearObjects();

                String data = PacketUtil.getValue(packet, " _data=");

                String dataVector[] = data.split("\\|");
                for (int k = 0; k < dataVector.length; k++) {
                    // Skips empty or very short entries, such as the empty string between two
                    // adjacent '|'.
                    if (dataVector[k].length() < 3) continue;

                    String val[] = dataVector[k].split("#");
                    BrokerQuote lot = new BrokerQuote();
                    lot.setCode(val[0]);
                    // Example: bval 150000 and sval 50000 give the displayed texts "1,500", "500",
                    // "1,000" net and "2,000" total. The raw doubles are stored alongside these
                    // texts.
                    double bval = Double.parseDouble(val[3]);
                    double sval = Double.parseDouble(val[6]);
                    lot.setBval(dfValue.format(bval/100.0));
                    lot.setSval(dfValue.format(sval/100.0));
                    lot.setNval(dfValue.format((bval-sval)/100.0));
                    lot.setTval(dfValue.format((bval+sval)/100.0));
                    lot.setBuy(bval);
                    lot.setSell(sval);
                    lot.setColor(Information.getInformation().getSectorColor(getResources(), val[0]));
                    lot.setBuyColor(getResources().getColor(R.color.volume));
                    lot.setSellColor(getResources().getColor(R.color.volume));
                    lot.setTotalColor(getResources().getColor(R.color.volume));
                    // The net colour comes from comparing buy against sell, with the two values
                    // passed in that order.
                    lot.setNettColor(Information.getInformation().getPriceColor(getResources(), bval, sval));
                    mAdapter.addObject(i, lot);
                    i++;
                }

                // The adapter is notified once, after every row has been added.
                mAdapter.notifyDataSetChanged();

                closeProgressDialog();
                showInfo();
            }
        });

    }

    public void processIndicesPacket(final String packet) {
        try {
            mHandler.post(new Runnable() {

                public void run() {
                    // Stays 0 when _p is missing or unparsable, which triggers the fallback to
                    // compositePrev below.
                    double lprev = 0;

                    try {
                        lprev = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
                        // Only nonzero values are cached, so a packet without a previous close
                        // keeps the earlier base.
                        if (lprev != 0) compositePrev = lprev;
                    } catch (Exception e) {
                    }

                    if (lprev == 0) {
                        lprev = compositePrev;
                    }

                    try {
                        double change;
                        double percent;
                        double lclose;

                        lclose = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
                        // A zero last price is treated as equal to the base, which gives a change
                        // of 0 and the yellow colour.
                        if (lclose == 0) {
                            lclose = lprev;
                        }
                        change = lclose - lprev;
                        // Example: lprev 7000 and lclose 7070 give change 70 and percent 1, shown
                        // as "IDX: 7,070.00  70.00  (1.00%)" in green.
                        percent = (change * 100) / lprev;
                        ((ActMain) getActivity()).setUsername("IDX: " + dfPersen.format(lclose) + "  " + dfPersen.format(change) + "  (" + dfPersen.format(percent) + "%)");
                        if (lclose > lprev) {
                            ((ActMain)getActivity()).setUsernameTextColor(getResources().getColor(R.color.green));
                        } else if (lclose < lprev) {
                            ((ActMain)getActivity()).setUsernameTextColor(getResources().getColor(R.color.red));
                        } else {
                            ((ActMain)getActivity()).setUsernameTextColor(getResources().getColor(R.color.yellow));
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Index packet fields: _p prev, _o open, _hi high, _lo low, _l last, _to freq|volume|value
    public void zzzprocessIndicesPacket(final String packet) {
        try {
            // Uses the same base and last handling as processIndicesPacket, but fills separate
            // header fields. Each field is parsed in its own try, so one missing or malformed
            // field leaves the others updating.
            mHandler.post(new Runnable() {

                public void run() {
                    double lprev = 0;

                    try {
                        lprev = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
                        if (lprev != 0) compositePrev = lprev;
                        ((ActMain) getActivity()).setIhsgPrev(dfPersen.format(lprev), getResources().getColor(R.color.yellow));
                    } catch (Exception e) {
                    }

                    if (lprev == 0) {
                        lprev = compositePrev;
                    }

                    try {
                        double change;
                        double percent;
                        double lclose;

                        lclose = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
                        if (lclose == 0) {
                            lclose = lprev;
                        }
                        change = lclose - lprev;
                        // One colour is computed and shared by the last price, the change and the
                        // percent.
                        int color = Information.getInformation().getPriceColor(getResources(), lclose, lprev);
                        ((ActMain) getActivity()).setIhsgLast(dfPersen.format(lclose), color);
                        ((ActMain) getActivity()).setIhsgChg(dfPersen.format(change), color);
                        ((ActMain) getActivity()).setIhsgChgPersen(dfPersen.format(change * 100 / lprev) + "%", color);

                        if (lclose > lprev) {
                            ((ActMain)getActivity()).setIhsgImgDirection(R.drawable.ic_up);
                        } else if (lclose < lprev) {
                            ((ActMain)getActivity()).setIhsgImgDirection(R.drawable.ic_down);
                        } else {
                            ((ActMain)getActivity()).setIhsgImgDirection(R.drawable.ic_unchg);
                        }
                    } catch (Exception e) {
                    }

                    try {
                        String to[];

                        // Example: _to "1200|x|5500000000000" shows frequency "1,200" and value
                        // "5,500.00 B".
                        to = PacketUtil.getValue(packet, " _to=").split("\\|");
                        ((ActMain)getActivity()).setIhsgFreq(dfValue.format(Double.parseDouble(to[0])), getResources().getColor(R.color.blue));
                        ((ActMain)getActivity()).setIhsgValue(dfPersen.format(Double.parseDouble(to[2]) / 1000000000) + " B", getResources().getColor(R.color.blue));
                    } catch (Exception e) {
                    }

                    try {
                        double lopen;

                        // Open, high and low are each coloured by comparing them with the base
                        // lprev.
                        lopen = Double.parseDouble(PacketUtil.getValue(packet, " _o="));
                        ((ActMain)getActivity()).setIhsgOpen(dfPersen.format(lopen), Information.getInformation().getPriceColor(getResources(), lopen, lprev));
                    } catch (Exception e) {
                    }

                    try {
                        double lhigh;
                        lhigh = Double.parseDouble(PacketUtil.getValue(packet, " _hi="));
                        ((ActMain)getActivity()).setIhsgHigh(dfPersen.format(lhigh), Information.getInformation().getPriceColor(getResources(), lhigh, lprev));
                    } catch (Exception e) {
                    }

                    try {
                        double llow;
                        llow = Double.parseDouble(PacketUtil.getValue(packet, " _lo="));
                        ((ActMain)getActivity()).setIhsgLow(dfPersen.format(llow), Information.getInformation().getPriceColor(getResources(), llow, lprev));
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    @Override
    public void forceLogout() {
        // Hands the logout off to BaseFragment's showForceLogout.
        showForceLogout();
    }

    @Override
    public void doShowTimer(final String time) {
        try {
            mHandler.post(new Runnable() {

                public void run() {
                    // getActivity returns null once the fragment is detached, and a timer tick may
                    // still arrive after that.
                    if (getActivity() == null) return;
                    ((ActMain)getActivity()).setTime("IDX Time: " + time);
                    if (connected) {
                        ((ActMain)getActivity()).setTimeTextColor(getResources().getColor(R.color.green));
                    } else {
                        ((ActMain)getActivity()).setTimeTextColor(getResources().getColor(R.color.red));
                    }
                }
            });
        } catch (Exception e) {
        }

    }

    // Processes received packets one at a time, in arrival order, off the socket thread
    class PacketThread extends Thread {
        /**
         * FIFO queue: elements are added at the end and removed from index 0, always while holding
         * this thread's monitor.
         */
        private Vector<String> requestQueue = new Vector<String>();
        /**
         * Volatile so the loop check in run, which takes no lock, sees the write made by
         * closeThread.
         */
        private volatile boolean aborting = false;

        public PacketThread() {
        }

        /**
         * Must be synchronized, because notify without holding the monitor throws
         * IllegalMonitorStateException.
         */
        public synchronized void sendRequest(String message) {
            requestQueue.addElement(message);
            notify();
        }

        /**
         * Wakes a waiting run loop so it sees aborting and returns; messages still in the queue
         * are not processed.
         */
        public synchronized void closeThread() {
            try {
                aborting = true;
                notify();
            }
            catch (Exception e) {
            }
        }

        public void run() {
            while (!aborting) {
                String message;
                synchronized (this) {
                    // After any wake-up, continue re-checks the queue, so a spurious wake-up or a
                    // close request never reads from an empty Vector.
                    if (requestQueue.size() == 0) {
                        try {
                            wait();
                        }
                        catch (InterruptedException ie) { }
                        if (aborting) return;
                        continue;
                    }
                    // The message is taken under the lock but processed outside it, so sendRequest
                    // is not blocked while a packet is parsed.
                    message = (String) requestQueue.elementAt(0);
                    requestQueue.removeElementAt(0);
                }

                try {
                    // Exceptions are swallowed so one bad packet does not end the thread.
                    processPacket(message);
                }
                catch (Exception e) { }
            }
        }
    }

}
