/*
 * Replacement for the app's web back end, which is not to be had here: serves the files of one
 * folder over HTTP on this machine. README.md describes the folder.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A request for path?query answers with the file path/query (path alone without a query), or 404.
 * Files are served as they are, but in the JSON answers (files without an extension) {host} becomes
 * the host the request was sent to, so that the addresses in them point back here.
 */
public class BackEnd {
    private final HttpServer server;

    /** Serves the folder on the given port of this machine's loopback address; port 0 takes a free one. */
    public BackEnd(File folder, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> serve(folder.getCanonicalFile(), exchange));
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static void serve(File folder, HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        File file = new File(folder, uri.getPath() + (uri.getRawQuery() == null ? "" : "/" + uri.getRawQuery()));
        try (OutputStream out = exchange.getResponseBody()) {
            if (!file.isFile() || !file.getCanonicalPath().startsWith(folder.getPath())) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            String name = file.getName();
            byte[] body = Files.readAllBytes(file.toPath());
            String type;
            if (name.endsWith(".png")) {
                type = "image/png";
            } else if (name.endsWith(".apk")) {
                type = "application/vnd.android.package-archive";
            } else if (name.contains(".")) {
                type = "text/html; charset=utf-8";
            } else {
                type = "application/json; charset=utf-8";
                body = new String(body, StandardCharsets.UTF_8)
                        .replace("{host}", exchange.getRequestHeaders().getFirst("Host"))
                        .getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            out.write(body);
        }
    }
}
