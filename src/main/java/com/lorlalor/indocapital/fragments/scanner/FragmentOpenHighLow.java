/*
 * Shows a list of stocks returned by an open-at-high-or-low market scanner, along with a live
 * header for the COMPOSITE index and the market clock. onCreateView starts a PacketThread and then
 * registers this fragment with MarketInfoThread. After that, receivedPacket only queues raw
 * packets, and the worker thread routes them by prefix: "<in " goes to index parsing and "<ohlsc "
 * goes to scanner parsing. Both parsers post their view work through mHandler. The refresh button
 * sends a one-shot scanner request for high or low, taken from the spinner. Header labels sort the
 * adapter, and the settings dialog chooses which columns mAdapter shows. onDestroy unregisters and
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

/**
 * Implementing MarketInfoScreen lets MarketInfoThread call back into receivedPacket, doShowTimer,
 * setConnected and forceLogout.
 */
public class FragmentOpenHighLow extends BaseFragment implements View.OnClickListener, MarketInfoScreen {

	@BindView(R.id.btn_refresh) ImageView btnRefresh;

	@BindView(R.id.btn_setting) ImageView btnSetting;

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

	@BindView(R.id.list_view) ListView mListView;

	@BindView(R.id.spin_high_low) Spinner spinHighLow;

	private PersonalQuoteAdapter mAdapter;

	private DialogOption mDialog;

	private DialogPersonalQuoteDetail mDialogDetail;

	/**
	 * Column choices handed to DialogOption; replaced wholesale by whatever list the dialog
	 * returns.
	 */
	private List<Option> selectedItems = new ArrayList<Option>();

	private PacketThread packetThread = null;
	/**
	 * Last nonzero previous close seen for COMPOSITE, used when a later index packet has a
	 * missing, unparsable or zero _p value.
	 */
	private double compositePrev = 0;
	/**
	 * Whole numbers with thousands grouping, for example 1234567.8 formats as "1,234,568".
	 */
	private DecimalFormat dfValue = new DecimalFormat("###,###,###,##0"); 
	/**
	 * Two decimals with grouping, for example 7070 formats as "7,070.00"; used for index prices,
	 * changes and percents.
	 */
	private DecimalFormat dfPersen = new DecimalFormat("###,###,###,##0.00");  
	/**
	 * Updated by setConnected; doShowTimer reads it to colour the clock green or red.
	 */
	private boolean connected = true;
	private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before any view exists so onCreateView can attach it and set its column flags.
		mAdapter = new PersonalQuoteAdapter(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_open_high_low, container, false);
		ButterKnife.bind(this, view);

		// Every header label shares this listener; onClick tells them apart by view id.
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

		// These four adapter flags match the options that getData1 marks true, so the dialog's
		// initial ticks agree with the visible columns.
		selectedItems = getData1();

		mAdapter.setLast(true);
		mAdapter.setChg(true);
		mAdapter.setPercentchg(true);
		mAdapter.setVol(true);

		// The thread must exist before registration, because receivedPacket calls
		// packetThread.sendRequest as soon as packets start arriving.
		initializePacketThread();       // start packet processing thread
		initializeConnection();         // register index and time
 
