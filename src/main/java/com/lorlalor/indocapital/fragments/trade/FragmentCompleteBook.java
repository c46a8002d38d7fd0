/*
 * Shows a chosen stock's full order book, its trade book by price and a quote summary, and drives
 * the composite-index line and clock in the ActMain header. MarketInfoThread delivers raw packets
 * through receivedPacket; they are queued in PacketThread, taken out one at a time in arrival
 * order, and routed by their tag prefix in processPacket. Each process method posts a Runnable to
 * mHandler, so adapters, views and the per-stock fields prevPrice, volume and compositePrev are
 * only read and written inside those posted runnables, in posting order. Picking a stock in
 * DialogStock drops the old stock's three subscriptions, posts a clear, then subscribes to the new
 * code. onDestroy undoes every subscription and stops the worker.
 */
package com.lorlalor.indocapital.fragments.trade;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.activities.ActMain;
import com.lorlalor.indocapital.adapters.CompleteBookAdapter;
import com.lorlalor.indocapital.adapters.CompleteBookAdapter1;
import com.lorlalor.indocapital.dialogs.DialogStock;
import com.lorlalor.indocapital.dialogs.listener.OnReceivedDialogResponse;
import com.lorlalor.indocapital.fragments.base.BaseFragment;
import com.lorlalor.indocapital.models.CompleteBook;
import com.lorlalor.indocapital.models.CompleteBook1;
import com.lorlalor.indocapital.models.Stock;
import com.lorlalor.indocapital.socket.Information;
import com.lorlalor.indocapital.socket.MarketInfoScreen;
import com.lorlalor.indocapital.socket.MarketInfoThread;
import com.lorlalor.indocapital.socket.PacketUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.stockchart.utils.StockDataGenerator;

public class FragmentCompleteBook extends BaseFragment implements MarketInfoScreen {
	
	@BindView(R.id.lv_bid_book)
	ListView mListView;
	
	@BindView(R.id.lv_trade_book)
	ListView mListView1;
	
	@BindView(R.id.ll_search)
	LinearLayout btnSearch;
	
	@BindView(R.id.txt_buy_percent)
	TextView txtBuyPercent;
	
	/**
	 * mAdapter holds one CompleteBook per order-book level, indexed by level, and mAdapter1 one
	 * CompleteBook1 per trade-book row. Both are built in onCreate rather than onCreateView, so
	 * they outlive a rebuilt view and are attached again to the new ListViews.
	 */
	private CompleteBookAdapter  mAdapter;
    private CompleteBookAdapter1 mAdapter1;
    private DialogStock mDialog;
    private StockDataGenerator.Point[] points = new StockDataGenerator.Point[100];
    /**
     * The single worker that takes packets off the market-info thread. It is created lazily on the
     * first onCreateView and told to stop in onDestroy.
     */
    private PacketThread packetThread = null;
    /**
     * The last non-zero previous close seen for COMPOSITE. It is the fallback when an indices
     * packet has no usable _p.
     */
    private double compositePrev = 0.0;
    /**
     * dfValue prints whole numbers with grouping, so 1234567.8 becomes "1,234,568". dfPersen keeps
     * two decimals, so 0.4567 becomes "0.46".
     */
    private DecimalFormat dfValue  = new DecimalFormat("###,###,###,##0");
    private DecimalFormat dfPersen = new DecimalFormat("###,###,###,##0.00");
    /**
     * Written by setConnected and read by doShowTimer to pick the clock colour. It starts true, so
     * the clock is green until told otherwise.
     */
    private boolean connected = true;
    
    
    /**
     * The code whose order book, trade book and quote are subscribed. It stays null until the
     * first selection, which lets doChangeOrderBook and onDestroy skip unsubscribing.
     */
    private String stockCode = null;
    /**
     * Previous close of the current stock and the baseline for every price colour and for the
     * change. clearData resets it to 0, and _p in order-book and quote packets updates it.
     */
    private double prevPrice = 0.0;
    /**
     * Total traded volume of the current stock as shown, meaning the raw value divided by 100. It
     * is kept between quote packets because it is the denominator of the buy percentage.
     */
    private double volume    = 0.0;
    
