/*
 * Stand-in for the risk-map web service: answers POST .../send/postQueryObjectMapaRiesgo on
 * 127.0.0.1 with the JSON document in a file, read at each query.
 * Run: java stubs/riskmap/RiskMapServer.java <port> <document file>
 */
package riskmap;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class RiskMapServer {

    public static HttpServer start(int port, Path file) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            int code = 200;
            byte[] body = new byte[0];
            if (!exchange.getRequestURI().getPath().endsWith("/send/postQueryObjectMapaRiesgo")) {
                code = 404;
            } else if (!"POST".equals(exchange.getRequestMethod())) {
                code = 405;
            } else {
                body = Files.readAllBytes(file);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        Path file = Paths.get(args[1]);
        start(Integer.parseInt(args[0]), file);
        System.out.println("Risk-map stand-in on http://127.0.0.1:" + args[0] + " serving " + file);
    }
}
