/*
 * Shows the results of a server-side Ichimoku stock scan as a sortable list, and keeps a composite
 * index summary and a clock in the host activity up to date. The fragment registers with
 * MarketInfoThread as a market screen and for "COMPOSITE" index updates. receivedPacket only
 * queues each incoming packet on a private PacketThread. That worker pops packets in order and
 * routes them by prefix to the scanner or index parser, which post their UI changes through
 * mHandler. The refresh button sends a scan request built from the two spinners, and the first
 * reply unregisters the request. Visible columns are flags on the adapter, set from an option
 * dialog and mirrored on the header row by initTitle.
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
 * Implements MarketInfoScreen so MarketInfoThread can push packets, connection state, clock ticks
 * and a forced logout here, while View.OnClickListener covers the buttons and the sortable
 * headers.
 */
public class FragmentIchimoku extends BaseFragment implements View.OnClickListener, MarketInfoScreen {

	@BindView(R.id.list_content)		ListView mListView;

	@BindView(R.id.spin_cloud)			Spinner spinCloud;
	@BindView(R.id.spin_putcloud)		Spinner spinPutCloud;

	@BindView(R.id.btn_setting)			ImageView btnSetting;
	@BindView(R.id.btn_refresh)			ImageView btnRefresh;

	@BindView(R.id.txt_code)			TextView txtCode;
	@BindView(R.id.txt_last)			TextView txtLast;
	@BindView(R.id.txt_chg)				TextView txtChg;
	@BindView(R.id.txt_percentchg)		TextView txtChgPercent;
	@BindView(R.id.txt_prev)			TextView txtPrev;
	@BindView(R.id.txt_open)			TextView txtOpen;
	@BindView(R.id.txt_high)			TextView txtHigh;
	@BindView(R.id.txt_low)				TextView txtLow;
	@BindView(R.id.txt_vol)				TextView txtVol;
	@BindView(R.id.txt_val)				TextView txtVal;
	@BindView(R.id.txt_freq)			TextView txtFreq;

	private PersonalQuoteAdapter					mAdapter;
	private DialogOption							mDialog;
	private DialogPersonalQuoteDetail				mDialogDetail;
	/**
	 * Column choices handed to DialogOption; reset to the defaults in onCreateView and replaced by
	 * whatever the dialog returns.
	 */
	private List<Option>							selectedItems						= new ArrayList<>();

	/**
	 * Created once in initializePacketThread; the null check there keeps a recreated view from
	 * starting a second worker.
	 */
	private PacketThread								packetThread				= null;
	/**
	 * Last non-zero previous close of the composite, used when a later index packet has no usable
	 * _p value.
	 */
	private double										compositePrev				= 0.0;

	/**
	 * Whole numbers with grouping, e.g. 12345.6 formats as "12,346".
	 */
	private DecimalFormat								dfValue						= new DecimalFormat("###,###,###,##0");
	/**
	 * Two decimals with grouping, e.g. 7123.456 formats as "7,123.46".
	 */
	private DecimalFormat								dfPersen					= new DecimalFormat("###,###,###,##0.00");
	/**
	 * Updated by setConnected and read by doShowTimer to pick the clock colour; true until told
	 * otherwise.
	 */
	private boolean										connected					= true;
	private SimpleDateFormat							sdf							= new SimpleDateFormat("dd/MM/yyyy");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The adapter is built here rather than in onCreateView, so its rows and column flags
		// belong to the fragment instance, not to one view.
		mAdapter					= new PersonalQuoteAdapter(this.getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view								= inflater.inflate(R.layout.fragment_ichimoku, container, false);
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
		// Defaults have four options switched on, and the four setters below turn on the same four
		// columns, so dialog and list agree from the start.
		selectedItems								= getData1();

		mAdapter.setLast(true);
		mAdapter.setChg(true);
		mAdapter.setPercentchg(true);
		mAdapter.setVol(true);

		// The worker must exist before registration, because receivedPacket forwards to
		// packetThread; a packet arriving earlier would hit a null field, be caught there and be
		// lost.
		initializePacketThread();
		initializeConnection();
		// getData returns an empty list, so the list stays blank until the first scan reply.
		mAdapter.addObjects(getData());
		// Runs after the flags are set so the header row matches the row layout.
		initTitle();

		((ActMain)this.getActivity()).setTime("ICHIMOKU");

		return view;
	}

