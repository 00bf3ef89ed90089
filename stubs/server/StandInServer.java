// Stand-in server: one small program on the JDK's built-in HTTP server that takes the place of the
// servers the app and its SDKs call and that can't be had here (the app's JSON API, media files,
// ads, sign-in, and what each handler adds). It answers from its own data file, data.json,
// on the loopback address only. Not the real services; the README names it.
//
// start() binds 127.0.0.1 on port video.server.port (default 80, where the host names of the hosts
// file lead), or on a free port when that can't be had, and sets video.server.base to its address
// unless it is already set. Its threads are daemons, so it ends with the program that started it.
// Each request is routed under the class's lock (handlerFor): whoever holds it (a test, through
// synchronized (StandInServer.class)) keeps every answer back until it lets go.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** Answers one request; each area of the stand-in has its own. */
    public interface Handler {
        void handle(Request r) throws IOException;
    }

    private static final Map<String, Handler> ROUTES = new LinkedHashMap<>();
    private static final Handler PLAIN = new PlainHandler();
    private static HttpServer server;

    static {
        // One line per handler: a key starting with "/" is a path prefix, any other a host name.
        route("/api/channel/", new ChannelHandler());
        route("/api/home", new HomeHandler());
        route("/api/search", new SearchHandler());
        route("/api/tv/", new TvHandler());
        route("/api/video/", new DetailHandler());
        route("/media/", new MediaHandler());
        route("/img/", new MediaHandler());
        PlayerHandler.register();
        PlatformHandler.register();
        SohuHandler.register();
        CoreHandler.register();
        DownloadSdkHandler.register();
        AdsHandler.register();
        SocialHandler.register();
        HessianHandler.register();
    }

    private StandInServer() {
    }

    public static synchronized void route(String key, Handler handler) {
        ROUTES.put(key, handler);
    }

    /** Starts the server once per program and returns its port. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            Data.load();
            InetAddress loopback = InetAddress.getLoopbackAddress();
            HttpServer s;
            try {
                s = HttpServer.create(new InetSocketAddress(loopback, Integer.getInteger("video.server.port", 80)), 0);
            } catch (IOException e) {
                s = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
            }
            s.createContext("/", StandInServer::dispatch);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }));
            // The server's own dispatcher thread takes its daemon state from the thread that starts it.
            Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            server = s;
            PlatformHandler.listenStatisticsPorts();
            if (System.getProperty("video.server.base") == null) {
                System.setProperty("video.server.base", "http://127.0.0.1:" + s.getAddress().getPort());
            }
        }
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        System.out.println("stand-in server on http://127.0.0.1:" + start());
        Thread.currentThread().join();
    }

    private static void dispatch(HttpExchange x) throws IOException {
        try {
            Request r = new Request(x);
            handlerFor(r).handle(r);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            if (x.getResponseCode() == -1) {
                x.sendResponseHeaders(500, -1);
            }
        } finally {
            x.close();
        }
    }

    /** The handler for the request's host, else for the longest path prefix it starts with, else the catch-all. */
    private static synchronized Handler handlerFor(Request r) {
        String best = "";
        for (String key : ROUTES.keySet()) {
            if (key.startsWith("/") && r.path.startsWith(key) && key.length() > best.length()) {
                best = key;
            }
        }
        return ROUTES.getOrDefault(r.host, ROUTES.getOrDefault(best, PLAIN));
    }
}
