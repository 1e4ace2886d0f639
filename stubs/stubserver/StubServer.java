/*
 * Stand-in for the remote servers the app names (launcher-config.example, raw.githubusercontent.com and the
 * weather service at weather.example), none of which these machines can reach. An HTTPS server on
 * 127.0.0.1:443 that answers each host: files from stubs/www/<host>/<path>, and weather.example through
 * WeatherService. The JVM that runs the app must get -Djdk.net.hosts.file and -Djavax.net.ssl.trustStore*
 * pointing at the files start() writes (the pom's surefire argLine does this).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    public static final String[] HOSTS = {"launcher-config.example", "raw.githubusercontent.com", "weather.example"};
    private static final String PASSWORD = "changeit";
    private static HttpsServer server;

    private StubServer() {
    }

    /** Starts the server with the dirs the build names (system property stub.dir) and the files of stubs/www. */
    public static void start() throws Exception {
        start(new File(System.getProperty("stub.dir", "target/stub")), new File("stubs/www"));
    }

    /** Starts the server once per JVM; stateDir receives hosts, server.jks and trust.jks. */
    public static synchronized void start(File stateDir, File wwwDir) throws Exception {
        if (server != null) {
            return;
        }
        stateDir.mkdirs();
        File keyStore = new File(stateDir, "server.jks");
        File trustStore = new File(stateDir, "trust.jks");
        if (!keyStore.exists() || !trustStore.exists()) {
            makeStores(stateDir, keyStore, trustStore);
        }
        try (FileWriter hosts = new FileWriter(new File(stateDir, "hosts"))) {
            for (String host : HOSTS) {
                hosts.write("127.0.0.1 " + host + "\n");
            }
        }
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https;
        try {
            https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 16);
        } catch (BindException alreadyRunning) {
            System.out.println("stub server: port 443 already taken");
            return; // started by an earlier class loader of this JVM, or by another process
        }
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", exchange -> answer(exchange, wwwDir));
        https.start();
        server = https;
    }

    private static void answer(HttpExchange exchange, File wwwDir) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body = null;
        // Any served file whose name doesn't end in .png is labelled application/json.
        // raw.githubusercontent.com itself sends such files as text/plain.
        String type = "application/json";
        if ("weather.example".equals(host)) {
            body = WeatherService.answer(path + (query == null ? "" : "?" + query));
        } else {
            File file = new File(new File(wwwDir, host), path).getCanonicalFile();
            if (file.getPath().startsWith(wwwDir.getCanonicalPath()) && file.isFile()) {
                body = Files.readAllBytes(file.toPath());
                type = file.getName().endsWith(".png") ? "image/png" : type;
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static void makeStores(File dir, File keyStore, File trustStore) throws Exception {
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        File cert = new File(dir, "server.crt");
        keyStore.delete();
        trustStore.delete();
        StringBuilder san = new StringBuilder("SAN=");
        for (String host : HOSTS) {
            san.append(san.length() > 4 ? "," : "").append("dns:").append(host);
        }
        run(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=stub", "-ext", san.toString(), "-keystore", keyStore.getPath(),
                "-storepass", PASSWORD, "-keypass", PASSWORD, "-storetype", "JKS");
        run(keytool, "-exportcert", "-alias", "stub", "-keystore", keyStore.getPath(), "-storepass", PASSWORD,
                "-file", cert.getPath());
        run(keytool, "-importcert", "-noprompt", "-alias", "stub", "-file", cert.getPath(),
                "-keystore", trustStore.getPath(), "-storepass", PASSWORD, "-storetype", "JKS");
    }

    private static void run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        byte[] output = process.getInputStream().readAllBytes();
        if (process.waitFor() != 0) {
            throw new IOException(String.join(" ", command) + ": " + new String(output));
        }
    }
}
