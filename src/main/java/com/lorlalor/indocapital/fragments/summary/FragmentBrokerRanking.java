/*
 * Shows a list of broker rows with buy, sell, nett and total traded values, and writes a composite
 * index line and a clock into the hosting ActMain. onCreateView starts a PacketThread, registers
 * with the MarketInfoThread singleton for the COMPOSITE index, for screen callbacks and for every
 * broker in Information's broker map, and fills the adapter with one blank row per broker. Packets
 * arrive through receivedPacket and are queued on PacketThread, which hands them one at a time to
 * processPacket; the handlers post their UI work to mHandler. onDestroy undoes the registrations
 * and stops the thread.
 */
package com.lorlalor.indocapital.fragments.summary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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

public class FragmentBrokerRanking extends BaseFragment implements View.OnClickListener, MarketInfoScreen{
    /**
     * Worker that handles incoming packets in order; it is replaced on each onCreateView and
     * closed in onDestroy.
     */
    private PacketThread packetThread = null;
    private BrokerQuoteAdapter mAdapter;
    /**
     * Last nonzero previous close seen for the composite index, used when a later packet lacks
     * that field or carries zero.
     */
    private double compositePrev = 0.0;
    /**
     * Makes the sort hint toast appear only once per fragment instance, on the first broker packet
     * handled.
     */
    private boolean infoShown = false;
    /**
     * Whole numbers with thousands grouping, e.g. 12345 formats as 12,345.
     */
    private DecimalFormat dfValue = new DecimalFormat("###,###,###,##0");
    /**
     * Two decimals with grouping; used for index prices, changes, percentages and values in
     * billions.
     */
    private DecimalFormat dfPersen = new DecimalFormat("###,###,###,##0.00");
    /**
     * Set through setConnected and read by doShowTimer to pick the clock color; starts true.
     */
    private boolean connected = true;
    // bound by FragmentBrokerRanking_ViewBinding
    ListView mListView;
    TextView txtBuy;
    TextView txtSell;
    TextView txtNett;
    TextView txtTotal;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance; onCreateView attaches it to the list.
        mAdapter = new BrokerQuoteAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_broker_ranking, container, false);
        ButterKnife.bind(this, view);
        txtBuy.setOnClickListener(this);
        txtSell.setOnClickListener(this);
        txtNett.setOnClickListener(this);
        txtTotal.setOnClickListener(this);
        // The packet thread must exist before registering, because receivedPacket hands each
        // packet to it; a packet arriving while packetThread is still null would throw inside
        // receivedPacket and be printed and dropped.
        initializePacketThread();
        initializeConnection();
        mListView.setAdapter(mAdapter);
        // getData also shows the progress dialog and registers each broker, so rows are in place
        // before any broker packet looks them up by code.
        mAdapter.addObjects(getData());
        ((ActMain) getActivity()).setTime("BROKER RANKING");
        return view;
    }

    /**
     * Any exception from building or showing the toast is ignored so it cannot stop the broker
     * update that calls it.
     */
    private void showInfo() {
        try {
            Toast.makeText(getActivity(), "Click on Header for Sort Data", Toast.LENGTH_LONG).show();
        }catch (Exception e) {
        }
    }
    /**
     * Builds one placeholder row per broker, with blank text fields and default colors, in the
     * iteration order of brokerMap's values, and registers this fragment for that broker's
     * updates. The progress dialog shown here is closed by the first broker packet handled in
     * processBrokerPacket.
     */
    private List<BrokerQuote> getData()
    {
        List<BrokerQuote> brokerQuotes = new ArrayList<BrokerQuote>();
        showProgressDialog();
        for(Broker mBroker: Information.getInformation().brokerMap.values()){
            BrokerQuote brokerQuote = new BrokerQuote(mBroker.brokerCode, " ", " ", " ", " ");
            brokerQuote.setColor(getResources().getColor(R.color.domesticBroker));
            brokerQuote.setBuyColor(getResources().getColor(R.color.volume));
            brokerQuote.setSellColor(getResources().getColor(R.color.volume));
            brokerQuote.setNettColor(getResources().getColor(R.color.volume));
            brokerQuote.setTotalColor(getResources().getColor(R.color.volume));
            brokerQuotes.add(brokerQuote);
            MarketInfoThread.getMarketInfoThread().registerBroker(mBroker.brokerCode, this);
        }
        return brokerQuotes;
    }

    /**
     * Header taps choose the adapter's sort for that column; any other view id is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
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
        }
    }
    /**
     * Subscribes to the COMPOSITE index and to screen callbacks such as the timer, connection
     * state and forced logout; a failure is printed and the fragment carries on without them.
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
     * Closes any previous worker before starting a new one, so a repeated onCreateView does not
     * leave two threads draining packets. The header text set here from the upper-cased username
     * is replaced by the index line once an index packet is handled.
     */
    private void initializePacketThread() {
        try {
            if (packetThread != null)
                packetThread.closeThread();
            packetThread = new PacketThread();
            packetThread.start();
            ((ActMain) getActivity()).setUsername(MarketInfoThread.getMarketInfoThread().getUsername().toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Unregisters the subscriptions made in onCreateView and stops the worker; exceptions are
     * ignored so super.onDestroy is still reached.
     */
    @Override
    public void onDestroy() {
        try {
            MarketInfoThread.getMarketInfoThread().unregisterMarketInfoScreen();
            for(Broker mBroker: Information.getInformation().brokerMap.values()){
                MarketInfoThread.getMarketInfoThread().unregisterBroker(mBroker.brokerCode, this);
            }
            MarketInfoThread.getMarketInfoThread().unregisterIndices("COMPOSITE", this);
            packetThread.closeThread();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Called by MarketInfoThread; it only enqueues, so the caller does no parsing or UI work here.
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
     * Single consumer of a FIFO queue guarded by this object's monitor: sendRequest appends and
     * notifies, run waits while the queue is empty and takes the head. Because closeThread is
     * synchronized and run checks aborting after each wake and at each loop start, no new packet
     * is taken once the flag is set; packets still queued are left unprocessed.
     */
    class PacketThread extends Thread {
        private Vector<String> requestQueue = new Vector<String>();
        private volatile boolean aborting = false;
        public PacketThread(){
        }
        public synchronized void sendRequest(String request) {
            requestQueue.addElement(request);
            notify();
        }
        public synchronized void closeThread() {
            try {
                aborting = true;
                notify();
            } catch (Exception e1) {
            }
        }
        public void run() {
            while (!aborting) {
                String request;
                synchronized (this) {
                    // Emptiness is rechecked after every wake, covering spurious wakeups; an
                    // interrupt is ignored and treated like a wake.
                    while (requestQueue.size() == 0) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                        }
                        if (aborting)
                            return;
                    }
                    request = requestQueue.elementAt(0);
                    requestQueue.removeElementAt(0);
                }
                // processPacket runs outside the lock, so sendRequest can keep queueing while a
                // packet is handled; exceptions are dropped so one bad packet does not end the
                // thread.
                try {
                    processPacket(request);
                } catch (Exception e) {
                }
            }
        }
    }
    /**
     * Dispatches on the packet's leading tag; packets starting with neither prefix are ignored.
     */
    public void processPacket(final String packet) {
        try {
            if (packet.startsWith("<in ")){
                processIndicesPacket(packet);
            } else if(packet.startsWith("<bs ")) {
                processBrokerPacket(packet);
            }
        } catch (Exception e) {
        }
    }
    /**
     * Updates the row whose code equals the value under " _c=", on mHandler's thread. Each section
     * has its own try, so a missing or malformed field skips only that section; if no row matches,
     * brokerQuote stays null and every section fails, but the list is still refreshed and the
     * dialog closed. For buy 2500000000 and sell 1000000000 the row shows 2.50 B, 1.00 B, nett
     * 1.50 B and total 3.50 B.
     */
    public void processBrokerPacket(final String packet){
        mHandler.post(new Runnable() {
            public void run() {
                BrokerQuote brokerQuote = null;
                try {
                    String code = PacketUtil.getValue(packet, " _c=");
                    // Linear search over the adapter rows; the first row with an equal code is
                    // used.
                    for (int i = 0; i < mAdapter.getCount(); i++) {
                        BrokerQuote quote = mAdapter.getItem(i);
                        if (quote.getCode().equals(code)) {
                            brokerQuote = quote;
                            break;
                        }
                    }
                    int color = Information.getInformation().getBrokerColor(getResources(), code);
                    brokerQuote.setColor(color);
                } catch (Exception e) {}
                try {
                    String brokerBuy = PacketUtil.getValue(packet, " _b=");
                    // The third pipe-separated element is taken as the value; fewer than three
                    // elements throws and leaves the buy side unchanged.
                    String s[] = brokerBuy.split("\\|");
                    double valueBuy = Double.parseDouble(s[2]);
                    brokerQuote.setBuy(valueBuy);
                    brokerQuote.setBval(dfPersen.format(valueBuy/1000000000)+" B");
                    brokerQuote.setBuyColor(getResources().getColor(R.color.volume));
                } catch (Exception e) {
                }
                try {
                    String brokerSell = PacketUtil.getValue(packet, " _s=");
                    String s[] = brokerSell.split("\\|");
                    double valueSell = Double.parseDouble(s[2]);
                    brokerQuote.setSell(valueSell);
                    brokerQuote.setSval(dfPersen.format(valueSell/1000000000)+" B");
                    brokerQuote.setSellColor(getResources().getColor(R.color.volume));
                } catch (Exception e) {
                }
                // Nett and total use the stored buy and sell, so a packet carrying only one side
                // is combined with the other side's earlier value.
                try {
                    double valueBuy = brokerQuote.getBuy();
                    double valueSell = brokerQuote.getSell();
                    double nett = valueBuy-valueSell;
                    double total = valueBuy+valueSell;
                    brokerQuote.setNval(dfPersen.format(nett/1000000000)+" B");
                    brokerQuote.setTval(dfPersen.format(total/1000000000)+" B");
                    // The nett color comes from getPriceColor given buy first and sell second.
                    int color = Information.getInformation().getPriceColor(getResources(), valueBuy, valueSell);
                    brokerQuote.setNettColor(color);
                    color = getResources().getColor(R.color.volume);
                    brokerQuote.setTotalColor(color);
                } catch (Exception e) {
                }
                // Runs even when the sections above failed, so the list redraws and the dialog
                // opened in getData is dismissed on the first broker packet.
                mAdapter.notifyDataSetChanged();
                closeProgressDialog();
                if (!infoShown) {
                    infoShown = true;
                    showInfo();
                }
            }
        });
    }
    /**
     * Shows the composite index in ActMain's username slot as last, change and percent change. The
     * previous close falls back to compositePrev when absent or zero, and a zero last falls back
     * to the previous close, giving a change of 0. For previous 7000 and last 7070 the text reads
     * IDX: 7,070.00  70.00  (1.00%) in green; below the previous close it is red, and equal is
     * yellow.
     */
    public void processIndicesPacket(final String packet){
        try {
            mHandler.post(new Runnable() {
                public void run() {
                    double dblPrevious = 0.0;
                    try {
                        dblPrevious = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
                        if (dblPrevious != 0) compositePrev = dblPrevious;
                    } catch (Exception e) {
                    }
                    if (dblPrevious == 0.0)
                        dblPrevious = compositePrev;

                    try {
                        double last = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
                        if (last == 0.0)
                            last = dblPrevious;
                        double dblChange = last - dblPrevious;
                        double dblChangePercent = ((100 * dblChange) / dblPrevious);
                        ((ActMain) getActivity()).setUsername("IDX: " + dfPersen.format(last) + "  " + dfPersen.format(dblChange) + "  (" + dfPersen.format(dblChangePercent) + "%)");
                        if (last > dblPrevious) {
                            ((ActMain) getActivity()).setUsernameTextColor(getResources().getColor(R.color.green));
                        } else if (last < dblPrevious) {
                            ((ActMain) getActivity()).setUsernameTextColor(getResources().getColor(R.color.red));
                        } else {
                            ((ActMain) getActivity()).setUsernameTextColor(getResources().getColor(R.color.yellow));
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Uses the same previous-close and last fallbacks as processIndicesPacket but fills separate
     * header fields: last, change and percent colored by getPriceColor against the previous close,
     * a direction icon, frequency and value from the first and third elements under " _to=", and
     * open, high and low each colored against the previous close. Each group has its own try, so
     * one missing field leaves the others updated.
     */
    public void zzzprocessIndicesPacket(final String packet){
        try {
            mHandler.post(new Runnable() {
                public void run() {
                    double dblPrevious = 0.0;
                    try {
                        dblPrevious = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
                        if (dblPrevious != 0) compositePrev = dblPrevious;
                        ((ActMain) getActivity()).setIhsgPrev(dfPersen.format(dblPrevious), getResources().getColor(R.color.yellow));
                    } catch (Exception e) {
                    }
                    if (dblPrevious == 0.0)
                        dblPrevious = compositePrev;

                    try {
                        double last = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
                        if (last == 0.0)
                            last = dblPrevious;
                        double dblChange = last - dblPrevious;
                        int color = Information.getInformation().getPriceColor(getResources(), last, dblPrevious);
                        ((ActMain) getActivity()).setIhsgLast(dfPersen.format(last), color);
                        ((ActMain) getActivity()).setIhsgChg(dfPersen.format(dblChange), color);
                        ((ActMain) getActivity()).setIhsgChgPersen(dfPersen.format(100 * dblChange / dblPrevious) + "%", color);
                        if (last > dblPrevious) {
                            ((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_up);
                        } else if (last < dblPrevious) {
                            ((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_down);
                        } else {
                            ((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_unchg);
                        }
                    } catch (Exception e) {
                    }
                   try {
                        String topLeaderVolume = PacketUtil.getValue(packet, " _to=");
                        String s[] = topLeaderVolume.split("\\|");
                        double freq = Double.parseDouble(s[0]);
                        ((ActMain) getActivity()).setIhsgFreq(dfValue.format(freq), getResources().getColor(R.color.blue));
                        // Value is shown in billions, e.g. 4250000000 becomes 4.25 B.
                        double value = Double.parseDouble(s[2]);
                        ((ActMain) getActivity()).setIhsgValue(dfPersen.format(value/1000000000)+" B",  getResources().getColor(R.color.blue));
                   } catch (Exception e) {
                   }
                    try {
                        double open = Double.parseDouble(PacketUtil.getValue(packet, " _o="));
                        int color  = Information.getInformation().getPriceColor(getResources(), open, dblPrevious);
                        ((ActMain) getActivity()).setIhsgOpen(dfPersen.format(open), color);
                    } catch (Exception e) {
                    }
                    try {
                        double high = Double.parseDouble(PacketUtil.getValue(packet, " _hi="));
                        int color  = Information.getInformation().getPriceColor(getResources(), high, dblPrevious);
                        ((ActMain) getActivity()).setIhsgHigh(dfPersen.format(high), color);
                    } catch (Exception e) {
                    }
                    try {
                        double low = Double.parseDouble(PacketUtil.getValue(packet, " _lo="));
                        int color  = Information.getInformation().getPriceColor(getResources(), low, dblPrevious);
                        ((ActMain) getActivity()).setIhsgLow(dfPersen.format(low), color);
                    } catch (Exception e) {
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Only stores the flag; the clock color changes on the next doShowTimer call.
     */
    @Override
    public void setConnected(boolean isConnected) {
        connected = isConnected;
    }

    @Override
    public void forceLogout() {
        showForceLogout();
    }

    @Override
    public void gotDisconnected() {

    }
    /**
     * Posted to mHandler; the null activity check skips the update when the runnable runs after
     * the fragment is detached. The clock is green while connected and red otherwise.
     */
    @Override
    public void doShowTimer(final String time) {
        try {
            mHandler.post(new Runnable() {
                public void run() {
                    if (getActivity() == null) return;
                    ((ActMain) getActivity()).setTime("IDX Time: " + time);
                    if(connected){
                        ((ActMain) getActivity()).setTimeTextColor(getResources().getColor(R.color.green));
                    } else {
                        ((ActMain) getActivity()).setTimeTextColor(getResources().getColor(R.color.red));
                    }
                }
            });
        } catch (Exception e) {
        }
    }
}
