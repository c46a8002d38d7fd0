/*
 * Shows a disparity stock scan as a sortable list, with the composite index summary in the host
 * activity's header. MarketInfoThread pushes packets through receivedPacket into a PacketThread
 * queue. The worker sends "<in " packets to the index display and "<dissc " packets to the scan
 * list, and both post their view work to mHandler. Refresh shows a progress dialog and registers a
 * scan with the chosen direction and term. The scan result unregisters that request, refills the
 * adapter and closes the dialog. The settings dialog picks which columns the adapter and header
 * show, and onDestroy unregisters every listener and stops the worker.
 */
package com.lorlalor.indocapital.fragments.scanner;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.activities.ActMain;
import com.lorlalor.indocapital.adapters.PersonalQuoteAdapter;
import com.lorlalor.indocapital.dialogs.DialogOption;
import com.lorlalor.indocapital.dialogs.DialogPersonalQuoteDetail;
import com.lorlalor.indocapital.dialogs.listener.OptionListener;
import com.lorlalor.indocapital.fragments.base.BaseFragment;
import com.lorlalor.indocapital.models.Option;
import com.lorlalor.indocapital.models.PersonalQuote;
import com.lorlalor.indocapital.socket.Information;
import com.lorlalor.indocapital.socket.MarketInfoScreen;
import com.lorlalor.indocapital.socket.MarketInfoThread;
import com.lorlalor.indocapital.socket.PacketUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Implementing MarketInfoScreen lets MarketInfoThread push packets, timer ticks, connection state
 * and forced logout into this fragment.
 */
public class FragmentDisparity extends BaseFragment implements View.OnClickListener, MarketInfoScreen{

    @BindView(R.id.btn_setting) ImageView btnSetting;
    @BindView(R.id.btn_refresh) ImageView btnRefresh;
    /**
     * doScanner reads position 0 of this spinner as the decreasing direction and any other
     * position as not decreasing.
     */
    @BindView(R.id.txt_disparity) Spinner spinDisparity;
    /**
     * Its items are read as strings and parsed to the integer term sent with the scan request.
     */
    @BindView(R.id.txt_term) Spinner spinTerm;

    @BindView(R.id.txt_code) TextView txtCode;
    @BindView(R.id.txt_last) TextView txtLast;
    @BindView(R.id.txt_chg) TextView txtChg;
    @BindView(R.id.txt_percentchg) TextView txtChgPercent;
    @BindView(R.id.txt_prev) TextView txtPrev;
    @BindView(R.id.txt_open) TextView txtOpen;
    @BindView(R.id.txt_high) TextView txtHigh;
    @BindView(R.id.txt_low) TextView txtLow;
    @BindView(R.id.txt_vol) TextView txtVol;
    @BindView(R.id.txt_val) TextView txtVal;
    @BindView(R.id.txt_freq) TextView txtFreq;
    @BindView(R.id.lv_all) ListView mListView;


