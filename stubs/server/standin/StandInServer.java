// Stand-in server for the music sites and the program's backend: one loopback port that is both the HTTP proxy and the HTTPS (CONNECT) proxy.
package standin;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Answers every URL the program calls, with its real host names, from {@link Catalogue} (music sites) and the files in
 * www/ (backend on cdn.example, feedback page). The program reaches it through JVM settings only ({@link #jvmProperties()}):
 * http.proxyHost/Port and https.proxyHost/Port point at {@link #port}; javax.net.ssl.trustStore holds the stand-in's
 * certificate, whose SAN lists {@link #HOSTS}. Plain requests come as absolute URIs; HTTPS comes as CONNECT, after which
 * this server itself speaks TLS on the tunnel. Requests are read byte-wise, so a keyword the program puts into a URL
 * without encoding it (raw UTF-8 bytes) is read as UTF-8.
 */
public final class StandInServer {
    public static final String PASS = "changeit";
    /** Every host the program calls or the answers name. */
    public static final List<String> HOSTS = List.of(
            "c.musicapp.migu.cn", "m.music.migu.cn", "app.c.nf.migu.cn", "music.migu.cn", Answers.MG_FILE, Answers.MG_PIC,
            "www.kuwo.cn", "m.kuwo.cn", "mobi.kuwo.cn", Answers.KW_PIC, Answers.KW_PIC_CDN, Answers.KW_FILE,
            "music.163.com", Answers.WY_PIC, Answers.WY_MV,
            "mobilecdn.kugou.com", "m.kugou.com", "lyrics.kugou.com", Answers.KG_PIC, Answers.KG_FILE,
            "cdn.example", "support.qq.com");

    private static StandInServer running;

    /** Loopback port of the HTTP and HTTPS proxy. */
    public final int port;
    /** PKCS12 trust store (password {@link #PASS}) holding the stand-in's certificate. */
    public final Path trustStore;
    private final SSLContext tls;
    private final Answers answers;

    /**
     * Starts the stand-in once per JVM and (re)applies {@link #jvmProperties()} as system properties; call it before the
     * JVM's first HTTPS use. When the system properties standin.port and standin.trustStore already name a running
     * stand-in (started by another class loader, or by hand with {@link #main}), it only applies the settings.
     */
    public static StandInServer start() {
        synchronized (System.getProperties()) {            // the same lock for every class loader of the JVM
            if (running == null) {
                try {
                    String port = System.getProperty("standin.port"), trust = System.getProperty("standin.trustStore");
                    running = port != null && trust != null
                            ? new StandInServer(Integer.parseInt(port), Path.of(trust)) : new StandInServer();
                } catch (Exception e) {
                    throw new IllegalStateException("stand-in server did not start", e);
                }
            }
            for (Map.Entry<String, String> e : running.jvmProperties().entrySet()) System.setProperty(e.getKey(), e.getValue());
            return running;
        }
    }

    /** Start by hand: serves until stopped and prints the settings a program's JVM needs. */
    public static void main(String[] args) throws Exception {
        StandInServer s = start();
        System.out.println("stand-in server on 127.0.0.1:" + s.port + " (HTTP proxy and HTTPS CONNECT proxy) for:");
        System.out.println("  " + String.join(" ", HOSTS));
        System.out.println("JVM settings for the program:");
        StringBuilder line = new StringBuilder();
        for (Map.Entry<String, String> e : s.jvmProperties().entrySet()) line.append(" -D").append(e.getKey()).append('=').append(e.getValue());
        System.out.println(line.toString().strip());
        Thread.currentThread().join();
    }

    /** The settings that route the program's own URLs here. */
    public Map<String, String> jvmProperties() {
        Map<String, String> p = new LinkedHashMap<>();
        p.put("http.proxyHost", "127.0.0.1");
        p.put("http.proxyPort", String.valueOf(port));
        p.put("https.proxyHost", "127.0.0.1");
        p.put("https.proxyPort", String.valueOf(port));
        p.put("javax.net.ssl.trustStore", trustStore.toString());
        p.put("javax.net.ssl.trustStorePassword", PASS);
        p.put("standin.port", String.valueOf(port));
        p.put("standin.trustStore", trustStore.toString());
        return p;
    }

    private StandInServer(int port, Path trustStore) {
        this.port = port;
        this.trustStore = trustStore;
        this.tls = null;
        this.answers = null;
    }

    private StandInServer() throws Exception {
        Path dir = Files.createTempDirectory("standin");
        Path keystore = dir.resolve("server.p12");
        trustStore = dir.resolve("trust.p12");
        for (Path f : new Path[] {dir, keystore, dir.resolve("server.pem"), trustStore}) f.toFile().deleteOnExit();
        makeKeystores(keystore, dir.resolve("server.pem"), trustStore);
        tls = serverContext(keystore);
        answers = new Answers(Catalogue.load());
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        port = server.getLocalPort();
        daemon(() -> {
            while (true) {
                try {
                    Socket s = server.accept();
                    daemon(() -> serve(s));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    /**
     * Unlike a real HTTP proxy, nothing is forwarded to the named host. Each connection carries
     * one request, either plain or inside one CONNECT tunnel, and is closed after this server
     * answers it.
     */
    private void serve(Socket socket) {
        try (Socket raw = socket) {
            raw.setSoTimeout(60000);
            String head = readHead(raw.getInputStream());
            if (head.isEmpty()) return;
            if (!head.startsWith("CONNECT ")) {
                respond(head, raw.getInputStream(), raw.getOutputStream());
                return;
            }
            raw.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(ISO_8859_1));
            raw.getOutputStream().flush();
            try (SSLSocket s = (SSLSocket) tls.getSocketFactory().createSocket(raw, raw.getInetAddress().getHostAddress(), raw.getPort(), true)) {
                s.setUseClientMode(false);
                String inner = readHead(s.getInputStream());
                if (!inner.isEmpty()) respond(inner, s.getInputStream(), s.getOutputStream());
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    /** Answers one request (request line and headers in head, one char a byte) and closes the connection. */
    private void respond(String head, InputStream in, OutputStream out) throws IOException {
        String[] lines = head.split("\r\n");
        int a = lines[0].indexOf(' '), b = lines[0].lastIndexOf(' ');
        if (a < 0 || b <= a) {
            write(out, false, new Answers.Reply(400, "text/plain", "bad request".getBytes(UTF_8)));
            return;
        }
        String method = lines[0].substring(0, a), target = lines[0].substring(a + 1, b);
        Map<String, String> headers = new HashMap<>();
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) headers.put(lines[i].substring(0, colon).strip().toLowerCase(Locale.ROOT), lines[i].substring(colon + 1).strip());
        }
        // Only a Content-Length body is skipped. A chunked request body, which an HTTP/1.1 server
        // must accept, is not read.
        if (headers.containsKey("content-length")) in.readNBytes(Integer.parseInt(headers.get("content-length")));
        String host = headers.getOrDefault("host", ""), rest = target;
        int scheme = target.indexOf("://");
        if (scheme > 0 && scheme < 6) {                    // absolute URI, as a client sends it to a proxy
            int end = target.length();
            for (char c : new char[] {'/', '?'}) {
                int i = target.indexOf(c, scheme + 3);
                if (i >= 0) end = Math.min(end, i);
            }
            host = target.substring(scheme + 3, end);
            rest = target.substring(end);
        }
        host = host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        String path = rest, query = "";
        int q = rest.indexOf('?');
        if (q >= 0) {
            path = rest.substring(0, q);
            query = rest.substring(q + 1);
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            params.put(decode(eq < 0 ? pair : pair.substring(0, eq), true), eq < 0 ? "" : decode(pair.substring(eq + 1), true));
        }
        Answers.Reply reply;
        try {
            reply = answers.answer(host, path.isEmpty() ? "/" : decode(path, false), params);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Answers.Reply(500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        }
        write(out, method.equals("HEAD"), reply);
    }

    private static void write(OutputStream out, boolean headOnly, Answers.Reply r) throws IOException {
        String reason = r.status == 200 ? "OK" : r.status == 404 ? "Not Found" : r.status == 400 ? "Bad Request" : "Error";
        out.write(("HTTP/1.1 " + r.status + " " + reason + "\r\nContent-Type: " + r.type + "\r\nContent-Length: "
                + r.body.length + "\r\nConnection: close\r\n\r\n").getBytes(ISO_8859_1));
        if (!headOnly) out.write(r.body);
        out.flush();
    }

    /** %XX escapes and raw bytes (one char a byte) alike, read as UTF-8; '+' is a space in a query. */
    private static String decode(String s, boolean query) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
                bytes.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                bytes.write(query && c == '+' ? ' ' : c);
            }
        }
        return new String(bytes.toByteArray(), UTF_8);
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    /** Reads a request head byte by byte up to the blank line, so nothing after it is consumed; "" at end of stream. */
    private static String readHead(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int c; sb.length() < 65536 && (c = in.read()) != -1; ) {
            sb.append((char) c);
            if (c == '\n' && sb.length() >= 4 && sb.lastIndexOf("\r\n\r\n") == sb.length() - 4) break;
        }
        return sb.toString();
    }

    /**
     * TLS of the first provider offering it now, used at once (as the build recipe found: inside a Robolectric sandbox
     * that is Conscrypt; before it, SunJSSE, warmed up here while the JDK providers still come first).
     */
    private static SSLContext serverContext(Path keystore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            ks.load(in, PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        ctx.createSSLEngine();
        return ctx;
    }

    /** The JDK's keytool: a key with a self-signed certificate for HOSTS, and a trust store holding only that certificate. */
    private static void makeKeystores(Path keystore, Path pem, Path trust) throws Exception {
        StringBuilder san = new StringBuilder("SAN=");
        for (String h : HOSTS) san.append("dns:").append(h).append(',');
        san.append("dns:localhost");
        keytool("-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=stand-in", "-ext", san.toString(),
                "-keystore", keystore.toString(), "-storetype", "PKCS12", "-storepass", PASS, "-keypass", PASS);
        keytool("-exportcert", "-rfc", "-alias", "standin", "-keystore", keystore.toString(), "-storepass", PASS,
                "-file", pem.toString());
        keytool("-importcert", "-noprompt", "-alias", "standin", "-file", pem.toString(),
                "-keystore", trust.toString(), "-storetype", "PKCS12", "-storepass", PASS);
    }

    private static void keytool(String... args) throws Exception {
        List<String> cmd = new ArrayList<>();
        cmd.add(Path.of(System.getProperty("java.home"), "bin", "keytool").toString());
        cmd.addAll(List.of(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + cmd + "\n" + out);
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "stand-in");
        t.setDaemon(true);
        t.start();
    }
}
