package com.lorlalor.indocapital.socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps, per subscription type, the screens listening on each key, builds the matching register
 * and unregister requests, and hands each incoming packet to the screens listening on its key.
 * Every method swallows its exceptions, so a malformed packet or a failing send is dropped without
 * notice.
 */
public class MarketInfoThread extends Thread {

  private MarketInfoWriter        miWriter = null;
  private MarketInfoScreen        mainFrame;
  private boolean                 connected;
  private Timer                   reloadTimer;
  public HashMap<String,ArrayList>      brokerCounterMap;
  public HashMap<String,ArrayList>      brokerRunningMap;
  public HashMap<String,ArrayList>      stockRunningMap;
  public HashMap<String,ArrayList>      orderRunningMap;
  public HashMap<String,ArrayList>      regionalIndicesMap;
  /**
   * Holds the concatenated data parts of a multi-part packet, from its "begin" part up to its
   * "end" part.
   */
  private StringBuffer            multiPacketString;
  public HashMap<String,ArrayList>      globalMap;
  private String                  lastOrderListAccount;
  /**
   * One buffer reused for every outgoing request. Each builder empties it first and sends its
   * String before anything else can append.
   */
  private StringBuffer composer;

  /**
   * Sends the register request on every call, not only for the first listener. Registering the
   * same screen twice adds it twice, and each unregister removes only one entry.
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
      // Clearing first keeps text from the previous request out of this one.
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

  private void processBrokerCounterPacket(String packetStr_) {
    try {
      // The key is the first '|' field of the _c value. For a value "AAAA|12|3" the key is "AAAA".
      // A packet whose key has no listeners is dropped.
      String[] tempStr = PacketUtil.getValue(packetStr_, " _c=").split("\\|");

      ArrayList list = (ArrayList) brokerCounterMap.get(tempStr[0]);
      if (list == null) return;
      // If one screen's receivedPacket throws, the catch below skips the remaining screens in this
      // list.
      for (Iterator i=list.iterator(); i.hasNext();) {
        MarketInfoScreen mis = (MarketInfoScreen) i.next();
        mis.receivedPacket(packetStr_);
      }
    } catch (Exception e) {
    }
  }

  /**
   * The unregister request goes out only when the last listener leaves. The empty list stays in
   * the map.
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

  private void processBrokerRunningPacket(String packetStr_) {
    try {
      // Fields 6 and 7 (zero-based) are the two broker keys, so the value needs at least eight '|'
      // fields. A shorter value throws, and the catch drops the packet. When both fields hold the
      // same key, its screens receive the packet twice.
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
      // Only the first listener triggers the register request. Later screens share the
      // subscription that already exists.
      if (list.size() == 1) {
        // stocks without a suffix get ".RG" appended
        sendStockRunningPacket(stock, ((stock.indexOf('.') > 0) ? "" :  ".RG"));
      }
    } catch (Exception e) {
    }
  }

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

  private void processStockRunningPacket(String packetStr_) {
    try {

      // Field 1 is looked up against the key exactly as it was passed to registerStockRunning,
      // without the ".RG" that was appended in the request.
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

  public void unregisterStockRunning(String stock, MarketInfoScreen mis) {
    try {
      ArrayList list = (ArrayList) stockRunningMap.get(stock);
      if (list != null) {
        list.remove(mis);
        if (list.size() == 0) {
          // Uses the same suffix rule as registration, so the server is told to drop the key it
          // was given. "ABCD" becomes "ABCD.RG" and "ABCD.TN" stays as is. A dot at index 0 does
          // not count as a suffix.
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

  public void registerOrderRunning(String stock, MarketInfoScreen mis) {
    try {
      ArrayList list = (ArrayList) orderRunningMap.get(stock);
      if (list == null) {
        list = new ArrayList();
        orderRunningMap.put(stock, list);
      }
      list.add(mis);
      // As with stock running, only the first listener for a key sends the register request.
      if (list.size() == 1) {
        sendOrderRunningPacket(stock, ((stock.indexOf('.') > 0) ? "" :  ".RG"));
      }
    } catch (Exception e) {
    }
  }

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

  public void registerRegionalIndices(String stock, MarketInfoScreen mis) {
    try {
      ArrayList list = (ArrayList) regionalIndicesMap.get(stock);
      if (list == null) {
        list = new ArrayList();
        regionalIndicesMap.put(stock, list);
      }
      list.add(mis);
      // Like broker counter, this sends a register request on every call.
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

  private void processRegionalIndicesPacket(String packetStr_) {
    try {
      // The whole _c value is the key here. It is not split on '|' as the broker counter value is.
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
   * Only one global receiver is kept. A later call replaces the earlier screen.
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

  private void processGlobalPacket(String packetStr_) {
    try {
      // Global packets are passed on with surrounding whitespace trimmed.
      mainFrame.receivedPacket(packetStr_.trim());
    } catch (Exception e) {
    }
  }

    private void processPingPacket(String packetStr_) {
    try {
          // Nothing in this class sets connected back to false.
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

      // A "begin" part discards any partial data left from an earlier sequence. Any type other
      // than "begin" or "end" counts as a middle part, so parts have to arrive in order.
      if (type.equals("begin")) {
        multiPacketString.delete(0, multiPacketString.length());
        multiPacketString.append(data);
      } else if (type.equals("end")) {
        multiPacketString.append(data);
        // The joined parts are decompressed as one string and fed back through processPacket as a
        // fresh packet. The buffer is not cleared here; the next "begin" clears it.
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
   * Only the local listener is removed. No request is sent to the server.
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

  /**
   * Each screen gets one response per registration, because the list is emptied after delivery. If
   * nothing was ever registered, the list is null and the packet is dropped by the catch.
   */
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
   * One-shot delivery like haircut: screens must register again to get the next portfolio
   * response.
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
   * The _data fields go in the order account|stock|type|range|beforeDate, each followed by '|'.
   * Account "A1", stock "", type 'X', range 'A', date "D" give "A1||X|A|D|".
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
      composer.append("_data"); composer.append('=');  composer.append('\''); composer.append(account);   composer.append('|');
      composer.append(stock);   composer.append('|');  composer.append(type);   composer.append('|');
      composer.append(range);   composer.append('|');  composer.append(beforeDate);   composer.append('|');  composer.append('\'');
      composer.append(' ');
      composer.append("/>");    composer.append('\n');
      miWriter.sendRequest(composer.toString());
      // The account is remembered only after the send returns, so a failed send leaves the
      // previous account for reloads.
      lastOrderListAccount = account;
    } catch (Exception e) {
    }
  }

  /**
   * Runs the reload once, 1000 ms later, on reloadTimer's thread rather than the caller's.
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

  public void reloadOrderListData() {
    reloadOrderListDataPrivate();
  }

  private void reloadOrderListDataPrivate() {
    try {
      // There is nothing to reload until an order list has been requested with a non-empty
      // account.
      if (lastOrderListAccount == null) return;
      if (lastOrderListAccount.length() < 1) return;
      composer.delete(0, composer.length());
      composer.append('<'); composer.append("req");             composer.append(' ');
      composer.append("_type"); composer.append('=');  composer.append('\''); composer.append("orderlist");   composer.append('\'');
      composer.append(' ');
      // This sends a fixed filter with an empty stock, type 'X' and range 'A', and no beforeDate
      // field. Account "A1" gives "A1||X|A|", four fields against the five sent by
      // registerOrderListData.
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
   * Unlike haircut and portfolio, the order list listeners are kept after delivery. They keep
   * receiving every order list packet, including reloads, until they unregister.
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

}
