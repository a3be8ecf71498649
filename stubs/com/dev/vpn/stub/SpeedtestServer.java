// Stand-in for the speed-test servers: speedtest.net's server list, the ip-api.com lookup and a test transfer server, on loopback.
package com.dev.vpn.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Random;
import java.util.concurrent.Executors;

/**
 * One loopback HTTP server. The app reaches the list and the lookup through the JVM's HTTP proxy
 * setting (http.proxyHost/http.proxyPort), as they are requested by absolute URL; the list it
 * serves names this server's own address for the transfers. Data: speedtest-servers.xml ("{port}"
 * standing for this server's port) and ip-api.json in DATA.
 */
public class SpeedtestServer {
    /** Size of the download file, in bytes. */
    public static final int DOWNLOAD_SIZE = 4 * 1024 * 1024;
    /**
     * Rate of the simulated link both ways, in bytes per second: transfers take the time a real
     * link would (jspeedtest's repeat mode races when a transfer ends within microseconds).
     */
    public static final int LINK_RATE = 8 * 1024 * 1024;

    /**
     * Time the upload's answer takes to come back, in ms: jspeedtest stops its writer as soon as
     * the answer is in, and fails the test if the writer has not yet seen its last write done.
     */
    public static final int LATENCY = 50;

    public static final Path DATA = Paths.get("stubs/com/dev/vpn/stub");

    private final HttpServer server;
    /** Bytes received by upload.php so far. */
    public volatile long uploaded;

    public SpeedtestServer(Path data) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String list = Files.readString(data.resolve("speedtest-servers.xml")).replace("{port}", String.valueOf(getPort()));
        byte[] ip = Files.readAllBytes(data.resolve("ip-api.json"));
        server.createContext("/speedtest-servers.php", ex -> send(ex, "text/xml", list.getBytes(StandardCharsets.UTF_8)));
        // Every request gets the same location data whatever its address, while ip-api.com looks
        // up the caller's.
        server.createContext("/json", ex -> send(ex, "application/json", ip));
        server.createContext("/speedtest/random3000x3000.jpg", this::download);
        server.createContext("/speedtest/upload.php", this::upload);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "speedtest-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Holds a transfer to LINK_RATE: returns once `done` bytes are due since `start`. */
    private static void pace(long start, long done) {
        sleep(start + done * 1000 / LINK_RATE - System.currentTimeMillis());
    }

    private static void sleep(long ms) {
        try {
            if (ms > 0) Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Streams DOWNLOAD_SIZE random bytes; the client may hang up at any point. */
    private void download(HttpExchange ex) throws IOException {
        byte[] chunk = new byte[64 * 1024];
        new Random().nextBytes(chunk);
        ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        ex.sendResponseHeaders(200, DOWNLOAD_SIZE);
        long start = System.currentTimeMillis();
        try (OutputStream out = ex.getResponseBody()) {
            for (int sent = 0; sent < DOWNLOAD_SIZE; sent += chunk.length) {
                out.write(chunk, 0, Math.min(DOWNLOAD_SIZE - sent, chunk.length));
                pace(start, sent + chunk.length);
            }
        } catch (IOException hungUp) {
            ex.close();
        }
    }

    /** Reads the whole upload and answers with the number of bytes received. */
    private void upload(HttpExchange ex) throws IOException {
        long size = 0;
        byte[] buffer = new byte[64 * 1024];
        long start = System.currentTimeMillis();
        try (InputStream in = ex.getRequestBody()) {
            for (int n; (n = in.read(buffer)) != -1; pace(start, size)) size += n;
        }
        uploaded += size;
        sleep(LATENCY);
        send(ex, "text/plain", ("size=" + size).getBytes(StandardCharsets.UTF_8));
    }
}
