/*
 * Shows a live table of market indices, one row per code in Information's indices list, with a
 * user-chosen set of columns. Packets arrive through receivedPacket and are queued to a private
 * worker thread, which filters for indices packets. Each one is then parsed and applied to the
 * matching adapter row inside a Runnable posted to mHandler, which also refreshes the list and,
 * for COMPOSITE, the activity header. The settings button opens a DialogOption whose result sets
 * the adapter's column flags and header visibilities and rebuilds the rows. onCreateView starts
 * the worker before registering with MarketInfoThread, and onDestroy removes the registrations and
 * stops the worker.
 */
package com.lorlalor.indocapital.fragments.trade;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.activities.ActMain;
import com.lorlalor.indocapital.adapters.IndicesAdapter;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class FragmentAllQuote extends BaseFragment implements View.OnClickListener,MarketInfoScreen {
    @BindView(R.id.btn_setting)
    ImageView btnSetting;
    @BindView(R.id.txt_last)
    TextView txtLast;
    @BindView(R.id.txt_chg)
    TextView txtChg;
    @BindView(R.id.txt_percentchg)
    TextView txtChgPercent;
    @BindView(R.id.txt_prev)
    TextView txtPrev;
    @BindView(R.id.txt_open)
    TextView txtOpen;
    @BindView(R.id.txt_high)
    TextView txtHigh;
    @BindView(R.id.txt_low)
    TextView txtLow;
    @BindView(R.id.txt_fbuy)
    TextView txtFbuy;
    @BindView(R.id.txt_fsell)
    TextView txtFsell;
    @BindView(R.id.txt_fnet)
    TextView txtFnet;
    @BindView(R.id.txt_vbuy)
    TextView txtVbuy;
    @BindView(R.id.txt_vsell)
    TextView txtVsell;
    @BindView(R.id.txt_vnet)
    TextView txtVnet;
    @BindView(R.id.txt_vol)
    TextView txtVol;
    @BindView(R.id.txt_val)
    TextView txtVal;
    @BindView(R.id.txt_freq)
    TextView txtFreq;
    @BindView(R.id.lv_all)
    ListView mListView;

    /**
     * Created once in onCreate, before any view exists. It holds both the PersonalQuote rows and
     * the on/off flag for each column.
     */
    private IndicesAdapter mAdapter;

    /**
     * Current checked state of the sixteen column options. It is replaced by getData1's defaults
     * in onCreateView and by the dialog's result on each confirmation, and it is handed to the
     * next DialogOption.
     */
    private List<Option> selectedItems = new ArrayList<>();
    /**
     * Null until initializePacketThread runs; receivedPacket depends on it being set.
     */
    private PacketThread packetThread = null;
    private double compositePrev = 0;
    private DecimalFormat dfValue = new DecimalFormat("###,###,###,##0");
    /**
     * Groups digits by three and keeps two decimals, e.g. 7100 becomes "7,100.00". Used for the
     * COMPOSITE text in the activity header.
     */
    private DecimalFormat dfPersen = new DecimalFormat("###,###,###,##0.00");

    /**
     * Written by setConnected and read by doShowTimer to pick the clock color; starts as true.
     */
    private boolean connected = true;

    private DialogPersonalQuoteDetail mDialogDetail;
    /**
     * Kept so that tapping the settings button while a dialog is showing does not open a second
     * one.
     */
    private DialogOption mDialog;

    public FragmentAllQuote() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new IndicesAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_all_quote, container, false);
        ButterKnife.bind(this, rootView);

        btnSetting.setOnClickListener(this);
        mListView.setAdapter(mAdapter);
        // The defaults tick only the first four options, and the four setters below turn on
        // exactly those columns, so the dialog and the table start in agreement.
        selectedItems = getData1();

        mAdapter.setLast(true);
        mAdapter.setChg(true);
        mAdapter.setPercentchg(true);
        mAdapter.setPrev(true);

        // The worker must exist before this screen is registered, because receivedPacket passes
        // packets straight to packetThread.sendRequest. A packet arriving before that would fail
        // against a null packetThread and be lost in the catch there.
        initializePacketThread();

        initializeConnection();

        // Rows are added after the screen registration; getData also registers each index code on
        // its own.
        mAdapter.addObjects(getData());

        ((ActMain) getActivity()).setTime("INDICES");

        return rootView;
    }

    /**
     * A failure to register is printed and ignored, which leaves the screen without live updates.
     */
    private void initializeConnection() {
        try {
            MarketInfoThread.getMarketInfoThread().registerMarketInfoScreen(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any earlier worker is told to stop before it is replaced. The new thread is started before
     * the username lookup, so a failure in that lookup (caught below) still leaves the worker
     * running.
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
     * Builds one selected row per code in indicesList, in list order, and registers each code with
     * MarketInfoThread for this screen. The counter is incremented before the parity test. The
     * first row (x=1) therefore gets defaultZebraSecondBackground, the second (x=2)
     * defaultZebraBackground, and the colors alternate from there. An empty list yields no rows
     * and no registrations.
     */
    private List<PersonalQuote> getData() {
        List<PersonalQuote> pqList = new ArrayList<>();
        int x = 0;
        for (String index : Information.getInformation().indicesList) {
            PersonalQuote pq = new PersonalQuote();
            pq.setCode(index);
            pq.setSelected(true);
            if (++x % 2 == 0)
                pq.setBackgroundColor(getResources().getColor(R.color.defaultZebraBackground));
            else
                pq.setBackgroundColor(getResources().getColor(R.color.defaultZebraSecondBackground));
            pqList.add(pq);
            MarketInfoThread.getMarketInfoThread().registerIndices(index, this);
        }
        return pqList;
    }

    /**
     * A new dialog opens only when none exists or the last one is no longer showing, so repeated
     * taps do not stack dialogs. It has a transparent window background, cannot be cancelled by
     * the back key or an outside touch, and starts from the current selectedItems.
     */
    private void showSettingDialog() {
        if(mDialog == null || !mDialog.isShowing()){
            mDialog = new DialogOption(getActivity(), selectedItems);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.setCancelable(false);
            mDialog.show();
            // The listener is attached after show(). On confirmation it replaces the saved
            // selection with whatever the dialog returns.
            mDialog.setOptionListener(new OptionListener() {
                @Override
                public void onSelectedItem(List<Option> selected) {
                    selectedItems = selected;
                    // Only set(true) calls follow, so a column being off depends on the state
                    // clearAll leaves behind. Each option is matched by its exact display name as
                    // written in getData1, and a name that matches none of these is ignored.
                    mAdapter.clearAll();

                    for (int i=0;i<selected.size();i++) {
                        Option p = selected.get(i);
                        String name = p.getName();
                        if (name.equals("Last Price") && p.isSelected()) {
                            mAdapter.setLast(true);
                        }
                        if (name.equals("Price Change") && p.isSelected()) {
                            mAdapter.setChg(true);
                        }
                        if (name.equals("Percent Change") && p.isSelected()) {
                            mAdapter.setPercentchg(true);
                        }
                        if (name.equals("Previous Price") && p.isSelected()) {
                            mAdapter.setPrev(true);
                        }
                        if (name.equals("Open") && p.isSelected()) {
                            mAdapter.setOpen(true);
                        }
                        if (name.equals("High") && p.isSelected()) {
                            mAdapter.setHigh(true);
                        }
                        if (name.equals("Low") && p.isSelected()) {
                            mAdapter.setLow(true);
                        }
                        if (name.equals("Foreign Buy") && p.isSelected()) {
                            mAdapter.setFbuy(true);
                        }
                        if (name.equals("Foreign Sell") && p.isSelected()) {
                            mAdapter.setFsell(true);
                        }
                        if (name.equals("Foreign Net") && p.isSelected()) {
                            mAdapter.setFnet(true);
                        }
                        if (name.equals("Foreign Volume Buy") && p.isSelected()) {
                            mAdapter.setVbuy(true);
                        }
                        if (name.equals("Foreign Volume Sell") && p.isSelected()) {
                            mAdapter.setVsell(true);
                        }
                        if (name.equals("Foreign Volume Net") && p.isSelected()) {
                            mAdapter.setVnet(true);
                        }
                        if (name.equals("Volume") && p.isSelected()) {
                            mAdapter.setVol(true);
                        }
                        if (name.equals("Value") && p.isSelected()) {
                            mAdapter.setVal(true);
                        }
                        if (name.equals("Frequence") && p.isSelected()) {
                            mAdapter.setFreq(true);
                        }
                    }

                    // Header labels are synced to the new flags first. The rows are then rebuilt
                    // with fresh PersonalQuote objects, and getData registers every code again.
                    // Figures from earlier packets are dropped and come back only as new packets
                    // arrive.
                    initTitle();
                    mAdapter.clearObjects();
                    mAdapter.addObjects(getData());
                }

                // Cancelling keeps the previous selection and columns as they were.
                @Override
                public void onCancelDialog() {

                }
            });
        }
    }

    /**
     * Shows each header label whose column flag is on in the adapter. The rest are set to GONE so
     * they take no space.
     */
    private void initTitle() {
        txtLast.setVisibility(mAdapter.isLast() ? View.VISIBLE : View.GONE);
        txtChg.setVisibility(mAdapter.isChg() ? View.VISIBLE : View.GONE);
        txtChgPercent.setVisibility(mAdapter.isPercentchg() ? View.VISIBLE : View.GONE);
        txtPrev.setVisibility(mAdapter.isPrev() ? View.VISIBLE : View.GONE);
        txtOpen.setVisibility(mAdapter.isOpen() ? View.VISIBLE : View.GONE);
        txtHigh.setVisibility(mAdapter.isHigh() ? View.VISIBLE : View.GONE);
        txtLow.setVisibility(mAdapter.isLow() ? View.VISIBLE : View.GONE);
        txtFbuy.setVisibility(mAdapter.isFbuy() ? View.VISIBLE : View.GONE);
        txtFsell.setVisibility(mAdapter.isFsell() ? View.VISIBLE : View.GONE);
        txtFnet.setVisibility(mAdapter.isFnet() ? View.VISIBLE : View.GONE);
        txtVbuy.setVisibility(mAdapter.isVbuy() ? View.VISIBLE : View.GONE);
        txtVsell.setVisibility(mAdapter.isVsell() ? View.VISIBLE : View.GONE);
        txtVnet.setVisibility(mAdapter.isVnet() ? View.VISIBLE : View.GONE);
        txtVol.setVisibility(mAdapter.isVol() ? View.VISIBLE : View.GONE);
        txtVal.setVisibility(mAdapter.isVal() ? View.VISIBLE : View.GONE);
        txtFreq.setVisibility(mAdapter.isFreq() ? View.VISIBLE : View.GONE);
    }

    /**
     * Default column choices in display order: sixteen options, with only Last Price, Price
     * Change, Percent Change and Previous Price ticked. onSelectedItem compares against these
     * exact names, so renaming one here needs the same change there.
     */
    private List<Option> getData1() {
        List<Option> pqList = new ArrayList<>();

        pqList.add(new Option("Last Price",true));
        pqList.add(new Option("Price Change",true));
        pqList.add(new Option("Percent Change",true));
        pqList.add(new Option("Previous Price",true));
        pqList.add(new Option("Open",false));
        pqList.add(new Option("High",false));
        pqList.add(new Option("Low",false));
        pqList.add(new Option("Foreign Buy",false));
        pqList.add(new Option("Foreign Sell",false));
        pqList.add(new Option("Foreign Net",false));
        pqList.add(new Option("Foreign Volume Buy",false));
        pqList.add(new Option("Foreign Volume Sell",false));
        pqList.add(new Option("Foreign Volume Net",false));
        pqList.add(new Option("Volume",false));
        pqList.add(new Option("Value",false));
        pqList.add(new Option("Frequence",false));

        return pqList;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the settings button is handled; any other view routed here does nothing.
        if(id == R.id.btn_setting){
            showSettingDialog();
        }
    }

    @Override
    public void onDestroy() {
        // Undoes onCreateView's setup: the screen registration, one registration per row code, and
        // the worker. All of it sits in one try whose exception is discarded. A failure in an
        // early step skips the later ones, but super.onDestroy still runs.
        try {
            MarketInfoThread.getMarketInfoThread().unregisterMarketInfoScreen();
            for (int i = 0; i < mAdapter.getCount(); i++) {
                String code = mAdapter.getItem(i).getCode();
                MarketInfoThread.getMarketInfoThread().unregisterIndices(code, this);
            }
            packetThread.closeThread();
        }
        catch (Exception ex) {
        }
        super.onDestroy();
    }

    /**
     * Only queues the raw packet, so parsing happens on the worker and not on the caller's thread.
     * A failure here, such as packetThread still being null, is printed and the packet is dropped.
     */
    @Override
    public void receivedPacket(String packet) {
        try {
            packetThread.sendRequest(packet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single consumer of queued packets. sendRequest and closeThread signal it through this
     * object's monitor, and run takes packets one at a time in arrival order.
     */
    class PacketThread extends Thread {
        private Vector<String> requestQueue = new Vector<String>();
        private volatile boolean aborting = false;

        public PacketThread() {
        }

        /**
         * Appends to the tail and wakes the waiting worker. It is synchronized because notify
         * requires the monitor to be held.
         */
        public synchronized void sendRequest(String packet) {
            requestQueue.addElement(packet);
            notify();
        }

        /**
         * Sets the volatile flag and wakes the worker if it is waiting. A packet already being
         * processed finishes, but packets still queued are skipped once the worker sees the flag.
         */
        public synchronized void closeThread() {
            try {
                aborting = true;
                notify();
            }
            catch (Exception ex) {
                // ignore
            }
        }

        @Override
        public void run() {
            String packet;
            while (!aborting) {
                synchronized (this) {
                    // Waiting inside a loop guards against spurious wakeups. The abort check after
                    // each wakeup lets closeThread end a worker that is idle on an empty queue.
                    while (requestQueue.size() == 0) {
                        try {
                            wait();
                        }
                        catch (InterruptedException ex) {
                            // ignore
                        }

                        if (aborting)
                            return;
                    }

                    // The head is removed while the lock is held. Processing happens after the
                    // lock is released, so sendRequest is not blocked during parsing.
                    packet = (String) requestQueue.elementAt(0);
                    requestQueue.removeElementAt(0);
                }

                // A packet that throws is discarded without ending the loop.
                try {
                    processPacket(packet);
                }
                catch (Exception ex) {
                    // ignore
                }
            }
        }
    }

    /**
     * Only packets starting with "<in " are handled; all others are dropped silently.
     */
    public void processPacket(String packet) {
        try {
            if (packet.startsWith("<in ")) { //indices packet
                processIndicesPacket(packet);
            }
        }
        catch (Exception ex) {
            // ignore
        }
    }

    /**
     * All parsing below runs in the Runnable posted to mHandler, not on the worker, so rows and
     * the activity header change on the handler's thread. Each field is parsed in its own try
     * block, so a missing or malformed field skips only that field.
     */
    public void processIndicesPacket(final String packet) {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    PersonalQuote pq = null;
                    String code = null;
                    try {
                        // The row is found by a linear search for the exact _c code. If no row
                        // matches, pq stays null and every later setter throws inside its own try.
                        // The packet then changes nothing except triggering the final refresh.
                        code = PacketUtil.getValue(packet, " _c=");
                        //find index...
                        for (int i = 0; i < mAdapter.getCount(); i++) {
                            PersonalQuote temp = mAdapter.getItem(i);
                            if (temp.getCode().equals(code)) {
                                pq = temp;
                                break;
                            }
                        }
                        pq.setStockColor(getResources().getColor(R.color.defaultForeground));
                    }
                    catch (Exception ex) {
                        // ignore
                    }

                    // A zero or unparsable _p falls back to the row's stored prev. For example, a
                    // packet with _l=7100 and no _p, on a row whose prev is 7000, gives a change
                    // of 100 and a percent of 100*100/7000, shown as 1.43.
                    double prev = 0;
                    try {
                        prev = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
                        pq.setPrev(prev);
                    }
                    catch (Exception ex) {
                        // ignore
                    }
                    if (prev == 0 && pq != null)
                        prev = pq.getPrev();

                    // Last
                    try {
                        double last = Double.parseDouble(PacketUtil.getValue(packet, " _l="));

                        int color = Information.getInformation()
                                .getPriceColor(getResources(), last, prev);
                        double change = last - prev;
                        // Percentage change relative to prev: (last - prev) * 100 / prev.
                        double percentChg = (change * 100.0) / prev;

                        pq.setLast(last);
                        pq.setColor(color);

                        // The composite index also drives the activity header. For example, last
                        // 7100 and prev 7000 show "IDX: 7,100.00  100.00  (1.43%)" in green. A
                        // zero last is displayed as prev, and equal values are colored yellow.
                        if (code.equals("COMPOSITE")) {
                            if (last == 0)
                                last = prev;
                            ((ActMain) getActivity()).setUsername("IDX: " + dfPersen.format(last) + "  " +
                                    dfPersen.format(change) + "  (" +
                                    dfPersen.format(percentChg) + "%)");
                            if (last > prev)
                                ((ActMain) getActivity()).setUsernameTextColor(getResources().getColor(R.color.green));
                            else if (last < prev)
                                ((ActMain) getActivity()).setUsernameTextColor(getResources().getColor(R.color.red));
                            else
                                ((ActMain) getActivity()).setUsernameTextColor(getResources().getColor(R.color.yellow));
                        }
                    }
                    catch (Exception ex) {
                        // ignore
                    }

                    try {
                        // _to carries three pipe-separated numbers in the order
                        // frequency|volume|value, and the pipe is escaped because split takes a
                        // regex. All three are parsed before any is stored, so a short or
                        // malformed list updates none of them.
                        String to[] = PacketUtil.getValue(packet, " _to=").split("\\|");
                        double freq = Double.parseDouble(to[0]);
                        double volume = Double.parseDouble(to[1]);
                        double value = Double.parseDouble(to[2]);

                        pq.setFreq(freq);
                        pq.setVolume(volume);
                        pq.setValue(value);
                        pq.setVolumeColor(getResources().getColor(R.color.volume));
                    }
                    catch (Exception ex) {
                    }

                    // Opening price
                    try {
                        // Open, high and low are each colored by comparing them with the same prev
                        // used for last.
                        double open = Double.parseDouble(PacketUtil.getValue(packet, " _o="));
                        int color = Information.getInformation()
                                .getPriceColor(getResources(), open, prev);
                        pq.setOpen(open);
                        pq.setOpenColor(color);

                        if (code.equals("COMPOSITE")) {
                        }
                    }
                    catch (Exception ex) {
                        // ignore
                    }

                    // High
                    try {
                        double high = Double.parseDouble(PacketUtil.getValue(packet, " _hi="));
                        int color = Information.getInformation()
                                .getPriceColor(getResources(), high, prev);
                        pq.setHigh(high);
                        pq.setHighColor(color);

                        if (code.equals("COMPOSITE")) {
                        }
                    }
                    catch (Exception ex) {
                        // ignore
                    }

                    // Low
                    try {
                        double low = Double.parseDouble(PacketUtil.getValue(packet, " _lo="));
                        int color = Information.getInformation()
                                .getPriceColor(getResources(), low, prev);
                        pq.setLow(low);
                        pq.setLowColor(color);

                        if (code.equals("COMPOSITE")) {
                        }
                    }
                    catch (Exception ex) {
                        // ignore
                    }

                    // The list is refreshed after every indices packet, whether or not any field
                    // was applied.
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }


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
     * Posts the clock text to mHandler, and the activity check skips the update if the fragment is
     * no longer attached. The color follows the latest connected flag: green when connected, red
     * otherwise.
     */
    @Override
    public void doShowTimer(String tim) {
        try {
            final String time = tim;
            mHandler.post(new Runnable() {
                public void run() {
                    if (getActivity() == null) return;
                    ((ActMain)getActivity()).setTime("IDX Time: " + time);
                    if (connected)
                        ((ActMain) getActivity()).setTimeTextColor(getResources().getColor(R.color.green));
                    else
                        ((ActMain) getActivity()).setTimeTextColor(getResources().getColor(R.color.red));
                }
            });
        }
        catch (Exception ex) {
            // ignore
        }
    }
}
