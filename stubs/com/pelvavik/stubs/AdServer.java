/*
 * Stand-in for the ad service, which cannot be had here: it answers each request path from the
 * JSON file <folder>/<path>.json, gives 404 where there is none, and keeps and prints every request
 * it got, so a run shows which tracking URLs were hit.
 */
package com.pelvavik.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServer {
    /** Each request as "METHOD /path?query" with " body" appended when it had one. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    /** Binds the loopback port of the given base URL and serves the JSON files under folder. */
    public AdServer(String baseUrl, File folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(baseUrl).getPort()), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String line = exchange.getRequestMethod() + " " + exchange.getRequestURI() + (body.isEmpty() ? "" : " " + body);
            requests.add(line);
            System.out.println("[ad server] " + line);
            File file = new File(folder, exchange.getRequestURI().getPath() + ".json");
            byte[] answer = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, answer.length > 0 ? answer.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    /** The requests whose line starts with the given method and path, e.g. "GET /track/1". */
    public int count(String prefix) {
        int n = 0;
        for (String request : requests) {
            if (request.startsWith(prefix)) n++;
        }
        return n;
    }

    public void stop() {
        server.stop(0);
    }
}
