package com.lorlalor.indocapital.socket;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps, for each request type, a list of screens waiting for that type's replies, and writes
 * request lines through miWriter. Each list's map key is the same string sent as _type, so the two
 * must stay equal.
 */
public class MarketInfoThread extends Thread {
    private MarketInfoWriter miWriter = null;
    private String currentPin;
    /**
     * The lists are raw and cast without checks. An element that is not a MarketInfoScreen makes
     * the dispatch loop throw, which ends delivery of that packet.
     */
    public HashMap<String, ArrayList> globalMap;
    private String lastTradeListAccount;
    private String lastOrderListAccount;
    /**
     * Reused by almost every request builder, including the reload run on reloadTimer's thread.
     * Each builder clears it first, so text from the previous request never prefixes the next.
     */
    private StringBuffer composer;
    private Timer reloadTimer;

    /**
     * The screen is added before the request goes out, so an early reply already finds it. The
     * same screen can be added twice and then gets every packet twice. Any failure, including one
     * in sendRequest, is swallowed and leaves the screen registered.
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
                // ArrayList.remove drops only the first match, so a screen added twice needs two
                // unregister calls. A screen that was never added, or a type with no list yet, is
                // a no-op.
                lArray.remove(miScreen);
            }
        } catch (Exception e) {
        }
    }

    /**
     * With no list for this type, get returns null and the loop throws, so the packet is dropped
     * without notice. An exception from one screen also stops delivery to every screen after it.
     * This list is not cleared, so screens keep receiving until they unregister.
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

            // Stored only after sendRequest returned without throwing. Reload requests resend this
            // account.
            lastTradeListAccount = account;
        } catch (Exception e) {
        }
    }

    /**
     * One-shot. It runs once, about 1000 ms later, on reloadTimer's own thread rather than the
     * caller's. If the timer was cancelled, schedule throws IllegalStateException, which is
     * swallowed, and nothing runs.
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
     * Resends the trade list request for lastTradeListAccount and leaves the screen lists
     * untouched. Before any successful registerTradeListData the account is null. escapeAttribute
     * then returns null, and StringBuffer appends that as the text "null".
     */
    private void reloadTradeListDataPrivate() {
        try {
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

    private void processTradeListPacket(String packet) {
        try {
            ArrayList<MarketInfoScreen> lArray = (ArrayList) MarketInfoThread.this.globalMap.get("tradelist");
            for (MarketInfoScreen miScreen : lArray) {
                miScreen.receivedPacket(packet.trim());
            }
        } catch (Exception e) {
        }
    }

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

    private void processSearchTradePacket(String packet) {
        try {
            ArrayList<MarketInfoScreen> lArray = (ArrayList) MarketInfoThread.this.globalMap.get("searchtrade");
            for (MarketInfoScreen miScreen : lArray) {
                miScreen.receivedPacket(packet.trim());
            }
        } catch (Exception e) {
        }
    }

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
     * Carries only the type, with no _data attribute.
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
            // Cleared after delivery, so each registration receives only the next reply, and a
            // screen must register again for another. If any screen throws, the clear is skipped
            // and every screen stays registered.
            lArray.clear();
        } catch (Exception e) {
        }
    }

    public void registerOrderStatusData(MarketInfoScreen miScreen) {
        try {
            ArrayList lArray = (ArrayList) globalMap.get("orderstatus");
            if (lArray == null) {
                lArray = new ArrayList();
                globalMap.put("orderstatus", lArray);
            }

            lArray.add(miScreen);

            // Sending is split out so registerOrderStatusDataAdditional can add a screen without a
            // second request.
            sendOrderStatusData();
        } catch (Exception e) {
        }
    }

    /**
     * Uses the tag "reg" rather than "req" and sends no _data. The server sees a different element
     * name, so keep it as is.
     */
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
     * Adds the screen to the orderstatus list without sending anything. It then shares the replies
     * to a request already made.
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

    private void processOrderStatusPacket(String packet) {
        try {
            ArrayList<MarketInfoScreen> lArray = (ArrayList) MarketInfoThread.this.globalMap.get("orderstatus");
            for (MarketInfoScreen miScreen : lArray) {
                miScreen.receivedPacket(packet.trim());
            }
        } catch (Exception e) {
        }
    }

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

            // lastOrderListAccount is shared with registerAdvancedOrderListData, so it holds the
            // account of whichever of the two registered last.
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
            // A one-shot list, cleared after every delivery, as with ordertradedetail.
            lArray.clear();
        } catch (Exception e) {
        }
    }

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

            // This overwrites the account stored by registerNegoOrderListData too.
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
            // A one-shot list, cleared after every delivery, as with ordertradedetail.
            lArray.clear();
        } catch (Exception e) {
        }
    }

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
            // A one-shot list, cleared after every delivery.
            lArray.clear();
        } catch (Exception e) {
        }
    }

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
            // A one-shot list, cleared after every delivery.
            lArray.clear();
        } catch (Exception e) {
        }
    }

    public void registerLoginTradingData(MarketInfoScreen miScreen, String pin) {
        try {
            ArrayList lArray = (ArrayList) globalMap.get("logintrading");
            if (lArray == null) {
                lArray = new ArrayList();
                globalMap.put("logintrading", lArray);
            }

            lArray.add(miScreen);

            // Local buffers are used here, so composer's content is left untouched.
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

            // The inner request has no trailing '\n'; only this outer encrypt line is terminated.
            // _time is the current time in milliseconds since the epoch, so the encrypted text
            // differs on each call even for the same pin.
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

            // Stored only after the request was handed to miWriter without an exception. If any
            // earlier step fails, the previous value stays.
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
        // Sized to the input length. Escaped characters grow it: each '&' adds four characters.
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

}