    @BindView(R.id.txt_stock_name)
    TextView txtStockName;
    
    @BindView(R.id.txt_sector)
    TextView txtSector;
    
    @BindView(R.id.txt_last)
    TextView txtLast;
    
    @BindView(R.id.txt_open)
    TextView txtOpen;
    
    @BindView(R.id.txt_high)
    TextView txtHigh;
    
    @BindView(R.id.txt_low)
    TextView txtLow;

    @BindView(R.id.txt_prev)
    TextView txtPrev;
    
    @BindView(R.id.txt_chg)
    TextView txtChg;
    
    @BindView(R.id.txt_volume)
    TextView txtVolume;
    
    @BindView(R.id.txt_value)
    TextView txtValue;
    
    @BindView(R.id.txt_market_cap)
    TextView txtMarketCap;
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter  = new CompleteBookAdapter(getActivity());
        mAdapter1 = new CompleteBookAdapter1(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // ButterKnife.bind has to run before initializeDialog and the rest, since the dialog
        // callback and every packet handler write to the bound views.
        View mView = inflater.inflate(R.layout.fragment_complete_book, container, false);
    	ButterKnife.bind(this, mView);
    	
    	initializeDialog();
    	
       	/*
    	 * SET ONCLICK LISTENER
    	 */
    	btnSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mDialog == null || (!mDialog.isShowing())) {
					mDialog.show();
				}
				
			}
		});
                
    	// Both lists start without rows. Rows appear only after a stock is picked and its packets
    	// arrive.
    	mListView.setAdapter(mAdapter);
    	mAdapter.addObjects(getData());
    	
    	mListView1.setAdapter(mAdapter1);
    	mAdapter1.addObjects(getData1());
    	
        // The worker is started before registering with MarketInfoThread. Otherwise packets
        // arriving early would find packetThread null, and the catch in receivedPacket would drop
        // them.
        initializePacketThread();
        initializeConnection();
        
        ((ActMain) getActivity()).setTime("ORDER BOOK");
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initializeChart() {
    	
    }

    
    @Override
    public void gotDisconnected() {
    }
    
    /**
     * Subscribes to the COMPOSITE indices feed and registers this fragment as the
     * MarketInfoScreen. A failure is only printed, and the header then gets no index updates.
     */
    private void initializeConnection() {
        try {
            /*
             * REGISTER INDICES FOOTER
             */
            MarketInfoThread.getMarketInfoThread().registerIndices("COMPOSITE", this);
            MarketInfoThread.getMarketInfoThread().registerMarketInfoScreen(this);
        }catch (Exception e) {
        	e.printStackTrace();
        }
    }

    /**
     * The null check keeps a single worker per fragment instance even if the view is rebuilt. If
     * getUsername returns null, toUpperCase throws after the worker has started, and the header
     * name is left unchanged.
     */
    private void initializePacketThread() {
    	try {
        	if (packetThread == null) {
        		packetThread = new PacketThread();
        		packetThread.start();
        	}
        	
        	((ActMain) getActivity()).setUsername(MarketInfoThread.getMarketInfoThread().getUsername().toUpperCase());
    	}catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * Builds the stock picker with a transparent window, which an outside touch does not dismiss.
     * Its callback writes the code joined to the name with " - ", sets the sector label text and
     * colour from Information, and then switches the subscriptions. Any exception here is
     * swallowed.
     */
    private void initializeDialog() {
    	try {
        	mDialog = new DialogStock(getActivity());
        	mDialog.setCanceledOnTouchOutside(false);
        	mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        	
        	mDialog.setOnReceivedDialogResponse(new OnReceivedDialogResponse() {
    			
    			@Override
    			public void onSelectedItem(Object mObject) {
    				Stock mData = ((Stock)mObject);
    				String name = mData.getCode() + " - " + mData.getName();
    				txtStockName.setText(name);
    				txtSector.setText(Information.getInformation().getIndicesName(mData.getCode()));
    				txtSector.setTextColor(Information.getInformation().getSectorColor(getResources(), mData.getCode()));
    				
    				doChangeOrderBook( mData.getCode() );
    			}
    			
    			@Override
    			public void onCancelDialog() {
    				
    			}
    		});
    	}catch (Exception e) {}
    }
    
    /**
     * The old stock's three subscriptions are dropped before clearing, and the new ones are added
     * after. The clear is posted to mHandler, so it runs after any update runnables already posted
     * for the old code. Choosing the same code again re-subscribes it and blanks the screen.
     */
    private void doChangeOrderBook(String stockCode) {
    	try {
    		if (this.stockCode != null) {
    			MarketInfoThread.getMarketInfoThread().unregisterOrderBookComplete(this.stockCode, this);
    			MarketInfoThread.getMarketInfoThread().unregisterTradeBook(this.stockCode, this);
    			MarketInfoThread.getMarketInfoThread().unregisterQuote(this.stockCode, this);
    		}
    		
    		clearData();

    		this.stockCode = stockCode;
    		// If one of these registrations throws, the later ones are skipped without notice,
    		// while stockCode already names the new stock.
    		MarketInfoThread.getMarketInfoThread().registerOrderBookComplete(this.stockCode, this);
    		MarketInfoThread.getMarketInfoThread().registerTradeBook(this.stockCode, this);
    		MarketInfoThread.getMarketInfoThread().registerQuote(this.stockCode, this);
    	}catch (Exception e) {}
    }

    @Override
    public void onDestroy() {
    	// Everything sits in one try, so an exception in an earlier unregister call skips the
    	// rest, closeThread included.
    	try {
    		/*
    		 * UNREGISTER SUBSCRIPTIONS
    		 */
    		MarketInfoThread.getMarketInfoThread().unregisterMarketInfoScreen();
    		if (stockCode != null) {
	    		MarketInfoThread.getMarketInfoThread().unregisterOrderBookComplete(stockCode, this);
	    		MarketInfoThread.getMarketInfoThread().unregisterTradeBook(stockCode, this);
	    		MarketInfoThread.getMarketInfoThread().unregisterQuote(stockCode, this);
    		}
    		MarketInfoThread.getMarketInfoThread().unregisterIndices("COMPOSITE", this);
    		// This only raises the abort flag and wakes the worker. A packet already being
    		// processed finishes, and packets still queued are never processed.
    		packetThread.closeThread();
    	}catch (Exception e) {}

        super.onDestroy();
    }

    @Override
    public void receivedPacket(String packet) {
        try {
        	packetThread.sendRequest(packet);
        }catch (Exception e) {
        	e.printStackTrace();
        }
    }

    //***********************************************************************************************
    class PacketThread extends Thread {
        /**
         * Holds packets in arrival order. Every add and removal also happens while holding this
         * thread's monitor.
         */
        private Vector<String> requestQueue = new Vector<>();
        private volatile boolean aborting = false;

        public PacketThread() {
        }

        /**
         * It is synchronized because notify needs the monitor, and because run checks the queue
         * under that same lock, so a waiting worker sees the new packet.
         */
        public synchronized void sendRequest(String packet) {
            requestQueue.addElement(packet);
            notify();
        }

        /**
         * Sets the flag under the lock and wakes the worker if it is waiting on an empty queue.
         */
        public synchronized void closeThread() {
            try {
            	aborting = true;
                notify();
            }catch (Exception e) {

            }
        }

        @Override
        public void run() {
            while (!aborting) {
                String packet = null;
                synchronized (this) {
                   	// The loop re-checks the queue after every wake-up, so a spurious wake or a
                   	// wake from closeThread with nothing queued goes back to waiting.
                   	while (requestQueue.size() == 0) {
            			try {
            				wait();
            			} catch (InterruptedException e) {
            			}

            			// The flag is checked here only while the queue is empty. With packets
            			// pending, the worker takes one more and exits at the outer while.
            			if (aborting)
                   			return;           			
            		}

                    // The head is removed under the lock, but it is processed outside it, so
                    // sendRequest is not blocked while a packet is parsed.
                    packet = requestQueue.elementAt(0);
                    requestQueue.removeElementAt(0);
                }

                // A failure in one packet is swallowed, and the loop goes on to the next one.
                try {
                	processPacket(packet);
                } catch (Exception te) {
                }
            }
        }
    }

    //***********************************************************************************************
    public void processPacket(String packet) {
    	try {
        	if (packet.startsWith("<in ")) {					// REAL INDICES
        		processIndicesPacket(packet);
        	}else if (packet.startsWith("<ob ")) {			// REAL ORDER BOOK
        		processOrderBookPacket(packet);
        	}else if (packet.startsWith("<obc ")) {			// REAL COMPLETE ORDER BOOK
        		processOrderBookPacket(packet);
        	}else if (packet.startsWith("<tb ")) {			// REAL TRADE BOOK
        		processTradeBookPacket(packet);
        	}else if (packet.startsWith("<qt ")) {			// REAL QUOTE
        		processQuotePacket(packet);
        	}else if (packet.startsWith("<loadchart ")) {
        		processChartPacket(packet);
        	}
    	}catch (Exception e) {}
    }

    /**
     * Resets the per-stock numbers and blanks both lists and every quote label. It runs on
     * mHandler, so it is ordered with the update runnables posted around it.
     */
    private void clearData() {
    	try {
    		mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					prevPrice = 0.0;
					volume    = 0.0;
					mAdapter1.clearObjects();
					mAdapter.clearObjects();
					
					mAdapter.notifyDataSetChanged();
					mAdapter1.notifyDataSetChanged();
					
		    		txtLast.setText("");
		    		txtOpen.setText("");
		    		txtHigh.setText("");
		    		txtLow.setText("");
		    		txtPrev.setText("");
		    		txtMarketCap.setText("");
		    		txtVolume.setText("");
		    		txtValue.setText("");
		    		txtChg.setText("");
		    		txtBuyPercent.setText("");
				}});
    	}catch (Exception e) {}
    }
    
    /**
     * Reads _p and up to 25 levels, _b0.._b24 for bids and _o0.._o24 for offers. Each level is a
     * pipe-separated value in which part 0 is price, part 1 volume and part 3 frequency. Rows are
     * reused by index, so a new packet overwrites the last one in place.
     */
    public void processOrderBookPacket(final String packet) {
    	try {
    		mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					/*
					 * PREV
					 */
					try {
						// _p is applied before the levels, so this packet's colours are judged
						// against it. If _p is missing or unparsable, the earlier prevPrice stays.
						double prev = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
						prevPrice = prev;
					}catch (Exception e) {}
					
					for (int i = 0; i < 25; i++) {
		        		// A null from getItem is taken to mean there is no row yet at this index,
		        		// so one is created and inserted at that position.
		        		CompleteBook mData = mAdapter.getItem(i);
		        		if (mData == null) {
		        			mData = new CompleteBook();
		        			mAdapter.addObject(i, mData);
		        		}
		        		
		        		boolean hasBuy = false;
		        		boolean hasSell = false;
		        		
		        		/*
		        		 * BUY
		        		 */
		        		try {
				        	String buy = PacketUtil.getValue(packet, " _b" + i + "=");
				        	// A value shorter than two characters counts as an empty level, and
				        	// its bid cells are blanked. For example "1500|200|5|7" gives price
				        	// "1,500", volume "200" and frequency "7". A value with fewer than
				        	// four parts throws on part[3] and is blanked by the catch.
				        	if ((buy != null) && (buy.length() >= 2)) {
				        		String [] part = buy.split("\\|");
				        		
				        		double price = Double.parseDouble(part[0]);
				        		double volume = Double.parseDouble(part[1]);
				        		double freq = Double.parseDouble(part[3]);

				        		mData.setBfreq(dfValue.format(freq));
				        		mData.setBprice(dfValue.format( price ));
				        		mData.setBvol(dfValue.format( volume ));
				        		mData.setBuyColor(Information.getInformation().getPriceColor(getResources(), price, prevPrice));
				        		hasBuy = true;
				        	}else {
				        		mData.setBfreq(""); mData.setBprice(""); mData.setBvol("");
				        		hasBuy = false;
				        	}
		        		}catch (Exception e) {
		        			mData.setBfreq(""); mData.setBprice(""); mData.setBvol("");
		        			hasBuy = false;
		        		}

		        		/*
		        		 * SELL
		        		 */
		        		try {
				        	// Same parsing as the bid side, with the _o key. A side is blanked on
				        	// its own, so a level can show a bid with no offer.
				        	String sell = PacketUtil.getValue(packet, " _o" + i + "=");
				        	
				        	if ((sell != null) && (sell.length() >= 2)) {
				        		String [] part = sell.split("\\|");
				        		
				        		double price = Double.parseDouble(part[0]);
				        		double volume = Double.parseDouble(part[1]);
				        		double freq = Double.parseDouble(part[3]);

				        		mData.setSfreq(dfValue.format(freq));
				        		mData.setSprice(dfValue.format( price ));
				        		mData.setSvol(dfValue.format( volume ));
				        		mData.setSellColor(Information.getInformation().getPriceColor(getResources(), price, prevPrice));
				        		hasSell = true;
				        	}else {
				        		mData.setSfreq(""); mData.setSprice(""); mData.setSvol("");
				        		hasSell = false;
				        	}
		        		}catch (Exception e) {
		        			mData.setSfreq(""); mData.setSprice(""); mData.setSvol("");
		        			hasSell = false;
		        		}

		        		// Even indexes get the first zebra colour and odd ones the second,
		        		// whatever the row holds.
		        		if ((i % 2) == 0) {
		        			mData.setBackgroundColor(getResources().getColor(R.color.defaultZebraBackground));
		        		}else {
		        			mData.setBackgroundColor(getResources().getColor(R.color.defaultZebraSecondBackground));
		        		}
		        		
		        		// Stops at the first level with neither a bid nor an offer once no older
		        		// row follows, so rows left from a longer book are blanked too.
		        		if ((!hasBuy) && (!hasSell) && (mAdapter.getItem(i + 1) == null))
		        			break;
		    		}

					// One notify after all levels are updated, so the list redraws once per
					// packet.
					mAdapter.notifyDataSetChanged();
				}});
    	}catch (Exception e) {}
    }

    /**
     * Fills up to 50 trade-book rows from _b0 onward and stops at the first key that is missing or
     * empty. Each value is price|volume|frequency|buy volume. Sell volume is the difference, so a
     * total of 500 with 320 bought shows 180 sold.
     */
    public void processTradeBookPacket(final String packet) {
    	try {
    		mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					for (int i = 0; i < 50; i++) {
						String trade = PacketUtil.getValue(packet, " _b" + i + "=");
						if ((trade == null) || (trade.length() < 1))
							break;

						String [] part = trade.split("\\|");
						double price     = Double.parseDouble(part[0]);
						// The cast binds to the parsed double before the division, so the division
						// by 100 is on a long and truncates: "12345" gives 123.
						long   volume    = (long) Double.parseDouble(part[1]) / 100;
						int    freq      = (int)  Double.parseDouble(part[2]);
						long   buyVolume = (long) Double.parseDouble(part[3]) / 100;
						
		        		CompleteBook1 mData = mAdapter1.getItem(i);
		        		if (mData == null) {
		        			mData = new CompleteBook1();
		        			mAdapter1.addObject(i, mData);
		        		}
		        		
		        		mData.setPrice(dfValue.format(price));
		        		mData.setFreq(dfValue.format(freq));
		        		mData.setVolume(dfValue.format(volume));
		        		mData.setBuyVolume(dfValue.format(buyVolume));
		        		mData.setSellVolume(dfValue.format(volume - buyVolume));
		        		mData.setColor(Information.getInformation().getPriceColor(getResources(), price, prevPrice));

		          		if ((i % 2) == 0) {
		        			mData.setBackgroundColor(getResources().getColor(R.color.defaultZebraBackground));
		        		}else {
		        			mData.setBackgroundColor(getResources().getColor(R.color.defaultZebraSecondBackground));
		        		}
					}

					mAdapter1.notifyDataSetChanged();
				}});
    	}catch (Exception e) {}
    }

    /**
     * Each field has its own try, so a missing or bad field leaves only its label as it was. Prev
     * is read first because the change and every colour below use prevPrice.
     */
    public void processQuotePacket(final String packet) {
    	mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				/*
				 * PREV PRICE
				 */
				try {
					double prev = Double.parseDouble( PacketUtil.getValue(packet, " _p=") );
					prevPrice = prev;
					
					txtPrev.setText(dfValue.format(prev));
					txtPrev.setTextColor(getResources().getColor(R.color.yellow));
				}catch (Exception e) {}
				
				/*
				 * CHANGE
				 */
				try {
					double last = Double.parseDouble( PacketUtil.getValue(packet, " _l=") );
					// A last of 0 is shown as the previous close with no change. With prev 1000
					// and last 1050, the change is 50 and the percentage 5.00, shown as "50
					// (5.00%)".
					if (last == 0.00) {
						last = prevPrice;
					}
					int color = Information.getInformation().getPriceColor(getResources(), last, prevPrice);

					txtLast.setText(dfValue.format(last));
		    		txtLast.setTextColor(color);

					double chg = last - prevPrice;
		    		double persen = (chg * 100.00 ) / prevPrice;
		    		txtChg.setText(dfValue.format(chg) + " (" + dfPersen.format(persen) + "%)");
		    		txtChg.setTextColor(color);
				}catch (Exception e) {
				}

				/*
				 * OPEN
				 */
				try {
					double price = Double.parseDouble( PacketUtil.getValue(packet, " _op=") );

		    		txtOpen.setText(dfValue.format(price));
		    		txtOpen.setTextColor(Information.getInformation().getPriceColor(getResources(), price, prevPrice));

				}catch (Exception e) {}

				/*
				 * VALUE
				 */
				try {
					// _i is pipe-separated. Part 1 is shown as volume divided by 100, and part 2
					// as value in billions, so 2500000000 shows "2.50 B".
					String value = PacketUtil.getValue(packet, " _i=");
					String[] part = value.split("\\|");
					
					double vol = Double.parseDouble(part[2]) / 1000000000d;
					// The volume field is also the denominator for the buy percentage below. So
					// this block must run before PERCENT BUY, and if _i is missing the volume
					// last set for this stock stays in use.
					volume = Double.parseDouble(part[1]) / 100;
					
		    		txtVolume.setText(dfValue.format( volume ));
		    		txtValue.setText(dfPersen.format( vol ) + " B");
				}catch (Exception e) {
				}
				
				/*
				 * HIGH
				 */
				try {
					double price = Double.parseDouble( PacketUtil.getValue(packet, " _hi=") );
		    		txtHigh.setText(dfValue.format(price));
		    		txtHigh.setTextColor(Information.getInformation().getPriceColor(getResources(), price, prevPrice));

				}catch (Exception e) {}

				/*
				 * LOW
				 */
				try {
					double price = Double.parseDouble( PacketUtil.getValue(packet, " _lo=") );
		    		txtLow.setText(dfValue.format(price));
		    		txtLow.setTextColor(Information.getInformation().getPriceColor(getResources(), price, prevPrice));
				}catch (Exception e) {
				}

				/*
				 * PERCENT BUY
				 */
				try {
					// Part 1 of _bt, divided by 100, is the buy volume. With 300 bought out of a
					// volume of 1200 the label shows "25.00". If either number is not positive,
					// the label keeps its earlier text, which clearData blanks on each stock
					// change.
					String value = PacketUtil.getValue(packet, " _bt=");
					String[] part = value.split("\\|");
					double buyVolume = Double.parseDouble(part[1]) / 100d;
					
					if ((volume > 0) && (buyVolume > 0)) {
						double percent = (buyVolume * 100.00d) / volume;
						txtBuyPercent.setText(dfPersen.format(percent));
					}
				}catch (Exception e) {
				}

			}});
    }

    public void processChartPacket(String packet) {
    }

    /**
     * Writes "IDX: last change (percent%)" into the header through setUsername and colours it
     * green, red or yellow against the previous close. With prev 7000 and last 7035 it shows "IDX:
     * 7,035.00  35.00  (0.50%)" in green.
     */
    public void processIndicesPacket(final String packet) {
        try {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                	/*
                	 * PREV PRICE
                	 */
                	double prev = 0.00d;
                	try {
                		prev = Double.parseDouble( PacketUtil.getValue(packet, " _p=") );
                		// Only a non-zero _p is remembered, so a packet that omits or zeroes it
                		// falls back to the last good value.
                		if (prev != 0) compositePrev = prev;
                	}catch (Exception e) {}
                	
                	if (prev == 0.00d) {
                		prev = compositePrev;
                	}

                	try {
                		double last = Double.parseDouble( PacketUtil.getValue(packet, " _l=") );
                    	// A last of 0 is treated as no trade yet. It shows as unchanged, with a
                    	// change of 0, in yellow.
                    	if (last == 0.00) {
                    		last = prev;
                    	}
                    	
                    	double chg = last - prev;
                    	double persen = (chg * 100.00d) / prev;
                    	
                    	((ActMain)getActivity()).setUsername("IDX: " + dfPersen.format(last) + "  " + dfPersen.format(chg) + "  (" + dfPersen.format(persen) + "%)");
                    	if (last > prev) {
                    		 ((ActMain)getActivity()).setUsernameTextColor(getResources().getColor(R.color.green));
                    	}else if (last < prev) {
							 ((ActMain)getActivity()).setUsernameTextColor(getResources().getColor(R.color.red));
                    	}else {
							 ((ActMain)getActivity()).setUsernameTextColor(getResources().getColor(R.color.yellow));
                    	}
                	}catch (Exception e) {}
                }
            });
        }catch (Exception e){
        	e.printStackTrace();
        }
    }

    public void zzzprocessIndicesPacket(final String packet) {
        try {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                	/*
                	 * PREV PRICE
                	 */
                	double prev = 0.00d;
                	try {
                		prev = Double.parseDouble( PacketUtil.getValue(packet, " _p=") );
                		if (prev != 0) compositePrev = prev;
                		
                		((ActMain) getActivity()).setIhsgPrev(dfPersen.format(prev), getResources().getColor(R.color.yellow));
                	}catch (Exception e) {}
                	
                	if (prev == 0.00d) {
                		prev = compositePrev;
                	}

                	try {
                		double last = Double.parseDouble( PacketUtil.getValue(packet, " _l=") );
                    	if (last == 0.00) {
                    		last = prev;
                    	}
                    	
                    	double chg = last - prev;
                    	if (last > prev) {
                    		((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_up);
                    	}else if (last < prev) {
                    		((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_down);
                    	}else {
                    		((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_unchg);
                    	}
                    	
                    	if (last > prev) {
                    		((ActMain) getActivity()).setIhsgLast(dfPersen.format(last), getResources().getColor(R.color.green));
                    		((ActMain) getActivity()).setIhsgChg(dfPersen.format(chg), getResources().getColor(R.color.green));
                    		((ActMain) getActivity()).setIhsgChgPersen(dfPersen.format((chg * 100.00d) / prev)  + "%", getResources().getColor(R.color.green));
                    	}else if (last < prev) {
                    		((ActMain) getActivity()).setIhsgLast(dfPersen.format(last), getResources().getColor(R.color.red));
                    		((ActMain) getActivity()).setIhsgChg(dfPersen.format(chg), getResources().getColor(R.color.red));
                    		((ActMain) getActivity()).setIhsgChgPersen(dfPersen.format((chg * 100.00d) / prev)  + "%", getResources().getColor(R.color.red));
                    	}else {
                    		((ActMain) getActivity()).setIhsgLast(dfPersen.format(last), getResources().getColor(R.color.yellow));
                    		((ActMain) getActivity()).setIhsgChg(dfPersen.format(chg), getResources().getColor(R.color.yellow));
                    		((ActMain) getActivity()).setIhsgChgPersen(dfPersen.format((chg * 100.00d) / prev)  + "%", getResources().getColor(R.color.yellow));
                    	}
                	}catch (Exception e) {}
                	
                	try {
                		String trade = PacketUtil.getValue(packet, " _to=");
                    	String[] part = trade.split("\\|");
                    	
                    	((ActMain) getActivity()).setIhsgFreq (dfValue.format(Double.parseDouble(part[0])),getResources().getColor(R.color.blue));
                    	((ActMain) getActivity()).setIhsgValue(dfPersen.format(Double.parseDouble(part[2]) / 1000000000d) + " B" ,getResources().getColor(R.color.blue));
                	}catch (Exception e) {}
                	
                	/*
                	 * OPEN
                	 */
                	try {
                		double open = Double.parseDouble( PacketUtil.getValue(packet, " _o=") );
                		if (open > prev) {
                    		((ActMain) getActivity()).setIhsgOpen(dfPersen.format(open), getResources().getColor(R.color.green));
                    	}else if (open < prev) {
                    		((ActMain) getActivity()).setIhsgOpen(dfPersen.format(open), getResources().getColor(R.color.red));
                    	}else {
                    		((ActMain) getActivity()).setIhsgOpen(dfPersen.format(open), getResources().getColor(R.color.yellow));
                    	}
                		
                	}catch (Exception e) {}
                	
                	try {
                		double high = Double.parseDouble( PacketUtil.getValue(packet, " _hi=") );
                		if (high > prev) {
                    		((ActMain) getActivity()).setIhsgHigh(dfPersen.format(high), getResources().getColor(R.color.green));
                    	}else if (high < prev) {
                    		((ActMain) getActivity()).setIhsgHigh(dfPersen.format(high), getResources().getColor(R.color.red));
                    	}else {
                    		((ActMain) getActivity()).setIhsgHigh(dfPersen.format(high), getResources().getColor(R.color.yellow));
                    	}
                	}catch (Exception e) {}
                	
                	try {
                		double low = Double.parseDouble( PacketUtil.getValue(packet, " _lo=") );
                		if (low > prev) {
                    		((ActMain) getActivity()).setIhsgLow(dfPersen.format(low), getResources().getColor(R.color.green));
                    	}else if (low < prev) {
                    		((ActMain) getActivity()).setIhsgLow(dfPersen.format(low), getResources().getColor(R.color.red));
                    	}else {
                    		((ActMain) getActivity()).setIhsgLow(dfPersen.format(low), getResources().getColor(R.color.yellow));
                    	}
                	}catch (Exception e) {}

                	
                }});
        }catch (Exception e) {
        	e.printStackTrace();
        }
    }
    
    /**
     * Both return new empty lists, so onCreateView adds no rows of its own.
     */
    private List<CompleteBook> getData() {
        return new ArrayList<>();
    }

    private List<CompleteBook1> getData1() {
        return new ArrayList<>();
    }

	@Override
	public void setConnected(boolean state) {
		// Only stored here. It takes effect on the next doShowTimer call.
		connected = state;
	}

	@Override
	public void forceLogout() {
		// Hands off to showForceLogout in BaseFragment.
		showForceLogout();
	}

	@Override
	public void doShowTimer(final String time) {
		try {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
                	// A detached fragment has no activity to cast or take resources from, so the
                	// update is skipped. The clock is green while connected is true and red
                	// otherwise.
                	if (getActivity() == null) return;
                	((ActMain) getActivity()).setTime("IDX Time: " + time);
                	if (connected) {
                    	((ActMain) getActivity()).setTimeTextColor(getResources().getColor(R.color.green));
                	}else {
                    	((ActMain) getActivity()).setTimeTextColor(getResources().getColor(R.color.red));
                	}
				}});
		}catch (Exception e) {}
	}
}
