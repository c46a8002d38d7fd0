/*
 * Shows, for one chosen stock, each broker's buy, sell, net and total value in a sortable list,
 * and shows the composite index and a clock in the host activity's header. The user picks a stock
 * in a DialogStock, and doChangeStock subscribes to that stock's summary through MarketInfoThread.
 * Packets handed to receivedPacket go into a queue on a PacketThread worker, which passes them one
 * at a time to processPacket. processPacket sends each packet by its prefix to the summary handler
 * or the index handler, and both post their view changes through mHandler. onCreateView starts the
 * worker before subscribing, and onDestroy unsubscribes and stops the worker.
 */
package com.lorlalor.indocapital.fragments.summary;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.activities.ActMain;
import com.lorlalor.indocapital.adapters.BrokerQuoteAdapter;
import com.lorlalor.indocapital.dialogs.DialogStock;
import com.lorlalor.indocapital.dialogs.listener.OnReceivedDialogResponse;
import com.lorlalor.indocapital.fragments.base.BaseFragment;
import com.lorlalor.indocapital.models.BrokerQuote;
import com.lorlalor.indocapital.models.Stock;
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

/**
 * Acts as the MarketInfoScreen registered with MarketInfoThread, so index packets, stock summary
 * packets, timer ticks and connection state all arrive through the overrides below.
 */
public class FragmentStockSummary extends BaseFragment implements View.OnClickListener, MarketInfoScreen
{
    /**
     * These view fields are filled by ButterKnife.bind in onCreateView and are null before that
     * call.
     */
    @BindView(R.id.lv_brokerquote) ListView mListView;
    @BindView(R.id.btn_search) LinearLayout btnSearch;
    @BindView(R.id.txt_stock_name) TextView txtStockName;
    @BindView(R.id.txt_buy) TextView txtBuy;
    @BindView(R.id.txt_sell) TextView txtSell;
    @BindView(R.id.txt_nett) TextView txtNett;
    @BindView(R.id.txt_total) TextView txtTotal;

    /**
     * Holds the broker rows shown in mListView; it is created in onCreate so that it exists before
     * the view is inflated and attached.
     */
    private BrokerQuoteAdapter mAdapter;
    private DialogStock mDialog;
    private PacketThread packetThread = null;
    /**
     * Keeps the last non-zero previous close of the composite index, used when a packet carries a
     * zero or unreadable _p value.
     */
    private double compositePrev = 0.0;
    /**
     * Formats whole values with thousands grouping, for example 1234567.8 becomes "1,234,568".
     */
    private DecimalFormat dfValue = new DecimalFormat("###,###,###,##0");
    /**
     * Formats values with thousands grouping and two decimals, for example 7070 becomes
     * "7,070.00".
     */
    private DecimalFormat dfPersen = new DecimalFormat("###,###,###,##0.00");
    /**
     * Updated by setConnected and read by doShowTimer to pick the colour of the clock; it starts
     * as true.
     */
    private boolean connected = true;
    /**
     * Gives today's date in day/month/year form as the date argument of the stock summary request.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mAdapter = new BrokerQuoteAdapter(getActivity());
    }

    @Override public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        View lay = inflater.inflate(R.layout.fragment_stock_summary, container, false);
        // Binding must come before the listener setup below, because every view field is null
        // until this call.
        ButterKnife.bind(this, lay);

        // Tapping a column header sorts the list by that column through onClick.
        txtBuy.setOnClickListener(this);
        txtSell.setOnClickListener(this);
        txtNett.setOnClickListener(this);
        txtTotal.setOnClickListener(this);

        btnSearch.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // Opens a new dialog only when none is showing, so repeated taps do not stack
                // dialogs.
                if (null == mDialog || !mDialog.isShowing())
                {
                    mDialog = new DialogStock(getActivity());
                    mDialog.setCanceledOnTouchOutside(false);
                    mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mDialog.show();
                    mDialog.setOnReceivedDialogResponse(new OnReceivedDialogResponse()
                    {
                        @Override public void onSelectedItem(Object o)
                        {
                            // The selected item is cast to Stock; the header shows "CODE - Name",
                            // and then the summary for that code is requested.
                            Stock obj = (Stock)o;
                            String display = obj.getCode() + " - " + obj.getName();
                            txtStockName.setText(display);
                            doChangeStock(obj.getCode());
                        }

                        @Override public void onCancelDialog()
                        {

                        }
                    });
                }
            }
        });

        // The adapter is attached before data arrives, so later addObject and notifyDataSetChanged
        // calls reach the list.
        mListView.setAdapter(mAdapter);
        mAdapter.addObjects(getData());
        // The worker is started before registering with MarketInfoThread, so packets that arrive
        // right after registration already have a thread to queue into.
        initializePacketThread();
        initializeConnection();
        ((ActMain) getActivity()).setTime("STOCK SUMMARY");

        return lay;
    }

    private List<BrokerQuote> getData()
    {
        List<BrokerQuote> result = new ArrayList<BrokerQuote>();

        return result;
    }

    /**
     * Each header id maps to one adapter sort, and clicks on other views are ignored.
     */
    @Override public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.txt_buy:
                mAdapter.sortBuy();
                break;

