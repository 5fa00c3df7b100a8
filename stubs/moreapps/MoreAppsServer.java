/*
 * Stand-in for the more-apps server behind http://moreapps.example/more_apps/ (not reachable
 * here). It answers apps_json.php?dirpath=NAME with the file NAME.json of its folder, and any other
 * path with the file of that name under the folder. It listens on 127.0.0.1; startAsProxy also sets
 * the JVM's http.proxyHost/http.proxyPort to it, so the app's unchanged http:// URLs reach it.
 */
package moreapps;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class MoreAppsServer {
    private final HttpServer server;

    public MoreAppsServer(final File folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String query = exchange.getRequestURI().getQuery();
                File file;
                if (path.endsWith("/apps_json.php") && query != null && query.startsWith("dirpath=")) {
                    file = new File(folder, query.substring("dirpath=".length()) + ".json");
                } else {
                    file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
                }
                boolean found = file.isFile();
                byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
                exchange.sendResponseHeaders(found ? HttpURLConnection.HTTP_OK : HttpURLConnection.HTTP_NOT_FOUND, body.length == 0 ? -1 : body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    public static MoreAppsServer startAsProxy(File folder) throws IOException {
        MoreAppsServer server = new MoreAppsServer(folder);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.server.getAddress().getPort()));
        return server;
    }

    public void stop() {
        server.stop(0);
    }
}
