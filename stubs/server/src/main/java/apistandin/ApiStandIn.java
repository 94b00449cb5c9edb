package apistandin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/*
 * Account-API stand-in. This is not the carrier's account API but a small replacement for it, so that the
 * app's network layer (myaccountlibrary.restrequest, restsyncrequest, RestfulURL, EnvConfig) has a server
 * to talk to on this machine. An HTTPS server (the JDK's HttpsServer) on a free port of 127.0.0.1, with a
 * key made at build time (pom.xml). It keeps accounts, lines, PINs, reserved PINs, payment methods, orders,
 * offers, web tokens and OTP codes as state (State, seeded from standin-data.json) and computes every answer
 * from the request and that state. The handlers are grouped by area: AuthHandlers, AccountHandlers,
 * BalanceHandlers, OrderHandlers, ActivationHandlers, MiscHandlers, WebHandlers.
 *
 * Tests and the start command run it in-process:
 *   ApiStandIn api = new ApiStandIn().start();
 *   System.setProperty("myaccount.api.host", api.host());   // the app's host setting (GlobalRestRequestValues)
 *   ... api.state() reads and changes the data ...
 *   api.stop();
 */
public final class ApiStandIn {

    /** A handler answers one route; what it returns is sent as JSON with status 200 (see Reply for others). */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    private static final char[] KEY_PASSWORD = "standin".toCharArray();
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final List<Object[]> routes = new ArrayList<>();
    private State state;
    private final List<String> log = new ArrayList<>();
    private HttpsServer server;
    private ExecutorService executor;

    public ApiStandIn() {
        this(State.load());
    }

    public ApiStandIn(State state) {
        this.state = state;
        AuthHandlers.register(this);
        AccountHandlers.register(this);
        BalanceHandlers.register(this);
        OrderHandlers.register(this);
        ActivationHandlers.register(this);
        MiscHandlers.register(this);
        LogHandlers.register(this);
        AccountMgtHandlers.register(this);
        ProfileHandlers.register(this);
        WebHandlers.register(this);
    }

    /** Adds a route; {name} in the pattern matches one path segment, read back with Call.param(name). */
    public void route(String method, String pattern, Handler handler) {
        Pattern regex = Pattern.compile(pattern.replaceAll("\\{(\\w+)\\}", "(?<$1>[^/]+)"));
        routes.add(new Object[]{method, regex, handler});
    }

    public ApiStandIn start() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = ApiStandIn.class.getResourceAsStream("/standin-key.p12")) {
            if (in == null) throw new IOException("standin-key.p12 is missing: build stubs/server first");
            keyStore.load(in, KEY_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, KEY_PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::dispatch);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "127.0.0.1:port": the value of the app's host setting. */
    public String host() {
        return "127.0.0.1:" + port();
    }

    public State state() {
        return state;
    }

    /** "METHOD path" of every request answered so far, oldest first. */
    public synchronized List<String> requests() {
        return new ArrayList<>(log);
    }

    /** Back to the seed data with no request logged, as a freshly started stand-in. */
    public synchronized void reset() {
        state = State.load();
        log.clear();
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        int status = 200;
        Object body;
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            synchronized (this) {
                log.add(method + " " + path);
            }
            body = null;
            boolean found = false;
            for (Object[] route : routes) {
                Matcher m = ((Pattern) route[1]).matcher(path);
                if (route[0].equals(method) && m.matches()) {
                    Map<String, String> params = new HashMap<>();
                    for (String name : groupNames((Pattern) route[1])) params.put(name, m.group(name));
                    Call call = new Call(exchange, params, state);
                    synchronized (state) {
                        body = ((Handler) route[2]).handle(call);
                    }
                    found = true;
                    break;
                }
            }
            if (!found) throw new Reply(404, Json.status("404", "FAILURE", "No such endpoint: " + method + " " + path));
            if (body instanceof Reply) throw (Reply) body;
        } catch (Reply reply) {
            status = reply.status;
            body = reply.body;
        } catch (Exception e) {
            status = 500;
            body = Json.status("500", "FAILURE", String.valueOf(e));
        }
        byte[] bytes = (body instanceof String ? (String) body : GSON.toJson(body == null ? new HashMap<>() : body))
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body instanceof String ? "text/html; charset=utf-8" : "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static List<String> groupNames(Pattern pattern) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\(\\?<(\\w+)>").matcher(pattern.pattern());
        while (m.find()) names.add(m.group(1));
        return names;
    }

    /** An answer with another status than 200, thrown or returned by a handler. */
    public static final class Reply extends RuntimeException {
        final int status;
        final Object body;

        public Reply(int status, Object body) {
            super("HTTP " + status, null, false, false);
            this.status = status;
            this.body = body;
        }
    }
}
