// The data set of the local market server replacement (see MarketServer): loaded from the plain
// text files in stubs/data/ (pipe-separated, one row a line, '#' starts a comment line).
// Prices are in IDR, volumes in shares (the client divides by 100 where it shows lots).
// Passwords and PINs changed by requests are kept in memory only.
package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Data {

    public static class Stock {
        public String code, name, status, type, sector, remarks, remarks2;
        public double ipo, base, prevClose;
        public long listed, tradable, sharesPerLot;
        /** the row as the client's Information.addStock reads it (13 fields) */
        public String[] row;
    }

    public static class Broker {
        public String code, name, status;
        /** 1 foreign, 2 domestic, 3 underwriter */
        public int type;
    }

    public static class IndexDef {
        public String code, name;
        /** "*" for every stock, else a sector id */
        public String members;
        public double prevLevel;
    }

    public static class User {
        public String username, password, pin;
        public boolean expired;
    }

    public static class Account {
        /** the 22 fields the client's Information.addAccount reads */
        public String[] row;
        public String id, owner;
        public double cash;
    }

    public static class Holding {
        public String account, stock;
        public long shares;
        public double avgPrice;
    }

    public static class Bar {
        public String date, stock;
        public double open, high, low, close, value;
        public long volume;
    }

    public static class Trade {
        public String time, stock, buyer, seller, buyerType, sellerType;
        public double price;
        public long volume;
    }

    public static class Level {
        public String stock, side;
        public double price;
        public long volume;
        public int count;
    }

    public static class News {
        public String source, date, code, title, link;
    }

    /** Today's figures of one stock (or of an index), computed from the trades. */
    public static class Quote {
        public double prev, open, high, low, last;
        public long freq, volume;
        public double value;
    }

    public final Map<String, Stock> stocks = new LinkedHashMap<>();
    public final List<String[]> derivatives = new ArrayList<>();
    public final Map<String, Broker> brokers = new LinkedHashMap<>();
    public final List<String[]> sectors = new ArrayList<>();
    public final Map<String, IndexDef> indices = new LinkedHashMap<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final List<Holding> holdings = new ArrayList<>();
    public final List<String[]> haircuts = new ArrayList<>();
    /** daily bars, oldest first */
    public final List<Bar> history = new ArrayList<>();
    /** today's trades in time order */
    public final List<Trade> trades = new ArrayList<>();
    public final List<Level> book = new ArrayList<>();
    public final List<News> news = new ArrayList<>();
    /** regional indices and exchange rates (regional.txt): code -> code|name|prev|open|high|low|last */
    public final Map<String, String[]> regional = new LinkedHashMap<>();
    /** the trade date of trades.txt: the weekday after the last history date */
    public LocalDate tradeDate = LocalDate.now();

    public static Data load(String dir) throws IOException {
        Data d = new Data();
        for (String[] r : rows(dir, "stocks.txt")) {
            Stock s = new Stock();
            s.code = r[0]; s.name = r[1]; s.status = r[2]; s.type = r[3]; s.sector = r[4];
            s.ipo = Double.parseDouble(r[5]); s.base = Double.parseDouble(r[6]);
            s.listed = Long.parseLong(r[7]); s.tradable = Long.parseLong(r[8]);
            s.sharesPerLot = Long.parseLong(r[9]); s.remarks = r[10];
            s.prevClose = Double.parseDouble(r[11]);
            s.remarks2 = r.length > 12 ? r[12] : "-------------------------";
            s.row = new String[] {s.code, s.name, s.status, s.type, s.sector, num(s.ipo), num(s.base),
                    r[7], r[8], r[9], s.remarks, num(s.prevClose), s.remarks2};
            d.stocks.put(s.code, s);
        }
        d.derivatives.addAll(rows(dir, "derivatives.txt"));
        for (String[] r : rows(dir, "brokers.txt")) {
            Broker b = new Broker();
            b.code = r[0]; b.name = r[1]; b.status = r[2];
            b.type = r.length > 3 ? Integer.parseInt(r[3]) : 2;
            d.brokers.put(b.code, b);
        }
        d.sectors.addAll(rows(dir, "sectors.txt"));
        for (String[] r : rows(dir, "indices.txt")) {
            IndexDef x = new IndexDef();
            x.code = r[0]; x.name = r[1]; x.members = r[2]; x.prevLevel = Double.parseDouble(r[3]);
            d.indices.put(x.code, x);
        }
        for (String[] r : rows(dir, "users.txt")) {
            User u = new User();
            u.username = r[0]; u.password = r[1]; u.pin = r[2];
            u.expired = r.length > 3 && r[3].contains("expired");
            d.users.put(u.username, u);
        }
        for (String[] r : rows(dir, "accounts.txt")) {
            Account a = new Account();
            a.id = r[0];
            a.row = new String[22];
            System.arraycopy(r, 0, a.row, 0, 22);
            a.owner = r[22];
            a.cash = Double.parseDouble(r[23]);
            d.accounts.put(a.id, a);
        }
        for (String[] r : rows(dir, "holdings.txt")) {
            Holding h = new Holding();
            h.account = r[0]; h.stock = r[1]; h.shares = Long.parseLong(r[2]); h.avgPrice = Double.parseDouble(r[3]);
            d.holdings.add(h);
        }
        d.haircuts.addAll(rows(dir, "haircuts.txt"));
        for (String[] r : rows(dir, "history.txt")) {
            Bar b = new Bar();
            b.date = r[0]; b.stock = r[1];
            b.open = Double.parseDouble(r[2]); b.high = Double.parseDouble(r[3]);
            b.low = Double.parseDouble(r[4]); b.close = Double.parseDouble(r[5]);
            b.volume = Long.parseLong(r[6]); b.value = Double.parseDouble(r[7]);
            d.history.add(b);
        }
        d.history.sort((a, b) -> a.date.compareTo(b.date));
        if (!d.history.isEmpty()) {
            LocalDate t = LocalDate.parse(d.history.get(d.history.size() - 1).date).plusDays(1);
            while (t.getDayOfWeek() == DayOfWeek.SATURDAY || t.getDayOfWeek() == DayOfWeek.SUNDAY) {
                t = t.plusDays(1);
            }
            d.tradeDate = t;
        }
        for (String[] r : rows(dir, "trades.txt")) {
            Trade t = new Trade();
            t.time = r[0]; t.stock = r[1]; t.price = Double.parseDouble(r[2]); t.volume = Long.parseLong(r[3]);
            t.buyer = r[4]; t.seller = r[5]; t.buyerType = r[6]; t.sellerType = r[7];
            d.trades.add(t);
        }
        d.trades.sort((a, b) -> a.time.compareTo(b.time));
        for (String[] r : rows(dir, "orderbook.txt")) {
            Level l = new Level();
            l.stock = r[0]; l.side = r[1]; l.price = Double.parseDouble(r[2]);
            l.volume = Long.parseLong(r[3]); l.count = Integer.parseInt(r[4]);
            d.book.add(l);
        }
        for (String[] r : rows(dir, "regional.txt")) {
            d.regional.put(r[0], r);
        }
        for (String[] r : rows(dir, "news.txt")) {
            News n = new News();
            n.source = r[0]; n.date = r[1]; n.code = r[2]; n.title = r[3]; n.link = r[4];
            d.news.add(n);
        }
        return d;
    }

    /** Rows of a data file split on '|', skipping blank lines and '#' comments; a missing file gives none. */
    public static List<String[]> rows(String dir, String file) throws IOException {
        Path p = Paths.get(dir, file);
        if (!Files.exists(p)) {
            return Collections.emptyList();
        }
        List<String[]> out = new ArrayList<>();
        for (String line : Files.readAllLines(p, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            out.add(line.split("\\|", -1));
        }
        return out;
    }

    /** A number as plain text: integers without a decimal part, else with up to two decimals. */
    public static String num(double v) {
        if (v == Math.rint(v) && Math.abs(v) < 1e15) {
            return Long.toString((long) v);
        }
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    // ---------------------------------------------------------------- users

    public synchronized User user(String username) {
        return username == null ? null : users.get(username);
    }

    public synchronized boolean checkPassword(String username, String password) {
        User u = user(username);
        return u != null && u.password.equals(password);
    }

    public synchronized boolean checkPin(String username, String pin) {
        User u = user(username);
        return u != null && u.pin.equals(pin);
    }

    public synchronized boolean changePassword(String username, String oldPassword, String newPassword) {
        User u = user(username);
        if (u == null || !u.password.equals(oldPassword) || newPassword == null || newPassword.isEmpty()) {
            return false;
        }
        u.password = newPassword;
        u.expired = false;
        return true;
    }

    public synchronized boolean changePin(String username, String oldPin, String newPin) {
        User u = user(username);
        if (u == null || !u.pin.equals(oldPin) || newPin == null || newPin.isEmpty()) {
            return false;
        }
        u.pin = newPin;
        return true;
    }

    public List<Account> accountsOf(String username) {
        List<Account> out = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (a.owner.equals(username)) {
                out.add(a);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- market

    /** Today's quote of a stock from the trades; with no trade, every price is the previous close. */
    public Quote quote(String code) {
        Stock s = stocks.get(code);
        Quote q = new Quote();
        if (s == null) {
            return q;
        }
        q.prev = s.prevClose;
        for (Trade t : trades) {
            if (!t.stock.equals(code)) {
                continue;
            }
            if (q.freq == 0) {
                q.open = q.high = q.low = t.price;
            }
            q.high = Math.max(q.high, t.price);
            q.low = Math.min(q.low, t.price);
            q.last = t.price;
            q.freq++;
            q.volume += t.volume;
            q.value += t.price * t.volume;
        }
        if (q.freq == 0) {
            q.open = q.high = q.low = q.last = q.prev;
        }
        return q;
    }

    public List<Stock> members(IndexDef x) {
        List<Stock> out = new ArrayList<>();
        for (Stock s : stocks.values()) {
            if ("*".equals(x.members) || x.members.equals(s.sector)) {
                out.add(s);
            }
        }
        return out;
    }

    /**
     * Today's quote of an index. The level is the previous close level times the members' market
     * value (price x listed shares) over their market value at the previous close. The trades are
     * walked in time order, so open, high and low are the levels the index really passed through.
     */
    public Quote indexQuote(String code) {
        IndexDef x = indices.get(code);
        if (x == null) {
            return null;
        }
        Quote q = new Quote();
        q.prev = round2(x.prevLevel);
        Map<String, Double> price = new LinkedHashMap<>();
        double baseCap = 0;
        for (Stock s : members(x)) {
            price.put(s.code, s.prevClose);
            baseCap += s.prevClose * s.listed;
        }
        double cap = baseCap;
        q.open = q.high = q.low = q.last = q.prev;
        for (Trade t : trades) {
            Double p = price.get(t.stock);
            if (p == null) {
                continue;
            }
            cap += (t.price - p) * stocks.get(t.stock).listed;
            price.put(t.stock, t.price);
            double level = baseCap > 0 ? round2(x.prevLevel * cap / baseCap) : q.prev;
            if (q.freq == 0) {
                q.open = q.high = q.low = level;
            }
            q.high = Math.max(q.high, level);
            q.low = Math.min(q.low, level);
            q.last = level;
            q.freq++;
            q.volume += t.volume;
            q.value += t.price * t.volume;
        }
        return q;
    }

    public static double round2(double v) {
        return Math.round(v * 100.0) / 100.0;
    }
}