	private void initializeConnection(){
		try {
			// Both registrations share one try, so if the first throws, the screen registration is
			// skipped.
			MarketInfoThread.getMarketInfoThread().registerIndices("COMPOSITE", this);
			MarketInfoThread.getMarketInfoThread().registerMarketInfoScreen(this);
		} catch (Exception e){e.printStackTrace();}
	}

	private void initializePacketThread() {
		try {
			// The username shown below is upper-cased from MarketInfoThread and may later be
			// overwritten by the index line from processIndicesPacket.
			if(packetThread == null) {
				packetThread						= new PacketThread();
				packetThread.start();
			}

			((ActMain)this.getActivity()).setUsername(MarketInfoThread.getMarketInfoThread().getUsername().toUpperCase());
		} catch (Exception e) {e.printStackTrace();}
	}

	private List<PersonalQuote> getData() {
		List<PersonalQuote> objects				= new ArrayList<>();
		return objects;
	}

	private void showSettingDialog() {
		// A new dialog is built only when none is showing, which prevents stacking; it receives
		// the current selectedItems, so it reopens with the last choices.
		if(null == mDialog || !mDialog.isShowing()) {
			mDialog								= new DialogOption(getActivity(), selectedItems);
			mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			mDialog.setCancelable(false);
			mDialog.show();
			mDialog.setOptionListener(new OptionListener() {
				@Override
				public void onCancelDialog() {

				}

				@Override
				public void onSelectedItem(List<Option> items) {
					selectedItems					= items;
					// The loop only ever passes true to the setters, so hiding a column depends on
					// the clearAll call made before it.
					mAdapter.clearAll();

					for(int x = 0; x < items.size(); x++) {
						Option item					= items.get(x);
						// Names must match the labels in getData1 exactly, including "Frequence";
						// an unmatched name leaves that column off.
						if(item.getName().equals("Last Price") && item.isSelected())		mAdapter.setLast(true);
						if(item.getName().equals("Price Change") && item.isSelected())		mAdapter.setChg(true);
						if(item.getName().equals("Percent Change") && item.isSelected())	mAdapter.setPercentchg(true);
						if(item.getName().equals("Previous Price") && item.isSelected())	mAdapter.setPrev(true);
						if(item.getName().equals("Open") && item.isSelected())				mAdapter.setOpen(true);
						if(item.getName().equals("High") && item.isSelected())				mAdapter.setHigh(true);
						if(item.getName().equals("Low") && item.isSelected())				mAdapter.setLow(true);
						if(item.getName().equals("Volume") && item.isSelected())			mAdapter.setVol(true);
						if(item.getName().equals("Value") && item.isSelected())				mAdapter.setVal(true);
						if(item.getName().equals("Frequence") && item.isSelected())			mAdapter.setFreq(true);
					}
					// Headers are synced first, then the rows are redrawn with the new column set.
					initTitle();
					mAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	private void initTitle() {
		// Each header is shown only when its adapter flag is set, keeping headers aligned with the
		// row columns.
		txtLast							.setVisibility(mAdapter.isLast()				? View.VISIBLE: View.GONE);
		txtChg							.setVisibility(mAdapter.isChg()					? View.VISIBLE: View.GONE);
		txtChgPercent					.setVisibility(mAdapter.isPercentchg()			? View.VISIBLE: View.GONE);
		txtPrev							.setVisibility(mAdapter.isPrev()				? View.VISIBLE: View.GONE);
		txtOpen							.setVisibility(mAdapter.isOpen()				? View.VISIBLE: View.GONE);
		txtHigh							.setVisibility(mAdapter.isHigh()				? View.VISIBLE: View.GONE);
		txtLow							.setVisibility(mAdapter.isLow()					? View.VISIBLE: View.GONE);
		txtVol							.setVisibility(mAdapter.isVol()					? View.VISIBLE: View.GONE);
		txtVal							.setVisibility(mAdapter.isVal()					? View.VISIBLE: View.GONE);
		txtFreq							.setVisibility(mAdapter.isFreq()				? View.VISIBLE: View.GONE);
	}

	/**
	 * Ten options in header order, with Last Price, Price Change, Percent Change and Volume on by
	 * default.
	 */
	private List<Option> getData1() {
		List<Option> objects			= new ArrayList<>();
		objects.add(new Option("Last Price",				true));
		objects.add(new Option("Price Change",				true));
		objects.add(new Option("Percent Change",			true));
		objects.add(new Option("Previous Price",			false));
		objects.add(new Option("Open",						false));
		objects.add(new Option("High",						false));
		objects.add(new Option("Low",						false));
		objects.add(new Option("Volume",					true));
		objects.add(new Option("Value",						false));
		objects.add(new Option("Frequence",					false));
		return objects;
	}

	@Override
	public void onClick(View v) {
		// Header taps sort the rows by that column, refresh starts a scan, and settings opens the
		// column dialog.
		switch (v.getId()) {
			case R.id.btn_refresh:							doScanner();				break;
			case R.id.btn_setting:							showSettingDialog();		break;
			case R.id.txt_last:								mAdapter.sortLast();		break;
			case R.id.txt_chg:								mAdapter.sortChg();			break;
			case R.id.txt_percentchg:						mAdapter.sortPercentChg();	break;
			case R.id.txt_prev:								mAdapter.sortPrev();		break;
			case R.id.txt_open:								mAdapter.sortOpen();		break;
			case R.id.txt_high:								mAdapter.sortHigh();		break;
			case R.id.txt_low:								mAdapter.sortLow();			break;
			case R.id.txt_vol:								mAdapter.sortVolume();		break;
			case R.id.txt_val:								mAdapter.sortValue();		break;
			case R.id.txt_freq:								mAdapter.sortFreq();		break;
		}
	}

	private void showInfo() {
		// Any failure while showing the hint is ignored, so the hint is best-effort.
		try { Toast.makeText(getActivity(), "Click on Header for Sort Data", Toast.LENGTH_LONG).show(); }
		catch (Exception e) {}
	}

	public void doScanner() {
		try {
			// The progress dialog opened here is closed by processScannerPacket once a scan reply
			// has been applied.
			showProgressDialog();

			// Position 0 of each spinner maps to true and any other position to false; both flags
			// are sent with the scan registration.
			boolean in						=	spinCloud.getSelectedItemPosition() == 0 ? true : false;
			boolean out						=	spinPutCloud.getSelectedItemPosition() == 0 ? true : false;

			MarketInfoThread.getMarketInfoThread().registerIchimokuScanner(this, in, out);
		} catch (Exception e) {}
	}


	@Override
	public void onDestroy() {
		try {
			// All three teardown steps share one try, so a failure in an earlier step skips the
			// ones after it.
			MarketInfoThread.getMarketInfoThread().unregisterIndices("COMPOSITE", this);
			MarketInfoThread.getMarketInfoThread().unregisterMarketInfoScreen();
			packetThread.closeThread();
		}
		catch (Exception e) {}

		super.onDestroy();
	}

	@Override
	public void closeProgressDialog() {
		// The reference is cleared after dismissing, so the next showProgressDialog always creates
		// a fresh dialog.
		if(mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	@Override
	public void showProgressDialog() {
		// Indeterminate and not cancelable, so the user waits until closeProgressDialog dismisses
		// it.
		mProgressDialog = ProgressDialog.show(this.getActivity(), "", "Please Wait.", true, false);
	}

	@Override
	public void receivedPacket(String packet) {
		try {
			// Returns at once after queueing; parsing happens later on packetThread, in arrival
			// order.
			packetThread.sendRequest(packet);
		}
		catch (Exception e) {e.printStackTrace();}
	}

	public void processPacket(String packet) {
		try {
			// Only index ("<in ") and scan ("<ichsc ") packets are handled; any other prefix is
			// ignored.
			if(packet.startsWith("<in "))				processIndicesPacket(packet);
			else if(packet.startsWith("<ichsc "))		processScannerPacket(packet);
		} catch (Exception e) {}
	}

	public void processScannerPacket(final String packet) {
		try {
			// The scan request is dropped as soon as a reply arrives; doScanner registers it again
			// on the next refresh.
			MarketInfoThread.getMarketInfoThread().unregisterIchimokuScanner(this);
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// _data holds records split by '|', each with '#' fields in the order code,
					// prev, open, high, low, last, freq, vol, val; e.g.
					// "XXXX#100#101#105#99#104#500#10000#1040000" gives prev 100 and last 104.
					String rec						= PacketUtil.getValue(packet, " _data=");
					String[] arrRec					= rec.split("\\|");
					String code						= "";


					// Old rows are cleared first, so each reply replaces the list instead of
					// adding to it.
					mAdapter.clearObjects();

					int idx							= 0;
					for(int x = 0; x < arrRec.length; x++) {
						// Records shorter than three characters, such as empty segments between
						// two '|', are skipped.
						if(arrRec[x].length() < 3)continue;
						String[] arrField			= arrRec[x].split("#");
						int y						= 0;

						code						= arrField[y];			y++;
						double prev					= Double.parseDouble(arrField[y]);	y++;
						double open					= Double.parseDouble(arrField[y]);	y++;
						double high					= Double.parseDouble(arrField[y]);	y++;
						double low					= Double.parseDouble(arrField[y]);	y++;
						double last					= Double.parseDouble(arrField[y]);	y++;
						double freq					= Double.parseDouble(arrField[y]);	y++;
						double vol					= Double.parseDouble(arrField[y]);	y++;
						double val					= Double.parseDouble(arrField[y]);	y++;

						PersonalQuote apq			= new PersonalQuote();
						apq.setCode(code);									apq.setLast(last);
						apq.setPrev(prev);									apq.setOpen(open);
						apq.setHigh(high);									apq.setLow(low);
						apq.setFreq(freq);									apq.setVolume(vol);
						apq.setValue(val);									apq.setSelected(true);
						// Price colours compare each price with prev, so last 104 against prev 100
						// takes the rising colour; volume always uses one fixed colour.
						apq.setColor(Information.getInformation().getPriceColor(getResources(), last, prev));
						apq.setStockColor(Information.getInformation().getSectorColor(getResources(), code));
						apq.setOpenColor(Information.getInformation().getPriceColor(getResources(), open, prev));
						apq.setHighColor(Information.getInformation().getPriceColor(getResources(), high, prev));
						apq.setLowColor(Information.getInformation().getPriceColor(getResources(), low, prev));
						apq.setVolumeColor(getResources().getColor(R.color.volume));

						// idx counts only the records actually added, so positions stay contiguous
						// when short records are skipped.
						mAdapter.addObject(idx, apq);
						idx++;
					}

					mAdapter.notifyDataSetChanged();
					// The progress dialog closes and the sort hint appears only after the new rows
					// are in place.
					closeProgressDialog();
					showInfo();
				}
			});
		} catch (Exception e) {e.printStackTrace();}
	}

	public void processIndicesPacket(final String packet) {
		try {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					double prev					= 0.0;

					try {
						// A missing or non-numeric _p leaves prev at 0.0, so the check below falls
						// back to compositePrev.
						prev					= Double.parseDouble(PacketUtil.getValue(packet, " _p="));
						if(prev != 0.0) compositePrev	= prev;
					} catch (Exception e) {}

					if(prev == 0.0) prev		= compositePrev;

					try {
						double last				= Double.parseDouble(PacketUtil.getValue(packet, " _l="));
						// A zero last is treated as unchanged, giving a change of 0.
						if(last == 0.0)last		= prev;
						double chg				= last - prev;
						// E.g. prev 7000 and last 7070 give chg 70 and persen 1.0, shown as "IDX:
						// 7,070.00  70.00  (1.00%)".
						double persen			= (chg * 100.0) / prev;
						((ActMain)getActivity()).setUsername("IDX: "
								+ dfPersen.format(last) + "  " + dfPersen.format(chg) + "  (" + dfPersen.format(persen) + "%)");

						// Green when above the previous close, red when below, yellow when equal.
						if(last > prev) {
							((ActMain)getActivity()).setUsernameTextColor(getResources().getColor(R.color.green));
						}
						else if(last < prev) {
							((ActMain)getActivity()).setUsernameTextColor(getResources().getColor(R.color.red));
						}
						else {
							((ActMain)getActivity()).setUsernameTextColor(getResources().getColor(R.color.yellow));
						}
					} catch (Exception e) {}
				}
			});
		} catch (Exception e) {e.printStackTrace();}
	}

	/**
	 * Parses the same index packet but writes previous, last, change, percent, direction icon,
	 * frequency, value, open, high and low to separate activity fields rather than one text line.
	 */
	public void zzzprocessIndicesPacket(final String packet) {
		try {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					double prev					= 0.0;

					try {
						prev					= Double.parseDouble(PacketUtil.getValue(packet, " _p="));
						if (prev != 0) compositePrev = prev;
						((ActMain)getActivity()).setIhsgPrev(dfPersen.format(prev), getResources().getColor(R.color.yellow));
					} catch (Exception e) {}

					// The prev field is sent before this fallback, so a zero _p is shown as 0.00
					// while the calculations still use compositePrev.
					if(prev == 0.0) prev		= compositePrev;

					try {
						double last				= Double.parseDouble(PacketUtil.getValue(packet, " _l="));
						if(last == 0.0)last		= prev;
						double chg				= last - prev;
						double persen			= (chg * 100.0) / prev;
						int pc					= Information.getInformation().getPriceColor(getResources(), last, prev);

						((ActMain)getActivity()).setIhsgLast(dfPersen.format(last), pc);
						((ActMain)getActivity()).setIhsgChg(dfPersen.format(chg), pc);
						((ActMain)getActivity()).setIhsgChgPersen(dfPersen.format(persen) + "%", pc);

						if(last > prev)			((ActMain)getActivity()).setIhsgImgDirection(R.drawable.ic_up);
						else if(last < prev)	((ActMain)getActivity()).setIhsgImgDirection(R.drawable.ic_down);
						else					((ActMain)getActivity()).setIhsgImgDirection(R.drawable.ic_unchg);
					} catch (Exception e) {}

					try {
						// _to is split on '|': field 0 is shown as frequency and field 2 as value
						// in billions, e.g. 12340000000 gives "12.34 B"; field 1 is not read.
						String rec				= PacketUtil.getValue(packet, " _to=");
						String[] arrField		= rec.split("\\|");
						double f				= Double.parseDouble(arrField[0]);

						((ActMain)getActivity()).setIhsgFreq(dfValue.format(f), getResources().getColor(R.color.blue));
						double v				= Double.parseDouble(arrField[2]);
						((ActMain)getActivity()).setIhsgValue(dfPersen.format(v / 1000000000.0) + " B", getResources().getColor(R.color.blue));
					} catch (Exception e) {}

					// Open, high and low each have their own try, so a missing field skips only
					// its own display.
					try {
						double open				= Double.parseDouble(PacketUtil.getValue(packet, " _o="));
						((ActMain)getActivity()).setIhsgOpen(dfPersen.format(open),
								Information.getInformation().getPriceColor(getResources(), open, prev));
					} catch (Exception e) {}

					try {
						double high				= Double.parseDouble(PacketUtil.getValue(packet, " _hi="));
						((ActMain)getActivity()).setIhsgHigh(dfPersen.format(high),
								Information.getInformation().getPriceColor(getResources(), high, prev));
					} catch (Exception e) {}

					try {
						double low				= Double.parseDouble(PacketUtil.getValue(packet, " _lo="));
						((ActMain)getActivity()).setIhsgLow(dfPersen.format(low),
								Information.getInformation().getPriceColor(getResources(), low, prev));
					} catch (Exception e) {}
				}
			});
		} catch (Exception e) {e.printStackTrace();}
	}

	class PacketThread extends Thread {
		/**
		 * A FIFO of raw packets; every read and write happens while the thread's monitor is held.
		 */
		private Vector<String> requestQueue		= new Vector<String>();
		/**
		 * Volatile so the run loop sees the flag set by closeThread from another thread.
		 */
		private volatile boolean aborting		= false;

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
		 * If packets are still queued, run takes and processes at most one more before the outer
		 * loop ends; the rest are dropped.
		 */
		public synchronized void closeThread() {
			try {
				aborting = true;
				notify();
			}
			catch (Exception e) {}
		}

		public void run() {
			while (!aborting) {
				String request = null;
				synchronized (this) {
					// Waiting in a loop re-checks the queue after every wake-up, and the abort
					// check lets closeThread end a thread idle on an empty queue.
					while (requestQueue.size() == 0) {
						try {
							wait();
						}
						catch (InterruptedException ex) {}
						if (aborting) {
							return;
						}
					}
					// Takes the oldest packet so packets are handled in arrival order.
					request = requestQueue.elementAt(0);
					requestQueue.removeElementAt(0);
				}
				try {
					// Processing happens outside the lock, so sendRequest is not blocked while a
					// packet is parsed.
					processPacket(request);
				}
				catch (Exception e) {}
			}
		}
	}

	@Override public void setConnected(boolean status) { connected = status; }

	@Override
	public void forceLogout() {
		showForceLogout();
	}

	@Override
	public void doShowTimer(final String time) {
		try {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Ticks posted after the fragment detaches find no activity and are dropped
					// here.
					if (getActivity() == null) return;
					((ActMain)getActivity()).setTime("IDX Time: " + time);
					// The clock turns green while connected and red otherwise, following the last
					// setConnected call.
					if(connected)	((ActMain)getActivity()).setTimeTextColor(getResources().getColor(R.color.green));
					else			((ActMain)getActivity()).setTimeTextColor(getResources().getColor(R.color.red));
				}
			});
		} catch (Exception e){}
	}

	/**
	 * Nothing happens here; the connection state shown comes only from setConnected.
	 */
	@Override
	public void gotDisconnected() {

	}
}