    /**
     * Column options handed to DialogOption. The dialog's result replaces the list, so the next
     * opening shows the last choice.
     */
    private List<Option> selectedItems = new ArrayList<>();
    private PersonalQuoteAdapter mAdapter;
    /**
     * Only one worker is kept; initializePacketThread closes any earlier one before starting
     * another.
     */
    private PacketThread packetThread = null;
    private DialogPersonalQuoteDetail mDialogDetail;
    /**
     * Last nonzero previous close of the composite index, used when a later packet carries no
     * usable _p value.
     */
    private double compositePrev = 0;
    /**
     * Whole numbers with thousands grouping, e.g. 1234567.4 becomes "1,234,567".
     */
    private DecimalFormat dfValue = new DecimalFormat("###,###,###,##0");
    /**
     * Two decimals with grouping, e.g. 7070 becomes "7,070.00" and 1 becomes "1.00".
     */
    private DecimalFormat dfPersen = new DecimalFormat("###,###,###,##0.00");
    /**
     * Written by setConnected from the connection side and read on the main thread in doShowTimer
     * to pick the time color.
     */
    private boolean connected = true;
    private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is made once per fragment instance, so each later onCreateView reuses it and
        // its column flags.
        mAdapter = new PersonalQuoteAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_disparity, container, false);
        // Binding must happen before any of the view fields below are touched, or they are still
        // null.
        ButterKnife.bind(this, v);

        //Click listeners
        btnRefresh.setOnClickListener(this);
        btnSetting.setOnClickListener(this);
        txtLast.setOnClickListener(this);
        txtChg.setOnClickListener(this);
        txtChgPercent.setOnClickListener(this);
        txtPrev.setOnClickListener(this);
        txtOpen.setOnClickListener(this);
        txtHigh.setOnClickListener(this);
        txtLow.setOnClickListener(this);
        txtFreq.setOnClickListener(this);
        txtVol.setOnClickListener(this);
        txtVal.setOnClickListener(this);


        mListView.setAdapter(mAdapter);
        //Initialize default value view
        selectedItems = getData1();
        mAdapter.setLast(true);
        mAdapter.setChg(true);
        mAdapter.setPercentchg(true);
        mAdapter.setVol(true);

        // The worker starts before registration, so a packet that arrives right after registering
        // finds a queue instead of a null packetThread.
        initializePacketThread();
        initializeConnection();

        //Set dummy/init data
        mAdapter.addObjects(getData());
        initTitle();
        ((ActMain) getActivity()).setTime("DISPARITY");
        return v;
    }

    /**
     * Registers for COMPOSITE index packets and as the market info screen. A failure is only
     * printed, and the screen then gets no live data.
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
     * Also puts the upper-cased login name in the header; the first index packet later overwrites
     * that text with the index line.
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

    private List<PersonalQuote> getData() {
        return new ArrayList<>();
    }

    /**
     * Kept so a second tap on settings while the dialog is open does not stack another dialog.
     */
    private DialogOption mDialog;

    private void showSettingDialog() {

        // A new dialog is built from the current selectedItems each time, so it always starts from
        // the last accepted choice.
        if ((mDialog == null) || (!mDialog.isShowing())) {
            mDialog = new DialogOption(getActivity(), selectedItems);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Not cancelable, so it only closes through its own buttons, which reach
            // onSelectedItem or onCancelDialog.
            mDialog.setCancelable(false);
            mDialog.show();

            mDialog.setOptionListener(new OptionListener() {

                @Override
                public void onSelectedItem(List<Option> item) {
                    selectedItems = item;
                    // Each selected option below switches its column on, and unselected ones set
                    // nothing. The columns left off therefore rely on clearAll having reset the
                    // flags.
                    mAdapter.clearAll();
                    for (int i = 0; i < item.size(); i++) {
                        Option option = item.get(i);
                        // The names must match those in getData1 exactly, including "Frequence"; a
                        // mismatched name leaves that column off.
                        if (option.getName().equals("Last Price") && option.isSelected()) {
                            mAdapter.setLast(true);
                        }
                        if (option.getName().equals("Price Change") && option.isSelected()) {
                            mAdapter.setChg(true);
                        }
                        if (option.getName().equals("Percent Change") && option.isSelected()) {
                            mAdapter.setPercentchg(true);
                        }
                        if (option.getName().equals("Previous Price") && option.isSelected()) {
                            mAdapter.setPrev(true);
                        }
                        if (option.getName().equals("Open") && option.isSelected()) {
                            mAdapter.setOpen(true);
                        }
                        if (option.getName().equals("High") && option.isSelected()) {
                            mAdapter.setHigh(true);
                        }
                        if (option.getName().equals("Low") && option.isSelected()) {
                            mAdapter.setLow(true);
                        }
                        if (option.getName().equals("Volume") && option.isSelected()) {
                            mAdapter.setVol(true);
                        }
                        if (option.getName().equals("Value") && option.isSelected()) {
                            mAdapter.setVal(true);
                        }
                        if (option.getName().equals("Frequence") && option.isSelected()) {
                            mAdapter.setFreq(true);
                        }
                    }
                    // Header visibility is refreshed before the rows, so headers and row cells
                    // show the same columns.
                    initTitle();
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onCancelDialog() {
                }
            });
        }
    }

    /**
     * Hides each header cell whose column flag is off in the adapter, keeping the header aligned
     * with the row layout.
     */
    private void initTitle() {
        txtLast.setVisibility(mAdapter.isLast() ? View.VISIBLE : View.GONE);
        txtChg.setVisibility(mAdapter.isChg() ? View.VISIBLE : View.GONE);
        txtChgPercent.setVisibility(mAdapter.isPercentchg() ? View.VISIBLE : View.GONE);
        txtPrev.setVisibility(mAdapter.isPrev() ? View.VISIBLE : View.GONE);
        txtOpen.setVisibility(mAdapter.isOpen() ? View.VISIBLE : View.GONE);
        txtHigh.setVisibility(mAdapter.isHigh() ? View.VISIBLE : View.GONE);
        txtLow.setVisibility(mAdapter.isLow() ? View.VISIBLE : View.GONE);
        txtVol.setVisibility(mAdapter.isVol() ? View.VISIBLE : View.GONE);
        txtVal.setVisibility(mAdapter.isVal() ? View.VISIBLE : View.GONE);
        txtFreq.setVisibility(mAdapter.isFreq() ? View.VISIBLE : View.GONE);
    }

    /**
     * Option list in display order; the true entries are the default columns turned on in
     * onCreateView.
     */
    private List<Option> getData1() {
        List<Option> itemOption = new ArrayList<>();
        itemOption.add(new Option("Last Price", true));
        itemOption.add(new Option("Price Change", true));
        itemOption.add(new Option("Percent Change", true));
        itemOption.add(new Option("Previous Price", false));
        itemOption.add(new Option("Open", false));
        itemOption.add(new Option("High", false));
        itemOption.add(new Option("Low", false));
        itemOption.add(new Option("Volume", true));
        itemOption.add(new Option("Value", false));
        itemOption.add(new Option("Frequence", false));
        return itemOption;
    }

    /**
     * Header cells sort the list by their column; the code header has no listener, so it does not
     * sort.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_setting:
                showSettingDialog();
                break;

            case R.id.btn_refresh:
                doScanner();
                break;

            case R.id.txt_last:
                mAdapter.sortLast();
                break;

            case R.id.txt_chg:
                mAdapter.sortChg();
                break;

            case R.id.txt_percentchg:
                mAdapter.sortPercentChg();
                break;

            case R.id.txt_open:
                mAdapter.sortOpen();
                break;

            case R.id.txt_prev:
                mAdapter.sortPrev();
                break;

            case R.id.txt_high:
                mAdapter.sortHigh();
                break;

            case R.id.txt_low:
                mAdapter.sortLow();
                break;

            case R.id.txt_freq:
                mAdapter.sortFreq();
                break;

            case R.id.txt_vol:
                mAdapter.sortVolume();
                break;

            case R.id.txt_val:
                mAdapter.sortValue();
                break;
        }
    }

    /**
     * Any exception, such as a missing activity after detach, is dropped so a hint can never break
     * the scan update.
     */
    private void showInfo() {
        try {
            Toast.makeText(getActivity(), "Click on Header for Sort Data", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
        }
    }

    /**
     * Position 0 gives decreasing = true, and a term item "20" gives term 20. The progress dialog
     * shown first is closed only by processScannerPacket, and errors here are dropped.
     */
    public void doScanner() {
        try {
            showProgressDialog();
            boolean decreasing = spinDisparity.getSelectedItemPosition() == 0;
            int term = Integer.parseInt((String) spinTerm.getSelectedItem());
            MarketInfoThread.getMarketInfoThread().registerDisparityScanner(this, decreasing, term);

        } catch (Exception e) {
        }
    }

    /**
     * Two try blocks, so a failure unregistering the scanner still lets the index and screen
     * listeners be removed and the worker be stopped.
     */
    @Override
    public void onDestroy() {
        try {
            MarketInfoThread.getMarketInfoThread().unregisterDisparityScanner(this);
        } catch (Exception e) {
        }
        try {
            MarketInfoThread.getMarketInfoThread().unregisterIndices("COMPOSITE", this);
            MarketInfoThread.getMarketInfoThread().unregisterMarketInfoScreen();
            packetThread.closeThread();
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    /**
     * Clearing the field makes a repeated call do nothing.
     */
    @Override
    public void closeProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * An indeterminate dialog that the user cannot cancel. Each call replaces the reference to any
     * earlier one.
     */
    @Override
    public void showProgressDialog() {
        mProgressDialog = ProgressDialog.show(getActivity(), "", "Please Wait.", true, false);
    }

    /**
     * Called on the connection side; it only enqueues, so parsing and view updates never block the
     * caller.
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
     * Runs on PacketThread. Packets with other prefixes are ignored, and errors are dropped so one
     * bad packet does not stop the worker loop.
     */
    public void processPacket(String packet) {
        try {
            if (packet.startsWith("<in ")) {
                processIndicesPacket(packet);
            } else if (packet.startsWith("<dissc ")) {
                processScannerPacket(packet);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Unregistering first means one refresh yields one list update; later scan packets need
     * another doScanner call.
     */
    public void processScannerPacket(final String packet) {
        try {
            MarketInfoThread.getMarketInfoThread().unregisterDisparityScanner(this);
            mHandler.post(new Runnable() {
                public void run() {
                    // _data holds '|'-separated rows of
                    // "code#prev#open#high#low#last#freq#vol#val", e.g.
                    // "ABCD#100#101#105#99#104#500#10000#1040000" gives last 104 against prev 100.
                    String[] values = PacketUtil.getValue(packet, " _data=").split("\\|");
                    mAdapter.clearObjects();
                    // j counts only accepted rows, so inserts stay contiguous and the list keeps
                    // the packet's row order.
                    int j = 0;
                    for (int i = 0; i < values.length; i++) {
                        String v = values[i];
                        // Skips empty or too-short fragments between separators, which cannot hold
                        // a full row.
                        if (v.length() < 3) {
                            continue;
                        }

                        String[] vStocks = v.split("#");
                        String stock = vStocks[0];
                        double dPrev = Double.parseDouble(vStocks[1]);
                        double dOpen = Double.parseDouble(vStocks[2]);
                        double dHigh = Double.parseDouble(vStocks[3]);
                        double dLow = Double.parseDouble(vStocks[4]);
                        double dLast = Double.parseDouble(vStocks[5]);
                        double dFreq = Double.parseDouble(vStocks[6]);
                        double dVol = Double.parseDouble(vStocks[7]);
                        double dVal = Double.parseDouble(vStocks[8]);

                        PersonalQuote mPQ = new PersonalQuote();
                        mPQ.setCode(stock);
                        mPQ.setLast(dLast);
                        mPQ.setPrev(dPrev);
                        mPQ.setOpen(dOpen);
                        mPQ.setHigh(dHigh);
                        mPQ.setLow(dLow);
                        mPQ.setFreq(dFreq);
                        mPQ.setVolume(dVol);
                        mPQ.setValue(dVal);
                        mPQ.setSelected(true);

                        // Last, open, high and low are each colored against the previous close;
                        // the code cell uses a sector color looked up by stock code.
                        mPQ.setColor(Information.getInformation().getPriceColor(getResources(), dLast, dPrev));
                        mPQ.setStockColor(Information.getInformation().getSectorColor(getResources(), stock));
                        mPQ.setOpenColor(Information.getInformation().getPriceColor(getResources(), dOpen, dPrev));
                        mPQ.setHighColor(Information.getInformation().getPriceColor(getResources(), dHigh, dPrev));
                        mPQ.setLowColor(Information.getInformation().getPriceColor(getResources(), dLow, dPrev));
                        mPQ.setVolumeColor(getResources().getColor(R.color.volume));

                        mAdapter.addObject(j, mPQ);
                        j++;
                    }

                    // One notify after all inserts, then the dialog opened by doScanner is closed
                    // and the sort hint is shown.
                    mAdapter.notifyDataSetChanged();
                    closeProgressDialog();
                    showInfo();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes "IDX: last  chg  (pct%)" into the header. E.g. prev 7000 and last 7070 give chg 70
     * and pct 70*100/7000 = 1, shown as "IDX: 7,070.00  70.00  (1.00%)" in green.
     */
    public void processIndicesPacket(final String packet) {
        try {
            mHandler.post(new Runnable() {
                public void run() {
                    double dPrev = 0;
                    try {
                        dPrev = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
                        // Only a nonzero _p is remembered, so a packet without it keeps the
                        // earlier close.
                        if (dPrev != 0) compositePrev = dPrev;
                    } catch (Exception ex) {
                    }

                    if (dPrev == 0) {
                        dPrev = compositePrev;
                    }

                    try {
                        double dIndLast = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
                        // A zero last is treated as unchanged, so the change is 0 and the text
                        // turns yellow.
                        if (dIndLast == 0) dIndLast = dPrev;

                        double dIndChg = (dIndLast - dPrev);
                        double dIndVIX = dIndChg * 100 / dPrev;
                        ((ActMain) getActivity()).setUsername("IDX: " + dfPersen.format(dIndLast) + "  " + dfPersen.format(dIndChg) + "  (" + dfPersen.format(dIndVIX) + "%)");
                        // Green above the previous close, red below it, yellow when equal.
                        if (dIndLast > dPrev) {
                            ((ActMain) getActivity()).setUsernameTextColor(getResources().getColor(R.color.green));
                        } else if (dIndLast < dPrev) {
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

    public void zzzprocessIndicesPacket(final String packet) {
        try {
            mHandler.post(new Runnable() {
                public void run() {
                    double dPrev = 0;
                    try {
                        dPrev = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
                        if (dPrev != 0) compositePrev = dPrev;
                        ((ActMain) getActivity()).setIhsgPrev(dfPersen.format(dPrev), getResources().getColor(R.color.yellow));
                    } catch (Exception ex) {
                    }

                    if (dPrev == 0) {
                        dPrev = compositePrev;
                    }

                    try {
                        double dIndLast = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
                        if (dIndLast == 0) dIndLast = dPrev;

                        double dIndChg = (dIndLast - dPrev);

                        int color = Information.getInformation().getPriceColor(getResources(), dIndLast, dPrev);
                        ((ActMain) getActivity()).setIhsgLast(dfPersen.format(dIndLast), color);
                        ((ActMain) getActivity()).setIhsgChg(dfPersen.format(dIndChg), color);
                        ((ActMain) getActivity()).setIhsgChgPersen(dfPersen.format(dIndChg * 100 / dPrev) + "%", color);

                        if (dIndLast > dPrev) {
                            ((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_up);
                        } else if (dIndLast < dPrev) {
                            ((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_down);
                        } else {
                            ((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_unchg);
                        }
                    } catch (Exception ex) {
                    }

                    try {
                        String[] vs = PacketUtil.getValue(packet, " _to=").split("\\|");
                        ((ActMain) getActivity()).setIhsgFreq(dfValue.format(Double.parseDouble(vs[0])
                                ), getResources().getColor(R.color.blue));
                        ((ActMain) getActivity()).setIhsgValue(dfPersen.format(Double.parseDouble(vs[2]) / 1000000000
                        ) + " B", getResources().getColor(R.color.blue));
                    } catch (Exception ex) {
                    }

                    try {
                        double dOpen = Double.parseDouble(PacketUtil.getValue(packet, " _o="));
                        ((ActMain) getActivity()).setIhsgOpen(dfPersen.format(dOpen),
                                Information.getInformation().getPriceColor(getResources(), dOpen, dPrev));
                    } catch (Exception ex) {
                    }

                    try {
                        double dHigh = Double.parseDouble(PacketUtil.getValue(packet, " _hi="));
                        ((ActMain) getActivity()).setIhsgHigh(dfPersen.format(dHigh),
                                Information.getInformation().getPriceColor(getResources(), dHigh, dPrev));
                    } catch (Exception ex) {
                    }

                    try {
                        double dLow = Double.parseDouble(PacketUtil.getValue(packet, " _lo="));
                        ((ActMain) getActivity()).setIhsgLow(dfPersen.format(dLow),
                                Information.getInformation().getPriceColor(getResources(), dLow, dPrev));
                    } catch (Exception ex) {
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only stores the flag; its effect shows at the next doShowTimer tick.
     */
    @Override
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * Delegates to BaseFragment's showForceLogout.
     */
    @Override
    public void forceLogout() {
        showForceLogout();
    }

    /**
     * No action here; the time color reacts only through setConnected.
     */
    @Override
    public void gotDisconnected() {

    }

    /**
     * Posted to the main thread and skipped once the fragment has no activity, so a late tick does
     * not touch a detached fragment.
     */
    @Override
    public void doShowTimer(final String time) {
        try {
            mHandler.post(new Runnable() {
                public void run() {
                    if (getActivity() == null) return;
                    ((ActMain) getActivity()).setTime("IDX Time: " + time);
                    if (connected) {
                        ((ActMain) getActivity()).setTimeTextColor(getResources().getColor(R.color.green));
                    } else {
                        ((ActMain) getActivity()).setTimeTextColor(getResources().getColor(R.color.red));
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * Single-consumer FIFO worker. Packets are processed one at a time in arrival order, away from
     * both the connection side and the main thread.
     */
    class PacketThread extends Thread {
        /**
         * All reads and writes happen while holding this thread's monitor, in sendRequest or in
         * run's synchronized block.
         */
        private Vector<String> requestQueue = new Vector<String>();
        /**
         * Volatile so the loop test in run sees closeThread's write without holding the lock.
         */
        private volatile boolean aborting = false;

        public PacketThread() {
        }

        /**
         * notify wakes run if it is waiting on an empty queue.
         */
        public synchronized void sendRequest(String message) {
            requestQueue.addElement(message);
            notify();
        }

        /**
         * Sets the flag and wakes run. A packet already being processed finishes, and packets
         * still queued are not processed.
         */
        public synchronized void closeThread() {
            try {
                aborting = true;
                notify();
            } catch (Exception ex) {
            }
        }

        public void run() {
            String packet = null;

            for (; !aborting; ) {
                synchronized (this) {
                    // A while loop rather than an if, so a wake-up with nothing queued waits
                    // again; aborting is checked after each wake so closing exits even with an
                    // empty queue.
                    while (requestQueue.size() == 0) {
                        try {
                            wait();
                        } catch (InterruptedException ex) {
                        }
                        if (aborting) return;
                    }

                    // The head is taken under the lock but processed outside it, so sendRequest is
                    // not blocked while a packet is parsed.
                    packet = requestQueue.elementAt(0);
                    requestQueue.removeElementAt(0);
                }
                try {
                    processPacket(packet);
                } catch (Exception ex) {
                }
            }
        }
    }
}
