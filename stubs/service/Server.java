/*
 * Stand-in for the app's web service, which is not to be had here: a small HTTPS server on port
 * 443, reached as service.example through a line in /etc/hosts. It serves the categories,
 * locations and beacons of the JSON data file given when it starts, takes the app's posts, prints
 * one line per request with its body, and keeps a loyalty count per device.
 *
 * Run from the project's root: java -cp <jackson-core-asl jar>:<jackson-mapper-asl jar> stubs/service/Server.java stubs/service/data.json
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

public class Server {

    private static final String CREDENTIALS = "demo-user:YOUR_PASSWORD";
    private static final char[] KEYSTORE_PASSWORD = "stubservice".toCharArray();
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final Map<String, Integer> LOYALTY_BY_DEVICE = new ConcurrentHashMap<>();
    private static JsonNode data;

    public static void main(String[] args) throws Exception {
        data = MAPPER.readTree(new File(args[0]));
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("stubs/service/server.p12")) {
            keyStore.load(in, KEYSTORE_PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, KEYSTORE_PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", Server::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("Stand-in service listening on https://service.example/app/");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println(method + " " + exchange.getRequestURI() + " " + body);

        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String expected = "Basic " + Base64.getEncoder().encodeToString(CREDENTIALS.getBytes(StandardCharsets.UTF_8));
        if (!expected.equals(authorization)) {
            exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"app\"");
            respond(exchange, 401, null);
        } else if (method.equals("GET") && path.equals("/app/contents/categories")) {
            respond(exchange, 200, data.get("categories"));
        } else if (method.equals("GET") && path.equals("/app/locations")) {
            respond(exchange, 200, data.get("locations"));
        } else if (method.equals("GET") && path.equals("/app/beacons") && query != null && query.startsWith("location=")) {
            JsonNode beacons = data.get("beacons").get(query.substring("location=".length()));
            respond(exchange, 200, beacons == null ? MAPPER.createArrayNode() : beacons);
        } else if (method.equals("POST") && (path.equals("/app/beacons/enter") || path.equals("/app/beacons/exit"))) {
            respond(exchange, 204, null);
        } else if (method.equals("POST") && path.equals("/app/loyalty/increment")) {
            String device = MAPPER.readTree(body).get("userDeviceUdid").getTextValue();
            int loyalty = LOYALTY_BY_DEVICE.merge(device, 1, Integer::sum);
            System.out.println("Loyalty of " + device + ": " + loyalty);
            respond(exchange, 204, null);
        } else {
            respond(exchange, 404, null);
        }
    }

    private static void respond(HttpExchange exchange, int status, JsonNode json) throws IOException {
        if (json == null) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            byte[] bytes = MAPPER.writeValueAsBytes(json);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
