/*
 * Runs a "gap going up or down" stock scan and lists the results in a table whose columns can be
 * shown, hidden and sorted. It also keeps a composite index line and a clock in the hosting
 * activity's header. When the view is created, the fragment starts a private PacketThread and
 * registers with MarketInfoThread for "COMPOSITE" index updates and as the screen that receives
 * packets. Each packet passed to receivedPacket is queued, then taken off the queue by the worker,
 * which routes it by prefix to a handler that posts its UI work to mHandler. Refresh shows a
 * progress dialog and registers a one-shot scan, and the scan reply fills the list and closes the
 * dialog.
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
 * Implements MarketInfoScreen so MarketInfoThread can push packets, timer ticks, connection state
 * and forced logout to this fragment; OnClickListener handles the two buttons and the sortable
 * column headers.
 */
public class FragmentGapGoingUpDown extends BaseFragment implements View.OnClickListener, MarketInfoScreen {

    /**
     * Column headers; a click on one sorts the adapter by that column, and initTitle keeps each
     * header's visibility matched to the adapter's column flag.
     */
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

    /**
     * Settings opens the column chooser dialog; refresh runs the scan with the current spinner
     * choices.
     */
    @BindView(R.id.btn_setting) ImageView btnSetting;
    @BindView(R.id.btn_refresh) ImageView btnRefresh;

    @BindView(R.id.list_view)
    ListView mListView;

    /**
     * Holds both the result rows and the per-column visibility flags that initTitle reads.
     */
    private PersonalQuoteAdapter mAdapter;
    /**
     * Kept so showSettingDialog can avoid stacking a second chooser while one is still showing.
     */
    private DialogOption mDialog;
    private DialogPersonalQuoteDetail mDialogDetail;
    /**
     * Options handed to the chooser dialog; replaced by the dialog's result, so reopening it shows
     * the last choice.
     */
    private List<Option> selectedItems = new ArrayList<>();
    /**
     * Worker that parses queued packets; initializePacketThread closes any previous instance
     * before starting a new one.
     */
    private PacketThread packetThread = null;
    /**
     * Last nonzero previous close of the composite index, used when a later packet carries a zero
     * or unparsable _p.
     */
    private double compositePrev = 0D;
    /**
     * Whole numbers with grouping, e.g. 1234567 gives "1,234,567"; dfPersen keeps two decimals,
     * e.g. 1234.5 gives "1,234.50".
     */
    private DecimalFormat dfValue = new DecimalFormat("###,###,###,##0");
    private DecimalFormat dfPersen = new DecimalFormat("###,###,###,##0.00");

    /**
     * Written through setConnected and read by doShowTimer to choose a green or red clock colour.
     */
    private boolean connected = true;
    private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * Position 0 of spinGapUpDown is sent as isGap true; spinGapPercent items are parsed as
     * integers by doScanner.
     */
    @BindView(R.id.spin_gap_updown) Spinner spinGapUpDown;
    @BindView(R.id.spin_gappercent) Spinner spinGapPercent;



    /**
     * The adapter is made once per fragment instance here, while onCreateView can run again on the
     * same instance, so the adapter outlives a view rebuild.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adapter
        mAdapter = new PersonalQuoteAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_gap_going_up_down, container, false);
        // Binding must come before any of the bound fields below are used, or they are still null.
        ButterKnife.bind(this, view);

        //handle any event listener
        btnRefresh.setOnClickListener(this);
        btnSetting.setOnClickListener(this);

        // Every visible header forwards to onClick, which picks the matching sort.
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

        // Set adapter
        mListView.setAdapter(mAdapter);


        // Default choice: Last Price, Price Change, Percent Change and Volume selected, the other
        // six not.
        selectedItems = getData1();

        // These flags mirror the selected defaults from getData1, so the first table layout agrees
        // with what the chooser shows.
        mAdapter.setLast(true);
        mAdapter.setChg(true);
        mAdapter.setPercentchg(true);

        //default
        mAdapter.setVol(true);

        // The worker starts before registration, so packets forwarded right after registering
        // already have a queue; with a null packetThread, receivedPacket would only print the
        // exception and drop the packet.
        initializePacketThread();
        initializeConnection();
        // getData returns an empty list, so the table stays empty until the first scan reply.
        mAdapter.addObjects(getData());
        // Run after the flags are set so the headers match the columns.
        initTitle();

        ((ActMain) getActivity()).setTime("GAP GOING UP OR DOWN");

        return view;
    }

    /**
     * A failure here is printed and swallowed, leaving the screen without index or scan packets.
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
     * Also shows the logged-in username in upper case in the activity header; an exception there
     * is printed and swallowed after the worker has already started.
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
     * Always an empty list.
     */
    private List<PersonalQuote> getData() {
        List<PersonalQuote> quotes = new ArrayList<>();
        return quotes;
    }