            case R.id.txt_nett:
                mAdapter.sortNett();
                break;

            case R.id.txt_sell:
                mAdapter.sortSell();
                break;

            case R.id.txt_total:
                mAdapter.sortTotal();
                break;
        }
    }

    /**
     * Shows the progress dialog and then subscribes to the summary of code for today. The dialog
     * is closed by processStockSummaryPacket when the answer arrives, or here if the request
     * throws.
     */
    private void doChangeStock(String code)
    {
        try
        {
            showProgressDialog();
            String today = sdf.format(Calendar.getInstance().getTime());
            MarketInfoThread.getMarketInfoThread().registerStockSummarySummary(code, today, FragmentStockSummary.this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            closeProgressDialog();
        }
    }

    private void initializeConnection()
    {
        try
        {
            // Subscribes to the COMPOSITE index and registers this fragment as the screen;
            // onDestroy undoes both with matching calls.
            MarketInfoThread.getMarketInfoThread().registerIndices("COMPOSITE", this);
            MarketInfoThread.getMarketInfoThread().registerMarketInfoScreen(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // PACKET
    private void initializePacketThread()
    {
        try
        {
            // A new worker is created only when there is none or the old one has ended, because a
            // Thread cannot be started twice.
            if (packetThread == null || !packetThread.isAlive())
            {
                packetThread = new PacketThread();
                packetThread.start();
            }
            ((ActMain) getActivity()).setUsername(MarketInfoThread.getMarketInfoThread().getUsername().toUpperCase());

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Runs a single consumer over a FIFO queue of raw packets, so packets are handled one at a
     * time in the order they arrive. The monitor is the thread object itself: sendRequest and
     * closeThread notify on it, and run waits on it.
     */
    class PacketThread extends Thread
    {
        private Vector<String> requestQueue = new Vector<String>();
        /**
         * This flag is volatile because run reads it outside the lock in its loop condition.
         */
        private volatile boolean aborting = false;

        public PacketThread()
        {
            // constructor
        }

        /**
         * Appends the packet and wakes the worker if it is waiting on an empty queue.
         */
        public synchronized void sendRequest(String request)
        {
            requestQueue.addElement(request);
            notify();
        }

        /**
         * Sets the abort flag and wakes the worker. Packets still queued are dropped, and a packet
         * already being processed is finished first.
         */
        public synchronized void closeThread()
        {
            try
            {
                aborting = true;
                notify();
            }
            catch (Exception e)
            {

            }
        }

        @Override public void run()
        {
            while (!aborting)
            {
                String currReq;

                synchronized (this)
                {
                    // Waits while the queue is empty and checks the abort flag after each wake, so
                    // closeThread can end the thread while it is idle.
                    while (requestQueue.size() == 0)
                    {
                        try
                        {
                            wait();
                        }
                        catch (InterruptedException ie)
                        {

                        }

                        if (aborting)
                            return;
                    }

                    // Takes the oldest packet while still holding the lock, then leaves the lock
                    // so sendRequest is not blocked while the packet is processed.
                    currReq = (String) requestQueue.elementAt(0);
                    requestQueue.removeElementAt(0);
                }

                // An exception from one packet is caught here, so the worker keeps running for the
                // packets after it.
                try
                {
                    processPacket(currReq);
                }
                catch (Exception e)
                {

                }
            }
        }
    }

    /**
     * Unregisters the screen and the index subscription, then stops the worker. The worker is
     * stopped before super.onDestroy so no queued packet is handled after teardown.
     */
    @Override public void onDestroy() // tutup layar
    {
        try
        {
            MarketInfoThread.getMarketInfoThread().unregisterMarketInfoScreen();
            MarketInfoThread.getMarketInfoThread().unregisterIndices("COMPOSITE", this);
            packetThread.closeThread();
        }
        catch (Exception error)
        {

        }

        super.onDestroy();
    }

    private void showInfo()
    {
        try
        {
            Toast.makeText(getActivity(), "Click on Header for Sort Data", Toast.LENGTH_LONG).show();
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Dismisses the dialog only if it is showing, then clears the reference, so calling this twice
     * or with no dialog does nothing.
     */
    @Override public void closeProgressDialog()
    {
        if (mProgressDialog != null && mProgressDialog.isShowing())
        {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Shows an indeterminate dialog that cannot be cancelled, so the screen is blocked until
     * closeProgressDialog runs.
     */
    @Override public void showProgressDialog()
    {
        mProgressDialog = ProgressDialog.show(getActivity(), "", "Please Wait.", true, false);
    }

    /**
     * Only queues the packet; parsing happens on PacketThread, so the caller is not held up by
     * processing.
     */
    @Override public void receivedPacket(String packet)
    {
        try
        {
            packetThread.sendRequest(packet);
        }
        catch (Exception error)
        {
            error.printStackTrace();
        }
    }

    /**
     * Routes by prefix: "<in " goes to the index handler and "<sss " to the stock summary handler.
     * Packets with any other prefix are ignored.
     */
    public void processPacket(String packet)
    {
        try
        {
            if (packet.startsWith("<in "))
            {
                processIndicesPacket(packet);
            }
            else if (packet.startsWith("<sss "))
            {
                processStockSummaryPacket(packet);
            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Handles the answer to doChangeStock, replacing the list contents with one row per broker.
     */
    public void processStockSummaryPacket(final String packet)
    {
        // Unsubscribes at once, so each stock selection produces a single summary refresh.
        MarketInfoThread.getMarketInfoThread().unregisterStockSummarySummary(this);

        // The parsing and all adapter and view changes run inside the runnable posted to mHandler.
        mHandler.post(new Runnable()
        {
            @Override public void run()
            {
                mAdapter.clearObjects();
                String value = PacketUtil.getValue(packet, " _data=");
                // The _data value holds records separated by "|". Each record has "#" separated
                // fields, where field 0 is the broker code, field 2 the buy value and field 4 the
                // sell value.
                String[] lines = value.split("\\|");
                int x = 0;

                for (int i = 0; i < lines.length; i++)
                {
                    // Records shorter than three characters are skipped.
                    if (lines[i].length() >= 3)
                    {
                        String[] parts = lines[i].split("#");
                        String code = parts[0];
                        BrokerQuote brokerQuote = new BrokerQuote();
                        brokerQuote.setCode(parts[0]);
                        double bval = Double.parseDouble(parts[2]);
                        double sval = Double.parseDouble(parts[4]);
                        brokerQuote.setBval(dfValue.format(bval));
                        brokerQuote.setSval(dfValue.format(sval));
                        // Net is buy minus sell and total is buy plus sell; for example buy
                        // 1500000 and sell 600000 give "900,000" and "2,100,000".
                        brokerQuote.setNval(dfValue.format(bval - sval));
                        brokerQuote.setTval(dfValue.format(bval + sval));
                        // The raw doubles are stored next to the formatted text for use by the
                        // adapter's sort methods.
                        brokerQuote.setBuy(bval);
                        brokerQuote.setSell(sval);
                        brokerQuote.setColor(Information.getInformation().getBrokerColor(getResources(), parts[0]));
                        brokerQuote.setBuyColor(getResources().getColor(R.color.volume));
                        brokerQuote.setSellColor(getResources().getColor(R.color.volume));
                        brokerQuote.setTotalColor(getResources().getColor(R.color.volume));
                        // The net column colour comes from comparing the buy value with the sell
                        // value.
                        brokerQuote.setNettColor(Information.getInformation().getPriceColor(getResources(), bval, sval));
                        // Rows are inserted at increasing positions, so the list keeps the order
                        // of the packet's records.
                        mAdapter.addObject(x, brokerQuote);
                        x++;
                    }
                }

                mAdapter.notifyDataSetChanged();
                // The progress dialog opened in doChangeStock is closed here, and a toast then
                // tells the user about sorting by header.
                closeProgressDialog();
                showInfo();
            }
        });
    }

    /**
     * Writes the composite index as "IDX: last  change  (percent%)" into the activity's username
     * text, coloured by direction.
     */
    public void processIndicesPacket(final String packet)
    {
        try
        {
            mHandler.post(new Runnable()
            {
                @Override public void run()
                {
                    // Previous close is the packet's _p value; if that value is zero or cannot be
                    // read, the stored compositePrev is used instead.
                    double prev = 0.0;
                    try
                    {
                        double value = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
                        if (value != 0) compositePrev = value;
                        prev = value;
                    }
                    catch (Exception ex)
                    {

                    }

                    if (prev == 0)
                        prev = compositePrev;

                    try
                    {
                        double value = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
                        // A zero last price is replaced by the previous close, which gives a
                        // change of 0 and yellow text.
                        if (value == 0)
                            value = prev;
                        // For example, prev 7000 and last 7070 give chg 70 and persen 1.00, shown
                        // as "IDX: 7,070.00  70.00  (1.00%)".
                        double chg = value - prev;
                        double persen = 100 * chg / prev;

                        ((ActMain)getActivity()).setUsername("IDX: " + dfPersen.format(value) + "  " + dfPersen.format(chg) + "  (" + dfPersen.format(persen) + "%)");
                        // Green means above the previous close, red means below it and yellow
                        // means unchanged.
                        if (value > prev)
                            ((ActMain)getActivity()).setUsernameTextColor(getResources().getColor(R.color.green));
                        else if (value < prev)
                            ((ActMain)getActivity()).setUsernameTextColor(getResources().getColor(R.color.red));
                        else
                            ((ActMain)getActivity()).setUsernameTextColor(getResources().getColor(R.color.yellow));

                    }
                    catch (Exception e)
                    {

                    }
                }
            });
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void zzzprocessIndicesPacket(final String packet)
    {
        try
        {
            mHandler.post(new Runnable()
            {
                @Override public void run()
                {
                    double prev = 0.0;
                    try
                    {
                        double value = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
                        if (value != 0) compositePrev = value;
                        prev = value;
                        ((ActMain)getActivity()).setIhsgPrev(dfPersen.format(value), getResources().getColor(R.color.yellow));
                    }
                    catch (Exception ex)
                    {

                    }

                    if (prev == 0)
                        prev = compositePrev;

                    try
                    {
                        double value = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
                        if (value == 0)
                            value = prev;

                        double chg = value - prev;
                        double persen = 100 * chg / prev;
                        int color = Information.getInformation().getPriceColor(getResources(), value, prev);

                        ((ActMain)getActivity()).setIhsgLast(dfPersen.format(value), color);
                        ((ActMain)getActivity()).setIhsgChg(dfPersen.format(chg), color);
                        ((ActMain)getActivity()).setIhsgChgPersen(dfPersen.format(persen) + "%", color);

                        if (value > prev)
                            ((ActMain)getActivity()).setIhsgImgDirection(R.drawable.ic_up);
                        else if (value < prev)
                            ((ActMain)getActivity()).setIhsgImgDirection(R.drawable.ic_down);
                        else
                            ((ActMain)getActivity()).setIhsgImgDirection(R.drawable.ic_unchg);
                    }
                    catch (Exception e)
                    {

                    }

                    try
                    {
                        String values = PacketUtil.getValue(packet, " _to=");
                        String[] parts = values.split("\\|");
                        ((ActMain)getActivity()).setIhsgFreq(dfValue.format(Double.parseDouble(parts[0])), getResources().getColor(R.color.blue));
                        ((ActMain)getActivity()).setIhsgValue(dfPersen.format(Double.parseDouble(parts[2])/1000000000) + " B", getResources().getColor(R.color.blue));
                    }
                    catch (Exception e)
                    {

                    }

                    try
                    {
                        double value = Double.parseDouble(PacketUtil.getValue(packet, " _o="));
                        ((ActMain)getActivity()).setIhsgOpen(dfPersen.format(value), Information.getInformation().getPriceColor(getResources(), value, prev));
                    }
                    catch (Exception e)
                    {

                    }

                    try
                    {
                        double value = Double.parseDouble(PacketUtil.getValue(packet, " _hi="));
                        ((ActMain)getActivity()).setIhsgHigh(dfPersen.format(value), Information.getInformation().getPriceColor(getResources(), value, prev));
                    }
                    catch (Exception e)
                    {

                    }

                    try
                    {
                        double value = Double.parseDouble(PacketUtil.getValue(packet, " _lo="));
                        ((ActMain)getActivity()).setIhsgLow(dfPersen.format(value), Information.getInformation().getPriceColor(getResources(), value, prev));
                    }
                    catch (Exception e)
                    {

                    }
                }
            });
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Stores the connection state used by doShowTimer on later ticks to colour the clock.
     */
    @Override public void setConnected(boolean connection)
    {
        connected = connection;
    }

    @Override public void gotDisconnected()
    {

    }

    @Override public void forceLogout()
    {
        showForceLogout();
    }

    /**
     * Shows the server time in the header: green while connected is true, red otherwise.
     */
    @Override public void doShowTimer(final String time)
    {
        try
        {
            mHandler.post(new Runnable()
            {
                @Override public void run()
                {
                    // The posted runnable can run after the fragment has left its activity, so it
                    // returns early when there is no activity.
                    if (getActivity() == null) return;
                    ((ActMain)getActivity()).setTime("IDX Time: " + time);
                    if (connected)
                        ((ActMain) getActivity()).setTimeTextColor(getResources().getColor(R.color.green));
                    else
                        ((ActMain)getActivity()).setTimeTextColor(getResources().getColor(R.color.red));
                }
            });
        }
        catch (Exception ex)
        {

        }
    }
}
