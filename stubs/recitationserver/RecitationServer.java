/*
 * Stand-in for the recitation server that the links in the app's database point at, which can't be
 * had here. It serves the files of a folder at /NN/SSS.mp3 (NN the reciter, SSS the sura) and
 * answers "Range: bytes=N-" with 206 and the rest of the file, so a download can resume.
 * Start it with: java stubs/recitationserver/RecitationServer.java FOLDER [PORT]   (PORT 8080 by default)
 */
package recitationserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class RecitationServer {

    public static HttpServer start(final File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath());
            String range = exchange.getRequestHeaders().getFirst("Range");
            long from = range != null && range.matches("bytes=\\d+-") ? Long.parseLong(range.substring(6, range.length() - 1)) : 0;
            if (!file.isFile() || from > file.length()) {
                exchange.sendResponseHeaders(file.isFile() ? 416 : 404, -1);
                exchange.close();
                return;
            }
            long length = file.length();
            exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            if (from > 0) {
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (length - 1) + "/" + length);
            }
            exchange.sendResponseHeaders(from > 0 ? 206 : 200, length - from == 0 ? -1 : length - from);
            try (InputStream in = new FileInputStream(file); OutputStream out = exchange.getResponseBody()) {
                in.skip(from);
                in.transferTo(out);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        start(new File(args[0]), port);
        System.out.println("Serving " + args[0] + " on http://localhost:" + port + "/");
    }
}
