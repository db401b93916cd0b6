/*
 * Stand-in for the bug-report server that Report posts to. POST /bakaSTG/post.php decodes the form
 * field Message, prints and keeps it, and answers 200; any other path answers 404.
 * Run by hand (as root, for port 80): java stubs/report-server/ReportServer.java [port]
 */
package reportserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReportServer {
    public final List<String> messages = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public ReportServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 404;
        String path = exchange.getRequestURI().getPath();
        if ("POST".equals(exchange.getRequestMethod()) && "/bakaSTG/post.php".equals(path)) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String field : body.split("&")) {
                if (field.startsWith("Message=")) {
                    String message = URLDecoder.decode(field.substring(8), StandardCharsets.UTF_8);
                    System.out.println("report-server: " + message);
                    messages.add(message);
                }
            }
            status = 200;
        }
        byte[] answer = (status == 200 ? "OK" : "Not Found").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new ReportServer(args.length > 0 ? Integer.parseInt(args[0]) : 80);
    }
}
