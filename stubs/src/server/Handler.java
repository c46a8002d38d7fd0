// Part of the local market server replacement (see MarketServer): one area's request handler.
package server;

import java.util.Map;

public interface Handler {
    /**
     * Handles one request if it belongs to this area.
     *
     * @param s       the connection it came on
     * @param element the request element: "req", "reg", "unreg", "sum", ...
     * @param attrs   its attributes, unescaped once ("_type", "_data", "_stock", ...)
     * @return true when handled (the server then stops looking), false to let the next handler try
     */
    boolean handle(Session s, String element, Map<String, String> attrs) throws Exception;
}
