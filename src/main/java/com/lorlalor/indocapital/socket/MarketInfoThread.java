package com.lorlalor.indocapital.socket;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class MarketInfoThread extends Thread{
	private static MarketInfoThread thisObject;
	
	private volatile boolean aborting = false;
	
	private HashMap<String, MarketInfoScreen> miMap = new HashMap<String, MarketInfoScreen>();
	
	private MarketInfoWriter miWriter = null;
	
	private final String USERNAME_KEY = "RHB_USERNAME";
	private final String PASSWORD_KEY = "RHB_PASSWORD";
	
	private String host = "203.0.113.10";
	private String port = String.valueOf(9000);
	
	private MarketInfoScreen mainFrame = null;
	
	private Socket socket = null;
	private BufferedReader in = null;
	private DataOutputStream out = null;
	
	private String username = null;
	private String password = null;
	
	private boolean connected = false;
	
	private Timer timer = null;
	private Timer reloadTimer = null;
	
	private StringBuffer composer = new StringBuffer();
	private StringBuffer encryptComposer = new StringBuffer();
	
	private String currentTime = "";
	
	private String currentPin = null;
	
	private ArrayList<MarketInfoScreen> liveTradeList = new ArrayList<MarketInfoScreen>();
	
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
	
	private StringBuffer multiPacketString = new StringBuffer();
	
	public HashMap<String, ArrayList> globalMap = new HashMap<String, ArrayList>();
	
	private String lastOrderListAccount = null;
	private String lastTradeListAccount = null;
	
	public HashMap<String, ArrayList> summaryMap = new HashMap<String, ArrayList>();
	public HashMap<String, ArrayList> scannerMap = new HashMap<String, ArrayList>();
	
	public MarketInfoThread(String host, String port){
		this.host = host;
		this.port = port;
		
	}
	
	public static MarketInfoThread getMarketInfoThread(){
		if (thisObject == null){
			thisObject = new MarketInfoThread(Information.getInformation().host, String.valueOf(9000));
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
		return initializeSocket(true);
	}
	
	private boolean initializeSocket(boolean initMarketInfo) {
		boolean success = false;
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
					InetAddress inetAddress = InetAddress.getByName(hosts[i]);
					socket = new Socket(inetAddress, Integer.parseInt(ports[i]));
					socket.setSoTimeout(180000);
					in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					out = new DataOutputStream(socket.getOutputStream());
					try {
						success = true;
						connected = true;
						System.out.println("Connected to [" +hosts[i]+ "] [" +ports[i]+ "] ...");
						if (initMarketInfo){
							initializeMarketInfoThread();
						}
						break;
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			success = false;
		}
		return success;
	}
	
	private void initializeMarketInfoThread() {
		try {
			miWriter = new MarketInfoWriter();
			
			initializeTimer();
			
			new Thread(this).start();
		} catch (Exception e) {
		}
	}
	
	private void initializeTimer() {
		try {
			timer.cancel();
			timer.purge();
			timer = null;
		} catch (Exception e) {
		}
		try {
			timer = new Timer(true);
			timer.schedule(new TimerTask() {
				public void run() {
					doPing();
				}
			}, 60000L, 60000L);
		
			reloadTimer =  new Timer();
		} catch (Exception e) {
		}
	}
	private void initializeReconnectionPacket(){
		try {
			if (liveTradeList.size() > 0){
				sendLiveTradePacket();
			}
			if (currentPin != null){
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
			orderBookMap.clear();
			orderBookCompleteMap.clear();
			tradeBookMap.clear();
			indicesMap.clear();
			indicesCompleteMap.clear();
			sectorMap.clear();
			brokerMap.clear();
			brokerStockMap.clear();
		} catch (Exception e) {
		}
	}
	private void reconnectServer() {
		try {
			// if connected to market info server
			if (initializeSocket(false)){
				registerLoginData(
						new MarketInfoScreen() {
							@Override
							public void setConnected(boolean connected) {

							}

							@Override
							public void receivedPacket(String packet) {
								initializeReconnectionPacket();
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
	public void setUsername(String username){
		this.username = username;
	}
	public String getPassword(){
		return this.password;
	}
	public void setPassword(String password){
		this.password = password;
	}
	public void registerMarketInfoScreen(MarketInfoScreen mainFrame) {
		this.mainFrame = mainFrame;
	}
	public void run() {
		int totalRetry = 0;
		StringBuilder composer = new StringBuilder();
		while (!aborting) {
			try {
				composer.delete(0, composer.length());
				while (true){
					int c = in.read();
					if (c == 10){
						break;
					}else if (c == -1) {
						throw new Exception("Reconnect Please (-1). ["+composer.toString()+"]");
					}else {
						composer.append((char)c);
					}
				}
				processPacket(composer.toString());
				totalRetry = 0;
			} catch (Exception e) {
				if (!aborting && (++totalRetry < 30)) {
					updateStatusConnect();
					try {
						Thread.sleep(30000L);
					} catch (Exception ex) {
					}
					doReconnect();
				} else
				{
					close();
					return;
				}
			}
		}
		close();
	}
	private void updateStatusConnect() {
		try {
			connected = false;
			
			miWriter.clearQueue();
			
			mainFrame.setConnected(connected);
		} catch (Exception e) {
		}
	}
	
	public void forceLogout() {
		try {
			connected = false;
			aborting = true;
			
			mainFrame.setConnected(connected);
		} catch (Exception e) {
		}
	}
	private void close() {
		try {
			aborting = true;
			connected = false;
			miWriter.doClose();
			mainFrame.setConnected(connected);
			mainFrame.gotDisconnected();
		} catch (Exception e) {
		}
	}
	private void doPing() {
		try {
			miWriter.sendRequest("<ping />\n");
		} catch (Exception e) {
		}
	}
	public String getCurrentTime(){
		return this.currentTime;
	}

	public boolean isConnected(){
		return connected;
	}
	
	public boolean isSocketConnected(){
		boolean result = false;
		try {
			result = socket.isConnected();
		} catch (Exception e) {
		}
		return result;
	}
	
	private void processPacket(String packet) {
		try {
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
					mainFrame.forceLogout();
				}else if(packet.startsWith("<portfolio ")){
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
					processOrderStatusPacket(packet);
				}else if (packet.startsWith("<tradestatus ")){
					processOrderStatusPacket(packet);
				}else if (packet.startsWith("<srs ")){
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
					processMultiPacket(packet);
				}else if (packet.startsWith("<ping ")) {
					processPingPacket(packet);
				}
		} catch (Exception e) {
		}
	}
	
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
	public void registerLiveTrade(MarketInfoScreen callBack){
		try {
			liveTradeList.add(callBack);
			if (liveTradeList.size() == 1){
				sendLiveTradePacket();
			}
		} catch (Exception e) {
		}
	}
	private void sendLiveTradePacket() {
		try {
			miWriter.sendRequest("<reg _type='rt' />\n");
		} catch (Exception e) {
		}
	}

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
	public void unregisterLiveTrade(MarketInfoScreen callBack){
		try {
			liveTradeList.remove(callBack);
			if (liveTradeList.size() == 0){
				miWriter.sendRequest("<unreg _type='rt' />\n");
			}
		} catch (Exception e) {
		}
	}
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
				sendOrderBookPacket(stockCode, stockCode.indexOf('.') > 0 ? "" : ".RG");
			}
		} catch (Exception e) {
		}
	}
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
	private void processOrderBookPacket(String packet){
		try {
			String stockCode = PacketUtil.getValue(packet, " _s=");
			ArrayList list = orderBookMap.get(stockCode);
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
	
}
