/*
 * Shows one row per broker with buy, sell, net and total values filled in from live market
 * packets, and shows the composite index in the activity header. The market thread hands each raw
 * packet to receivedPacket, which only queues it on a PacketThread worker. The worker takes
 * packets one at a time, and processPacket sends each to the broker or index handler by its
 * leading tag. Those handlers post their work to mHandler, so adapter rows and activity views
 * change on that handler's thread. onCreateView starts the worker before registering with
 * MarketInfoThread, and onDestroy removes the index, screen and broker registrations and then
 * stops the worker.
 */
package com.lorlalor.indocapital.fragments.trade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.activities.ActMain;
import com.lorlalor.indocapital.adapters.BrokerQuoteAdapter;
import com.lorlalor.indocapital.fragments.base.BaseFragment;
import com.lorlalor.indocapital.models.BrokerQuote;
import com.lorlalor.indocapital.socket.Broker;
import com.lorlalor.indocapital.socket.Information;
import com.lorlalor.indocapital.socket.MarketInfoScreen;
import com.lorlalor.indocapital.socket.MarketInfoThread;
import com.lorlalor.indocapital.socket.PacketUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class FragmentBrokerQuote extends BaseFragment implements MarketInfoScreen {
    @BindView(R.id.lv_brokerquote)
    ListView mListView;
    /**
     * Created in onCreate rather than onCreateView, so its rows outlive a recreated view;
     * onCreateView fills it only when it is empty.
     */
    private BrokerQuoteAdapter mAdapter;
    /**
     * Checked for null before it is created, so a fragment instance starts at most one worker even
     * if onCreateView runs again; onDestroy closes it.
     */
    private PacketThread packetThread = null;
    /**
     * Set from _p values that parse. It is the fallback when a packet's _p is absent,
     * unparsable or zero.
     */
    private double compositePrev = 0;
    /**
     * Whole numbers with grouping, e.g. 1234567.8 gives "1,234,568".
     */
    private DecimalFormat dfValue = new DecimalFormat("###,###,###,##0");
    /**
     * Two decimals with grouping, e.g. 7070 gives "7,070.00"; it is used for prices, changes,
     * percentages and billion-scaled values.
     */
    private DecimalFormat dfPersen = new DecimalFormat("###,###,###,##0.00");
    /**
     * Written by setConnected; doShowTimer reads it to pick a green or red time color.
     */
    private boolean connected = true;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        mAdapter = new BrokerQuoteAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_broker_ranking, container, false);
        ButterKnife.bind(this, rootView);

        // The worker must exist before the registrations below, because receivedPacket hands
        // packets to packetThread; with no worker, the call throws, the catch prints it, and the
        // packet is lost.
        initializePacketThread();
        initializeConnection();

        mListView.setAdapter(mAdapter);
        // Skipping getData when rows already exist avoids duplicate rows and registering each
        // broker a second time.
        if (mAdapter.getCount() == 0) {
            mAdapter.addObjects(getData());
        }
        ((ActMain) getActivity()).setTime("BROKER QUOTE");

        return rootView;
    }

    /**
     * Builds one placeholder row per entry in brokerMap, with " " for the four values, and
     * registers each broker code so that its broker packets arrive. The counter i gives
     * alternating backgrounds: the first row (i = 1) gets the second zebra color and the second
     * row (i = 2) gets the default one. onDestroy walks the same map to unregister these codes.
     */
    private List<BrokerQuote> getData() {
        List<BrokerQuote> impItems = new ArrayList<BrokerQuote>();
        int i = 0;
        for (Broker b : Information.getInformation().brokerMap.values()) {
            BrokerQuote q = new BrokerQuote(b.brokerCode, " ", " ", " ", " ");
            q.setColor(getResources().getColor(R.color.domesticBroker));
            q.setBuyColor(getResources().getColor(R.color.volume));
            q.setSellColor(getResources().getColor(R.color.volume));
            q.setNettColor(getResources().getColor(R.color.volume));
            q.setTotalColor(getResources().getColor(R.color.volume));
            i++;
            if (i % 2 == 0) {
                q.setBackgroundColor(getResources().getColor(R.color.defaultZebraBackground));
            } else {
                q.setBackgroundColor(getResources().getColor(R.color.defaultZebraSecondBackground));
            }
            impItems.add(q);
            MarketInfoThread.getMarketInfoThread().registerBroker(b.brokerCode, this);
        }
        return impItems;
    }

    /**
     * Subscribes to COMPOSITE index packets and registers as the market info screen; an exception
     * is only printed, and the fragment then runs without those callbacks.
     */
    private void initializeConnection() {
        try {
            MarketInfoThread.getMarketInfoThread().registerIndices("COMPOSITE", this);
            MarketInfoThread.getMarketInfoThread().registerMarketInfoScreen(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The worker is started before the username lookup, so a failure in getUsername or setUsername
     * leaves the thread running and only skips the header text.
     */
    private void initializePacketThread() {
        try {
            if (packetThread == null) {
                packetThread = new PacketThread();
                packetThread.start();
            }
            ((ActMain) getActivity()).setUsername(MarketInfoThread.getMarketInfoThread().getUsername().toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The unregister calls and closeThread share one try block, so an exception in any of them
     * skips the steps after it; super.onDestroy runs in every case.
     */
    @Override
    public void onDestroy() {
        try {
            MarketInfoThread.getMarketInfoThread().unregisterMarketInfoScreen();
            for (Broker b : Information.getInformation().brokerMap.values()) {
                MarketInfoThread.getMarketInfoThread().unregisterBroker(b.brokerCode, this);
            }
            MarketInfoThread.getMarketInfoThread().unregisterIndices("COMPOSITE", this);
            packetThread.closeThread();
        } catch (Exception ignore) {
        }
        super.onDestroy();
    }

    /**
     * Runs on the market thread and only enqueues the packet; parsing happens on the worker.
     */
    @Override
    public void receivedPacket(String input) {
        try {
            packetThread.sendRequest(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends packets by their leading tag: "<in " goes to the index handler and "<bs " to the
     * broker handler, and other tags are dropped. Exceptions are swallowed so the worker loop
     * keeps running.
     */
    public void processPacket(String input) {
        try {
            if (input.startsWith("<in ")) {
                processIndicesPacket(input);
            } else if (input.startsWith("<bs ")) {
                processBrokerPacket(input);
            }

        } catch (Exception e) {
        }

    }

    /**
     * Finds the row by the _c broker code with a linear scan of the adapter. Each field is parsed
     * in its own try, so a missing or malformed field keeps that row's earlier value. If no row
     * has the code, bq stays null, every block ends in its catch, and only notifyDataSetChanged
     * has an effect.
     */
    public void processBrokerPacket(String input) {
        final String packet = input;
        mHandler.post(new Runnable() {
            public void run() {
                BrokerQuote bq = null;
                String brokerName;
                try {
                    brokerName = PacketUtil.getValue(packet, " _c=");
                    for (int i = 0; i < mAdapter.getCount(); i++) {
                        BrokerQuote x = mAdapter.getItem(i);
                        if (x.getCode().equals(brokerName)) {
                            bq = x;
                            break;
                        }
                    }

                    bq.setColor(Information.getInformation().getBrokerColor(getResources(), brokerName));
                } catch (Exception ignore) {
                }
                try {
                    String buyStr = PacketUtil.getValue(packet, " _b=");
                    // Only the third pipe-separated field is used. For example, "a|b|2500000000"
                    // gives 2.5e9, which is shown as "2.50 B".
                    String[] buy = buyStr.split("\\|");
                    double value = Double.parseDouble(buy[2]);
                    bq.setBuy(value);
                    bq.setBval(dfPersen.format(value / 1000000000) + " B");
                    bq.setBuyColor(getResources().getColor(R.color.volume));
                } catch (Exception ignore) {
                }
                try {
                    String sellStr = PacketUtil.getValue(packet, " _s=");
                    String[] sell = sellStr.split("\\|");
                    double value = Double.parseDouble(sell[2]);
                    bq.setSell(value);
                    bq.setSval(dfPersen.format(value / 1000000000) + " B");
                    bq.setSellColor(getResources().getColor(R.color.volume));
                } catch (Exception ignore) {
                }
                try {
                    // Net and total are recomputed from the stored buy and sell, so a packet that
                    // carries only _s still combines with the last buy. For example, buy 3e9 and
                    // sell 1e9 give "2.00 B" net and "4.00 B" total.
                    double buy = bq.getBuy();
                    double sell = bq.getSell();
                    bq.setNval(dfPersen.format((buy - sell) / 1000000000) + " B");
                    bq.setTval(dfPersen.format((buy + sell) / 1000000000) + " B");
                    // The net color comes from comparing buy with sell.
                    bq.setNettColor(Information.getInformation().getPriceColor(getResources(), buy, sell));
                    bq.setTotalColor(getResources().getColor(R.color.volume));
                } catch (Exception ignore) {
                }
                mAdapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * Updates the header line with the index's last value, its change and its percent change. A
     * nonzero _p is saved in compositePrev, and a missing or zero _p falls back to it. A zero _l
     * is replaced by p. For example, p = 7000 and l = 7070 give c = 70 and persen = 1.00, shown as
     * "IDX: 7,070.00  70.00  (1.00%)" in green.
     */
    public void processIndicesPacket(String input) {
        final String packet = input;
        try {
            mHandler.post(new Runnable() {
                public void run() {
                    double p = 0;
                    try {
                        p = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
                        if (p != 0) {
                            compositePrev = p;
                        }
                    } catch (Exception ignore) {
                    }
                    if (p == 0) {
                        p = compositePrev;
                    }
                    double c;
                    double l;
                    try {
                        l = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
                        if (l == 0) {
                            l = p;
                        }
                        c = l - p;
                        double persen = (100 * c) / p;
                        ((ActMain) getActivity()).setUsername("IDX: " + dfPersen.format(l) + "  " + dfPersen.format(c) + "  (" + dfPersen.format(persen) + "%)");

                        if (l > p) {
                            ((ActMain) getActivity()).setUsernameTextColor(getResources().getColor(R.color.green));
                        } else if (l < p) {
                            ((ActMain) getActivity()).setUsernameTextColor(getResources().getColor(R.color.red));
                        } else {
                            ((ActMain) getActivity()).setUsernameTextColor(getResources().getColor(R.color.yellow));
                        }
                    } catch (Exception ignore) {
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same prev/last fallback as processIndicesPacket, but fills the separate IHSG header
     * views. These are the last value, change, percent and direction icon, the frequency and value
     * from fields 0 and 2 of _to, and open, high and low, each colored against p. setIhsgPrev gets
     * the parsed _p before any fallback to compositePrev. When _p does not parse, that call is
     * skipped.
     */
    public void zzprocessIndicesPacket(String input) {
        final String packet = input;
        try {
            mHandler.post(new Runnable() {
                public void run() {
                    double p = 0;
                    try {
                        p = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
                        if (p != 0) compositePrev = p;
                        ((ActMain) getActivity()).setIhsgPrev(dfPersen.format(p), getResources().getColor(R.color.yellow));
                    } catch (Exception ignore) {
                    }
                    if (p == 0) {
                        p = compositePrev;
                    }
                    double c;
                    double l;
                    try {
                        l = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
                        if (l == 0) {
                            l = p;
                        }
                        c = l - p;
                        int color = Information.getInformation().getPriceColor(getResources(), l, p);
                        ((ActMain) getActivity()).setIhsgLast(dfPersen.format(l), color);
                        ((ActMain) getActivity()).setIhsgChg(dfPersen.format(c), color);
                        ((ActMain) getActivity()).setIhsgChgPersen(dfPersen.format((100 * c) / p) + "%", color);

                        if (l > p) {
                            ((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_up);
                        } else if (l < p) {
                            ((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_down);
                        } else {
                            ((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_unchg);
                        }
                    } catch (Exception ignore) {
                    }
                    try {
                        String tval = PacketUtil.getValue(packet, " _to=");
                        // Field 0 is shown as a whole-number frequency, and field 2 is divided
                        // down to billions with a " B" suffix.
                        String[] toStr = tval.split("\\|");
                        ((ActMain) getActivity()).setIhsgFreq(dfValue.format(Double.parseDouble(toStr[0])), getResources().getColor(R.color.blue));
                        ((ActMain) getActivity()).setIhsgValue(dfPersen.format(Double.parseDouble(toStr[2]) / 1000000000) + " B", getResources().getColor(R.color.blue));
                    } catch (Exception ignore) {
                    }
                    try {
                        double o = Double.parseDouble(PacketUtil.getValue(packet, " _o="));
                        ((ActMain) getActivity()).setIhsgOpen(dfPersen.format(o),
                                Information.getInformation().getPriceColor(getResources(), o, p));
                    } catch (Exception e) {
                    }

                    try {
                        double hi = Double.parseDouble(PacketUtil.getValue(packet, " _hi="));
                        ((ActMain) getActivity()).setIhsgHigh(dfPersen.format(hi),
                                Information.getInformation().getPriceColor(getResources(), hi, p));
                    } catch (Exception e) {
                    }

                    try {
                        double lo = Double.parseDouble(PacketUtil.getValue(packet, " _lo="));
                        ((ActMain) getActivity()).setIhsgLow(dfPersen.format(lo),
                                Information.getInformation().getPriceColor(getResources(), lo, p));
                    } catch (Exception e) {
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setConnected(boolean bln) {
        this.connected = bln;
    }

    @Override
    public void gotDisconnected() {
    }

    @Override
    public void forceLogout() {
        showForceLogout();
    }

    /**
     * The posted code returns when the fragment has no activity, because the timer can fire after
     * the fragment is detached.
     */
    @Override
    public void doShowTimer(final String indicesTime) {
        try {
            mHandler.post(new Runnable() {
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    ((ActMain) getActivity()).setTime("IDX Time: " + indicesTime);
                    if (connected) {
                        ((ActMain) getActivity()).setTimeTextColor(getResources().getColor(R.color.green));
                    } else {
                        ((ActMain) getActivity()).setTimeTextColor(getResources().getColor(R.color.red));
                    }
                }
            });
        } catch (Exception ignore) {
        }
    }

    /**
     * A single-consumer queue whose monitor is the thread object itself. sendRequest and
     * closeThread lock it and call notify to wake run from wait.
     */
    class PacketThread extends Thread {
        /**
         * FIFO: elements are appended at the end and always taken from index 0.
         */
        private Vector<String> requestQueue; // vector of strings

        /**
         * Volatile because run reads it at the top of the outer loop without holding the lock.
         */
        private volatile boolean aborting;

        public PacketThread() {
            requestQueue = new Vector<String>();
            aborting = false;
        }

        // Adds a request and wakes the worker.
        public synchronized void sendRequest(String req) {
            requestQueue.addElement(req);
            notify();
        }

        // Closes the thread.
        public synchronized void closeThread() {
            try {
                aborting = true;
                // Wakes a run blocked in wait so it reaches the aborting check inside the inner
                // loop.
                notify(); // just to make sure the thread exits

            } catch (Exception ignore) {
            }
        }

        /**
         * When the queue is not empty, the inner loop takes the head before it checks aborting.
         * After closeThread, at most one more queued packet is processed, and the rest are
         * dropped.
         */
        public void run() {
            while (true) {
                if (aborting) {
                    return;
                }
                // Get the next request from the vector.
                String req = null;
                synchronized (this) {
                    while (true) {
                        if (requestQueue.size() == 0) {
                            try {
                                // wait releases the monitor so sendRequest can add packets. A
                                // wakeup from an interrupt or with nothing queued just loops
                                // again.
                                wait();
                            } catch (InterruptedException ignore) {
                            }
                        } else {
                            req = requestQueue.elementAt(0);
                            requestQueue.removeElementAt(0);
                            break; // out of while(true) to process the request
                        }

                        if (aborting) {
                            return;
                        }
                    }
                }
                // The packet is processed outside the synchronized block, so sendRequest does not
                // block while a packet is parsed. Exceptions are swallowed so one bad packet does
                // not end the worker.
                try {
                    processPacket(req);
                } catch (Exception ignore) {
                }
            }
        }
    }

}
