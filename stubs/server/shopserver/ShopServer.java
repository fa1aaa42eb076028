package shopserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the servers the app talks to (the shop backend, and beside it the chat's help desk and
 * the OCR cloud), which can't be had here: one HTTP server on this machine, answering every path on any
 * host. The app reaches it through the setting {@code bp.server} (com.caldevik.bp.utils.ServerSetting).
 * Start: {@code java ... shopserver.ShopServer PORT}; tests call {@link #start(int)} with 0 for a free port.
 */
public class ShopServer {
    private final HttpServer server;

    private ShopServer(HttpServer server) {
        this.server = server;
    }

    public static ShopServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        HelpDeskApi.register(server);
        server.start();
        return new ShopServer(server);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for the setting bp.server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("shop server stand-in on " + server.baseUrl());
    }
}
