/*
 * Shows a fixed sixteen-row live trade list and a composite index summary in the activity's
 * username text, both fed by socket packets. Packets reach receivedPacket, which only queues them
 * on a private PacketThread. That thread takes them in arrival order and dispatches each by its
 * leading tag, and each handler posts its parsing and view updates through mHandler. Trade rows
 * are reused as a ring: index names the row to overwrite next, and the row written before it gets
 * its zebra background back. onCreate starts the thread before registering with MarketInfoThread,
 * and onDestroy unregisters and then stops the thread.
 */
package com.lorlalor.indocapital.fragments.trade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.activities.ActMain;
import com.lorlalor.indocapital.adapters.LiveTradeAdapter;
import com.lorlalor.indocapital.fragments.base.BaseFragment;
import com.lorlalor.indocapital.models.LiveTrade;
import com.lorlalor.indocapital.socket.Information;
import com.lorlalor.indocapital.socket.MarketInfoScreen;
import com.lorlalor.indocapital.socket.MarketInfoThread;
import com.lorlalor.indocapital.socket.PacketUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class FragmentLiveTrade extends BaseFragment implements MarketInfoScreen {
    /**
     * Holds the placeholder rows from initializeData; trade packets overwrite these objects in
     * place and never add or remove any, so the size stays what initializeData made it.
     */
    private List<LiveTrade> liveTrade = new ArrayList<LiveTrade>();

    // Bound by FragmentLiveTrade_ViewBinding
    ListView mListView;

    private LiveTradeAdapter mAdapter;

    private PacketThread packetThread = null;

    /**
     * Next ring slot to overwrite, kept in 0..liveTrade.size()-1; it is read and advanced only
     * inside runnables posted to mHandler.
     */
    private int index = 0;
    /**
     * Last nonzero previous value parsed from an index packet, used whenever a later packet has no
     * parsable or only a zero _p value.
     */
    private double compositePrev = 0;

    /**
     * Whole numbers with thousands grouping, e.g. 12345.6 formats as "12,346".
     */
    private DecimalFormat dfValue = new DecimalFormat("###,###,###,##0");
    /**
     * Three decimals with grouping, e.g. 0.5 formats as "0.500".
     */
    private DecimalFormat dfPersen = new DecimalFormat("###,###,###,##0.000");

    private boolean connected = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The thread must exist before initializeConnection registers this screen, because
        // receivedPacket forwards every packet to packetThread.
        initializePacketThread();
        initializeData();
        initializeConnection();

        mAdapter = new LiveTradeAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_live_trade, container, false);
        ButterKnife.bind(this, v);
        mListView.setAdapter(mAdapter);
        // The list view only exists after binding, so the rows are given to the adapter here
        // rather than in onCreate.
        mAdapter.addObjects(liveTrade);


        Toast.makeText(getActivity(), "Use Slide on Left for Menu.", Toast.LENGTH_LONG).show();
        ((ActMain)getActivity()).doLoginTradingMenu();
        ((ActMain)getActivity()).setTime("LIVE TRADE");
        return v;
    }

    private void initializeConnection(){
        try {            
            // All three registrations share one try, so if one throws, the ones after it are
            // skipped and the exception is only printed.
            MarketInfoThread.getMarketInfoThread().registerLiveTrade(this);
            MarketInfoThread.getMarketInfoThread().registerIndices("COMPOSITE", this);
            MarketInfoThread.getMarketInfoThread().registerMarketInfoScreen(this);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    private void initializeData(){
        try {
            liveTrade.clear();
            // Sixteen blank rows give the list a fixed height from the start; trade packets then
            // overwrite them one by one.
            for (int i = 0; i < 16; i++) {
                liveTrade.add(new LiveTrade(
                        " ",
                        " ",
                        " ",
                        " ",
                        "",
                        " ",
                        " ",
                        " "));
            }
        }catch(Exception ex){

        }
    }

    private void initializePacketThread(){
        try{
            packetThread = new PacketThread();
            packetThread.start();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy(){
        try {
            // One try covers all four steps, so a failure in an earlier step skips the later ones,
            // while super.onDestroy still runs.
            MarketInfoThread.getMarketInfoThread().unregisterMarketInfoScreen();
            MarketInfoThread.getMarketInfoThread().unregisterLiveTrade(this);
            MarketInfoThread.getMarketInfoThread().unregisterIndices("COMPOSITE", this);
            packetThread.closeThread();
        }catch(Exception ex){}
        super.onDestroy();
    }

    @Override
    public void receivedPacket(String packet) {
        try{
            // Only queues the packet, so the caller returns at once and parsing happens on the
            // packet thread.
            packetThread.sendRequest(packet);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public void processPacket(String packet){
        try{
            // Packets with any other leading tag, and any exception while handling one, are
            // dropped without notice.
            if(packet.startsWith("<in ")) {
                processIndicesPacket(packet);
            }else if(packet.startsWith("<rt ")){
                processRunningTradePacket(packet);
            }
        }catch(Exception ex){}
    }

    public void processIndicesPacket(final String packet){
        try {
            mHandler.post(new Runnable() {
                public void run() {
                    try {
                        double prev = 0;
                        try {
                            // A missing or unparsable _p leaves prev at 0, which the check below
                            // replaces with compositePrev.
                            prev = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
                            if (prev != 0) compositePrev = prev;
                        }catch(Exception ex){

                        }
                        if (prev == 0) {
                            prev = compositePrev;
                        }

                        double last = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
                        // A zero last value is treated as unchanged, so diff is 0 and the text
                        // turns yellow.
                        if(last==0){
                            last = prev;
                        }

                        double diff = last - prev;
                        // Example: prev 6000 and last 6030 give diff 30 and percent 30*100/6000 =
                        // 0.5, shown as "IDX: 6,030.000  30.000  (0.500%)".
                        double percent = (diff * 100) / prev;
                        ((ActMain) getActivity()).setUsername("IDX: " +
                                dfPersen.format(last) + "  " +
                                dfPersen.format(diff) + "  (" +
                                dfPersen.format(percent) + "%)");

                        // Green when the index is above prev, red when below, yellow when equal.
                        if(last > prev){
                            ((ActMain) getActivity()).setUsernameTextColor(getResources().getColor(R.color.green));
                        }else{
                            if(last<prev){
                                ((ActMain) getActivity()).setUsernameTextColor(getResources().getColor(R.color.red));
                            }else{
                                ((ActMain) getActivity()).setUsernameTextColor(getResources().getColor(R.color.yellow));
                            }
                        }
                    } catch (Exception ex) {

                    }
                }
            });
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public void processRunningTradePacket(final String packet){
        try{
            mHandler.post(new Runnable(){
                public void run(){
                    try{
                        String item = PacketUtil.getValue(packet, " _s=");
                        // The _s value is pipe-separated: 0 time, 1 code, 2 last, 3 volume, 4
                        // prev, 5 buyer type, 6 buyer, 7 seller, 8 seller type.
                        String[] elements = item.split("\\|");
                        double last = Double.parseDouble(elements[2]);
                        double prev = Double.parseDouble(elements[4]);
                        double vol = Double.parseDouble(elements[3]);

                        // The three numbers are parsed before any row field is set, so an
                        // unparsable number leaves the row untouched and index unchanged.
                        LiveTrade mLiveTrade = liveTrade.get(index);
                        mLiveTrade.setTime(elements[0]);
                        mLiveTrade.setCode(elements[1]);
                        mLiveTrade.setPrice(dfValue.format(last));
                        mLiveTrade.setVol(dfValue.format(vol));
                        mLiveTrade.setChg(dfValue.format(last - prev));
                        mLiveTrade.setBuyer(elements[6]);
                        mLiveTrade.setSeller(elements[7]);

                        String buyerType = elements[5];
                        String sellerType = elements[8];
                        // The row written just before this one loses its highlight; with 16 rows
                        // and index 0, oldIndex is (0-1+16)%16 = 15, which is odd and gets the
                        // second zebra color.
                        int oldIndex = (index - 1 + liveTrade.size()) % liveTrade.size();
                        LiveTrade mPastLiveTrade = liveTrade.get(oldIndex);
                        if (oldIndex % 2 == 0) {
                            mPastLiveTrade.setBackgroundColor(getResources().getColor(R.color.defaultZebraBackground));
                        } else {
                            mPastLiveTrade.setBackgroundColor(getResources().getColor(R.color.defaultZebraSecondBackground));
                        }

                        mLiveTrade.setBackgroundColor(getResources().getColor(R.color.defaultSelectedBackground));
                        if(last>prev){
                            mLiveTrade.setPriceColor(getResources().getColor(R.color.green));
                            mLiveTrade.setVolColor(getResources().getColor(R.color.green));
                            mLiveTrade.setChgColor(getResources().getColor(R.color.green));
                        }else{
                            if(last<prev){
                                mLiveTrade.setPriceColor(getResources().getColor(R.color.red));
                                mLiveTrade.setVolColor(getResources().getColor(R.color.red));
                                mLiveTrade.setChgColor(getResources().getColor(R.color.red));
                            }else{
                                mLiveTrade.setPriceColor(getResources().getColor(R.color.yellow));
                                mLiveTrade.setVolColor(getResources().getColor(R.color.yellow));
                                mLiveTrade.setChgColor(getResources().getColor(R.color.yellow));
                            }
                        }

                        // Both parties default to green and turn red only when the first character
                        // of their type field is 'F'.
                        mLiveTrade.setBuyerColor(getResources().getColor(R.color.green));
                        mLiveTrade.setSellerColor(getResources().getColor(R.color.green));

                        if(buyerType.charAt(0)=='F'){
                            mLiveTrade.setBuyerColor(getResources().getColor(R.color.red));
                        }
                        if(sellerType.charAt(0)=='F'){
                            mLiveTrade.setSellerColor(getResources().getColor(R.color.red));
                        }

                        mLiveTrade.setCodeColor(Information.getInformation().
                                getSectorColor(getResources(), elements[1]));

                        mAdapter.notifyDataSetChanged();
                        // index advances only after the whole update succeeds, so a packet that
                        // throws leaves the same slot to be written next; after slot 15 it wraps
                        // to 0.
                        index = (index + 1) % liveTrade.size();
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
            });
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    @Override
    public void forceLogout() {
        showForceLogout();
    }


    @Override
    public void gotDisconnected() {
    }

    @Override
    public void doShowTimer(String time){
        try {
            mHandler.post(new Runnable() {
                public void run() {
                }
            });
        }catch(Exception ex){}
    }

    /**
     * Single consumer thread with a FIFO queue guarded by this object's monitor, so packets are
     * processed one at a time in the order they were queued.
     */
    class PacketThread extends Thread{
        private Vector<String> requestQueue = new Vector<String>();
        private volatile boolean aborting = false;

        public PacketThread(){

        }

        /**
         * Called from the registering socket side; notify wakes run if it is waiting on an empty
         * queue.
         */
        public synchronized void sendRequest(String packet){
            requestQueue.addElement(packet);
            notify();
        }

        /**
         * Sets the flag and wakes a waiting run, which returns without touching the queue; if run
         * is processing a packet, it stops after that packet and drops whatever is still queued.
         */
        public synchronized void closeThread(){
            try {
                aborting = true;
                notify();
            }catch(Exception ex){}
        }

        public void run(){
            while(!aborting){
                String item = "";
                synchronized(this){
                    // Loops rather than waiting once, so a wake-up while the queue is still empty,
                    // or an interrupt, which is swallowed, just waits again unless aborting is
                    // set.
                    while(requestQueue.size()==0){
                        try{
                            wait();
                        }catch(InterruptedException e){
                        }

                        if(aborting){
                            return;
                        }
                    }

                    // Taken from the front so packets are handled oldest first.
                    item = (String)requestQueue.elementAt(0);
                    requestQueue.removeElementAt(0);
                }

                // Runs outside the lock so sendRequest can keep queuing while a packet is parsed;
                // any exception is dropped so the loop keeps going.
                try{
                    FragmentLiveTrade.this.processPacket(item);
                }catch(Exception ex){}
            }
        }
    }
}
