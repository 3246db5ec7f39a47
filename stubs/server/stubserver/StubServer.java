// Stand-in HTTPS server for the app's servers, used by the tests and the start command: one socket
// on 127.0.0.1:443 answers reports-api.example (report relay, registration-licence server, version)
// and login-service.example / dev.login-service.example (sign-in). It reads each HTTP/1.1 request
// itself, because the sign-in request carries a header with an empty name.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** The version appversion.php answers; starts as stubserver/version.txt, a test may set it. */
    public static volatile String version = data("version.txt").trim();

    private static ServerSocket serverSocket;

    private StubServer() {
    }

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start() {
        if (serverSocket != null) {
            return;
        }
        try {
            char[] password = "changeit".toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new java.io.FileInputStream(System.getProperty("stub.keystore", "target/stub-key.p12"))) {
                keyStore.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keyStore, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);
            ServerSocket socket = context.getServerSocketFactory().createServerSocket();
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443));
            serverSocket = socket;
        } catch (Exception e) {
            throw new IllegalStateException("stub server could not start: " + e, e);
        }
        Thread acceptThread = new Thread(StubServer::acceptLoop, "stub-server");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    private static void acceptLoop() {
        while (true) {
            try {
                Socket connection = serverSocket.accept();
                Thread worker = new Thread(() -> handle(connection), "stub-connection");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                System.err.println("stub server: " + e);
            }
        }
    }

    private static void handle(Socket connection) {
        try (Socket socket = connection) {
            socket.setSoTimeout(30000);
            InputStream in = socket.getInputStream();
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) {
                return;
            }
            Map<String, String> headers = new LinkedHashMap<>();
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon >= 0) {
                    // the name may be empty (": value")
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
                }
            }
            readBody(in, headers);

            String[] parts = requestLine.split(" ");
            String target = parts.length > 1 ? parts[1] : "/";
            int question = target.indexOf('?');
            String path = question >= 0 ? target.substring(0, question) : target;
            Map<String, String> query = parseQuery(question >= 0 ? target.substring(question + 1) : "");
            String host = headers.getOrDefault("host", "").toLowerCase(Locale.ROOT).replaceFirst(":\\d+$", "");

            String[] reply = dispatch(host, path, query);
            byte[] body = (reply == null ? "Not Found" : reply[1]).getBytes(StandardCharsets.UTF_8);
            // Each reply carries Connection: close and the socket is closed after one answer, so
            // every request here needs its own connection. This differs from the HTTP/1.1 default,
            // where a connection stays open for further requests.
            String head = (reply == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK") + "\r\n"
                    + "Content-Type: " + (reply == null ? "text/plain" : reply[0]) + "; charset=utf-8\r\n"
                    + "Content-Length: " + body.length + "\r\n"
                    + "Connection: close\r\n\r\n";
            OutputStream out = socket.getOutputStream();
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            out.write(body);
            out.flush();
        } catch (IOException e) {
            System.err.println("stub server: " + e);
        }
    }

    /** Returns {content type, body}, or null for 404. */
    private static String[] dispatch(String host, String path, Map<String, String> query) {
        if (host.equals("login-service.example") || host.equals("dev.login-service.example")) {
            return new String[] {"text/xml", SignInService.answer()};
        }
        if (!host.equals("reports-api.example")) {
            return null;
        }
        String body;
        switch (path) {
            case "/tallyauthentication/appversion.php":
                body = LicenceServer.version();
                break;
            case "/tallyauthentication/RegInsertData.php":
                body = LicenceServer.registration(query);
                break;
            case "/tallyauthentication/licenseappapi.php":
                body = LicenceServer.licence(query);
                break;
            case "/tallyauthentication/tallyreportapi.php":
                body = ReportRelay.answer(query);
                break;
            default:
                body = null;
        }
        return body == null ? null : new String[] {"application/json", body};
    }

    private static void readBody(InputStream in, Map<String, String> headers) throws IOException {
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            while (true) {
                String sizeLine = readLine(in);
                if (sizeLine == null) {
                    return;
                }
                int size = Integer.parseInt(sizeLine.split(";")[0].trim(), 16);
                if (size == 0) {
                    // trailer lines up to the empty line
                    for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                    }
                    return;
                }
                in.readNBytes(size);
                readLine(in);
            }
        }
        String length = headers.get("content-length");
        if (length != null) {
            in.readNBytes(Integer.parseInt(length.trim()));
        }
    }

    /** One CRLF- or LF-ended line, or null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') {
                line.write(b);
            }
        }
        if (b == -1 && line.size() == 0) {
            return null;
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    private static Map<String, String> parseQuery(String queryString) {
        Map<String, String> query = new LinkedHashMap<>();
        for (String pair : queryString.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String name = equals >= 0 ? pair.substring(0, equals) : pair;
            String value = equals >= 0 ? pair.substring(equals + 1) : "";
            query.put(decode(name), decode(value));
        }
        return query;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    /** A file under stubserver/ on the class path as one line (each line trimmed), or null if absent. */
    static String data(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/" + name)) {
            if (in == null) {
                return null;
            }
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return text.lines().map(String::trim).collect(Collectors.joining());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
