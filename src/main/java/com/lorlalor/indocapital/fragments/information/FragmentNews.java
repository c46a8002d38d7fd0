/*
 * Shows a news list and a market index ticker for the main activity, both fed by a shared
 * MarketInfoThread connection. onCreateView starts a PacketThread worker, registers this screen
 * for COMPOSITE index updates and market-info callbacks, then requests today's news. Packets
 * arriving through receivedPacket are queued on the worker, and processPacket routes them by
 * prefix: news packets rebuild the adapter, index packets update the activity header's text and
 * colour. All view changes are posted through mHandler, and onDestroy unregisters both
 * subscriptions before stopping the worker.
 */
package com.lorlalor.indocapital.fragments.information;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.activities.ActMain;
import com.lorlalor.indocapital.adapters.NewsAdapter;
import com.lorlalor.indocapital.fragments.base.BaseFragment;
import com.lorlalor.indocapital.models.News;
import com.lorlalor.indocapital.socket.Constants;
import com.lorlalor.indocapital.socket.Information;
import com.lorlalor.indocapital.socket.MarketInfoScreen;
import com.lorlalor.indocapital.socket.MarketInfoThread;
import com.lorlalor.indocapital.socket.PacketUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class FragmentNews extends BaseFragment implements MarketInfoScreen {

    /**
     * Worker that receivedPacket hands packets to; it must exist before registering with
     * MarketInfoThread, or early packets hit a null reference and are dropped.
     */
    private PacketThread packetThread = null;
    /**
     * Updated through setConnected; doShowTimer paints the time green while true and red
     * otherwise.
     */
    private boolean connected = true;
    /**
     * Last nonzero previous close of the index, kept across packets so that a packet with a
     * missing or zero _p can still yield a change.
     */
    private double compositePrev = 0.0;

    private NewsAdapter mAdapter;

    /**
     * dfValue prints whole numbers with grouping, e.g. 1234567 as "1,234,567"; dfPersen always
     * keeps two decimals, e.g. 12.5 as "12.50".
     */
    private DecimalFormat dfValue = new DecimalFormat("###,###,###,##0");
    private DecimalFormat dfPersen = new DecimalFormat("###,###,###,##0.00");

    /**
     * Day/month/year pattern used only for the date sent with the news request.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

    @BindView(R.id.lv_news)
    ListView mListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate rather than in onCreateView, so its items outlive a recreated view.
        mAdapter = new NewsAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_news, container, false);
        ButterKnife.bind(this, v);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item comes straight from the adapter; its link is only a suffix that
                // openNewsLink appends to Constants.NEWS_URL.
                News res = (News)mListView.getItemAtPosition(i);

                System.out.println("Klik News Link "+res.getLink());
                openNewsLink(res.getLink());
            }
        });

        // getData always returns an empty list, so the list starts blank until a news packet fills
        // it.
        mAdapter.addObjects(getData());

        ((ActMain) getActivity()).setTime("NEWS");

        // The worker starts before the registrations so that packets delivered right after
        // registering already have a queue.
        initializePacketThread();
        initializeConnection();

        loadNews();

        return  v;
    }

    /**
     * The full URL is a plain concatenation; if no activity can open it, the exception is
     * swallowed and nothing happens.
     */
    private void openNewsLink(String link) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(Constants.NEWS_URL + link));
            startActivity(i);
        } catch (Exception e) {

        }
    }

    private List<News> getData() {
        List<News> data = new ArrayList<>();
        return data;
    }

    private void initializeConnection() {
        try {
            // onDestroy reverses both registrations, using the same "COMPOSITE" key.
            MarketInfoThread.getMarketInfoThread().registerIndices("COMPOSITE", this);
            MarketInfoThread.getMarketInfoThread().registerMarketInfoScreen(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializePacketThread() {
        try {
            // Any earlier worker is told to stop so that only one thread consumes packets.
            if (packetThread != null) packetThread.closeThread();
            packetThread = new PacketThread();
            packetThread.start();

            ((ActMain) getActivity()).setUsername(MarketInfoThread.getMarketInfoThread().getUsername().toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            MarketInfoThread.getMarketInfoThread().unregisterMarketInfoScreen();

            MarketInfoThread.getMarketInfoThread().unregisterIndices("COMPOSITE", this);

            // The worker is stopped after unregistering so that no new packets are queued for a
            // thread that has quit.
            packetThread.closeThread();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    private void showInfo() {
        try {
            Toast.makeText(getActivity(), "Click on Header for Sort Data", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
    }

    private void loadNews() {
        try {
            Calendar  calendar = Calendar.getInstance();
            Date currentTime = calendar.getTime();
            // Requests "OUTSOURCE_NEWS" for the current day only, formatted with sdf.
            String strDate = sdf.format(currentTime);
            MarketInfoThread.getMarketInfoThread().registerNews(this, "OUTSOURCE_NEWS", strDate);
        } catch (Exception e) {

        }
    }

    @Override
    public void closeProgressDialog() {
        // The reference is cleared only when the dialog was showing; a hidden dialog stays
        // referenced.
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }

    @Override
    public void showProgressDialog() {
        // Indeterminate and not cancelable, so it stays up until closeProgressDialog runs after a
        // news packet.
        mProgressDialog = ProgressDialog.show(getActivity(), "", "Please Wait.", true, false);
    }

    @Override
    public void receivedPacket(String packet) {
        try {
            // Runs on the caller's thread and only queues the packet; parsing happens later on
            // PacketThread.
            packetThread.sendRequest(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void gotDisconnected() {
    }

    public void processPacket(String packet) {
        try {
            // Dispatch goes by tag prefix; packets of any other kind are silently ignored.
            if (packet.startsWith("<in ")) {
                processIndicesPacket(packet);
            } else if (packet.startsWith("<news ")) {
                processNewsPacket(packet);
            }
        } catch (Exception e) {
        }
    }

    public void processNewsPacket(final String packet) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                // Each news packet replaces the whole list instead of adding to it.
                mAdapter.clearObjects();

                // _data holds records split by '|' and fields split by '#'; for "A#Title#x#lnk"
                // the code is A, the title is Title and the link is lnk, with field 2 ignored.
                // Records under 3 characters or with fewer than 4 fields are skipped.
                String val = PacketUtil.getValue(packet, " _data=");

                String[] array = val.split("\\|");

                for (int j=0;j<array.length;j++){
                    if (array[j].length() >= 3) {
                        String[] arr = array[j].split("#");
                        if (arr.length < 4) continue;

                        News d = new News();
                        d.setCode(arr[0]);
                        d.setTitle(arr[1]);
                        d.setLink(arr[3]);

                        // Appending at the current count keeps the records in packet order.
                        mAdapter.addObject(mAdapter.getCount(), d);
                    }
                }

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
                    // prev stays 0 when _p is absent or unparsable, and the fallback below then
                    // substitutes compositePrev.
                    double prev = 0.0;
                    try {
                        prev = Double.parseDouble(PacketUtil.getValue(packet, " _p="));

                        if (prev != 0) compositePrev = prev;
                    } catch (Exception e) {
                    }

                    if (prev == 0.0) {
                        prev = compositePrev;
                    }

                    try {
                        double last = Double.parseDouble(PacketUtil.getValue(packet, " _l="));

                        // A zero last price counts as unchanged, so chg becomes 0 and the colour
                        // is yellow.
                        if (last == 0.0) {
                            last = prev;
                        }

                        double chg = last - prev;
                        // Example: prev 7000 and last 7070 give chg 70 and persen 1.0, shown as
                        // "IDX: 7,070.00  70.00  (1.00%)".
                        double persen = (chg * 100) / prev;

                        ((ActMain) getActivity()).setUsername("IDX: "+dfPersen.format(last)+"  "+dfPersen.format(chg)+"  ("+dfPersen.format(persen)+"%)");

                        // Green when above the previous close, red when below, yellow when equal.
                        if (last > prev) {
                            ((ActMain) getActivity()).setUsernameTextColor(getResources().getColor(R.color.green));
                        } else if (last < prev) {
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
     * Same prev/last fallback as processIndicesPacket, but it fills separate index fields in the
     * activity; each field sits in its own try so a missing tag skips only that field.
     */
    public void processIndicesPacketzzzz(final String packet) {
        try {
            mHandler.post(new Runnable() {
                public void run() {
                    double prev = 0.0;
                    try {
                        prev = Double.parseDouble(PacketUtil.getValue(packet, " _p="));

                        if (prev != 0) compositePrev = prev;
                        ((ActMain) getActivity()).setIhsgPrev(dfPersen.format(prev), getResources().getColor(R.color.yellow));
                    } catch (Exception e) {
                    }

                    if (prev == 0.0) {
                        prev = compositePrev;
                    }

                    try {
                        double last = Double.parseDouble(PacketUtil.getValue(packet, " _l="));

                        if (last == 0.0) {
                            last = prev;
                        }

                        double chg = last - prev;
                        double persen = (chg * 100) / prev;
                        int color = Information.getInformation().getPriceColor(getResources(), last, prev);

                        ((ActMain) getActivity()).setIhsgLast(dfPersen.format(last), color);
                        ((ActMain) getActivity()).setIhsgChg(dfPersen.format(chg), color);
                        ((ActMain) getActivity()).setIhsgChgPersen(dfPersen.format(persen) + "%", color);

                        if (last > prev) {
                            ((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_up);
                        } else if (last < prev) {
                            ((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_down);
                        } else {
                            ((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_unchg);
                        }
                    } catch (Exception e) {
                    }

                    try {
                        // _to is split on '|': element 0 is the frequency and element 2 the total
                        // value, shown in billions, so 1.5e12 becomes "1,500.00 B".
                        String[] ret = PacketUtil.getValue(packet, " _to=").split("\\|");

                        double freq = Double.parseDouble(ret[0]);

                        ((ActMain) getActivity()).setIhsgFreq(dfValue.format(freq), getResources().getColor(R.color.blue));

                        double totval = Double.parseDouble(ret[2]);

                        ((ActMain) getActivity()).setIhsgValue(dfPersen.format(totval / 1e9) + " B", getResources().getColor(R.color.blue));
                    } catch (Exception e) {
                    }

                    try {
                        double open = Double.parseDouble(PacketUtil.getValue(packet, " _o="));

                        // Open, high and low are each coloured against the same prev via
                        // Information.getPriceColor.
                        int color = Information.getInformation().getPriceColor(getResources(), open, prev);

                        ((ActMain) getActivity()).setIhsgOpen(dfPersen.format(open), color);
                    } catch (Exception e) {
                    }

                    try {
                        double high = Double.parseDouble(PacketUtil.getValue(packet, " _hi="));

                        int color = Information.getInformation().getPriceColor(getResources(), high, prev);

                        ((ActMain) getActivity()).setIhsgHigh(dfPersen.format(high), color);
                    } catch (Exception e) {
                    }

                    try {
                        double low = Double.parseDouble(PacketUtil.getValue(packet, " _lo="));

                        int color = Information.getInformation().getPriceColor(getResources(), low, prev);

                        ((ActMain) getActivity()).setIhsgLow(dfPersen.format(low), color);
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setConnected(boolean value) {
        connected = value;
    }

    @Override
    public void forceLogout() {
        // Delegates to the BaseFragment handling.
        this.showForceLogout();
    }

    @Override
    public void doShowTimer(final String time) {
        try {
            mHandler.post(new Runnable() {
                public void run() {
                    // The runnable may run after the fragment has detached, when getActivity
                    // returns null.
                    if (getActivity() == null) return;
                    ((ActMain) getActivity()).setTime("IDX Time: " + time);

                    if (connected) {
                        ((ActMain) getActivity()).setTimeTextColor(getResources().getColor(R.color.green));
                    } else {
                        ((ActMain) getActivity()).setTimeTextColor(getResources().getColor(R.color.red));
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    // Handles received packets one at a time off the caller's thread.
    class PacketThread extends Thread {

        /**
         * FIFO of raw packets; sendRequest and run touch it only while holding this thread's
         * monitor.
         */
        private Vector<String> requestQueue;
        /**
         * volatile so the run loop sees a stop flag set from another thread.
         */
        private volatile boolean aborting = false;

        public PacketThread() {
            requestQueue = new Vector<String>();
        }

        /**
         * synchronized because notify needs the monitor; it wakes the worker if it is waiting on
         * an empty queue.
         */
        public synchronized void sendRequest(String conReq) {
            requestQueue.addElement(conReq);
            notify();
        }

        /**
         * notify wakes a waiting worker so it sees aborting and returns; packets still in the
         * queue are discarded.
         */
        public synchronized void closeThread() {
            try {
                aborting = true;
                notify();
            } catch (Exception e) {
            }
        }

        @Override
        public void run() {
            // The outer loop checks the flag between packets; the inner loop re-checks the queue
            // after each wake, because wait can return spuriously or on interrupt.
            while (!aborting) {
                String packet;

                synchronized (this) {
                    while (requestQueue.size() == 0) {
                        try {
                            wait();
                        } catch (InterruptedException ie) {
                        }
                        if (aborting) return;
                    }

                    // The head is taken under the lock, but processing happens outside it, so
                    // sendRequest never blocks while a packet is parsed.
                    packet = (String) requestQueue.elementAt(0);
                    requestQueue.removeElementAt(0);
                }

                try {
                    // Exceptions are swallowed so that one bad packet does not end the worker.
                    processPacket(packet);
                } catch (Exception e) {

                }
            }
        }
    }
}
