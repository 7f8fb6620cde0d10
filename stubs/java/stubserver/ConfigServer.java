/*
 * Stand-in for the config API and IP-lookup server (not available here): a small HTTP server on
 * this machine. The two config endpoints answer {"data": token}, the data file encrypted the way
 * ApiConfig.decrypt reads it, and refuse a request without the question/answer header; the IP
 * lookup answers the caller's address and the country code from the settings.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ConfigServer {
    private static final String IV_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    public final Properties settings;
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    /** When set, the first config endpoint fails with 500, so the app falls back to the second. */
    public volatile boolean firstFails;

    public ConfigServer(Properties settings) {
        this.settings = settings;
    }

    /** The settings in stubs/keys.properties. */
    public static Properties load() throws IOException {
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream("stubs/keys.properties")) {
            settings.load(in);
        }
        return settings;
    }

    /** Listens on this machine at the port (0 for any free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/v1/" + settings.getProperty("keys.first"), exchange -> config(exchange, firstFails));
        server.createContext("/api/v1/" + settings.getProperty("keys.second"), exchange -> config(exchange, false));
        server.createContext("/ip", exchange -> answer(exchange, 200, "{\"query\":\""
                + exchange.getRemoteAddress().getAddress().getHostAddress() + "\",\"countryCode\":\""
                + settings.getProperty("server.countryCode") + "\"}"));
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Points the app's keys library at this server: every keys.* setting as a system property. */
    public void publish() {
        String host = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
        for (String name : settings.stringPropertyNames()) {
            if (name.startsWith("keys.")) {
                System.setProperty(name, settings.getProperty(name));
            }
        }
        System.setProperty("keys.base", host + "/api/v1/");
        System.setProperty("keys.ip", host + "/ip");
    }

    private void config(HttpExchange exchange, boolean fail) throws IOException {
        String question = settings.getProperty("keys.question");
        if (!settings.getProperty("keys.answer").equals(exchange.getRequestHeaders().getFirst(question))) {
            answer(exchange, 403, "{\"message\":\"forbidden\"}");
        } else if (fail) {
            answer(exchange, 500, "{\"message\":\"unavailable\"}");
        } else {
            String data = new String(Files.readAllBytes(Paths.get(settings.getProperty("server.data"))), StandardCharsets.UTF_8);
            answer(exchange, 200, "{\"data\":\"" + encrypt(data) + "\"}");
        }
    }

    /** Base64 of a 16-character IV text, then the Base64 AES/CBC cipher text under SHA-256(key + randomKey). */
    public String encrypt(String plain) {
        try {
            StringBuilder iv = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                iv.append(IV_CHARS.charAt(random.nextInt(IV_CHARS.length())));
            }
            byte[] secret = MessageDigest.getInstance("SHA-256").digest((settings.getProperty("keys.key")
                    + settings.getProperty("keys.randomKey")).getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secret, "AES"),
                    new IvParameterSpec(iv.toString().getBytes(StandardCharsets.UTF_8)));
            Base64.Encoder base64 = Base64.getEncoder();
            return base64.encodeToString(iv.toString().getBytes(StandardCharsets.UTF_8))
                    + base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the server alone: java stubserver.ConfigServer [port] */
    public static void main(String[] args) throws IOException {
        ConfigServer server = new ConfigServer(load());
        int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("config server on http://127.0.0.1:" + port + "/");
    }
}
