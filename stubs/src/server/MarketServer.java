// A small replacement of the broker's market and trading server, for local runs and tests of the
// app. It is NOT the real server: it speaks the same line protocol as the app's socket code
// (one request per line, one reply packet per line, UTF-8, attributes in single quotes, encrypted
// requests as <encrypt _data='HEX' />) and answers from the small data set in stubs/data/
// (see Data) and from the requests it has received.
//
// Run: java -cp target/classes server.MarketServer [port [dataDir]]   (default 9000, stubs/data)
// Tests: MarketServer.start(9000, "stubs/data"); a second call does nothing.
//
// Requests go to the handlers in HANDLERS, one class per area; add a handler with one line in
// the static block below. Before a good login only <ping /> and the login request are served.
package server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigInteger;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class MarketServer {

    /** the request handlers, asked in this order */
    public static final List<Handler> HANDLERS = new CopyOnWriteArrayList<>();

    static {
        HANDLERS.add(new SessionHandler());
        HANDLERS.add(new IndexHandler());
        HANDLERS.add(new MarketHandler());
        HANDLERS.add(new ScannerHandler());
        HANDLERS.add(new SummaryHandler());
        HANDLERS.add(new InfoHandler());
        HANDLERS.add(new TradingHandler());
    }

    /** the loaded data set (null before start) */
    public static volatile Data data;
    /** the open connections */
    public static final Set<Session> SESSIONS = ConcurrentHashMap.newKeySet();

    private static boolean started;
    /** the loopback address served: the one the app is pointed at (-Dindocapital.host), 127.0.0.1 by default */
    public static final String HOST = System.getProperty("indocapital.host", "127.0.0.1");

    private static volatile boolean verbose = Boolean.getBoolean("marketserver.verbose");

    /** the protocol's own DES key (the app's socket/CryptUtil) */
    private static final String KEY = "changeme";
    private static final Pattern ATTR = Pattern.compile("\\s([A-Za-z_][\\w]*)\\s*=\\s*'([^']*)'");

    public static void main(String[] a) throws Exception {
        int port = a.length > 0 ? Integer.parseInt(a[0]) : 9000;
        String dir = a.length > 1 ? a[1] : "stubs/data";
        verbose = true;
        start(port, dir);
        System.out.println("market server (local replacement) on " + HOST + ":" + port + ", data " + dir);
        Thread.currentThread().join();
    }

    /**
     * Loads the data and serves 127.0.0.1:port on daemon threads. Does nothing when this JVM has
     * already started it, or when the port is already served by this server in another process.
     */
    public static synchronized void start(int port, String dataDir) {
        if (started) {
            return;
        }
        try {
            Data d = Data.load(dataDir);
            ServerSocket server = new ServerSocket();
            try {
                server.setReuseAddress(true);
                server.bind(new InetSocketAddress(InetAddress.getByName(HOST), port));
            } catch (BindException e) {
                server.close();
                if (isServedHere(port)) {
                    started = true;
                    return;
                }
                throw e;
            }
            data = d;
            started = true;
            Thread t = new Thread(() -> acceptLoop(server), "market-server-accept");
            t.setDaemon(true);
            t.start();
        } catch (IOException e) {
            throw new RuntimeException("market server could not start on port " + port + ": " + e, e);
        }
    }

    /** True when something on the port answers a ping as this server does. */
    private static boolean isServedHere(int port) {
        try (Socket s = new Socket(HOST, port)) {
            s.setSoTimeout(2000);
            Writer w = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
            w.write("<ping />\n");
            w.flush();
            String line = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
            return line != null && line.startsWith("<ping ");
        } catch (IOException e) {
            return false;
        }
    }

    private static void acceptLoop(ServerSocket server) {
        while (true) {
            try {
                Socket socket = server.accept();
                Session s = new Session(socket);
                SESSIONS.add(s);
                Thread t = new Thread(() -> serve(s), "market-server-" + socket.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                log("accept failed: " + e);
            }
        }
    }

    private static void serve(Session s) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.socket.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                try {
                    handleLine(s, line);
                } catch (Exception e) {
                    log("error on [" + line + "]: " + e);
                }
            }
        } catch (IOException e) {
            // connection closed
        } finally {
            SESSIONS.remove(s);
            s.close();
        }
    }

    static void handleLine(Session s, String line) throws Exception {
        line = line.trim();
        if (line.isEmpty()) {
            return;
        }
        log("<- " + line);
        String element = element(line);
        Map<String, String> attrs = attributes(line);
        if (element.equals("encrypt")) {
            String plain = decrypt(attrs.get("_data")).trim();
            log("<- (decrypted) " + plain);
            element = element(plain);
            attrs = attributes(plain);
            attrs.put("_encrypted", "1");
        }
        if (element.equals("ping")) {
            s.send("<ping />");
            return;
        }
        boolean login = element.equals("req") && "login".equals(attrs.get("_type"));
        if (!login && (!s.loggedIn || s.forcedOut)) {
            log("ignored (not logged in): " + line);
            return;
        }
        for (Handler h : HANDLERS) {
            if (h.handle(s, element, attrs)) {
                return;
            }
        }
        log("unhandled: " + element + " " + attrs);
    }

    // ---------------------------------------------------------------- helpers for handlers

    /** The element name of a request line ("req", "reg", ...). */
    public static String element(String line) {
        int i = line.indexOf('<') + 1;
        int j = i;
        while (j < line.length() && !Character.isWhitespace(line.charAt(j)) && line.charAt(j) != '/' && line.charAt(j) != '>') {
            j++;
        }
        return line.substring(i, j);
    }

    /** The single-quoted attributes of a request line, unescaped once, in order. */
    public static Map<String, String> attributes(String line) {
        Map<String, String> m = new LinkedHashMap<>();
        Matcher x = ATTR.matcher(line);
        while (x.find()) {
            m.putIfAbsent(x.group(1), unescape(x.group(2)));
        }
        return m;
    }

    public static String unescape(String v) {
        if (v == null || v.indexOf('&') < 0) {
            return v;
        }
        return v.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
                .replace("&#10;", "\n").replace("&#13;", "\r").replace("&amp;", "&");
    }

    /**
     * A reply packet: {@code packet("login", "_status", "0", "_data", "Login OK")} gives
     * {@code <login _status='0' _data='Login OK' />}. The client reads a value up to the next single
     * quote and decodes no entity, so quotes and line ends are dropped from values.
     */
    public static String packet(String tag, String... nameValues) {
        StringBuilder b = new StringBuilder("<").append(tag);
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            b.append(' ').append(nameValues[i]).append("='").append(clean(nameValues[i + 1])).append('\'');
        }
        return b.append(" />").toString();
    }

    public static String clean(String v) {
        return v == null ? "" : v.replace("'", "").replace("\n", " ").replace("\r", " ");
    }

    /** Decrypts the client's <encrypt _data='HEX' />: signed BigInteger hex of DES/ECB/PKCS5 bytes. */
    public static String decrypt(String hex) throws Exception {
        BigInteger bi = new BigInteger(hex, 16);
        byte[] b = bi.toByteArray();
        if (b.length % 8 != 0) {
            byte[] p = new byte[(b.length / 8 + 1) * 8];
            java.util.Arrays.fill(p, 0, p.length - b.length, bi.signum() < 0 ? (byte) 0xFF : 0);
            System.arraycopy(b, 0, p, p.length - b.length, b.length);
            b = p;
        }
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8))));
        return new String(c.doFinal(b), StandardCharsets.UTF_8);
    }

    /** The sessions logged in as a user. */
    public static List<Session> sessionsOf(String user) {
        List<Session> out = new java.util.ArrayList<>();
        for (Session s : SESSIONS) {
            if (s.loggedIn && user.equals(s.user)) {
                out.add(s);
            }
        }
        return out;
    }

    /** Sends a packet to every logged-in session that registered the feed type:key. */
    public static void broadcast(String type, String key, String packet) {
        for (Session s : SESSIONS) {
            if (s.loggedIn && !s.forcedOut && s.hasFeed(type, key)) {
                s.send(packet);
            }
        }
    }

    static void log(String msg) {
        if (verbose) {
            System.out.println("[market] " + msg);
        }
    }
}