    /**
     * A new chooser opens only when none exists or the previous one is no longer showing; it is
     * made non-cancelable and its listener is attached after show().
     */
    private void showSettingDialog() {
        if(mDialog == null || !mDialog.isShowing()) {
            mDialog = new DialogOption(getActivity(),selectedItems);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.setCancelable(false);
            mDialog.show();
            mDialog.setOptionListener(new OptionListener() {
                @Override
                public void onSelectedItem(List<Option> items) {
                    // The new choice is kept, the adapter is cleared, and then a column flag is
                    // turned on for each selected option whose name exactly equals one of the ten
                    // names from getData1; a name that matches none is ignored.
                    selectedItems = items;
                    mAdapter.clearAll();
                    for(int i = 0; i < items.size(); i++) {
                        Option option = items.get(i);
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
                    // Headers are refreshed from the new flags before the list redraws, so both
                    // use the same column set.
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
     * GONE, unlike INVISIBLE, takes no space, so the remaining headers close up like the adapter's
     * columns.
     */
    private void initTitle(){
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
     * Ten options in fixed order; their names are the keys onSelectedItem matches, so renaming one
     * here means changing it there too.
     */
    private List<Option> getData1() {
        List<Option> list = new ArrayList<>();

        Option option = new Option("Last Price", true);
        list.add(option);

        Option option2 = new Option("Price Change", true);
        list.add(option2);

        Option option3 = new Option("Percent Change", true);
        list.add(option3);

        Option option4 = new Option("Previous Price", false);
        list.add(option4);

        Option option5 = new Option("Open", false);
        list.add(option5);

        Option option6 = new Option("High", false);
        list.add(option6);

        Option option7 = new Option("Low", false);
        list.add(option7);

        Option option8 = new Option("Volume", true);
        list.add(option8);

        Option option9 = new Option("Value", false);
        list.add(option9);

        Option option10 = new Option("Frequence", false);
        list.add(option10);


        return list;
    }

    /**
     * Dispatch by view id: the two buttons run the scan or open the chooser, and each header sorts
     * by its own column.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refresh:
                doScanner();
                break;
            case R.id.btn_setting:
                showSettingDialog();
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
            case R.id.txt_prev:
                mAdapter.sortPrev();
                break;
            case R.id.txt_open:
                mAdapter.sortOpen();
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
     * Shown after each scan reply; any exception, for example with no activity attached, is
     * ignored.
     */
    private void showInfo() {
        try {
            Toast.makeText(getActivity(), "Click on Header for Sort Data", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
        }
    }

    /**
     * The progress dialog is shown first, and only processScannerPacket closes it. The percent is
     * read from the spinner text, so an item "5" sends 5. If parsing or registration throws, the
     * exception is swallowed and no scan is registered.
     */
    public void doScanner(){
        try {
            showProgressDialog();
            boolean isGap = spinGapUpDown.getSelectedItemPosition() == 0;
            int percent = Integer.parseInt((String)spinGapPercent.getSelectedItem());
            MarketInfoThread.getMarketInfoThread().registerGapGoingUpDownScanner(this, isGap, percent);
        } catch (Exception e){}
    }

    /**
     * Releases the index and screen registrations and stops the worker before the base class is
     * torn down.
     */
    @Override
    public void onDestroy() {
        try {
            MarketInfoThread.getMarketInfoThread().unregisterIndices("COMPOSITE", this);
            MarketInfoThread.getMarketInfoThread().unregisterMarketInfoScreen();
            packetThread.closeThread();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Does nothing when no dialog is showing; clearing the field makes a second call a no-op.
     */
    @Override
    public void closeProgressDialog() {

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Indeterminate and non-cancelable, so it stays up until closeProgressDialog dismisses it.
     */
    @Override
    public void showProgressDialog() {
        mProgressDialog = ProgressDialog.show(getActivity(), "", "Please Wait.", true, false);
    }

    /**
     * Called by MarketInfoThread; the packet is only queued here and is parsed later on
     * PacketThread.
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
     * Runs on PacketThread; "<in " packets go to the index handler, "<ggudsc " packets to the
     * scanner handler, and any other packet is dropped.
     */
    public void processPacket(String packet) {
        try {
            if (packet.startsWith("<in ")) {
                processIndicesPacket(packet);
            } else if (packet.startsWith("<ggudsc ")){
                processScannerPacket(packet);
            }

        } catch (Exception e) {
        }
    }


    //ggudsc
    public void processScannerPacket(final String packet) {
        // The scan is unregistered as soon as its reply arrives, so each refresh gets exactly one
        // reply; list and view work is posted to mHandler instead of running on the worker.
        try {
            MarketInfoThread.getMarketInfoThread().unregisterGapGoingUpDownScanner(this);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The _data value holds records separated by '|', each with nine '#'-separated
                    // fields in the order code, prev, open, high, low, last, freq, vol, val, e.g.
                    // "XYZ#100#102#110#98#108#50#1000#108000" gives prev 100 and last 108.
                    String listSt = PacketUtil.getValue(packet, " _data=");
                    String[] listSplit = listSt.split("\\|");


                    mAdapter.clearObjects();
                    int index = 0;
                    for (int i = 0; i < listSplit.length; i++) {
                        // Entries shorter than three characters, such as an empty piece between
                        // two '|' marks, are skipped.
                        if (listSplit[i].length() >= 3) {
                            String[] quoteSplit = listSplit[i].split("#");
                            //kode;prev;open;high;low;last;freq;vol;val
                            String code = quoteSplit[0];
                            double prev = Double.parseDouble(quoteSplit[1]);
                            double open = Double.parseDouble(quoteSplit[2]);
                            double high = Double.parseDouble(quoteSplit[3]);
                            double low = Double.parseDouble(quoteSplit[4]);
                            double last = Double.parseDouble(quoteSplit[5]);
                            double freq = Double.parseDouble(quoteSplit[6]);
                            double vol = Double.parseDouble(quoteSplit[7]);
                            double val = Double.parseDouble(quoteSplit[8]);

                            // Last, open, high and low are each coloured against prev, the code is
                            // coloured by its sector, and volume gets a fixed colour.
                            PersonalQuote pq = new PersonalQuote();
                            pq.setCode(code);
                            pq.setLast(last);
                            pq.setPrev(prev);
                            pq.setOpen(open);
                            pq.setHigh(high);
                            pq.setLow(low);
                            pq.setFreq(freq);
                            pq.setVolume(vol);
                            pq.setValue(val);
                            pq.setSelected(true);
                            pq.setColor(Information.getInformation().getPriceColor(getResources(), last, prev));
                            pq.setStockColor(Information.getInformation().getSectorColor(getResources(), code));
                            pq.setOpenColor(Information.getInformation().getPriceColor(getResources(), open, prev));
                            pq.setHighColor(Information.getInformation().getPriceColor(getResources(), high, prev));
                            pq.setLowColor(Information.getInformation().getPriceColor(getResources(), low, prev));
                            pq.setVolumeColor(getResources().getColor(R.color.volume));
                            // Rows are inserted at increasing positions, so the list keeps the
                            // order the server sent.
                            mAdapter.addObject(index, pq);
                            index++;
                        }
                    }
                    // Only after every row is added is the list redrawn, the wait dialog closed
                    // and the sort hint shown.
                    mAdapter.notifyDataSetChanged();
                    closeProgressDialog();
                    showInfo();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes the composite index last price, change and percent change into the activity's
     * username line, coloured by direction.
     */
    public void processIndicesPacket(final String packet) {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A nonzero _p is stored as compositePrev; a zero or unparsable _p falls back
                    // to the stored value, e.g. after an earlier _p=7000, a packet with _p=0 uses
                    // 7000.
                    double prev = 0;
                    try {
                            prev = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
                            if (prev != 0) compositePrev = prev;
                    } catch (Exception e) {}

                    if (prev == 0D) {
                        prev = compositePrev;
                    }
                    try {
                            double last = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
                            // A zero last is treated as unchanged, so chg is 0 and the text turns
                            // yellow. Example: prev 7000 and last 7070 give chg 70 and persen 1.0,
                            // shown as "IDX: 7,070.00  70.00  (1.00%)" in green.
                            if (last == 0D) {
                                last = prev;
                            }
                            double chg = last - prev;
                            // With prev still 0, the double division gives an infinite or NaN
                            // value rather than throwing.
                            double persen = chg * 100D / prev;

                            ((ActMain)getActivity()).setUsername("IDX: " + dfPersen.format(last) + "  " + dfPersen.format(chg) + "  (" + dfPersen.format(persen) + "%)");

                            if(last > prev){
                                ((ActMain)getActivity()).setUsernameTextColor(getResources().getColor(R.color.green));
                            }else if(last < prev){
                                ((ActMain)getActivity()).setUsernameTextColor(getResources().getColor(R.color.red));
                            }else{
                                ((ActMain)getActivity()).setUsernameTextColor(getResources().getColor(R.color.yellow));
                            }

                    } catch (Exception e) {}

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the activity's separate composite index fields (previous, last, change, percent,
     * direction icon, frequency, value, open, high, low); each group sits in its own try, so a
     * missing key skips only that group.
     */
    public void zzzprocessIndicesPacket(final String packet) {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    double prev = 0;
                    try {

                            // Previous close is shown in a fixed yellow and, when nonzero, saved
                            // for the fallback below.
                            prev = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
                            if (prev != 0) compositePrev = prev;
                            ((ActMain)getActivity()).setIhsgPrev(dfPersen.format(prev), getResources().getColor(R.color.yellow));

                    } catch (Exception e) {}

                    if (prev == 0D) {
                        prev = compositePrev;
                    }
                    try {
                            double last = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
                            if (last == 0D) {
                                last = prev;
                            }
                            double chg = last - prev;
                            double persen = chg * 100D / prev;

                            // Last, change and percent share one colour from comparing last with
                            // prev, and the arrow icon follows the same comparison.
                            int color = Information.getInformation().getPriceColor(getResources(), last, prev);
                            ((ActMain)getActivity()).setIhsgLast(dfPersen.format(last), color);
                            ((ActMain)getActivity()).setIhsgChg(dfPersen.format(chg), color);
                            ((ActMain)getActivity()).setIhsgChgPersen(dfPersen.format(persen) + "%", color);
                            if (last > prev) {
                                ((ActMain)getActivity()).setIhsgImgDirection(R.drawable.ic_up);
                            } else if (last < prev) {
                                ((ActMain)getActivity()).setIhsgImgDirection(R.drawable.ic_down);
                            } else {
                                ((ActMain)getActivity()).setIhsgImgDirection(R.drawable.ic_unchg);
                            }
                    } catch (Exception e) {}

                    try {
                        // The _to value is split on '|': field 0 is frequency, shown as a whole
                        // number, and field 2 is value, divided by one billion, so 2500000000
                        // shows as "2.50 B".
                        String[] split = PacketUtil.getValue(packet, " _to=").split("\\|");
                        ((ActMain)getActivity()).setIhsgFreq(dfValue.format(Double.parseDouble(split[0])), getResources().getColor(R.color.blue));
                        ((ActMain)getActivity()).setIhsgValue(dfPersen.format(Double.parseDouble(split[2]) / 1000000000D) + " B", getResources().getColor(R.color.blue));
                    } catch (Exception e) {}

                    // Open, high and low are each coloured against prev, which may be the stored
                    // compositePrev.
                    try {
                        double open = Double.parseDouble(PacketUtil.getValue(packet, " _o="));
                        ((ActMain)getActivity()).setIhsgOpen(dfPersen.format(open), Information.getInformation().getPriceColor(getResources(), open, prev));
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void gotDisconnected() {

    }

    /**
     * Takes effect at the next timer tick, when doShowTimer picks the clock colour.
     */
    @Override
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    @Override
    public void forceLogout() {
        showForceLogout();
    }

    /**
     * Timer text and colour are set on the handler's thread; the null check covers a tick that
     * runs after the fragment has left its activity.
     */
    @Override
    public void doShowTimer(final String timer) {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) return;
                    ((ActMain)getActivity()).setTime("IDX Time: " + timer);
                    if (connected) {
                        ((ActMain)getActivity()).setTimeTextColor(getResources().getColor(R.color.green));
                    } else {
                        ((ActMain)getActivity()).setTimeTextColor(getResources().getColor(R.color.red));
                    }
                }
            });
        } catch (Exception e) {}
    }

    /**
     * Single-consumer FIFO queue guarded by this thread object's monitor: sendRequest adds and
     * notifies, run waits, takes the oldest entry and parses it outside the lock.
     */
    class PacketThread extends Thread {

        private Vector<String> requestQueue = new Vector<>();
        /**
         * Volatile because run reads it at the top of each loop without holding the monitor.
         */
        private volatile boolean aborting = false;

        public PacketThread() {
        }

        /**
         * Adding and notifying under the same monitor that run waits on means a request cannot
         * slip in between run's empty check and its wait.
         */
        public synchronized void sendRequest(String request) {
            requestQueue.addElement(request);
            notify();
        }

        /**
         * Once the flag is set, run finishes at most the packet it is already parsing; entries
         * still queued are never processed.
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
            while (true) {
                if (aborting) {
                    break;
                }

                String request = null;
                synchronized (this) {
                    // If nothing to process, then wait for anything to request
                    // again.
                    while (requestQueue.size() == 0) {
                        try {
                            wait();
                        } catch (InterruptedException ie) {
                        }

                        // If break the wait
                        if (aborting) {
                            return;
                        }
                    }
                    // Get request
                    request = requestQueue.elementAt(0);

                    // Remove request from queue
                    requestQueue.removeElementAt(0);
                }
                // Exceptions from parsing are swallowed so one bad packet does not end the worker
                // loop.
                try {
                    // Process
                    processPacket(request);
                } catch (Exception e) {
                }
            }
        }
    }

}
