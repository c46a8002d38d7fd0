// A small stand-in for the broker's registration web service, for local runs and tests (NOT the
// real service). The app's register screen posts a form to
// http://demo.example/register/servlets/RegisterMobileServlet; runs send it here by setting the
// JVM's http.proxyHost=127.0.0.1 and http.proxyPort=PORT, so the request line carries the absolute
// URI (the path is what counts). The form fields: fullname, email, username, telepon, ibukandung,
// idnumber, idtype, tanggalalhir, referralcode. Registrations are kept in memory.
//
// The reply is one text line, which the app shows as a toast:
//   Registration accepted for USERNAME, we will contact you at EMAIL
//   Username USERNAME is already taken
//   Registration failed: username and e-mail are required
//
// Run: java -cp target/classes server.RegisterServer [port]   (default 8088)
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RegisterServer {

    public static final String PATH = "/register/servlets/RegisterMobileServlet";

    /** username -> the form fields of its registration */
    public static final Map<String, Map<String, String>> REGISTRATIONS = new ConcurrentHashMap<>();

    private static boolean started;

    public static void main(String[] a) throws Exception {
        int port = a.length > 0 ? Integer.parseInt(a[0]) : 8088;
        start(port);
        System.out.println("registration stand-in on 127.0.0.1:" + port + PATH);
        Thread.currentThread().join();
    }

    /** Serves 127.0.0.1:port; does nothing when already started in this JVM or the port is taken. */
    public static synchronized void start(int port) {
        if (started) {
            return;
        }
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(MarketServer.HOST), port), 0);
            server.createContext(PATH, RegisterServer::handle);
            server.setExecutor(null);
            // the dispatcher thread takes its daemon flag from the thread that starts it, so a
            // test JVM can end while the stand-in runs
            Thread t = new Thread(server::start);
            t.setDaemon(true);
            t.start();
            t.join();
            started = true;
        } catch (BindException e) {
            // already served (by an earlier run of this stand-in)
            started = true;
        } catch (IOException | InterruptedException e) {
            throw new RuntimeException("registration stand-in could not start on port " + port + ": " + e, e);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String reply = register(parse(body));
        byte[] b = (reply + "\n").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    static Map<String, String> parse(String body) {
        Map<String, String> m = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** Registers the form and returns the reply line. */
    static String register(Map<String, String> form) {
        String username = form.getOrDefault("username", "").trim();
        String email = form.getOrDefault("email", "").trim();
        if (username.isEmpty() || email.isEmpty()) {
            return "Registration failed: username and e-mail are required";
        }
        Data data = MarketServer.data;
        boolean taken = data != null && data.user(username) != null;
        if (taken || REGISTRATIONS.putIfAbsent(username, form) != null) {
            return "Username " + username + " is already taken";
        }
        return "Registration accepted for " + username + ", we will contact you at " + email;
    }
}
