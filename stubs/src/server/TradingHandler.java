// Part of the local market server replacement (see MarketServer): orders, order and trade lists,
// portfolio and fund withdrawal of the trading screens. The state (cash, holdings, orders, trades,
// withdrawals) is kept in memory per account: it starts from accounts.txt and holdings.txt and
// follows the requests received.
//
// Requests and replies (one line each):
//   <req _type='order' _data='<buy  _source="D" _board="0RG" _expiry="0" _acc="ACC" _stock="CODE" _price="P" _volume="LOTS" />' />
//       -> <buy _status='N' />   (sell the same with <sell>)
//   <req _type='order' _data='<amend  _source="D" _orderno="NO" _price="P" _volume="LOTS" />' />  -> <amend _status='N' />
//   <req _type='order' _data='<withdraw  _source="D" _orderno="NO" />' />                          -> <withdraw _status='N' />
//       N as Information.getOrderResponseString reads it: 0 sent, 2 over limit, 3 short sell,
//       4 not logged in to trading, 7 not the user's account, 8 volume, 9 price (tick, or outside
//       35% of the previous close), 10 order not open, 12 unknown stock, 13/14 account buy/sell suspended.
//       An accepted buy at or above the best offer of orderbook.txt (a sell at or below the best bid)
//       fills at once at that level: a trade is added (also to today's trades and the running trade
//       feed, MarketHandler.tradeAdded) and cash and holdings move. Otherwise the order stays open
//       (status 0). Amend changes price and lots in place.
//   <req _type='searchorder' _data='account#=#ACC|status#=#*|' />
//       -> <searchorder _data='REC|REC|' />  REC = 17 '#' fields: date#time#account#board#side#stock#price#
//          expiry#matchedLots#status#openLots#orderNo#tradePrice#-#-#-#lots   (side 1 buy, 2 sell;
//          status 0 open, 2 matched, 4 withdrawn)
//   <req _type='tradelist' _data='ACC' />
//       -> <tradelist _data='REC|' />  REC = tradeNo#orderNo#time#account#board#side#stock#price#lots
//   <req _type='portfolio' _data='ACC' />
//       -> <portfolio _data='SUMMARY|DATES|HOLDING|...' />
//          SUMMARY 20 ':' fields: 0 account, 1 cash, 2 funding available (cash - open buy x (1+fee) -
//          pending withdrawals), 3 net AP (0: trades settle at once), 4 open buy value, 5 0, 6 open
//          sell value, 7 cash, 8-14 0, 15 pending withdrawals, 16-19 0
//          DATES 12 ':' fields: SETTLE:account:date T:today's net trade amount:date T+1:0:date T+2:0:-:0:-:0
//          HOLDING 7 ':' fields: account:code:average price:shares:1-haircut:last price:shares free to sell
//   <req _type='fundwithdrawal' _data='ACC|AMOUNT|dd/MM/yyyy' />
//       -> <fundwithdrawal _data='true' _status='1' />  kept as Processing (1), counted in SUMMARY[15];
//          <fundwithdrawal _data='false' _status='3' />  rejected: not the user's account, amount not
//          a whole number above 0, or above the funding available.
// Volumes of orders and trades are lots of 100 shares; holdings are in shares.
package server;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TradingHandler implements Handler {

    public static class Order {
        public String id, account, stock, board, expiry, time;
        /** '1' buy, '2' sell */
        public char side;
        /** '0' open, '2' matched, '4' withdrawn */
        public char status = '0';
        public int price, lots;
        public double tradePrice;
    }

    public static class Fill {
        public String id, orderId, time, account, board, stock;
        public char side;
        public int price, lots;
    }

    public static class Withdrawal {
        public String id, account, date;
        public long amount;
        /** 1 processing, 2 approved, 3 rejected, 9 canceled (Information.getFundWithdrawalResponseString) */
        public int status = 1;
    }

    public static final List<Order> ORDERS = new ArrayList<>();
    public static final List<Fill> FILLS = new ArrayList<>();
    public static final List<Withdrawal> WITHDRAWALS = new ArrayList<>();
    private static int sequence;

    private static final Pattern INNER = Pattern.compile("\\s(_\\w+)=\"([^\"]*)\"");
    private static final DateTimeFormatter HMS = DateTimeFormatter.ofPattern("HH:mm:ss");

    @Override
    public boolean handle(Session s, String element, Map<String, String> attrs) {
        if (!element.equals("req")) {
            return false;
        }
        String type = attrs.get("_type");
        String d = attrs.get("_data") == null ? "" : attrs.get("_data");
        synchronized (TradingHandler.class) {
            if ("order".equals(type)) {
                String tag = MarketServer.element(d);
                Map<String, String> o = new HashMap<>();
                Matcher m = INNER.matcher(d);
                while (m.find()) {
                    o.put(m.group(1), MarketServer.unescape(m.group(2)));
                }
                int status;
                if (tag.equals("buy") || tag.equals("sell")) {
                    status = place(s, tag.equals("buy") ? '1' : '2', o);
                } else if (tag.equals("amend")) {
                    status = amend(s, o);
                } else if (tag.equals("withdraw")) {
                    status = withdraw(s, o);
                } else {
                    return false;
                }
                s.send(MarketServer.packet(tag, "_status", String.valueOf(status)));
            } else if ("searchorder".equals(type)) {
                s.send(MarketServer.packet("searchorder", "_data", orderList(s, d)));
            } else if ("tradelist".equals(type)) {
                s.send(MarketServer.packet("tradelist", "_data", tradeList(s, d)));
            } else if ("portfolio".equals(type)) {
                s.send(MarketServer.packet("portfolio", "_data", portfolio(s, d)));
            } else if ("fundwithdrawal".equals(type)) {
                boolean ok = fundWithdrawal(s, d);
                s.send(MarketServer.packet("fundwithdrawal", "_data", String.valueOf(ok), "_status", ok ? "1" : "3"));
            } else {
                return false;
            }
        }
        return true;
    }

    // ---------------------------------------------------------------- orders

    private static int place(Session s, char side, Map<String, String> o) {
        Data data = MarketServer.data;
        if (!s.trading) {
            return 4;
        }
        Data.Account acc = own(s, o.get("_acc"));
        if (acc == null) {
            return 7;
        }
        Data.Stock st = data.stocks.get(o.get("_stock"));
        if (st == null) {
            return 12;
        }
        int lots = toInt(o.get("_volume"));
        if (lots <= 0) {
            return 8;
        }
        int price = toInt(o.get("_price"));
        if (!validPrice(st, price)) {
            return 9;
        }
        if (side == '1' && "1".equals(acc.row[13])) {
            return 13;
        }
        if (side == '2' && "1".equals(acc.row[14])) {
            return 14;
        }
        if (side == '1' && (double) price * lots * 100 * (1 + fee(acc, '1')) > fundingAvailable(acc)) {
            return 2;
        }
        if (side == '2' && (long) lots * 100 > freeShares(acc.id, st.code)) {
            return 3;
        }
        Order x = new Order();
        x.id = String.format("ORD%05d", ++sequence);
        x.account = acc.id;
        x.stock = st.code;
        x.side = side;
        x.board = o.getOrDefault("_board", "0RG");
        x.expiry = o.getOrDefault("_expiry", "0");
        x.price = price;
        x.lots = lots;
        x.time = LocalTime.now().format(HMS);
        ORDERS.add(x);
        match(x);
        return 0;
    }

    private static int amend(Session s, Map<String, String> o) {
        if (!s.trading) {
            return 4;
        }
        Order x = openOrder(s, o.get("_orderno"));
        if (x == null) {
            return 10;
        }
        Data.Account acc = MarketServer.data.accounts.get(x.account);
        int lots = toInt(o.get("_volume"));
        if (lots <= 0) {
            return 8;
        }
        int price = toInt(o.get("_price"));
        if (!validPrice(MarketServer.data.stocks.get(x.stock), price)) {
            return 9;
        }
        if (x.side == '1') {
            double fee = 1 + fee(acc, '1');
            if ((double) price * lots * 100 * fee > fundingAvailable(acc) + (double) x.price * x.lots * 100 * fee) {
                return 2;
            }
        } else if ((long) lots * 100 > freeShares(acc.id, x.stock) + (long) x.lots * 100) {
            return 3;
        }
        x.price = price;
        x.lots = lots;
        match(x);
        return 0;
    }

    private static int withdraw(Session s, Map<String, String> o) {
        if (!s.trading) {
            return 4;
        }
        Order x = openOrder(s, o.get("_orderno"));
        if (x == null) {
            return 10;
        }
        x.status = '4';
        return 0;
    }

    /** The user's open order with that number, else null. */
    private static Order openOrder(Session s, String id) {
        for (Order x : ORDERS) {
            if (x.id.equals(id)) {
                return x.status == '0' && own(s, x.account) != null ? x : null;
            }
        }
        return null;
    }

    /**
     * Fills an open order at once, at the best offer for a buy priced at or above it (the best bid
     * for a sell priced at or below it): adds the trade and moves cash and holdings.
     */
    private static void match(Order x) {
        Data data = MarketServer.data;
        double best = x.side == '1' ? Double.MAX_VALUE : 0;
        for (Data.Level l : data.book) {
            if (!l.stock.equals(x.stock)) {
                continue;
            }
            if (x.side == '1' && l.side.equals("S")) {
                best = Math.min(best, l.price);
            } else if (x.side == '2' && l.side.equals("B")) {
                best = Math.max(best, l.price);
            }
        }
        if (x.side == '1' ? !(best <= x.price) : !(best > 0 && best >= x.price)) {
            return;
        }
        int price = (int) best;
        Data.Account acc = data.accounts.get(x.account);
        double value = (double) price * x.lots * 100;
        long shares = (long) x.lots * 100;
        Data.Holding h = holding(x.account, x.stock);
        if (x.side == '1') {
            acc.cash -= value * (1 + fee(acc, '1'));
            if (h == null) {
                h = new Data.Holding();
                h.account = x.account;
                h.stock = x.stock;
                data.holdings.add(h);
            }
            h.avgPrice = (h.avgPrice * h.shares + value) / (h.shares + shares);
            h.shares += shares;
        } else {
            acc.cash += value * (1 - fee(acc, '2'));
            h.shares -= shares;
            if (h.shares <= 0) {
                data.holdings.remove(h);
            }
        }
        x.status = '2';
        x.tradePrice = price;

        Fill f = new Fill();
        f.id = String.format("TRD%05d", ++sequence);
        f.orderId = x.id;
        f.time = LocalTime.now().format(HMS);
        f.account = x.account;
        f.board = x.board;
        f.stock = x.stock;
        f.side = x.side;
        f.price = price;
        f.lots = x.lots;
        FILLS.add(f);

        // the day's trades of the market data (and the running trade): the account's broker is
        // the first of brokers.txt
        Data.Trade t = new Data.Trade();
        t.time = f.time;
        t.stock = x.stock;
        t.price = price;
        t.volume = shares;
        String house = data.brokers.isEmpty() ? "-" : data.brokers.keySet().iterator().next();
        t.buyer = t.seller = house;
        t.buyerType = t.sellerType = "D";
        MarketHandler.tradeAdded(t);
    }

    // ---------------------------------------------------------------- lists

    private static String orderList(Session s, String d) {
        Map<String, String> filter = new HashMap<>();
        for (String pair : d.split("\\|")) {
            String[] kv = pair.split("#=#", 2);
            if (kv.length == 2) {
                filter.put(kv[0], kv[1]);
            }
        }
        String account = filter.get("account");
        String status = filter.getOrDefault("status", "*");
        StringBuilder b = new StringBuilder();
        if (own(s, account) == null) {
            return "";
        }
        String date = MarketServer.data.tradeDate.toString();
        for (Order x : ORDERS) {
            if (!x.account.equals(account) || !(status.equals("*") || status.indexOf(x.status) >= 0)) {
                continue;
            }
            int matched = x.status == '2' ? x.lots : 0;
            int open = x.status == '0' ? x.lots : 0;
            b.append(String.join("#", date, x.time, x.account, x.board, String.valueOf(x.side), x.stock,
                    String.valueOf(x.price), x.expiry, String.valueOf(matched), String.valueOf(x.status),
                    String.valueOf(open), x.id, Data.num(x.tradePrice), "-", "-", "-", String.valueOf(x.lots))).append('|');
        }
        return b.toString();
    }

    private static String tradeList(Session s, String account) {
        StringBuilder b = new StringBuilder();
        if (own(s, account) == null) {
            return "";
        }
        for (Fill f : FILLS) {
            if (f.account.equals(account)) {
                b.append(String.join("#", f.id, f.orderId, f.time, f.account, f.board, String.valueOf(f.side),
                        f.stock, String.valueOf(f.price), String.valueOf(f.lots))).append('|');
            }
        }
        return b.toString();
    }

    private static String portfolio(Session s, String account) {
        Data data = MarketServer.data;
        Data.Account acc = own(s, account);
        String[] sum = new String[20];
        java.util.Arrays.fill(sum, "0");
        sum[0] = account;
        List<String> out = new ArrayList<>();
        double net = 0;
        if (acc != null) {
            sum[1] = Data.num(Data.round2(acc.cash));
            sum[2] = Data.num(Data.round2(fundingAvailable(acc)));
            sum[4] = Data.num(openValue(acc.id, '1'));
            sum[6] = Data.num(openValue(acc.id, '2'));
            sum[7] = sum[1];
            sum[15] = Data.num(pendingWithdrawals(acc.id));
            for (Fill f : FILLS) {
                if (f.account.equals(acc.id)) {
                    double v = (double) f.price * f.lots * 100;
                    net += f.side == '1' ? -v * (1 + fee(acc, '1')) : v * (1 - fee(acc, '2'));
                }
            }
        }
        out.add(String.join(":", sum));
        java.time.LocalDate t = data.tradeDate;
        java.time.format.DateTimeFormatter dmy = java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy");
        out.add(String.join(":", "SETTLE", account, t.format(dmy), Data.num(Data.round2(net)),
                nextWeekday(t).format(dmy), "0", nextWeekday(nextWeekday(t)).format(dmy), "0", "-", "0", "-", "0"));
        if (acc != null) {
            for (Data.Holding h : data.holdings) {
                if (!h.account.equals(acc.id)) {
                    continue;
                }
                out.add(String.join(":", h.account, h.stock, Data.num(Data.round2(h.avgPrice)), String.valueOf(h.shares),
                        Data.num(1 - haircut(h.stock)), Data.num(data.quote(h.stock).last),
                        String.valueOf(freeShares(h.account, h.stock))));
            }
        }
        return String.join("|", out);
    }

    private static boolean fundWithdrawal(Session s, String d) {
        String[] p = d.split("\\|", -1);
        Data.Account acc = own(s, p[0]);
        long amount = p.length > 1 ? toLong(p[1]) : 0;
        if (acc == null || amount <= 0 || amount > fundingAvailable(acc)) {
            return false;
        }
        Withdrawal w = new Withdrawal();
        w.id = String.format("FWD%05d", ++sequence);
        w.account = acc.id;
        w.amount = amount;
        w.date = p.length > 2 ? p[2] : "";
        WITHDRAWALS.add(w);
        return true;
    }

    // ---------------------------------------------------------------- figures

    /** The account if it is one of the session user's, else null. */
    private static Data.Account own(Session s, String account) {
        Data.Account a = account == null ? null : MarketServer.data.accounts.get(account);
        return a != null && a.owner.equals(s.user) ? a : null;
    }

    private static double fee(Data.Account acc, char side) {
        return Double.parseDouble(acc.row[side == '1' ? 3 : 4]);
    }

    /** Cash less the open buys with their fee and the pending withdrawals: what a buy or a withdrawal may use. */
    public static double fundingAvailable(Data.Account acc) {
        return acc.cash - openValue(acc.id, '1') * (1 + fee(acc, '1')) - pendingWithdrawals(acc.id);
    }

    /** Price x lots x 100 of the account's open orders on one side. */
    private static double openValue(String account, char side) {
        double v = 0;
        for (Order x : ORDERS) {
            if (x.account.equals(account) && x.side == side && x.status == '0') {
                v += (double) x.price * x.lots * 100;
            }
        }
        return v;
    }

    private static long pendingWithdrawals(String account) {
        long v = 0;
        for (Withdrawal w : WITHDRAWALS) {
            if (w.account.equals(account) && w.status == 1) {
                v += w.amount;
            }
        }
        return v;
    }

    /** Shares held less the shares in open sell orders. */
    private static long freeShares(String account, String stock) {
        Data.Holding h = holding(account, stock);
        long v = h == null ? 0 : h.shares;
        for (Order x : ORDERS) {
            if (x.account.equals(account) && x.stock.equals(stock) && x.side == '2' && x.status == '0') {
                v -= (long) x.lots * 100;
            }
        }
        return v;
    }

    private static Data.Holding holding(String account, String stock) {
        for (Data.Holding h : MarketServer.data.holdings) {
            if (h.account.equals(account) && h.stock.equals(stock)) {
                return h;
            }
        }
        return null;
    }

    private static double haircut(String stock) {
        for (String[] r : MarketServer.data.haircuts) {
            if (r[0].equals(stock)) {
                return Double.parseDouble(r[1]);
            }
        }
        return 1;
    }

    /** On the tick (Information.toStepPrice) and within 35% of the previous close (getLimitLow/HighPrice). */
    private static boolean validPrice(Data.Stock st, int price) {
        int prev = (int) st.prevClose;
        return price > 0 && price == step(price)
                && price >= step((int) (prev - prev * 0.35)) && price <= step((int) (prev + prev * 0.35));
    }

    private static int step(int p) {
        if (p > 5000) {
            return p - p % 25;
        }
        if (p > 500) {
            return p - p % 5;
        }
        return p;
    }

    private static java.time.LocalDate nextWeekday(java.time.LocalDate d) {
        d = d.plusDays(1);
        while (d.getDayOfWeek().getValue() > 5) {
            d = d.plusDays(1);
        }
        return d;
    }

    private static int toInt(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static long toLong(String v) {
        try {
            return Long.parseLong(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
