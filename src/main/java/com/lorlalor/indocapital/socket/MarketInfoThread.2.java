package com.lorlalor.indocapital.socket;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps, per subscription key, the list of MarketInfoScreen objects that want that feed. It sends
 * reg and unreg requests through miWriter and hands each incoming message to every screen
 * registered for its key. All failures are swallowed inside each method, so callers never see an
 * error.
 */
public class MarketInfoThread extends Thread {

    /**
     * Must be set before any register or unregister call. If it is null, sendRequest throws inside
     * the try and nothing is sent, but the map change made just before remains.
     */
    private MarketInfoWriter miWriter= null;
    private StringBuffer composer;
    /**
     * Each map goes from a subscription key to the list of screens registered for it. Lists are
     * emptied by the unregister methods but never removed from the map. The maps must be assigned
     * before use; a null map makes every call on it fail silently.
     */
    public HashMap<String, ArrayList> orderBookMap;
    public HashMap<String, ArrayList> orderBookCompleteMap;
    public HashMap<String, ArrayList> tradeBookMap;
    public HashMap<String, ArrayList> quoteMap;
    public HashMap<String, ArrayList> indicesMap;
    public HashMap<String, ArrayList> indicesCompleteMap;
    public HashMap<String, ArrayList> sectorMap;
    public HashMap<String, ArrayList> brokerMap;
    public HashMap<String, ArrayList> brokerStockMap;

public void unregisterOrderBook(String _stock, MarketInfoScreen parent) {
        try {
            ArrayList registeredParents= (ArrayList)orderBookMap.get(_stock);
            if(registeredParents != null) {
                // ArrayList.remove drops only the first match. A screen registered twice must
                // therefore unregister twice before the list empties and unreg is sent. An unknown
                // code or a screen that was never added changes nothing and sends nothing.
                registeredParents.remove(parent);
                if(registeredParents.size() == 0) {
                    // stock codes without a board suffix go to the regular board
                    String stockSuffix= "";
                    if(_stock.indexOf('.') <= 0) {
                        stockSuffix= ".RG";
                    }
                    // composer is shared by every request builder, so it is cleared first;
                    // otherwise the previous request's text would be sent in front of this one.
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
     * A null code is ignored here because the suffix check would throw. registerIndices,
     * registerCompleteIndices, registerSector, registerBroker and registerBrokerStock have no such
     * check.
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
            // The screen is added before the request is built, so it stays registered even if
            // sending throws. A screen registered twice appears twice and receives every message
            // twice.
            registeredParents.add(parent);
            // The reg request goes out only when this is the first screen for the code; later
            // screens share the existing feed. Emptied lists stay in the map, so the next
            // registration after a full unregister brings the size back to 1 and sends reg again.
            if(registeredParents.size() == 1) {
                String stockSuffix= "";
                // A code with no '.', or with '.' at index 0, gets ".RG". For example, "ABC" is
                // sent as "ABC.RG", while "ABC.XY" is sent unchanged. The map key stays the code
                // exactly as passed in.
                if(stock.indexOf('.') <= 0) {
                    stockSuffix= ".RG";
                }
                sendOrderBookCompletePacket(stock, stockSuffix);
            }
        }
        catch(Exception err) {
        }
    }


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

    private void processOrderBookCompletePacket(String message){
        try {
            // The value read for _s= must equal the string passed at registration exactly.
            // Messages for codes with no registered screens are ignored.
            String stock= PacketUtil.getValue(message, " _s=");
            ArrayList registeredParents= (ArrayList)orderBookCompleteMap.get(stock);
            if(registeredParents == null) {
                return;
            }
            // Each screen gets the whole raw message. If a screen registers or unregisters this
            // same code from inside receivedPacket, the list changes during the loop and the
            // iterator throws. The catch below swallows that, and the remaining screens miss this
            // message.
            for(Object registered : registeredParents) {
                MarketInfoScreen parent= (MarketInfoScreen)registered;
                parent.receivedPacket(message);
            }
        }
        catch(Exception err) {
        }
    }


    /**
     * Sends unreg only when the last screen for the code leaves. It adds the same ".RG" suffix as
     * registration, so the server sees the same code it was asked to register.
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

    private void sendTradeBookPacket(String _stock, String stockSuffix) {
        try {
            composer.delete(0, composer.length());
            composer.append('<').append("reg").append(' ');
            composer.append("_type").append('=').append('\'');
            composer.append("tb").append('\'').append(' ');
            composer.append("_stock").append('=').append('\'');
            // Worked output for "ABC" with ".RG": <reg _type='tb' _stock='ABC.RG' /> followed by a
            // newline.
            composer.append(_stock).append(stockSuffix).append('\'').append(' ');
            composer.append("/>").append('\n');
            miWriter.sendRequest(composer.toString());
        }
        catch(Exception err) {
        }
    }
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
     * Mirrors registerTradeBook: removes one occurrence of the screen and sends unreg with the
     * same suffix rule once the list is empty.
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
            // Unlike the order book and trade book, a quote reg is sent on every registration,
            // even when other screens already hold the same code. Unreg still waits until the list
            // is empty.
            String stockSuffix= "";
            if(stock.indexOf('.') <= 0) {
                stockSuffix= ".RG";
            }
            sendQuotePacket(stock, stockSuffix);
        }
        catch(Exception err) {
        }
    }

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
     * Because registerQuote sends reg on every call, a code registered by several screens has had
     * several reg requests but gets one unreg, sent when the last screen leaves.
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
    public void registerIndices(String _stock, MarketInfoScreen parent) {
        try {
            ArrayList registeredParents= (ArrayList)indicesMap.get(_stock);
            if(registeredParents == null) {
                registeredParents= new ArrayList();
                indicesMap.put(_stock, registeredParents);
            }
            registeredParents.add(parent);
            // Every registration sends a reg request, whatever the list size. The code is sent
            // exactly as given, with no board suffix.
            sendIndicesPacket(_stock);
        }
        catch(Exception err) {
        }
    }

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

    private void processIndicesPacket(String message){
        try {
            // Index, sector, broker and broker-stock messages carry their key in _c= rather than
            // _s=.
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
     * No suffix is added, so the code must match the one given to registerIndices exactly.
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
     * Like registerIndices but for the "inc" feed: reg is sent on every call, keyed on the code as
     * given.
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
     * Reg is sent on every call; the sector code goes out and is stored exactly as given.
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
     * Reg is sent on every call, and the broker code is both the map key and the request value.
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
            // The broker code travels in the _stock attribute like every other key.
            composer.append("_stock").append('=').append('\'');
            composer.append(broker).append('\'').append(' ');
            composer.append("/>").append('\n');
            miWriter.sendRequest(composer.toString());
        }
        catch(Exception err) {
        }
    }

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
     * The key stored here is matched against the first '|' field of incoming _c= data, so it must
     * not itself contain '|'.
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

    private void processBrokerStockPacket(String message){
        try {
            String data= PacketUtil.getValue(message, " _c=");
            // the first '|'-separated field is the subscription key
            String[] params= data.split("\\|");
            // With data "K1|...", the lookup uses "K1", so registerBrokerStock must be called with
            // that first field alone. Data without '|' is used whole as the key.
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
     * Sends unreg with the same key used for registration once no screen remains.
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

}
