/*
 * Stand-in for the catalogue content server that AppConstants.baseURL names, which cannot be had
 * here: a loopback HTTP file server for stubs/catalogue. The catalogue names its files on the real
 * server's origin; they are served with that origin replaced by this server's own.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class CatalogueServer {
    /**
     * The real server's origin, as the catalogue names its files on it.
     */
    private static final String ORIGIN = "http://content.example";

    private final HttpServer server;

    /**
     * Starts serving root on 127.0.0.1 at a free port.
     */
    public CatalogueServer(final File root) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(root, exchange.getRequestURI().getPath());
                if (!file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                byte[] body = Files.readAllBytes(file.toPath());
                if (file.getName().endsWith(".txt")) {
                    body = new String(body, StandardCharsets.UTF_8).replace(ORIGIN, origin()).getBytes(StandardCharsets.UTF_8);
                }
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    /**
     * This server's origin, to stand where the real server's is named.
     */
    public String origin() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
