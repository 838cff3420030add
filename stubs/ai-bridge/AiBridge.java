// Stand-in for the AI bridge, the server that the app's ChatCompletionService posts to (the real one can't be
// had here). HTTPS on 127.0.0.1 with a self-signed certificate made at start; the JVM that runs the app trusts
// it through javax.net.ssl.trustStore (trustStore() below). It answers like a plain echo assistant, word by word:
//
//   java stubs/ai-bridge/AiBridge.java PORT
//
// POST /chatCompletion (headers aibsg, aibpf, aibmd; body {"messages":[{"role":..,"content":..}]}): refused with
// 403 unless aibsg, AES-GCM under the app's key (md.elway.evo.utils.Crypto), decrypts to the body. The answer is
// text/event-stream lines `data: {"content":"..."}`. A reply of more than MAX_WORDS words is cut there and ends with
// {"content":"","finishReason":"length"}; a last user message "continue" right after such a reply gets the rest.
// A last user message that starts with /imagine gets one chunk: the https URL of a PNG made from the prompt,
// served at /images/.
package aibridge;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class AiBridge {
    /** The key the app's Crypto encrypts the aibsg header with. */
    static final byte[] KEY = "evo-bridge-key16".getBytes(StandardCharsets.UTF_8);
    static final int MAX_WORDS = 20;
    static final long WORD_DELAY_MS = 30;
    static final char[] PASSWORD = "ai-bridge".toCharArray();
    static final Pattern MESSAGE = Pattern.compile(
            "\\{\"role\":\"((?:[^\"\\\\]|\\\\.)*)\",\"content\":\"((?:[^\"\\\\]|\\\\.)*)\"\\}");

    private final HttpsServer server;
    private final Path trustStore;
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    private AiBridge(int port) throws Exception {
        Path dir = Files.createTempDirectory("ai-bridge");
        Path keyStore = dir.resolve("bridge.p12");
        String keytool = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "bridge", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "30", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", keyStore.toString(), "-storepass", new String(PASSWORD))
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        if (p.waitFor() != 0) throw new IOException("keytool failed");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore)) {
            keys.load(in, PASSWORD);
        }
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("ai-bridge", keys.getCertificate("bridge"));
        trustStore = dir.resolve("trust.p12");
        try (OutputStream out = Files.newOutputStream(trustStore)) {
            trust.store(out, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        // Sets the JDK's TLS up now, while its own providers come first: Robolectric, started later in the same
        // JVM, puts Conscrypt first, whose EC parameters the JDK's TLS can't set itself up with.
        ssl.createSSLEngine();

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ai-bridge");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/chatCompletion", this::chatCompletion);
        server.createContext("/images/", this::image);
        server.start();
    }

    public static AiBridge start(int port) throws Exception {
        return new AiBridge(port);
    }

    public String url() {
        return "https://127.0.0.1:" + server.getAddress().getPort();
    }

    /** A PKCS12 store (password "ai-bridge") that holds this bridge's certificate. */
    public Path trustStore() {
        return trustStore;
    }

    public String trustStorePassword() {
        return new String(PASSWORD);
    }

    public void stop() {
        server.stop(0);
    }

    private void chatCompletion(HttpExchange exchange) throws IOException {
        try (exchange) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!"POST".equals(exchange.getRequestMethod()) || !body.equals(decrypt(exchange.getRequestHeaders().getFirst("aibsg")))) {
                exchange.sendResponseHeaders(403, -1);
                return;
            }
            List<String[]> messages = new ArrayList<>();
            Matcher m = MESSAGE.matcher(body);
            while (m.find()) messages.add(new String[]{unescape(m.group(1)), unescape(m.group(2))});

            exchange.getResponseHeaders().set("Content-Type", "text/event-stream");
            exchange.sendResponseHeaders(200, 0);
            OutputStream out = exchange.getResponseBody();
            String[] last = messages.isEmpty() ? null : messages.get(messages.size() - 1);
            boolean carryOn = last != null && last[0].equals("user") && last[1].equals("continue") && messages.size() > 1
                    && messages.get(messages.size() - 2)[0].equals("assistant");
            String prompt = lastPrompt(carryOn ? messages.subList(0, messages.size() - 1) : messages);
            if (prompt.startsWith("/imagine")) {
                send(out, "{\"content\":\"" + url() + "/images/" + makeImage(prompt) + ".png\"}");
                return;
            }
            List<String> words = Arrays.asList(reply(prompt).split(" "));
            int from = 0;
            if (carryOn) {
                // continue: the words already sent stand in the assistant's last reply
                from = Math.min(words.size(), messages.get(messages.size() - 2)[1].trim().split(" +").length);
            }
            int to = Math.min(words.size(), from + MAX_WORDS);
            for (int i = from; i < to; i++) {
                send(out, "{\"content\":\"" + escape((i == 0 ? "" : " ") + words.get(i)) + "\"}");
                sleep();
            }
            if (to < words.size()) send(out, "{\"content\":\"\",\"finishReason\":\"length\"}");
        }
    }

    /** The last user message that has text: what the reply answers. */
    private static String lastPrompt(List<String[]> messages) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i)[0].equals("user") && !messages.get(i)[1].isBlank()) return messages.get(i)[1].trim();
        }
        return "";
    }

    /** An echo assistant: it repeats what it was asked. */
    private static String reply(String prompt) {
        return prompt.isEmpty() ? "?" : "You said: " + prompt.replaceAll("\\s+", " ");
    }

    private String makeImage(String prompt) throws IOException {
        int hash = prompt.hashCode();
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(hash & 0xFFFFFF));
        g.fillRect(0, 0, 64, 64);
        g.setColor(new Color(~hash & 0xFFFFFF));
        g.fillOval(16, 16, 32, 32);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        String name = Integer.toHexString(hash) + "-" + images.size();
        images.put(name, png.toByteArray());
        return name;
    }

    private void image(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            byte[] png = images.get(path.substring("/images/".length()).replace(".png", ""));
            if (png == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
        }
    }

    private static void send(OutputStream out, String json) throws IOException {
        out.write(("data: " + json + "\n\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    private static String decrypt(String signature) {
        try {
            byte[] data = Base64.getDecoder().decode(signature);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new GCMParameterSpec(128, data, 0, 12));
            return new String(cipher.doFinal(data, 12, data.length - 12), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String escape(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.toString();
    }

    private static String unescape(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\') {
                b.append(c);
                continue;
            }
            char e = s.charAt(++i);
            switch (e) {
                case 'n': b.append('\n'); break;
                case 't': b.append('\t'); break;
                case 'r': b.append('\r'); break;
                case 'b': b.append('\b'); break;
                case 'f': b.append('\f'); break;
                case 'u': b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16)); i += 4; break;
                default: b.append(e);
            }
        }
        return b.toString();
    }

    private static void sleep() {
        try {
            Thread.sleep(WORD_DELAY_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void main(String[] args) throws Exception {
        AiBridge bridge = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("AI bridge stand-in at " + bridge.url());
        System.out.println("trust store (password " + bridge.trustStorePassword() + "): " + bridge.trustStore());
        Thread.currentThread().join();
    }
}
