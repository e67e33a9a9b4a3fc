package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Backend stand-in: the app's own server can't be had, so this small HTTPS server answers the
 * calls the app makes, in the shapes its parsers read, from state it keeps in memory. It listens
 * on 127.0.0.1:443 with the key store stubs/backend.p12, whose certificate is the one the app
 * trusts (res/raw/testchatongoin); stubs/hosts points every host the app names at it.
 *
 * The state lives in plain JDK maps kept in the system properties, so every class loader in the
 * JVM (Robolectric loads the app and the tests in its own) sees the same server and state.
 */
public final class Backend {

    private static final String STATE = "standin.state";
    private static final String ROUTES = "standin.routes";

    private Backend() {
    }

    /** Starts the server once per JVM; later calls return at once. */
    public static void start() {
        synchronized (System.getProperties()) {
            if (System.getProperties().get(ROUTES) != null) {
                return;
            }
            try {
                char[] password = "changeit".toCharArray();
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "stubs/backend.p12"))) {
                    keys.load(in, password);
                }
                KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                factory.init(keys, password);
                SSLContext tls = SSLContext.getInstance("TLS");
                tls.init(factory.getKeyManagers(), null, null);
                HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1",
                        Integer.getInteger("standin.port", 443)), 50);
                server.setHttpsConfigurator(new HttpsConfigurator(tls));
                List<Object[]> routes = new ArrayList<>();
                System.getProperties().put(ROUTES, routes);
                reset();
                Rates.register();
                Contact.register();
                SipLists.register();
                Content.register();
                Selling.register();
                Catalog.register();
                Shop.register();
                Accounts.register();
                Trading.register();
                Signup.register();
                Sips.register();
                MyAccount.register();
                MyBanks.register();
                Orders.register();
                Tracking.register();
                Referrals.register();
                server.createContext("/", exchange -> serve(exchange, routes));
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread thread = new Thread(r, "backend-stand-in");
                    thread.setDaemon(true);
                    return thread;
                }));
                server.start();
            } catch (Exception e) {
                System.getProperties().remove(ROUTES);
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
    }

    /** Puts the state back as it is at start: no customers, the default rates. */
    public static void reset() {
        Map<String, Object> state = state();
        state.clear();
        Rates.reset(state);
        Contact.reset(state);
        SipLists.reset(state);
        Content.reset(state);
        Selling.reset(state);
        Catalog.reset(state);
        Shop.reset(state);
        Trading.reset(state);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> state() {
        return (Map<String, Object>) System.getProperties().computeIfAbsent(STATE, k -> new ConcurrentHashMap<String, Object>());
    }

    @SuppressWarnings("unchecked")
    static <T> T table(String name) {
        return (T) state().computeIfAbsent(name, k -> new ConcurrentHashMap<String, Object>());
    }

    /** Makes the path answer 500 until reset, as a failing server would. */
    public static void fail(String path) {
        Map<String, Object> failing = table("failing");
        failing.put(path, true);
    }

    /**
     * A handler answers a request; path groups of the route's pattern come in Request.groups. A
     * handler that answers null leaves the request to the next route that matches.
     */
    @SuppressWarnings("unchecked")
    static void route(String method, String pathPattern, Function<Request, Reply> handler) {
        List<Object[]> routes = (List<Object[]>) System.getProperties().get(ROUTES);
        routes.add(new Object[]{method, Pattern.compile(pathPattern), handler});
    }

    @SuppressWarnings("unchecked")
    private static void serve(HttpExchange exchange, List<Object[]> routes) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            reply = Reply.json(404, Reply.message("notFound", "No such call"));
            if (Backend.<Map<String, Object>>table("failing").containsKey(request.path)) {
                reply = Reply.json(500, Reply.message("somethingWentWrong", "Server error"));
            } else {
                for (Object[] route : routes) {
                    Matcher matcher = ((Pattern) route[1]).matcher(request.path);
                    if (route[0].equals(request.method) && matcher.matches()) {
                        request.groups = matcher;
                        Reply answer = ((Function<Request, Reply>) route[2]).apply(request);
                        if (answer != null) {
                            reply = answer;
                            break;
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            reply = Reply.json(400, Reply.message("somethingWentWrong", String.valueOf(e.getMessage())));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** One call: method, path, query, JSON body and bearer token. */
    static final class Request {
        final String method;
        final String path;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, Object> body;
        final String token;
        Matcher groups;

        @SuppressWarnings("unchecked")
        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(bytes);
            String text = bytes.toString(StandardCharsets.UTF_8).trim();
            body = text.startsWith("{") ? (Map<String, Object>) Json.read(text) : new LinkedHashMap<>();
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            token = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : null;
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        String group(int i) {
            return groups.group(i);
        }
    }

    /** What the stand-in answers: a status, a content type and the bytes. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, Object body) {
            return new Reply(status, "application/json", Json.write(body).getBytes(StandardCharsets.UTF_8));
        }

        /** A JSON object from alternating keys and values. */
        static Map<String, Object> object(Object... keysAndValues) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                map.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            return map;
        }

        static Map<String, Object> message(String msgKey, String message) {
            return object("msgKey", msgKey, "message", message);
        }
    }
}
