/*
 * Shows results of a price-above-or-below scanner as a sortable quote list and keeps the composite
 * index line in the activity header up to date. The user picks a criterion and a period from two
 * spinners and taps refresh. doScanner then registers a scanner request with MarketInfoThread.
 * Packets arrive through receivedPacket and are queued into PacketThread, which hands them one at
 * a time to processPacket, dispatching by prefix. The parsers post their UI work to mHandler,
 * where mAdapter rows, column flags and header text are changed, and compositePrev carries the
 * last known previous index close from one index packet to the next.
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

public class FragmentPriceAboveBelow extends BaseFragment implements View.OnClickListener, MarketInfoScreen {


    @BindView(R.id.spin_priceaboveblow)
    Spinner spinPriceAboveBelow;

    @BindView(R.id.spin_term)
    Spinner spinTerm;

    @BindView(R.id.btn_refresh)
    ImageView btnRefresh;

    @BindView(R.id.btn_setting)
    ImageView btnSetting;

    @BindView(R.id.listView)
    ListView mListView;

    @BindView(R.id.txt_code)
    TextView txtCode;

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

    @BindView(R.id.txt_freq)
    TextView txtFreq;

    @BindView(R.id.txt_vol)
    TextView txtVol;

    @BindView(R.id.txt_val)
    TextView txtVal;


    /**
     * Created in onCreate, before onCreateView attaches it to the list, so it exists before any
     * view is bound. It holds both the quote rows and the per-column visibility flags that
     * initTitle mirrors into the header.
     */
    private PersonalQuoteAdapter mAdapter;
    /**
     * Column options passed to DialogOption; onSelectedItem replaces the whole list with the
     * dialog's result.
     */
    private List<Option> selectedItems = new ArrayList<>();
    private DialogOption mDialog;
    private DialogPersonalQuoteDetail mDialogDetail;
    /**
     * Stays null until initializePacketThread runs; receivedPacket and onDestroy call into it
     * inside try blocks.
     */
    private PacketThread packetThread = null;
    /**
     * Last nonzero previous close read from an index packet, used when a later packet has no
     * usable _p value.
     */
    private double compositePrev = 0;
    /**
     * Whole numbers with grouping, e.g. 1234567 formats as "1,234,567".
     */
    private DecimalFormat dfValue = new DecimalFormat("###,###,###,##0");

    /**
     * Two decimals with grouping, e.g. 7012.5 formats as "7,012.50".
     */
    private DecimalFormat dfPersen = new DecimalFormat("###,###,###,##0.00");
    /**
     * Written by setConnected and read by doShowTimer to colour the time green or red.
     */
    private boolean connected = true;
    private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

    public FragmentPriceAboveBelow() {
        // Required empty public constructor

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter starts with the empty list from getData and is filled only by scanner
        // replies.
        mAdapter = new PersonalQuoteAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_price_above_below, container, false);
        // Binding must come first; every listener and visibility call below uses the bound views.
        ButterKnife.bind(this, view);
        btnRefresh.setOnClickListener(this);
        btnSetting.setOnClickListener(this);
        // Each header tap sorts the list by that column through onClick.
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
        // The four flags set next match the four options getData1 marks true, so the dialog's
        // defaults and the visible columns agree.
        selectedItems = getData1();
        mAdapter.setLast(true);
        mAdapter.setChg(true);
        mAdapter.setPercentchg(true);
        mAdapter.setVol(true);

        // The consumer thread is started before registering with MarketInfoThread, so packets that
        // arrive right after registration find a queue to land in.
        initializePacketThread();
        initializeConnection();
        mAdapter.addObjects(getData());
        // Called after the flags are set, so only the default columns have visible headers.
        initTitle();

        ((ActMain) getActivity()).setTime("PRICE ABOVE OR BELOW MA");
        return view;
    }

    private void initializeConnection() {
        try {
            // Subscribes to "COMPOSITE" index updates; these come back as "<in " packets handled
            // by processIndicesPacket.
            MarketInfoThread.getMarketInfoThread().registerIndices("COMPOSITE", this);
            MarketInfoThread.getMarketInfoThread().registerMarketInfoScreen(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void initializePacketThread() {
        try {
            packetThread = new PacketThread();
            packetThread.start();
            ((ActMain) getActivity()).setUsername(MarketInfoThread.getMarketInfoThread().getUsername().toUpperCase());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private List<PersonalQuote> getData() {
        List<PersonalQuote> personalQuoteList = new ArrayList<>();
        return personalQuoteList;
    }

    private void showSettingDialog() {
        // Opens a new dialog only when none is showing, so repeated taps do not stack dialogs.
        if (mDialog == null || !mDialog.isShowing()) {
            mDialog = new DialogOption(getActivity(), selectedItems);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.setCancelable(false);
            mDialog.show();
            mDialog.setOptionListener(new OptionListener() {
                @Override
                public void onSelectedItem(List<Option> selectedItem) {
                    selectedItems = selectedItem;

                    // After clearAll, only options that are both selected and named exactly as in
                    // getData1 (including "Frequence") turn their column flag back on.
                    mAdapter.clearAll();
                    for (int i = 0; i < selectedItem.size(); i++) {
                        Option option = selectedItem.get(i);
                        if (option.getName().equals("Last Price") && option.isSelected())
                            mAdapter.setLast(true);
                        if (option.getName().equals("Price Change") && option.isSelected())
                            mAdapter.setChg(true);
                        if (option.getName().equals("Percent Change") && option.isSelected())
                            mAdapter.setPercentchg(true);
                        if (option.getName().equals("Previous Price") && option.isSelected())
                            mAdapter.setPrev(true);
                        if (option.getName().equals("Open") && option.isSelected())
                            mAdapter.setOpen(true);
                        if (option.getName().equals("High") && option.isSelected())
                            mAdapter.setHigh(true);
                        if (option.getName().equals("Low") && option.isSelected())
                            mAdapter.setLow(true);
                        if (option.getName().equals("Volume") && option.isSelected())
                            mAdapter.setVol(true);
                        if (option.getName().equals("Value") && option.isSelected())
                            mAdapter.setVal(true);
                        if (option.getName().equals("Frequence") && option.isSelected())
                            mAdapter.setFreq(true);
                    }
                    // Headers are synced to the new flags before the rows are redrawn, so headers
                    // and cells stay aligned.
                    initTitle();
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onCancelDialog() {

                }
            });
        }
    }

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

    private List<Option> getData1() {
        List<Option> personalQuoteList = new ArrayList<>();
        personalQuoteList.add(new Option("Last Price", true));
        personalQuoteList.add(new Option("Price Change", true));
        personalQuoteList.add(new Option("Percent Change", true));
        personalQuoteList.add(new Option("Previous Price", false));
        personalQuoteList.add(new Option("Open", false));
        personalQuoteList.add(new Option("High", false));
        personalQuoteList.add(new Option("Low", false));
        personalQuoteList.add(new Option("Volume", true));
        personalQuoteList.add(new Option("Value", false));
        personalQuoteList.add(new Option("Frequence", false));
        return personalQuoteList;
    }

    @Override
    public void onClick(View view) {
        // Refresh and setting run actions; every other id is a header whose tap sorts the rows by
        // that column.
        switch (view.getId()) {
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
            case R.id.txt_vol:
                mAdapter.sortVolume();
                break;
            case R.id.txt_val:
                mAdapter.sortValue();
                break;
            case R.id.txt_freq:
                mAdapter.sortFreq();
                break;
        }
    }

    private void showInfo() {
        try {
            Toast.makeText(getActivity(), "Click on Header for Sort Data", Toast.LENGTH_LONG).show();
        } catch (Exception ex) {

        }

    }

    public void doScanner() {
        try {
            showProgressDialog();
            // Spinner position 0 gives true and any other position gives false.
            boolean bCriteria = spinPriceAboveBelow.getSelectedItemPosition() == 0;
            // Spinner items must be numeric strings, e.g. "20" gives period 20; a parse failure is
            // caught after the progress dialog is already shown.
            int iPeriod = Integer.parseInt((String) spinTerm.getSelectedItem());
            // The reply comes back as a "<pabsc " packet, and processScannerPacket dismisses the
            // progress dialog.
            MarketInfoThread.getMarketInfoThread().registerPriceAboveBelowScanner(this, bCriteria, iPeriod);
        } catch (Exception ex) {

        }
    }

    @Override
    public void onDestroy() {
        // Unregistering comes before the thread is closed. Exceptions are swallowed so
        // super.onDestroy always runs.
        try {
            MarketInfoThread.getMarketInfoThread().unregisterIndices("COMPOSITE", this);
            MarketInfoThread.getMarketInfoThread().unregisterMarketInfoScreen();
            packetThread.closeThread();
        } catch (Exception ex) {

        }
        super.onDestroy();
    }


    @Override
    public void closeProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            // Nulling the reference makes a second call do nothing.
            mProgressDialog = null;
        }
    }

    @Override
    public void showProgressDialog() {
        mProgressDialog = ProgressDialog.show(getActivity(), "", "Please Wait.", true, false);
    }

    @Override
    public void receivedPacket(String packet) {
        try {
            // Parsing is handed to PacketThread so that the thread delivering packets returns at
            // once.
            packetThread.sendRequest(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Single-consumer FIFO queue. Producers call sendRequest, and run takes packets in arrival
     * order, all under this thread object's monitor.
     */
    class PacketThread extends Thread {
        private Vector<String> requestQueue = new Vector<String>();
        private volatile boolean aborting = false;

        public PacketThread() {

        }

        /**
         * Holds the same monitor that run waits on, so notify wakes a consumer that is blocked on
         * an empty queue.
         */
        public synchronized void sendRequest(String transmitPacket) {
            requestQueue.addElement(transmitPacket);
            // Wake the consumer thread: a packet is available
            notify();
        }

        public synchronized void closeThread() {
            try {
                // Setting the flag and notifying under the monitor lets a waiting run loop see the
                // flag as soon as it wakes.
                aborting = true;
                notify();
            } catch (Exception ex) {

            }
        }

        public void run() {
            String packet;
            while (!aborting) {
                // Wait until notified
                synchronized (this) {
                    // The loop rechecks the size after each wake, so a wake with nothing queued
                    // just waits again.
                    while (requestQueue.size() == 0) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                        }
                        // On abort, the thread returns even if packets are still queued, and those
                        // packets are dropped.
                        if (aborting) return;
                    }
                    packet = requestQueue.elementAt(0);
                    requestQueue.removeElementAt(0);
                }
                try {
                    // Processing runs outside the lock, so sendRequest is not blocked while a
                    // packet is parsed.
                    processPacket(packet);
                } catch (Exception ex) {
                }

            }
        }
    }

    public void processPacket(final String packet) {
        try {
            // Only "<in " and "<pabsc " prefixes are handled; any other packet is ignored.
            if (packet.startsWith("<in ")) {
                processIndicesPacket(packet);
            } else if (packet.startsWith("<pabsc ")) {
                processScannerPacket(packet);
            }
        } catch (Exception ex) {

        }
    }

    public void processScannerPacket(final String packet) {
        try {

            // Unregistering on the first reply means each refresh tap yields one result set.
            MarketInfoThread.getMarketInfoThread().unregisterPriceAboveBelowScanner(this);
            mHandler.post(new Runnable() {
                public void run() {
                    try {
                    int iCount = 0;
                    // Records in _data are split on '|' and fields on '#' as
                    // code#prev#open#high#low#last#freq#volume#value. For example,
                    // "ABCD#100#101#105#99#104#1200#50000#5200000" gives prev 100 and last 104, so
                    // the last price is coloured as a rise.
                    String strData = PacketUtil.getValue(packet, " _data=");
                    String[] array = strData.split("\\|");
                    mAdapter.clearObjects();
                    for (int i = 0; i < array.length; i++) {
                        // Records shorter than three characters are skipped without touching the
                        // row count.
                        if (array[i].length() >= 3) {
                            try {
                            String[] arrayData = array[i].split("#");
                            String code = arrayData[0];
                            double prev = Double.parseDouble(arrayData[1]);
                            double open = Double.parseDouble(arrayData[2]);
                            double high = Double.parseDouble(arrayData[3]);
                            double low = Double.parseDouble(arrayData[4]);
                            double last = Double.parseDouble(arrayData[5]);
                            double freq = Double.parseDouble(arrayData[6]);
                            double volume = Double.parseDouble(arrayData[7]);
                            double value = Double.parseDouble(arrayData[8]);

                            PersonalQuote quote = new PersonalQuote();
                            quote.setCode(code);
                            quote.setLast(last);
                            quote.setPrev(prev);
                            quote.setOpen(open);
                            quote.setHigh(high);
                            quote.setLow(low);
                            quote.setFreq(freq);
                            quote.setVolume(volume);
                            quote.setValue(value);
                            quote.setSelected(true);
                            quote.setColor(Information.getInformation().getPriceColor(getResources(), last, prev));
                            quote.setStockColor(Information.getInformation().getSectorColor(getResources(), code));
                            quote.setOpenColor(Information.getInformation().getPriceColor(getResources(), open, prev));
                            quote.setHighColor(Information.getInformation().getPriceColor(getResources(), high, prev));
                            quote.setLowColor(Information.getInformation().getPriceColor(getResources(), low, prev));
                            quote.setVolumeColor(getResources().getColor(R.color.volume));
                            // iCount advances only after a record parses fully. A bad record is
                            // skipped and rows stay contiguous in packet order.
                            mAdapter.addObject(iCount, quote);
                            iCount++;
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    mAdapter.notifyDataSetChanged();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // These run outside the inner try, so the dialog closes even when parsing
                    // fails.
                    closeProgressDialog();
                    showInfo();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void processIndicesPacket(final String packet) {
        try {
            mHandler.post(new Runnable() {
                public void run() {
                    double iPrev = 0;
                    try {
                        // A missing or unparsable _p leaves iPrev at 0, and the next step falls
                        // back to compositePrev.
                        iPrev = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
                        if (iPrev != 0) compositePrev = iPrev;
                    } catch (Exception ex) {

                    }

                    if (iPrev == 0) iPrev = compositePrev;
                    try {
                        double iLast = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
                        // A zero last price is treated as unchanged, giving a change of 0.
                        if (iLast == 0) iLast = iPrev;
                        double iChange = iLast - iPrev;
                        // With prev 7000 and last 7070, the change is 70 and the percent is 1.00,
                        // shown as "IDX: 7,070.00  70.00  (1.00%)" in green.
                        double dPercentChange = iChange * 100 / iPrev;

                        ((ActMain) getActivity()).setUsername("IDX: " + dfPersen.format(iLast) + "  " + dfPersen.format(iChange) + "  " + "(" + dfPersen.format(dPercentChange) + "%)");
                        if (iLast > iPrev) {
                            ((ActMain) getActivity()).setUsernameTextColor(getResources().getColor(R.color.green));
                        } else if (iLast < iPrev) {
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

    /**
     * Same prev and last fallback as processIndicesPacket, but it fills separate index fields
     * through the setIhsg setters and also reads _to, _o, _hi and _lo.
     */
    public void zzzprocessIndicesPacket(final String packet) {
        try {
            mHandler.post(new Runnable() {
                public void run() {
                    double iPrev = 0;
                    try {
                        iPrev = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
                        if (iPrev != 0) compositePrev = iPrev;
                        ((ActMain) getActivity()).setIhsgPrev(dfPersen.format(iPrev), getResources().getColor(R.color.yellow));
                    } catch (Exception ex) {

                    }

                    if (iPrev == 0) iPrev = compositePrev;
                    try {
                        double iLast = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
                        if (iLast == 0) iLast = iPrev;
                        double iChange = iLast - iPrev;
                        int iColor = Information.getInformation().getPriceColor(getResources(), iLast, iPrev);

                        ((ActMain) getActivity()).setIhsgLast(dfPersen.format(iLast), iColor);
                        ((ActMain) getActivity()).setIhsgChg(dfPersen.format(iChange), iColor);
                        ((ActMain) getActivity()).setIhsgChgPersen(dfPersen.format(iChange * 100 / iPrev) + "%", iColor);
                        if (iLast > iPrev) {
                            ((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_up);
                        } else if (iLast < iPrev) {
                            ((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_down);
                        } else {
                            ((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_unchg);
                        }
                    } catch (Exception ex) {

                    }

                    try {
                        String strVolume = PacketUtil.getValue(packet, " _to=");
                        // The _to value is split on '|'; element 0 is read as frequency and
                        // element 2 as volume.
                        String[] arrayVolume = strVolume.split("\\|");
                        double dFreq = Double.parseDouble(arrayVolume[0]);
                        double dVolume = Double.parseDouble(arrayVolume[2]);
                        String strFreq = dfValue.format(dFreq);
                        // Scaled to billions, e.g. 2500000000 becomes "2.50 B", and passed to
                        // setIhsgValue.
                        String strVol = dfPersen.format(dVolume / 1000000000) + " B";

                        ((ActMain) getActivity()).setIhsgFreq(strFreq, getResources().getColor(R.color.blue));
                        ((ActMain) getActivity()).setIhsgValue(strVol, getResources().getColor(R.color.blue));
                    } catch (Exception ex) {

                    }

                    // Open, high and low each parse in their own try, so one missing field does
                    // not hide the others; each is coloured against iPrev.
                    try {
                        double iOpen = Double.parseDouble(PacketUtil.getValue(packet, " _o="));
                        ((ActMain) getActivity()).setIhsgOpen(dfPersen.format(iOpen), Information.getInformation().getPriceColor(getResources(), iOpen, iPrev));
                    } catch (Exception ex) {

                    }

                    try {
                        double iHigh = Double.parseDouble(PacketUtil.getValue(packet, " _hi="));
                        ((ActMain) getActivity()).setIhsgHigh(dfPersen.format(iHigh), Information.getInformation().getPriceColor(getResources(), iHigh, iPrev));
                    } catch (Exception ex) {

                    }

                    try {
                        double iLow = Double.parseDouble(PacketUtil.getValue(packet, " _lo="));
                        ((ActMain) getActivity()).setIhsgLow(dfPersen.format(iLow), Information.getInformation().getPriceColor(getResources(), iLow, iPrev));
                    } catch (Exception ex) {

                    }

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void gotDisconnected() {

    }

    @Override
    public void setConnected(boolean value) {
        connected = value;
    }

    @Override
    public void forceLogout() {
        showForceLogout();
    }

    @Override
    public void doShowTimer(final String strTime) {
        try {
            mHandler.post(new Runnable() {
                public void run() {
                    // Returns when the fragment has no activity, since the post may run after the
                    // fragment is detached.
                    if (getActivity() == null) return;
                    ((ActMain) getActivity()).setTime("IDX Time: " + strTime);
                    // Uses the latest value written by setConnected: green when connected, red
                    // otherwise.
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

}
