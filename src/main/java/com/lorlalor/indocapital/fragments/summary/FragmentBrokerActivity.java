/*
 * Shows a chosen broker's buy, sell, nett and total values for the current day and keeps a
 * composite index readout in the main activity header. Packets delivered through the
 * MarketInfoScreen callback receivedPacket are queued into the inner PacketThread. That thread
 * drains them one at a time into processPacket, which dispatches on the packet prefix to the
 * broker-activity handler or the indices handler, and both handlers post their view updates
 * through mHandler. Choosing a broker in the search dialog calls doChangeBroker, which shows a
 * progress dialog and registers a one-day summary request. The broker-activity handler unregisters
 * that request, refills the adapter and closes the dialog. onCreateView starts the worker before
 * registering for packets, and onDestroy unregisters before stopping it.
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

import butterknife.ButterKnife;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.activities.ActMain;
import com.lorlalor.indocapital.adapters.BrokerQuoteAdapter;
import com.lorlalor.indocapital.dialogs.DialogBroker;
import com.lorlalor.indocapital.dialogs.listener.OnReceivedDialogResponse;
import com.lorlalor.indocapital.fragments.base.BaseFragment;
import com.lorlalor.indocapital.models.Broker;
import com.lorlalor.indocapital.models.BrokerQuote;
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

public class FragmentBrokerActivity extends BaseFragment 
	implements View.OnClickListener, MarketInfoScreen {
    /**
     * Replaced on every onCreateView and stopped in onDestroy. receivedPacket writes straight into
     * it, so it must exist before any registration.
     */
    private PacketThread packetThread = null;
    private BrokerQuoteAdapter mAdapter = null;
    private DialogBroker mDialog;
    /**
     * Reused when an indices packet carries no parsable _p. processIndicesPacket overwrites it only
     * when _p parses to a nonzero value.
     */
    private double compositePrev = 0;
    /**
     * Whole numbers with grouping, so 1234567.6 becomes "1,234,568". Used for broker values and
     * frequency.
     */
    private DecimalFormat dfValue = new DecimalFormat("###,###,###,##0");
    /**
     * Two decimals with grouping, so 7070 becomes "7,070.00". Used for index prices, changes and
     * percentages.
     */
    private DecimalFormat dfPersen = new DecimalFormat("###,###,###,##0.00");
    /**
     * Written by setConnected and read by doShowTimer to colour the time label green or red. It
     * starts as true.
     */
    private boolean connected = true;
    /**
     * Formats today's date as zero-padded day/month/year for the broker summary request.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    
    
    
    /**
     * These are set by ButterKnife.bind in onCreateView and are null before that call.
     */
    ListView  mListView;
    TextView txtStockName;
    TextView txtBuy;
    TextView txtSell;
    TextView txtNett;
    TextView txtTotal;
    LinearLayout btnSearch;
    
    
    public FragmentBrokerActivity(){
    	super();
    }
    
	
    @Override
   	public void onCreate(Bundle savedInstanceState) {
   		super.onCreate(savedInstanceState);
   		// The adapter is created once per fragment instance, so it outlives view recreation and is
   		// reattached in onCreateView.
   		mAdapter = new BrokerQuoteAdapter(getActivity());
   		
    }
    
    
    @Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_broker_activity,
				container, false);
		// Fills the view fields used below, so it must run before any listener is attached.
		ButterKnife.bind(this, rootView);
		
		
		
		// The header labels double as sort buttons, and onClick maps each id to an adapter sort.
		txtBuy.setOnClickListener(this);
		txtSell.setOnClickListener(this);
		txtNett.setOnClickListener(this);
		txtTotal.setOnClickListener(this);
		
			
		
		
		
		btnSearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A new dialog is built only when none is showing, so repeated taps do not
					// stack dialogs.
					if(mDialog == null || !mDialog.isShowing()){
						mDialog = new DialogBroker(getActivity());
						mDialog.setCanceledOnTouchOutside(false);
						mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						mDialog.show();
						mDialog.setOnReceivedDialogResponse(new OnReceivedDialogResponse() {
							
							@Override
							public void onSelectedItem(Object object) {
								// The dialog hands back a Broker, and the label shows its code and
								// name joined with " - ".
								Broker mBroker = (Broker) object;
								String name = mBroker.getCode()+" - "+mBroker.getName();
								txtStockName.setText(name);
								doChangeBroker(mBroker.getCode());
							}
							
							@Override
							public void onCancelDialog() {
								
							}
						});
					}
				}
			}
		);
		
		mListView.setAdapter(mAdapter);
		
		// The list starts empty, and rows arrive only after a broker is chosen.
		mAdapter.addObjects(getData());
		
		
		// The worker must be running before initializeConnection registers, because receivedPacket
		// forwards packets directly into packetThread.
		initializePacketThread();
		initializeConnection();
		
		((ActMain)getActivity()).setTime("BROKER ACTIVITY");
		
		return rootView;
	}
    /**
     * Initial (empty) data for the broker quote list.
     */
    private List<BrokerQuote> getData(){
    	List<BrokerQuote> listData = new ArrayList<BrokerQuote>();
    	return listData;
    }
    
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.txt_buy:
				mAdapter.sortBuy();
				break;
			case R.id.txt_sell:
				mAdapter.sortSell();
				break;
			case R.id.txt_nett:
				mAdapter.sortNett();
				break;
			case R.id.txt_total:
				mAdapter.sortTotal();
				break;
		}
		
	}
	/**
	 * Today's date is used for both ends of the range, so the request covers a single day. The
	 * progress dialog stays up until processBrokerActivityPacket closes it.
	 */
	private void doChangeBroker(String brokerCode){
		try {
			showProgressDialog();
			String date = sdf.format(Calendar.getInstance().getTime());
			MarketInfoThread.getMarketInfoThread().registerBrokerActivitySummary(brokerCode, date, date, FragmentBrokerActivity.this);
		} catch (Exception e) {
		}
	}
	/**
	 * Subscribes to COMPOSITE index updates and registers this fragment as the market info screen.
	 * onDestroy undoes both steps in reverse order.
	 */
	private void initializeConnection(){
		try {
			MarketInfoThread.getMarketInfoThread().registerIndices("COMPOSITE", FragmentBrokerActivity.this);
			MarketInfoThread.getMarketInfoThread().registerMarketInfoScreen(FragmentBrokerActivity.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Any earlier worker is closed first, so recreating the view does not leave an old thread
	 * waiting on its queue. The header username set here stays only until the first indices packet
	 * overwrites it.
	 */
	private void initializePacketThread(){
		try {
			if(packetThread != null){
				packetThread.closeThread();
			}
			packetThread = new PacketThread();
			packetThread.start();
			
			((ActMain)getActivity()).setUsername(MarketInfoThread.getMarketInfoThread().getUsername().toUpperCase());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Unregisters before closing the worker so that no new packets are queued to a stopping
	 * thread. Exceptions are caught here, so an error during cleanup does not skip
	 * super.onDestroy.
	 */
	@Override
	public void onDestroy() {
		try {
			MarketInfoThread.getMarketInfoThread().unregisterMarketInfoScreen();
			MarketInfoThread.getMarketInfoThread().unregisterIndices("COMPOSITE", FragmentBrokerActivity.this);
			packetThread.closeThread();
		} catch (Exception e) {
			
		}
		super.onDestroy();
	}
	/**
	 * Shown after every broker load, and any exception is ignored.
	 */
	private void showInfo(){
		try{Toast.makeText(getActivity(), "Click on Header for Sort Data", Toast.LENGTH_LONG).show();}catch(Exception e){}
	}
	/**
	 * The reference is nulled after dismissing, so a second call does nothing.
	 */
	@Override
	public void closeProgressDialog(){
		if(mProgressDialog != null && mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
	/**
	 * The dialog is indeterminate and cannot be cancelled, so the user waits until
	 * closeProgressDialog runs.
	 */
	@Override
	public void showProgressDialog(){
		mProgressDialog = ProgressDialog.show(getActivity(), "", "Please Wait.", true, false);
	}
	
	
	
	
	/**
	 * Only enqueues the packet; all parsing happens on PacketThread, off the thread that delivers
	 * packets.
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
	 * Dispatches on the tag prefix and ignores packets of any other type. Exceptions are swallowed
	 * so that one bad packet does not end the worker loop.
	 */
	public void processPacket(final String packet) {
		try {
			if(packet.startsWith("<in ")){
				processIndicesPacket(packet);
			}else if(packet.startsWith("<bas ")){
				processBrokerActivityPacket(packet);
			}
		} catch (Exception e) {
			
		}
	}
    public void processBrokerActivityPacket(final String packet){
      	// The summary registration is one-shot: it is removed on the first response, so each new
      	// broker choice must register again through doChangeBroker.
      	MarketInfoThread.getMarketInfoThread().unregisterBrokerActivitySummary(FragmentBrokerActivity.this);
      	mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// Rows are rebuilt from scratch on every response.
				mAdapter.clearObjects();
				String data = PacketUtil.getValue(packet, " _data=");
                // _data holds records separated by '|'. Each record is split on '#', with the code
                // at index 0, buy at index 3 and sell at index 6.
                String[] strData = data.split("\\|");
                int idx = 0;
                for (int i = 0; i < strData.length; i++) {
                    // Records shorter than three characters, such as empty pieces between
                    // consecutive separators, are skipped.
                    if (strData[i].length() < 3) {
                        continue;
                    }
                    String[] value = strData[i].split("#");
                  
                    BrokerQuote mBrokerQuote = new BrokerQuote();
                    mBrokerQuote.setCode(value[0]);
                    double buy = Double.parseDouble(value[3]);
                    double sell = Double.parseDouble(value[6]);
                    // Example: buy 1500 and sell 500 give nett 1000 and total 2000, shown as
                    // "1,000" and "2,000".
                    double nett = buy - sell;
                    double total = buy + sell;
                    
                    mBrokerQuote.setBval(dfValue.format(buy));
                    mBrokerQuote.setSval(dfValue.format(sell));
                    mBrokerQuote.setNval(dfValue.format(nett));
                    mBrokerQuote.setTval(dfValue.format(total));
                    mBrokerQuote.setBuy(buy);
                    mBrokerQuote.setSell(sell);
                    
                    mBrokerQuote.setColor(Information.getInformation().getSectorColor(getResources(), value[0]));
                    mBrokerQuote.setBuyColor( getResources().getColor(R.color.volume));
                    mBrokerQuote.setSellColor( getResources().getColor(R.color.volume));
                    mBrokerQuote.setTotalColor( getResources().getColor(R.color.volume));
                    // The nett colour comes from comparing buy against sell with the same helper
                    // that is used for prices.
                    mBrokerQuote.setNettColor( Information.getInformation().getPriceColor(getResources(), buy, sell));
                    
                    // idx counts only the records that were kept, so the zebra striping still
                    // alternates when records are skipped.
                    if (idx % 2 == 0) {
                    	mBrokerQuote.setBackgroundColor(getResources().getColor(R.color.defaultZebraBackground));
                    } else {
                    	mBrokerQuote.setBackgroundColor(getResources().getColor(R.color.defaultZebraSecondBackground));
                    }
                    mAdapter.addObject(idx, mBrokerQuote);
                    idx++;
                }
                mAdapter.notifyDataSetChanged();
				closeProgressDialog();
				showInfo();
			}
		});
    }
	
	/**
	 * Reads the previous close _p and the last price _l, then writes "IDX: last change (percent%)"
	 * into the header username slot, coloured by direction.
	 */
	public void processIndicesPacket(final String packet){
		try {
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					double prev = 0;
					try {
						prev = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
						if(prev != 0){
							compositePrev = prev;
						}
					}catch(Exception e){}
					// A missing, unparsable or zero _p falls back to the stored value.
					if(prev == 0){
						prev = compositePrev;
					}
					try {
						double last = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
						// A zero last price is treated as unchanged, which gives a change of 0 and
						// yellow text.
						if(last == 0){
							last = prev;
						}
						double chg = last - prev;
						// Example: prev 7000 and last 7070 give chg 70 and 1.00 percent, shown as
						// "IDX: 7,070.00  70.00  (1.00%)" in green.
						double persen = (chg * 100)/prev;
						((ActMain)getActivity()).setUsername("IDX: "+dfPersen.format(last)+"  "+dfPersen.format(chg)+ "  (" +dfPersen.format(persen)+ "%)");
						if(last > prev){
							((ActMain)getActivity()).setUsernameTextColor(getResources().getColor(R.color.green));
						}else if(last < prev){
							((ActMain)getActivity()).setUsernameTextColor(getResources().getColor(R.color.red));
						}else{
							((ActMain)getActivity()).setUsernameTextColor(getResources().getColor(R.color.yellow));
						}
						
					}catch(Exception e){}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();	
		}
	}
	
	
	
	
	/**
	 * Fills the separate IHSG header fields instead of the username slot. Each value is parsed in
	 * its own try block, so a missing field leaves only that field unchanged.
	 */
	public void zzzprocessIndicesPacket(final String packet){
		try {
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					double prev = 0;
					try {
						prev = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
						if (prev != 0) compositePrev = prev;
						((ActMain)getActivity()).setIhsgPrev(dfPersen.format(prev), getResources().getColor(R.color.yellow));
					}catch(Exception e){}
					if(prev == 0){
						prev = compositePrev;
					}
					try {
						double last = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
						if(last == 0){
							last = prev;
						}
						double chg = last - prev;
						double persen = (chg * 100)/prev;
						
						// Last, change and percent all share one colour, chosen by comparing last
						// with prev.
						int color = Information.getInformation().getPriceColor(getResources(), last, prev);
						((ActMain)getActivity()).setIhsgLast(dfPersen.format(last), color);
						((ActMain)getActivity()).setIhsgChg(dfPersen.format(chg), color);
						((ActMain)getActivity()).setIhsgChgPersen(dfPersen.format(persen)+"%", color);
						if(last > prev){
							((ActMain)getActivity()).setIhsgImgDirection(R.drawable.ic_up);
						}else if(last < prev){
							((ActMain)getActivity()).setIhsgImgDirection(R.drawable.ic_down);
						}else{
							((ActMain)getActivity()).setIhsgImgDirection(R.drawable.ic_unchg);

						}
					}catch(Exception e){}
					
					
					try {
						String total = PacketUtil.getValue(packet, " _to=");
						
						// _to is split on '|': index 0 is the frequency and index 2 the value,
						// which is shown in billions, so 1500000000000 becomes "1,500.00 B".
						String[] arrTotal = total.split("\\|");
						double freq = Double.parseDouble(arrTotal[0]);
						
						((ActMain)getActivity()).setIhsgFreq(dfValue.format(freq), getResources().getColor(R.color.blue));
						double value = Double.parseDouble(arrTotal[2]);
						((ActMain)getActivity()).setIhsgValue(dfPersen.format(value/1000000000)+" B", getResources().getColor(R.color.blue));
						
					}catch(Exception e){}
						
					
					
					try {
						// Open, high and low are each coloured by comparing them against prev.
						double open = Double.parseDouble(PacketUtil.getValue(packet, " _o="));
						((ActMain)getActivity()).setIhsgOpen(dfPersen.format(open), Information.getInformation().getPriceColor(getResources(), open, prev));
					}catch(Exception e){}
					try {
						double high = Double.parseDouble(PacketUtil.getValue(packet, " _hi="));
						((ActMain)getActivity()).setIhsgHigh(dfPersen.format(high), Information.getInformation().getPriceColor(getResources(), high, prev));
					}catch(Exception e){}
					try {
						double low = Double.parseDouble(PacketUtil.getValue(packet, " _lo="));
						((ActMain)getActivity()).setIhsgLow(dfPersen.format(low), Information.getInformation().getPriceColor(getResources(), low, prev));
					}catch(Exception e){}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();	
		}
	}
	/**
	 * A single-consumer queue. sendRequest appends a packet under the object lock and wakes run,
	 * which removes packets in arrival order. Each packet is processed outside the lock, so
	 * producers are not blocked while it is parsed.
	 */
	class PacketThread extends Thread {

        private Vector<String> requestQueue = new Vector<String>();
        /**
         * Declared volatile so that the check at the top of the loop sees the write made by
         * closeThread.
         */
        private volatile boolean aborting = false;

        public PacketThread() {
        }

        public synchronized void sendRequest(String request) {
            requestQueue.addElement(request);
            notify();
        }

        /**
         * notify wakes a waiting run so that it sees aborting and returns. Packets still in the
         * queue are dropped once the loop exits.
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
                    while (requestQueue.size() == 0) {
                        try {
                            // An interrupt or a spurious wakeup only loops back to check aborting
                            // and the queue again.
                            wait();
                        } catch (InterruptedException ignored) {
                        }
                        if (aborting){
							return;
						}
					}
                    request = requestQueue.elementAt(0);
                    requestQueue.removeElementAt(0);
                }
                try {
                	// Exceptions from processing are swallowed so the worker keeps running.
                	processPacket(request);
				} catch (Exception e) {
				}
            }
        }

    }

	@Override
	public void forceLogout() {
		showForceLogout();
	}
	@Override
	public void setConnected(boolean connected) {
		this.connected = connected;
	}
	
	
	/**
	 * The update is posted through mHandler. The getActivity check skips it if the fragment has
	 * been detached by the time it runs.
	 */
	@Override
	public void doShowTimer(final String time) {
		try {
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					if (getActivity() == null) return;
					((ActMain)getActivity()).setTime("IDX Time: "+time);
					if(connected){
						((ActMain)getActivity()).setTimeTextColor(getResources().getColor(R.color.green));
					}else{
						((ActMain)getActivity()).setTimeTextColor(getResources().getColor(R.color.red));
					}
				}
			});
		} catch (Exception e) {
		}
	}


	
	

	

	@Override
	public void gotDisconnected() {
		
	}
	
	
}
