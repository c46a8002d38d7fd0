// Part of the local market server replacement (see MarketServer): the state of one connection.
package server;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Session {
    public final Socket socket;
    private final Writer out;

    /** the logged-in user, null before a good login */
    public volatile String user;
    public volatile boolean loggedIn;
    /** set by a good trading login (PIN), cleared by logouttrading */
    public volatile boolean trading;
    /** set when another connection logged in as the same user: only pings are answered then */
    public volatile boolean forcedOut;
    /** the feeds this connection registered, as "type:key" (e.g. "in:COMPOSITE") */
    public final Set<String> feeds = ConcurrentHashMap.newKeySet();
    /** free room for other handlers' per-connection state */
    public final Map<String, Object> state = new ConcurrentHashMap<>();

    public Session(Socket socket) throws IOException {
        this.socket = socket;
        this.out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
    }

    /** Sends one packet; a line end is added. A closed connection is ignored. */
    public synchronized void send(String packet) {
        try {
            out.write(packet);
            if (!packet.endsWith("\n")) {
                out.write('\n');
            }
            out.flush();
            MarketServer.log("-> " + packet.trim());
        } catch (IOException e) {
            // the reader thread sees the closed connection and ends the session
        }
    }

    public boolean hasFeed(String type, String key) {
        return feeds.contains(type + ":" + key);
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException e) {
        }
    }
}
