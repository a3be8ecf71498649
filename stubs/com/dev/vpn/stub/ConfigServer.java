// Stand-in for the VPN config API: a loopback HTTP server that issues a session token and lists the servers of a CSV data file.
package com.dev.vpn.stub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * GET /api/config answers {"token", "end_time" (ms, 30 days on), "servers": [{ip, country, obsKey,
 * isVip, load}]}, the servers read from the data file on every request.
 */
public class ConfigServer {
    public static final Path DATA = Paths.get("stubs/com/dev/vpn/stub/servers.csv");

    private final HttpServer server;

    public ConfigServer(int port, Path data) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/config", exchange -> {
            byte[] body = configJson(Files.readAllLines(data)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    static String configJson(List<String> rows) {
        long endTime = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30);
        StringBuilder json = new StringBuilder("{\"token\":\"" + UUID.randomUUID() + "\",\"end_time\":" + endTime + ",\"servers\":[");
        for (String row : rows.subList(1, rows.size())) {
            if (row.trim().isEmpty()) continue;
            String[] f = row.split(",");
            if (json.charAt(json.length() - 1) == '}') json.append(',');
            json.append("{\"ip\":\"").append(f[0]).append("\",\"country\":\"").append(f[1])
                    .append("\",\"obsKey\":\"").append(f[2]).append("\",\"isVip\":").append(Boolean.parseBoolean(f[3]))
                    .append(",\"load\":").append(Integer.parseInt(f[4])).append('}');
        }
        return json.append("]}").toString();
    }

    /** Runs the server until the process ends: [port] [data file]. */
    public static void main(String[] args) throws IOException {
        new ConfigServer(args.length > 0 ? Integer.parseInt(args[0]) : 8463, args.length > 1 ? Paths.get(args[1]) : DATA);
    }
}
