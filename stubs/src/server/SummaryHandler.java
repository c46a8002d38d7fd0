// Part of the local market server replacement (see MarketServer): the SUMMARY screens' requests.
//
//   <sum _type='sss' _data='STOCK|dd/MM/yyyy' />             -> <sss _data='BRK#BVOL#BVAL#SVOL#SVAL|...' />
//       each broker that traded STOCK that day, as buyer and as seller
//   <sum _type='srs' _data='dd/MM/yyyy' />                   -> <srs _data='CODE#PREV#OPEN#HIGH#LOW#LAST#FREQ#VOL#VAL|...' />
//       every stock, largest value first
//   <sum _type='bas' _data='BRK|dd/MM/yyyy|dd/MM/yyyy' />    -> <bas _data='STOCK#BFREQ#BVOL#BVAL#SFREQ#SVOL#SVAL|...' />
//       each stock BRK bought or sold in the range
//   <sum _type='fas' _data='dd/MM/yyyy|dd/MM/yyyy' />        -> <fas _data='STOCK#BFREQ#BVAL#BVOL#SFREQ#SVAL#SVOL|...' />
//       each stock foreign investors (the trade's buyer/seller flag F) bought or sold in the range;
//       fields 3 and 6 are volumes in shares, which the screen shows /100 as lots
//   <sum _type='hps' _data='STOCK' />                        -> <hps _data='YYYYMMDD#OPEN#HIGH#LOW#PREV#LAST#FREQ#VOL#VAL|...' />
//       the trade day (from the trades) then the daily history, newest first; history.txt has no
//       trade count, so FREQ is 0 on those days
// Prices and values in IDR, volumes in shares. The trades of trades.txt are the trades of the trade
// day: Data.tradeDate, or today's date (the date the client sends). No other day has trades, so
// its sss/srs/bas/fas answer is empty. Every request is answered once, _data='' when nothing matches.
package server;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SummaryHandler implements Handler {

    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    /** buy and sell figures of one broker or one stock */
    static class Side {
        final String code;
        long bfreq, bvol, sfreq, svol;
        double bval, sval;

        Side(String code) {
            this.code = code;
        }

        void buy(Data.Trade t) {
            bfreq++;
            bvol += t.volume;
            bval += t.price * t.volume;
        }

        void sell(Data.Trade t) {
            sfreq++;
            svol += t.volume;
            sval += t.price * t.volume;
        }
    }

    @Override
    public boolean handle(Session s, String element, Map<String, String> attrs) {
        if (!element.equals("sum")) {
            return false;
        }
        String type = attrs.get("_type");
        String[] f = (attrs.get("_data") == null ? "" : attrs.get("_data")).split("\\|", -1);
        Data data = MarketServer.data;
        String rows;
        // matched orders add trades while the server runs
        synchronized (data.trades) {
            rows = rows(data, type == null ? "" : type, f);
        }
        if (rows == null) {
            return false;
        }
        s.send(MarketServer.packet(type, "_data", rows));
        return true;
    }

    /** The _data of the reply to a sum request of this type, null for a type of another area. */
    static String rows(Data data, String type, String[] f) {
        switch (type) {
            case "sss":
                return stockSummary(data, f[0], f.length > 1 && tradeDay(data, f[1], f[1]));
            case "srs":
                return stockRanking(data, tradeDay(data, f[0], f[0]));
            case "bas":
                return brokerActivity(data, f[0], f.length > 2 && tradeDay(data, f[1], f[2]));
            case "fas":
                return foreignActivity(data, f.length > 1 && tradeDay(data, f[0], f[1]));
            case "hps":
                return historicalPrice(data, f[0]);
            default:
                return null;
        }
    }

    /** True when the range from..to (dd/MM/yyyy, inclusive) holds the trade day. */
    static boolean tradeDay(Data data, String from, String to) {
        try {
            LocalDate a = LocalDate.parse(from.trim(), DMY);
            LocalDate b = LocalDate.parse(to.trim(), DMY);
            for (LocalDate d : new LocalDate[] {data.tradeDate, LocalDate.now()}) {
                if (!d.isBefore(a) && !d.isAfter(b)) {
                    return true;
                }
            }
        } catch (RuntimeException e) {
            // not a date: nothing matches
        }
        return false;
    }

    static String stockSummary(Data data, String stock, boolean day) {
        Map<String, Side> by = new LinkedHashMap<>();
        if (day) {
            for (Data.Trade t : data.trades) {
                if (t.stock.equals(stock)) {
                    by.computeIfAbsent(t.buyer, Side::new).buy(t);
                    by.computeIfAbsent(t.seller, Side::new).sell(t);
                }
            }
        }
        StringBuilder b = new StringBuilder();
        for (Side x : byTotal(by)) {
            b.append(x.code).append('#').append(x.bvol).append('#').append(Data.num(x.bval))
                    .append('#').append(x.svol).append('#').append(Data.num(x.sval)).append('|');
        }
        return b.toString();
    }

    static String stockRanking(Data data, boolean day) {
        if (!day) {
            return "";
        }
        List<Data.Quote> quotes = new ArrayList<>();
        List<String> codes = new ArrayList<>(data.stocks.keySet());
        for (String code : codes) {
            quotes.add(data.quote(code));
        }
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < codes.size(); i++) {
            order.add(i);
        }
        order.sort((x, y) -> Double.compare(quotes.get(y).value, quotes.get(x).value));
        StringBuilder b = new StringBuilder();
        for (int i : order) {
            Data.Quote q = quotes.get(i);
            b.append(codes.get(i)).append('#').append(Data.num(q.prev)).append('#').append(Data.num(q.open))
                    .append('#').append(Data.num(q.high)).append('#').append(Data.num(q.low))
                    .append('#').append(Data.num(q.last)).append('#').append(q.freq)
                    .append('#').append(q.volume).append('#').append(Data.num(q.value)).append('|');
        }
        return b.toString();
    }

    static String brokerActivity(Data data, String broker, boolean day) {
        Map<String, Side> by = new LinkedHashMap<>();
        if (day) {
            for (Data.Trade t : data.trades) {
                if (t.buyer.equals(broker)) {
                    by.computeIfAbsent(t.stock, Side::new).buy(t);
                }
                if (t.seller.equals(broker)) {
                    by.computeIfAbsent(t.stock, Side::new).sell(t);
                }
            }
        }
        StringBuilder b = new StringBuilder();
        for (Side x : byTotal(by)) {
            b.append(x.code).append('#').append(x.bfreq).append('#').append(x.bvol).append('#').append(Data.num(x.bval))
                    .append('#').append(x.sfreq).append('#').append(x.svol).append('#').append(Data.num(x.sval)).append('|');
        }
        return b.toString();
    }

    static String foreignActivity(Data data, boolean day) {
        Map<String, Side> by = new LinkedHashMap<>();
        if (day) {
            for (Data.Trade t : data.trades) {
                if ("F".equals(t.buyerType)) {
                    by.computeIfAbsent(t.stock, Side::new).buy(t);
                }
                if ("F".equals(t.sellerType)) {
                    by.computeIfAbsent(t.stock, Side::new).sell(t);
                }
            }
        }
        StringBuilder b = new StringBuilder();
        for (Side x : byTotal(by)) {
            b.append(x.code).append('#').append(x.bfreq).append('#').append(Data.num(x.bval)).append('#').append(x.bvol)
                    .append('#').append(x.sfreq).append('#').append(Data.num(x.sval)).append('#').append(x.svol).append('|');
        }
        return b.toString();
    }

    static String historicalPrice(Data data, String stock) {
        if (!data.stocks.containsKey(stock)) {
            return "";
        }
        StringBuilder b = new StringBuilder();
        Data.Quote q = data.quote(stock);
        if (q.freq > 0) {
            b.append(data.tradeDate.toString().replace("-", "")).append('#').append(Data.num(q.open))
                    .append('#').append(Data.num(q.high)).append('#').append(Data.num(q.low))
                    .append('#').append(Data.num(q.prev)).append('#').append(Data.num(q.last))
                    .append('#').append(q.freq).append('#').append(q.volume).append('#').append(Data.num(q.value)).append('|');
        }
        List<Data.Bar> bars = new ArrayList<>();
        for (Data.Bar x : data.history) {
            if (x.stock.equals(stock)) {
                bars.add(x);
            }
        }
        for (int i = bars.size() - 1; i >= 0; i--) {
            Data.Bar x = bars.get(i);
            // the first day has no earlier close: its open stands for it
            double prev = i > 0 ? bars.get(i - 1).close : x.open;
            b.append(x.date.replace("-", "")).append('#').append(Data.num(x.open))
                    .append('#').append(Data.num(x.high)).append('#').append(Data.num(x.low))
                    .append('#').append(Data.num(prev)).append('#').append(Data.num(x.close))
                    .append("#0#").append(x.volume).append('#').append(Data.num(x.value)).append('|');
        }
        return b.toString();
    }

    /** The rows, largest buy + sell value first. */
    private static List<Side> byTotal(Map<String, Side> by) {
        List<Side> out = new ArrayList<>(by.values());
        out.sort((x, y) -> Double.compare(y.bval + y.sval, x.bval + x.sval));
        return out;
    }
}
