/*
 * Runs a golden or death cross stock scanner screen and shows a live composite index line in the
 * host activity. The user picks the cross type and the short and long moving-average periods, and
 * refresh registers a one-shot scan with MarketInfoThread. Packet strings from the socket layer
 * enter through receivedPacket and are queued on a PacketThread worker. The worker's processPacket
 * sends each packet by its prefix to the scanner or index handler, and those handlers post UI work
 * through mHandler. A settings dialog chooses which quote columns the adapter and headers show,
 * and tapping a header sorts the rows.
 */
package com.lorlalor.indocapital.fragments.scanner;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public class FragmentRsi extends BaseFragment implements View.OnClickListener, MarketInfoScreen {
	
	@BindView(R.id.btn_refresh)
	Button btnRefresh;
	
	@BindView(R.id.lv_personal_quote)
	ListView mListView;
	
	@BindView(R.id.btn_setting)
	Button btnSetting;
	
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
	

	@BindView(R.id.spin_golden_death_cross)
	Spinner spinGoldenDeath;
	
	@BindView(R.id.spin_long_ma)
	Spinner spinLongMa;
	
	@BindView(R.id.spin_short_ma)
	Spinner spinShortMa;
	
	/**
	 * Options handed to DialogOption; replaced by the dialog's result, so reopening the dialog
	 * shows the last choice.
	 */
	private List<Option> selectedItems = new ArrayList<Option>();
	private PersonalQuoteAdapter mAdapter;
	private DialogOption mDialog;
	private DialogPersonalQuoteDetail mDialogDetail;
	/**
	 * Single worker that consumes queued packets off the socket thread; replaced each time
	 * initializePacketThread runs.
	 */
	private PacketThread packetThread = null;
	/**
	 * Last nonzero previous close of the composite index, kept as a fallback when a packet's _p is
	 * zero or unparsable.
	 */
	private double compositePrev = 0;
	private DecimalFormat dfValue = new DecimalFormat("###,###,###,##0");
	/**
	 * Two decimals with grouping, e.g. 1234567.891 formats as "1,234,567.89"; dfValue above drops
	 * the decimals.
	 */
	private DecimalFormat dfPersen = new DecimalFormat("###,###,###,##0.00");
	/**
	 * Written by setConnected and read by doShowTimer to color the time green or red.
	 */
	private boolean connected = true;
	private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter is created here, before onCreateView attaches it to the list view.
		mAdapter = new PersonalQuoteAdapter(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_golden_death_cross, container, false);
		// Bound fields stay null until this call, so it must come before any listener or
		// visibility setup below.
		ButterKnife.bind(this, rootView);
		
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
		// These adapter flags match the options getData1 marks selected: Last Price, Price Change,
		// Percent Change and Volume.
		selectedItems = getData1();
		mAdapter.setLast(true);
		mAdapter.setChg(true);
		mAdapter.setPercentchg(true);
		mAdapter.setVol(true);
		// The worker starts before registration, so packets delivered to receivedPacket always
		// have a queue to land in.
		initializePacketThread();
		initializeConnection();
		
		// getData yields an empty list, so the rows stay empty until the first scan result
		// arrives.
		mAdapter.addObjects(getData());
		initTitle();
		
		((ActMain) getActivity()).setTime("GOLDEN OR DEATH CROSS");
		
		return rootView;
	}
	
	private void initializeConnection() {
		try {
        	MarketInfoThread.getMarketInfoThread().registerIndices("COMPOSITE", this);
        	MarketInfoThread.getMarketInfoThread().registerMarketInfoScreen(this);
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}
	
	private void initializePacketThread() {
		try {
    		// Stops any earlier worker so two threads never drain packets into the same adapter.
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
	
	private List<PersonalQuote> getData() {
		
		List<PersonalQuote> list = new ArrayList<PersonalQuote>();
		
		return list;
	}
	
	private void showSettingDialog() {
		// A new dialog is built only when none is showing, which keeps repeated taps from stacking
		// dialogs.
		if (mDialog == null || !mDialog.isShowing()) {
			mDialog = new DialogOption(getActivity(), selectedItems);
			mDialog.getWindow().setBackgroundDrawable(new
				   ColorDrawable(Color.TRANSPARENT));
			mDialog.setCancelable(false);
			mDialog.show();
			mDialog.setOptionListener(new OptionListener() {
				
				@Override
				public void onSelectedItem(List<Option> listOption) {
					selectedItems = listOption;
					// The loop below only ever turns column flags on; any flag not set here keeps
					// whatever state clearAll leaves.
					mAdapter.clearAll();
					for(int i = 0; i< listOption.size(); i++) {
					 Option o = listOption.get(i);
					 // Names are matched by exact string against the labels in getData1, so
					 // renaming a label there silently stops its column toggle.
					 if (o.getName().equals("Last Price")) {
						 if (o.isSelected()) {
							 mAdapter.setLast(true);
						 } 
					 }
					 if (o.getName().equals("Price Change")) {
						 if (o.isSelected()) {
							 mAdapter.setChg(true);
						 } 
					 }
					 if (o.getName().equals("Percent Change")) {
						 if (o.isSelected()) {
							 mAdapter.setPercentchg(true);
						 } 
					 }
					 if (o.getName().equals("Previous Price")) {
						 if (o.isSelected()) {
							 mAdapter.setPrev(true);
						 } 
					 }
					 if (o.getName().equals("Open")) {
						 if (o.isSelected()) {
							 mAdapter.setOpen(true);
						 } 
					 }
					 if (o.getName().equals("High")) {
						 if (o.isSelected()) {
							 mAdapter.setHigh(true);
						 } 
					 }
					 if (o.getName().equals("Low")) {
						 if (o.isSelected()) {
							 mAdapter.setLow(true);
						 } 
					 }
					 if (o.getName().equals("Volume")) {
						 if (o.isSelected()) {
							 mAdapter.setVol(true);
						 } 
					 }
					 if (o.getName().equals("Value")) {
						 if (o.isSelected()) {
							 mAdapter.setVal(true);
						 } 
					 }
					 if (o.getName().equals("Frequence")) {
						 if (o.isSelected()) {
							 mAdapter.setFreq(true);
						 } 
					 }
					}
					// Headers are re-synced before the rows redraw so the header columns line up
					// with the row columns.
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
	 * Shows each header only when its adapter column flag is on; call this after every flag
	 * change.
	 */
	private void initTitle() {
		txtLast.setVisibility(mAdapter.isLast()?View.VISIBLE:View.GONE);
		txtChg.setVisibility(mAdapter.isChg()?View.VISIBLE:View.GONE);
		txtChgPercent.setVisibility(mAdapter.isPercentchg()?View.VISIBLE:View.GONE);
		txtPrev.setVisibility(mAdapter.isPrev()?View.VISIBLE:View.GONE);
		txtOpen.setVisibility(mAdapter.isOpen()?View.VISIBLE:View.GONE);
		txtHigh.setVisibility(mAdapter.isHigh()?View.VISIBLE:View.GONE);
		txtLow.setVisibility(mAdapter.isLow()?View.VISIBLE:View.GONE);
		txtVol.setVisibility(mAdapter.isVol()?View.VISIBLE:View.GONE);
		txtVal.setVisibility(mAdapter.isVal()?View.VISIBLE:View.GONE);
		txtFreq.setVisibility(mAdapter.isFreq()?View.VISIBLE:View.GONE);
		
	}
	
	private List<Option> getData1() {
		List<Option> list = new ArrayList<Option>();
		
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
		// The refresh and setting buttons act on the scan; every other case is a header tap that
		// sorts the adapter rows by that column.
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
	
	private void showInfo() {
		try {
			Toast.makeText(getActivity(), "Click on Header for Sort Data", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Spinner position 0 selects a golden cross and any other position a death cross; the MA
	 * spinners hold numeric strings such as "5" or "20" that are parsed to periods.
	 */
	public void doScanner() {
		try {
			// The progress dialog opened here is closed by processScannerPacket once the result
			// rows are loaded.
			showProgressDialog();
			boolean goldenCross = false;
			if (spinGoldenDeath.getSelectedItemPosition() == 0) {
				goldenCross = true;
			}
			int maShort = Integer.parseInt((String) spinShortMa.getSelectedItem());
			int maLong = Integer.parseInt((String) spinLongMa.getSelectedItem());			
			MarketInfoThread.getMarketInfoThread().registerGoldenDeathCrossScanner(this, goldenCross, maShort, maLong);
		} catch (Exception e) {
		}
	}
	
	@Override
    public void onDestroy() {
    	try {
    		// Unregistering first stops new packets from reaching receivedPacket before the worker
    		// is told to exit.
    		MarketInfoThread.getMarketInfoThread().unregisterIndices("COMPOSITE", this);
    		MarketInfoThread.getMarketInfoThread().unregisterMarketInfoScreen();
    		packetThread.closeThread();
    	} catch (Exception e) {
    		
    	}
	    super.onDestroy();
    }
	
	@Override
	public void closeProgressDialog() {
		// Nulling the field after dismiss keeps a second call from touching a dismissed dialog.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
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
			// Called on the socket side; only queues the packet so the slow parsing runs on the
			// worker.
			packetThread.sendRequest(packet);
		}  catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void processPacket(final String packet) {
		try {
			// "<in " packets carry composite index values and "<gdcsc " packets carry scan
			// results; any other packet is ignored.
			if (packet.startsWith("<in ")){
				processIndicesPacket(packet);
			} else if (packet.startsWith("<gdcsc ")) {
				processScannerPacket(packet);
			}
		} catch (Exception e) {
		}
	}
	
	public void processScannerPacket(final String packet) {
        try {
        	// The scan is one-shot: the fragment unregisters as soon as its result arrives, and
        	// the next refresh registers again.
        	MarketInfoThread.getMarketInfoThread().unregisterGoldenDeathCrossScanner(this);
        	mHandler.post(new Runnable() {
    			public void run() {
    				String data = PacketUtil.getValue(packet, " _data=");
    				// Rows are separated by '|' and fields by '#' in the order code, prev, open,
    				// high, low, last, freq, volume, value. For example
    				// "ABCD#100#101#105#99#103#10#5000#515000" gives prev 100, low 99 and last
    				// 103.
    				String[] splitedData = data.split("\\|");
        			PersonalQuote td;
        			String[] rowElements;
    				String c;
    				double p;
    				double o;
    				double h;
    				double l;
    				double v;
    				double f;
    				double vl;
    				double l1;
    				mAdapter.clearObjects();
    				int j = 0;
        			for (int i =0; i< splitedData.length; i++) {
        				// Fragments shorter than three characters are skipped rather than parsed.
        				if (splitedData[i].length() >= 3) {
        					rowElements = splitedData[i].split("#");
        					c = rowElements[0];
        					p = Double.parseDouble(rowElements[1]);
        					o = Double.parseDouble(rowElements[2]);
        					h = Double.parseDouble(rowElements[3]);
        					l = Double.parseDouble(rowElements[4]);
        					l1 = Double.parseDouble(rowElements[5]);
        					f = Double.parseDouble(rowElements[6]);
        					v = Double.parseDouble(rowElements[7]);
        					vl = Double.parseDouble(rowElements[8]);
        					td = new PersonalQuote();
        					td.setCode(c);
        					td.setLast(l1);
							td.setPrev(p);
							td.setOpen(o);
							td.setHigh(h);
							td.setLow(l);
							td.setFreq(f);
							td.setVolume(v);
							td.setValue(vl);
							td.setSelected(true);
							// Last, open, high and low are each colored by comparing them with the
							// previous close p.
							td.setColor(Information.getInformation().getPriceColor(getResources(), l1, p));
							td.setStockColor(Information.getInformation().getSectorColor(getResources(), c));
							td.setOpenColor(Information.getInformation().getPriceColor(getResources(), o, p));
							td.setHighColor(Information.getInformation().getPriceColor(getResources(), h, p));
							td.setLowColor(Information.getInformation().getPriceColor(getResources(), l, p));
							td.setVolumeColor(getResources().getColor(R.color.volume));
							
							// j counts only accepted rows, so insert positions stay contiguous
							// even when fragments are skipped.
							mAdapter.addObject(j, td);
							j = j + 1;
        				}
        			}
        			
        			mAdapter.notifyDataSetChanged();
        			closeProgressDialog();
        			showInfo();
	        	}
        	});
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}
	
	public void processIndicesPacket(final String packet) {
		try {
			mHandler.post(new Runnable() {
    			public void run() {
    				double prev = 0;
    				try {
    					String p = PacketUtil.getValue(packet, " _p=");
    					prev = Double.parseDouble(p);
    					// Only a nonzero prev updates the fallback, so a packet without _p never
    					// erases a known previous close.
    					if (prev != 0) compositePrev = prev;
    				} catch (Exception e) {
    				}
    				if (prev == 0 ) {
    					prev = compositePrev;
    				}
    				try {
    					String l = PacketUtil.getValue(packet, " _l=");
    					double last = Double.parseDouble(l);
    					// A zero last is treated as unchanged, which makes chg 0 and selects the
    					// yellow color below.
    					if (last == 0) {
    						last = prev;
    					} 
    					
    					double chg = last - prev;
    					// Percent change relative to prev, e.g. prev 6000 and last 6060 give chg
    					// 60 and pchg 1.00.
    					double pchg = (chg * 100) / prev;
        	        	((ActMain)getActivity()).setUsername("IDX: "+dfPersen.format(last) + "  " + dfPersen.format(chg) + "  ("+ dfPersen.format(pchg)+"%)");
        	        	// Green when the index is above its previous close, red when below, yellow
        	        	// when equal.
        	        	if (last > prev) {
        	        		((ActMain)getActivity()).setUsernameTextColor(getResources().getColor(R.color.green));
        	        	} else if (last < prev) {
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
	 * Fills the activity's separate composite fields (prev, last, change, percent, direction icon,
	 * frequency, value, open, high, low) from one index packet. Each field group has its own try,
	 * so one missing tag leaves the others updated.
	 */
	public void zzzprocessIndicesPacket(final String packet) {
		try {
			mHandler.post(new Runnable() {
    			public void run() {
    				double prev = 0;
    				try {
    					String p = PacketUtil.getValue(packet, " _p=");
    					prev = Double.parseDouble(p);
    					if (prev != 0) compositePrev = prev;
    		    		((ActMain)getActivity()).setIhsgPrev(dfPersen.format(prev), getResources().getColor(R.color.yellow));
    				} catch (Exception e) {
    				}
    				if (prev == 0 ) {
    					prev = compositePrev;
    				}
    				try {
    					String l = PacketUtil.getValue(packet, " _l=");
    					double last = Double.parseDouble(l);
    					if (last == 0) {
    						last = prev;
    					}
    					double chg = last - prev;
    					int color = Information.getInformation().getPriceColor(getResources(), last, prev);
    					((ActMain)getActivity()).setIhsgLast(dfPersen.format(last), color);
        				((ActMain)getActivity()).setIhsgChg(dfPersen.format(chg), color);
        				((ActMain)getActivity()).setIhsgChgPersen(dfPersen.format((chg * 100) / prev)+"%", color);
        	        	if (last > prev) {
        	        		((ActMain)getActivity()).setIhsgImgDirection(R.drawable.ic_up);
        	        	} else if (last < prev) {
        	  				((ActMain)getActivity()).setIhsgImgDirection(R.drawable.ic_down);
        	  			} else {
        	  				((ActMain)getActivity()).setIhsgImgDirection(R.drawable.ic_unchg);
        	  			}
    				} catch (Exception e) {
    				}
    				try {
    					String freq = PacketUtil.getValue(packet, " _to=");
    					// The _to field is '|'-separated; element 0 is read as frequency and
    					// element 2 as value.
    					String[] freqs = freq.split("\\|");
    					double f = Double.parseDouble(freqs[0]);
    					double v = Double.parseDouble(freqs[2]);
    					// Value is shown in billions, e.g. 8500000000 becomes "8.50 B".
    					v = v / 1000000000;
    	        		((ActMain)getActivity()).setIhsgFreq(dfValue.format(f), getResources().getColor(R.color.blue));
                		((ActMain)getActivity()).setIhsgValue(dfPersen.format(v)+" B", getResources().getColor(R.color.blue));
                	} catch (Exception e) {
                	}
                	try {
                		String open = PacketUtil.getValue(packet, " _o=");
                		double o = Double.parseDouble(open);
                		((ActMain)getActivity()).setIhsgOpen(dfPersen.format(o), Information.getInformation().getPriceColor(getResources(), o, prev));
                	} catch (Exception e) {
                	}
                	try {
                		String high = PacketUtil.getValue(packet, " _hi=");
                		double h = Double.parseDouble(high);
                		((ActMain)getActivity()).setIhsgHigh(dfPersen.format(h), Information.getInformation().getPriceColor(getResources(), h, prev));
                	} catch (Exception e) {
                	}
                	try {
                		String low = PacketUtil.getValue(packet, " _lo=");
                		double l = Double.parseDouble(low);
                		((ActMain)getActivity()).setIhsgLow(dfPersen.format(l), Information.getInformation().getPriceColor(getResources(), l, prev));
                	} catch (Exception e) {
                	}
    				
    			}
    		});
        } catch (Exception e) {
        	e.printStackTrace();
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
	public void doShowTimer(final String str) {
		try {
			mHandler.post(new Runnable() {
    			public void run() {
			    	// The runnable can run after the fragment has left its activity, so it returns
			    	// early then.
			    	if (getActivity() == null) return;
			    	((ActMain)getActivity()).setTime("IDX Time: "+str);
			    	if (connected) {
			  			((ActMain)getActivity()).setTimeTextColor(getResources().getColor(R.color.green));
			  		} else {
			  			((ActMain)getActivity()).setTimeTextColor(getResources().getColor(R.color.red));
			  		}
			    }
		    });
		} catch (Exception e) {		}
	}
	
	@Override
	public void gotDisconnected() {
		
	}
	
	/**
	 * Single-consumer FIFO queue: sendRequest is the producer and run the consumer, both locking
	 * on this thread object.
	 */
	class PacketThread extends Thread {
		private Vector<String> requestQueue = new Vector<String>();
		private volatile boolean aborting = false;
		
		public PacketThread() {
		}
		
		public synchronized void sendRequest(String request) {
	        requestQueue.addElement(request);
	        // Wakes the worker if it is blocked in wait for an empty queue.
	        notify();
	    }
		
		public synchronized void closeThread() {
			try {
				// Setting the flag and notifying under the lock makes a waiting worker return at
				// once.
				aborting = true;
				notify();
	        } catch (Exception e) {
	        }
		}

		@Override
		public void run() {
			String p;
			// The flag is rechecked after every packet, so packets still queued when aborting is
			// set are dropped.
			while (!aborting) {
	            synchronized (this) {
	            	// A while rather than an if, so a wakeup with an empty queue goes back to
	            	// waiting.
	            	while (requestQueue.size() == 0) {
		                try {
		                    wait();
		                } catch (InterruptedException ie) {
		                }
		                if (aborting) {
		                	return;
		                }
	            	}
	                // The head is taken under the lock, but processPacket runs outside it so
	                // sendRequest is not blocked during parsing.
	                p = (String) requestQueue.elementAt(0);
	                requestQueue.removeElementAt(0);
	            }
	            try {
	            	processPacket(p);
		    	} catch (Exception e) {
		    	}
	        }
		}
	}
}
