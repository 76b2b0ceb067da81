// Stand-in for the statistics server http://stats.example/ (the maker's, which can't be had), run on this
// machine's loopback: it takes the clicks POSTed to /clickstat/ and prints each one, and serves the
// cross-promotion ad of adv.json (picture adv.png) beside it. The JVM's http.proxyHost/http.proxyPort
// point the code's URLs at it.
package example.stats;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatServer {
    private static final String DIR = "stubs/example/stats/";
    public static final List<String> clicks = new CopyOnWriteArrayList<String>();
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/clickstat/", new HttpHandler() {
                public void handle(HttpExchange ex) throws IOException {
                    String click = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    System.out.println("clickstat: " + click);
                    clicks.add(click);
                    answer(ex, "ok".getBytes(StandardCharsets.UTF_8));
                }
            });
            server.createContext("/getadv/", new HttpHandler() {
                public void handle(HttpExchange ex) throws IOException {
                    System.out.println("getadv: " + ex.getRequestURI().getRawQuery());
                    answer(ex, Files.readAllBytes(Paths.get(DIR + "adv.json")));
                }
            });
            server.createContext("/adv.png", new HttpHandler() {
                public void handle(HttpExchange ex) throws IOException {
                    answer(ex, Files.readAllBytes(Paths.get(DIR + "adv.png")));
                }
            });
            server.start();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private static void answer(HttpExchange ex, byte[] body) throws IOException {
        ex.sendResponseHeaders(200, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }
}
