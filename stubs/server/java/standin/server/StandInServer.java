// Stand-in for the app's REST server, for tests and local runs.
// Entry point: starts an in-memory server on 127.0.0.1 and hands each request to Store.
package standin.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class StandInServer {
    static final String API_PREFIX = "/api/v1.0";

    /** Settings read live by the server; change them before or while it runs. */
    public static final class Settings {
        /** Account keys with the admin role: an e-mail address, or the raw Facebook/Google token. */
        public Set<String> admins = new HashSet<String>();
        /** Minimum time between two publishings of queued populars; 0 publishes all at once. */
        public long popularRefreshMillis = 60000;
        /** Populars published at most per publishing. */
        public int maxPopularsPerRefresh = 5;
        /** When true every API route answers 410 Gone (client version no longer supported). */
        public boolean apiRetired = false;
    }

    private final Settings settings;
    private final Store store;
    private final HttpServer server;
    private final ExecutorService executor;

    private StandInServer(Settings settings, HttpServer server) {
        this.settings = settings;
        this.store = new Store(settings);
        this.server = server;
        this.executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                StandInServer.this.handle(exchange);
            }
        });
    }

    /** Starts a server bound to 127.0.0.1; port 0 picks a free port. */
    public static StandInServer start(int port, Settings settings) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            StandInServer standIn = new StandInServer(settings == null ? new Settings() : settings, server);
            server.start();
            return standIn;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        try {
            executor.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Invalidates every session token issued so far. */
    public void expireTokens() {
        store.expireTokens();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Http.Reply reply;
        try {
            Http.Request request = Http.Request.read(exchange);
            String path = request.path;
            if (path.equals(API_PREFIX) || path.startsWith(API_PREFIX + "/")) {
                if (settings.apiRetired) {
                    reply = Http.Reply.error(410, "this API version is no longer supported");
                } else {
                    reply = store.api(path.substring(API_PREFIX.length()), request);
                }
            } else {
                reply = store.site(path);
            }
        } catch (Http.Failure f) {
            reply = Http.Reply.error(f.status, f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Http.Reply.error(500, e.toString());
        }
        reply.send(exchange);
    }

    /** args[0] = port, optional args[1] = comma-separated admin account keys. */
    public static void main(String[] args) throws InterruptedException {
        if (args.length < 1) {
            System.err.println("usage: StandInServer <port> [admin-key,admin-key,...]");
            System.exit(2);
        }
        Settings settings = new Settings();
        if (args.length > 1) {
            for (String key : args[1].split(",")) {
                if (!key.trim().isEmpty()) {
                    settings.admins.add(key.trim());
                }
            }
        }
        final StandInServer server = start(Integer.parseInt(args[0]), settings);
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                server.stop();
            }
        });
        System.out.println(server.getPort());
        System.out.flush();
        Thread.currentThread().join();
    }
}
