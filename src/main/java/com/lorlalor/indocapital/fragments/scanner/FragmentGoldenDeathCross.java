/*
 * Runs a golden-or-death-cross stock scanner screen. On refresh it reads the cross type and the
 * short and long moving-average periods from three spinners, asks MarketInfoThread for a scan, and
 * fills a PersonalQuoteAdapter list with the quotes that come back. Packets arrive in
 * receivedPacket, wait in a PacketThread queue, and are dispatched on that thread by their prefix
 * to either the scanner handler or the COMPOSITE index handler, and both hand their UI work to
 * mHandler. Header TextViews act as sort buttons and are shown or hidden to match the adapter's
 * column flags, which the option dialog edits. Registration with MarketInfoThread is made in
 * onCreateView and undone in onDestroy, which also stops the packet thread.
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
 * Serves as its own click listener for the refresh, setting and header views. It is also the
 * MarketInfoScreen that MarketInfoThread calls back with packets, timer ticks and connection
 * state.
 */
public class FragmentGoldenDeathCross extends BaseFragment implements View.OnClickListener, MarketInfoScreen {

    /**
     * Refresh starts a new scan through doScanner, and setting opens the column option dialog.
     */
    @BindView(R.id.btn_refresh)
    ImageView btnRefresh;
    @BindView(R.id.btn_setting)
    ImageView btnSetting;
    @BindView(R.id.list)
    ListView mListView;

    /**
     * Position 0 of the cross spinner means a golden cross scan and any other position means a
     * death cross. The two MA spinners must hold Strings that parse as integers, because doScanner
     * casts and parses them.
     */
    @BindView(R.id.spin_goldendeath)
    Spinner spinGoldenDeath;
    @BindView(R.id.spin_longma)
    Spinner spinLongMa;
    @BindView(R.id.spin_shortma)
    Spinner spinShortMa;

    /**
     * Each header except txtCode gets a click listener in onCreateView and sorts the list by its
     * column.
     */
    @BindView(R.id.txt_code)
    TextView txtCode;
    @BindView(R.id.txt_last)
    TextView txtLast;
    @BindView(R.id.txt_chg)
    TextView txtChg;
    @BindView(R.id.txt_percentchg)
    TextView txtChgPercent;
    @BindView(R.id.txt_open)
    TextView txtOpen;
    @BindView(R.id.txt_prev)
    TextView txtPrev;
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
     * Built in onCreate, not in onCreateView, so every view this fragment instance inflates binds
     * the same adapter.
     */
    private PersonalQuoteAdapter mAdapter;
    /**
     * Option state handed to DialogOption and replaced by the list the dialog returns, so the
     * dialog reopens with the user's last choices.
     */
    private List<Option> selectedItems = new ArrayList<>();

    private DialogOption mDialog;
    private DialogPersonalQuoteDetail mDialogDetail;

    /**
     * Worker that drains received packets in order. initializePacketThread closes any earlier one
     * before replacing it.
     */
    private PacketThread packetThread = null;
    /**
     * Last non-zero previous close of COMPOSITE. It is used as the fallback when a packet's _p
     * field is missing, unparsable or zero.
     */
    private double compositePrev = 0.0;

    /**
     * dfValue prints whole numbers with grouping and dfPersen prints two decimals, e.g. 1234.5
     * becomes "1,234.50".
     */
    private DecimalFormat dfValue = new DecimalFormat("###,###,###,##0");
    private DecimalFormat dfPersen = new DecimalFormat("###,###,###,##0.00");

    /**
     * Set by setConnected and read by doShowTimer to paint the time green or red. Starts true, so
     * the time shows green until told otherwise.
     */
    private boolean connected = true;

