// Part of the local market server replacement (see MarketServer): login, reference data, trading
// login/logout, change password and change PIN.
//
// Replies (one line each):
//   <login _status='0' _data='Login OK' _rows='N' />         good login; N = packets <req _type='all' /> will send
//   <login _status='1' _data='Invalid username or password' /> bad login (the connection stays open)
//   <passwordexpired _data='Your password has expired, please change it' />   after a good login of an expired user
//   <forcelogout _data='Multiple Login Found' />              to the older connection when the same user logs in again
//   <stock _data='CODE|NAME|STATUS|TYPE|SECTOR|IPO|BASE|LISTED|TRADABLE|LOT|REMARKS|PREVCLOSE|REMARKS2' />
//   <derivatifstock _data='CODE|NAME' />
//   <broker _data='CODE|NAME|STATUS|TYPE' />                 TYPE 1 foreign, 2 domestic, 3 underwriter
//   <sector _data='ID|DESCRIPTION' />
//   <indices _data='CODE' />                                 COMPOSITE first
//   <account _data='the 22 fields of Information.addAccount' /> only the user's accounts
//   <haircut _data='CODE|HAIRCUT|LIQUIDITY' />
//   <logintrading _status='0' _data='Login Trading OK' />  /  _status='1' _data='Invalid PIN'
//   <logouttrading _status='0' _data='Logout Trading OK' />
//   <changepassword _status='0' _data='Change Password OK' />  /  _status='1' _data='Invalid old password'
//   <changepin _status='0' _data='Change PIN OK' />  /  _status='1' _data='Invalid old PIN'
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SessionHandler implements Handler {

    @Override
    public boolean handle(Session s, String element, Map<String, String> attrs) {
        if (!element.equals("req")) {
            return false;
        }
        String type = attrs.get("_type");
        String d = attrs.get("_data");
        if ("login".equals(type)) {
            login(s, d);
        } else if ("all".equals(type)) {
            for (String p : globalPackets(s.user)) {
                s.send(p);
            }
        } else if ("logintrading".equals(type)) {
            if (MarketServer.data.checkPin(s.user, d == null ? "" : d)) {
                s.trading = true;
                s.send(MarketServer.packet("logintrading", "_status", "0", "_data", "Login Trading OK"));
            } else {
                s.send(MarketServer.packet("logintrading", "_status", "1", "_data", "Invalid PIN"));
            }
        } else if ("logouttrading".equals(type)) {
            s.trading = false;
            s.send(MarketServer.packet("logouttrading", "_status", "0", "_data", "Logout Trading OK"));
        } else if ("changepassword".equals(type)) {
            String[] p = split(d);
            boolean ok = MarketServer.data.changePassword(s.user, p[0], p[1]);
            s.send(MarketServer.packet("changepassword", "_status", ok ? "0" : "1",
                    "_data", ok ? "Change Password OK" : "Invalid old password"));
        } else if ("changepin".equals(type)) {
            String[] p = split(d);
            boolean ok = MarketServer.data.changePin(s.user, p[0], p[1]);
            s.send(MarketServer.packet("changepin", "_status", ok ? "0" : "1",
                    "_data", ok ? "Change PIN OK" : "Invalid old PIN"));
        } else {
            return false;
        }
        return true;
    }

    /** "OLD|NEW" as two fields (missing ones empty). */
    private static String[] split(String d) {
        String[] p = (d == null ? "" : d).split("\\|", -1);
        return new String[] {p[0], p.length > 1 ? p[1] : ""};
    }

    private void login(Session s, String d) {
        String[] p = (d == null ? "" : d).split("\\|", -1);
        String user = p[0];
        String password = p.length > 1 ? p[1] : "";
        Data data = MarketServer.data;
        if (!data.checkPassword(user, password)) {
            s.send(MarketServer.packet("login", "_status", "1", "_data", "Invalid username or password"));
            return;
        }
        for (Session other : MarketServer.sessionsOf(user)) {
            if (other != s) {
                other.send(MarketServer.packet("forcelogout", "_data", "Multiple Login Found"));
                other.forcedOut = true;
                other.loggedIn = false;
                other.trading = false;
                other.feeds.clear();
            }
        }
        s.user = user;
        s.loggedIn = true;
        s.forcedOut = false;
        s.trading = false;
        s.send(MarketServer.packet("login", "_status", "0", "_data", "Login OK",
                "_rows", String.valueOf(globalPackets(user).size())));
        Data.User u = data.user(user);
        if (u != null && u.expired) {
            s.send(MarketServer.packet("passwordexpired", "_data", "Your password has expired, please change it"));
        }
    }

    /** The reference data packets for a user, in the order the client must receive them. */
    public static List<String> globalPackets(String user) {
        Data data = MarketServer.data;
        List<String> out = new ArrayList<>();
        for (Data.Stock st : data.stocks.values()) {
            out.add(row("stock", st.row));
        }
        for (String[] r : data.derivatives) {
            out.add(row("derivatifstock", r));
        }
        for (Data.Broker b : data.brokers.values()) {
            out.add(row("broker", new String[] {b.code, b.name, b.status, String.valueOf(b.type)}));
        }
        for (String[] r : data.sectors) {
            out.add(row("sector", r));
        }
        for (String code : data.indices.keySet()) {
            out.add(row("indices", new String[] {code}));
        }
        for (Data.Account a : data.accountsOf(user)) {
            out.add(row("account", a.row));
        }
        // after the stocks: the client stores a haircut on an already known stock
        for (String[] r : data.haircuts) {
            out.add(row("haircut", r));
        }
        return out;
    }

    private static String row(String tag, String[] fields) {
        return MarketServer.packet(tag, "_data", String.join("|", fields));
    }
}
