/*
 * Shows a scanner list of stocks whose volume rose sharply, filled from a socket market-data feed,
 * with the composite index and clock shown in the host activity's header. onCreateView binds the
 * views, sets the default columns, starts a PacketThread worker and registers with
 * MarketInfoThread for composite index and screen callbacks. The refresh button calls doScanner,
 * which registers a scanner request using the spinner's threshold. Incoming packets reach
 * receivedPacket, are queued to the worker and are routed by processPacket to the scanner or index
 * handlers. Those handlers post their view updates through mHandler, and onDestroy unregisters and
 * stops the worker.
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

public class FragmentSharplyRiseByVolume extends BaseFragment implements View.OnClickListener, MarketInfoScreen {

    /**
     * Created in onCreate so it already exists when onCreateView attaches it to the list and sets
     * its column flags.
     */
    private PersonalQuoteAdapter mAdapter;
    /* Button */
    @BindView(R.id.btn_setting) ImageView btnSetting;
    @BindView(R.id.btn_refresh) ImageView btnRefresh;

    @BindView(R.id.list_view) ListView mListView;
    /* Header */
    @BindView(R.id.txt_last)
    TextView txtLast;
    @BindView(R.id.txt_chg)
    TextView txtChg;
    @BindView(R.id.txt_percentchg)
    TextView txtChgPercent;
    @BindView(R.id.txt_prev) TextView txtPrev;
    @BindView(R.id.txt_open) TextView txtOpen;
    @BindView(R.id.txt_high) TextView txtHigh;
    @BindView(R.id.txt_low) TextView txtLow;
    @BindView(R.id.txt_vol) TextView txtVol;
    @BindView(R.id.txt_val) TextView txtVal;
    @BindView(R.id.txt_freq) TextView txtFreq;
    @BindView(R.id.txt_code) TextView txtCode;

    @BindView(R.id.spin_volume)
    Spinner spinVolume;
    /* Dialog */
    private DialogOption mDialog;
    private DialogPersonalQuoteDetail mDialogDetail;

    /**
     * Option list handed to the settings dialog; onCreateView replaces it with getData1's
     * defaults, and the dialog callback replaces it with the user's choice.
     */
    private List<Option> selectedItems = new ArrayList<>();
    private PacketThread packetThread = null;
    /**
     * Last nonzero composite previous close seen, used when an index packet has a zero or
     * unparsable _p value.
     */
    private double compositePrev = 0;
    /**
     * Grouped whole numbers, e.g. 1234567.8 formats as "1,234,568".
     */
    private DecimalFormat dfValue = new DecimalFormat("###,###,###,##0");
    /**
     * Grouped with two decimals, e.g. 1234.5 formats as "1,234.50"; used for index prices, changes
     * and percents.
     */
    private DecimalFormat dfPersen = new DecimalFormat("###,###,###,##0.00");
    /**
     * Written by setConnected and read by doShowTimer to pick the clock colour.
     */
    private boolean connected = true;
    private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter outlives view recreation because it is built here rather than in
        // onCreateView.
        mAdapter = new PersonalQuoteAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sharply_rise_by_volume, container, false);
        // Must run before any @BindView field is touched below, or those fields are still null.
        ButterKnife.bind(this, view);

        btnRefresh.setOnClickListener(this);
        btnSetting.setOnClickListener(this);
        // Header labels are clickable so that onClick can sort the list by the tapped column.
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

        // The true entries here (Last, Change, Percent, Volume) match the four adapter flags set
        // next, so the dialog and the visible columns start out in agreement.
        selectedItems = getData1();

        mAdapter.setLast(true);
        mAdapter.setChg(true);
        mAdapter.setPercentchg(true);
        mAdapter.setVol(true);

        // The worker is started before registering with MarketInfoThread; a packet arriving
        // earlier would hit a null packetThread in receivedPacket and be dropped by its catch.
        initializePacketThread();
        initializeConnection();

        // getData returns an empty list, so the list stays empty until the first scan reply.
        mAdapter.addObjects(getData());
        initTitle();
        ((ActMain)getActivity()).setTime("SHARPLY RISE BY VOLUME");
        return view;
    }

    /**
     * Registers this screen for COMPOSITE index packets and general screen callbacks; on failure
     * the stack trace is printed and the screen gets no live data.
     */
    private void initializeConnection() {
        try {
            MarketInfoThread.getMarketInfoThread().registerIndices("COMPOSITE", this);
            MarketInfoThread.getMarketInfoThread().registerMarketInfoScreen(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializePacketThread(){
        try {
            // Stops any earlier worker first so repeated calls never leave two consumers on the
            // queue.
            if (packetThread != null) packetThread.closeThread();
            packetThread = new PacketThread();
            packetThread.start();
            ((ActMain)getActivity()).setUsername(MarketInfoThread.getMarketInfoThread().getUsername().toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<PersonalQuote> getData() {
        return new ArrayList<>();
    }

    /**
     * Opens a dialog only when none is showing, so repeated taps do not stack dialogs.
     */
    private void showSettingDialog(){
        if(mDialog == null || !mDialog.isShowing()) {
            mDialog = new DialogOption(getActivity(), selectedItems);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.setCancelable(false);
            mDialog.show();
            mDialog.setOptionListener(new OptionListener() {
                @Override
                public void onSelectedItem(List<Option> items) {
                    selectedItems = items;
                    // The setters below only ever pass true, so a column left unselected keeps
                    // whatever state clearAll gives it.
                    mAdapter.clearAll();
                    for(int i = 0; i< items.size(); i++){
                        Option option = items.get(i);
                        // Matching is on the exact names built in getData1; a renamed option would
                        // silently enable no column.
                        if(option.getName().equals("Last Price") && option.isSelected())
                            mAdapter.setLast(true);

                        if(option.getName().equals("Price Change") && option.isSelected())
                            mAdapter.setChg(true);

                        if(option.getName().equals("Percent Change") && option.isSelected())
                            mAdapter.setPercentchg(true);

                        if(option.getName().equals("Previous Price") && option.isSelected())
                            mAdapter.setPrev(true);

                        if(option.getName().equals("Open") && option.isSelected())
                            mAdapter.setOpen(true);

                        if(option.getName().equals("High") && option.isSelected())
                            mAdapter.setHigh(true);

                        if(option.getName().equals("Low") && option.isSelected())
                            mAdapter.setLow(true);

                        if(option.getName().equals("Volume") && option.isSelected())
                            mAdapter.setVol(true);

                        if(option.getName().equals("Value") && option.isSelected())
                            mAdapter.setVal(true);

                        if(option.getName().equals("Frequence") && option.isSelected())
                            mAdapter.setFreq(true);
                    }
                    // Headers are updated before rows are redrawn so both reflect the same column
                    // flags.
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
     * Shows each header label only if the adapter draws that column, keeping headers aligned with
     * row cells.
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
     * Names are the keys matched in the dialog listener; the booleans are the initial selection.
     */
    private List<Option> getData1() {
        List<Option> list = new ArrayList<Option>();

        list.add((new Option("Last Price", true)));
        list.add((new Option("Price Change", true)));
        list.add((new Option("Percent Change", true)));
        list.add((new Option("Previous Price", false)));
        list.add((new Option("Open", false)));
        list.add((new Option("High", false)));
        list.add((new Option("Low", false)));
        list.add((new Option("Volume", true)));
        list.add((new Option("Value", false)));
        list.add((new Option("Frequence", false)));
        return list;
    }

    @Override
    public void onClick(View v) {
        // Header taps sort by their column; the settings and refresh buttons open the column
        // dialog or run a new scan.
        switch (v.getId()){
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

            case R.id.btn_refresh:
                doScanner();
                break;
        }
    }

    /**
     * Any failure, such as a detached fragment with no activity, is swallowed so the scan result
     * still shows.
     */
    private void showInfo(){
        try{
            Toast.makeText(getActivity(), "Click on Header for Sort Data", Toast.LENGTH_LONG).show();
        }catch(Exception e){

        }
    }

    /**
     * Shows the blocking progress dialog, then asks the server for a scan with the spinner value
     * parsed as an int threshold; processScannerPacket closes the dialog when the reply is
     * handled.
     */
    public void doScanner(){
        try {
            showProgressDialog();
            int vol = Integer.parseInt((String)spinVolume.getSelectedItem());
            // This registration is undone by processScannerPacket when the reply arrives, so each
            // refresh asks for one result set.
            MarketInfoThread.getMarketInfoThread().registerSharplyRiseByVolumeScanner(this, vol);
        } catch (Exception e) {

        }
    }

    /**
     * Single consumer of a FIFO queue of raw packets, moving parsing off the thread that calls
     * receivedPacket.
     */
    class PacketThread extends Thread {
        private Vector<String> requestQueue = new Vector<>();
        private volatile boolean aborting = false;

        public PacketThread() {
        }

        /**
         * Synchronized because notify needs this thread's monitor; wakes run if it is waiting on
         * an empty queue.
         */
        public synchronized void sendRequest(String packet) {
            requestQueue.addElement(packet);
            notify();
        }

        /**
         * Sets the flag and wakes the worker; a packet already being processed finishes, then the
         * loop exits and any still-queued packets are dropped.
         */
        public synchronized void closeThread() {
            try {
                aborting = true;
                this.notify();
            } catch (Exception e) {
            }
        }

        @Override
        public void run() {
            while (!aborting) {
                String packet;
                synchronized (this) {
                    // Waiting in a loop handles spurious wakeups, and aborting is checked after
                    // each wake so closeThread can end an idle worker.
                    while (requestQueue.size() == 0) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                        }

                        if (aborting) return;
                    }

                    // The head is taken under the lock but processed outside it, so sendRequest is
                    // not blocked while a packet is parsed.
                    packet = requestQueue.elementAt(0);
                    requestQueue.removeElementAt(0);
                }

                // A failing packet is ignored so one bad message cannot end the worker.
                try {
                    processPacket(packet);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Undoes initializeConnection and stops the worker; a null packetThread throws into the catch,
     * and super.onDestroy still runs either way.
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
     * Clearing the reference makes a second call a no-op.
     */
    @Override
    public void closeProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void showProgressDialog() {
        // Indeterminate and not cancelable, so only closeProgressDialog removes it.
        mProgressDialog = ProgressDialog.show(getActivity(), "", "Please Wait.", true, false);
    }

    /**
     * Called by the feed for each packet; it only enqueues, leaving parsing to PacketThread.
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
     * Routes by packet prefix; any other packet type is ignored.
     */
    public void processPacket(String packet) {
        try {
            if (packet.startsWith("<in ")) {
                processIndicesPacket(packet);
            } else if(packet.startsWith("<srvsc ")) {
                processScannerPacket(packet);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Unregisters first so no further scanner packets arrive until the next refresh, then rebuilds
     * the list on the handler's thread, where the adapter and views are touched.
     */
    public void processScannerPacket(final String packet) {
        try {
            MarketInfoThread.getMarketInfoThread().unregisterSharplyRiseByVolumeScanner(this);

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                    // _data holds records separated by '|', each with '#'-separated fields code,
                    // prev, open, high, low, last, freq, vol, val; e.g.
                    // "ABCD#100#101#110#99#108#50#20000#2160000" gives prev 100 and last 108.
                    String data = PacketUtil.getValue(packet, " _data=");
                    String[] mData = data.split("\\|");
                    mAdapter.clearObjects();
                    int position = 0;
                    for(int i=0;i<mData.length;i++){
                        // Records shorter than three characters are skipped; a record with fewer
                        // than nine fields or a non-numeric field throws, ending the loop but
                        // keeping rows already added.
                        if(mData[i].length() >= 3){
                            String[] mDataVolume = mData[i].split("#");
                            String code = mDataVolume[0];
                            double prev = Double.parseDouble(mDataVolume[1]);
                            double open = Double.parseDouble(mDataVolume[2]);
                            double high = Double.parseDouble(mDataVolume[3]);
                            double low = Double.parseDouble(mDataVolume[4]);
                            double last = Double.parseDouble(mDataVolume[5]);
                            double freq = Double.parseDouble(mDataVolume[6]);
                            double vol = Double.parseDouble(mDataVolume[7]);
                            double val = Double.parseDouble(mDataVolume[8]);

                            PersonalQuote quote = new PersonalQuote();
                            quote.setCode(code);
                            quote.setLast(last);
                            quote.setPrev(prev);
                            quote.setOpen(open);
                            quote.setHigh(high);
                            quote.setLow(low);
                            quote.setFreq(freq);
                            quote.setVolume(vol);
                            quote.setValue(val);
                            quote.setSelected(true);
                            // Prices are coloured against prev, so in the example last 108 is
                            // coloured as a rise over 100.
                            quote.setColor(Information.getInformation().getPriceColor(getResources(), last, prev));
                            quote.setStockColor(Information.getInformation().getSectorColor(getResources(), code));
                            quote.setOpenColor(Information.getInformation().getPriceColor(getResources(), open, prev));
                            quote.setHighColor(Information.getInformation().getPriceColor(getResources(), high, prev));
                            quote.setLowColor(Information.getInformation().getPriceColor(getResources(), low, prev));
                            quote.setVolumeColor(getResources().getColor(R.color.volume));
                            // Inserting at a rising position keeps rows in packet order.
                            mAdapter.addObject(position, quote);
                            position++;

                        }
                    }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Runs even if parsing failed, so every scanner reply closes the progress
                    // dialog.
                    mAdapter.notifyDataSetChanged();
                    closeProgressDialog();
                    showInfo();
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the activity's header text with the composite index; prev comes from _p, falling
     * back to compositePrev when it is zero or unparsable.
     */
    public void processIndicesPacket(final String packet) {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    /* Prev */
                    double prev = 0;
                    try {
                        prev = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
                        if (prev != 0) compositePrev = prev;
                    } catch (Exception e) {

                    }

                    if(prev == 0){
                        prev = compositePrev;
                    }

                    /* Last */
                    try {
                        double last = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
                        // A zero last is treated as no change, so chg and percent become 0.
                        if(last == 0){
                            last = prev;
                        }

                        double chg = last - prev;
                        // Example: prev 7000 and last 7070 give chg 70 and percent 1.00, shown as
                        // "IDX: 7,070.00  70.00  (1.00%)" in green.
                        double percent = prev != 0 ? (chg * 100) / prev : 0;

                        ((ActMain)getActivity()).setUsername("IDX: " + dfPersen.format((last)) + "  " + dfPersen.format(chg) + "  ("+ dfPersen.format(percent) +"%" + ")" );
                        if(last > prev){
                            ((ActMain)getActivity()).setUsernameTextColor(getResources().getColor(R.color.green));
                        } else if(last < prev){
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

    /**
     * Fills separate index fields on the activity; prev and last are resolved as in
     * processIndicesPacket, and each further field sits in its own try so a missing key skips only
     * that field.
     */
    public void zzprocessIndicesPacket(final String packet) {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    /* Prev */
                    double prev = 0;
                    try {
                        prev = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
                        // The prev label is set inside this try, so a zero prev is still
                        // displayed, while a parse failure leaves the label untouched.
                        if (prev != 0) compositePrev = prev;
                        ((ActMain)getActivity()).setIhsgPrev(dfPersen.format((prev)), getResources().getColor(R.color.yellow));
                    } catch (Exception e) {

                    }

                    if(prev == 0){
                        prev = compositePrev;
                    }

                    /* Last */
                    try {
                        double last = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
                        if(last == 0){
                            last = prev;
                        }

                        double chg = last - prev;
                        double percent = (chg * 100) / prev;
                        int color = Information.getInformation().getPriceColor(getResources(), last, prev);
                        ((ActMain)getActivity()).setIhsgLast(dfPersen.format((last)), color);
                        ((ActMain)getActivity()).setIhsgChg(dfPersen.format((chg)), color);
                        ((ActMain)getActivity()).setIhsgChgPersen(dfPersen.format((percent)) + "%", color);
                        if(last > prev){
                            ((ActMain)getActivity()).setIhsgImgDirection(R.drawable.ic_up);
                        } else if(last < prev){
                            ((ActMain)getActivity()).setIhsgImgDirection(R.drawable.ic_down);
                        } else {
                            ((ActMain)getActivity()).setIhsgImgDirection(R.drawable.ic_unchg);
                        }
                    } catch (Exception e) {

                    }

                    /* Frequency and Value */
                    try {
                        // _to holds '|'-separated values: index 0 is shown as frequency and index
                        // 2 as value in billions, e.g. 2500000000 becomes "2.50 B".
                        String freq_and_value = PacketUtil.getValue(packet, " _to=");
                        String[] data = freq_and_value.split("\\|");

                        ((ActMain)getActivity()).setIhsgFreq(dfValue.format(Double.parseDouble(data[0])), getResources().getColor(R.color.blue));
                        ((ActMain)getActivity()).setIhsgValue(dfPersen.format((Double.parseDouble(data[2])/1000000000)) + " B", getResources().getColor(R.color.blue));
                    } catch (Exception e) {

                    }


                    /* Open*/
                    try {
                        // Open, high and low are each coloured against the resolved prev.
                        double open = Double.parseDouble(PacketUtil.getValue(packet, " _o="));
                        ((ActMain)getActivity()).setIhsgOpen(dfPersen.format(open), Information.getInformation().getPriceColor(getResources(), open, prev));
                    } catch (Exception e) {

                    }

                    /* High */
                    try {
                        double high = Double.parseDouble(PacketUtil.getValue(packet, " _hi="));
                        ((ActMain)getActivity()).setIhsgHigh(dfPersen.format(high), Information.getInformation().getPriceColor(getResources(), high, prev));
                    } catch (Exception e) {

                    }

                    /* Low */
                    try {
                        double low = Double.parseDouble(PacketUtil.getValue(packet, " _lo="));
                        ((ActMain)getActivity()).setIhsgLow(dfPersen.format(low), Information.getInformation().getPriceColor(getResources(), low, prev));
                    } catch (Exception e) {

                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty, so a disconnect changes nothing here; the clock colour follows setConnected instead.
     */
    @Override
    public void gotDisconnected() {

    }

    @Override
    public void setConnected(boolean connected) {
        // Takes effect only at the next doShowTimer call, which recolours the clock.
        this.connected = connected;
    }

    @Override
    public void forceLogout() {
        // Delegated to BaseFragment, which handles the forced logout.
        showForceLogout();
    }

    @Override
    public void doShowTimer(final String time) {
        try{
            // Posted to the handler so views are touched off the caller's thread; the null check
            // skips updates once the fragment is detached.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) return;
                    ((ActMain)getActivity()).setTime("IDX Time: " + time);
                    if(connected){
                        ((ActMain)getActivity()).setTimeTextColor(getResources().getColor(R.color.green));
                    } else {
                        ((ActMain)getActivity()).setTimeTextColor(getResources().getColor(R.color.red));
                    }
                }
            });
        }catch(Exception e){

        }
    }
}