		// getData returns an empty list, so the list stays empty until the first scanner reply.
		mAdapter.addObjects(getData());
		initTitle();
		((ActMain)getActivity()).setTime("OPEN AT HIGH OR LOW");
		return view;
	}

	private void initializeConnection() {
		// socket
		try {
			// Subscribes to COMPOSITE index packets and to screen callbacks; any failure is only
			// printed and leaves the screen without live data.
			MarketInfoThread.getMarketInfoThread().registerIndices("COMPOSITE",this);
			MarketInfoThread.getMarketInfoThread().registerMarketInfoScreen(this);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	private void initializePacketThread() {
		// thread
		try{
			// Stops a worker left from an earlier view creation before replacing the reference, so
			// the old thread's run loop can exit.
			if (packetThread != null) packetThread.closeThread();
			packetThread = new PacketThread();
			packetThread.start();
			((ActMain) getActivity()).setUsername(MarketInfoThread.getMarketInfoThread().getUsername().toUpperCase());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private List<PersonalQuote> getData() {
		List<PersonalQuote> list = new ArrayList<PersonalQuote>();

		return list;
	}

	private void showSettingDialog() {

		// A new dialog is built only when none is currently showing, which keeps repeated taps
		// from stacking dialogs.
		if(mDialog == null || !mDialog.isShowing()) {
			mDialog = new DialogOption(getActivity(), selectedItems);
			mDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			mDialog.setCancelable(false);
			mDialog.show();
			mDialog.setOptionListener(new OptionListener() {

				@Override
				public void onSelectedItem(List<Option> items) {
					selectedItems = items;

					// Each selected option switches its column on; the loop itself never switches
					// one off. The names compared below must match getData1's labels exactly,
					// including "Frequence".
					mAdapter.clearAll();

					for(int i = 0; i < items.size(); i++) {
						Option option = items.get(i);

						if(option.getName().equals("Last Price")) {
							if(option.isSelected()) mAdapter.setLast(true);
						}
						
						if(option.getName().equals("Price Change")) {
							if(option.isSelected()) mAdapter.setChg(true);
						}

						if(option.getName().equals("Percent Change")) {
							if(option.isSelected()) mAdapter.setPercentchg(true);
						}

						if(option.getName().equals("Previous Price")) {
							if(option.isSelected()) mAdapter.setPrev(true);
						}

						if(option.getName().equals("Open")) {
							if(option.isSelected()) mAdapter.setOpen(true);
						}

						if(option.getName().equals("High")) {
							if(option.isSelected()) mAdapter.setHigh(true);
						}

						if(option.getName().equals("Low")) {
							if(option.isSelected()) mAdapter.setLow(true);
						}

						if(option.getName().equals("Volume")) {
							if(option.isSelected()) mAdapter.setVol(true);
						}

						if(option.getName().equals("Value")) {
							if(option.isSelected()) mAdapter.setVal(true);
						}

						if(option.getName().equals("Frequence")) {
							if(option.isSelected()) mAdapter.setFreq(true);
						}

					}

					// Header visibility is resynced from the adapter's flags so header labels line
					// up with the row columns.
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
	 * Shows or hides each header label according to the matching adapter flag; called after every
	 * change of columns.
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
	 * Default column options; true marks the columns shown on first display.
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
		// The two buttons refresh or configure; each header label sorts the adapter by its own
		// column.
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

	private void showInfo() {
		try {
			String text = "Click on Header for Sort Data" ; 
			Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Spinner position 0 requests stocks opening at their high, and any other position requests
	 * the low. The progress dialog opened here is dismissed when the "<ohlsc " reply has been
	 * processed.
	 */
	public void doScanner() {
		try {
			showProgressDialog();
			boolean high = spinHighLow.getSelectedItemPosition() == 0;
			MarketInfoThread.getMarketInfoThread().registerOpenAtHighLowScanner(this, high);
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		try{
			// Undoes both registrations made in initializeConnection, then ends the worker thread.
			MarketInfoThread.getMarketInfoThread().unregisterIndices("COMPOSITE", this);
			MarketInfoThread.getMarketInfoThread().unregisterMarketInfoScreen();
			packetThread.closeThread();
		} catch (Exception e) {
			
		} 		
		super.onDestroy();
	}
	
	@Override
	public void closeProgressDialog() {
		// The reference is cleared after dismissal, so a second call does nothing.
		if (mProgressDialog != null && mProgressDialog.isShowing())
		{
			mProgressDialog.dismiss ();
			mProgressDialog = null;
		}
	}

	@Override
	public void showProgressDialog() {
		// Indeterminate and not cancelable, so it stays up until closeProgressDialog runs.
		mProgressDialog = ProgressDialog.show(getActivity(), "", "Please Wait.", true, false);	
	}
	
	@Override
	public void receivedPacket(String packet) {	
		try{
			// Only queues the packet; parsing happens later on PacketThread, so the caller is not
			// held up.
			packetThread.sendRequest(packet);
		}catch (Exception e) {		
			e.printStackTrace ();
		} 
	}
	
	public void processPacket (String packet) {
		
		try {
			// Packets with any other prefix are ignored.
			if (packet.startsWith("<in ")){  //IHSG real-time
				processIndicesPacket(packet);
			}else if (packet.startsWith("<ohlsc ")){    //scanner data
				processScannerPacket(packet);     
			}			
		} catch (Exception e) {
		}
			
	}	
	
	public void processScannerPacket (final String packet) {
		try{
			
			// The scanner is a one-shot request: it is unregistered on the first reply, and each
			// refresh registers it again.
			MarketInfoThread.getMarketInfoThread().unregisterOpenAtHighLowScanner(this);
					
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					
						// Rows are separated by '|' and fields by '#', in the order code, prev,
						// open, high, low, last, freq, volume, value. For example
						// "ABCD#100#100#110#95#105#10#500#52500" becomes a quote with last 105
						// against prev 100.
						String data = PacketUtil.getValue(packet, " _data=");	
						String[] rows = data.split("\\|");
						int urut=0;
						// Old rows are cleared first; urut inserts each quote at the next
						// position, keeping the server's order.
						mAdapter.clearObjects();	
					for (int i=0; i<rows.length; i++){
						// Rows under three characters, such as empty segments between separators,
						// are skipped.
						if (rows[i].length()<3){
							continue;
						}else{
						String[] field = rows[i].split("#");	
						String code = field[0];
						double prev = Double.parseDouble(field[1]);
						double open = Double.parseDouble(field[2]);
						double high = Double.parseDouble(field[3]);
						double low = Double.parseDouble(field[4]);
						double last = Double.parseDouble(field[5]);
						double freq = Double.parseDouble(field[6]);
						double volume = Double.parseDouble(field[7]);
						double value = Double.parseDouble(field[8]);
					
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
						
						// Last, open, high and low are each coloured by comparing them with the
						// previous close.
						quote.setColor(Information.getInformation().getPriceColor(getResources(), last, prev));
						quote.setStockColor(Information.getInformation().getSectorColor(getResources(), code));
						
						quote.setOpenColor(Information.getInformation().getPriceColor(getResources(), open, prev)); 
						quote.setHighColor(Information.getInformation().getPriceColor(getResources(), high, prev));
						quote.setLowColor(Information.getInformation().getPriceColor(getResources(), low, prev));
						quote.setVolumeColor(getResources().getColor(R.color.volume));
						mAdapter.addObject(urut, quote);
						urut++;
					}	
				}
					// Refreshes the list once after all rows are added, then removes the wait
					// dialog and shows the sort hint.
					mAdapter.notifyDataSetChanged();
					closeProgressDialog();
					showInfo();
				}
			});
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	public void processIndicesPacket (final String packet) {
		
		try{
			
			mHandler.post(new Runnable() {
				@Override
				public void run() {

						// Uses _p when it parses to a nonzero value and stores it; otherwise falls
						// back to compositePrev.
						double prev = 0;
						try {
							prev = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
							if (prev != 0) compositePrev = prev;
						} catch (Exception e) {}
						
						if (prev==0) prev = compositePrev;
						
						try {
							double curr = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
							// A zero last price is treated as unchanged from prev, which gives a
							// change of 0 and the yellow colour.
							if (curr==0) curr = prev;
							double chg = curr - prev;

							// Example: prev 7000 and curr 7070 give chg 70 and percent 1.00, shown
							// as "IDX: 7,070.00  70.00  (1.00%)" in green. If prev is still 0,
							// double division yields Infinity or NaN instead of throwing.
							double percent = 100*chg/prev;					
							((ActMain) getActivity()).setUsername("IDX: " + dfPersen.format(curr) + "  " + dfPersen.format(chg) + "  (" + dfPersen.format(percent) + "%)");
							if (curr > prev) {
								((ActMain) getActivity()).setUsernameTextColor(getResources().getColor(R.color.green));
							} else if (curr < prev) {
								((ActMain) getActivity()).setUsernameTextColor(getResources().getColor(R.color.red));
							} else {
								((ActMain) getActivity()).setUsernameTextColor(getResources().getColor(R.color.yellow));
							}
						} catch (Exception e) {}						
					}    
					
				});
			}catch (Exception edd) {
				edd.printStackTrace ();
		} 
		
	}
	
	/**
	 * Uses the same prev and last fallbacks as processIndicesPacket, but fills the activity's
	 * separate index fields: prev, last, change, percent, direction icon, frequency, value, open,
	 * high and low. Each field is parsed in its own try block, so one missing key does not stop
	 * the others.
	 */
	public void zzzprocessIndicesPacket (final String packet) {
		
		try{
			
			mHandler.post(new Runnable() {
				@Override
				public void run() {	
	
						double prev = 0;
						try {
							prev = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
							if (prev != 0) compositePrev = prev;
							((ActMain) getActivity()).
							setIhsgPrev(dfPersen.format(prev) , getResources().getColor(R.color.yellow));
						} catch (Exception e) {}
						
						if (prev==0) prev = compositePrev;
						
						try {
							double last = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
							if (last==0) last = prev;
							double chg = last - prev;
							int color = Information.getInformation().getPriceColor(getResources(), last, prev);
							((ActMain) getActivity()).setIhsgLast(dfPersen.format(last) , color);
							((ActMain) getActivity()).setIhsgChg(dfPersen.format(chg) , color);
							// Example: last 6930 against prev 7000 gives chg -70 and persen -1.00,
							// shown as "-1.00%" with the ic_down icon.
							double persen = 100*chg/prev; 
							((ActMain) getActivity()).setIhsgChgPersen(dfPersen.format(persen) + "%", color);
							if (last > prev) {
								((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_up);							
							} else if (last < prev) {
								((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_down);
							} else {
								((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_unchg);
							}
						} catch (Exception e) {}						
						
						try {
							// _to holds '|'-separated totals; element 0 is shown as frequency and
							// element 2 as value.
							String[] transaction = PacketUtil.getValue(packet, " _to=").split("\\|");
							int color = getResources().getColor(R.color.blue);
							((ActMain) getActivity()).setIhsgFreq(dfValue.format(Double.parseDouble(transaction[0])), color);
							double value = Double.parseDouble(transaction[2]);
							// Converts value to billions, for example 2,500,000,000,000 becomes
							// "2,500.00 B".
							double milyar = value / 1000000000;
							((ActMain) getActivity()).setIhsgValue(dfPersen.format(milyar)+ " B", color);
						} catch (Exception e) {}						
						
						try{
							double open = Double.parseDouble(PacketUtil.getValue(packet, " _o="));
							((ActMain) getActivity()).setIhsgOpen(dfPersen.format(open) ,
									Information.getInformation().getPriceColor(getResources(), open, prev));
						} catch (Exception e) {}
						
						try{
							double high = Double.parseDouble(PacketUtil.getValue(packet, " _hi="));
							((ActMain) getActivity()).setIhsgHigh(dfPersen.format(high) , 
									Information.getInformation().getPriceColor(getResources(), high, prev));
						} catch (Exception e) {}
						
						try{
							double low = Double.parseDouble(PacketUtil.getValue(packet, " _lo="));
							((ActMain) getActivity()).setIhsgLow(dfPersen.format(low) ,
									Information.getInformation().getPriceColor(getResources(), low, prev));
						} catch (Exception e) {}
					}    
					
				});
			}catch (Exception edd) {
				edd.printStackTrace ();
		} 
		
	}

	@Override
	public void setConnected(boolean connected) {
		// Only stored here; doShowTimer uses it on the next tick to pick the clock colour.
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
	public void doShowTimer(final String time) {
		try{
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Skips the update when the fragment is no longer attached to an activity.
					if (getActivity() == null) return;
					((ActMain) getActivity()).setTime("IDX Time: " + time);
					if(connected) {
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
	 * A single-consumer FIFO queue. sendRequest appends and notifies under the thread's monitor.
	 * run waits while the queue is empty, takes the head under the same lock, and processes it
	 * outside the lock so senders are not blocked during parsing.
	 */
	class PacketThread extends Thread
	{
		private Vector<String> requestQueue = new Vector<String>();
		private volatile boolean aborting = false;

		public PacketThread ()
		{
		}

		public synchronized void sendRequest (String data)
		{
			requestQueue.addElement (data);
			notify ();
		}

		/**
		 * Sets aborting and wakes a waiting run loop. Packets still queued at that point are never
		 * processed.
		 */
		public synchronized void closeThread ()
		{
			try{
				aborting = true;
				notify ();
			}catch(Exception e){
				
			}
		}

		@Override
		public void run ()
		{
			String packet;
			while (!aborting)
			{
				synchronized (this)
				{
					// The wait sits inside a loop so an early or spurious wake-up with an empty
					// queue just waits again.
					while (requestQueue.size()==0)
					{
						try
						{
							wait ();
						}
						catch (InterruptedException ex) {}

						// Exits straight from the wait when closeThread was the reason for waking.
						if (aborting)
							return;
					}
					packet = requestQueue.elementAt (0);
					requestQueue.removeElementAt (0);
				}
				
				// Exceptions are swallowed so one malformed packet does not end the worker loop.
				try{
					processPacket (packet);					
				}catch (Exception exc){}
			}
		}
	}
	
}
