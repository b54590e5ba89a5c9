/*
 * Stand-in for the operator's REST server that the app calls at
 * https://<host>:16889/interplatform/rest/v1/<name>: listens on 127.0.0.1:16889 and answers GETs by path,
 * whatever the Host header, with JSON that Operator computes from the request and its state. It also
 * serves the ad images and the update file that its answers point at. Its TLS certificate is made with the
 * JDK's keytool on first use (target/rest-server.p12), for the hosts of stubs/hosts, and this JVM's
 * HTTPS connections are set to trust it.
 */
package imbtvn.server;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * In-process server. State is seeded from stubs/server/data.txt under the working directory, or from the
 * file named by the system property {@code imbtvn.server.data}. The request line is read here rather than
 * by com.sun.net.httpserver, which refuses the raw spaces and UTF-8 bytes some app URLs carry.
 */
public final class RestServer {

    public static final int PORT = 16889;
    private static final String REST = "/interplatform/rest/v1/", IMG = "/interplatform/img/",
            DOWNLOAD = "/interplatform/download/";

    private static final char[] STORE_PASSWORD = "rest-server".toCharArray();

    private static ServerSocket socket;
    private static Operator operator;
    private static SSLContext tls;
    /** Bodies that stand in for the operator's answers, by endpoint name, until the next start(). */
    private static final Map<String, String> bodies = new HashMap<>();

    private RestServer() {
    }

    /** Starts listening unless already started, and reseeds the state from the data file. */
    public static synchronized void start() {
        try {
            operator = new Operator(dataFile());
            bodies.clear();
            if (socket == null) {
                ServerSocket s = tls().getServerSocketFactory().createServerSocket();
                s.setReuseAddress(true);
                s.bind(new InetSocketAddress("127.0.0.1", PORT));
                Thread t = new Thread(() -> serve(s), "RestServer");
                t.setDaemon(true);
                t.start();
                socket = s;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The server's TLS context, made once; HTTPS connections of this JVM trust its certificate from then on. */
    private static SSLContext tls() throws IOException {
        if (tls == null) {
            Path store = Paths.get(System.getProperty("user.dir"), "target", "rest-server.p12");
            try {
                if (!Files.exists(store)) {
                    keytool(store);
                }
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = Files.newInputStream(store)) {
                    keys.load(in, STORE_PASSWORD);
                }
                KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                km.init(keys, STORE_PASSWORD);
                TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tm.init(keys);
                SSLContext c = SSLContext.getInstance("TLS", "SunJSSE");
                c.init(km.getKeyManagers(), tm.getTrustManagers(), null);
                HttpsURLConnection.setDefaultSSLSocketFactory(c.getSocketFactory());
                tls = c;
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
        }
        return tls;
    }

    /** A self-signed key pair for 127.0.0.1 and each host that stubs/hosts names. */
    private static void keytool(Path store) throws IOException {
        StringBuilder names = new StringBuilder("SAN=ip:127.0.0.1");
        for (String line : Files.readAllLines(Paths.get(System.getProperty("user.dir"), "stubs", "hosts"))) {
            String[] f = line.trim().split("\\s+");
            if (f.length > 1 && !f[0].startsWith("#")) {
                names.append(",dns:").append(f[1]);
            }
        }
        Files.createDirectories(store.getParent());
        Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=127.0.0.1", "-ext", names.toString(), "-storetype", "PKCS12",
                "-keystore", store.toString(), "-storepass", new String(STORE_PASSWORD)).inheritIO().start();
        try {
            if (p.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
    }

    public static synchronized void stop() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
            // already closed
        }
        socket = null;
    }

    /** Answers endpoint {@code name} with this body (e.g. an empty one, or a busy page) in place of its JSON. */
    public static synchronized void setBody(String name, String body) {
        bodies.put(name, body);
    }

    /** The last verification code the app asked to send to {@code phone} by SMS, or null. */
    public static synchronized String getSmsCode(String phone) {
        return operator.smsCodes.get(phone);
    }

    /** The last new password findPassword sent to {@code phone} by SMS, or null. */
    public static synchronized String getSentPassword(String phone) {
        return operator.sentPasswords.get(phone);
    }

    /** The feedback received, each {contactInfo, advice}. */
    public static synchronized List<String[]> getFeedback() {
        return new ArrayList<>(operator.feedback);
    }

    /** Makes autoUpdate name this version; {@code notes} are separated by ";". */
    public static synchronized void setNewestVersion(int versionCode, String versionName, String notes) {
        operator.version.put("versionCode", String.valueOf(versionCode));
        operator.version.put("versionName", versionName);
        operator.version.put("newestAppDes", notes);
    }

    private static Path dataFile() {
        String file = System.getProperty("imbtvn.server.data");
        return file != null ? Paths.get(file) : Paths.get(System.getProperty("user.dir"), "stubs", "server", "data.txt");
    }

    /** Answers one request per connection until the socket is closed. */
    private static void serve(ServerSocket s) {
        while (!s.isClosed()) {
            try (Socket c = s.accept()) {
                c.setSoTimeout(10000);
                exchange(c);
            } catch (IOException e) {
                // closed by stop(), or the client went away
            }
        }
    }

    private static void exchange(Socket c) throws IOException {
        InputStream in = new BufferedInputStream(c.getInputStream());
        String line = readLine(in), host = null;
        for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
            if (h.regionMatches(true, 0, "Host:", 0, 5)) {
                host = h.substring(5).trim();
            }
        }
        // "GET <target> HTTP/1.1"; the target may hold raw spaces
        int from = line.indexOf(' ') + 1, to = line.lastIndexOf(' ');
        String target = to >= from ? line.substring(from, to) : line.substring(from);
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        String base = "https://" + (host == null || host.isEmpty() ? "127.0.0.1:" + PORT : host);
        String type = "application/json;charset=UTF-8";
        byte[] body = null;
        synchronized (RestServer.class) {
            if (path.startsWith(REST)) {
                String name = path.substring(REST.length());
                String json = bodies.containsKey(name) ? bodies.get(name)
                        : operator.answer(name, query(q < 0 ? "" : target.substring(q + 1)), base);
                body = json == null ? null : json.getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith(IMG) && path.endsWith(".png")) {
                body = image(path);
                type = "image/png";
            } else if (path.equals(DOWNLOAD + operator.version.get("file"))) {
                body = operator.updateFile();
                type = "application/vnd.android.package-archive";
            }
        }
        String status = body == null ? "404 Not Found" : "200 OK";
        if (body == null) {
            body = "{\"ResCode\":\"404\",\"ResMsg\":\"无此接口\"}".getBytes(StandardCharsets.UTF_8);
        }
        OutputStream out = c.getOutputStream();
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    /** One line without its CR LF, each byte as one char. */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                b.append((char) c);
            }
        }
        return b.toString();
    }

    /** A small one-colour PNG whose colour follows its name. */
    private static byte[] image(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = name.hashCode() & 0x7f7f7f | 0x404040;
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            q.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
        return q;
    }

    /** Lenient URL decoding: %XX and "+" as usual, a stray "%" kept, raw bytes and characters taken as UTF-8. */
    private static String decode(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int hi = i + 2 < s.length() ? Character.digit(s.charAt(i + 1), 16) : -1;
            int lo = hi < 0 ? -1 : Character.digit(s.charAt(i + 2), 16);
            if (c == '%' && lo >= 0) {
                b.write(hi * 16 + lo);
                i += 2;
            } else if (c < 0x100) {
                b.write(c == '+' ? ' ' : c);
            } else {
                byte[] u = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                b.write(u, 0, u.length);
            }
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }
}
