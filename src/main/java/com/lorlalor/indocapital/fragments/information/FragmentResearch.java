/*
 * Shows the day's research news in a list and keeps the main activity's header showing the
 * COMPOSITE index and the market clock. Packets from MarketInfoThread arrive in receivedPacket and
 * are queued to a private worker thread. processPacket then routes each one by its prefix, and the
 * handlers post their UI work to mHandler. onCreateView must start the worker, then register with
 * MarketInfoThread, then request news; onDestroy unregisters and stops the worker. compositePrev
 * carries the last nonzero previous index value from one packet to the next.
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

import butterknife.ButterKnife;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.activities.ActMain;
import com.lorlalor.indocapital.adapters.NewsAdapter;
import com.lorlalor.indocapital.fragments.base.BaseFragment;
import com.lorlalor.indocapital.models.News;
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

public class FragmentResearch extends BaseFragment implements MarketInfoScreen {

    /**
     * Package-private so FragmentResearch_ViewBinding can assign it when ButterKnife.bind runs in
     * onCreateView.
     */
    ListView mListView;
    /**
     * Created in onCreate so it exists before onCreateView attaches it; each news packet refills
     * it.
     */
    private NewsAdapter mAdapter;

    /**
     * Replaced by initializePacketThread and closed in onDestroy; receivedPacket feeds it.
     */
    private PacketThread packetThread = null;

    private DecimalFormat dfValue = new DecimalFormat("###,###,###,##0");
    private DecimalFormat dfPersen = new DecimalFormat("###,###,###,##0.00");
    private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Last nonzero previous index value seen in an indices packet, used when a later packet has a
     * zero or unparsable one.
     */
    private double compositePrev = 0;
    /**
     * Set through setConnected; doShowTimer uses it to pick green or red for the clock.
     */
    private boolean connected = true;

    /**
     * Single consumer of a FIFO of raw packet strings, so packets are parsed one at a time, in
     * arrival order, away from the thread that delivered them.
     */
    class PacketThread extends Thread {

        private Vector<String> requestQueue = new Vector<String>();

        /**
         * Volatile so the outer loop in run sees the flag that closeThread sets from another
         * thread.
         */
        private volatile boolean aborting = false;

        public PacketThread() {
        }

        /**
         * Synchronized because notify must hold the same monitor that run waits on; appending and
         * then notifying wakes the waiting loop.
         */
        public synchronized void sendRequest(String req) {
            requestQueue.addElement(req);
            notify();
        }

        /**
         * A worker blocked in wait returns at once, leaving queued packets unprocessed; a worker
         * busy in processPacket finishes that packet and exits at the next loop check.
         */
        public synchronized void closeThread() {
            try {
                aborting = true;
                notify();
            } catch (Exception e) {

            }
        }

        public void run() {
            while (aborting == false) {
                String req = null;
                synchronized (this) {
                    // A loop rather than an if, because wait can return with the queue still
                    // empty, on interrupt or on closeThread's notify; aborting is checked after
                    // every wake.
                    while (requestQueue.size() == 0) {
                        try {
                            wait();
                        } catch (InterruptedException ie) {
                        }
                        if (aborting)
                            return;
                    }
                    // The head is taken under the lock but processed outside it, so sendRequest is
                    // not blocked while a packet is parsed.
                    req = requestQueue.elementAt(0);
                    requestQueue.removeElementAt(0);
                }

                // Exceptions are swallowed so that one bad packet does not end the worker.
                try {
                    processPacket(req);
                } catch (Exception e) {
                }
            }
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAdapter = new NewsAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news,container,false);
        // Must come before mListView is used, since the binding assigns it.
        ButterKnife.bind(this,view);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Adapter items are News objects, so the clicked row's link goes straight to
                // openNewsLink.
                News objNews = (News) mListView.getItemAtPosition(position);
                System.out.println("Klik News Link " + objNews.getLink());
                openNewsLink(objNews.getLink());
            }
        });

        // getData returns an empty list, so the list stays empty until the first news packet.
        mAdapter.addObjects(getData());

        ((ActMain) getActivity()).setTime("RESEARCH");

        // The worker starts before registration, so packets that arrive right after registering
        // find packetThread already set.
        initializePacketThread();
        initializeConnection();
        loadNews();

        return view;
    }

    /**
     * Always returns a new empty list.
     */
    private List<News> getData() {
        List<News> objList = new ArrayList<>();

        return objList;
    }

    private void initializeConnection() {
        try {
            // Both registrations go through the MarketInfoThread singleton, and onDestroy undoes
            // them.
            MarketInfoThread.getMarketInfoThread().registerIndices("COMPOSITE", FragmentResearch.this);
            MarketInfoThread.getMarketInfoThread().registerMarketInfoScreen(this);
        } catch (Exception e) {e.printStackTrace();}
    }

    private void initializePacketThread() {
        try {
            // Closes any earlier worker so that only one thread consumes packets.
            if (packetThread != null)
                packetThread.closeThread();
            packetThread = new PacketThread();
            packetThread.start();
            ((ActMain) getActivity()).setUsername(MarketInfoThread.getMarketInfoThread().getUsername().toUpperCase());
        } catch (Exception e) {e.printStackTrace();}
    }

    /**
     * The link is appended to a fixed base address and opened with ACTION_VIEW; any failure, such
     * as having no app to handle it, is swallowed.
     */
    private void openNewsLink(String link) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://trade.broker.example" + link));
            startActivity(i);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        try {
            MarketInfoThread.getMarketInfoThread().unregisterMarketInfoScreen();
            MarketInfoThread.getMarketInfoThread().unregisterIndices("COMPOSITE", this);

            // This sits in the same try block as the unregister calls, so it runs only if both of
            // them succeed.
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
            Calendar c = Calendar.getInstance();
            // Today's date as day/month/year, the format the news request is sent with.
            String tgl = sdf.format(c.getTime());

            // The reply comes back as a "<news " packet and is handled by processNewsPacket.
            MarketInfoThread.getMarketInfoThread().registerNews(this, "RESEARCH_NEWS", tgl);
        } catch (Exception e) {

        }
    }

    @Override
    public void closeProgressDialog() {
        // Guarded and then nulled, so repeated calls, such as one after every news packet, are
        // harmless.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void showProgressDialog() {
        // Indeterminate and not cancelable; processNewsPacket closes it.
        mProgressDialog = ProgressDialog.show(getActivity(), "", "Please Wait.", true, false);
    }

    @Override
    public void receivedPacket(String packet) {
        try {
            // Only enqueues the packet, so the delivering thread is not held up by parsing.
            packetThread.sendRequest(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void processPacket(String packet) {
        try {
            // Packets with any other prefix are ignored.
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
                // Clearing first makes each news packet replace the whole list.
                mAdapter.clearObjects();
                String data = PacketUtil.getValue(packet, " _data=");
                // For example, a data value of "A1#x#Title#/p|B2#y#T2" gives one News with code
                // A1, title Title and link /p; the second entry has only three fields and is
                // skipped, and field 1 is never read.
                String[] dataArr = data.split("\\|");
                for (int s = 0; s < dataArr.length; s++) {
                    // Entries shorter than three characters, such as an empty entry after a
                    // trailing pipe, are skipped.
                    if (dataArr[s].length() >= 3) {
                        String[] arrsData = dataArr[s].split("#");
                        if (arrsData.length < 4) {
                            continue;
                        }
                        News objNews = new News();
                        objNews.setCode(arrsData[0]);
                        objNews.setTitle(arrsData[2]);
                        objNews.setLink(arrsData[3]);
                        // Inserted at the current count, so entries keep their order in the
                        // packet.
                        mAdapter.addObject(mAdapter.getCount(),objNews);
                    }
                }
                mAdapter.notifyDataSetChanged();
                // Runs after every news packet, even one that yields no entries.
                closeProgressDialog();
                showInfo();
            }
        });
    }

    public void processIndicesPacket(final String displayStr) {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Read from the " _p=" key; a zero or unparsable value falls back to
                    // compositePrev.
                    double prevIhsg = 0;
                    try {
                        prevIhsg = Double.parseDouble(PacketUtil.getValue(displayStr,
                                " _p="));
                        if (prevIhsg != 0) compositePrev = prevIhsg;
                    } catch (Exception e) {

                    }
                    if (prevIhsg == 0)
                        prevIhsg = compositePrev;
                    try {
                        double last = Double.parseDouble(PacketUtil.getValue(
                                displayStr, " _l="));
                        // A zero last value is treated as unchanged, so the change is 0 and the
                        // colour is yellow.
                        if (last == 0)
                            last = prevIhsg;
                        double diff = last - prevIhsg;
                        // Example: prev 7000 and last 7070 give a change of 70 and a percent of
                        // 1.00, shown as "IDX: 7,070.00  70.00  (1.00%)" in green. If no nonzero
                        // previous value has ever been seen, prevIhsg is 0 and this floating-point
                        // division yields infinity or NaN instead of throwing.
                        double pctDiff = diff * 100 / prevIhsg;
                        ((ActMain) getActivity()).setUsername(
                                "IDX: " + dfPersen.format(last) + "  " +
                                        dfPersen.format(diff) + "  (" + dfPersen.format(pctDiff) + "%)");

                        // The header colour comes from the direction of the change: green for up,
                        // red for down, yellow for flat.
                        if (last > prevIhsg) {
                            ((ActMain) getActivity()).setUsernameTextColor(getResources().getColor(R.color.green));
                        } else if (last < prevIhsg) {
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
     * Uses the same previous and last fallbacks as processIndicesPacket, but fills the activity's
     * separate index fields. Each field has its own try block, so a missing or bad key skips only
     * that field.
     */
    public void processIndicesPacketzzzz(final String displayStr) {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    double prevIhsg = 0;
                    try {
                        prevIhsg = Double.parseDouble(PacketUtil.getValue(displayStr,
                                " _p="));
                        if (prevIhsg != 0) compositePrev = prevIhsg;
                        ((ActMain) getActivity()).setIhsgPrev(
                                        dfPersen.format(prevIhsg), getResources().getColor(R.color.yellow));
                    } catch (Exception e) {

                    }

                    if (prevIhsg == 0) {
                        prevIhsg = compositePrev;
                    }

                    try {
                        double last = Double.parseDouble(PacketUtil.getValue(
                                displayStr, " _l="));
                        if (last == 0) {
                            last = prevIhsg;
                        }
                        double diff = last - prevIhsg;
                        int diffColor = Information.getInformation()
                                .getPriceColor(getResources(),
                                        last, prevIhsg);
                        ((ActMain) getActivity()).setIhsgLast(
                                        dfPersen.format(last), diffColor);

                        ((ActMain) getActivity()).setIhsgChg(
                                dfPersen.format(diff), diffColor);

                        ((ActMain) getActivity()).setIhsgChgPersen(
                                dfPersen.format(diff * 100 / prevIhsg) + "%",
                                diffColor);

                        if (last > prevIhsg) {
                            ((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_up);
                        } else if (last < prevIhsg) {
                            ((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_down);
                        } else {
                            ((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_unchg);
                        }

                    } catch (Exception e) {

                    }

                    try {
                        // _to is pipe-separated: field 0 is the frequency, field 2 the value
                        String sAllDate = PacketUtil.getValue(displayStr,
                                " _to=");
                        // Example: "1234|x|5000000000" shows a frequency of "1,234" and a value of
                        // 5000000000/1000000000 = "5.00 B".
                        String[] arrsDate = sAllDate.split("\\|");
                        ((ActMain) getActivity()).setIhsgFreq(
                                dfValue.format(Double.parseDouble(arrsDate[0])), getResources().getColor(R.color.blue));
                        ((ActMain) getActivity()).setIhsgValue(
                                dfPersen.format(Double.parseDouble(arrsDate[2])/1000000000) + " B", getResources().getColor(R.color.blue));
                    } catch (Exception e) {

                    }
                    try {
                        double open = Double.parseDouble(PacketUtil.getValue(
                                displayStr, " _o="));
                        // Open, high and low are each coloured by Information.getPriceColor
                        // against prevIhsg, the same rule used for last.
                        int diffColor = Information.getInformation()
                                .getPriceColor(getResources(),
                                        open, prevIhsg);
                        ((ActMain) getActivity()).setIhsgOpen(
                                dfPersen.format(open), diffColor);
                    } catch (Exception e) {

                    }

                    try {
                        double hi = Double.parseDouble(PacketUtil.getValue(
                                displayStr, " _hi="));
                        int diffColor = Information.getInformation()
                                .getPriceColor(getResources(),
                                        hi, prevIhsg);
                        ((ActMain) getActivity()).setIhsgHigh(
                                dfPersen.format(hi), diffColor);
                    } catch (Exception e) {

                    }

                    try {
                        double lo = Double.parseDouble(PacketUtil.getValue(
                                displayStr, " _lo="));
                        int diffColor = Information.getInformation()
                                .getPriceColor(getResources(),
                                        lo, prevIhsg);
                        ((ActMain) getActivity()).setIhsgLow(
                                dfPersen.format(lo), diffColor);
                    } catch (Exception e) {

                    }
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing; connection state reaches this screen only through setConnected.
     */
    @Override
    public void gotDisconnected() {

    }

    @Override
    public void setConnected(boolean connect) {
        this.connected = connect;
    }

    @Override
    public void forceLogout() {
        showForceLogout();
    }

    @Override
    public void doShowTimer(final String timeStr) {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The runnable can run after the fragment has left its activity; returning
                    // here avoids calling methods on a null activity.
                    if (getActivity() == null) return;
                    ((ActMain) getActivity()).setTime("IDX Time: " + timeStr);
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
}
