/*
 * Keeps one line-based socket connection to a market-data and trading server and shares it among
 * many screens. The reader loop in run() cuts incoming text at each line feed, and processPacket
 * routes each line by its opening tag: to listener lists kept per stock, index or broker in the
 * public maps, to request lists in globalMap, summaryMap and scannerMap, or to the current
 * mainFrame. Outgoing requests are one-line XML-like elements, mostly built in the shared composer
 * buffer and queued to the MarketInfoWriter thread, which sends them only while connected. A
 * daemon timer pings every minute, and after a read failure the reader waits, reconnects, logs in
 * again with the stored credentials and replays the streaming subscriptions and the trading login.
 * The writer and timers exist only after the first successful connection, so a call to
 * initializeSocket must succeed before any request can leave.
 */
package com.lorlalor.indocapital.socket;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class MarketInfoThread extends Thread{
	/**
	 * Holds the instance handed out by getMarketInfoThread. It is set on the first call and never
	 * cleared, so the same object serves every later caller even after its connection has closed.
	 */
	private static MarketInfoThread thisObject;
	
	/**
	 * Read by the reader loop in run() and by the writer thread, hence volatile. Only forceLogout
	 * and close set it, always to true, and nothing sets it back, so an instance that has aborted
	 * cannot read or write again.
	 */
	private volatile boolean aborting = false;
	
	private HashMap<String, MarketInfoScreen> miMap = new HashMap<String, MarketInfoScreen>();
	
	/**
	 * Created only by initializeMarketInfoThread after the first successful connection. Until then
	 * each send method reaches a null writer, the NullPointerException lands in that method's
	 * empty catch block, and the request is lost without any sign to the caller.
	 */
	private MarketInfoWriter miWriter = null;
	
	private final String USERNAME_KEY = "RHB_USERNAME";
	private final String PASSWORD_KEY = "RHB_PASSWORD";
	
	/**
	 * Replaced by the constructor. Both host and port may be comma-separated lists that
	 * initializeSocket pairs by position, so host "h1,h2" with port "9000,9001" tries h1 on 9000
	 * first and then h2 on 9001.
	 */
	private String host = "203.0.113.10";
	private String port = String.valueOf(9000);
	
	/**
	 * The screen that receives global packets, order replies, connection status changes and the
	 * disconnect notice. It is replaced by registerMarketInfoScreen, registerGlobalData,
	 * registerLoginData, every order-sending method and reconnectServer, so the frame that sent
	 * the most recent order also receives the later global packets.
	 */
	private MarketInfoScreen mainFrame = null;
	
	/**
	 * Replaced together on each successful connect. The writer thread reads out each time it
	 * writes, so after a reconnect its queued lines go to the new stream without the writer being
	 * restarted.
	 */
	private Socket socket = null;
	private BufferedReader in = null;
	private DataOutputStream out = null;
	
	/**
	 * Stored by registerLoginData after its login request is handed to the writer; reconnectServer
	 * sends them again on each automatic reconnect, so changing them through the setters changes
	 * what the next automatic login sends.
	 */
	private String username = null;
	private String password = null;
	
	/**
	 * Set true when a socket connects and whenever a ping line arrives; set false by a read
	 * failure, doReconnect, forceLogout and close. MarketInfoWriter.sendRequest queues nothing
	 * while it is false.
	 */
	private boolean connected = false;
	
	/**
	 * The ping timer is a daemon and is replaced on every full initialisation; reloadTimer carries
	 * the one-shot reload tasks that reloadOrderListDataTimer and reloadTradeListDataTimer
	 * schedule 1000 ms ahead.
	 */
	private Timer timer = null;
	private Timer reloadTimer = null;
	
	/**
	 * Shared scratch buffer for most outgoing requests. Each builder empties it first and passes
	 * sendRequest the String from toString(), which is a separate copy, so the buffer may be
	 * reused as soon as that call returns.
	 */
	private StringBuffer composer = new StringBuffer();
	/**
	 * Holds the outer encrypt element for the trading logout, change-password and change-pin
	 * requests, while composer holds the plain inner request that gets encrypted.
	 */
	private StringBuffer encryptComposer = new StringBuffer();
	
	private String currentTime = "";
	
	/**
	 * Last pin passed to registerLoginTradingData, stored after its request was handed to the
	 * writer. While it is non-null, initializeReconnectionPacket repeats the trading login after
	 * each reconnect.
	 */
	private String currentPin = null;
	
	/**
	 * Screens that receive the "<rt " lines. A screen added twice appears twice and gets each line
	 * twice; only the change from an empty list to one entry sends the registration to the server.
	 */
	private ArrayList<MarketInfoScreen> liveTradeList = new ArrayList<MarketInfoScreen>();
	
	/**
	 * Each streaming map maps a subscription key, exactly as the screen passed it (for stocks,
	 * without any ".RG" suffix), to the screens registered under it. Unregistering leaves an empty
	 * list behind, and initializeReconnectionPacket skips such lists because it checks isEmpty()
	 * first.
	 */
	public HashMap<String, ArrayList> orderBookMap = new HashMap<String, ArrayList>();
	public HashMap<String, ArrayList> orderBookCompleteMap = new HashMap<String, ArrayList>();
	public HashMap<String, ArrayList> tradeBookMap = new HashMap<String, ArrayList>();
	public HashMap<String, ArrayList> quoteMap = new HashMap<String, ArrayList>();
	public HashMap<String, ArrayList> indicesMap = new HashMap<String, ArrayList>();
	public HashMap<String, ArrayList> indicesCompleteMap = new HashMap<String, ArrayList>();
	public HashMap<String, ArrayList> sectorMap = new HashMap<String, ArrayList>();
	public HashMap<String, ArrayList> brokerMap = new HashMap<String, ArrayList>();
	public HashMap<String, ArrayList> brokerStockMap = new HashMap<String, ArrayList>();
	public HashMap<String, ArrayList> brokerCounterMap = new HashMap<String, ArrayList>();
	public HashMap<String, ArrayList> brokerRunningMap = new HashMap<String, ArrayList>();
	public HashMap<String, ArrayList> stockRunningMap = new HashMap<String, ArrayList>();
	public HashMap<String, ArrayList> orderRunningMap = new HashMap<String, ArrayList>();
	public HashMap<String, ArrayList> regionalIndicesMap = new HashMap<String, ArrayList>();
	
	/**
	 * Collects the _data parts of "<multi " lines from a begin part up to the matching end part.
	 * It is emptied only when the next begin part arrives, not after an end part.
	 */
	private StringBuffer multiPacketString = new StringBuffer();
	
	/**
	 * Maps a request name such as "orderlist" or "portfolio" to the screens waiting for its reply.
	 * Some process methods clear their list after delivering one reply, while others keep it until
	 * the screens unregister.
	 */
	public HashMap<String, ArrayList> globalMap = new HashMap<String, ArrayList>();
	
	/**
	 * Set by registerOrderListData, registerNegoOrderListData and registerAdvancedOrderListData,
	 * so a reload asks for the regular order list of whichever of these ran last. It stays null
	 * until one of them runs, and a null or empty value makes the reload send nothing.
	 */
	private String lastOrderListAccount = null;
	/**
	 * Set by registerTradeListData and read by reloadTradeListDataPrivate; null until the first
	 * trade-list registration.
	 */
	private String lastTradeListAccount = null;
	
	/**
	 * Listener lists for the "<sum " summary requests, keyed by the short type names "srs", "brs",
	 * "sss", "bas", "fas", "sts", "hps", "tds" and "hls"; scannerMap does the same for the scanner
	 * types. None of the process methods clears these lists.
	 */
	public HashMap<String, ArrayList> summaryMap = new HashMap<String, ArrayList>();
	public HashMap<String, ArrayList> scannerMap = new HashMap<String, ArrayList>();
	
	/**
	 * Only stores the endpoints. No socket, writer, timer or reader thread exists until
	 * initializeSocket() succeeds.
	 */
	public MarketInfoThread(String host, String port){
		this.host = host;
		this.port = port;
		
	}
	
	/**
	 * Lazily creates the shared instance on the first call, using Information's host and the fixed
	 * port "9000". The returned object may not be connected yet because connecting runs on a
	 * separate thread; until that succeeds isConnected() is false and any request sent is lost.
	 */
	public static MarketInfoThread getMarketInfoThread(){
		if (thisObject == null){
			thisObject = new MarketInfoThread(Information.getInformation().host, String.valueOf(9000));
			// Connecting on its own thread keeps the name lookup and the TCP connect from blocking
			// the first caller.
			new Thread(new Runnable(){
				@Override
				public void run() {
					thisObject.initializeSocket();
				}
			}).start();
		}
		return thisObject;
	}
	
	/**
	 * 
	 * @return boolean true if there are no error else false
	 */
	public boolean initializeSocket() {
		// Connects and, on success, builds the writer, the timers and the reader thread. Each
		// successful call builds a fresh set of these.
		return initializeSocket(true);
	}
	
	/**
	 * Closes any current socket, then tries each host and port pair in order and stops at the
	 * first that connects. With initMarketInfo false, as on reconnect, only the socket and its two
	 * streams are replaced and the running reader and writer keep using them. Returns true if some
	 * pair connected.
	 */
	private boolean initializeSocket(boolean initMarketInfo) {
		boolean success = false;
		// On the first call socket is null; the NullPointerException from close() is caught and
		// ignored.
		try {
			socket.close();
			socket = null;
		} catch (Exception e) {
		}
		try {
			System.out.println("Connecting [" +host+ "] [" +port+ "] ...");
			String[] hosts = host.split(",");
			String[] ports = port.split(",");
			// hosts and ports are comma separated; try each pair until one connects
			for(int i = 0; i < hosts.length; i ++){
				try {
					// Both arrays share the index i, so host "a,b" with port "9000" throws
					// ArrayIndexOutOfBoundsException on the second pass. The inner catch prints
					// it, as it does for a refused connection or unknown host; a failed pair never
					// ends the loop early.
					InetAddress inetAddress = InetAddress.getByName(hosts[i]);
					socket = new Socket(inetAddress, Integer.parseInt(ports[i]));
					// Reads block for at most 180000 ms, that is 3 minutes; a longer silence
					// throws SocketTimeoutException in run(), which treats it like any other read
					// failure and starts the reconnect path. The pings every 60 s give the server
					// a reason to send within that time.
					socket.setSoTimeout(180000);
					in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					out = new DataOutputStream(socket.getOutputStream());
					try {
						// connected must be true before initializeMarketInfoThread and before the
						// caller's login request, because sendRequest drops everything while it is
						// false.
						success = true;
						connected = true;
						System.out.println("Connected to [" +hosts[i]+ "] [" +ports[i]+ "] ...");
						// On a reconnect the caller is the reader thread itself, so starting
						// another writer, timer set or reader here would duplicate them; with
						// false only the streams change.
						if (initMarketInfo){
							initializeMarketInfoThread();
						}
						// Stops at the first pair that connects; the later pairs are not tried.
						break;
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			// Reached when the lists themselves cannot be read, for example when host is null and
			// split() throws; the method then reports failure.
			success = false;
		}
		return success;
	}
	
	/**
	 * Creating the writer starts its thread, then the timers start, then a new thread runs this
	 * object's run() as the reader loop. The writer is in place before anything that sends, and an
	 * exception in any step is swallowed with the later steps skipped.
	 */
	private void initializeMarketInfoThread() {
		try {
			miWriter = new MarketInfoWriter();
			
			initializeTimer();
			
			// This object is a Thread, but its own start() is not used; run() executes on the new
			// wrapper thread instead.
			new Thread(this).start();
		} catch (Exception e) {
		}
	}
	
	private void initializeTimer() {
		try {
			// Cancels the previous ping timer; on the first call timer is null and the
			// NullPointerException is ignored.
			timer.cancel();
			timer.purge();
			timer = null;
		} catch (Exception e) {
		}
		try {
			// A daemon timer does not keep the JVM running once the other threads end.
			timer = new Timer(true);
			// First ping 60000 ms after start, then one every 60000 ms. Each goes through the
			// writer, so pings made while connected is false are dropped.
			timer.schedule(new TimerTask() {
				public void run() {
					doPing();
				}
			}, 60000L, 60000L);
		
			// Non-daemon timer that only carries the 1000 ms reload tasks.
			reloadTimer =  new Timer();
		} catch (Exception e) {
		}
	}
	/**
	 * Called once the server answers the re-login after a reconnect. It re-registers the
	 * live-trade feed, logs in to trading again with currentPin, and resends a registration for
	 * each non-empty list in the order book, complete order book, trade book, indices, complete
	 * indices, sector, broker and broker-stock maps. Any exception ends the rest of the replay.
	 */
	private void initializeReconnectionPacket(){
		try {
			// Uses the list size only; the screens themselves stay registered across the
			// reconnect, so just the server side needs restoring.
			if (liveTradeList.size() > 0){
				sendLiveTradePacket();
			}
			if (currentPin != null){
				// The do-nothing screen only fills the listener slot: it joins the logintrading
				// list and is dropped when processLoginTradingPacket clears that list after the
				// reply.
				registerLoginTradingData(new MarketInfoScreen() {
					
					public void themeChanged() {
					}
					
					public void setInfo(String info) {
					}
					
					@Override
					public void setConnected(boolean connected) {
					}
					
					@Override
					public void receivedPacket(String packet){
					}
					
					public String getInfo() {
						return null;
					}
					
					@Override
					public void gotDisconnected() {
					}
					
					@Override
					public void forceLogout() {
					}
					
					@Override
					public void doShowTimer(String timerString) {
					}
					
					public void deactiveScreen() {
					}
					
					public void activeScreen() {
					}
				}, currentPin);
			}
			// Stock keys get the same suffix rule as at registration: "ABCD" is sent as "ABCD.RG",
			// while "ABCD.XY" is sent unchanged.
			for (String key : orderBookMap.keySet()) {
				if (!orderBookMap.get(key).isEmpty()) sendOrderBookPacket(key, key.indexOf('.') > 0 ? "" : ".RG");
			}
			for (String key : orderBookCompleteMap.keySet()) {
				if (!orderBookCompleteMap.get(key).isEmpty()) sendOrderBookCompletePacket(key, key.indexOf('.') > 0 ? "" : ".RG");
			}
			for (String key : tradeBookMap.keySet()) {
				if (!tradeBookMap.get(key).isEmpty()) sendTradeBookPacket(key, key.indexOf('.') > 0 ? "" : ".RG");
			}
			// Index, sector, broker and broker-stock keys are sent exactly as stored, with no
			// suffix.
			for (String key : indicesMap.keySet()) {
				if (!indicesMap.get(key).isEmpty()) sendIndicesPacket(key);
			}
			for (String key : indicesCompleteMap.keySet()) {
				if (!indicesCompleteMap.get(key).isEmpty()) sendCompleteIndicesPacket(key);
			}
			for (String key : sectorMap.keySet()) {
				if (!sectorMap.get(key).isEmpty()) sendSectorPacket(key);
			}
			for (String key : brokerMap.keySet()) {
				if (!brokerMap.get(key).isEmpty()) sendBrokerPacket(key);
			}
			for (String key : brokerStockMap.keySet()) {
				if (!brokerStockMap.get(key).isEmpty()) sendBrokerStockPacket(key);
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Opens a new socket without restarting threads, then logs in again with the stored username
	 * and password. The real main frame comes back only when the temporary screen below receives
	 * the server's answer.
	 */
	private void reconnectServer() {
		try {
			// if connected to market info server
			if (initializeSocket(false)){
				// Saved because registerLoginData replaces mainFrame with the temporary screen.
				final MarketInfoScreen previousFrame = mainFrame;
				registerLoginData(
						new MarketInfoScreen() {
							@Override
							public void setConnected(boolean connected) {

							}

							@Override
							public void receivedPacket(String packet) {
								// The first packet routed to mainFrame after the login request
								// lands here; it restores the saved frame, replays the
								// subscriptions and reports the connection state. That packet
								// itself is not passed on to the saved frame.
								MarketInfoThread.this.mainFrame = previousFrame;
								initializeReconnectionPacket();
								previousFrame.setConnected(MarketInfoThread.this.connected);
							}

							@Override
							public void gotDisconnected() {

							}

							@Override
							public void forceLogout() {

							}

							@Override
							public void doShowTimer(String timerString) {

							}
						}, username, password);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Marks the connection down, tells the main frame, then tries one reconnect. With no main
	 * frame registered, the NullPointerException from setConnected also skips reconnectServer, and
	 * run() simply counts the next failed read.
	 */
	private void doReconnect() {
		try {
			connected = false;
			mainFrame.setConnected(connected);
			
			reconnectServer();
		} catch (Exception e) {
		}
	}
	
	public String getUsername(){
		return this.username;
	}
	/**
	 * reconnectServer sends these fields on the next automatic login, so a change here takes
	 * effect there.
	 */
	public void setUsername(String username){
		this.username = username;
	}
	public String getPassword(){
		return this.password;
	}
	public void setPassword(String password){
		this.password = password;
	}
	/**
	 * Sets the receiver of global packets and status without sending anything to the server.
	 */
	public void registerMarketInfoScreen(MarketInfoScreen mainFrame) {
		this.mainFrame = mainFrame;
	}
	/**
	 * Reader loop: collects chars up to each line feed and dispatches the line. A failed read
	 * counts as a retry; up to 29 in a row each wait 30 seconds and reconnect, and the 30th
	 * consecutive failure, or any failure once aborting is set, closes everything and ends the
	 * thread.
	 */
	public void run() {
		int totalRetry = 0;
		// Local buffer that hides the composer field; only this thread uses it.
		StringBuilder composer = new StringBuilder();
		while (!aborting) {
			try {
				composer.delete(0, composer.length());
				while (true){
					// Returns one decoded char, -1 at end of stream, or throws on a timeout or a
					// closed socket.
					int c = in.read();
					// 10 is the line feed. A carriage return before it stays in the line; the
					// handlers that call trim() remove it, the streaming ones pass it on.
					if (c == 10){
						break;
					}else if (c == -1) {
						// The server closed the stream; the partial line goes into the message and
						// the retry path runs.
						throw new Exception("Reconnect Please (-1). ["+composer.toString()+"]");
					}else {
						composer.append((char)c);
					}
				}
				// processPacket swallows its own errors, so a malformed line still counts as
				// success and resets the retry count.
				processPacket(composer.toString());
				totalRetry = 0;
			} catch (Exception e) {
				// Counting: the first failure makes totalRetry 1 and the 29th makes it 29, both
				// below 30, so they retry; the 30th makes it 30 and closes. That is 29 reconnect
				// attempts and about 14.5 minutes of waiting, and one good line in between resets
				// the count to zero.
				if (!aborting && (++totalRetry < 30)) {
					// Marks the link down, drops any queued requests and tells the main frame
					// before the 30 second wait.
					updateStatusConnect();
					try {
						Thread.sleep(30000L);
					} catch (Exception ex) {
					}
					// If the reconnect fails, in still belongs to the closed socket, so the next
					// read fails at once and counts as the next retry.
					doReconnect();
				} else
				{
					close();
					return;
				}
			}
		}
		// Reached when aborting was set between lines, for example by forceLogout.
		close();
	}
	private void updateStatusConnect() {
		try {
			connected = false;
			
			// The writer's queue is cleared without taking the writer's lock; the Vector's own
			// locking covers the clear.
			miWriter.clearQueue();
			
			mainFrame.setConnected(connected);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Public shutdown switch: sets aborting so the reader loop leaves after its current read
	 * returns and then calls close(). It differs from the screen's forceLogout, which
	 * processPacket calls for a "<forcelogout " line.
	 */
	public void forceLogout() {
		try {
			connected = false;
			aborting = true;
			
			mainFrame.setConnected(connected);
		} catch (Exception e) {
		}
	}
	/**
	 * Shuts down: stops both loops, wakes the writer so it sees aborting, informs the main frame
	 * and closes the socket. The writer calls close() again as it exits, so the main frame may
	 * receive setConnected(false) and gotDisconnected() more than once.
	 */
	private void close() {
		try {
			aborting = true;
			connected = false;
			// A null writer or main frame ends this first block early; the socket is still closed
			// by the second block.
			miWriter.doClose();
			mainFrame.setConnected(connected);
			mainFrame.gotDisconnected();
		} catch (Exception e) {
		}
		try {
			socket.close();
		} catch (Exception e) {
		}
	}
	/**
	 * The ping is queued like any other request and dropped while connected is false.
	 */
	private void doPing() {
		try {
			miWriter.sendRequest("<ping />\n");
		} catch (Exception e) {
		}
	}
	public String getCurrentTime(){
		return this.currentTime;
	}

	/**
	 * Reflects the connected flag, which ping lines set and read failures clear, rather than
	 * asking the socket.
	 */
	public boolean isConnected(){
		return connected;
	}
	
	/**
	 * False when no socket exists yet; otherwise the value of Socket.isConnected().
	 */
	public boolean isSocketConnected(){
		boolean result = false;
		try {
			result = socket.isConnected();
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * Routes one line by its opening tag. Each prefix ends in a space, so "<in " does not match an
	 * "<inc " line and "<fundwithdrawal " does not match "<fundwithdrawallist ". Lines with no
	 * known prefix are dropped, and handler errors are swallowed here.
	 */
	private void processPacket(String packet) {
		try {
				// Live trades go to the live-trade screens; the next group goes to listener lists
				// keyed by a value read from inside the packet.
				if (packet.startsWith("<rt ")) {
					processLiveTradePacket(packet);
				}else if (packet.startsWith("<qt ")) {
					processQuotePacket(packet);
				}else if (packet.startsWith("<obc ")) {
					processOrderBookCompletePacket(packet);
				}else if (packet.startsWith("<ob ")) {
					processOrderBookPacket(packet);
				}else if (packet.startsWith("<tb ")) {
					processTradeBookPacket(packet);
				}else if (packet.startsWith("<in ")) {
					processIndicesPacket(packet);
				}else if (packet.startsWith("<inc ")) {
					processCompleteIndicesPacket(packet);
				}else if (packet.startsWith("<se ")) {
					processSectorPacket(packet);
				}else if (packet.startsWith("<bs ")) {
					processBrokerPacket(packet);
				}else if (packet.startsWith("<cs ")) {
					processBrokerStockPacket(packet);
				}else if (packet.startsWith("<cb ")) {
					processBrokerCounterPacket(packet);
				}else if (packet.startsWith("<br ")) {
					processBrokerRunningPacket(packet);
				}else if (packet.startsWith("<sr ")) {
					processStockRunningPacket(packet);
				}else if (packet.startsWith("<or ")) {
					processOrderRunningPacket(packet);
				}else if (packet.startsWith("<ri ")) {
					processRegionalIndicesPacket(packet);
				}else if (packet.startsWith("<stock ")) {
					// Reference data and login answers go to mainFrame through
					// processGlobalPacket.
					processGlobalPacket(packet);
				}else if (packet.startsWith("<derivatifstock ")) {
					processGlobalPacket(packet);
				}else if (packet.startsWith("<broker ")) {
					processGlobalPacket(packet);
				}else if (packet.startsWith("<sector ")) {
					processGlobalPacket(packet);
				}else if (packet.startsWith("<indices ")) {
					processGlobalPacket(packet);
				}else if (packet.startsWith("<haircut ")){
					processGlobalPacket(packet);
				}else if (packet.startsWith("<account ")){
					processGlobalPacket(packet);
				}else if (packet.startsWith("<login ")){
					processGlobalPacket(packet);
				}else if (packet.startsWith("<passwordexpired ")){
					processGlobalPacket(packet);
				}else if (packet.startsWith("<forcelogout ")){
					// Calls the screen's own forceLogout; this class's forceLogout is not invoked
					// here, so the connection stays open unless the screen closes it.
					mainFrame.forceLogout();
				}else if(packet.startsWith("<portfolio ")){
					// Request and reply types: each reply is handed to the screens waiting in the
					// matching globalMap list.
					processPortfolioPacket(packet);
				}else if(packet.startsWith("<orderlist ")){
					processOrderListPacket(packet);
				}else if(packet.startsWith("<searchorder ")){
					processSearchOrderPacket(packet);
				}else if(packet.startsWith("<tradelist ")){
					processTradeListPacket(packet);
				}else if(packet.startsWith("<searchtrade ")){
					processSearchTradePacket(packet);
				}else if(packet.startsWith("<historicaltradelist ")){
					processHistoricalTradeListPacket(packet);
				}else if(packet.startsWith("<historicalorderlist ")){
					processHistoricalOrderListPacket(packet);
				}else if(packet.startsWith("<summarytradelist ")){
					processTradeSummaryPacket(packet);
				}else if (packet.startsWith("<estimatestockbalance ")){
					processEstimateStockBalancePacket(packet);
				}else if (packet.startsWith("<equityratio ")){
					processEquityRatioPacket(packet);
				}else if (packet.startsWith( "<ordertradedetail ")){
					processOrderTradeDetailPacket(packet);
				}else if (packet.startsWith( "<norderlist ")){
					processNegoOrderListPacket(packet);
				}else if (packet.startsWith( "<aorderlist ")){
					processAdvancedOrderListPacket(packet);
				}else if (packet.startsWith( "<logintrading ")){
					processLoginTradingPacket(packet);
				}else if(packet.startsWith( "<logouttrading ")){
					processLogoutTradingPacket(packet);
				}else if(packet.startsWith("<changepassword ")){
					processChangePasswordPacket(packet);
				}else if(packet.startsWith( "<changepin ") ){
					processChangePinPacket(packet);
				}else if(packet.startsWith( "<loadquotes ")){
					processLoadQuotePacket(packet);
				}else if(packet.startsWith("<savequotes ")){
					processSaveQuotePacket(packet);
				}else if(packet.startsWith( "<loadchart ")){
					processLoadChartPacket(packet);
				}else if(packet.startsWith( "<loadchartminute ")){ 
					processLoadChartMinutePacket(packet);
				}else if(packet.startsWith("<fundtransfer ")){
					processFundTransferConfirmationPacket(packet);
				}else if(packet.startsWith("<fundwithdrawal ")){
					processFundWithdrawalPacket(packet);
				}else if(packet.startsWith("<fundwithdrawallist ")){
					processFundWithdrawalListPacket(packet);
				}else if(packet.startsWith("<fundwithdrawalcancel ")){
					processFundWithdrawalCancelPacket(packet);
				}else if(packet.startsWith("<btradinglimit ")){
					processBrokerTradingLimitPacket(packet);
				}else if(packet.startsWith("<news ")){
					processNewsPacket(packet);
				}
				else if (packet.startsWith("<buy ")) {
					// Order replies go to mainFrame, which the last order-sending method set to
					// its own frame.
					processGlobalPacket(packet);
				}else if (packet.startsWith("<sell ")) {
					processGlobalPacket(packet);
				}else if (packet.startsWith("<amend ")) {
					processGlobalPacket(packet);
				}else if (packet.startsWith("<withdraw ")) {
					processGlobalPacket(packet);
				}else if (packet.startsWith("<fbuy ")) {
					processGlobalPacket(packet);
				}else if (packet.startsWith("<fsell ")) {
					processGlobalPacket(packet);
				}else if (packet.startsWith("<famend ")) {
					processGlobalPacket(packet);
				}else if (packet.startsWith("<fwithdraw ")) {
					processGlobalPacket(packet);
				}else if (packet.startsWith("<sbuy ")) {
					processGlobalPacket(packet);
				}else if (packet.startsWith("<ssell ")) {
					processGlobalPacket(packet);
				}else if (packet.startsWith("<nbuy ")) {
					processGlobalPacket(packet);
				}else if (packet.startsWith("<nsell ")) {
					processGlobalPacket(packet);
				}else if (packet.startsWith("<nconfirm ")) {
					processGlobalPacket(packet);
				}else if (packet.startsWith("<abuy ")) {
					processGlobalPacket(packet);
				}else if (packet.startsWith("<asell ")) {
					processGlobalPacket(packet);
				}else if (packet.startsWith("<awithdraw ")) {
					processGlobalPacket(packet);
				}
				else if (packet.startsWith("<orderstatus ")){
					// Both status line types go to the same orderstatus list.
					processOrderStatusPacket(packet);
				}else if (packet.startsWith("<tradestatus ")){
					processOrderStatusPacket(packet);
				}else if (packet.startsWith("<srs ")){
					// Summary and scanner replies go to the summaryMap and scannerMap lists.
					processStockRankingSummaryPacket(packet);
				}else if(packet.startsWith("<brs ")){
					processBrokerRankingSummaryPacket(packet);
				}else if(packet.startsWith("<sss ")){
					processStockSummarySummaryPacket(packet);
				}else if(packet.startsWith("<bas ")){
					processBrokerActivitySummaryPacket(packet);
				}else if(packet.startsWith("<fas ")){
					processForeignActivitySummaryPacket(packet);
				}else if(packet.startsWith("<sts ")){
					processStockTrackingSummaryPacket(packet);
				}else if(packet.startsWith("<hps ")){
					processHistoricalPriceSummaryPacket(packet);
				}else if(packet.startsWith("<tds ")){
					processStockTradeDetailSummaryPacket(packet);
				}else if(packet.startsWith("<hls ")){
					processHighLowPerformanceSummaryPacket(packet);
				}else if(packet.startsWith("<bhlsc ")){
					processBreakingHighLowPriceScannerPacket(packet);
				}else if(packet.startsWith("<gdcsc ")){
					processGoldenDeathCrossScannerPacket(packet);
				}else if(packet.startsWith("<srvsc ")){
					processSharplyRiseByVolumeScannerPacket(packet);
				}else if(packet.startsWith("<ggudsc ")){
					processGapGoingUpDownScannerPacket(packet);
				}else if(packet.startsWith("<pabsc ")){
					processPriceAboveBelowScannerPacket(packet);
				}else if(packet.startsWith("<dissc ")){
					processDisparityScannerPacket(packet);
				}else if(packet.startsWith("<ohlsc ")){
					processOpenAtHighLowScannerPacket(packet);
				}else if(packet.startsWith("<ichsc ")){
					processIchimokuScannerPacket(packet);
				}
				else if (packet.startsWith( "<multi ")){
					// A multi part may complete a packet, which is then dispatched through this
					// same method.
					processMultiPacket(packet);
				}else if (packet.startsWith("<ping ")) {
					processPingPacket(packet);
				}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Stores the callback under key, replacing any earlier entry for that key.
	 */
	public void registerMarketInfo(String key, MarketInfoScreen callBack, String packet){
		try {
			miMap.put(key, callBack);
		} catch (Exception e) {
		}
	}
	public void unregisterMarketInfo(String key){
		try {
			miMap.remove(key);
		} catch (Exception e) {
		}
	}
	/**
	 * Adds the screen and registers the feed only when the list goes from empty to one, so the
	 * server sees one registration however many screens listen.
	 */
	public void registerLiveTrade(MarketInfoScreen callBack){
		try {
			liveTradeList.add(callBack);
			if (liveTradeList.size() == 1){
				sendLiveTradePacket();
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Sends <reg _type='rt' />; initializeReconnectionPacket also calls it to restore the feed.
	 */
	private void sendLiveTradePacket() {
		try {
			miWriter.sendRequest("<reg _type='rt' />\n");
		} catch (Exception e) {
		}
	}

	/**
	 * The screens get each "<rt " line untrimmed, in registration order, with no per-stock
	 * filtering. An exception from one screen stops delivery to those after it, because the whole
	 * loop sits in one try block.
	 */
	private void processLiveTradePacket(String packet){
		try {
			Iterator iterator = liveTradeList.iterator();
			MarketInfoScreen screen;
			while(iterator.hasNext()){
				screen = (MarketInfoScreen)iterator.next();
				screen.receivedPacket(packet);
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Removes the first occurrence of the screen and sends <unreg _type='rt' /> when the list is
	 * empty afterwards, which also happens when a screen is removed from a list that was already
	 * empty.
	 */
	public void unregisterLiveTrade(MarketInfoScreen callBack){
		try {
			liveTradeList.remove(callBack);
			if (liveTradeList.size() == 0){
				miWriter.sendRequest("<unreg _type='rt' />\n");
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Adds the screen under the stock key as given and sends the registration only for the first
	 * listener. A null code returns before anything is stored.
	 */
	public void registerOrderBook(String stockCode, MarketInfoScreen callBack){
		if (stockCode == null) return;
		try {
			ArrayList list = orderBookMap.get(stockCode);
			if (list == null){
				list = new ArrayList();
				orderBookMap.put(stockCode, list);
			}
			list.add(callBack);
			if (list.size() == 1){
				// For "ABCD" indexOf('.') is -1, so ".RG" is appended; for "ABCD.XY" it is 4, so
				// the code goes as is; a code starting with '.' has index 0 and also gets ".RG".
				sendOrderBookPacket(stockCode, stockCode.indexOf('.') > 0 ? "" : ".RG");
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Builds <reg _type='ob' _stock='ABCD.RG' /> plus a line feed, joining stockCode and market.
	 */
	private void sendOrderBookPacket(String stockCode, String market){
		try {
			composer.delete(0, composer.length());
			composer.append('<');
			composer.append("reg");
			composer.append(' ');
			composer.append("_type");
			composer.append('=');
			composer.append('\'');
			composer.append("ob");
			composer.append('\'');
			composer.append(' ');
			composer.append("_stock");
			composer.append('=');
			composer.append('\'');
			composer.append(stockCode);
			composer.append(market);
			composer.append('\'');
			composer.append(' ');
			composer.append("/>");
			composer.append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {
		}
	}
	/**
	 * Finds listeners by the _s value, so a line reaches a screen only if that value equals the
	 * exact key the screen registered under. Lines are passed on untrimmed.
	 */
	private void processOrderBookPacket(String packet){
		try {
			String stockCode = PacketUtil.getValue(packet, " _s=");
			ArrayList list = orderBookMap.get(stockCode);
			// A stock nobody registered is ignored.
			if (list == null) return;
			Iterator iterator = list.iterator();
			MarketInfoScreen screen;
			while(iterator.hasNext()){
				screen = (MarketInfoScreen)iterator.next();
				screen.receivedPacket(packet);
			}
		} catch (Exception e) {
		}
	}
	



/**
 * Removes one occurrence of the screen and, when no listener remains, sends <unreg _type='ob' ...>
 * with the same suffix rule as registration. The empty list stays in the map.
 */
public void unregisterOrderBook(String _stock, MarketInfoScreen parent) {
        try {
            ArrayList registeredParents= (ArrayList)orderBookMap.get(_stock);
            if(registeredParents != null) {
                registeredParents.remove(parent);
                if(registeredParents.size() == 0) {
                    // stock codes without a board suffix go to the regular board
                    String stockSuffix= "";
                    if(_stock.indexOf('.') <= 0) {
                        stockSuffix= ".RG";
                    }
                    composer.delete(0, composer.length());
                    composer.append('<').append("unreg").append(' ');
                    composer.append("_type").append('=').append('\'');
                    composer.append("ob").append('\'').append(' ');
                    composer.append("_stock").append('=').append('\'');
                    composer.append(_stock).append(stockSuffix).append('\'').append(' ');
                    composer.append("/>").append('\n');
                    miWriter.sendRequest(composer.toString());
                }
            }
        }
        catch(Exception err) {
        }
    }
    /**
     * Same pattern as registerOrderBook for the "obc" feed: null ignored, key stored as given,
     * registration sent only for the first listener.
     */
    public void registerOrderBookComplete(String stock, MarketInfoScreen parent) {
        if(stock == null) {
            return;
        }
        try {
            ArrayList registeredParents= (ArrayList)orderBookCompleteMap.get(stock);
            if(registeredParents == null) {
                registeredParents= new ArrayList();
                orderBookCompleteMap.put(stock, registeredParents);
            }
            registeredParents.add(parent);
            if(registeredParents.size() == 1) {
                String stockSuffix= "";
                if(stock.indexOf('.') <= 0) {
                    stockSuffix= ".RG";
                }
                sendOrderBookCompletePacket(stock, stockSuffix);
            }
        }
        catch(Exception err) {
        }
    }


    /**
     * Sends <reg _type='obc' _stock='...' /> with the suffix already chosen by the caller.
     */
    private void sendOrderBookCompletePacket(String _stock, String stockSuffix) {
        try {
            composer.delete(0, composer.length());
            composer.append('<').append("reg").append(' ');
            composer.append("_type").append('=').append('\'');
            composer.append("obc").append('\'').append(' ');
            composer.append("_stock").append('=').append('\'');
            composer.append(_stock).append(stockSuffix).append('\'').append(' ');
            composer.append("/>").append('\n');
            miWriter.sendRequest(composer.toString());
        }
        catch(Exception err) {
        }
    }

    /**
     * Delivers "<obc " lines by their _s value to the listeners of that exact key.
     */
    private void processOrderBookCompletePacket(String message){
        try {
            String stock= PacketUtil.getValue(message, " _s=");
            ArrayList registeredParents= (ArrayList)orderBookCompleteMap.get(stock);
            if(registeredParents == null) {
                return;
            }
            for(Object registered : registeredParents) {
                MarketInfoScreen parent= (MarketInfoScreen)registered;
                parent.receivedPacket(message);
            }
        }
        catch(Exception err) {
        }
    }


    /**
     * Sends <unreg _type='obc' ...> once the last listener is gone; the empty list remains and is
     * skipped on reconnect.
     */
    public void unregisterOrderBookComplete(String _stock, MarketInfoScreen parent) {
        try {
            ArrayList registeredParents= (ArrayList)orderBookCompleteMap.get(_stock);
            if(registeredParents != null) {
                registeredParents.remove(parent);
                if(registeredParents.size() == 0) {
                    String stockSuffix= "";
                    if(_stock.indexOf('.') <= 0) {
                        stockSuffix= ".RG";
                    }
                    composer.delete(0, composer.length());
                    composer.append('<').append("unreg").append(' ');
                    composer.append("_type").append('=').append('\'');
                    composer.append("obc").append('\'').append(' ');
                    composer.append("_stock").append('=').append('\'');
                    composer.append(_stock).append(stockSuffix).append('\'').append(' ');
                    composer.append("/>").append('\n');
                    miWriter.sendRequest(composer.toString());
                }
            }
        }
        catch(Exception err) {
        }
    }
    /**
     * Trade-book listeners per stock; the "tb" registration goes out only when the first screen
     * arrives.
     */
    public void registerTradeBook(String stock, MarketInfoScreen parent) {
        if(stock == null) {
            return;
        }
        try {
            ArrayList registeredParents= (ArrayList)tradeBookMap.get(stock);
            if(registeredParents == null) {
                registeredParents= new ArrayList();
                tradeBookMap.put(stock, registeredParents);
            }
            registeredParents.add(parent);
            if(registeredParents.size() == 1) {
                String stockSuffix= "";
                if(stock.indexOf('.') <= 0) {
                    stockSuffix= ".RG";
                }
                sendTradeBookPacket(stock, stockSuffix);
            }
        }
        catch(Exception err) {
        }
    }

    /**
     * Sends <reg _type='tb' _stock='...' />; for key "ABCD" the caller passes ".RG", giving
     * _stock='ABCD.RG'.
     */
    private void sendTradeBookPacket(String _stock, String stockSuffix) {
        try {
            composer.delete(0, composer.length());
            composer.append('<').append("reg").append(' ');
            composer.append("_type").append('=').append('\'');
            composer.append("tb").append('\'').append(' ');
            composer.append("_stock").append('=').append('\'');
            composer.append(_stock).append(stockSuffix).append('\'').append(' ');
            composer.append("/>").append('\n');
            miWriter.sendRequest(composer.toString());
        }
        catch(Exception err) {
        }
    }
    /**
     * Delivers "<tb " lines by their _s value.
     */
    private void processTradeBookPacket(String message){
        try {
            String stock= PacketUtil.getValue(message, " _s=");
            ArrayList registeredParents= (ArrayList)tradeBookMap.get(stock);
            if(registeredParents == null) {
                return;
            }
            for(Object registered : registeredParents) {
                MarketInfoScreen parent= (MarketInfoScreen)registered;
                parent.receivedPacket(message);
            }
        }
        catch(Exception err) {
        }
    }
    /**
     * Sends <unreg _type='tb' ...> once the last trade-book listener is gone.
     */
    public void unregisterTradeBook(String _stock, MarketInfoScreen parent) {
        try {
            ArrayList registeredParents= (ArrayList)tradeBookMap.get(_stock);
            if(registeredParents != null) {
                registeredParents.remove(parent);
                if(registeredParents.size() == 0) {
                    String stockSuffix= "";
                    if(_stock.indexOf('.') <= 0) {
                        stockSuffix= ".RG";
                    }
                    composer.delete(0, composer.length());
                    composer.append('<').append("unreg").append(' ');
                    composer.append("_type").append('=').append('\'');
                    composer.append("tb").append('\'').append(' ');
                    composer.append("_stock").append('=').append('\'');
                    composer.append(_stock).append(stockSuffix).append('\'').append(' ');
                    composer.append("/>").append('\n');
                    miWriter.sendRequest(composer.toString());
                }
            }
        }
        catch(Exception err) {
        }
    }
    /**
     * Unlike the order book, a quote registration is sent on every call, so two screens on "ABCD"
     * produce two identical <reg _type='qt' _stock='ABCD.RG' /> requests.
     */
    public void registerQuote(String stock, MarketInfoScreen parent) {
        if(stock == null) {
            return;
        }
        try {
            ArrayList registeredParents= (ArrayList)quoteMap.get(stock);
            if(registeredParents == null) {
                registeredParents= new ArrayList();
                quoteMap.put(stock, registeredParents);
            }
            registeredParents.add(parent);
            String stockSuffix= "";
            if(stock.indexOf('.') <= 0) {
                stockSuffix= ".RG";
            }
            sendQuotePacket(stock, stockSuffix);
        }
        catch(Exception err) {
        }
    }

    /**
     * Sends <reg _type='qt' ... /> with the suffix chosen by the caller.
     */
    private void sendQuotePacket(String _stock, String stockSuffix) {
        try {
            composer.delete(0, composer.length());
            composer.append('<').append("reg").append(' ');
            composer.append("_type").append('=').append('\'');
            composer.append("qt").append('\'').append(' ');
            composer.append("_stock").append('=').append('\'');
            composer.append(_stock).append(stockSuffix).append('\'').append(' ');
            composer.append("/>").append('\n');
            miWriter.sendRequest(composer.toString());
        }
        catch(Exception err) {
        }
    }

    /**
     * Delivers "<qt " lines by their _s value to the quote listeners of that key.
     */
    private void processQuotePacket(String message){
        try {
            String stock= PacketUtil.getValue(message, " _s=");
            ArrayList registeredParents= (ArrayList)quoteMap.get(stock);
            if(registeredParents == null) {
                return;
            }
            for(Object registered : registeredParents) {
                MarketInfoScreen parent= (MarketInfoScreen)registered;
                parent.receivedPacket(message);
            }
        }
        catch(Exception err) {
        }
    }

    /**
     * Sends <unreg _type='qt' ...> once the last quote listener is removed.
     */
    public void unregisterQuote(String _stock, MarketInfoScreen parent) {
        try {
            ArrayList registeredParents= (ArrayList)quoteMap.get(_stock);
            if(registeredParents != null) {
                registeredParents.remove(parent);
                if(registeredParents.size() == 0) {
                    String stockSuffix= "";
                    if(_stock.indexOf('.') <= 0) {
                        stockSuffix= ".RG";
                    }
                    composer.delete(0, composer.length());
                    composer.append('<').append("unreg").append(' ');
                    composer.append("_type").append('=').append('\'');
                    composer.append("qt").append('\'').append(' ');
                    composer.append("_stock").append('=').append('\'');
                    composer.append(_stock).append(stockSuffix).append('\'').append(' ');
                    composer.append("/>").append('\n');
                    miWriter.sendRequest(composer.toString());
                }
            }
        }
        catch(Exception err) {
        }
    }
    /**
     * Stores the screen under the index name and sends the "in" registration on every call. There
     * is no null check: a null key is stored in the HashMap and sent as _stock='null'.
     */
    public void registerIndices(String _stock, MarketInfoScreen parent) {
        try {
            ArrayList registeredParents= (ArrayList)indicesMap.get(_stock);
            if(registeredParents == null) {
                registeredParents= new ArrayList();
                indicesMap.put(_stock, registeredParents);
            }
            registeredParents.add(parent);
            sendIndicesPacket(_stock);
        }
        catch(Exception err) {
        }
    }

    /**
     * Index names are sent as given, e.g. <reg _type='in' _stock='IDX' />.
     */
    private void sendIndicesPacket(String _stock) {
        try {
            composer.delete(0, composer.length());
            composer.append('<').append("reg").append(' ');
            composer.append("_type").append('=').append('\'');
            composer.append("in").append('\'').append(' ');
            composer.append("_stock").append('=').append('\'');
            composer.append(_stock).append('\'').append(' ');
            composer.append("/>").append('\n');
            miWriter.sendRequest(composer.toString());
        }
        catch(Exception err) {
        }
    }

    /**
     * Index lines carry their key in _c rather than _s.
     */
    private void processIndicesPacket(String message){
        try {
            String data= PacketUtil.getValue(message, " _c=");
            ArrayList registeredParents= (ArrayList)indicesMap.get(data);
            if(registeredParents == null) {
                return;
            }
            for(Object registered : registeredParents) {
                MarketInfoScreen parent= (MarketInfoScreen)registered;
                parent.receivedPacket(message);
            }
        }
        catch(Exception err) {
        }
    }

    /**
     * Sends the "in" unregistration once the last listener for that name is removed.
     */
    public void unregisterIndices(String _stock, MarketInfoScreen parent) {
        try {
            ArrayList registeredParents= (ArrayList)indicesMap.get(_stock);
            if(registeredParents != null) {
                registeredParents.remove(parent);
                if(registeredParents.size() == 0) {
                    composer.delete(0, composer.length());
                    composer.append('<').append("unreg").append(' ');
                    composer.append("_type").append('=').append('\'');
                    composer.append("in").append('\'').append(' ');
                    composer.append("_stock").append('=').append('\'');
                    composer.append(_stock).append('\'').append(' ');
                    composer.append("/>").append('\n');
                    miWriter.sendRequest(composer.toString());
                }
            }
        }
        catch(Exception err) {
        }
    }
    /**
     * Complete-index listeners; like registerIndices, each call sends <reg _type='inc' ...>.
     */
    public void registerCompleteIndices(String _stock, MarketInfoScreen parent) {
        try {
            ArrayList registeredParents= (ArrayList)indicesCompleteMap.get(_stock);
            if(registeredParents == null) {
                registeredParents= new ArrayList();
                indicesCompleteMap.put(_stock, registeredParents);
            }
            registeredParents.add(parent);
            sendCompleteIndicesPacket(_stock);
        }
        catch(Exception err) {
        }
    }

    /**
     * Sends <reg _type='inc' _stock='...' /> with the name as given.
     */
    private void sendCompleteIndicesPacket(String _stock) {
        try {
            composer.delete(0, composer.length());
            composer.append('<').append("reg").append(' ');
            composer.append("_type").append('=').append('\'');
            composer.append("inc").append('\'').append(' ');
            composer.append("_stock").append('=').append('\'');
            composer.append(_stock).append('\'').append(' ');
            composer.append("/>").append('\n');
            miWriter.sendRequest(composer.toString());
        }
        catch(Exception err) {
        }
    }

    /**
     * Delivers "<inc " lines by their _c value.
     */
    private void processCompleteIndicesPacket(String message){
        try {
            String data= PacketUtil.getValue(message, " _c=");
            ArrayList registeredParents= (ArrayList)indicesCompleteMap.get(data);
            if(registeredParents == null) {
                return;
            }
            for(Object registered : registeredParents) {
                MarketInfoScreen parent= (MarketInfoScreen)registered;
                parent.receivedPacket(message);
            }
        }
        catch(Exception err) {
        }
    }

    /**
     * Sends <unreg _type='inc' ...> when no complete-index listener is left for that name.
     */
    public void unregisterCompleteIndices(String _stock, MarketInfoScreen parent) {
        try {
            ArrayList registeredParents= (ArrayList)indicesCompleteMap.get(_stock);
            if(registeredParents != null) {
                registeredParents.remove(parent);
                if(registeredParents.size() == 0) {
                    composer.delete(0, composer.length());
                    composer.append('<').append("unreg").append(' ');
                    composer.append("_type").append('=').append('\'');
                    composer.append("inc").append('\'').append(' ');
                    composer.append("_stock").append('=').append('\'');
                    composer.append(_stock).append('\'').append(' ');
                    composer.append("/>").append('\n');
                    miWriter.sendRequest(composer.toString());
                }
            }
        }
        catch(Exception err) {
        }
    }
    /**
     * Sector listeners keyed by sector name; each call sends <reg _type='se' ...>.
     */
    public void registerSector(String _stock, MarketInfoScreen parent) {
        try {
            ArrayList registeredParents= (ArrayList)sectorMap.get(_stock);
            if(registeredParents == null) {
                registeredParents= new ArrayList();
                sectorMap.put(_stock, registeredParents);
            }
            registeredParents.add(parent);
            sendSectorPacket(_stock);
        }
        catch(Exception err) {
        }
    }

    /**
     * The sector key travels in the _stock attribute as given.
     */
    private void sendSectorPacket(String _stock) {
        try {
            composer.delete(0, composer.length());
            composer.append('<').append("reg").append(' ');
            composer.append("_type").append('=').append('\'');
            composer.append("se").append('\'').append(' ');
            composer.append("_stock").append('=').append('\'');
            composer.append(_stock).append('\'').append(' ');
            composer.append("/>").append('\n');
            miWriter.sendRequest(composer.toString());
        }
        catch(Exception err) {
        }
    }

    /**
     * Delivers "<se " lines by their _c value.
     */
    private void processSectorPacket(String message){
        try {
            String data= PacketUtil.getValue(message, " _c=");
            ArrayList registeredParents= (ArrayList)sectorMap.get(data);
            if(registeredParents == null) {
                return;
            }
            for(Object registered : registeredParents) {
                MarketInfoScreen parent= (MarketInfoScreen)registered;
                parent.receivedPacket(message);
            }
        }
        catch(Exception err) {
        }
    }

    /**
     * Sends <unreg _type='se' ...> once the sector list is empty.
     */
    public void unregisterSector(String _stock, MarketInfoScreen parent) {
        try {
            ArrayList registeredParents= (ArrayList)sectorMap.get(_stock);
            if(registeredParents != null) {
                registeredParents.remove(parent);
                if(registeredParents.size() == 0) {
                    composer.delete(0, composer.length());
                    composer.append('<').append("unreg").append(' ');
                    composer.append("_type").append('=').append('\'');
                    composer.append("se").append('\'').append(' ');
                    composer.append("_stock").append('=').append('\'');
                    composer.append(_stock).append('\'').append(' ');
                    composer.append("/>").append('\n');
                    miWriter.sendRequest(composer.toString());
                }
            }
        }
        catch(Exception err) {
        }
    }
    /**
     * Broker listeners keyed by broker code; each call sends <reg _type='bs' _stock='...' />, with
     * the broker code carried in _stock.
     */
    public void registerBroker(String broker, MarketInfoScreen parent) {
        try {
            ArrayList registeredParents= (ArrayList)brokerMap.get(broker);
            if(registeredParents == null) {
                registeredParents= new ArrayList();
                brokerMap.put(broker, registeredParents);
            }
            registeredParents.add(parent);
            sendBrokerPacket(broker);
        }
        catch(Exception err) {
        }
    }

    private void sendBrokerPacket(String broker) {
        try {
            composer.delete(0, composer.length());
            composer.append('<').append("reg").append(' ');
            composer.append("_type").append('=').append('\'');
            composer.append("bs").append('\'').append(' ');
            composer.append("_stock").append('=').append('\'');
            composer.append(broker).append('\'').append(' ');
            composer.append("/>").append('\n');
            miWriter.sendRequest(composer.toString());
        }
        catch(Exception err) {
        }
    }

    /**
     * Delivers "<bs " lines by the whole _c value, unlike the broker-stock and broker-counter
     * feeds, which use only its first '|' field.
     */
    private void processBrokerPacket(String message){
        try {
            String broker= PacketUtil.getValue(message, " _c=");
            ArrayList registeredParents= (ArrayList)brokerMap.get(broker);
            if(registeredParents == null) {
                return;
            }
            for(Object registered : registeredParents) {
                MarketInfoScreen parent= (MarketInfoScreen)registered;
                parent.receivedPacket(message);
            }
        }
        catch(Exception err) {
        }
    }

    /**
     * Sends <unreg _type='bs' ...> once the last listener for that broker is gone.
     */
    public void unregisterBroker(String _broker, MarketInfoScreen parent) {
        try {
            ArrayList registeredParents= (ArrayList)brokerMap.get(_broker);
            if(registeredParents != null) {
                registeredParents.remove(parent);
                if(registeredParents.size() == 0) {
                    composer.delete(0, composer.length());
                    composer.append('<').append("unreg").append(' ');
                    composer.append("_type").append('=').append('\'');
                    composer.append("bs").append('\'').append(' ');
                    composer.append("_stock").append('=').append('\'');
                    composer.append(_broker).append('\'').append(' ');
                    composer.append("/>").append('\n');
                    miWriter.sendRequest(composer.toString());
                }
            }
        }
        catch(Exception err) {
        }
    }
    /**
     * Broker-stock listeners; each call sends <reg _type='cs' ...> with the key as given.
     */
    public void registerBrokerStock(String brokerStock, MarketInfoScreen parent) {
        try {
            ArrayList registeredParents= (ArrayList)brokerStockMap.get(brokerStock);
            if(registeredParents == null) {
                registeredParents= new ArrayList();
                brokerStockMap.put(brokerStock, registeredParents);
            }
            registeredParents.add(parent);
            sendBrokerStockPacket(brokerStock);
        }
        catch(Exception err) {
        }
    }

    private void sendBrokerStockPacket(String brokerStock) {
        try {
            composer.delete(0, composer.length());
            composer.append('<').append("reg").append(' ');
            composer.append("_type").append('=').append('\'');
            composer.append("cs").append('\'').append(' ');
            composer.append("_stock").append('=').append('\'');
            composer.append(brokerStock).append('\'').append(' ');
            composer.append("/>").append('\n');
            miWriter.sendRequest(composer.toString());
        }
        catch(Exception err) {
        }
    }

    /**
     * For a _c value of "AB|X|Y" the lookup key is "AB"; an empty _c still yields one field, the
     * empty string.
     */
    private void processBrokerStockPacket(String message){
        try {
            String data= PacketUtil.getValue(message, " _c=");
            // the first '|'-separated field is the subscription key
            String[] params= data.split("\\|");
            ArrayList registeredParents= (ArrayList)brokerStockMap.get(params[0]);
            if(registeredParents == null) {
                return;
            }
            for(Object registered : registeredParents) {
                MarketInfoScreen parent= (MarketInfoScreen)registered;
                parent.receivedPacket(message);
            }
        }
        catch(Exception err) {
        }
    }

    /**
     * Sends <unreg _type='cs' ...> when the broker-stock list empties.
     */
    public void unregisterBrokerStock(String _brokerStock, MarketInfoScreen parent) {
        try {
            ArrayList registeredParents= (ArrayList)brokerStockMap.get(_brokerStock);
            if(registeredParents != null) {
                registeredParents.remove(parent);
                if(registeredParents.size() == 0) {
                    composer.delete(0, composer.length());
                    composer.append('<').append("unreg").append(' ');
                    composer.append("_type").append('=').append('\'');
                    composer.append("cs").append('\'').append(' ');
                    composer.append("_stock").append('=').append('\'');
                    composer.append(_brokerStock).append('\'').append(' ');
                    composer.append("/>").append('\n');
                    miWriter.sendRequest(composer.toString());
                }
            }
        }
        catch(Exception err) {
        }
    }




  /**
   * Broker-counter listeners per stock; each call sends <reg _type='cb' ...> with the stock as
   * given, without the ".RG" suffix.
   */
  public void registerBrokerCounter(String stock, MarketInfoScreen mis) {
    try {
      ArrayList list = (ArrayList) brokerCounterMap.get(stock);
      if (list == null) {
        list = new ArrayList();
        brokerCounterMap.put(stock, list);
      }
      list.add(mis);
      sendBrokerCounterPacket(stock);
    } catch (Exception e) {
    }
  }

  private void sendBrokerCounterPacket(String stock) {
    try {
      composer.delete(0, composer.length());
      composer.append('<'); composer.append("reg");             composer.append(' ');
      composer.append("_type");composer.append('=');  composer.append('\''); composer.append("cb");   composer.append('\'');
      composer.append(' ');
      composer.append("_stock");composer.append('=');  composer.append('\''); composer.append(stock);   composer.append('\'');
      composer.append(' ');
      composer.append("/>");    composer.append('\n');
      miWriter.sendRequest(composer.toString());
    } catch (Exception e) {
    }
  }

  /**
   * Splits _c at '|' and uses the first field as the key, so "ABCD|..." reaches screens registered
   * under "ABCD".
   */
  private void processBrokerCounterPacket(String packetStr_) {
    try {
      String[] tempStr = PacketUtil.getValue(packetStr_, " _c=").split("\\|");

      ArrayList list = (ArrayList) brokerCounterMap.get(tempStr[0]);
      if (list == null) return;
      for (Iterator i=list.iterator(); i.hasNext();) {
        MarketInfoScreen mis = (MarketInfoScreen) i.next();
        mis.receivedPacket(packetStr_);
      }
    } catch (Exception e) {
    }
  }

  /**
   * Sends <unreg _type='cb' ...> once the last broker-counter listener is removed.
   */
  public void unregisterBrokerCounter(String stock, MarketInfoScreen mis) {
    try {
      ArrayList list = (ArrayList) brokerCounterMap.get(stock);
      if (list != null) {
        list.remove(mis);
        if (list.size() == 0) {
          composer.delete(0, composer.length());
          composer.append('<'); composer.append("unreg");  composer.append(' ');
          composer.append("_type");  composer.append('=');  composer.append('\''); composer.append("cb");   composer.append('\'');
          composer.append(' ');
          composer.append("_stock");     composer.append('=');  composer.append('\''); composer.append(stock);   composer.append('\'');
          composer.append(' ');
          composer.append("/>");    composer.append('\n');
          miWriter.sendRequest(composer.toString());
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * Broker-running listeners keyed by broker code; each call sends <reg _type='br' ...>.
   */
  public void registerBrokerRunning(String stock, MarketInfoScreen mis) {
    try {
      ArrayList list = (ArrayList) brokerRunningMap.get(stock);
      if (list == null) {
        list = new ArrayList();
        brokerRunningMap.put(stock, list);
      }
      list.add(mis);
      sendBrokerRunningPacket(stock);
    } catch (Exception e) {
    }
  }

  private void sendBrokerRunningPacket(String stock) {
    try {
      composer.delete(0, composer.length());
      composer.append('<'); composer.append("reg");             composer.append(' ');
      composer.append("_type");     composer.append('=');  composer.append('\''); composer.append("br");   composer.append('\'');
      composer.append(' ');
      composer.append("_stock");    composer.append('=');  composer.append('\''); composer.append(stock);   composer.append('\'');
      composer.append(' ');
      composer.append("/>");    composer.append('\n');
      miWriter.sendRequest(composer.toString());
    } catch (Exception e) {
    }
  }

  /**
   * Splits _d at '|' and looks up fields 6 and 7, the seventh and eighth. A screen registered
   * under a code found in both fields gets the line twice; with only seven fields the first
   * delivery happens and reading field 7 throws, ending the method.
   */
  private void processBrokerRunningPacket(String packetStr_) {
    try {
      String[] tempStr = PacketUtil.getValue(packetStr_, " _d=").split("\\|");

      // the packet is delivered to the listeners of both the buyer and the seller broker
      ArrayList list = (ArrayList) brokerRunningMap.get(tempStr[6]);
      if (list != null) {
        for (Iterator i=list.iterator(); i.hasNext();) {
          MarketInfoScreen mis = (MarketInfoScreen) i.next();
          mis.receivedPacket(packetStr_);
        }
      }

      ArrayList list1 = (ArrayList) brokerRunningMap.get(tempStr[7]);
      if (list1 != null) {
        for (Iterator i=list1.iterator(); i.hasNext();) {
          MarketInfoScreen mis = (MarketInfoScreen) i.next();
          mis.receivedPacket(packetStr_);
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * Sends <unreg _type='br' ...> once no screen listens to that broker.
   */
  public void unregisterBrokerRunning(String stock, MarketInfoScreen mis) {
    try {
      ArrayList list = (ArrayList) brokerRunningMap.get(stock);
      if (list != null) {
        list.remove(mis);
        if (list.size() == 0) {
          composer.delete(0, composer.length());
          composer.append('<'); composer.append("unreg");  composer.append(' ');
          composer.append("_type");  composer.append('=');  composer.append('\''); composer.append("br");   composer.append('\'');
          composer.append(' ');
          composer.append("_stock");     composer.append('=');  composer.append('\''); composer.append(stock);   composer.append('\'');
          composer.append(' ');
          composer.append("/>");    composer.append('\n');
          miWriter.sendRequest(composer.toString());
        }
      }
    } catch (Exception e) {
    }
  }

  public void registerStockRunning(String stock, MarketInfoScreen mis) {
    try {
      ArrayList list = (ArrayList) stockRunningMap.get(stock);
      if (list == null) {
        list = new ArrayList();
        stockRunningMap.put(stock, list);
      }
      list.add(mis);
      // Only the first listener of a key causes a registration; later screens share it.
      if (list.size() == 1) {
        // stocks without a suffix get ".RG" appended
        sendStockRunningPacket(stock, ((stock.indexOf('.') > 0) ? "" :  ".RG"));
      }
    } catch (Exception e) {
    }
  }

  /**
   * Builds <reg _type='sr' _stock='ABCD.RG' /> from stock "ABCD" and rg ".RG".
   */
  private void sendStockRunningPacket(String stock, String rg) {
    try {
      composer.delete(0, composer.length());
      composer.append('<'); composer.append("reg");             composer.append(' ');
      composer.append("_type");     composer.append('=');  composer.append('\''); composer.append("sr");   composer.append('\'');
      composer.append(' ');
      composer.append("_stock");    composer.append('=');  composer.append('\''); composer.append(stock);   composer.append(rg);   composer.append('\'');
      composer.append(' ');
      composer.append("/>");    composer.append('\n');
      miWriter.sendRequest(composer.toString());
    } catch (Exception e) {
    }
  }

  /**
   * The key is field 1, the second '|' field of _i, so _i "7|ABCD|..." reaches screens registered
   * under "ABCD".
   */
  private void processStockRunningPacket(String packetStr_) {
    try {

      String[] tempStr = PacketUtil.getValue(packetStr_, " _i=").split("\\|");

      ArrayList list = (ArrayList) stockRunningMap.get(tempStr[1]);
      if (list != null) {
        for (Iterator i=list.iterator(); i.hasNext();) {
          MarketInfoScreen mis = (MarketInfoScreen) i.next();
          mis.receivedPacket(packetStr_);
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * Recomputes the suffix so the unregistration names the same _stock the registration did.
   */
  public void unregisterStockRunning(String stock, MarketInfoScreen mis) {
    try {
      ArrayList list = (ArrayList) stockRunningMap.get(stock);
      if (list != null) {
        list.remove(mis);
        if (list.size() == 0) {
          String rg = ((stock.indexOf('.') > 0) ? "" :  ".RG");
          composer.delete(0, composer.length());
          composer.append('<'); composer.append("unreg");  composer.append(' ');
          composer.append("_type");  composer.append('=');  composer.append('\''); composer.append("sr");   composer.append('\'');
          composer.append(' ');
          composer.append("_stock");     composer.append('=');  composer.append('\''); composer.append(stock);   composer.append(rg);   composer.append('\'');
          composer.append(' ');
          composer.append("/>");    composer.append('\n');
          miWriter.sendRequest(composer.toString());
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * Order-running listeners; as with the stock-running feed, the registration is sent only for the
   * first listener, with ".RG" added to codes that have no '.' after their first char.
   */
  public void registerOrderRunning(String stock, MarketInfoScreen mis) {
    try {
      ArrayList list = (ArrayList) orderRunningMap.get(stock);
      if (list == null) {
        list = new ArrayList();
        orderRunningMap.put(stock, list);
      }
      list.add(mis);
      if (list.size() == 1) {
        sendOrderRunningPacket(stock, ((stock.indexOf('.') > 0) ? "" :  ".RG"));
      }
    } catch (Exception e) {
    }
  }

  /**
   * Builds <reg _type='or' _stock='...' /> from the stock and suffix.
   */
  private void sendOrderRunningPacket(String stock, String rg) {
    try {
      composer.delete(0, composer.length());
      composer.append('<'); composer.append("reg");         composer.append(' ');
      composer.append("_type");     composer.append('=');  composer.append('\''); composer.append("or");   composer.append('\'');
      composer.append(' ');
      composer.append("_stock");    composer.append('=');  composer.append('\''); composer.append(stock);   composer.append(rg);   composer.append('\'');
      composer.append(' ');
      composer.append("/>");    composer.append('\n');
      miWriter.sendRequest(composer.toString());
    } catch (Exception e) {
    }
  }

  /**
   * As in the stock-running feed, the key is the second '|' field of _i.
   */
  private void processOrderRunningPacket(String packetStr_) {
    try {
      String[] tempStr = PacketUtil.getValue(packetStr_, " _i=").split("\\|");

      ArrayList list = (ArrayList) orderRunningMap.get(tempStr[1]);
      if (list != null) {
        for (Iterator i=list.iterator(); i.hasNext();) {
          MarketInfoScreen mis = (MarketInfoScreen) i.next();
          mis.receivedPacket(packetStr_);
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * Sends <unreg _type='or' ...> with the recomputed suffix once the list is empty.
   */
  public void unregisterOrderRunning(String stock, MarketInfoScreen mis) {
    try {
      ArrayList list = (ArrayList) orderRunningMap.get(stock);
      if (list != null) {
        list.remove(mis);
        if (list.size() == 0) {
          String rg = ((stock.indexOf('.') > 0) ? "" :  ".RG");
          composer.delete(0, composer.length());
          composer.append('<'); composer.append("unreg");     composer.append(' ');
          composer.append("_type");     composer.append('=');  composer.append('\''); composer.append("or");   composer.append('\'');
          composer.append(' ');
          composer.append("_stock");    composer.append('=');  composer.append('\''); composer.append(stock);   composer.append(rg);   composer.append('\'');
          composer.append(' ');
          composer.append("/>");    composer.append('\n');
          miWriter.sendRequest(composer.toString());
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * Regional-index listeners keyed by name; each call sends <reg _type='ri' ...>.
   */
  public void registerRegionalIndices(String stock, MarketInfoScreen mis) {
    try {
      ArrayList list = (ArrayList) regionalIndicesMap.get(stock);
      if (list == null) {
        list = new ArrayList();
        regionalIndicesMap.put(stock, list);
      }
      list.add(mis);
      sendRegionalIndicesPacket(stock);
    } catch (Exception e) {
    }
  }

  private void sendRegionalIndicesPacket(String stock) {
    try {
      composer.delete(0, composer.length());
      composer.append('<'); composer.append("reg");             composer.append(' ');
      composer.append("_type");composer.append('=');  composer.append('\''); composer.append("ri");   composer.append('\'');
      composer.append(' ');
      composer.append("_stock");    composer.append('=');  composer.append('\''); composer.append(stock);   composer.append('\'');
      composer.append(' ');
      composer.append("/>");    composer.append('\n');
      miWriter.sendRequest(composer.toString());
    } catch (Exception e) {
    }
  }

  /**
   * Delivers "<ri " lines by their whole _c value.
   */
  private void processRegionalIndicesPacket(String packetStr_) {
    try {
      String idxname = PacketUtil.getValue(packetStr_, " _c=");
      ArrayList list = (ArrayList) regionalIndicesMap.get(idxname);
      if (list == null) return;
      for (Iterator i=list.iterator(); i.hasNext();) {
        MarketInfoScreen mis = (MarketInfoScreen) i.next();
        mis.receivedPacket(packetStr_);
      }
    } catch (Exception e) {
    }
  }

  /**
   * Sends <unreg _type='ri' ...> once no screen listens to that name.
   */
  public void unregisterRegionalIndices(String stock, MarketInfoScreen mis) {
    try {
      ArrayList list = (ArrayList) regionalIndicesMap.get(stock);
      if (list != null) {
        list.remove(mis);
        if (list.size() == 0) {
          composer.delete(0, composer.length());
          composer.append('<'); composer.append("unreg");   composer.append(' ');
          composer.append("_type");     composer.append('=');  composer.append('\''); composer.append("ri");   composer.append('\'');
          composer.append(' ');
          composer.append("_stock");    composer.append('=');  composer.append('\''); composer.append(stock);   composer.append('\'');
          composer.append(' ');
          composer.append("/>");    composer.append('\n');
          miWriter.sendRequest(composer.toString());
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * Makes the given screen the main frame and sends <req _type='all' />. Lines starting with
   * "<stock ", "<broker ", "<sector " and the other reference tags are routed to mainFrame, so
   * they reach this screen.
   */
  public void registerGlobalData(MarketInfoScreen mainFrame) {
    try {
      this.mainFrame = mainFrame;
      composer.delete(0, composer.length());
      composer.append('<'); composer.append("req");             composer.append(' ');
      composer.append("_type"); composer.append('=');  composer.append('\''); composer.append("all");   composer.append('\'');
      composer.append(' ');
      composer.append("/>");    composer.append('\n');
      miWriter.sendRequest(composer.toString());
    } catch (Exception e) {
    }
  }

  /**
   * Trims the line, which also drops a trailing carriage return, and gives it to mainFrame; with
   * no main frame the line is lost.
   */
  private void processGlobalPacket(String packetStr_) {
    try {
      mainFrame.receivedPacket(packetStr_.trim());
    } catch (Exception e) {
    }
  }

    /**
     * Any "<ping " line from the server marks the connection as up again.
     */
    private void processPingPacket(String packetStr_) {
    try {
          connected = true;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

    // reassembles a compressed packet sent in several parts and processes it once the last part arrives
    private void processMultiPacket(String packetStr_) {
    try {
      String type = PacketUtil.getValue(packetStr_, " _type=");
      String data = PacketUtil.getValue(packetStr_, " _data=");

      // Example: parts begin "AB", a middle part "CD" and end "EF" join to "ABCDEF", which goes to
      // PacketUtil.decompress. A part whose _type is neither begin nor end is appended as a middle
      // part.
      if (type.equals("begin")) {
        // A begin part discards whatever earlier unfinished parts the buffer held.
        multiPacketString.delete(0, multiPacketString.length());
        multiPacketString.append(data);
      } else if (type.equals("end")) {
        multiPacketString.append(data);
        // The decompressed text is dispatched as a single line through processPacket; an end part
        // that arrives with no begin part joins whatever the buffer still holds from the last
        // packet.
        processPacket(PacketUtil.decompress(multiPacketString.toString()));
      } else {
        multiPacketString.append(data);
      }
    } catch (Exception e) {
    }
  }

    private void processGlobalOrderPacket(String packetStr_) {
    try {
      processGlobalPacket(packetStr_);
    } catch (Exception e) {
    }
  }

  /**
   * Adds the screen to the "haircut" list and sends <req _type='haircut' />. The reply line is
   * routed by processPacket to mainFrame through processGlobalPacket.
   */
  public void registerHaircutData(MarketInfoScreen mis) {
    try {
      ArrayList list = (ArrayList) globalMap.get("haircut");
      if (list == null) {
        list = new ArrayList();
        globalMap.put("haircut", list);
      }
      list.add(mis);
      composer.delete(0, composer.length());
      composer.append('<'); composer.append("req");             composer.append(' ');
      composer.append("_type"); composer.append('=');  composer.append('\''); composer.append("haircut");   composer.append('\'');
      composer.append(' ');
      composer.append("/>");    composer.append('\n');
      miWriter.sendRequest(composer.toString());
    } catch (Exception e) {
    }
  }

  /**
   * Removes one occurrence of the screen from the "haircut" list; nothing is sent.
   */
  public void unregisterHaircutData(MarketInfoScreen mis) {
    try {
      ArrayList list = (ArrayList) globalMap.get("haircut");
      if (list != null) {
        list.remove(mis);
      }
    } catch (Exception e) {
    }
  }

  private void processHaircutPacket(String packetStr_) {
    try {
      ArrayList list = (ArrayList) globalMap.get("haircut");
      for (Iterator i=list.iterator(); i.hasNext(); ) {
        MarketInfoScreen mis = (MarketInfoScreen) i.next();
        mis.receivedPacket(packetStr_.trim());
      }
      list.clear();
    } catch (Exception e) {
    }
  }

  /**
   * One-shot request: the screen waits in the "portfolio" list and <req _type='portfolio'
   * _data='ACC' /> asks for that account, which is appended as given.
   */
  public void registerPortfolioData(MarketInfoScreen mis, String account) {
    try {
      ArrayList list = (ArrayList) globalMap.get("portfolio");
      if (list == null) {
        list = new ArrayList();
        globalMap.put("portfolio", list);
      }
      list.add(mis);
      composer.delete(0, composer.length());
      composer.append('<'); composer.append("req");             composer.append(' ');
      composer.append("_type"); composer.append('=');  composer.append('\''); composer.append("portfolio");   composer.append('\'');
      composer.append(' ');
      composer.append("_data"); composer.append('=');  composer.append('\''); composer.append(account);   composer.append('\'');
      composer.append(' ');
      composer.append("/>");    composer.append('\n');
      miWriter.sendRequest(composer.toString());
    } catch (Exception e) {
    }
  }

  public void unregisterPortfolioData(MarketInfoScreen mis) {
    try {
      ArrayList list = (ArrayList) globalMap.get("portfolio");
      if (list != null) {
        list.remove(mis);
      }
    } catch (Exception e) {
    }
  }

  /**
   * The screens get the reply in order and the list is then cleared, so a screen must register
   * again for the next reply. If one screen throws, the rest are skipped and the list is not
   * cleared.
   */
  private void processPortfolioPacket(String packetStr_) {
    try {
      ArrayList list = (ArrayList) globalMap.get("portfolio");
      for (Iterator i=list.iterator(); i.hasNext(); ) {
        MarketInfoScreen mis = (MarketInfoScreen) i.next();
        mis.receivedPacket(packetStr_.trim());
      }
      list.clear();
    } catch (Exception e) {
    }
  }

  /**
   * Adds the screen to the "orderlist" list, which replies never clear, and requests the list. The
   * account is remembered for later reloads.
   */
  public void registerOrderListData(MarketInfoScreen mis, String account, String stock, String beforeDate, char type, char range) {
    try {
      ArrayList list = (ArrayList) globalMap.get("orderlist");
      if (list == null) {
        list = new ArrayList();
        globalMap.put("orderlist", list);
      }
      list.add(mis);

      composer.delete(0, composer.length());
      composer.append('<'); composer.append("req");             composer.append(' ');
      composer.append("_type"); composer.append('=');  composer.append('\''); composer.append("orderlist");   composer.append('\'');
      composer.append(' ');
      // The _data fields are account|stock|type|range|beforeDate| with a trailing '|'. For account
      // "AC1", an empty stock, type 'X', range 'A' and an empty date this gives
      // _data='AC1||X|A||'.
      composer.append("_data"); composer.append('=');  composer.append('\''); composer.append(account);   composer.append('|');
      composer.append(stock);   composer.append('|');  composer.append(type);   composer.append('|');
      composer.append(range);   composer.append('|');  composer.append(beforeDate);   composer.append('|');  composer.append('\'');
      composer.append(' ');
      composer.append("/>");    composer.append('\n');
      miWriter.sendRequest(composer.toString());
      lastOrderListAccount = account;
    } catch (Exception e) {
    }
  }

  /**
   * Schedules one reload 1000 ms later on reloadTimer. Before the first connection reloadTimer is
   * null, the exception is ignored and nothing is scheduled.
   */
  public void reloadOrderListDataTimer() {
    try {
      reloadTimer.schedule(new TimerTask() {
        public void run() {
          reloadOrderListDataPrivate();
        }
      }, 1000);
    } catch (Exception e) {
    }
  }

  /**
   * Reloads at once on the caller's thread.
   */
  public void reloadOrderListData() {
    reloadOrderListDataPrivate();
  }

  /**
   * Requests the order list again for lastOrderListAccount with an empty stock, type 'X', range
   * 'A' and no date; for "AC1" that is _data='AC1||X|A|'. It builds in a local buffer, so when run
   * from the timer thread it does not touch the shared composer.
   */
  private void reloadOrderListDataPrivate() {
    try {
      if (lastOrderListAccount == null) return;
      if (lastOrderListAccount.length() < 1) return;
      StringBuffer composer = new StringBuffer();
      composer.append('<'); composer.append("req");             composer.append(' ');
      composer.append("_type"); composer.append('=');  composer.append('\''); composer.append("orderlist");   composer.append('\'');
      composer.append(' ');
      composer.append("_data"); composer.append('=');  composer.append('\''); composer.append(lastOrderListAccount);   composer.append('|');
      composer.append("");      composer.append('|');  composer.append('X');   composer.append('|');
      composer.append('A');     composer.append('|');    composer.append('\'');
      composer.append(' ');
      composer.append("/>");    composer.append('\n');
      miWriter.sendRequest(composer.toString());
    } catch (Exception e) {
    }
  }


  public void unregisterOrderListData(MarketInfoScreen mis) {
    try {
      ArrayList list = (ArrayList) globalMap.get("orderlist");
      if (list != null) {
        list.remove(mis);
      }
    } catch (Exception e) {
    }
  }

  /**
   * The screens in the list stay there after delivery, so replies to later reloads reach the same
   * screens; a screen registered twice gets each reply twice.
   */
  private void processOrderListPacket(String packetStr_) {
    try {
      ArrayList list = (ArrayList) globalMap.get("orderlist");
      for (Iterator i=list.iterator(); i.hasNext(); ) {
        MarketInfoScreen mis = (MarketInfoScreen) i.next();
        mis.receivedPacket(packetStr_.trim());
      }
    } catch (Exception e) {
    }
  }



    /**
     * The "searchorder" list is kept after replies, so a screen keeps receiving later search
     * results until it unregisters.
     */
    public void registerSearchOrderData(MarketInfoScreen miScreen, String query) {
        try {
            ArrayList lArray = (ArrayList) globalMap.get("searchorder");
            if (lArray == null) {
                lArray = new ArrayList();
                globalMap.put("searchorder", lArray);
            }

            lArray.add(miScreen);

            composer.delete(0, composer.length());
            composer.append('<')
                    .append("req")
                    .append(' ')
                    .append("_type")
                    .append('=')
                    .append('\'')
                    .append("searchorder")
                    .append('\'')
                    .append(' ')
                    .append("_data")
                    .append('=')
                    .append('\'')
                    .append(escapeAttribute(query))
                    .append('\'')
                    .append(' ')
                    .append("/>")
                    .append('\n');

            // Each request is one line: a self-closing req element with _type and _data in single
            // quotes, ending in '\n'. For query "a'b" the line is <req _type='searchorder'
            // _data='a&apos;b' />.
            miWriter.sendRequest(composer.toString());
        } catch (Exception e) {
        }
    }

    public void unregisterSearchOrderData(MarketInfoScreen miScreen) {
        try {
            ArrayList lArray = (ArrayList) globalMap.get("searchorder");
            if (lArray != null) {
                lArray.remove(miScreen);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Delivers the trimmed reply to the search-order screens; if the list was never created the
     * NullPointerException drops the line.
     */
    private void processSearchOrderPacket(String packet) {
        try {
            ArrayList<MarketInfoScreen> lArray = (ArrayList) MarketInfoThread.this.globalMap.get("searchorder");
            for (MarketInfoScreen miScreen : lArray) {
                miScreen.receivedPacket(packet.trim());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Adds the screen to the "tradelist" list and requests the trade list for the escaped account;
     * the raw account is kept for reloads.
     */
    public void registerTradeListData(MarketInfoScreen miScreen, String account) {
        try {
            ArrayList lArray = (ArrayList) globalMap.get("tradelist");
            if (lArray == null) {
                lArray = new ArrayList();
                globalMap.put("tradelist", lArray);
            }

            lArray.add(miScreen);

            composer.delete(0, composer.length());
            composer.append('<')
                    .append("req")
                    .append(' ')
                    .append("_type")
                    .append('=')
                    .append('\'')
                    .append("tradelist")
                    .append('\'')
                    .append(' ')
                    .append("_data")
                    .append('=')
                    .append('\'')
                    .append(escapeAttribute(account))
                    .append('\'')
                    .append(' ')
                    .append("/>")
                    .append('\n');

            miWriter.sendRequest(composer.toString());

            // Stored unescaped; reloadTradeListDataPrivate escapes it again when it builds the
            // request.
            lastTradeListAccount = account;
        } catch (Exception e) {
        }
    }

    /**
     * Schedules one trade-list reload 1000 ms later on reloadTimer; nothing happens before the
     * first connection, when reloadTimer is null.
     */
    public void reloadTradeListDataTimer() {
        try {
            reloadTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    reloadTradeListDataPrivate();
                }
            }, 1000);
        } catch (Exception e) {
        }
    }

    public void reloadTradeListData() {
        reloadTradeListDataPrivate();
    }

    /**
     * Requests the trade list for lastTradeListAccount in a local buffer. There is no null check:
     * before any registerTradeListData call the account is null and the request carries
     * _data='null'.
     */
    private void reloadTradeListDataPrivate() {
        try {
            StringBuffer composer = new StringBuffer();
            composer.append('<')
                    .append("req")
                    .append(' ')
                    .append("_type")
                    .append('=')
                    .append('\'')
                    .append("tradelist")
                    .append('\'')
                    .append(' ')
                    .append("_data")
                    .append('=')
                    .append('\'')
                    .append(escapeAttribute(lastTradeListAccount))
                    .append('\'')
                    .append(' ')
                    .append("/>")
                    .append('\n');

            miWriter.sendRequest(composer.toString());
        } catch (Exception e) {
        }
    }

    public void unregisterTradeListData(MarketInfoScreen miScreen) {
        try {
            ArrayList lArray = (ArrayList) globalMap.get("tradelist");
            if (lArray != null) {
                lArray.remove(miScreen);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Replies go to the trade-list screens, and the list is kept.
     */
    private void processTradeListPacket(String packet) {
        try {
            ArrayList<MarketInfoScreen> lArray = (ArrayList) MarketInfoThread.this.globalMap.get("tradelist");
            for (MarketInfoScreen miScreen : lArray) {
                miScreen.receivedPacket(packet.trim());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Adds the screen to the kept "searchtrade" list and sends the escaped query as _data.
     */
    public void registerSearchTradeData(MarketInfoScreen miScreen, String query) {
        try {
            ArrayList lArray = (ArrayList) globalMap.get("searchtrade");
            if (lArray == null) {
                lArray = new ArrayList();
                globalMap.put("searchtrade", lArray);
            }

            lArray.add(miScreen);

            composer.delete(0, composer.length());
            composer.append('<')
                    .append("req")
                    .append(' ')
                    .append("_type")
                    .append('=')
                    .append('\'')
                    .append("searchtrade")
                    .append('\'')
                    .append(' ')
                    .append("_data")
                    .append('=')
                    .append('\'')
                    .append(escapeAttribute(query))
                    .append('\'')
                    .append(' ')
                    .append("/>")
                    .append('\n');

            miWriter.sendRequest(composer.toString());
        } catch (Exception e) {
        }
    }

    public void unregisterSearchTradeData(MarketInfoScreen miScreen) {
        try {
            ArrayList lArray = (ArrayList) globalMap.get("searchtrade");
            if (lArray != null) {
                lArray.remove(miScreen);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Delivers trimmed search-trade replies; the list is kept for later searches.
     */
    private void processSearchTradePacket(String packet) {
        try {
            ArrayList<MarketInfoScreen> lArray = (ArrayList) MarketInfoThread.this.globalMap.get("searchtrade");
            for (MarketInfoScreen miScreen : lArray) {
                miScreen.receivedPacket(packet.trim());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Adds the screen to the "summarytradelist" list and asks for the trade summary of the escaped
     * account; replies arrive on "<summarytradelist " lines and the list is kept.
     */
    public void registerTradeSummaryData(MarketInfoScreen miScreen, String account) {
        try {

            ArrayList lArray = (ArrayList) globalMap.get("summarytradelist");
            if (lArray == null) {
                lArray = new ArrayList();
                globalMap.put("summarytradelist", lArray);
            }

            lArray.add(miScreen);

            composer.delete(0, composer.length());
            composer.append('<')
                    .append("req")
                    .append(' ')
                    .append("_type")
                    .append('=')
                    .append('\'')
                    .append("summarytradelist")
                    .append('\'')
                    .append(' ')
                    .append("_data")
                    .append('=')
                    .append('\'')
                    .append(escapeAttribute(account))
                    .append('\'')
                    .append(' ')
                    .append("/>")
                    .append('\n');

            miWriter.sendRequest(composer.toString());
        } catch (Exception e) {
        }
    }

    public void unregisterTradeSummaryData(MarketInfoScreen miScreen) {
        try {
            ArrayList lArray = (ArrayList) globalMap.get("summarytradelist");
            if (lArray != null) {
                lArray.remove(miScreen);
            }
        } catch (Exception e) {
        }
    }

    private void processTradeSummaryPacket(String packet) {
        try {
            ArrayList<MarketInfoScreen> lArray = (ArrayList) MarketInfoThread.this.globalMap.get("summarytradelist");
            for (MarketInfoScreen miScreen : lArray) {
                miScreen.receivedPacket(packet.trim());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Estimated stock balance for one account: the screen joins the kept "estimatestockbalance"
     * list and the escaped account is sent as _data.
     */
    public void registerEstimateStockBalanceData(MarketInfoScreen miScreen, String account) {
        try {
            ArrayList lArray = (ArrayList) globalMap.get("estimatestockbalance");
            if (lArray == null) {
                lArray = new ArrayList();
                globalMap.put("estimatestockbalance", lArray);
            }

            lArray.add(miScreen);

            composer.delete(0, composer.length());
            composer.append('<')
                    .append("req")
                    .append(' ')
                    .append("_type")
                    .append('=')
                    .append('\'')
                    .append("estimatestockbalance")
                    .append('\'')
                    .append(' ')
                    .append("_data")
                    .append('=')
                    .append('\'')
                    .append(escapeAttribute(account))
                    .append('\'')
                    .append(' ')
                    .append("/>")
                    .append('\n');

            miWriter.sendRequest(composer.toString());
        } catch (Exception e) {
        }
    }

    public void unregisterEstimateStockBalanceData(MarketInfoScreen miScreen) {
        try {
            ArrayList lArray = (ArrayList) globalMap.get("estimatestockbalance");
            if (lArray != null) {
                lArray.remove(miScreen);
            }
        } catch (Exception e) {
        }
    }

    private void processEstimateStockBalancePacket(String packet) {
        try {
            ArrayList<MarketInfoScreen> lArray = (ArrayList) MarketInfoThread.this.globalMap.get("estimatestockbalance");
            for (MarketInfoScreen miScreen : lArray) {
                miScreen.receivedPacket(packet.trim());
            }
        } catch (Exception e) {
        }
    }

    /**
     * The equity ratio request carries no _data: <req _type='equityratio' />.
     */
    public void registerEquityRatioData(MarketInfoScreen miScreen) {
        try {
            ArrayList lArray = (ArrayList) globalMap.get("equityratio");
            if (lArray == null) {
                lArray = new ArrayList();
                globalMap.put("equityratio", lArray);
            }

            lArray.add(miScreen);

            composer.delete(0, composer.length());
            composer.append('<')
                    .append("req")
                    .append(' ')
                    .append("_type")
                    .append('=')
                    .append('\'')
                    .append("equityratio")
                    .append('\'')
                    .append(' ')
                    .append("/>")
                    .append('\n');

            miWriter.sendRequest(composer.toString());
        } catch (Exception e) {
        }
    }

    public void unregisterEquityRatioData(MarketInfoScreen miScreen) {
        try {
            ArrayList lArray = (ArrayList) globalMap.get("equityratio");
            if (lArray != null) {
                lArray.remove(miScreen);
            }
        } catch (Exception e) {
        }
    }

    private void processEquityRatioPacket(String packet) {
        try {
            ArrayList<MarketInfoScreen> lArray = (ArrayList) MarketInfoThread.this.globalMap.get("equityratio");
            for (MarketInfoScreen miScreen : lArray) {
                miScreen.receivedPacket(packet.trim());
            }
        } catch (Exception e) {
        }
    }

    /**
     * One-shot lookup of the trades behind an order: the escaped order number goes in _data, and
     * processOrderTradeDetailPacket clears the list after the reply.
     */
    public void registerOrderTradeDetailData(MarketInfoScreen miScreen, String orderNumber) {
        try {
            ArrayList lArray = (ArrayList) globalMap.get("ordertradedetail");
            if (lArray == null) {
                lArray = new ArrayList();
                globalMap.put("ordertradedetail", lArray);
            }

            lArray.add(miScreen);

            composer.delete(0, composer.length());
            composer.append('<')
                    .append("req")
                    .append(' ')
                    .append("_type")
                    .append('=')
                    .append('\'')
                    .append("ordertradedetail")
                    .append('\'')
                    .append(' ')
                    .append("_data")
                    .append('=')
                    .append('\'')
                    .append(escapeAttribute(orderNumber))
                    .append('\'')
                    .append(' ')
                    .append("/>")
                    .append('\n');

            miWriter.sendRequest(composer.toString());
        } catch (Exception e) {
        }
    }

    public void unregisterOrderTradeDetailData(MarketInfoScreen miScreen) {
        try {
            ArrayList lArray = (ArrayList) globalMap.get("ordertradedetail");
            if (lArray != null) {
                lArray.remove(miScreen);
            }
        } catch (Exception e) {
        }
    }

    private void processOrderTradeDetailPacket(String packet) {
        try {
            ArrayList<MarketInfoScreen> lArray = (ArrayList) MarketInfoThread.this.globalMap.get("ordertradedetail");
            for (MarketInfoScreen miScreen : lArray) {
                miScreen.receivedPacket(packet.trim());
            }
            lArray.clear();
        } catch (Exception e) {
        }
    }

    /**
     * Order status is a subscription sent as <reg _type='orderstatus' />, not a <req>; each call
     * adds the screen and sends the registration again.
     */
    public void registerOrderStatusData(MarketInfoScreen miScreen) {
        try {
            ArrayList lArray = (ArrayList) globalMap.get("orderstatus");
            if (lArray == null) {
                lArray = new ArrayList();
                globalMap.put("orderstatus", lArray);
            }

            lArray.add(miScreen);

            sendOrderStatusData();
        } catch (Exception e) {
        }
    }

    private void sendOrderStatusData() {
        try {
            composer.delete(0, composer.length());
            composer.append('<')
                    .append("reg")
                    .append(' ')
                    .append("_type")
                    .append('=')
                    .append('\'')
                    .append("orderstatus")
                    .append('\'')
                    .append(' ')
                    .append("/>")
                    .append('\n');

            miWriter.sendRequest(composer.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Adds a listener for order and trade status lines without sending another registration, for
     * screens joining a feed some other screen already registered.
     */
    public void registerOrderStatusDataAdditional(MarketInfoScreen miScreen) {
        try {
            ArrayList lArray = (ArrayList) globalMap.get("orderstatus");
            if (lArray == null) {
                lArray = new ArrayList();
                globalMap.put("orderstatus", lArray);
            }

            lArray.add(miScreen);
        } catch (Exception e) {
        }
    }

    public void unregisterOrderStatusData(MarketInfoScreen miScreen) {
        try {
            ArrayList lArray = (ArrayList) globalMap.get("orderstatus");
            if (lArray != null) {
                lArray.remove(miScreen);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Serves both "<orderstatus " and "<tradestatus " lines; the list is kept.
     */
    private void processOrderStatusPacket(String packet) {
        try {
            ArrayList<MarketInfoScreen> lArray = (ArrayList) MarketInfoThread.this.globalMap.get("orderstatus");
            for (MarketInfoScreen miScreen : lArray) {
                miScreen.receivedPacket(packet.trim());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Negotiated-order list: one-shot, since the list is cleared after the reply, and the account
     * also becomes lastOrderListAccount, so a later reloadOrderListData asks for the regular order
     * list of this account.
     */
    public void registerNegoOrderListData(MarketInfoScreen miScreen, String account) {
        try {
            ArrayList lArray = (ArrayList) globalMap.get("norderlist");
            if (lArray == null) {
                lArray = new ArrayList();
                globalMap.put("norderlist", lArray);
            }

            lArray.add(miScreen);

            composer.delete(0, composer.length());
            composer.append('<')
                    .append("req")
                    .append(' ')
                    .append("_type")
                    .append('=')
                    .append('\'')
                    .append("norderlist")
                    .append('\'')
                    .append(' ')
                    .append("_data")
                    .append('=')
                    .append('\'')
                    .append(escapeAttribute(account))
                    .append('\'')
                    .append(' ')
                    .append("/>")
                    .append('\n');

            miWriter.sendRequest(composer.toString());

            lastOrderListAccount = account;
        } catch (Exception e) {
        }
    }

    public void unregisterNegoOrderListData(MarketInfoScreen miScreen) {
        try {
            ArrayList lArray = (ArrayList) globalMap.get("norderlist");
            if (lArray != null) {
                lArray.remove(miScreen);
            }
        } catch (Exception e) {
        }
    }

    private void processNegoOrderListPacket(String packet) {
        try {
            ArrayList<MarketInfoScreen> lArray = (ArrayList) MarketInfoThread.this.globalMap.get("norderlist");
            for (MarketInfoScreen miScreen : lArray) {
                miScreen.receivedPacket(packet.trim());
            }
            lArray.clear();
        } catch (Exception e) {
        }
    }

    /**
     * Advanced-order list: the same one-shot pattern as the negotiated list, and it also sets
     * lastOrderListAccount.
     */
    public void registerAdvancedOrderListData(MarketInfoScreen miScreen, String account) {
        try {
            ArrayList lArray = (ArrayList) globalMap.get("aorderlist");
            if (lArray == null) {
                lArray = new ArrayList();
                globalMap.put("aorderlist", lArray);
            }

            lArray.add(miScreen);

            composer.delete(0, composer.length());
            composer.append('<')
                    .append("req")
                    .append(' ')
                    .append("_type")
                    .append('=')
                    .append('\'')
                    .append("aorderlist")
                    .append('\'')
                    .append(' ')
                    .append("_data")
                    .append('=')
                    .append('\'')
                    .append(escapeAttribute(account))
                    .append('\'')
                    .append(' ')
                    .append("/>")
                    .append('\n');

            miWriter.sendRequest(composer.toString());

            lastOrderListAccount = account;
        } catch (Exception e) {
        }
    }

    public void unregisterAdvancedOrderListData(MarketInfoScreen miScreen) {
        try {
            ArrayList lArray = (ArrayList) globalMap.get("aorderlist");
            if (lArray != null) {
                lArray.remove(miScreen);
            }
        } catch (Exception e) {
        }
    }

    private void processAdvancedOrderListPacket(String packet) {
        try {
            ArrayList<MarketInfoScreen> lArray = (ArrayList) MarketInfoThread.this.globalMap.get("aorderlist");
            for (MarketInfoScreen miScreen : lArray) {
                miScreen.receivedPacket(packet.trim());
            }
            lArray.clear();
        } catch (Exception e) {
        }
    }

    /**
     * Sends _data as account|from|to, each part escaped; for "AC1", "D1" and "D2" that is
     * _data='AC1|D1|D2'. The list is cleared after the reply.
     */
    public void registerHistoricalTradeListData(MarketInfoScreen miScreen, String account, String dateFrom, String dateTo) {
        try {
            ArrayList lArray = (ArrayList) globalMap.get("historicaltradelist");
            if (lArray == null) {
                lArray = new ArrayList();
                globalMap.put("historicaltradelist", lArray);
            }

            lArray.add(miScreen);

            composer.delete(0, composer.length());
            composer.append('<')
                    .append("req")
                    .append(' ')
                    .append("_type")
                    .append('=')
                    .append('\'')
                    .append("historicaltradelist")
                    .append('\'')
                    .append(' ')
                    .append("_data")
                    .append('=')
                    .append('\'')
                    .append(escapeAttribute(account))
                    .append("|")
                    .append(escapeAttribute(dateFrom))
                    .append("|")
                    .append(escapeAttribute(dateTo))
                    .append('\'')
                    .append(' ')
                    .append("/>")
                    .append('\n');

            miWriter.sendRequest(composer.toString());
        } catch (Exception e) {
        }
    }

    public void unregisterHistoricalTradeListData(MarketInfoScreen miScreen) {
        try {
            ArrayList lArray = (ArrayList) globalMap.get("historicaltradelist");
            if (lArray != null) {
                lArray.remove(miScreen);
            }
        } catch (Exception e) {
        }
    }

    private void processHistoricalTradeListPacket(String packet) {
        try {
            ArrayList<MarketInfoScreen> lArray = (ArrayList) MarketInfoThread.this.globalMap.get("historicaltradelist");
            for (MarketInfoScreen miScreen : lArray) {
                miScreen.receivedPacket(packet.trim());
            }
            lArray.clear();
        } catch (Exception e) {
        }
    }

    /**
     * Sends _data as account|date, each part escaped; one-shot like the historical trade list.
     */
    public void registerHistoricalOrderListData(MarketInfoScreen miScreen, String account, String date) {
        try {
            ArrayList lArray = (ArrayList) globalMap.get("historicalorderlist");
            if (lArray == null) {
                lArray = new ArrayList();
                globalMap.put("historicalorderlist", lArray);
            }

            lArray.add(miScreen);

            composer.delete(0, composer.length());
            composer.append('<')
                    .append("req")
                    .append(' ')
                    .append("_type")
                    .append('=')
                    .append('\'')
                    .append("historicalorderlist")
                    .append('\'')
                    .append(' ')
                    .append("_data")
                    .append('=')
                    .append('\'')
                    .append(escapeAttribute(account))
                    .append("|")
                    .append(escapeAttribute(date))
                    .append('\'')
                    .append(' ')
                    .append("/>")
                    .append('\n');

            miWriter.sendRequest(composer.toString());
        } catch (Exception e) {
        }
    }

    public void unregisterHistoricalOrderListData(MarketInfoScreen miScreen) {
        try {
            ArrayList lArray = (ArrayList) globalMap.get("historicalorderlist");
            if (lArray != null) {
                lArray.remove(miScreen);
            }
        } catch (Exception e) {
        }
    }

    private void processHistoricalOrderListPacket(String packet) {
        try {
            ArrayList<MarketInfoScreen> lArray = (ArrayList) MarketInfoThread.this.globalMap.get("historicalorderlist");
            for (MarketInfoScreen miScreen : lArray) {
                miScreen.receivedPacket(packet.trim());
            }
            lArray.clear();
        } catch (Exception e) {
        }
    }

    /**
     * Trading login: the plain request holds the escaped pin and the current epoch milliseconds in
     * _time, and only its CryptUtil.encrypt form is sent, wrapped in <encrypt _data='...' />. The
     * screen waits in the "logintrading" list, which is cleared after the reply.
     */
    public void registerLoginTradingData(MarketInfoScreen miScreen, String pin) {
        try {
            ArrayList lArray = (ArrayList) globalMap.get("logintrading");
            if (lArray == null) {
                lArray = new ArrayList();
                globalMap.put("logintrading", lArray);
            }

            lArray.add(miScreen);

            StringBuffer strBuff = new StringBuffer();
            StringBuffer encBuff = new StringBuffer();
            // plain login request, sent only in encrypted form
            encBuff.append('<')
                    .append("req")
                    .append(' ')
                    .append("_type")
                    .append('=')
                    .append('\'')
                    .append("logintrading")
                    .append('\'')
                    .append(' ')
                    .append("_data")
                    .append('=')
                    .append('\'')
                    .append(escapeAttribute(pin))
                    .append('\'')
                    .append(' ')
                    .append("_time")
                    .append('=')
                    .append('\'')
                    .append(Calendar.getInstance().getTimeInMillis())
                    .append('\'')
                    .append(' ')
                    .append("/>");

            // Only this outer line ends with a line feed; the inner text that was encrypted has
            // none.
            strBuff.append('<')
                    .append("encrypt")
                    .append(' ')
                    .append("_data")
                    .append('=')
                    .append('\'')
                    .append(CryptUtil.encrypt(encBuff.toString()))
                    .append('\'')
                    .append(' ')
                    .append("/>")
                    .append('\n');

            miWriter.sendRequest(strBuff.toString());

            // Stored after sendRequest returns, so initializeReconnectionPacket can repeat this
            // login after a reconnect.
            currentPin = pin;
        } catch (Exception e) {
        }
    }

    /**
     * Escapes every character that could close the single-quoted attribute or the element. It also
     * escapes CR and LF, so a value can never split the one-line request. For example, "a<b" plus
     * a line feed becomes "a&lt;b&#10;". Null in gives null out, which the callers' StringBuffer
     * writes as "null".
     */
    private static String escapeAttribute(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '\'': sb.append("&apos;"); break;
                case '"': sb.append("&quot;"); break;
                case '\n': sb.append("&#10;"); break;
                case '\r': sb.append("&#13;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public void unregisterLoginTradingData(MarketInfoScreen miScreen) {
        try {
            ArrayList lArray = (ArrayList) globalMap.get("logintrading");
            if (lArray != null) {
                lArray.remove(miScreen);
            }
        } catch (Exception e) {
        }
    }






    private void processLoginTradingPacket(String packet)
    {
    	try
    	{

    		// One-shot: the waiting screens, including the do-nothing screen used on reconnect,
    		// get the reply and the list is emptied.
    		ArrayList al = (ArrayList)globalMap.get("logintrading");
    		Iterator i = al.iterator();
    		MarketInfoScreen mis;
    		while(i.hasNext())
    		{
    			mis = (MarketInfoScreen)i.next();
    			mis.receivedPacket(packet.trim());
    		}
    		al.clear();
    	}
    	catch(Exception ex)	{}
    }

    /**
     * Trading logout: the plain <req _type='logouttrading' _time='...' /> is built in composer and
     * only its encrypted form, wrapped by encryptComposer, is sent. currentPin is not changed
     * here.
     */
    public void registerLogoutTradingData(MarketInfoScreen source)
    {
    	try
    	{

 			ArrayList al = (ArrayList)globalMap.get("logouttrading");

	      	if(al==null)
 			{
 				al = new ArrayList();
 				globalMap.put("logouttrading", al);
 			}
 			al.add(source);

 			composer.delete(0, composer.length());
 			composer.append('<');
 			composer.append("req");
 			composer.append(' ');
 			composer.append("_type");
 			composer.append('=');
 			composer.append('\'');
 			composer.append("logouttrading");
 			composer.append('\'');
 			composer.append(' ');
 			composer.append("_time");
 			composer.append('=');
 			composer.append('\'');
 			composer.append(Calendar.getInstance().getTimeInMillis());
 			composer.append('\'');
 			composer.append(' ');
 			composer.append("/>");

 			encryptComposer.delete(0, encryptComposer.length());
 			encryptComposer.append('<');
 			encryptComposer.append("encrypt");
 			encryptComposer.append(' ');
 			encryptComposer.append("_data");
 			encryptComposer.append('=');
 			encryptComposer.append('\'');
 			encryptComposer.append(CryptUtil.encrypt(composer.toString()));
 			encryptComposer.append('\'');
 			encryptComposer.append(' ');
 			encryptComposer.append("/>");
 			encryptComposer.append('\n');
 			miWriter.sendRequest(encryptComposer.toString());
    	}
    	catch(Exception ex){}
    }

    public void unregisterLogoutTradingData(MarketInfoScreen source)
    {

    	try
    	{

    		ArrayList al = (ArrayList)globalMap.get("logouttrading");

    		if(al!=null)
    		{
    			al.remove(source);
    		}

    	}
        catch(Exception ex)	{}
    }
    /**
     * Each registered logout screen is passed this packet, then the logout list is emptied.
     */
    private void processLogoutTradingPacket(String packet)
    {
    	try
    	{
	    	// If the list was never created, the NullPointerException drops the line.
	    	ArrayList al = (ArrayList)globalMap.get("logouttrading");
	    	Iterator i = al.iterator();
	    	MarketInfoScreen mis;
	    	while(i.hasNext())
	    	{
				mis = (MarketInfoScreen)i.next();
				mis.receivedPacket(packet.trim());
	    	}
	    	al.clear();

    	}
    	catch(Exception ex)	{}
    }

    /**
     * Sends oldpin|newpin, appended as given, inside an encrypted request; the screen waits in the
     * one-shot "changepassword" list.
     */
    public void registerChangePasswordData(MarketInfoScreen source, String oldpin, String newpin)
    {
    	try
    	{

 			ArrayList al = (ArrayList)globalMap.get("changepassword");

	      	if(al==null)
 			{
 				al = new ArrayList();
 				globalMap.put("changepassword", al);
 			}
 			al.add(source);

			composer.delete(0, composer.length());
			composer.append('<');
			composer.append("req");
			composer.append(' ');
			composer.append("_type");
			composer.append('=');
			composer.append('\'');
			composer.append("changepassword");
			composer.append('\'');
			composer.append(' ');
			composer.append("_data");
			composer.append('=');
			composer.append('\'');
			composer.append(oldpin);
			composer.append('|');
			composer.append(newpin);
			composer.append('\'');
			composer.append(' ');
			composer.append("/>");
			// Here the inner request ends in a line feed before encryption, unlike the trading
			// login and logout, whose inner text has none.
			composer.append('\n');

			encryptComposer.delete(0, encryptComposer.length());
			encryptComposer.append('<');
			encryptComposer.append("encrypt");
			encryptComposer.append(' ');
			encryptComposer.append("_data");
			encryptComposer.append('=');
			encryptComposer.append('\'');
			encryptComposer.append(CryptUtil.encrypt(composer.toString()));
			encryptComposer.append('\'');
			encryptComposer.append(' ');
			encryptComposer.append("/>");
			encryptComposer.append('\n');
			miWriter.sendRequest(encryptComposer.toString());
    	}
    	catch(Exception ex){}
    }

    public void unregisterChangePasswordData(MarketInfoScreen source)
    {
    	try
    	{
    		ArrayList al = (ArrayList)globalMap.get("changepassword");
    		if(al!=null)
    		{
    			al.remove(source);
    		}
    	}
        catch(Exception ex)	{}
    }

    private void processChangePasswordPacket(String packet)
    {
    	try
    	{
	    	// Delivers the change-password reply and empties the list.
	    	ArrayList al = (ArrayList)globalMap.get("changepassword");
	    	Iterator i = al.iterator();
	    	MarketInfoScreen mis;
	    	while(i.hasNext())
	    	{
				mis = (MarketInfoScreen)i.next();
				mis.receivedPacket(packet.trim());
	    	}
	    	al.clear();
    	}
    	catch(Exception ex)	{}
    }

    /**
     * Same encrypted oldpin|newpin pattern as registerChangePasswordData, under the "changepin"
     * type; the inner text again includes the line feed.
     */
    public void registerChangePinData(MarketInfoScreen source, String oldpin, String newpin)
    {
    	try
    	{
 			ArrayList al = (ArrayList)globalMap.get("changepin");

	      	if(al==null)
 			{
 				al = new ArrayList();
 				globalMap.put("changepin", al);
 			}
 			al.add(source);

			composer.delete(0, composer.length());
			composer.append('<');
			composer.append("req");
			composer.append(' ');
			composer.append("_type");
			composer.append('=');
			composer.append('\'');
			composer.append("changepin");
			composer.append('\'');
			composer.append(' ');
			composer.append("_data");
			composer.append('=');
			composer.append('\'');
			composer.append(oldpin);
			composer.append('|');
			composer.append(newpin);
			composer.append('\'');
			composer.append(' ');
			composer.append("/>");
			composer.append('\n');

			encryptComposer.delete(0, encryptComposer.length());
			encryptComposer.append('<');
			encryptComposer.append("encrypt");
			encryptComposer.append(' ');
			encryptComposer.append("_data");
			encryptComposer.append('=');
			encryptComposer.append('\'');
			encryptComposer.append(CryptUtil.encrypt(composer.toString()));
			encryptComposer.append('\'');
			encryptComposer.append(' ');
			encryptComposer.append("/>");
			encryptComposer.append('\n');

			miWriter.sendRequest(encryptComposer.toString());
    	}
    	catch(Exception ex){}
    }

    public void unregisterChangePinData(MarketInfoScreen source)
    {
    	try
    	{
    		ArrayList al = (ArrayList)globalMap.get("changepin");
    		if(al!=null)
    		{
    			al.remove(source);
    		}
    	}
        catch(Exception ex)	{}
    }
    private void processChangePinPacket(String packet)
    {
    	try
    	{
	    	// Delivers the change-pin reply and empties the list.
	    	ArrayList al = (ArrayList)globalMap.get("changepin");
	    	Iterator i = al.iterator();
	    	MarketInfoScreen mis;
	    	while(i.hasNext())
	    	{
				mis = (MarketInfoScreen)i.next();
				mis.receivedPacket(packet.trim());
	    	}
	    	al.clear();
    	}
    	catch(Exception ex)	{}
    }

    /**
     * Sends <req _type='savequotes' _data='...' /> with stockCode appended as given; the screen
     * waits in the one-shot "savequotes" list.
     */
    public void registerSaveQuoteData(MarketInfoScreen source,  String stockCode)
    {
    	try
    	{
 			ArrayList al = (ArrayList)globalMap.get("savequotes");

	      	if(al==null)
 			{
 				al = new ArrayList();
 				globalMap.put("savequotes", al);
 			}
 			al.add(source);

			composer.delete(0, composer.length());
			composer.append('<');
			composer.append("req");
			composer.append(' ');
			composer.append("_type");
			composer.append('=');
			composer.append('\'');
			composer.append("savequotes");
			composer.append('\'');
			composer.append(' ');
			composer.append("_data");
			composer.append('=');
			composer.append('\'');
			composer.append(stockCode);
			composer.append('\'');
			composer.append(' ');
			composer.append("/>");
			composer.append('\n');

			miWriter.sendRequest(composer.toString());
    	}
    	catch(Exception ex){}
    }

    public void unregisterSaveQuoteData(MarketInfoScreen source)
    {
    	try
    	{
    		ArrayList al = (ArrayList)globalMap.get("savequotes");
    		if(al!=null)
    		{
    			al.remove(source);
    		}
    	}
        catch(Exception ex)	{}
    }
    private void processSaveQuotePacket(String packet)
    {
    	try
    	{
	    	ArrayList al = (ArrayList)globalMap.get("savequotes");
	    	Iterator i = al.iterator();
	    	MarketInfoScreen mis;
	    	while(i.hasNext())
	    	{
				mis = (MarketInfoScreen)i.next();
				mis.receivedPacket(packet.trim());
	    	}
	    	al.clear();
    	}
    	catch(Exception ex)	{}
    }

    /**
     * Asks for the saved quotes with no _data; the reply empties the "loadquotes" list after
     * delivery.
     */
    public void registerLoadQuoteData(MarketInfoScreen source)
    {
    	try
    	{
 			ArrayList al = (ArrayList)globalMap.get("loadquotes");

	      	if(al==null)
 			{
 				al = new ArrayList();
 				globalMap.put("loadquotes", al);
 			}
 			al.add(source);

			composer.delete(0, composer.length());
			composer.append('<');
			composer.append("req");
			composer.append(' ');
			composer.append("_type");
			composer.append('=');
			composer.append('\'');
			composer.append("loadquotes");
			composer.append('\'');
			composer.append(' ');
			composer.append("/>");
			composer.append('\n');

			miWriter.sendRequest(composer.toString());
    	}
    	catch(Exception ex){}
    }

    public void unregisterLoadQuoteData(MarketInfoScreen source)
    {
    	try
    	{
    		ArrayList al = (ArrayList)globalMap.get("loadquotes");
    		if(al!=null)
    		{
    			al.remove(source);
    		}
    	}
        catch(Exception ex)	{}
    }
    private void processLoadQuotePacket(String packet)
    {
    	try
    	{
	    	ArrayList al = (ArrayList)globalMap.get("loadquotes");
	    	Iterator i = al.iterator();
	    	MarketInfoScreen mis;
	    	while(i.hasNext())
	    	{
				mis = (MarketInfoScreen)i.next();
				mis.receivedPacket(packet.trim());
	    	}
	    	al.clear();
    	}
    	catch(Exception ex)	{}
    }

    /**
     * Sends the chart parameters as given in _data. The "loadchart" list is kept after replies, so
     * a screen registered twice receives each chart reply twice.
     */
    public void registerLoadChartData(MarketInfoScreen source, String chartParam)
    {
    	try
    	{
 			ArrayList al = (ArrayList)globalMap.get("loadchart");

	      	if(al==null)
 			{
 				al = new ArrayList();
 				globalMap.put("loadchart", al);
 			}
 			al.add(source);

			composer.delete(0, composer.length());
			composer.append('<');
			composer.append("req");
			composer.append(' ');
			composer.append("_type");
			composer.append('=');
			composer.append('\'');
			composer.append("loadchart");
			composer.append('\'');
			composer.append(' ');

			composer.append("_data");
			composer.append('=');
			composer.append('\'');
			composer.append(chartParam);
			composer.append('\'');
			composer.append(' ');

			composer.append("/>");
			composer.append('\n');

			miWriter.sendRequest(composer.toString());
    	}
    	catch(Exception ex){}
    }

    public void unregisterLoadChartData(MarketInfoScreen source)
    {
    	try
    	{
    		ArrayList al = (ArrayList)globalMap.get("loadchart");
    		if(al!=null)
    		{
    			al.remove(source);
    		}
    	}
        catch(Exception ex)	{}
    }
    // Chart listeners stay registered after a packet; they are removed only on unregister.
    private void processLoadChartPacket(String packet)
    {
    	try
    	{
	    	ArrayList al = (ArrayList)globalMap.get("loadchart");
	    	Iterator i = al.iterator();
	    	MarketInfoScreen mis;
	    	while(i.hasNext())
	    	{
				mis = (MarketInfoScreen)i.next();
				mis.receivedPacket(packet.trim());
	    	}
    	}
    	catch(Exception ex)	{}
    }

    /**
     * Minute charts follow the same pattern with _type 'loadchartminute'; this listener list is
     * also kept after replies.
     */
    public void registerLoadChartMinuteData(MarketInfoScreen source, String chartParam)
    {
    	try
    	{
 			ArrayList al = (ArrayList)globalMap.get("loadchartminute");

	      	if(al==null)
 			{
 				al = new ArrayList();
 				globalMap.put("loadchartminute", al);
 			}
 			al.add(source);

			composer.delete(0, composer.length());
			composer.append('<');
			composer.append("req");
			composer.append(' ');
			composer.append("_type");
			composer.append('=');
			composer.append('\'');
			composer.append("loadchartminute");
			composer.append('\'');
			composer.append(' ');
			composer.append("_data");
			composer.append('=');
			composer.append('\'');
			composer.append(chartParam);
			composer.append('\'');
			composer.append(' ');
			composer.append("/>");
			composer.append('\n');

			miWriter.sendRequest(composer.toString());
    	}
    	catch(Exception ex){}
    }

    public void unregisterLoadChartMinuteData(MarketInfoScreen source)
    {
    	try
    	{
    		ArrayList al = (ArrayList)globalMap.get("loadchartminute");
    		if(al!=null)
    		{
    			al.remove(source);
    		}
    	}
        catch(Exception ex)	{}
    }
    private void processLoadChartMinutePacket(String packet)
    {
    	try
    	{
	    	ArrayList al = (ArrayList)globalMap.get("loadchartminute");
	    	Iterator i = al.iterator();
	    	MarketInfoScreen mis;
	    	while(i.hasNext())
	    	{
				mis = (MarketInfoScreen)i.next();
				mis.receivedPacket(packet.trim());
	    	}
    	}
    	catch(Exception ex)	{}
    }

    /**
     * Stock ranking summary: a null parameter returns before the screen is stored; otherwise <sum
     * _type='srs' _data='...' /> is sent with the parameter as given. The "srs" list is kept, so
     * later "<srs " lines keep reaching the screen until it unregisters.
     */
    public void registerStockRankingSummary(String summaryParam, MarketInfoScreen source)
    {
    	if(summaryParam==null) return;

    	try
    	{
 			ArrayList al = (ArrayList)summaryMap.get("srs");

	      	if(al==null)
 			{
 				al = new ArrayList();
 				summaryMap.put("srs", al);
 			}
 			al.add(source);

			composer.delete(0, composer.length());
			composer.append('<');
			composer.append("sum");
			composer.append(' ');
			composer.append("_type");
			composer.append('=');
			composer.append('\'');
			composer.append("srs");
			composer.append('\'');
			composer.append(' ');
			composer.append("_data");
			composer.append('=');
			composer.append('\'');
			composer.append(summaryParam);
			composer.append('\'');
			composer.append(' ');
			composer.append("/>");
			composer.append('\n');

			miWriter.sendRequest(composer.toString());
    	}
    	catch(Exception ex){}
    }

    public void unregisterStockRankingSummary(MarketInfoScreen source)
    {
    	try
    	{
    		ArrayList al = (ArrayList)summaryMap.get("srs");
    		if(al!=null)
    		{
    			al.remove(source);
    		}
    	}
        catch(Exception ex)	{}
    }
    private void processStockRankingSummaryPacket(String packet)
    {
    	try
    	{
	    	ArrayList al = (ArrayList)summaryMap.get("srs");
	    	Iterator i = al.iterator();
	    	MarketInfoScreen mis;
	    	while(i.hasNext())
	    	{
				mis = (MarketInfoScreen)i.next();
				mis.receivedPacket(packet.trim());
	    	}
    	}
    	catch(Exception ex)	{}
    }

    /**
     * Broker ranking summary, the same pattern under "brs".
     */
    public void registerBrokerRankingSummary(String summaryParam, MarketInfoScreen source)
    {
    	if(summaryParam==null) return;

    	try
    	{
 			ArrayList al = (ArrayList)summaryMap.get("brs");

	      	if(al==null)
 			{
 				al = new ArrayList();
 				summaryMap.put("brs", al);
 			}
 			al.add(source);

			composer.delete(0, composer.length());
			composer.append('<');
			composer.append("sum");
			composer.append(' ');
			composer.append("_type");
			composer.append('=');
			composer.append('\'');
			composer.append("brs");
			composer.append('\'');
			composer.append(' ');
			composer.append("_data");
			composer.append('=');
			composer.append('\'');
			composer.append(summaryParam);
			composer.append('\'');
			composer.append(' ');
			composer.append("/>");
			composer.append('\n');

			miWriter.sendRequest(composer.toString());
    	}
    	catch(Exception ex){}
    }

    public void unregisterBrokerRankingSummary(MarketInfoScreen source)
    {
    	try
    	{
    		ArrayList al = (ArrayList)summaryMap.get("brs");
    		if(al!=null)
    		{
    			al.remove(source);
    		}
    	}
        catch(Exception ex)	{}
    }
    private void processBrokerRankingSummaryPacket(String packet)
    {
    	try
    	{
	    	ArrayList al = (ArrayList)summaryMap.get("brs");
	    	Iterator i = al.iterator();
	    	MarketInfoScreen mis;
	    	while(i.hasNext())
	    	{
				mis = (MarketInfoScreen)i.next();
				mis.receivedPacket(packet.trim());
	    	}
    	}
    	catch(Exception ex)	{}
    }

    /**
     * Both ids must be non-null; _data is stock|broker, e.g. 'ABCD|XY'.
     */
    public void registerStockSummarySummary(String stockID, String brokerID,  MarketInfoScreen source)
    {
    	if(stockID==null) return;
    	if(brokerID==null) return;

    	try
    	{
 			ArrayList al = (ArrayList)summaryMap.get("sss");

	      	if(al==null)
 			{
 				al = new ArrayList();
 				summaryMap.put("sss", al);
 			}
 			al.add(source);

			composer.delete(0, composer.length());
			composer.append('<');
			composer.append("sum");
			composer.append(' ');
			composer.append("_type");
			composer.append('=');
			composer.append('\'');
			composer.append("sss");
			composer.append('\'');
			composer.append(' ');
			composer.append("_data");
			composer.append('=');
			composer.append('\'');
			composer.append(stockID);
			composer.append("|");
			composer.append(brokerID);
			composer.append('\'');
			composer.append(' ');
			composer.append("/>");
			composer.append('\n');

			miWriter.sendRequest(composer.toString());
    	}
    	catch(Exception ex){}
    }

    public void unregisterStockSummarySummary(MarketInfoScreen source)
    {
    	try
    	{
    		ArrayList al = (ArrayList)summaryMap.get("sss");
    		if(al!=null)
    		{
    			al.remove(source);
    		}
    	}
        catch(Exception ex)	{}
    }
    private void processStockSummarySummaryPacket(String packet)
    {
    	try
    	{
	    	ArrayList al = (ArrayList)summaryMap.get("sss");
	    	Iterator i = al.iterator();
	    	MarketInfoScreen mis;
	    	while(i.hasNext())
	    	{
				mis = (MarketInfoScreen)i.next();
				mis.receivedPacket(packet.trim());
	    	}
    	}
    	catch(Exception ex)	{}
    }


    /**
     * All three values must be non-null; _data is type|stock|relatedStock, joined with '|'.
     */
    public void registerBrokerActivitySummary(String type, String stockID, String relStockID, MarketInfoScreen source)
    {
    	if(type==null) return;
    	if(stockID==null) return;
    	if(relStockID==null) return;

    	try
    	{
 			ArrayList al = (ArrayList)summaryMap.get("bas");

	      	if(al==null)
 			{
 				al = new ArrayList();
 				summaryMap.put("bas", al);
 			}
 			al.add(source);

			composer.delete(0, composer.length());
			composer.append('<');
			composer.append("sum");
			composer.append(' ');
			composer.append("_type");
			composer.append('=');
			composer.append('\'');
			composer.append("bas");
			composer.append('\'');
			composer.append(' ');
			composer.append("_data");
			composer.append('=');
			composer.append('\'');
			composer.append(type);
			composer.append("|");
			composer.append(stockID);
			composer.append("|");
			composer.append(relStockID);
			composer.append('\'');
			composer.append(' ');
			composer.append("/>");
			composer.append('\n');

			miWriter.sendRequest(composer.toString());
    	}
    	catch(Exception ex){}
    }

    public void unregisterBrokerActivitySummary(MarketInfoScreen source)
    {
    	try
    	{
    		ArrayList al = (ArrayList)summaryMap.get("bas");
    		if(al!=null)
    		{
    			al.remove(source);
    		}
    	}
        catch(Exception ex)	{}
    }
    private void processBrokerActivitySummaryPacket(String packet)
    {
    	try
    	{
	    	ArrayList al = (ArrayList)summaryMap.get("bas");
	    	Iterator i = al.iterator();
	    	MarketInfoScreen mis;
	    	while(i.hasNext())
	    	{
				mis = (MarketInfoScreen)i.next();
				mis.receivedPacket(packet.trim());
	    	}
    	}
    	catch(Exception ex)	{}
    }

    /**
     * Foreign activity summary: _data is stock|dateFrom, and both are required.
     */
    public void registerForeignActivitySummary(String stockID, String dateFrom, MarketInfoScreen source)
    {
    	if(stockID==null) return;
    	if(dateFrom==null) return;

    	try
    	{
 			ArrayList al = (ArrayList)summaryMap.get("fas");

	      	if(al==null)
 			{
 				al = new ArrayList();
 				summaryMap.put("fas", al);
 			}
 			al.add(source);

			composer.delete(0, composer.length());
			composer.append('<');
			composer.append("sum");
			composer.append(' ');
			composer.append("_type");
			composer.append('=');
			composer.append('\'');
			composer.append("fas");
			composer.append('\'');
			composer.append(' ');
			composer.append("_data");
			composer.append('=');
			composer.append('\'');
			composer.append(stockID);
			composer.append("|");
			composer.append(dateFrom);
			composer.append('\'');
			composer.append(' ');
			composer.append("/>");
			composer.append('\n');

			miWriter.sendRequest(composer.toString());
    	}
    	catch(Exception ex){}
    }

    public void unregisterForeignActivitySummary(MarketInfoScreen source)
    {
    	try
    	{
    		ArrayList al = (ArrayList)summaryMap.get("fas");
    		if(al!=null)
    		{
    			al.remove(source);
    		}
    	}
        catch(Exception ex)	{}
    }
    private void processForeignActivitySummaryPacket(String packet)
    {
    	try
    	{
	    	ArrayList al = (ArrayList)summaryMap.get("fas");
	    	Iterator i = al.iterator();
	    	MarketInfoScreen mis;
	    	while(i.hasNext())
	    	{
				mis = (MarketInfoScreen)i.next();
				mis.receivedPacket(packet.trim());
	    	}
    	}
    	catch(Exception ex)	{}
    }




	
	// summary
	
	public void registerStockTrackingSummary (String stockCode, String boardCode, String period, MarketInfoScreen mainFrame) {
		// All three must be non-null; _data is stock|board|period, e.g. 'ABCD|B1|5'.
		if (stockCode == null) return;
		if (boardCode == null) return;
		if (period == null) return;
		try {
			ArrayList notifier = summaryMap.get("sts");
			if (notifier == null) {
				notifier = new ArrayList();
				summaryMap.put("sts", notifier);
			}
			notifier.add(mainFrame);
			
			composer.delete(0, composer.length());
			composer.append('<').append("sum").append(' ')
				.append("_type").append('=').append('\'').append("sts").append('\'').append(' ')
				.append("_data").append('=').append('\'').append(stockCode).append("|").append(boardCode).append("|").append(period).append('\'').append(' ')
				.append("/>").append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}
	
	public void unregisterStockTrackingSummary (MarketInfoScreen mainFrame) {
		try {
			ArrayList notifier = summaryMap.get("sts");
			if (notifier != null)
				notifier.remove(mainFrame);
		} catch (Exception e) {}
	}
	
	private void processStockTrackingSummaryPacket (String packet) {
		try {
			ArrayList notifier = summaryMap.get("sts");
			for (Iterator it = notifier.iterator(); it.hasNext();) {
				MarketInfoScreen centralFrame = (MarketInfoScreen) it.next();
				centralFrame.receivedPacket(packet.trim());
			}
		} catch (Exception e) {}
	}

	/**
	 * Register historical price request
	 */
	public void registerHistoricalPriceSummary (String stockCode, MarketInfoScreen mainFrame) {
		// Requests historical prices for one stock under "hps"; the list is kept.
		if (stockCode == null) return;
		try {
			ArrayList notifier = summaryMap.get("hps");
			if (notifier == null) {
				notifier = new ArrayList();
				summaryMap.put("hps", notifier);
			}
			notifier.add(mainFrame);
			
			composer.delete(0, composer.length());
			composer.append('<').append("sum").append(' ')
				.append("_type").append('=').append('\'').append("hps").append('\'').append(' ')
				.append("_data").append('=').append('\'').append(stockCode).append('\'').append(' ')
				.append("/>").append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}
	
	public void unregisterHistoricalPriceSummary (MarketInfoScreen mainFrame) {
		try {
			ArrayList notifier = summaryMap.get("hps");
			if (notifier != null)
				notifier.remove(mainFrame);
		} catch (Exception e) {}
	}
	
	private void processHistoricalPriceSummaryPacket (String packet) {
		try {
			ArrayList notifier = summaryMap.get("hps");
			for (Iterator it = notifier.iterator(); it.hasNext();) {
				MarketInfoScreen centralFrame = (MarketInfoScreen) it.next();
				centralFrame.receivedPacket(packet.trim());
			}
		} catch (Exception e) {}
	}	
	

	/**
	 * Register stock trade detail request
	 */
	public void registerStockTradeDetailSummary (String stockCode, String boardCode, MarketInfoScreen mainFrame) {
		// _data is stock|board, and both are required.
		if (stockCode == null) return;
		if (boardCode == null) return;
		try {
			ArrayList notifier = summaryMap.get("tds");
			if (notifier == null) {
				notifier = new ArrayList();
				summaryMap.put("tds", notifier);
			}
			notifier.add(mainFrame);
			
			composer.delete(0, composer.length());
			composer.append('<').append("sum").append(' ')
				.append("_type").append('=').append('\'').append("tds").append('\'').append(' ')
				.append("_data").append('=').append('\'').append(stockCode).append("|").append(boardCode).append('\'').append(' ')
				.append("/>").append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}
	
	public void unregisterStockTradeDetailSummary (MarketInfoScreen mainFrame) {
		try {
			ArrayList notifier = summaryMap.get("tds");
			if (notifier != null)
				notifier.remove(mainFrame);
		} catch (Exception e) {}
	}
		
	private void processStockTradeDetailSummaryPacket (String packet) {
		try {
			ArrayList notifier = summaryMap.get("tds");
			for (Iterator it = notifier.iterator(); it.hasNext();) {
				MarketInfoScreen centralFrame = (MarketInfoScreen) it.next();
				centralFrame.receivedPacket(packet.trim());
			}
		} catch (Exception e) {}
	}	
	
	/**
	 * Register High Low Performance request
	 */
	public void registerHighLowPerformanceSummary (String stockCode, MarketInfoScreen mainFrame) {
		// High-low performance for one stock under "hls"; the list is kept.
		if (stockCode == null) return;
		try {
			ArrayList notifier = summaryMap.get("hls");
			if (notifier == null) {
				notifier = new ArrayList();
				summaryMap.put("hls", notifier);
			}
			notifier.add(mainFrame);
			
			composer.delete(0, composer.length());
			composer.append('<').append("sum").append(' ')
				.append("_type").append('=').append('\'').append("hls").append('\'').append(' ')
				.append("_data").append('=').append('\'').append(stockCode).append('\'').append(' ')
				.append("/>").append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}
	
	public void unregisterHighLowPerformanceSummary (MarketInfoScreen mainFrame) {
		try {
			ArrayList notifier = summaryMap.get("hls");
			if (notifier != null)
				notifier.remove(mainFrame);
		} catch (Exception e) {}
	}
	
	private void processHighLowPerformanceSummaryPacket (String packet) {
		try {
			ArrayList notifier = summaryMap.get("hls");
			for (Iterator it = notifier.iterator(); it.hasNext();) {
				MarketInfoScreen centralFrame = (MarketInfoScreen) it.next();
				centralFrame.receivedPacket(packet.trim());
			}
		} catch (Exception e) {}
	}
	
	// scanner
	
	/**
	 * Register breaking high low price scanner
	 * @param mainFrame
	 * @param enabled
	 * @param type
	 * @param indexNo
	 */
	public void registerBreakingHighLowPriceScanner (MarketInfoScreen mainFrame, boolean enabled, int type, int indexNo) {
		// Scanner requests share the <sum> element. Booleans are written as "true" or "false", so
		// enabled true, type 2 and indexNo 5 give _data='true|2|5'. The screen stays in the
		// "bhlsc" list until it unregisters.
		try {
			ArrayList notifier = scannerMap.get("bhlsc");
			if (notifier == null) {
				notifier = new ArrayList();
				scannerMap.put("bhlsc", notifier);
			}
			notifier.add(mainFrame);
			
			composer.delete(0, composer.length());
			composer.append('<').append("sum").append(' ')
				.append("_type").append('=').append('\'').append("bhlsc").append('\'').append(' ')
				.append("_data").append('=').append('\'').append(enabled).append("|").append(type).append("|").append(indexNo).append('\'').append(' ')
				.append("/>").append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}
	
	public void unregisterBreakingHighLowPriceScanner (MarketInfoScreen mainFrame) {
		try {
			ArrayList notifier = scannerMap.get("bhlsc");
			if (notifier != null)
				notifier.remove(mainFrame);
		} catch (Exception e) {}
	}
		
	private void processBreakingHighLowPriceScannerPacket (String packet) {
		try {
			ArrayList notifier = scannerMap.get("bhlsc");
			for (Iterator it = notifier.iterator(); it.hasNext();) {
				MarketInfoScreen centralFrame = (MarketInfoScreen) it.next();
				centralFrame.receivedPacket(packet.trim());
			}
		} catch (Exception e) {}
	}	
	
	/**
	 * Register golden death cross scanner
	 * @param mainFrame
	 * @param enabled
	 * @param type
	 * @param indexNo
	 */
	public void registerGoldenDeathCrossScanner (MarketInfoScreen mainFrame, boolean enabled, int type, int indexNo) {
		// The same enabled|type|indexNo layout under "gdcsc".
		try {
			ArrayList notifier = scannerMap.get("gdcsc");
			if (notifier == null) {
				notifier = new ArrayList();
				scannerMap.put("gdcsc", notifier);
			}
			notifier.add(mainFrame);
			
			composer.delete(0, composer.length());
			composer.append('<').append("sum").append(' ')
				.append("_type").append('=').append('\'').append("gdcsc").append('\'').append(' ')
				.append("_data").append('=').append('\'').append(enabled).append("|").append(type).append("|").append(indexNo).append('\'').append(' ')
				.append("/>").append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}
	
	public void unregisterGoldenDeathCrossScanner (MarketInfoScreen mainFrame) {
		try {
			ArrayList notifier = scannerMap.get("gdcsc");
			if (notifier != null)
				notifier.remove(mainFrame);
		} catch (Exception e) {}
	}
		
	private void processGoldenDeathCrossScannerPacket (String packet) {
		try {
			ArrayList notifier = scannerMap.get("gdcsc");
			for (Iterator it = notifier.iterator(); it.hasNext();) {
				MarketInfoScreen centralFrame = (MarketInfoScreen) it.next();
				centralFrame.receivedPacket(packet.trim());
			}
		} catch (Exception e) {}
	}	
	
	/**
	 * Register sharply rise by volume scanner
	 * @param mainFrame
	 * @param volume
	 */
	public void registerSharplyRiseByVolumeScanner (MarketInfoScreen mainFrame, int volume) {
		// _data holds only the volume number, e.g. _data='1000'.
		try {
			ArrayList notifier = scannerMap.get("srvsc");
			if (notifier == null) {
				notifier = new ArrayList();
				scannerMap.put("srvsc", notifier);
			}
			notifier.add(mainFrame);
			
			composer.delete(0, composer.length());
			composer.append('<').append("sum").append(' ')
				.append("_type").append('=').append('\'').append("srvsc").append('\'').append(' ')
				.append("_data").append('=').append('\'').append(volume).append('\'').append(' ')
				.append("/>").append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}
	
	public void unregisterSharplyRiseByVolumeScanner (MarketInfoScreen mainFrame) {
		try {
			ArrayList notifier = scannerMap.get("srvsc");
			if (notifier != null)
				notifier.remove(mainFrame);
		} catch (Exception e) {}
	}
		
	private void processSharplyRiseByVolumeScannerPacket (String packet) {
		try {
			ArrayList notifier = scannerMap.get("srvsc");
			for (Iterator it = notifier.iterator(); it.hasNext();) {
				MarketInfoScreen centralFrame = (MarketInfoScreen) it.next();
				centralFrame.receivedPacket(packet.trim());
			}
		} catch (Exception e) {}
	}	

	/**
	 * Register Gap Going Up Down Scanner
	 * @param mainFrame
	 * @param enabled
	 * @param type
	 */
	public void registerGapGoingUpDownScanner (MarketInfoScreen mainFrame, boolean enabled, int type) {
		// _data is enabled|type, e.g. 'false|1'.
		try {
			ArrayList notifier = scannerMap.get("ggudsc");
			if (notifier == null) {
				notifier = new ArrayList();
				scannerMap.put("ggudsc", notifier);
			}
			notifier.add(mainFrame);
			
			composer.delete(0, composer.length());
			composer.append('<').append("sum").append(' ')
				.append("_type").append('=').append('\'').append("ggudsc").append('\'').append(' ')
				.append("_data").append('=').append('\'').append(enabled).append("|").append(type).append('\'').append(' ')
				.append("/>").append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}
	
	public void unregisterGapGoingUpDownScanner (MarketInfoScreen mainFrame) {
		try {
			ArrayList notifier = scannerMap.get("ggudsc");
			if (notifier != null)
				notifier.remove(mainFrame);
		} catch (Exception e) {}
	}
		
	private void processGapGoingUpDownScannerPacket (String packet) {
		try {
			ArrayList notifier = scannerMap.get("ggudsc");
			for (Iterator it = notifier.iterator(); it.hasNext();) {
				MarketInfoScreen centralFrame = (MarketInfoScreen) it.next();
				centralFrame.receivedPacket(packet.trim());
			}
		} catch (Exception e) {}
	}	
	
	/**
	 * Register price above below scanner
	 * @param mainFrame
	 * @param enabled
	 * @param type
	 */
	public void registerPriceAboveBelowScanner (MarketInfoScreen mainFrame, boolean enabled, int type) {
		// The same enabled|type layout under "pabsc".
		try {
			ArrayList notifier = scannerMap.get("pabsc");
			if (notifier == null) {
				notifier = new ArrayList();
				scannerMap.put("pabsc", notifier);
			}
			notifier.add(mainFrame);
			
			composer.delete(0, composer.length());
			composer.append('<').append("sum").append(' ')
				.append("_type").append('=').append('\'').append("pabsc").append('\'').append(' ')
				.append("_data").append('=').append('\'').append(enabled).append("|").append(type).append('\'').append(' ')
				.append("/>").append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}
	
	public void unregisterPriceAboveBelowScanner (MarketInfoScreen mainFrame) {
		try {
			ArrayList notifier = scannerMap.get("pabsc");
			if (notifier != null)
				notifier.remove(mainFrame);
		} catch (Exception e) {}
	}
		
	private void processPriceAboveBelowScannerPacket (String packet) {
		try {
			ArrayList notifier = scannerMap.get("pabsc");
			for (Iterator it = notifier.iterator(); it.hasNext();) {
				MarketInfoScreen centralFrame = (MarketInfoScreen) it.next();
				centralFrame.receivedPacket(packet.trim());
			}
		} catch (Exception e) {}
	}	
	
	/**
	 * Register Disparity Scanner 
	 * @param mainFrame
	 * @param enabled
	 * @param type
	 */
	public void registerDisparityScanner (MarketInfoScreen mainFrame, boolean enabled, int type) {
		// The same enabled|type layout under "dissc".
		try {
			ArrayList notifier = scannerMap.get("dissc");
			if (notifier == null) {
				notifier = new ArrayList();
				scannerMap.put("dissc", notifier);
			}
			notifier.add(mainFrame);
			
			composer.delete(0, composer.length());
			composer.append('<').append("sum").append(' ')
				.append("_type").append('=').append('\'').append("dissc").append('\'').append(' ')
				.append("_data").append('=').append('\'').append(enabled).append("|").append(type).append('\'').append(' ')
				.append("/>").append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}
	
	public void unregisterDisparityScanner (MarketInfoScreen mainFrame) {
		try {
			ArrayList notifier = scannerMap.get("dissc");
			if (notifier != null)
				notifier.remove(mainFrame);
		} catch (Exception e) {}
	}
		
	private void processDisparityScannerPacket (String packet) {
		try {
			ArrayList notifier = scannerMap.get("dissc");
			for (Iterator it = notifier.iterator(); it.hasNext();) {
				MarketInfoScreen centralFrame = (MarketInfoScreen) it.next();
				centralFrame.receivedPacket(packet.trim());
			}
		} catch (Exception e) {}
	}	
	
	/**
	 * Register Open At High Low Scanner
	 * @param mainFrame
	 * @param enabled
	 */
	public void registerOpenAtHighLowScanner (MarketInfoScreen mainFrame, boolean enabled) {
		// _data is just the boolean, 'true' or 'false'.
		try {
			ArrayList notifier = scannerMap.get("ohlsc");
			if (notifier == null) {
				notifier = new ArrayList();
				scannerMap.put("ohlsc", notifier);
			}
			notifier.add(mainFrame);
			
			composer.delete(0, composer.length());
			composer.append('<').append("sum").append(' ')
				.append("_type").append('=').append('\'').append("ohlsc").append('\'').append(' ')
				.append("_data").append('=').append('\'').append(enabled).append('\'').append(' ')
				.append("/>").append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}
	
	public void unregisterOpenAtHighLowScanner (MarketInfoScreen mainFrame) {
		try {
			ArrayList notifier = scannerMap.get("ohlsc");
			if (notifier != null)
				notifier.remove(mainFrame);
		} catch (Exception e) {}
	}
		
	private void processOpenAtHighLowScannerPacket (String packet) {
		try {
			ArrayList notifier = scannerMap.get("ohlsc");
			for (Iterator it = notifier.iterator(); it.hasNext();) {
				MarketInfoScreen centralFrame = (MarketInfoScreen) it.next();
				centralFrame.receivedPacket(packet.trim());
			}
		} catch (Exception e) {}
	}	
	
	/**
	 * Register Ichimoku Scanner
	 * @param mainFrame
	 * @param enabled
	 * @param group
	 */
	public void registerIchimokuScanner (MarketInfoScreen mainFrame, boolean enabled, boolean group) {
		// _data is enabled|group, two booleans, e.g. 'true|false'.
		try {
			ArrayList notifier = scannerMap.get("ichsc");
			if (notifier == null) {
				notifier = new ArrayList();
				scannerMap.put("ichsc", notifier);
			}
			notifier.add(mainFrame);
			
			composer.delete(0, composer.length());
			composer.append('<').append("sum").append(' ')
				.append("_type").append('=').append('\'').append("ichsc").append('\'').append(' ')
				.append("_data").append('=').append('\'').append(enabled).append("|").append(group).append('\'').append(' ')
				.append("/>").append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}
	
	public void unregisterIchimokuScanner (MarketInfoScreen mainFrame) {
		try {
			ArrayList notifier = scannerMap.get("ichsc");
			if (notifier != null)
				notifier.remove(mainFrame);
		} catch (Exception e) {}
	}
		
	private void processIchimokuScannerPacket (String packet) {
		try {
			ArrayList notifier = scannerMap.get("ichsc");
			for (Iterator it = notifier.iterator(); it.hasNext();) {
				MarketInfoScreen centralFrame = (MarketInfoScreen) it.next();
				centralFrame.receivedPacket(packet.trim());
			}
		} catch (Exception e) {}
	}	
	/**
	 * Register login data
	 * @param mainFrame .
	 * @param username username
	 * @param password password
	 */
	public void registerLoginData (MarketInfoScreen mainFrame, String username, String password) {
		try {
			// Makes the given screen the main frame, so the "<login " reply reaches it through
			// processGlobalPacket.
			this.mainFrame = mainFrame;
			StringBuffer tmpSb = new StringBuffer();
			StringBuffer tmpFinal = new StringBuffer();
			// The plain request carries username|password|MAC list and the current epoch
			// milliseconds; only its encrypted form is sent. Username and password are appended as
			// given.
			tmpSb.append('<').append("req").append(' ')
				.append("_type").append('=').append('\'').append("login").append('\'').append(' ')
				.append("_data").append('=').append('\'').append(username).append('|').append(password).append('|').append(getMacAddress()).append('\'').append(' ')
				.append("_time").append('=').append('\'').append(Calendar.getInstance().getTimeInMillis()).append('\'').append(' ')
				.append("/>")
				;
			tmpFinal.append('<').append("encrypt").append(' ')
				.append("_data").append('=').append('\'').append(CryptUtil.encrypt(tmpSb.toString())).append('\'').append(' ')
				.append("/>").append('\n')
				;
			// Drops any requests still queued, so none of them is sent ahead of the login.
			miWriter.clearQueue();
			miWriter.sendRequest(tmpFinal.toString());
			// Stored after queuing, for reconnectServer.
			this.username = username;
			this.password = password;
		} catch (Exception e) {}
	}
	
	private void processLoginPacket (String packet) {
		try {
			mainFrame.receivedPacket(packet.trim());
		} catch (Exception e) {}
	}
	/**
	 * TRADING REQUEST
	 * send regular BUY order
	 * @param screen
	 * @param stockCode
	 * @param launchPrice
	 * @param lotValue
	 * @param shareValue
	 */
	public void sendRegularBuyOrder (MarketInfoScreen screen, String stockCode, String launchPrice, int lotValue, int shareValue) {
		// Forwards with board "0RG" and expiry "0": stockCode fills the account position,
		// launchPrice the stock, lotValue the price and shareValue the volume of the
		// seven-argument overload.
		sendRegularBuyOrder(screen, stockCode, "0RG", "0", launchPrice, lotValue, shareValue);
	}
	/**
	 * Register stock tracking request
	 */


	

	private static String escapeXml(String value) {
		// Escapes the five XML special characters; unlike escapeAttribute it leaves CR and LF as
		// they are. Null returns null.
		if (value == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	// values sit in the markup carried inside the _data attribute, so they are escaped for both levels
	private static String attributeValue(String value) {
		// e.g. A&B becomes A&amp;B and then A&amp;amp;B. Reading the req attribute gives back
		// A&amp;B, and reading the inner element gives back A&B. A null passes through as null.
		return escapeXml(escapeXml(value));
	}

	public void sendRegularBuyOrder(MarketInfoScreen frame, String account,
			String board, String expiry, String stock, int price,
			int volume) {
		try {
			// Buy order: the frame becomes mainFrame so the "<buy " reply reaches it. The inner
			// <buy .../> sits inside the single-quoted _data of <req _type='order'>, its own
			// attributes double-quoted and its string values passed through attributeValue.
			mainFrame = frame;
	    // Xml: <req _type='order' _data='<buy  _source="D" _board="" _expiry="" _acc="" _stock="" _price="" _volume="" />'  />
	    composer.delete(0, composer.length());
	    composer.append('<');
	    composer.append("req");
	    composer.append(' ');
	    composer.append("_type");
	    composer.append('=');
	    composer.append('\'');
	    composer.append("order");
	    composer.append('\'');
	    composer.append(' ');
	    composer.append("_data");
	    composer.append('=');
	    composer.append('\'');
	    composer.append('<');
	    composer.append("buy");
	    composer.append(' ');
	    // The ' ' before this and the leading space here give the double space in <buy
	    // _source="D".
	    composer.append(" _source=");
	    composer.append('"');
	    composer.append("D");
	    composer.append('"');
	    composer.append(" _board=");
	    composer.append('"');
	    // A board like "0RG" has no special characters and is written unchanged.
	    composer.append(attributeValue(board));
	    composer.append('"');
	    composer.append(" _expiry=");
	    composer.append('"');
	    composer.append(attributeValue(expiry));
	    composer.append('"');
	    composer.append(" _acc=");
	    composer.append('"');
	    composer.append(attributeValue(account));
	    composer.append('"');
	    composer.append(" _stock=");
	    composer.append('"');
	    composer.append(attributeValue(stock));
	    composer.append('"');
	    composer.append(" _price=");
	    composer.append('"');
	    // Ints are written as plain decimal digits, e.g. 1500, with no escaping needed.
	    composer.append(price);
	    composer.append('"');
	    composer.append(" _volume=");
	    composer.append('"');
	    composer.append(volume);
	    composer.append('"');
	    composer.append(' ');
	    composer.append("/>");
	    // Closes the _data attribute; the next appends close the outer req element and end the
	    // line.
	    composer.append('\'');
	    composer.append(' ');

	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\n');

	    miWriter.sendRequest(composer.toString());
		} catch(Exception e) {}
	}
	
	/**
	 * Uses board "0RG" and expiry "0".
	 */
	public void sendRegularSellOrder(MarketInfoScreen frame, String account, String stock,
			int price, int volume) {
		sendRegularSellOrder(frame, account, "0RG", "0", stock, price, volume);
	}
	
	public void sendRegularSellOrder(MarketInfoScreen frame, String account,
			String board, String expiry, String stock, int price,
			int volume) {
		try {
			mainFrame = frame;
	    // Xml: <req _type='order' _data='<sell  _source="D" _board="" _expiry="" _acc="" _stock="" _price="" _volume="" />'  />
	    composer.delete(0, composer.length());
	    composer.append('<');
	    composer.append("req");
	    composer.append(' ');
	    composer.append("_type");
	    composer.append('=');
	    composer.append('\'');
	    composer.append("order");
	    composer.append('\'');
	    composer.append(' ');
	    composer.append("_data");
	    composer.append('=');
	    composer.append('\'');
	    composer.append('<');
	    composer.append("sell");
	    composer.append(' ');
	    composer.append(" _source=");
	    composer.append('"');
	    composer.append("D");
	    composer.append('"');
	    composer.append(" _board=");
	    composer.append('"');
	    composer.append(attributeValue(board));
	    composer.append('"');
	    composer.append(" _expiry=");
	    composer.append('"');
	    composer.append(attributeValue(expiry));
	    composer.append('"');
	    composer.append(" _acc=");
	    composer.append('"');
	    composer.append(attributeValue(account));
	    composer.append('"');
	    composer.append(" _stock=");
	    composer.append('"');
	    composer.append(attributeValue(stock));
	    composer.append('"');
	    composer.append(" _price=");
	    composer.append('"');
	    composer.append(price);
	    composer.append('"');
	    composer.append(" _volume=");
	    composer.append('"');
	    composer.append(volume);
	    composer.append('"');
	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\'');
	    composer.append(' ');

	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\n');

	    miWriter.sendRequest(composer.toString());
		} catch(Exception e) {}
	}
	
	/**
	 * Amends an order by number: only price and volume are sent beside _orderno.
	 */
	public void sendRegularAmendOrder(MarketInfoScreen frame, String orderno,
			int price, int volume) {
		try {
			mainFrame = frame;
	    // Xml: <req _type='order' _data='<amend  _source="D" _orderno="" _price="" _volume="" />'  />
	    composer.delete(0, composer.length());
	    composer.append('<');
	    composer.append("req");
	    composer.append(' ');
	    composer.append("_type");
	    composer.append('=');
	    composer.append('\'');
	    composer.append("order");
	    composer.append('\'');
	    composer.append(' ');
	    composer.append("_data");
	    composer.append('=');
	    composer.append('\'');
	    composer.append('<');
	    composer.append("amend");
	    composer.append(' ');
	    composer.append(" _source=");
	    composer.append('"');
	    composer.append("D");
	    composer.append('"');
	    composer.append(" _orderno=");
	    composer.append('"');
	    composer.append(attributeValue(orderno));
	    composer.append('"');
	    composer.append(" _price=");
	    composer.append('"');
	    composer.append(price);
	    composer.append('"');
	    composer.append(" _volume=");
	    composer.append('"');
	    composer.append(volume);
	    composer.append('"');
	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\'');
	    composer.append(' ');

	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\n');

	    miWriter.sendRequest(composer.toString());
		} catch(Exception e) {}
	}
	
	/**
	 * Withdraws an order by number; the reply comes back on a "<withdraw " line to this frame.
	 */
	public void sendRegularWithdrawOrder(MarketInfoScreen frame, String orderno) {
		try {
			mainFrame = frame;
	    // Xml: <req _type='order' _data='<withdraw  _source="D" _orderno="" />'  />
	    composer.delete(0, composer.length());
	    composer.append('<');
	    composer.append("req");
	    composer.append(' ');
	    composer.append("_type");
	    composer.append('=');
	    composer.append('\'');
	    composer.append("order");
	    composer.append('\'');
	    composer.append(' ');
	    composer.append("_data");
	    composer.append('=');
	    composer.append('\'');
	    composer.append('<');
	    composer.append("withdraw");
	    composer.append(' ');
	    composer.append(" _source=");
	    composer.append('"');
	    composer.append("D");
	    composer.append('"');
	    composer.append(" _orderno=");
	    composer.append('"');
	    composer.append(attributeValue(orderno));
	    composer.append('"');
	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\'');
	    composer.append(' ');

	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\n');

	    miWriter.sendRequest(composer.toString());
		} catch(Exception e) {}
	}
	
	/**
	 * Negotiated buy: the regular buy attributes plus _negoflag and a counterparty attribute
	 * chosen by the flag.
	 */
	public void sendNegoBuyOrder(MarketInfoScreen frame, String account,
			String board, String expiry, String stock, int price,
			int volume, String counteracc, char negoflag) {
		try {
			mainFrame = frame;
	    // Xml: <req _type='order' _data='<nbuy  _source="D" _board="" _expiry="" _acc="" _stock="" _price="" _volume="" _negoflag="C" _counteracc="" />'  />
	    composer.delete(0, composer.length());
	    composer.append('<');
	    composer.append("req");
	    composer.append(' ');
	    composer.append("_type");
	    composer.append('=');
	    composer.append('\'');
	    composer.append("order");
	    composer.append('\'');
	    composer.append(' ');
	    composer.append("_data");
	    composer.append('=');
	    composer.append('\'');
	    composer.append('<');
	    composer.append("nbuy");
	    composer.append(' ');
	    composer.append(" _source=");
	    composer.append('"');
	    composer.append("D");
	    composer.append('"');
	    composer.append(" _board=");
	    composer.append('"');
	    composer.append(attributeValue(board));
	    composer.append('"');
	    composer.append(" _expiry=");
	    composer.append('"');
	    composer.append(attributeValue(expiry));
	    composer.append('"');
	    composer.append(" _acc=");
	    composer.append('"');
	    composer.append(attributeValue(account));
	    composer.append('"');
	    composer.append(" _stock=");
	    composer.append('"');
	    composer.append(attributeValue(stock));
	    composer.append('"');
	    composer.append(" _price=");
	    composer.append('"');
	    composer.append(price);
	    composer.append('"');
	    composer.append(" _volume=");
	    composer.append('"');
	    composer.append(volume);
	    composer.append('"');
	    composer.append(" _negoflag=");
	    composer.append('"');
	    // The flag is a single char but still goes through both escaping levels; e.g. & would be
	    // written as &amp;amp;.
	    composer.append(attributeValue(String.valueOf(negoflag)));
	    composer.append('"');
	    // 'N' writes the counterparty as _counter, 'C' as _counteracc, and any other flag writes
	    // neither, so counteracc is then not sent.
	    if (negoflag == 'N') {
		    composer.append(" _counter=");
		    composer.append('"');
		    composer.append(attributeValue(counteracc));
		    composer.append('"');
	    } else if (negoflag == 'C') {
		    composer.append(" _counteracc=");
		    composer.append('"');
		    composer.append(attributeValue(counteracc));
		    composer.append('"');
	    }
	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\'');
	    composer.append(' ');

	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\n');

	    miWriter.sendRequest(composer.toString());
		} catch(Exception e) {}
	}
	
	/**
	 * Negotiated sell: the same attributes as the negotiated buy inside an <nsell> element.
	 */
	public void sendNegoSellOrder(MarketInfoScreen frame, String account,
			String board, String expiry, String stock, int price,
			int volume, String counteracc, char negoflag) {
		try {
			mainFrame = frame;
	    // Xml: <req _type='order' _data='<nsell  _source="D" _board="" _expiry="" _acc="" _stock="" _price="" _volume="" _negoflag="C" _counteracc="" />'  />
	    composer.delete(0, composer.length());
	    composer.append('<');
	    composer.append("req");
	    composer.append(' ');
	    composer.append("_type");
	    composer.append('=');
	    composer.append('\'');
	    composer.append("order");
	    composer.append('\'');
	    composer.append(' ');
	    composer.append("_data");
	    composer.append('=');
	    composer.append('\'');
	    composer.append('<');
	    composer.append("nsell");
	    composer.append(' ');
	    composer.append(" _source=");
	    composer.append('"');
	    composer.append("D");
	    composer.append('"');
	    composer.append(" _board=");
	    composer.append('"');
	    composer.append(attributeValue(board));
	    composer.append('"');
	    composer.append(" _expiry=");
	    composer.append('"');
	    composer.append(attributeValue(expiry));
	    composer.append('"');
	    composer.append(" _acc=");
	    composer.append('"');
	    composer.append(attributeValue(account));
	    composer.append('"');
	    composer.append(" _stock=");
	    composer.append('"');
	    composer.append(attributeValue(stock));
	    composer.append('"');
	    composer.append(" _price=");
	    composer.append('"');
	    composer.append(price);
	    composer.append('"');
	    composer.append(" _volume=");
	    composer.append('"');
	    composer.append(volume);
	    composer.append('"');
	    composer.append(" _negoflag=");
	    composer.append('"');
	    composer.append(attributeValue(String.valueOf(negoflag)));
	    composer.append('"');
	    if (negoflag == 'N') {
		    composer.append(" _counter=");
		    composer.append('"');
		    composer.append(attributeValue(counteracc));
		    composer.append('"');
	    } else if (negoflag == 'C') {
		    composer.append(" _counteracc=");
		    composer.append('"');
		    composer.append(attributeValue(counteracc));
		    composer.append('"');
	    }
	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\'');
	    composer.append(' ');

	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\n');

	    miWriter.sendRequest(composer.toString());
		} catch(Exception e) {}
	}
		
	/**
	 * Confirms a negotiated order by order number and account.
	 */
	public void sendNegoConfirmationOrder(MarketInfoScreen frame, String orderno,
			String account) {
		try {
			mainFrame = frame;
	    // Xml: <req _type='order' _data='<nconfirm  _source="D" _orderno="" _acc="" />'  />
	    composer.delete(0, composer.length());
	    composer.append('<');
	    composer.append("req");
	    composer.append(' ');
	    composer.append("_type");
	    composer.append('=');
	    composer.append('\'');
	    composer.append("order");
	    composer.append('\'');
	    composer.append(' ');
	    composer.append("_data");
	    composer.append('=');
	    composer.append('\'');
	    composer.append('<');
	    composer.append("nconfirm");
	    composer.append(' ');
	    composer.append(" _source=");
	    composer.append('"');
	    composer.append("D");
	    composer.append('"');
	    composer.append(" _orderno=");
	    composer.append('"');
	    composer.append(attributeValue(orderno));
	    composer.append('"');
	    composer.append(" _acc=");
	    composer.append('"');
	    composer.append(attributeValue(account));
	    composer.append('"');
	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\'');
	    composer.append(' ');

	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\n');

	    miWriter.sendRequest(composer.toString());
		} catch(Exception e) {}
	}
	
	/**
	 * Derivative buy: the same attributes as a regular buy inside an <fbuy> element.
	 */
	public void sendDerivatifBuyOrder(MarketInfoScreen frame, String account,
			String board, String expiry, String stock, int price,
			int volume) {
		try {
			mainFrame = frame;
	    // Xml: <req _type='order' _data='<fbuy  _source="D" _board="" _expiry="" _acc="" _stock="" _price="" _volume="" />'  />
	    composer.delete(0, composer.length());
	    composer.append('<');
	    composer.append("req");
	    composer.append(' ');
	    composer.append("_type");
	    composer.append('=');
	    composer.append('\'');
	    composer.append("order");
	    composer.append('\'');
	    composer.append(' ');
	    composer.append("_data");
	    composer.append('=');
	    composer.append('\'');
	    composer.append('<');
	    composer.append("fbuy");
	    composer.append(' ');
	    composer.append(" _source=");
	    composer.append('"');
	    composer.append("D");
	    composer.append('"');
	    composer.append(" _board=");
	    composer.append('"');
	    composer.append(attributeValue(board));
	    composer.append('"');
	    composer.append(" _expiry=");
	    composer.append('"');
	    composer.append(attributeValue(expiry));
	    composer.append('"');
	    composer.append(" _acc=");
	    composer.append('"');
	    composer.append(attributeValue(account));
	    composer.append('"');
	    composer.append(" _stock=");
	    composer.append('"');
	    composer.append(attributeValue(stock));
	    composer.append('"');
	    composer.append(" _price=");
	    composer.append('"');
	    composer.append(price);
	    composer.append('"');
	    composer.append(" _volume=");
	    composer.append('"');
	    composer.append(volume);
	    composer.append('"');
	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\'');
	    composer.append(' ');

	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\n');

	    miWriter.sendRequest(composer.toString());
		} catch(Exception e) {}
	}
	
	/**
	 * Derivative sell inside an <fsell> element.
	 */
	public void sendDerivatifSellOrder(MarketInfoScreen frame, String account,
			String board, String expiry, String stock, int price,
			int volume) {
		try {
			mainFrame = frame;
	    // Xml: <req _type='order' _data='<fsell  _source="D" _board="" _expiry="" _acc="" _stock="" _price="" _volume="" />'  />
	    composer.delete(0, composer.length());
	    composer.append('<');
	    composer.append("req");
	    composer.append(' ');
	    composer.append("_type");
	    composer.append('=');
	    composer.append('\'');
	    composer.append("order");
	    composer.append('\'');
	    composer.append(' ');
	    composer.append("_data");
	    composer.append('=');
	    composer.append('\'');
	    composer.append('<');
	    composer.append("fsell");
	    composer.append(' ');
	    composer.append(" _source=");
	    composer.append('"');
	    composer.append("D");
	    composer.append('"');
	    composer.append(" _board=");
	    composer.append('"');
	    composer.append(attributeValue(board));
	    composer.append('"');
	    composer.append(" _expiry=");
	    composer.append('"');
	    composer.append(attributeValue(expiry));
	    composer.append('"');
	    composer.append(" _acc=");
	    composer.append('"');
	    composer.append(attributeValue(account));
	    composer.append('"');
	    composer.append(" _stock=");
	    composer.append('"');
	    composer.append(attributeValue(stock));
	    composer.append('"');
	    composer.append(" _price=");
	    composer.append('"');
	    composer.append(price);
	    composer.append('"');
	    composer.append(" _volume=");
	    composer.append('"');
	    composer.append(volume);
	    composer.append('"');
	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\'');
	    composer.append(' ');

	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\n');

	    miWriter.sendRequest(composer.toString());
		} catch(Exception e) {}
	}
	
	/**
	 * Derivative amend: _orderno, _price and _volume inside <famend>.
	 */
	public void sendDerivatifAmendOrder(MarketInfoScreen frame, String orderno,
			int price, int volume) {
		try {
			mainFrame = frame;
	    // Xml: <req _type='order' _data='<famend  _source="D" _orderno="" _price="" _volume="" />'  />
	    composer.delete(0, composer.length());
	    composer.append('<');
	    composer.append("req");
	    composer.append(' ');
	    composer.append("_type");
	    composer.append('=');
	    composer.append('\'');
	    composer.append("order");
	    composer.append('\'');
	    composer.append(' ');
	    composer.append("_data");
	    composer.append('=');
	    composer.append('\'');
	    composer.append('<');
	    composer.append("famend");
	    composer.append(' ');
	    composer.append(" _source=");
	    composer.append('"');
	    composer.append("D");
	    composer.append('"');
	    composer.append(" _orderno=");
	    composer.append('"');
	    composer.append(attributeValue(orderno));
	    composer.append('"');
	    composer.append(" _price=");
	    composer.append('"');
	    composer.append(price);
	    composer.append('"');
	    composer.append(" _volume=");
	    composer.append('"');
	    composer.append(volume);
	    composer.append('"');
	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\'');
	    composer.append(' ');

	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\n');

	    miWriter.sendRequest(composer.toString());
		} catch(Exception e) {}
	}
	
	/**
	 * Derivative withdraw by order number inside <fwithdraw>.
	 */
	public void sendDerivatifWithdrawOrder(MarketInfoScreen frame, String orderno) {
		try {
			mainFrame = frame;
	    // Xml: <req _type='order' _data='<fwithdraw  _source="D" _orderno="" />'  />
	    composer.delete(0, composer.length());
	    composer.append('<');
	    composer.append("req");
	    composer.append(' ');
	    composer.append("_type");
	    composer.append('=');
	    composer.append('\'');
	    composer.append("order");
	    composer.append('\'');
	    composer.append(' ');
	    composer.append("_data");
	    composer.append('=');
	    composer.append('\'');
	    composer.append('<');
	    composer.append("fwithdraw");
	    composer.append(' ');
	    composer.append(" _source=");
	    composer.append('"');
	    composer.append("D");
	    composer.append('"');
	    composer.append(" _orderno=");
	    composer.append('"');
	    composer.append(attributeValue(orderno));
	    composer.append('"');
	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\'');
	    composer.append(' ');

	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\n');

	    miWriter.sendRequest(composer.toString());
		} catch(Exception e) {}
	}
	
	/**
	 * Passes 0 for both range bounds, which the range check rejects, so no _range is sent.
	 */
	public void sendSplitBuyOrder(MarketInfoScreen frame, String account,
			String board, String expiry, String stock, int price,
			int volume, int split) {
		sendSplitBuyOrder(frame, account, board, expiry, stock, price, volume, split, 0, 0);
	}
		
	public void sendSplitBuyOrder(MarketInfoScreen frame, String account,
			String board, String expiry, String stock, int price,
			int volume, int split, int minvol, int maxvol) {
		try {
			mainFrame = frame;
	    // Xml: <req _type='order' _data='<sbuy  _source="D" _board="" _expiry="" _acc="" _stock="" _price="" _volume="" _split="" _range="min:max" />'  />
	    composer.delete(0, composer.length());
	    composer.append('<');
	    composer.append("req");
	    composer.append(' ');
	    composer.append("_type");
	    composer.append('=');
	    composer.append('\'');
	    composer.append("order");
	    composer.append('\'');
	    composer.append(' ');
	    composer.append("_data");
	    composer.append('=');
	    composer.append('\'');
	    composer.append('<');
	    composer.append("sbuy");
	    composer.append(' ');
	    composer.append(" _source=");
	    composer.append('"');
	    composer.append("D");
	    composer.append('"');
	    composer.append(" _board=");
	    composer.append('"');
	    composer.append(attributeValue(board));
	    composer.append('"');
	    composer.append(" _expiry=");
	    composer.append('"');
	    composer.append(attributeValue(expiry));
	    composer.append('"');
	    composer.append(" _acc=");
	    composer.append('"');
	    composer.append(attributeValue(account));
	    composer.append('"');
	    composer.append(" _stock=");
	    composer.append('"');
	    composer.append(attributeValue(stock));
	    composer.append('"');
	    composer.append(" _price=");
	    composer.append('"');
	    composer.append(price);
	    composer.append('"');
	    composer.append(" _volume=");
	    composer.append('"');
	    composer.append(volume);
	    composer.append('"');
	    composer.append(" _split=");
	    composer.append('"');
	    composer.append(split);
	    composer.append('"');
	    // the range is only sent when both bounds are set and ordered
	    if (minvol > 0 && maxvol > 0 && minvol < maxvol) {
		    // With minvol 100 and maxvol 500 this writes _range="100:500"; with 500 and 100, or
		    // with either bound 0, the attribute is left out.
		    composer.append(" _range=");
		    composer.append('"');
		    composer.append(minvol);
		    composer.append(":");
		    composer.append(maxvol);
		    composer.append('"');
	    }
	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\'');
	    composer.append(' ');

	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\n');

	    miWriter.sendRequest(composer.toString());
		} catch(Exception e) {}
	}
		



	/**
	 * Passes 0 for both range bounds, so no _range attribute is sent.
	 */
	public void sendSplitSellOrder(MarketInfoScreen mainFrame
			, String acc
			, String board
			, String expiry
			, String stock
			, int price
			, int volume
			, int split
			) {
		sendSplitSellOrder(mainFrame, acc, board, expiry, stock, price, volume, split, 0, 0);
	}

	/**
	 * Split sell inside an <ssell> element. Here the string values are appended as given, and a
	 * null is written as the text "null".
	 */
	public void sendSplitSellOrder(MarketInfoScreen mainFrame
			, String acc
			, String board
			, String expiry
			, String stock
			, int price
			, int volume
			, int split
			, int rangeFrom
			, int rangeTo
			) {
		try {
			this.mainFrame = mainFrame;
			composer.delete(0, composer.length());
			composer.append('<');
			composer.append("req");
			composer.append(' ');
			composer.append("_type");
			composer.append('=');
			composer.append('\'');
			composer.append("order");
			composer.append('\'');
			composer.append(' ');
			composer.append("_data");
			composer.append('=');
			composer.append('\'');
				composer.append('<');
				composer.append("ssell");
				composer.append(' ');
				composer.append(" ").append("_source").append("=").append('"').append("D").append('"');
				composer.append(" ").append("_board").append("=").append('"').append(board).append('"');
				composer.append(" ").append("_expiry").append("=").append('"').append(expiry).append('"');
				composer.append(" ").append("_acc").append("=").append('"').append(acc).append('"');
				composer.append(" ").append("_stock").append("=").append('"').append(stock).append('"');
				composer.append(" ").append("_price").append("=").append('"').append(price).append('"');
				composer.append(" ").append("_volume").append("=").append('"').append(volume).append('"');
				composer.append(" ").append("_split").append("=").append('"').append(split).append('"');
			// Both bounds positive and rangeFrom below rangeTo: 100 and 500 give _range="100:500",
			// while equal bounds are left out.
			if (rangeFrom > 0 && rangeTo > 0 && rangeFrom < rangeTo) {
				composer.append(" ").append("_range").append("=").append('"').append(rangeFrom).append(":").append(rangeTo).append('"');
			}
				composer.append(' ');
				composer.append("/>");
			composer.append('\'');
			composer.append(' ');
			composer.append(' ');
			composer.append("/>");
			composer.append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}

	/**
	 * Advanced buy: fixed board "0RG", plus the trigger attributes _tside, _tequation and _tvalue.
	 */
	public void sendAdvancedBuyOrder(MarketInfoScreen mainFrame
			, String acc
			, String stock
			, int price
			, int volume
			, String expiry
			, char side
			, char equation
			, int value
			) {
		try {
			this.mainFrame = mainFrame;
			composer.delete(0, composer.length());
			composer.append('<');
			composer.append("req");
			composer.append(' ');
			composer.append("_type");
			composer.append('=');
			composer.append('\'');
			composer.append("order");
			composer.append('\'');
			composer.append(' ');
			composer.append("_data");
			composer.append('=');
			composer.append('\'');
				composer.append('<');
				composer.append("abuy");
				composer.append(' ');
				composer.append(" ").append("_source").append("=").append('"').append("D").append('"');
				composer.append(" ").append("_board").append("=").append('"').append("0RG").append('"');
				composer.append(" ").append("_expiry").append("=").append('"').append(expiry).append('"');
				composer.append(" ").append("_acc").append("=").append('"').append(acc).append('"');
				composer.append(" ").append("_stock").append("=").append('"').append(stock).append('"');
				composer.append(" ").append("_price").append("=").append('"').append(price).append('"');
				composer.append(" ").append("_volume").append("=").append('"').append(volume).append('"');
				// The chars side and equation are written as single characters, and value as
				// decimal digits.
				composer.append(" ").append("_tside").append("=").append('"').append(side).append('"');
				composer.append(" ").append("_tequation").append("=").append('"').append(equation).append('"');
				composer.append(" ").append("_tvalue").append("=").append('"').append(value).append('"');
				composer.append(' ');
				composer.append("/>");
			composer.append('\'');
			composer.append(' ');
			composer.append(' ');
			composer.append("/>");
			composer.append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}

	/**
	 * Advanced sell: the same trigger attributes inside an <asell> element.
	 */
	public void sendAdvancedSellOrder(MarketInfoScreen mainFrame
			, String acc
			, String stock
			, int price
			, int volume
			, String expiry
			, char side
			, char equation
			, int value
			) {
		try {
			this.mainFrame = mainFrame;
			composer.delete(0, composer.length());
			composer.append('<');
			composer.append("req");
			composer.append(' ');
			composer.append("_type");
			composer.append('=');
			composer.append('\'');
			composer.append("order");
			composer.append('\'');
			composer.append(' ');
			composer.append("_data");
			composer.append('=');
			composer.append('\'');
				composer.append('<');
				composer.append("asell");
				composer.append(' ');
				composer.append(" ").append("_source").append("=").append('"').append("D").append('"');
				composer.append(" ").append("_board").append("=").append('"').append("0RG").append('"');
				composer.append(" ").append("_expiry").append("=").append('"').append(expiry).append('"');
				composer.append(" ").append("_acc").append("=").append('"').append(acc).append('"');
				composer.append(" ").append("_stock").append("=").append('"').append(stock).append('"');
				composer.append(" ").append("_price").append("=").append('"').append(price).append('"');
				composer.append(" ").append("_volume").append("=").append('"').append(volume).append('"');
				composer.append(" ").append("_tside").append("=").append('"').append(side).append('"');
				composer.append(" ").append("_tequation").append("=").append('"').append(equation).append('"');
				composer.append(" ").append("_tvalue").append("=").append('"').append(value).append('"');
				composer.append(' ');
				composer.append("/>");
			composer.append('\'');
			composer.append(' ');
			composer.append(' ');
			composer.append("/>");
			composer.append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}

	/**
	 * Withdraws an advanced order by number inside <awithdraw>.
	 */
	public void sendAdvancedWithdrawOrder(MarketInfoScreen mainFrame
			, String orderNo
			) {
		try {
			this.mainFrame = mainFrame;
			composer.delete(0, composer.length());
			composer.append('<');
			composer.append("req");
			composer.append(' ');
			composer.append("_type");
			composer.append('=');
			composer.append('\'');
			composer.append("order");
			composer.append('\'');
			composer.append(' ');
			composer.append("_data");
			composer.append('=');
			composer.append('\'');
				composer.append('<');
				composer.append("awithdraw");
				composer.append(' ');
				composer.append(" ").append("_source").append("=").append('"').append("D").append('"');
				composer.append(" ").append("_orderno").append("=").append('"').append(orderNo).append('"');
				composer.append(' ');
				composer.append("/>");
			composer.append('\'');
			composer.append(' ');
			composer.append(' ');
			composer.append("/>");
			composer.append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}

	/**
	 * Fund transfer: _data is from|to|ref|amount appended as given; the screen waits in the
	 * one-shot "fundtransfer" list.
	 */
	public void registerFundTransferConfirmation(MarketInfoScreen mainFrame
			, String fromAcc
			, String toAcc
			, String refNo
			, String amount
			) {
		try {
			ArrayList<MarketInfoScreen> list = globalMap.get("fundtransfer");
			if (list == null) {
				list = new ArrayList<MarketInfoScreen>();
				globalMap.put("fundtransfer", list);
			}
			list.add(mainFrame);
			composer.delete(0, composer.length());
			composer.append('<');
			composer.append("req");
			composer.append(' ');
			composer.append("_type");
			composer.append('=');
			composer.append('\'');
			composer.append("fundtransfer");
			composer.append('\'');
			composer.append(' ');
			composer.append("_data");
			composer.append('=');
			composer.append('\'');
			composer.append(fromAcc);
			composer.append('|');
			composer.append(toAcc);
			composer.append('|');
			composer.append(refNo);
			composer.append('|');
			composer.append(amount);
			composer.append('\'');
			composer.append(' ');
			composer.append("/>");
			composer.append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}

	public void unregisterFundTransferConfirmation(MarketInfoScreen mainFrame) {
		try {
			ArrayList<MarketInfoScreen> list = globalMap.get("fundtransfer");
			if (list != null) list.remove(mainFrame);
		} catch (Exception e) {}
	}

	private void processFundTransferConfirmationPacket(String packet) {
		try {
			// Delivers the reply and empties the fund-transfer list, so the screen must register
			// again for another transfer.
			ArrayList<MarketInfoScreen> list = globalMap.get("fundtransfer");
			for (MarketInfoScreen fr: list) {
				fr.receivedPacket(packet.trim());
			}
			list.clear();
		} catch (Exception e) {}
	}

	/**
	 * _data is account|ref|bank, as given; one-shot list "fundwithdrawal".
	 */
	public void registerFundWithdrawal(MarketInfoScreen mainFrame
			, String acc
			, String refNo
			, String bankCode
			) {
		try {
			ArrayList<MarketInfoScreen> list = globalMap.get("fundwithdrawal");
			if (list == null) {
				list = new ArrayList<MarketInfoScreen>();
				globalMap.put("fundwithdrawal", list);
			}
			list.add(mainFrame);
			composer.delete(0, composer.length());
			composer.append('<');
			composer.append("req");
			composer.append(' ');
			composer.append("_type");
			composer.append('=');
			composer.append('\'');
			composer.append("fundwithdrawal");
			composer.append('\'');
			composer.append(' ');
			composer.append("_data");
			composer.append('=');
			composer.append('\'');
			composer.append(acc);
			composer.append('|');
			composer.append(refNo);
			composer.append('|');
			composer.append(bankCode);
			composer.append('\'');
			composer.append(' ');
			composer.append("/>");
			composer.append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}

	public void unregisterFundWithdrawal(MarketInfoScreen mainFrame) {
		try {
			ArrayList<MarketInfoScreen> list = globalMap.get("fundwithdrawal");
			if (list != null) list.remove(mainFrame);
		} catch (Exception e) {}
	}

	private void processFundWithdrawalPacket(String packet) {
		try {
			ArrayList<MarketInfoScreen> list = globalMap.get("fundwithdrawal");
			for (MarketInfoScreen fr: list) {
				fr.receivedPacket(packet.trim());
			}
			list.clear();
		} catch (Exception e) {}
	}

	/**
	 * The same account|ref|bank layout for the withdrawal-list request; its list is also one-shot.
	 */
	public void registerFundWithdrawalList(MarketInfoScreen mainFrame
			, String acc
			, String refNo
			, String bankCode
			) {
		try {
			ArrayList<MarketInfoScreen> list = globalMap.get("fundwithdrawallist");
			if (list == null) {
				list = new ArrayList<MarketInfoScreen>();
				globalMap.put("fundwithdrawallist", list);
			}
			list.add(mainFrame);
			composer.delete(0, composer.length());
			composer.append('<');
			composer.append("req");
			composer.append(' ');
			composer.append("_type");
			composer.append('=');
			composer.append('\'');
			composer.append("fundwithdrawallist");
			composer.append('\'');
			composer.append(' ');
			composer.append("_data");
			composer.append('=');
			composer.append('\'');
			composer.append(acc);
			composer.append('|');
			composer.append(refNo);
			composer.append('|');
			composer.append(bankCode);
			composer.append('\'');
			composer.append(' ');
			composer.append("/>");
			composer.append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}

	public void unregisterFundWithdrawalList(MarketInfoScreen mainFrame) {
		try {
			ArrayList<MarketInfoScreen> list = globalMap.get("fundwithdrawallist");
			if (list != null) list.remove(mainFrame);
		} catch (Exception e) {}
	}

	private void processFundWithdrawalListPacket(String packet) {
		try {
			ArrayList<MarketInfoScreen> list = globalMap.get("fundwithdrawallist");
			for (MarketInfoScreen fr: list) {
				fr.receivedPacket(packet.trim());
			}
			list.clear();
		} catch (Exception e) {}
	}

	/**
	 * The caller supplies the whole _data string for the cancellation, sent as given.
	 */
	public void registerFundWithdrawalCancel(MarketInfoScreen mainFrame
			, String data
			) {
		try {
			ArrayList<MarketInfoScreen> list = globalMap.get("fundwithdrawalcancel");
			if (list == null) {
				list = new ArrayList<MarketInfoScreen>();
				globalMap.put("fundwithdrawalcancel", list);
			}
			list.add(mainFrame);
			composer.delete(0, composer.length());
			composer.append('<');
			composer.append("req");
			composer.append(' ');
			composer.append("_type");
			composer.append('=');
			composer.append('\'');
			composer.append("fundwithdrawalcancel");
			composer.append('\'');
			composer.append(' ');
			composer.append("_data");
			composer.append('=');
			composer.append('\'');
			composer.append(data);
			composer.append('\'');
			composer.append(' ');
			composer.append("/>");
			composer.append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}

	public void unregisterFundWithdrawalCancel(MarketInfoScreen mainFrame) {
		try {
			ArrayList<MarketInfoScreen> list = globalMap.get("fundwithdrawalcancel");
			if (list != null) list.remove(mainFrame);
		} catch (Exception e) {}
	}

	private void processFundWithdrawalCancelPacket(String packet) {
		try {
			ArrayList<MarketInfoScreen> list = globalMap.get("fundwithdrawalcancel");
			for (MarketInfoScreen fr: list) {
				fr.receivedPacket(packet.trim());
			}
			list.clear();
		} catch (Exception e) {}
	}

	/**
	 * Requests the broker trading limit with no _data; one-shot list.
	 */
	public void registerBrokerTradingLimitData(MarketInfoScreen mainFrame) {
		try {
			ArrayList<MarketInfoScreen> list = globalMap.get("btradinglimit");
			if (list == null) {
				list = new ArrayList<MarketInfoScreen>();
				globalMap.put("btradinglimit", list);
			}
			list.add(mainFrame);
			composer.delete(0, composer.length());
			composer.append('<');
			composer.append("req");
			composer.append(' ');
			composer.append("_type");
			composer.append('=');
			composer.append('\'');
			composer.append("btradinglimit");
			composer.append('\'');
			composer.append(' ');
			composer.append("/>");
			composer.append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}

	public void unregisterBrokerTradingLimitData(MarketInfoScreen mainFrame) {
		try {
			ArrayList<MarketInfoScreen> list = globalMap.get("btradinglimit");
			if (list != null) list.remove(mainFrame);
		} catch (Exception e) {}
	}

	private void processBrokerTradingLimitPacket(String packet) {
		try {
			ArrayList<MarketInfoScreen> list = globalMap.get("btradinglimit");
			for (MarketInfoScreen fr: list) {
				fr.receivedPacket(packet.trim());
			}
			list.clear();
		} catch (Exception e) {}
	}

	/**
	 * _data is source|fields; the "news" list is cleared after a reply, so the screen waits for
	 * one reply per registration.
	 */
	public void registerNews(MarketInfoScreen mainFrame
			, String source
			, String fields
			) {
		try {
			ArrayList<MarketInfoScreen> list = globalMap.get("news");
			if (list == null) {
				list = new ArrayList<MarketInfoScreen>();
				globalMap.put("news", list);
			}
			list.add(mainFrame);
			composer.delete(0, composer.length());
			composer.append('<');
			composer.append("req");
			composer.append(' ');
			composer.append("_type");
			composer.append('=');
			composer.append('\'');
			composer.append("news");
			composer.append('\'');
			composer.append(' ');
			composer.append("_data");
			composer.append('=');
			composer.append('\'');
			composer.append(source);
			composer.append('|');
			composer.append(fields);
			composer.append('\'');
			composer.append(' ');
			composer.append("/>");
			composer.append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}

	public void unregisterNews(MarketInfoScreen mainFrame) {
		try {
			ArrayList<MarketInfoScreen> list = globalMap.get("news");
			if (list != null) list.remove(mainFrame);
		} catch (Exception e) {}
	}

	private void processNewsPacket(String packet) {
		try {
			ArrayList<MarketInfoScreen> list = globalMap.get("news");
			for (MarketInfoScreen fr: list) {
				fr.receivedPacket(packet.trim());
			}
			list.clear();
		} catch (Exception e) {}
	}

	/**
	 * Writer that owns all socket writes and sends them in queue order from its own thread. The
	 * queue and the wait/notify handshake use this writer as the lock.
	 */
	class MarketInfoWriter implements Runnable {

		private Vector<String> requestQueue = new Vector<String>();

		public MarketInfoWriter() {
			// The thread starts inside the constructor and is not a daemon.
			new Thread(this).start();
		}

		public synchronized void sendRequest(String req) {
			try {
				// While connected is false the request is dropped with no error to the caller.
				if (connected) {
					requestQueue.addElement(req);
					notify();
				}
			} catch (Exception e) {}
		}

		/**
		 * Not synchronized; Vector's own locking covers clear() against a concurrent add.
		 */
		public void clearQueue() {
			try {
				requestQueue.clear();
			} catch (Exception e) {}
		}

		/**
		 * Wakes a waiting writer so it rechecks aborting and exits; it does not empty the queue.
		 */
		public synchronized void doClose() {
			try {
				notify();
			} catch (Exception e) {}
		}

		/**
		 * Waits until a request is queued, takes the oldest, and writes it as UTF-8. It stops when
		 * woken while aborting or when aborting is seen at the top of the loop, and then calls
		 * close().
		 */
		public void run() {
			String req;
			writerLoop:
			while (!aborting) {
				synchronized (this) {
					// wait for a queued request; stop when woken while aborting
					while (requestQueue.size() == 0) {
						try {
							this.wait();
						} catch (InterruptedException ie) {
						}
						// Checked after each wake-up, so doClose's notify ends the writer even
						// though the queue is still empty.
						if (aborting) break writerLoop;
					}
					// First in, first out: the head is taken and removed under the lock, then
					// written outside it, so senders are not held up by a slow socket.
					req = requestQueue.elementAt(0);
					requestQueue.removeElementAt(0);
				}
				try {
					// Each line is encoded as UTF-8 and flushed at once.
					byte[] data = req.getBytes("UTF-8");
					out.write(data, 0, data.length);
					out.flush();
				} catch (Exception e) {
					// A failed write drops that request without re-queuing it and pauses 1000 ms
					// before the next.
					try {
						Thread.sleep(1000);
					} catch (Exception e1) {}
				}
			}
			close();
		}
	}

	/**
	 * Lists each interface's hardware address as bracketed hex, e.g. bytes 00 1A FF give
	 * "[001AFF]"; several interfaces are concatenated in the order returned. Any error returns
	 * what was built so far.
	 */
	private String getMacAddress() {
		StringBuilder sb = new StringBuilder();
		try {
			 ArrayList<NetworkInterface> interfaces =
					Collections.list(NetworkInterface.getNetworkInterfaces());
			for(NetworkInterface ni : interfaces) {
				byte[] mac = ni.getHardwareAddress();
				// Interfaces reporting a null address are skipped; an empty array would still add
				// "[]".
				if (mac != null) {
					sb.append("[");
					for(byte b : mac) {
						// A Byte formatted with %X prints unsigned, so -1 gives "FF" and 10 gives
						// "0A".
						sb.append(String.format("%1$02X", b));
					}
					sb.append("]");
				}
			}
		} catch (Exception e) {}
		return sb.toString();
	}

	/**
	 * Does nothing; the main frame stays registered.
	 */
	public void unregisterMarketInfoScreen() {
	}
}
