/*
 * Stand-in for the app's web service (http://203.0.113.10:98 in the code), which can't be had
 * here. It serves getgenralphotos.aspx, foodmenu.aspx and testimonial.aspx from the .json file of
 * the same name beside this file, and each photo from photos/; anything else answers 404. The app's
 * requests reach it through the JVM's http.proxyHost and http.proxyPort, set to this machine.
 */
package webservice;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class WebService {

    static final File DIRECTORY = new File("stubs/webservice");

    /**
     * Serves on the given port of this machine until the JVM ends. A port already taken is taken
     * to be this stand-in, started by another class loader of the same test run.
     */
    public static void start(int port) throws IOException {
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            return;
        }
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File(DIRECTORY, path.endsWith(".aspx") ? path.replace(".aspx", ".json") : path);
            if (file.isFile()) {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
    }
}
