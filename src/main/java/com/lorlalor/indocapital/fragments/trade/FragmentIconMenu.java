/*
 * Shows a home grid of menu icons, opens the matching screen for each tapped cell, and keeps the
 * host ActMain's composite index header and clock up to date from market packets. onCreate starts
 * a PacketThread and then registers with the MarketInfoThread singleton, both for COMPOSITE
 * indices and as its market info screen. receivedPacket queues each raw packet; the worker
 * dequeues packets in arrival order, and processPacket hands those starting with "<in " to
 * processIndicesPacket, which posts the parsing and header updates to mHandler. The compositePrev
 * field carries the last known previous close across packets, and onDestroy unregisters both
 * callbacks before stopping the thread.
 */
package com.lorlalor.indocapital.fragments.trade;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.activities.ActMain;
import com.lorlalor.indocapital.activities.ActTradingView;
import com.lorlalor.indocapital.activities.base.SMActivity;
import com.lorlalor.indocapital.adapters.ImageAdapter;
import com.lorlalor.indocapital.dialogs.DialogLoginTrading;
import com.lorlalor.indocapital.fragments.account.FragmentChangePassword;
import com.lorlalor.indocapital.fragments.base.BaseFragment;
import com.lorlalor.indocapital.fragments.summary.FragmentBrokerActivity;
import com.lorlalor.indocapital.fragments.summary.FragmentBrokerRanking;
import com.lorlalor.indocapital.fragments.summary.FragmentStockRanking;
import com.lorlalor.indocapital.fragments.summary.FragmentStockSummary;
import com.lorlalor.indocapital.models.LiveTrade;
import com.lorlalor.indocapital.socket.Information;
import com.lorlalor.indocapital.socket.MarketInfoScreen;
import com.lorlalor.indocapital.socket.MarketInfoThread;
import com.lorlalor.indocapital.socket.PacketUtil;
import com.lorlalor.indocapital.utils.DownloadImageTask;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class FragmentIconMenu extends BaseFragment implements MarketInfoScreen {

    GridView gridView;
    ImageView imgBanner;

    /**
     * initializeData resets this list to 24 placeholder LiveTrade rows filled with blank strings.
     */
    private List<LiveTrade> liveTrade = new ArrayList<LiveTrade>();
    private PacketThread packetThread = null;
    private int index = 0;
    /**
     * Last nonzero previous close of the composite index; it starts at 0 and is replaced only when
     * an indices packet carries a parsable, nonzero _p value, and it is the baseline for packets
     * that lack one.
     */
    private double compositePrev = 0;
    /**
     * Whole numbers with comma grouping, e.g. 1234567.4 formats as 1,234,567; the grouping symbol
     * follows the default locale.
     */
    private DecimalFormat dfValue = new DecimalFormat("###,###,###,##0");
    /**
     * Always two decimals, e.g. 7070 formats as 7,070.00; used for index levels, changes,
     * percentages and the value in billions.
     */
    private DecimalFormat dfPersen = new DecimalFormat("###,###,###,##0.00");
    /**
     * Set through setConnected and read by doShowTimer to choose the clock colour; it starts true,
     * so the clock shows green until told otherwise.
     */
    private boolean connected = true;
    /**
     * Kept so that a second tap on the trading tile does not stack another login dialog while one
     * is still showing.
     */
    private DialogLoginTrading mDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The thread starts before registration so that packets delivered right after
        // registerMarketInfoScreen find packetThread already set; in the other order,
        // receivedPacket could hit a null thread and lose the packet to the caught exception.
        initializePacketThread();
        initializeConnection();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_icon_menu, container, false);

        // Fills gridView and imgBanner through FragmentIconMenu_ViewBinding, so it must run before
        // gridView is used below.
        ButterKnife.bind(this, view);

        gridView.setAdapter(new ImageAdapter(getActivity()));
        // Each grid position maps to one action: most positions close this fragment and open
        // another fragment, 3 opens the trading login dialog, 8 starts ActTradingView, and 11 asks
        // before logging out; any other position does nothing.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (position == 0) {
                    closeFragment();
                    goToIconFragment(new FragmentLiveTrade());
                } else if (position == 1) {
                    closeFragment();
                    goToIconFragment(new FragmentCompleteBook());
                } else if (position == 2) {
                    closeFragment();
                    goToIconFragment(new FragmentPersonalQuote());
                } else if (position == 3) {
                    // The dialog appears only while not logged in to trading; once logged in, this
                    // tile does nothing here.
                    if (!Information.getInformation().isLoginTrading()) {
                        if (mDialog == null || !mDialog.isShowing()) {
                            mDialog = new DialogLoginTrading(getActivity(), ((SMActivity) getActivity()).getLeftMenu());
                            // Touching outside the dialog does not dismiss it, so the user must
                            // act on the dialog itself.
                            mDialog.setCanceledOnTouchOutside(false);
                            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            mDialog.show();
                        }
                    }
                } else if (position == 4) {
                    closeFragment();
                    goToIconFragment(new FragmentBrokerRanking());
                } else if (position == 5) {
                    closeFragment();
                    goToIconFragment(new FragmentBrokerActivity());
                } else if (position == 6) {
                    closeFragment();
                    goToIconFragment(new FragmentStockRanking());
                } else if (position == 7) {
                    closeFragment();
                    goToIconFragment(new FragmentStockSummary());
                } else if (position == 8) {
                    doChart();
                } else if (position == 9) {
                    closeFragment();
                    goToIconFragment(new FragmentCalculator());
                } else if (position == 10) {
                    closeFragment();
                    goToIconFragment(new FragmentChangePassword());
                } else if (position == 11) {
                    // Confirming closes the activity and then ends the whole process with
                    // System.exit(0); cancel only dismisses the dialog.
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setTitle("Logout?").setMessage("Are you sure want to logout?").setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            closeActivity();
                            System.exit(0);
                        }
                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
                    alert.create()
                            .show();
                }
            }
        });

        // This hint shows each time the view is created, including after the fragment's view is
        // recreated.
        Toast.makeText(getActivity(), "Use Slide on Left for Menu.", Toast.LENGTH_SHORT)
                .show();

        ((ActMain) getActivity()).doLoginTradingMenu();

        return view;
    }

    private void initializeBanner() {
    }

    private void loadPicture() {
        try {
            int targetWidth = imgBanner.getLayoutParams().width;

            imgBanner.setScaleType(ImageView.ScaleType.CENTER_CROP);
            new DownloadImageTask(imgBanner).execute("http://broker.example/banner.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes this fragment first and then starts ActTradingView as a separate activity; any
     * failure is only printed.
     */
    private void doChart() {
        try {
            closeFragment();

            Intent internetIntent = new Intent(getActivity(), ActTradingView.class);
            startActivity(internetIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If either registration throws, the exception is printed and the fragment simply receives no
     * live packets.
     */
    private void initializeConnection() {
        try {
            MarketInfoThread.getMarketInfoThread().registerIndices("COMPOSITE", this);
            MarketInfoThread.getMarketInfoThread().registerMarketInfoScreen(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializeData() {
        try {
            liveTrade.clear();
            for (int i = 0; i < 24; i++) {
                liveTrade.add(new LiveTrade(" ", " ", " ", " ", "", " ", " ", " "));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Also sets the header user name from MarketInfoThread in upper case; this cast needs
     * getActivity() to already be an ActMain, and if it fails the exception is printed while the
     * thread keeps running.
     */
    private void initializePacketThread() {
        try {
            packetThread = new PacketThread();
            packetThread.start();
            ((ActMain) getActivity()).setUsername(MarketInfoThread.getMarketInfoThread().getUsername().toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering comes first so that no new packet is queued after the worker is told to
        // stop; exceptions are swallowed so that super.onDestroy always runs.
        try {
            MarketInfoThread.getMarketInfoThread().unregisterMarketInfoScreen();
            MarketInfoThread.getMarketInfoThread().unregisterIndices("COMPOSITE", this);
            packetThread.closeThread();
        } catch (Exception e) {

        }

        super.onDestroy();
    }

    @Override
    public void receivedPacket(String packet) {
        try {
            packetThread.sendRequest(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Queues incoming packets and processes them one by one off the socket thread.
    class PacketThread extends Thread {

        /**
         * FIFO of raw packets: sendRequest appends at the end and run removes from index 0, both
         * while holding this thread's monitor.
         */
        private Vector<String> requestQueue = new Vector<String>();
        /**
         * Volatile so that the outer loop in run sees the flag set by closeThread without holding
         * the lock.
         */
        private volatile boolean aborting = false;

        public PacketThread() {

        }

        /**
         * notify wakes run if it is waiting on an empty queue; the synchronized modifier is
         * required both for the wait/notify pairing and to order the append against run's empty
         * check.
         */
        public synchronized void sendRequest(String request) {
            requestQueue.addElement(request);
            notify();
        }

        /**
         * Makes run return: a waiting run wakes and exits, and a run busy with a packet leaves its
         * loop after processPacket returns, without draining the queue.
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
            while (!aborting) {
                String request;

                synchronized (this) {
                    // The size is checked again after every wake, so a spurious wakeup just waits
                    // again; aborting is checked after each wait so closeThread can end the thread
                    // while the queue is still empty.
                    while (requestQueue.size() == 0) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                        }
                        if (aborting) {
                            return;
                        }
                    }
                    // Takes the oldest packet inside the lock and processes it outside, so
                    // sendRequest is not blocked while a packet is parsed.
                    request = (String) requestQueue.elementAt(0);
                    requestQueue.removeElementAt(0);
                }

                // Exceptions are swallowed so that one bad packet cannot end the worker.
                try {
                    processPacket(request);
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Dispatches on the packet's opening tag; anything that starts with neither "<in " nor "<rt "
     * is ignored.
     */
    public void processPacket(String packet) {
        try {
            if (packet.startsWith("<in ")) {
                processIndicesPacket(packet);
            } else if (packet.startsWith("<rt ")) {
                processRunningTradePacket(packet);
            }
        } catch (Exception e) {

        }
    }

    /**
     * All parsing runs inside the posted Runnable on mHandler's thread, because every step updates
     * ActMain views. Each field is read with PacketUtil.getValue inside its own try, so a missing
     * or malformed field skips only its own header cells.
     */
    public void processIndicesPacket(final String packet) {

        try {
            mHandler.post(new Runnable() {
                public void run() {
                    // This local shadows the field: it holds this packet's own previous close, and
                    // the field is overwritten only when that value is nonzero.
                    double compositePrev = 0;
                    try {
                        String prev = PacketUtil.getValue(packet, " _p=");
                        compositePrev = Double.parseDouble(prev);
                        if (compositePrev != 0) FragmentIconMenu.this.compositePrev = compositePrev;
                        ((ActMain) getActivity()).setIhsgPrev(dfPersen.format(compositePrev), getResources().getColor(R.color.yellow));
                    } catch (Exception ex) {

                    }

                    // A packet with _p=0 or no parsable _p falls back to the stored value, e.g.
                    // 7000, for every comparison below.
                    if (compositePrev == 0) {
                        compositePrev = FragmentIconMenu.this.compositePrev;
                    }

                    try {
                        String last = PacketUtil.getValue(packet, " _l=");
                        double lastValue = Double.parseDouble(last);
                        double chg = 0;

                        // A zero last value is shown as the previous close, which gives a change
                        // of 0 and the yellow unchanged colour.
                        if (lastValue == 0) {
                            lastValue = compositePrev;
                        }

                        // Example: prev 7000 and last 7070 give chg 70, shown as 70.00 and 1.00%
                        // in green with the up arrow; last 6930 gives -70.00 and -1.00% in red
                        // with the down arrow.
                        chg = lastValue - compositePrev;

                        if (lastValue > compositePrev) {
                            ((ActMain) getActivity()).setIhsgLast(dfPersen.format(lastValue), getResources().getColor(R.color.green));
                            ((ActMain) getActivity()).setIhsgChg(dfPersen.format(chg), getResources().getColor(R.color.green));
                            ((ActMain) getActivity()).setIhsgChgPersen(dfPersen.format(chg * 100 / compositePrev) + "%", getResources().getColor(R.color.green));
                            ((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_up);
                        } else if (lastValue < compositePrev) {
                            ((ActMain) getActivity()).setIhsgLast(dfPersen.format(lastValue), getResources().getColor(R.color.red));
                            ((ActMain) getActivity()).setIhsgChg(dfPersen.format(chg), getResources().getColor(R.color.red));
                            ((ActMain) getActivity()).setIhsgChgPersen(dfPersen.format(chg * 100 / compositePrev) + "%", getResources().getColor(R.color.red));
                            ((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_down);
                        } else {
                            ((ActMain) getActivity()).setIhsgLast(dfPersen.format(lastValue), getResources().getColor(R.color.yellow));
                            ((ActMain) getActivity()).setIhsgChg(dfPersen.format(chg), getResources().getColor(R.color.yellow));
                            ((ActMain) getActivity()).setIhsgChgPersen(dfPersen.format(chg * 100 / compositePrev) + "%", getResources().getColor(R.color.yellow));
                            ((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_unchg);
                        }
                    } catch (Exception ex) {

                    }

                    try {
                        // _to holds pipe-separated values: index 0 is shown as the frequency with
                        // no decimals, and index 2 is divided by 1e9 and labelled B, e.g.
                        // 5250000000 becomes 5.25 B; index 1 is not read.
                        String freqValueLot = PacketUtil.getValue(packet, " _to=");
                        String[] temp = freqValueLot.split("\\|");
                        ((ActMain) getActivity()).setIhsgFreq(dfValue.format(Double.parseDouble(temp[0])), getResources().getColor(R.color.blue));
                        ((ActMain) getActivity()).setIhsgValue(dfPersen.format(Double.parseDouble(temp[2]) / 1000000000) + " B", getResources().getColor(R.color.blue));
                    } catch (Exception ex) {

                    }

                    try {
                        String open = PacketUtil.getValue(packet, " _o=");
                        double openValue = Double.parseDouble(open);

                        // Open, high and low use the same rule against compositePrev: green when
                        // above, red when below, yellow when equal.
                        if (openValue > compositePrev) {
                            ((ActMain) getActivity()).setIhsgOpen(dfPersen.format(openValue), getResources().getColor(R.color.green));
                        } else if (openValue < compositePrev) {
                            ((ActMain) getActivity()).setIhsgOpen(dfPersen.format(openValue), getResources().getColor(R.color.red));
                        } else {
                            ((ActMain) getActivity()).setIhsgOpen(dfPersen.format(openValue), getResources().getColor(R.color.yellow));
                        }
                    } catch (Exception ex) {

                    }

                    try {
                        String high = PacketUtil.getValue(packet, " _hi=");
                        double highValue = Double.parseDouble(high);

                        if (highValue > compositePrev) {
                            ((ActMain) getActivity()).setIhsgHigh(dfPersen.format(highValue), getResources().getColor(R.color.green));
                        } else if (highValue < compositePrev) {
                            ((ActMain) getActivity()).setIhsgHigh(dfPersen.format(highValue), getResources().getColor(R.color.red));
                        } else {
                            ((ActMain) getActivity()).setIhsgHigh(dfPersen.format(highValue), getResources().getColor(R.color.yellow));
                        }
                    } catch (Exception ex) {

                    }

                    try {
                        String low = PacketUtil.getValue(packet, " _lo=");
                        double lowValue = Double.parseDouble(low);

                        if (lowValue > compositePrev) {
                            ((ActMain) getActivity()).setIhsgLow(dfPersen.format(lowValue), getResources().getColor(R.color.green));
                        } else if (lowValue < compositePrev) {
                            ((ActMain) getActivity()).setIhsgLow(dfPersen.format(lowValue), getResources().getColor(R.color.red));
                        } else {
                            ((ActMain) getActivity()).setIhsgLow(dfPersen.format(lowValue), getResources().getColor(R.color.yellow));
                        }
                    } catch (Exception ex) {

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void processRunningTradePacket(final String packet) {
    }

    @Override
    public void setConnected(boolean connected) {
        // Called by the market thread; doShowTimer reads the value on the next tick.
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
        try {
            mHandler.post(new Runnable() {
                public void run() {
                    // Skips the update when the fragment is no longer attached to an activity by
                    // the time the runnable runs.
                    if (getActivity() == null) return;
                    ((ActMain) getActivity()).setTime("IDX Time: " + time);
                    // The colour reflects the connected flag last set through setConnected.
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