    private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the adapter is made here, because the views it needs do not exist until
        // onCreateView.
        mAdapter = new PersonalQuoteAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_golden_death_cross, container, false);
        // Binding must run before any @BindView field is used, or the listener calls below would
        // dereference null fields.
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


        // The defaults select Last, Change, Percent Change and Volume, and the four setters below
        // put the same columns on the adapter so the headers and the dialog start out in
        // agreement.
        selectedItems = getData1();
        mAdapter.setLast(true);
        mAdapter.setChg(true);
        mAdapter.setPercentchg(true);
        mAdapter.setVol(true);

        // The worker starts before registration so that receivedPacket already has a queue to feed
        // once MarketInfoThread begins calling back.
        initializePacketThread();
        initializeConnection();

        // getData returns an empty list, so the list stays empty until the first scan result
        // arrives.
        mAdapter.addObjects(getData());

        // Runs after the adapter flags are set so that header visibility matches the visible row
        // columns.
        initTitle();

        ((ActMain) getActivity()).setTime("GOLDEN OR DEATH CROSS");

        return view;
    }

    private void initializeConnection() {
        try {
            // Registers for COMPOSITE updates and for screen callbacks. Any exception is printed
            // and swallowed, so the screen still opens without live data.
            MarketInfoThread.getMarketInfoThread().registerIndices("COMPOSITE", this);

            MarketInfoThread.getMarketInfoThread().registerMarketInfoScreen(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializePacketThread() {
        try {
            // Closing the previous worker keeps a single thread draining packets for this
            // fragment.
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
     * Always returns an empty list; rows come only from processScannerPacket.
     */
    private List<PersonalQuote> getData() {
        List<PersonalQuote> result = new ArrayList<>();

        return result;
    }

    private void showSettingDialog() {
        // A new dialog is built only when none exists or the last one is no longer showing, so
        // repeated taps while it is open do not stack dialogs.
        if (mDialog == null || (mDialog != null && !mDialog.isShowing())) {
            mDialog = new DialogOption(getActivity(), selectedItems);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Not cancelable, so a back press or an outside touch cannot dismiss it; only the
            // dialog's own controls close it.
            mDialog.setCancelable(false);
            mDialog.show();

            mDialog.setOptionListener(new OptionListener() {
                @Override
                public void onSelectedItem(List<Option> items) {
                    // Keeps the returned list so that the next dialog opens with these selections.
                    selectedItems = items;

                    // The loop only ever turns flags on. Option names must match the strings in
                    // getData1 exactly, including "Frequence", or that option has no effect.
                    mAdapter.clearAll();
                    for (int i = 0; i < items.size(); i++) {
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

                    // Headers are refreshed from the new flags, then the rows are redrawn so that
                    // both show the same columns.
                    initTitle();

                    mAdapter.notifyDataSetChanged();
                }

                // Cancelling leaves the flags, headers and selectedItems unchanged.
                @Override
                public void onCancelDialog() {

                }
            });
        }
    }

    /**
     * Each header follows its adapter flag. GONE rather than INVISIBLE means hidden columns take
     * no space.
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
     * The defaults shown in the option dialog. These names are the keys that showSettingDialog
     * matches on.
     */
    private List<Option> getData1() {
        List<Option> items = new ArrayList<>();

        items.add(new Option("Last Price", true));
        items.add(new Option("Price Change", true));
        items.add(new Option("Percent Change", true));
        items.add(new Option("Previous Price", false));
        items.add(new Option("Open", false));
        items.add(new Option("High", false));
        items.add(new Option("Low", false));
        items.add(new Option("Volume", true));
        items.add(new Option("Value", false));
        items.add(new Option("Frequence", false));

        return items;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. txtCode has no listener, so it has no case, and each header case
        // asks the adapter to sort by its column.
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
     * Tells the user that headers sort the list. Any exception is ignored so a failed toast cannot
     * break the scanner runnable that calls this.
     */
    private void showInfo() {
        try {
            Toast.makeText(getActivity(), "Click on Header for Sort Data", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
        }
    }

    /**
     * Opens the progress dialog first. The scan result later reaches processScannerPacket, which
     * fills the list and closes the dialog.
     */
    public void doScanner() {
        try {
            showProgressDialog();

            // The first spinner entry is treated as golden, and every other entry as death.
            boolean isGolden = spinGoldenDeath.getSelectedItemPosition() == 0;
            // The cast needs String spinner items, e.g. a selected "5" gives 5. A non-numeric item
            // makes parseInt throw, and the empty catch then skips the request.
            int nShortMa = Integer.parseInt((String) spinShortMa.getSelectedItem());
            int nLongMa = Integer.parseInt((String) spinLongMa.getSelectedItem());

            // Registers this screen as the receiver of one scan, using the chosen cross type and
            // periods.
            MarketInfoThread.getMarketInfoThread().registerGoldenDeathCrossScanner(this, isGolden, nShortMa, nLongMa);
        } catch (Exception e) {
        }
    }

    /**
     * Unregisters first so MarketInfoThread stops calling back, then stops the worker. Exceptions
     * are ignored so super.onDestroy always runs.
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
     * Clears the field after dismissing, so a second call does nothing.
     */
    @Override
    public void closeProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Indeterminate and not cancelable, so the user cannot dismiss it. Each call replaces
     * mProgressDialog with the new dialog.
     */
    @Override
    public void showProgressDialog() {
        mProgressDialog = ProgressDialog.show(getActivity(),
                "", "Please Wait." , true, false);
    }

    /**
     * Only queues the packet, so the caller returns at once and parsing happens on PacketThread.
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
     * Runs on PacketThread and routes by prefix; packets with any other prefix are dropped.
     * Exceptions are swallowed so one bad packet cannot stop the worker loop.
     */
    public void processPacket(String packet) {
        try {
            if (packet.startsWith("<in ")) {
                processIndicesPacket(packet);
            } else if (packet.startsWith("<gdcsc ")) {
                processScannerPacket(packet);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Unregistering first means each refresh yields one result, and the next doScanner registers
     * again. Parsing and adapter changes are posted to mHandler.
     */
    public void processScannerPacket(final String packet) {
        try {
            MarketInfoThread.getMarketInfoThread().unregisterGoldenDeathCrossScanner(this);

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // _data holds records separated by "|", each with nine "#"-separated fields in
                    // the order given below.
                    String dataScanner = PacketUtil.getValue(packet, " _data=");

                    // For example, "AAA#100#101#105#99#104#50#1000#104000" gives code AAA, prev
                    // 100, open 101, high 105, low 99, last 104, freq 50, volume 1000 and value
                    // 104000.
                    String coll[] = dataScanner.split("\\|");
                    // Old rows are cleared so that each scan replaces the list instead of adding
                    // to it.
                    mAdapter.clearObjects();

                    // Counts only the accepted records, so rows are inserted in packet order
                    // without gaps.
                    int index = 0;
                    for (int i = 0; i < coll.length; i++) {
                        String newData = coll[i];

                        // Pieces shorter than three characters, such as an empty piece between two
                        // "|", are skipped.
                        if (newData.length() >= 3) {
                            // code#prev#open#high#low#last#freq#volume#value
                            String dValue[] = newData.split("#");

                            String stkNo = dValue[0];
                            double prev = Double.parseDouble(dValue[1]);
                            double open = Double.parseDouble(dValue[2]);
                            double high = Double.parseDouble(dValue[3]);
                            double low = Double.parseDouble(dValue[4]);
                            double last = Double.parseDouble(dValue[5]);
                            double freq = Double.parseDouble(dValue[6]);
                            double vol = Double.parseDouble(dValue[7]);
                            double val = Double.parseDouble(dValue[8]);

                            PersonalQuote personalQuote =  new PersonalQuote();
                            personalQuote.setCode(stkNo);
                            personalQuote.setLast(last);
                            personalQuote.setPrev(prev);
                            personalQuote.setOpen(open);
                            personalQuote.setHigh(high);
                            personalQuote.setLow(low);
                            personalQuote.setFreq(freq);
                            personalQuote.setVolume(vol);
                            personalQuote.setValue(val);

                            // Price colors compare each price with prev through getPriceColor. The
                            // code cell takes a sector color, and volume takes a fixed resource
                            // color.
                            personalQuote.setSelected(true);
                            personalQuote.setColor(Information.getInformation().getPriceColor(getResources(), last, prev));
                            personalQuote.setStockColor(Information.getInformation().getSectorColor(getResources(), stkNo));

                            personalQuote.setOpenColor(Information.getInformation().getPriceColor(getResources(), open, prev));
                            personalQuote.setHighColor(Information.getInformation().getPriceColor(getResources(), high, prev));
                            personalQuote.setLowColor(Information.getInformation().getPriceColor(getResources(), low, prev));
                            personalQuote.setVolumeColor(getResources().getColor(R.color.volume));

                            mAdapter.addObject(index, personalQuote);

                            index++;
                        }
                    }

                    // The list is redrawn once after all rows are added. Then the dialog opened by
                    // doScanner is closed and the sort tip is shown.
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
     * Shows COMPOSITE last, change and percent change in the activity's username line. Parsing and
     * display are posted to mHandler.
     */
    public void processIndicesPacket(final String packet) {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    double prev = 0.0;
                    try {
                        // compositePrev is overwritten whenever _p parses to a non-zero value. It
                        // keeps its earlier value when parsing throws or gives 0.
                        prev = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
                        if (prev != 0.0) {
                            compositePrev = prev;
                        }
                    } catch (Exception e) {
                    }
                    // Falls back to the stored previous close when this packet gives none.
                    if (prev == 0.0) {
                        prev = compositePrev;
                    }

                    try {
                        double last = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
                        // A missing or zero last is replaced by prev, so both change and percent
                        // come out as 0.
                        if (last == 0.0) {
                            last = prev;
                        }
                        // For example, prev 7000 and last 7070 give chg 70 and chg_p 1, shown as
                        // "IDX: 7,070.00  70.00  (1.00%)". If no non-zero prev has been seen yet,
                        // prev is 0 and the double division yields Infinity or NaN instead of
                        // throwing.
                        double chg = last - prev;
                        double chg_p = (chg * 100) / prev;


                        ((ActMain) getActivity()).setUsername("IDX: "
                                + dfPersen.format(last) + "  "
                                + dfPersen.format(chg) + "  "
                                + "(" + dfPersen.format(chg_p) + "%)");

                        // Green when up, red when down and yellow when unchanged against prev.
                        if(last>prev)
                            ((ActMain) getActivity()).setUsernameTextColor(getResources().getColor(R.color.green));
                        else if(last<prev)
                            ((ActMain) getActivity()).setUsernameTextColor(getResources().getColor(R.color.red));
                        else
                            ((ActMain) getActivity()).setUsernameTextColor(getResources().getColor(R.color.yellow));
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Uses the same prev and last fallbacks as processIndicesPacket, but sends each COMPOSITE
     * field to a separate Ihsg setter on ActMain. Each field has its own try, so a missing field
     * skips only that one.
     */
    public void zzzprocessIndicesPacket(final String packet) {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    double prev = 0.0;
                    try {
                        prev = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
                        // setIhsgPrev on the next line shows the parsed _p before the fallback, so
                        // a zero _p is displayed as 0.00.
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
                        double chg_p = (chg * 100) / prev;

                        // A single price color covers last, change and percent, so all three move
                        // together.
                        int color = Information.getInformation().getPriceColor(getResources(), last, prev);
                        ((ActMain) getActivity()).setIhsgLast(dfPersen.format(last), color);
                        ((ActMain) getActivity()).setIhsgChg(dfPersen.format(chg), color);
                        ((ActMain) getActivity()).setIhsgChgPersen(dfPersen.format(chg_p) + "%", color);

                        // The arrow image follows the same up, down or unchanged comparison
                        // against prev.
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
                        // _to is split on "|". Element 0 is shown as frequency without decimals,
                        // and element 2 is divided by 1e9 with " B" added, e.g. 2500000000 becomes
                        // "2.50 B". Element 1 is not read.
                        String to = PacketUtil.getValue(packet, " _to=");
                        String v_to[] = to.split("\\|");
                        ((ActMain) getActivity()).setIhsgFreq(dfValue.format(Double.parseDouble(v_to[0])), getResources().getColor(R.color.blue));
                        ((ActMain) getActivity()).setIhsgValue(dfPersen.format(Double.parseDouble(v_to[2]) / 1000000000) + " B", getResources().getColor(R.color.blue));
                    } catch (Exception e) {
                    }

                    try {
                        // Open, high and low are each colored against prev, which may be the
                        // compositePrev fallback.
                        double open = Double.parseDouble(PacketUtil.getValue(packet, " _o="));
                        ((ActMain) getActivity()).setIhsgOpen(dfPersen.format(open), Information.getInformation().getPriceColor(getResources(), open, prev));
                    } catch (Exception e) {
                    }

                    try {
                        double high = Double.parseDouble(PacketUtil.getValue(packet, " _hi="));
                        ((ActMain) getActivity()).setIhsgHigh(dfPersen.format(high), Information.getInformation().getPriceColor(getResources(), high, prev));
                    } catch (Exception e) {
                    }

                    try {
                        double low = Double.parseDouble(PacketUtil.getValue(packet, " _lo="));
                        ((ActMain) getActivity()).setIhsgLow(dfPersen.format(low), Information.getInformation().getPriceColor(getResources(), low, prev));
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing; the connection state reaches this screen through setConnected instead.
     */
    @Override
    public void gotDisconnected() {

    }

    /**
     * Only stores the flag; the time color changes on the next doShowTimer tick.
     */
    @Override
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * Delegates to showForceLogout, inherited from BaseFragment.
     */
    @Override
    public void forceLogout() {
        showForceLogout();
    }

    /**
     * Posts to mHandler and returns at once. Inside the runnable, getActivity() is checked because
     * the fragment may be detached by the time it runs, and the time text replaces the title set
     * in onCreateView.
     */
    @Override
    public void doShowTimer(String time) {
        try {
            final String dTime = time;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) return;
                    ((ActMain) getActivity()).setTime("IDX Time: " + dTime);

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

    /**
     * Non-static, so processPacket runs against this fragment. sendRequest is the producer, run is
     * the single consumer, and both use this thread object's monitor.
     */
    class PacketThread extends Thread {
        /**
         * FIFO queue of raw packets. It is read and changed only while holding this thread's
         * monitor.
         */
        private Vector<String> requestQueue = new Vector<String>();

        /**
         * Volatile so that the outer loop check, made outside the lock, sees a close made from
         * another thread.
         */
        private volatile boolean aborting = false;

        public PacketThread() {
        }

        /**
         * notify wakes run if it is waiting on an empty queue.
         */
        public synchronized void sendRequest(String request) {
            requestQueue.addElement(request);
            notify();
        }

        /**
         * Sets the flag and wakes the worker. A packet already being processed finishes, and any
         * still queued are not processed.
         */
        public synchronized void closeThread() {
            try {
                aborting = true;
                notify();
            } catch (Exception e) {
            }
        }

        public void run() {
            while (!aborting) {
                String request = "";

                synchronized (this) {
                    // The loop re-checks emptiness after every wakeup. An interrupt is ignored and
                    // waiting simply continues unless aborting is set.
                    while (requestQueue.size() == 0) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                        }

                        if (aborting) {
                            return;
                        }
                    }

                    // Takes the oldest packet and removes it while still holding the lock.
                    request = (String) requestQueue.elementAt(0);
                    requestQueue.removeElementAt(0);
                }

                try {
                    // Processing runs outside the lock, so sendRequest can queue new packets while
                    // one is being handled.
                    processPacket(request);
                } catch (Exception ce) {
                }
            }
        }
    }
}
