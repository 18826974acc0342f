package com.peltabex.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the analytics server, on loopback: keeps every batch it receives and answers each
 * with the configurations it was given ({@link #serve}); {@link #failNext} makes it refuse batches.
 */
public class EndpointStandIn implements HttpHandler {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final HttpServer mServer;
    private final List<JsonNode> mBatches = new CopyOnWriteArrayList<JsonNode>();
    private final AtomicInteger mRefusals = new AtomicInteger();
    private volatile ArrayNode mConfigurations = MAPPER.createArrayNode();

    private EndpointStandIn(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this);
        mServer.start();
    }

    /**
     * Starts the endpoint on the port, or on a free one for port 0.
     */
    public static EndpointStandIn start(int port) throws IOException {
        return new EndpointStandIn(port);
    }

    public String url() {
        return "http://localhost:" + mServer.getAddress().getPort();
    }

    /**
     * The configurations to answer with, as a JSON array in the server reply's form.
     */
    public void serve(String configurations) throws IOException {
        mConfigurations = (ArrayNode) MAPPER.readTree(configurations);
    }

    public void failNext(int batches) {
        mRefusals.set(batches);
    }

    public List<JsonNode> batches() {
        return mBatches;
    }

    public void stop() {
        mServer.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JsonNode batch = MAPPER.readTree(exchange.getRequestBody());
        byte[] reply;
        if (mRefusals.getAndDecrement() > 0) {
            exchange.sendResponseHeaders(503, -1);
        } else {
            mBatches.add(batch);
            ObjectNode answer = MAPPER.createObjectNode();
            answer.set("configurations", mConfigurations);
            reply = MAPPER.writeValueAsBytes(answer);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
        }
        exchange.close();
    }
}
