/*
 * Shows a stock scanner screen that asks the market server for stocks breaking a high or low over
 * a chosen term, and lists the results in a sortable table. It also shows the composite index and
 * the server clock in the host activity. Packets arrive through receivedPacket from
 * MarketInfoThread and are queued to the PacketThread worker; processPacket then routes each one
 * by its tag prefix to a parser that posts its UI changes through mHandler. A scan starts from the
 * refresh button via doScanner, and each scanner reply unregisters the scan, so one tap yields one
 * result set. Which columns show is held in the adapter's flags, which the settings dialog
 * rewrites and initTitle mirrors onto the header views.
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

public class FragmentBreakHighLow extends BaseFragment implements View.OnClickListener, MarketInfoScreen {

	/**
	 * Created once in onCreate, so its column flags and rows outlive a rebuilt view; it backs the
	 * list and also decides which headers initTitle shows.
	 */
	private PersonalQuoteAdapter mAdapter;
	/**
	 * The settings dialog starts from this list, so its isSelected values become the dialog's
	 * initial state; getData1 sets the defaults when the view is built.
	 */
	private List<Option> selectedItems = new ArrayList<>();

	/**
	 * Created in initializePacketThread before the market registrations, because receivedPacket
	 * enqueues straight onto it.
	 */
	private PacketThread packetThread = null;
	/**
	 * Last non-zero previous close of the composite index, used when a later index packet has a
	 * zero or unreadable "_p" field.
	 */
	private double compositePrev = 0;
	private DialogPersonalQuoteDetail mDialogDetail;
	
	/**
	 * Whole numbers with grouping, e.g. 1234567.8 formats as "1,234,568" with the default English
	 * symbols.
	 */
	private DecimalFormat dfValue = new DecimalFormat("###,###,###,##0");
	/**
	 * Two decimals with grouping, e.g. 1234.5 formats as "1,234.50"; used for index prices,
	 * changes and percents.
	 */
	private DecimalFormat dfPersen = new DecimalFormat("###,###,###,##0.00");
	private DialogOption mDialog;
	
	/**
	 * Set by setConnected from the market thread and read by doShowTimer to colour the clock green
	 * or red.
	 */
	private boolean connected = true;
	
	@BindView(R.id.txt_code) TextView txtCode;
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
	@BindView(R.id.btn_setting) ImageView btnSetting;
	@BindView(R.id.btn_refresh) ImageView btnRefresh;
	@BindView(R.id.listView) ListView mListView;
	@BindView(R.id.spin_price) Spinner spinPrice;
	@BindView(R.id.spin_term) Spinner spinTerm;
	@BindView(R.id.spin_break) Spinner spinBreak;
	
	private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter = new PersonalQuoteAdapter(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_break_high_low, container, false);
		// Binding must happen before any bound view is used below; until then every @BindView
		// field is null.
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
		
		// Header taps sort through the adapter, so each header view maps to one adapter sort
		// method in onClick.
		mListView.setAdapter(mAdapter);

		// The adapter flags set next mirror the four options that getData1 marks true, so the
		// first screen matches what the settings dialog will show as ticked.
		selectedItems = getData1();
		mAdapter.setLast(true);
		mAdapter.setChg(true);
		mAdapter.setPercentchg(true);
		mAdapter.setVol(true);

		// The worker thread is started before the registrations so that packets delivered right
		// after registering already have a thread to queue on; otherwise receivedPacket would hit
		// a null packetThread and drop the packet.
		initializePacketThread();
		initializeConnection();
		
		mAdapter.addObjects(getData());	
		// Must run after the flags are set so the headers match the visible adapter columns.
		initTitle();

		((ActMain)getActivity()).setTime("BREAK HIGH OR LOW");
		
		return view;
	}

	private void initializeConnection() {
		try {
			// The composite index feed drives the index line shown in the activity through
			// processIndicesPacket.
			MarketInfoThread.getMarketInfoThread().registerIndices("COMPOSITE", this);
			// Registering as the market screen routes packets, the clock, connection state and
			// forced logout to this fragment's MarketInfoScreen methods.
			MarketInfoThread.getMarketInfoThread().registerMarketInfoScreen(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void initializePacketThread() {
		try {
			packetThread = new PacketThread();
			packetThread.start();
			((ActMain)getActivity()).setUsername(MarketInfoThread.getMarketInfoThread().getUsername().toUpperCase());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private List<PersonalQuote> getData() {
		// Starts the list empty; rows are filled only by scanner replies.
		List<PersonalQuote> saveds = new ArrayList<PersonalQuote>();
		return saveds;
	}
	
	private void showSettingDialog() {
		// Stops a second dialog from opening while one is already on screen; a dismissed dialog is
		// replaced by a fresh one built from the current selectedItems.
		if (mDialog == null || !mDialog.isShowing()) {
			mDialog = new DialogOption(getActivity(), selectedItems);
			mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// Not cancelable, so the dialog closes only through its own controls, which report
			// back via the listener.
			mDialog.setCancelable(false);
			mDialog.show();
			mDialog.setOptionListener(new OptionListener() {
				
				@Override
				public void onSelectedItem(List<Option> selects) {
					// Only options with isSelected set turn a flag on here; names must match the
					// strings in getData1 exactly, or that column is never enabled.
					selectedItems = selects;
					mAdapter.clearAll();
					
					for (int i=0 ; i<selectedItems.size() ; i++) {
						Option option = selectedItems.get(i);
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
					// Re-syncs the header visibility to the new flags before the list redraws with
					// the same set of columns.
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
		// Each header follows its adapter flag; GONE rather than INVISIBLE so hidden columns take
		// no space and the remaining headers line up with the rows.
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
		List<Option> options = new ArrayList<Option>();
		// The order here is the order shown in the dialog; the second argument is the default
		// ticked state.
		options.add(new Option("Last Price", true));
		options.add(new Option("Price Change", true));
		options.add(new Option("Percent Change", true));
		options.add(new Option("Previous Price", false));
		options.add(new Option("Open", false));
		options.add(new Option("High", false));
		options.add(new Option("Low", false));
		options.add(new Option("Volume", true));
		options.add(new Option("Value", false));
		options.add(new Option("Frequence", false));
		return options;
	}
	
	@Override
	public void onClick(View v) {
		// The refresh and settings buttons act on the screen; every header tap sorts the current
		// rows by that column through the adapter.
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
		default:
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
            // The progress dialog stays up until a scanner reply is parsed or registering fails in
            // the catch below.
            showProgressDialog();
    		// Position 0 of the break spinner means break high; any other position means break
    		// low.
    		boolean breakHigh = (spinBreak.getSelectedItemPosition()==0);
    		String t = (String)spinTerm.getSelectedItem();
    		// The term spinner holds numeric strings; a non-number throws, and the catch closes
    		// the progress dialog.
    		int term = Integer.parseInt(t);
    		
    		// price type sent to the server: 1 open, 2 high, 3 low, 4 otherwise
    		String p = (String)spinPrice.getSelectedItem();
    		int price = 4;
    		// For example, choosing "High" sends 2, and a spinner text other than the three names
    		// sends 4.
    		if ("Open".equals(p)) price = 1;
    		else if ("High".equals(p)) price = 2;
    		else if ("Low".equals(p)) price = 3;
    		// Registers the scan with the market thread; the reply comes back as a "<bhlsc "
    		// packet through receivedPacket.
    		MarketInfoThread.getMarketInfoThread().registerBreakingHighLowPriceScanner(this, breakHigh, term, price);
        } catch (Exception ex) {
        	// Without this dismissal, a failed start would leave the non-cancelable progress
        	// dialog on screen.
        	closeProgressDialog();
        }
    }
	
	@Override
	public void onDestroy() {
		
		// Unregisters both feeds and stops the worker; any exception is swallowed so that
		// super.onDestroy still runs.
		try {
			MarketInfoThread.getMarketInfoThread().unregisterIndices("COMPOSITE", this);
			MarketInfoThread.getMarketInfoThread().unregisterMarketInfoScreen();
			packetThread.closeThread();
		} catch (Exception ex) {
		}
		super.onDestroy();
	}

	@Override public void closeProgressDialog() {
		// Clearing the field makes repeated calls harmless, since the scanner path and the failure
		// path can both call this.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
	
	@Override public void showProgressDialog() {
		// Indeterminate and not cancelable, so the user waits for the reply or the failure path.
		mProgressDialog = ProgressDialog.show(getActivity(), "", "Please Wait.", true, false);
	}
	
	@Override
	public void receivedPacket(String packet) {
		try {
			// Runs on the caller's thread; it only queues the packet, and parsing happens on
			// PacketThread.
			packetThread.sendRequest(packet);
		} catch (Exception ex) {
			ex.printStackTrace();
		} 
	}
	
	public void processPacket(final String packet) {
		try {
			// Tags are matched by prefix: "<in " carries index data and "<bhlsc " carries scanner
			// results; any other packet is ignored.
			if (packet.startsWith("<in ")) {
				processIndicesPacket(packet);
			} else if (packet.startsWith("<bhlsc ")) {
				processScannerPacket(packet);
			}
		} catch (Exception ex) {
			
		}
	}
	
	public void processScannerPacket(final String packet) {
		try {
			// Each reply ends the scan, so new results arrive only when doScanner registers again.
			MarketInfoThread.getMarketInfoThread().unregisterBreakingHighLowPriceScanner(this);
			mHandler.post(new Runnable() {
				public void run() {
					// The "_data" value holds rows split by '|', each with nine '#' fields: code,
					// prev, open, high, low, last, freq, vol and val.
					String data = PacketUtil.getValue(packet, " _data=");
					String[] rows = data.split("\\|");
					mAdapter.clearObjects();
					// k counts only the rows kept, so rows are added at consecutive positions in
					// reply order.
					int k = 0;
					for (int i=0 ; i<rows.length ; i++) {
						String row = rows[i];
						// Rows shorter than three characters, such as an empty piece after a
						// trailing '|', are skipped.
						if (row.length() >= 3) {
							String[] cols = row.split("#");
							String code = cols[0];
							double prev = Double.parseDouble(cols[1]);
							double open = Double.parseDouble(cols[2]);
							double high = Double.parseDouble(cols[3]);
							double low = Double.parseDouble(cols[4]);
							double last = Double.parseDouble(cols[5]);
							double freq = Double.parseDouble(cols[6]);
							double vol = Double.parseDouble(cols[7]);
							double val = Double.parseDouble(cols[8]);
							
							final PersonalQuote ds = new PersonalQuote();
							ds.setCode(code);
							ds.setLast(last);
							ds.setPrev(prev);
							ds.setOpen(open);
							ds.setHigh(high);
							ds.setLow(low);
							ds.setFreq(freq);
							ds.setVolume(vol);
							ds.setValue(val);
							ds.setSelected(true);
							// Last, open, high and low are each coloured by comparison with the
							// previous close, and the code is coloured by its sector.
							int priceColor = Information.getInformation().getPriceColor(getResources(), last, prev);
							ds.setColor(priceColor);
							int sectorColor = Information.getInformation().getSectorColor(getResources(), code);
							ds.setStockColor(sectorColor);
							int openColor = Information.getInformation().getPriceColor(getResources(), open, prev);
							ds.setOpenColor(openColor);
							int highColor = Information.getInformation().getPriceColor(getResources(), high, prev);
							ds.setHighColor(highColor);
							int lowColor = Information.getInformation().getPriceColor(getResources(), low, prev);
							ds.setLowColor(lowColor);		
							ds.setVolumeColor(getResources().getColor(R.color.volume));
							mAdapter.addObject(k, ds);	
							k++;
						}
					}
					mAdapter.notifyDataSetChanged();
					// Dismissed only after the new rows are in place, then the toast hints that
					// headers sort.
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
					double prev = 0;
					try {
						// A missing or bad "_p" field leaves prev at 0, which the next line
						// replaces with the cached compositePrev.
						prev = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
						if (prev != 0) compositePrev = prev;
					} catch (Exception ex) {}					
					if (prev == 0) prev = compositePrev;
					
					try {
						double last = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
						// A zero last price is shown as unchanged, e.g. prev 7000 with last 0
						// gives chg 0 and the yellow colour.
						if (last == 0) last = prev;						
						double chg = last - prev;
						// For example, prev 7000 and last 7070 give chg 70 and pchg 1.00,
						// displayed as "IDX: 7,070.00  70.00  (1.00%)" in green.
						double pchg = chg*100/prev;
						
						((ActMain)getActivity()).setUsername("IDX: " + dfPersen.format(last) + "  " + dfPersen.format(chg) + "  (" + dfPersen.format(pchg) + "%)");
						
						if (last>prev) {
							((ActMain)getActivity()).setUsernameTextColor(getResources().getColor(R.color.green));
						} else if (last<prev) {
							((ActMain)getActivity()).setUsernameTextColor(getResources().getColor(R.color.red));
						} else {
							((ActMain)getActivity()).setUsernameTextColor(getResources().getColor(R.color.yellow));
						}
						
					} catch (Exception ex) {}					
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void zzzprocessIndicesPacket(final String packet) {
		try {		
			mHandler.post(new Runnable() {
				public void run() {
					double prev = 0;
					try {
						prev = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
						// Caches the previous close as in processIndicesPacket, but also shows it
						// in the activity's index panel.
						if (prev != 0) compositePrev = prev;
						((ActMain)getActivity()).setIhsgPrev(dfPersen.format(prev), getResources().getColor(R.color.yellow));
					} catch (Exception ex) {}					
					if (prev == 0) prev = compositePrev;
					
					try {
						double last = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
						if (last == 0) last = prev;						
						double chg = last - prev;
						double pchg = chg*100/prev;
						
						// One colour, from last versus prev, is shared by the last, change and
						// percent fields.
						int color = Information.getInformation().getPriceColor(getResources(), last, prev);
						((ActMain)getActivity()).setIhsgLast(dfPersen.format(last), color);
						((ActMain)getActivity()).setIhsgChg(dfPersen.format(chg), color);
						((ActMain)getActivity()).setIhsgChgPersen(dfPersen.format(pchg) + "%", color);
						
						if (last>prev) {
							((ActMain)getActivity()).setIhsgImgDirection(R.drawable.ic_up);
						} else if (last<prev) {
							((ActMain)getActivity()).setIhsgImgDirection(R.drawable.ic_down);
						} else {
							((ActMain)getActivity()).setIhsgImgDirection(R.drawable.ic_unchg);
						}
						
					} catch (Exception ex) {}					
					
					// Each field sits in its own try so that a missing or bad field does not stop
					// the others from showing.
					try {
						String tfo = PacketUtil.getValue(packet, " _to=");
						// "_to" is split on '|', with frequency at index 0 and value at index 2.
						String[] list = tfo.split("\\|");
						
						double freq = Double.parseDouble(list[0]);
						((ActMain)getActivity()).setIhsgFreq(dfValue.format(freq), getResources().getColor(R.color.blue));
						

						double val = Double.parseDouble(list[2]);
						// Shown in billions, e.g. 5250000000 becomes "5.25 B".
						val = val/1000000000;
						((ActMain)getActivity()).setIhsgValue(dfPersen.format(val) + " B", getResources().getColor(R.color.blue));
						
					} catch (Exception ex) {}
					
					try {
						// Open, high and low are coloured against prev, which may be the cached
						// compositePrev.
						double open = Double.parseDouble(PacketUtil.getValue(packet, " _o="));
						((ActMain)getActivity()).setIhsgOpen(dfPersen.format(open), Information.getInformation().getPriceColor(getResources(), open, prev));
					} catch (Exception ex) {}
					
					try {
						double high = Double.parseDouble(PacketUtil.getValue(packet, " _hi="));
						((ActMain)getActivity()).setIhsgHigh(dfPersen.format(high), Information.getInformation().getPriceColor(getResources(), high, prev));
					} catch (Exception ex) {}
					try {
						double low = Double.parseDouble(PacketUtil.getValue(packet, " _lo="));
						((ActMain)getActivity()).setIhsgLow(dfPersen.format(low), Information.getInformation().getPriceColor(getResources(), low, prev));
					} catch (Exception ex) {}
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public void setConnected(boolean connected) {
		this.connected = connected;
	}
	
	@Override
	public void gotDisconnected() {
	}
	
	@Override
	public void forceLogout() {
		showForceLogout();
	}
	
	@Override
	public void doShowTimer(String time) {
		try {
			final String fTime = time;
			mHandler.post(new Runnable() {
				public void run() {
					// The post may run after the fragment has left its activity, so it returns
					// before casting or reading resources.
					if (getActivity() == null) return;
					((ActMain)getActivity()).setTime("IDX Time: " + fTime);
					
					// Uses the latest state from setConnected, so the clock turns red while the
					// market link is down.
					if (connected) {
						((ActMain)getActivity()).setTimeTextColor(getResources().getColor(R.color.green));
					} else {
						((ActMain)getActivity()).setTimeTextColor(getResources().getColor(R.color.red));
					}
				}		
			});
		} catch (Exception ex) {}
	}
	
	/**
	 * A single-consumer queue: receivedPacket adds at the tail, and run takes packets from the
	 * head one at a time, so packets are handled in arrival order.
	 */
	class PacketThread extends Thread {
		private Vector<String> requestQueue = new Vector<String>();
		/**
		 * Volatile so that run's loop sees closeThread's write even outside the lock.
		 */
		private volatile boolean aborting = false;;

		public PacketThread() {
		}

		/**
		 * Synchronized because notify needs the monitor; the wake lets a waiting run loop pick up
		 * the new packet.
		 */
		public synchronized void sendRequest(String request) {
			requestQueue.addElement(request);
			notify();
		}
		
		/**
		 * Sets the flag and wakes the worker, which then exits; packets still in the queue are not
		 * processed.
		 */
		public synchronized void closeThread() {
			try {
				aborting = true;
				notify(); 
			} catch (Exception ex) {}
		}

		@Override
		public void run() {
			while (!aborting) {
				String request;
				synchronized (this) {
					// Loops on the queue size so that a wake with nothing queued goes back to
					// waiting.
					while (requestQueue.size() == 0) {
						try { 
							wait(); 
						} catch (InterruptedException ex) {
						}
						
						if (aborting)
							break;
					}

					if (aborting)
						break;

					// Removal happens under the lock so sendRequest cannot change the queue
					// between reading and removing.
					request = (String) requestQueue.elementAt(0);
					requestQueue.removeElementAt(0);
				}

				try {
					// Processing runs outside the lock, so new packets can be queued while one is
					// being parsed.
					processPacket(request);
				} catch (Exception ex) {
				}
			}	
		}
	}
}
