/*
 * Shows a daily stock ranking table and a composite-index summary in the host activity's header,
 * both fed by packets from the shared MarketInfoThread. onCreateView binds the views, starts a
 * PacketThread worker and registers this screen for composite-index and general market updates;
 * the refresh button asks for the current day's ranking. Packets reach receivedPacket, are queued
 * to the worker and routed by prefix in processPacket, and the resulting UI work is posted to
 * mHandler. Column choice lives in the adapter's flags, is edited through the settings dialog and
 * mirrored into header visibility by initTitle; header taps sort the adapter.
 */
package com.lorlalor.indocapital.fragments.summary;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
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
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class FragmentStockRanking extends BaseFragment implements View.OnClickListener, MarketInfoScreen {

    @BindView(R.id.btn_setting) ImageView btnSetting;
    @BindView(R.id.btn_refresh) ImageView btnRefresh;
    @BindView(R.id.txt_last) TextView txtLast;
    @BindView(R.id.txt_chg) TextView txtChg;
    @BindView(R.id.txt_percentchg) TextView txtChgPercent;
    @BindView(R.id.txt_prev) TextView txtPrev;
    @BindView(R.id.txt_open) TextView txtOpen;
    @BindView(R.id.txt_high) TextView txtHigh;
    @BindView(R.id.txt_low) TextView txtLow;
    @BindView(R.id.txt_freq) TextView txtFreq;
    @BindView(R.id.txt_vol) TextView txtVol;
    @BindView(R.id.txt_val) TextView txtVal;

    @BindView(R.id.lv_all) ListView mListView;
    @BindView(R.id.txt_code) TextView txtCode;

    private DialogOption mDialog;
    private PersonalQuoteAdapter mAdapter;

    /**
     * Options handed to the settings dialog; onCreateView replaces them with the getData1()
     * defaults, and each dialog confirmation replaces them with the user's choice, so the dialog
     * reopens with the last selection.
     */
    private List<Option> selectedItems = new ArrayList<>();

    private DialogPersonalQuoteDetail mDialogDetail;
    /**
     * Worker that runs processPacket away from the thread calling receivedPacket; it must exist
     * before registration, since receivedPacket only enqueues onto it.
     */
    private PacketThread packetThread = null;

    /**
     * Last nonzero composite previous close seen. It serves when an indices packet lacks _p or
     * carries 0, so a later packet with only _l=7070 still yields a change against an earlier
     * 7000.
     */
    private double compositePrev = 0;
    /**
     * dfValue prints grouped whole numbers, so 1234567 becomes "1,234,567"; dfPersen keeps two
     * decimals, so 70 becomes "70.00".
     */
    private DecimalFormat dfValue = new DecimalFormat("###,###,###,##0");
    private DecimalFormat dfPersen = new DecimalFormat("###,###,###,##0.00");

    /**
     * Written by setConnected and read only by doShowTimer to pick green or red for the time text.
     */
    private boolean connected = true;

    /**
     * Formats today's date as two-digit day, two-digit month and four-digit year for the ranking
     * request.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter is built in onCreate, which runs once per fragment instance, while
        // onCreateView can run again; each new ListView is attached to this same adapter and its
        // data.
        mAdapter = new PersonalQuoteAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stock_ranking, container, false);

        // Binding has to come before the listener calls below, since the @BindView fields are null
        // until then.
        ButterKnife.bind(this, view);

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

        // getData1 marks Last Price, Price Change, Percent Change and Volume as selected, and the
        // four setters below turn on the matching adapter flags, so the dialog and the table start
        // in agreement.
        selectedItems = getData1();

        mAdapter.setLast(true);
        mAdapter.setChg(true);
        mAdapter.setPercentchg(true);
        mAdapter.setVol(true);

        // The worker is started before registering with MarketInfoThread, so packets delivered
        // right after registration find a queue.
        initializePacketThread();
        initializeConnection();
        // getData returns a new empty list, so the table stays empty until a ranking packet
        // arrives.
        mAdapter.addObjects(getData());

        initTitle();

        ((ActMain) getActivity()).setTime("STOCK RANKING");

        return view;
    }

    private void initializeConnection() {
        try {
            MarketInfoThread.getMarketInfoThread().registerIndices("COMPOSITE", this);
            MarketInfoThread.getMarketInfoThread().registerMarketInfoScreen(this);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializePacketThread() {
        try {
            packetThread = new PacketThread();
            packetThread.start();

            ((ActMain) getActivity()).setUsername(MarketInfoThread.getMarketInfoThread().getUsername().toUpperCase());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<PersonalQuote> getData() {
        List<PersonalQuote> items = new ArrayList<>();
        return items;
    }

    private void showSettingDialog() {
        // A new dialog is built only when none is showing, so repeated taps do not stack dialogs.
        // It is not cancelable and closes through its listener callbacks.
        if (mDialog == null || !mDialog.isShowing()) {
            mDialog = new DialogOption(getActivity(), selectedItems);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.setCancelable(false);
            mDialog.show();

            mDialog.setOptionListener(new OptionListener() {
                @Override
                public void onSelectedItem(List<Option> options) {
                    // Keeps the choice for the next opening, calls mAdapter.clearAll(), then
                    // switches on one flag per selected option by exact name. The names must match
                    // those in getData1, including "Frequence". This loop never sets a flag to
                    // false.
                    selectedItems = options;

                    mAdapter.clearAll();

                    for (int i = 0; i < options.size(); i++) {
                        Option option = options.get(i);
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

                    // Headers are synced to the new flags before notifyDataSetChanged redraws the
                    // rows.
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
     * Each header follows its adapter flag. GONE rather than INVISIBLE means a hidden column takes
     * no width in the header row.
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
     * Default column set. The names double as keys that onSelectedItem compares by string
     * equality.
     */
    private List<Option> getData1() {
        List<Option> list = new ArrayList<>();
        list.add(new Option("Last Price", true));
        list.add(new Option("Price Change", true));
        list.add(new Option("Percent Change", true));
        list.add(new Option("Previous Price", false));
        list.add(new Option("Open", false));
        list.add(new Option("High", false));
        list.add(new Option("Low", false));
        list.add(new Option("Volume", true));
        list.add(new Option("Value", false));
        list.add(new Option("Frequence", false));
        return list;
    }

    @Override
    public void onClick(View v) {
        // The header ids hidden by initTitle are the same ids that trigger sorting here, so only
        // visible columns can be sorted.
        switch (v.getId()) {
            case R.id.btn_setting:
                showSettingDialog();
                break;
            case R.id.btn_refresh:
                doStockRanking();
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

            case R.id.txt_vol:
                mAdapter.sortVolume();
                break;

            case R.id.txt_val:
                mAdapter.sortValue();
                break;

            case R.id.txt_freq:
                mAdapter.sortFreq();
                break;

            default:
                break;
        }
    }

    /**
     * Shown after a ranking loads; any exception raised while building or showing the Toast is
     * swallowed.
     */
    private void showInfo() {
        try {
            Toast.makeText(getActivity(), "Click on Header for Sort Data", Toast.LENGTH_LONG).show();
        }
        catch (Exception ignored) {
        }
    }

    /**
     * The progress dialog opened here is dismissed only in processStockRankingPacket's posted
     * runnable, once a ranking reply has been parsed. The request is registered under today's date
     * string.
     */
    public void doStockRanking() {
        try {
            showProgressDialog();

            Calendar cal = Calendar.getInstance();
            String dateText = sdf.format(cal.getTime());

            MarketInfoThread.getMarketInfoThread().registerStockRankingSummary(dateText, this);
        }
        catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroy() {
        try {
            MarketInfoThread.getMarketInfoThread().unregisterIndices("COMPOSITE", this);
            MarketInfoThread.getMarketInfoThread().unregisterMarketInfoScreen();

            // The worker is stopped after unregistering, so no callback can enqueue onto a
            // stopping thread through these registrations.
            packetThread.closeThread();
        }
        catch (Exception ignored) {
        }
        super.onDestroy();
    }

    /**
     * Nulling mProgressDialog after dismissing makes extra calls no-ops.
     */
    @Override
    public void closeProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Indeterminate and not cancelable, so the user waits until closeProgressDialog runs.
     */
    @Override
    public void showProgressDialog() {
        mProgressDialog = ProgressDialog.show(getActivity(), "", "Please Wait.", true, false);
    }

    /**
     * Only enqueues, so the caller is not held up by parsing; the worker picks the packet up
     * later.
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
     * "<in " packets go to the index header and "<srs " packets to the ranking table; any other
     * prefix is dropped.
     */
    public void processPacket(String packet) {

        try {
            // extract the prefix
            if (packet.startsWith("<in ")) {   // indices
                processIndicesPacket(packet);
            }
            else if(packet.startsWith("<srs ")) {
                processStockRankingPacket(packet);
            }
        }
        catch (Exception ignored) {
        }
    }

    public void processStockRankingPacket(final String packet) {
        try {
            // The registration made by doStockRanking is dropped once a reply arrives, so each
            // refresh registers again.
            MarketInfoThread.getMarketInfoThread().unregisterStockRankingSummary(this);

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The _data value holds rows separated by "|", and each row holds fields
                    // separated by "#".
                    String value = PacketUtil.getValue(packet, " _data=");
                    int i=0;
                    String[] fields = value.split("\\|");

                    mAdapter.clearObjects();

                    PersonalQuote m;
                    String code;
                    double last, prev, open, high, low, val, vol, freq;
                    for(int j=0;j<fields.length;j++) {
                        // Segments shorter than three characters, such as an empty one after a
                        // trailing "|", are skipped.
                        if(fields[j].length() >= 3) {
                            // For "ABCD#100#101#105#99#102#500#1000#102000" the code is ABCD, and
                            // the numbers go to prev 100, open 101, high 105, low 99, last 102,
                            // freq 500, vol 1000 and val 102000, in that order.
                            String[] data = fields[j].split("#");
                            try {
                                code = data[0];
                                prev = Double.parseDouble(data[1]);
                                open = Double.parseDouble(data[2]);
                                high = Double.parseDouble(data[3]);
                                low = Double.parseDouble(data[4]);
                                last = Double.parseDouble(data[5]);
                                freq = Double.parseDouble(data[6]);
                                vol = Double.parseDouble(data[7]);
                                val = Double.parseDouble(data[8]);
                            } catch (Exception e) {
                                continue;
                            }

                            m = new PersonalQuote();
                            m.setCode(code);
                            m.setLast(last);
                            m.setPrev(prev);
                            m.setOpen(open);
                            m.setHigh(high);
                            m.setLow(low);
                            m.setFreq(freq);
                            m.setVolume(vol);
                            m.setValue(val);
                            m.setSelected(true);

                            // Last, open, high and low are each coloured against prev, while the
                            // stock code gets a sector colour looked up by code.
                            m.setColor(Information.getInformation().getPriceColor(getResources(), last, prev));
                            m.setStockColor(Information.getInformation().getSectorColor(getResources(), code));
                            m.setOpenColor(Information.getInformation().getPriceColor(getResources(), open, prev));
                            m.setHighColor(Information.getInformation().getPriceColor(getResources(), high, prev));
                            m.setLowColor(Information.getInformation().getPriceColor(getResources(), low, prev));
                            m.setVolumeColor(getResources().getColor(R.color.volume));

                            // i counts only added rows, so insert positions stay 0, 1, 2… even
                            // when rows in between were skipped.
                            mAdapter.addObject(i, m);
                            i++;
                        }

                    }
                    mAdapter.notifyDataSetChanged();
                    closeProgressDialog();
                    showInfo();
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void processIndicesPacket(final String packet) {

        try {

            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    // prev stays 0 if _p is missing or unparsable, and then falls back to
                    // compositePrev below.
                    double prev = 0;
                    try {
                        prev = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
                        if (prev != 0)
                            compositePrev = prev;
                    } catch (Exception ignored) {
                    }

                    if (prev == 0)
                        prev = compositePrev;

                    try {
                        double last = Double.parseDouble(PacketUtil.getValue(packet, " _l="));

                        // A zero last falls back to prev, giving chg 0 and the yellow colour.
                        if (last == 0)
                            last = prev;

                        // With prev 7000 and last 7070, chg is 70 and persen is 1, so the header
                        // reads "IDX: 7,070.00  70.00  (1.00%)" in green.
                        double chg = last - prev;
                        double persen = (100 * chg) / prev;

                        String usernameText = "IDX: " + dfPersen.format(last) + "  " + dfPersen.format(chg) + "  (" + dfPersen.format(persen) + "%)";
                        ((ActMain) getActivity()).setUsername(usernameText);

                        if (last > prev)
                            ((ActMain) getActivity()).setUsernameTextColor(getResources().getColor(R.color.green));
                        else if (last < prev)
                            ((ActMain) getActivity()).setUsernameTextColor(getResources().getColor(R.color.red));
                        else
                            ((ActMain) getActivity()).setUsernameTextColor(getResources().getColor(R.color.yellow));
                    } catch (Exception ignored) {
                    }
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same prev and last fallbacks as processIndicesPacket but fills the activity's
     * separate IHSG fields. Each key is parsed in its own try, so a missing key skips only that
     * field.
     */
    public void zzzprocessIndicesPacket(final String packet) {

        try {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    double prev = 0;
                    try {
                        prev = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
                        if (prev != 0) compositePrev = prev;

                        ((ActMain) getActivity()).setIhsgPrev(dfPersen.format(prev), getResources().getColor(R.color.yellow));
                    } catch (Exception ignored) {
                    }

                    if (prev == 0)
                        prev = compositePrev;

                    try {
                        double last = Double.parseDouble(PacketUtil.getValue(packet, " _l="));

                        if (last == 0)
                            last = prev;

                        double chg = last - prev;
                        double persen = (100 * chg) / prev;

                        int color = Information.getInformation().getPriceColor(getResources(), last, prev);
                        ((ActMain) getActivity()).setIhsgLast(dfPersen.format(last), color);
                        ((ActMain) getActivity()).setIhsgChg(dfPersen.format(chg), color);
                        ((ActMain) getActivity()).setIhsgChgPersen(dfPersen.format(persen) + "%", color);

                        if (last > prev)
                            ((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_up);
                        else if (last < prev)
                            ((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_down);
                        else
                            ((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_unchg);
                    } catch (Exception ignored) {
                    }

                    try {
                        // _to is split on "|". Part 0 is shown as the frequency, and part 2 is
                        // divided by 1,000,000,000 with " B" appended, so 2,500,000,000 prints as
                        // "2.50 B".
                        String[] volVal = PacketUtil.getValue(packet, " _to=").split("\\|");
                        ((ActMain) getActivity()).setIhsgFreq(dfValue.format(Double.parseDouble(volVal[0])), getResources().getColor(R.color.blue));
                        ((ActMain) getActivity()).setIhsgValue(dfPersen.format(Double.parseDouble(volVal[2])/1000000000) + " B", getResources().getColor(R.color.blue));
                    } catch (Exception ignored) {
                    }

                    try {
                        double openDbl = Double.parseDouble(PacketUtil.getValue(packet, " _o="));
                        ((ActMain) getActivity()).setIhsgOpen(dfPersen.format(openDbl), Information.getInformation().getPriceColor(getResources(), openDbl, prev));
                    }
                    catch (Exception ignored) {
                    }

                    try {
                        double hiDbl = Double.parseDouble(PacketUtil.getValue(packet, " _hi="));
                        ((ActMain) getActivity()).setIhsgHigh(dfPersen.format(hiDbl), Information.getInformation().getPriceColor(getResources(), hiDbl, prev));
                    }
                    catch (Exception ignored) {
                    }

                    try {
                        double loDbl = Double.parseDouble(PacketUtil.getValue(packet, " _lo="));
                        ((ActMain) getActivity()).setIhsgLow(dfPersen.format(loDbl), Information.getInformation().getPriceColor(getResources(), loDbl, prev));
                    }
                    catch (Exception ignored) {
                    }
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setConnected(boolean status) {
        connected = status;
    }

    @Override
    public void forceLogout() {
        showForceLogout();
    }

    /**
     * Posted so the view is updated on mHandler's thread; the colour reflects the connected flag
     * at the moment the runnable runs.
     */
    @Override
    public void doShowTimer(final String time) {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The fragment may be detached by the time the runnable runs, in which case
                    // there is no activity to update.
                    if (getActivity() == null) return;
                    ((ActMain) getActivity()).setTime("IDX Time: " + time);
                    if (connected)
                        ((ActMain) getActivity()).setTimeTextColor(getResources().getColor(R.color.green));
                    else
                        ((ActMain) getActivity()).setTimeTextColor(getResources().getColor(R.color.red));
                }
            });
        }
        catch (Exception ignored) {
        }
    }

    @Override
    public void gotDisconnected() {
    }

    /**
     * Single-consumer queue: producers call sendRequest, and run() takes packets in arrival order
     * and processes them one at a time on this thread.
     */
    class PacketThread extends Thread {
        private Vector<String> requestQueue = new Vector<String>();
        private volatile boolean aborting = false;

        public PacketThread() {
        }

        /**
         * Appends and wakes a waiting run(); synchronized so notify is called while holding the
         * monitor run() waits on.
         */
        public synchronized void sendRequest(String req) {
            requestQueue.addElement(req);
            notify();
        }

        /**
         * Sets the flag and wakes run() if it is waiting for work.
         */
        public synchronized void closeThread() {
            try {
                aborting = true;
                notify();
            }
            catch(Exception ignored) {}
        }

        /**
         * aborting is also checked only between packets, so packets still queued when closeThread
         * runs are not processed.
         */
        public void run() {
            while (!aborting) {
                String nextRequest = null;
                synchronized (this) {
                    // Waiting inside a loop re-checks the queue after every wake-up, and an abort
                    // seen while waiting ends the thread at once.
                    while (requestQueue.size() == 0) {
                        try {
                            wait();
                        } catch (InterruptedException ignored) {
                        }

                        if (aborting)
                            return;
                    }
                    // The oldest packet is taken under the lock, then processed outside it, so
                    // sendRequest is not blocked during parsing.
                    nextRequest = requestQueue.elementAt(0);
                    requestQueue.removeElementAt(0);
                }

                try {
                    // Exceptions are swallowed so one bad packet does not stop the worker.
                    processPacket(nextRequest);
                }
                catch (Exception ignored) {
                }
            }
        }
    }
}
