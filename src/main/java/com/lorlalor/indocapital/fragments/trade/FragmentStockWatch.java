/*
 * Shows a grid of StockWatch rows and feeds live market data from MarketInfoThread into the header
 * of ActMain. MarketInfoThread calls receivedPacket, which only queues the raw string on a
 * PacketThread. That thread hands each packet in arrival order to processPacket, and the parsing
 * is posted to mHandler before any view is touched. Tapping a row opens a detail dialog, and
 * long-pressing opens a picker whose choice replaces that row in the adapter. Registration happens
 * in onCreateView only while no PacketThread exists, and onDestroy unregisters and stops the
 * thread.
 */
package com.lorlalor.indocapital.fragments.trade;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.activities.ActMain;
import com.lorlalor.indocapital.adapters.StockWatchAdapter;
import com.lorlalor.indocapital.dialogs.DialogStockWatch;
import com.lorlalor.indocapital.dialogs.DialogStockWatchDetail;
import com.lorlalor.indocapital.dialogs.listener.StockWatchListener;
import com.lorlalor.indocapital.fragments.base.BaseFragment;
import com.lorlalor.indocapital.models.PersonalQuote;
import com.lorlalor.indocapital.models.StockWatch;
import com.lorlalor.indocapital.socket.Information;
import com.lorlalor.indocapital.socket.MarketInfoScreen;
import com.lorlalor.indocapital.socket.MarketInfoThread;
import com.lorlalor.indocapital.socket.PacketUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class FragmentStockWatch extends BaseFragment implements MarketInfoScreen {

    /**
     * Assigned by FragmentStockWatch_ViewBinding during ButterKnife.bind in onCreateView; it is
     * null before that call.
     */
    @BindView(R.id.gv_stockwatch)
    GridView mGridView;

    private StockWatchAdapter mAdapter;
    private DialogStockWatch mDialog;
    private DialogStockWatchDetail mDialogDetail;

    /**
     * Stays null until the first onCreateView; that null check keeps a recreated view from
     * starting a second consumer thread or registering twice.
     */
    private PacketThread packetThread = null;
    /**
     * Last nonzero composite previous close, reused when a later index packet has a zero or
     * unparsable _p, so change and percent still have a base.
     */
    private double compositePrev = 0;

    /**
     * Whole numbers with grouping; for example, 1234567.8 formats as 1,234,568.
     */
    private DecimalFormat dfValue =
            new DecimalFormat("###,###,###,##0");
    /**
     * Two decimals with grouping; for example, 7123.456 formats as 7,123.46.
     */
    private DecimalFormat dfPersen =
            new DecimalFormat("###,###,###,##0.00");

    /**
     * Written by setConnected and read in doShowTimer to pick green or red for the clock text.
     */
    private boolean connected = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance; each onCreateView attaches it to the new grid.
        mAdapter = new StockWatchAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stock_watch, container, false);
        ButterKnife.bind(this, view);

        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                final int pos = position;

                // A tap is ignored while the long-press picker or a detail dialog is showing, so
                // at most one of these dialogs is opened by a tap.
                if (mDialog != null) {
                    if (mDialog.isShowing()) { return; }
                }

                // Nothing opens if the grid returns no item for this position.
                final StockWatch stockWatch = (StockWatch) mGridView.getItemAtPosition(pos);
                if(stockWatch == null) { return; }
                if(mDialogDetail != null) {
                    if(mDialogDetail.isShowing()) { return; }
                }

                mDialogDetail = new DialogStockWatchDetail(getActivity(), stockWatch);
                mDialogDetail.setCanceledOnTouchOutside(false);
                // A transparent window background means only the dialog layout's own drawing
                // shows.
                mDialogDetail.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mDialogDetail.show();
            }
        });

        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {

                final int pos = position;

                if (mDialog != null) {
                    if (mDialog.isShowing()) { return false; }
                }

                // A fresh picker is built for each long-press, and pos is captured so the listener
                // replaces the row that was pressed.
                mDialog = new DialogStockWatch(getActivity());
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mDialog.show();
                mDialog.setStockWatchListener(new StockWatchListener() {
                    @Override
                    public void onSelectedItem(StockWatch stockWatch) {
                        mAdapter.setObject(pos, stockWatch);
                    }

                    @Override
                    public void onCancelDialog() {}
                });
                // Returning false reports the long press as unhandled; if a click follows,
                // onItemClick sees the picker showing and returns.
                return false;
            }
        });

        // Appends the rows from getData; onDestroy later unregisters a quote for the code of every
        // row the adapter then holds.
        mAdapter.addObjects(getData());

        // The thread must exist before registration, because registered callbacks go straight to
        // packetThread.sendRequest.
        if (packetThread == null) {
            initializePacketThread();
            initializeConnection();
        }

        return view;
    }

    private void initializeConnection() {
        try{
            // Subscribes to the COMPOSITE index and to general market-info callbacks; a failure is
            // printed and the fragment runs on without live data.
            MarketInfoThread.getMarketInfoThread().registerIndices("COMPOSITE", this);
            MarketInfoThread.getMarketInfoThread().registerMarketInfoScreen(this);
        } catch(Exception ex) { ex.printStackTrace(); }
    }

    private void initializePacketThread() {
        try {
            // The thread is started first so receivedPacket has a consumer. If the activity cast
            // or username lookup then throws, the catch runs after the thread is already running.
            packetThread = new PacketThread();
            packetThread.start();
            ((ActMain) getActivity()).setUsername(MarketInfoThread.getMarketInfoThread().getUsername().toUpperCase());
        } catch(Exception ex) { ex.printStackTrace(); }
    }

    /**
     * Builds the initial rows: sixteen identical StockWatch entries with code PGAS.
     */
    private List<StockWatch> getData() {
        List<StockWatch> list = new ArrayList<>();
        list.add(new StockWatch("PGAS", "Citra Marga Nusaphala", "2,210", "-15", "-0.67%"));
        list.add(new StockWatch("PGAS", "Citra Marga Nusaphala", "2,210", "-15", "-0.67%"));
        list.add(new StockWatch("PGAS", "Citra Marga Nusaphala", "2,210", "-15", "-0.67%"));
        list.add(new StockWatch("PGAS", "Citra Marga Nusaphala", "2,210", "-15", "-0.67%"));
        list.add(new StockWatch("PGAS", "Citra Marga Nusaphala", "2,210", "-15", "-0.67%"));
        list.add(new StockWatch("PGAS", "Citra Marga Nusaphala", "2,210", "-15", "-0.67%"));
        list.add(new StockWatch("PGAS", "Citra Marga Nusaphala", "2,210", "-15", "-0.67%"));
        list.add(new StockWatch("PGAS", "Citra Marga Nusaphala", "2,210", "-15", "-0.67%"));
        list.add(new StockWatch("PGAS", "Citra Marga Nusaphala", "2,210", "-15", "-0.67%"));
        list.add(new StockWatch("PGAS", "Citra Marga Nusaphala", "2,210", "-15", "-0.67%"));
        list.add(new StockWatch("PGAS", "Citra Marga Nusaphala", "2,210", "-15", "-0.67%"));
        list.add(new StockWatch("PGAS", "Citra Marga Nusaphala", "2,210", "-15", "-0.67%"));
        list.add(new StockWatch("PGAS", "Citra Marga Nusaphala", "2,210", "-15", "-0.67%"));
        list.add(new StockWatch("PGAS", "Citra Marga Nusaphala", "2,210", "-15", "-0.67%"));
        list.add(new StockWatch("PGAS", "Citra Marga Nusaphala", "2,210", "-15", "-0.67%"));
        list.add(new StockWatch("PGAS", "Citra Marga Nusaphala", "2,210", "-15", "-0.67%"));
        return list;
    }

    @Override
    public void onDestroy() {
        try {
            // The steps are screen callbacks, then one quote per adapter row, then the index, then
            // closeThread. Because there is a single catch, an exception in any step skips every
            // step after it, including closing the thread.
            MarketInfoThread.getMarketInfoThread().unregisterMarketInfoScreen();
            for(int i = 0; i < mAdapter.getCount(); i++) {
                StockWatch data = mAdapter.getItem(i);
                MarketInfoThread.getMarketInfoThread().unregisterQuote(data.getCode(), this);
            }
            MarketInfoThread.getMarketInfoThread().unregisterIndices("COMPOSITE", this);
            packetThread.closeThread();
        } catch(Exception ex) { }
        // super.onDestroy runs whether or not cleanup threw.
        super.onDestroy();
    }

    // Processes incoming packets one at a time off the socket thread
    class PacketThread extends Thread {

        /**
         * FIFO shared between receivedPacket, which adds, and run, which removes. Both sides also
         * synchronize on this PacketThread.
         */
        private Vector<String> requestQueue = new Vector<>();
        /**
         * volatile so the unsynchronized check in run's outer loop sees the write from
         * closeThread.
         */
        private volatile boolean aborting = false;

        public PacketThread() {}

        /**
         * notify wakes run if it is waiting on an empty queue.
         */
        public synchronized void sendRequest(String request) {
            requestQueue.addElement(request);
            notify();
        }

        /**
         * After the flag is set, a thread waiting on an empty queue returns at once. Otherwise one
         * more packet may be taken and processed before the outer loop ends, and anything still
         * queued is left unprocessed.
         */
        public synchronized void closeThread() {
            try {
                this.aborting = true;
                notify();
            } catch(Exception ex) {}
        }

        @Override
        public void run() {
            // Each pass takes the head of the queue under the lock and processes it outside the
            // lock, so sendRequest never waits for parsing to finish.
            while (aborting == false) {
                String packet = "";

                synchronized (this){
                    // A loop rather than an if re-checks the queue after every wakeup; aborting is
                    // checked after each wake so closeThread can end a thread parked here.
                    while (requestQueue.size() == 0){
                        try {
                            wait();
                        }  catch (InterruptedException e){}

                        if (aborting) {
                            return;
                        }
                    }

                    packet = requestQueue.elementAt(0);
                    requestQueue.removeElementAt(0);
                }

                try{
                    // Exceptions from one packet are swallowed so the loop goes on with the next.
                    processPacket(packet);
                } catch (Exception e){}
            }
        }
    }

    @Override
    public void receivedPacket(String packet) {
        try {
            // Only enqueues. If packetThread was never created, the call throws here and the trace
            // is printed.
            packetThread.sendRequest(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void processPacket(String packet) {
        try {
            // Routing is by leading tag: "<in " goes to index handling and "<qt " to quote
            // handling. Any other prefix is ignored.
            if (packet.startsWith("<in "))
                processIndicesPacket(packet);
            else if (packet.startsWith("<qt ")) {
                processQuotePacket(packet);
            }
        } catch (Exception e) { }
    }

    public void processQuotePacket(final String packet) {
        // Parsing runs inside the posted Runnable, so the packet is read on mHandler's thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                PersonalQuote quote = null;

                // Each key (_s, _p, _l, _op, _i, _hi, _lo) is handled in its own try, so a failure
                // in one step skips only that step and notifyDataSetChanged still runs.
                try {
                    PacketUtil.getValue(packet, " _s=");
                } catch (Exception e) {}

                try { quote.setPrev(Double.parseDouble(PacketUtil.getValue(packet, " _p="))); }
                catch (Exception e) {}

                try {
                    double last = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
                    if(last == 0) last = quote.getPrev();

                    quote.setColor(Information.getInformation().getPriceColor(getResources(), last, quote.getPrev()));

                    quote.setLast(last);
                } catch (Exception e) { }

                try {
                    double open = Double.parseDouble(PacketUtil.getValue(packet, " _op="));
                    quote.setOpen(open);
                    quote.setOpenColor(Information.getInformation().getPriceColor(getResources(), open, quote.getPrev()));
                } catch (Exception e) {}

                try {
                    // _i holds three '|'-separated numbers, read in order as frequency, volume and
                    // value.
                    String vFreq[] = PacketUtil.getValue(packet, " _i=").split("\\|");

                    quote.setFreq(Double.parseDouble(vFreq[0]));
                    quote.setVolume(Double.parseDouble(vFreq[1]));
                    quote.setValue(Double.parseDouble(vFreq[2]));

                    quote.setStockColor(getResources().getColor(R.color.volume));
                } catch (Exception e) {}

                try {
                    double high = Double.parseDouble(PacketUtil.getValue(packet, " _hi="));
                    quote.setHigh(high);
                    quote.setHighColor(Information.getInformation().getPriceColor(getResources(), high, quote.getPrev()));
                } catch (Exception e) {}

                try {
                    double low = Double.parseDouble(PacketUtil.getValue(packet, " _lo="));
                    quote.setLow(low);
                    quote.setLowColor(Information.getInformation().getPriceColor(getResources(), low, quote.getPrev()));
                } catch (Exception e) {}
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    public void processIndicesPacket(final String packet) {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // prev stays 0 when _p is missing or unparsable, and only a nonzero prev
                    // overwrites compositePrev.
                    double prev = 0;

                    try {
                        prev = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
                        if (prev != 0) compositePrev = prev;
                        ((ActMain) getActivity()).setIhsgPrev(dfPersen.format(prev), getResources().getColor(R.color.yellow));
                    } catch (Exception e) {}

                    // Falls back to the stored previous close; for example, with _p missing and
                    // compositePrev 7000, prev becomes 7000.
                    if (prev == 0) {
                        prev = compositePrev;
                    }

                    try {
                        double last = Double.parseDouble(PacketUtil.getValue(packet, " _l="));

                        // A zero last is replaced by prev, which makes the change 0.
                        if(last == 0) last = prev;

                        // Example: last 7070 and prev 7000 give change 70.00 and percent
                        // 70*100/7000, shown as 1.00%.
                        double change = last - prev;
                        int priceColor = Information.getInformation().getPriceColor(getResources(), last, prev);

                        ((ActMain) getActivity()).setIhsgLast(dfPersen.format(last), priceColor);
                        ((ActMain) getActivity()).setIhsgChg(dfPersen.format(change), priceColor);
                        ((ActMain) getActivity()).setIhsgChgPersen(dfPersen.format((change*100)/prev) + "%", priceColor);
                    } catch (Exception e) {}

                    try {

                        // _to is '|'-separated. Index 0 is shown as frequency, and index 2 divided
                        // by 1,000,000,000 is shown in billions; for example, 12500000000 becomes
                        // "12.50 B". Index 1 is not read.
                        String value[] = PacketUtil.getValue(packet, " _to=").split("\\|");

                        ((ActMain) getActivity()).setIhsgFreq(dfValue.format(Double.parseDouble(value[0])), getResources().getColor(R.color.blue));
                        ((ActMain) getActivity()).setIhsgValue(dfPersen.format(Double.parseDouble(value[2])/1000000000) + " B", getResources().getColor(R.color.blue));

                    } catch (Exception e) {}

                    try {
                        // Open, high and low are each colored by comparing them with prev through
                        // getPriceColor.
                        double open = Double.parseDouble(PacketUtil.getValue(packet, " _o="));
                        ((ActMain) getActivity()).setIhsgOpen(dfPersen.format(open), Information.getInformation().getPriceColor(getResources(), open, prev));
                    } catch (Exception e) {}

                    try {
                        double high = Double.parseDouble(PacketUtil.getValue(packet, " _hi="));
                        ((ActMain)getActivity()).setIhsgHigh(dfPersen.format(high), Information.getInformation().getPriceColor(getResources(), high, prev));
                    } catch (Exception e) {}

                    try {
                        double low = Double.parseDouble(PacketUtil.getValue(packet, " _lo="));
                        ((ActMain)getActivity()).setIhsgLow(dfPersen.format(low), Information.getInformation().getPriceColor(getResources(), low, prev));
                    } catch (Exception e) {}
                }
            });
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void setConnected(boolean connection) {
        // Only stores the flag; the color change shows on the next doShowTimer call.
        this.connected = connection;
    }

    @Override
    public void gotDisconnected() { }

    @Override
    public void forceLogout() {
        showForceLogout();
    }

    @Override
    public void doShowTimer(final String time) {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Skips the update if the fragment has no activity by the time the Runnable
                    // runs.
                    if (getActivity() == null) return;
                    ((ActMain) getActivity()).setTime("IDX Time: " + time);
                    if(connected) {
                        ((ActMain) getActivity()).setTimeTextColor(getResources().getColor(R.color.green));
                    } else {
                        ((ActMain) getActivity()).setTimeTextColor(getResources().getColor(R.color.red));
                    }
                }
            });
        } catch (Exception e) {}
    }
}
