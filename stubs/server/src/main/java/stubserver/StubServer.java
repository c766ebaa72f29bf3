// Stands in for the app's backend (the *.shopapi.example servers and the few absolute URLs, which cannot be
// had): a small HTTP server on the JDK's com.sun.net.httpserver answering the endpoints the app's jobs call
// from in-memory state seeded from stubserver/seed.json. It listens on 127.0.0.1 only; the app reaches it
// through a hosts file that maps newapi./other./member./order.shopapi.example to 127.0.0.1.
// Run: java -cp <classes>:<gson.jar> stubserver.StubServer [port]   (default port 80)
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer {

    interface Route {
        Reply handle(Call call);
    }

    private static final Pattern IMAGE_SIZE = Pattern.compile("_(\\d{1,4})x(\\d{1,4})\\.png$");

    private final int requestedPort;
    private volatile Store store;
    private volatile Map<String, Route> routes = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private HttpServer server;
    private HttpServer tls;
    private ExecutorService executor;

    public StubServer(int port) {
        this.requestedPort = port;
        this.store = Store.load();
        StartHandlers.register(routes, store);
        AccountHandlers.register(routes, store);
        GoodsHandlers.register(routes, store);
        MessageHandlers.register(routes, store);
        OrderHandlers.register(routes, store);
        CommunityHandlers.register(routes, store);
        CollegeHandlers.register(routes, store);
        ProfileHandlers.register(routes, store);
        ShareHandlers.register(routes, store);
        TeamHandlers.register(routes, store);
        SettingHandlers.register(routes, store);
        WebHandlers.register(routes, store);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        StubServer stub = new StubServer(port);
        stub.start();
        System.out.println("[stub] app backend stand-in listening on http://127.0.0.1:" + stub.getPort());
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
        startTls();
    }

    /**
     * The same answers over HTTPS (port 443 beside port 80, else one the system picks), for the app's few
     * https:// addresses, with the self-signed certificate for api.example in stubserver/tls.p12 (password
     * "stubserver"); the test JVM trusts it (javax.net.ssl.trustStore in the pom).
     */
    private void startTls() throws IOException {
        try (java.io.InputStream in = StubServer.class.getResourceAsStream("/stubserver/tls.p12")) {
            char[] password = "stubserver".toCharArray();
            java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            javax.net.ssl.KeyManagerFactory kmf = javax.net.ssl.KeyManagerFactory.getInstance("SunX509");
            kmf.init(keys, password);
            javax.net.ssl.SSLContext context = javax.net.ssl.SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            com.sun.net.httpserver.HttpsServer https = com.sun.net.httpserver.HttpsServer.create(
                    new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort == 80 ? 443 : 0), 0);
            https.setHttpsConfigurator(new com.sun.net.httpserver.HttpsConfigurator(context));
            https.setExecutor(executor);
            https.createContext("/", this::serve);
            https.start();
            tls = https;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            tls.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** Forgets what earlier clients did: the seed's data and no sessions, as after a new start. */
    public void reset() {
        StubServer fresh = new StubServer(requestedPort);
        store = fresh.store;
        routes = fresh.routes;
    }

    /** The port it listens on (the one the system picked when constructed with 0). */
    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The SMS code last sent to that phone (what a user would read on the phone), or null. */
    public String sentCode(String phone) {
        synchronized (store) {
            Store.SmsCode code = store.smsCodes.get(phone);
            return code == null ? null : code.code;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        String path = exchange.getRequestURI().getPath();
        try {
            reply = answer(exchange, path);
        } catch (Call.Unauthorized e) {
            reply = Reply.unauthorized();
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject o = new JsonObject();
            o.addProperty("code", 500);
            o.addProperty("msg", "server error: " + e);
            reply = Reply.json(500, o);
        }
        byte[] body = reply.body;
        if (reply.hostRelative) {
            String host = exchange.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = "127.0.0.1:" + getPort();
            }
            body = new String(body, StandardCharsets.UTF_8).replace("{host}", "http://" + host)
                    .getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("[http] " + exchange.getRequestMethod() + " " + path + " -> " + reply.status);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Reply answer(HttpExchange exchange, String path) throws IOException {
        if (path.startsWith("/static/") && path.endsWith(".png")) {
            return Reply.bytes("image/png", image(path));
        }
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String body = new String(raw, StandardCharsets.UTF_8);
        if (contentType != null && contentType.startsWith("application/json") && !body.isBlank()) {
            JsonElement json = JsonParser.parseString(body);
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        params.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
        } else {
            parseForm(body, params);
        }
        Route route = routes.get(path);
        if (route == null) {
            return Reply.notFound(path);
        }
        Call call = new Call(params, exchange.getRequestHeaders(), store);
        synchronized (store) {
            return route.handle(call);
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** A plain image for any /static/name[_WxH].png the seed names: one colour picked from the name. */
    private byte[] image(String path) throws IOException {
        synchronized (images) {
            byte[] cached = images.get(path);
            if (cached != null) {
                return cached;
            }
            int w = 200;
            int h = 200;
            Matcher m = IMAGE_SIZE.matcher(path);
            if (m.find()) {
                w = Math.max(1, Integer.parseInt(m.group(1)));
                h = Math.max(1, Integer.parseInt(m.group(2)));
            }
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.35f, 0.95f));
            g.fillRect(0, 0, w, h);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            images.put(path, out.toByteArray());
            return out.toByteArray();
        }
    }
}
