/*
 * Runs one JDK HttpServer on the loopback address and answers five paths from two csv resources,
 * read at construction and keyed by their first column. Tokens issued by /tokens or
 * /openstack/token are kept in a map, so that /user can find their user from the Authorization
 * header. Accepted operate logs are kept for logs(). The constructor starts the server, so port()
 * already gives the bound port once it returns, and a port of 0 gives a free one.
 */
package com.chinamobile.epic.stubs;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the platform's own services, which can't be had outside it: one HTTP server on
 * loopback answering what the library calls.
 * <ul>
 * <li>POST /tokens (keystone.token.url): checks a token request against users.csv and issues a
 * token, or answers 401.</li>
 * <li>GET /user (author.info.url): the user the Authorization token was issued to.</li>
 * <li>GET /role/{id} (crab.user.role.url): a role of roles.csv.</li>
 * <li>GET /openstack/token (openstack.token.url): a token issued to the default user.</li>
 * <li>POST /log (epic.log.address): prints and keeps an operate log.</li>
 * </ul>
 */
public class StubServices {

    private static final ObjectMapper JSON = new ObjectMapper();

    private final Map<String, String[]> users = read("/users.csv");

    private final Map<String, String[]> roles = read("/roles.csv");

    /** issued token → username */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    private final List<Map<String, Object>> logs = new CopyOnWriteArrayList<>();

    private final HttpServer server;

    public static void main(String[] args) throws IOException {
        StubServices stubs = new StubServices(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("stand-ins listening on port " + stubs.port());
    }

    public StubServices(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/tokens", this::keystoneToken);
        server.createContext("/user", this::user);
        server.createContext("/role/", this::role);
        server.createContext("/openstack/token", this::openstackToken);
        server.createContext("/log", this::log);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The operate logs received so far. */
    public List<Map<String, Object>> logs() {
        return logs;
    }

    private void keystoneToken(HttpExchange exchange) throws IOException {
        Map<?, ?> request = JSON.readValue(exchange.getRequestBody(), Map.class);
        Map<?, ?> credentials = (Map<?, ?>) request.get("passwordCredentials");
        String[] user = credentials == null ? null : users.get(credentials.get("username"));
        if (user == null || !user[1].equals(credentials.get("password")) || !user[2].equals(request.get("tenantName"))) {
            send(exchange, 401, response(false, "用户名、密码或租户错误", null));
            return;
        }
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("id", issue(user[0]));
        token.put("expires", Instant.now().plus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS).toString());
        token.put("tenant", Map.of("id", user[3]));
        send(exchange, 200, Map.of("entity", token));
    }

    private void user(HttpExchange exchange) throws IOException {
        String username = tokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
        if (username == null) {
            send(exchange, 200, response(false, "令牌无效", null));
            return;
        }
        String[] user = users.get(username);
        send(exchange, 200, response(true, null, Map.of("id", user[0], "name", user[0], "roleId", user[4], "createTime", user[5])));
    }

    private void role(HttpExchange exchange) throws IOException {
        String[] role = roles.get(exchange.getRequestURI().getPath().substring("/role/".length()));
        if (role == null) {
            send(exchange, 200, response(false, "角色不存在", null));
            return;
        }
        send(exchange, 200, response(true, null, Map.of("id", role[0], "name", role[1], "createTime", role[2])));
    }

    private void openstackToken(HttpExchange exchange) throws IOException {
        String[] defaultUser = users.values().iterator().next();
        send(exchange, 200, Map.of("token", issue(defaultUser[0]), "tenant", defaultUser[3]));
    }

    private void log(HttpExchange exchange) throws IOException {
        @SuppressWarnings("unchecked")
        Map<String, Object> operateLog = JSON.readValue(exchange.getRequestBody(), Map.class);
        System.out.println("operate log: " + operateLog);
        if (operateLog.get("operate") == null || "".equals(operateLog.get("operate"))) {
            send(exchange, 200, response(false, "operate不能为空", null));
            return;
        }
        logs.add(operateLog);
        send(exchange, 200, response(true, null, null));
    }

    private String issue(String username) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, username);
        return token;
    }

    private static Map<String, Object> response(boolean success, String message, Object entity) {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("success", success);
        response.put("message", message);
        response.put("entity", entity);
        return response;
    }

    private static void send(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = JSON.writeValueAsBytes(body);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** Rows of a csv resource keyed by their first column; lines starting with # are comments. */
    private static Map<String, String[]> read(String resource) {
        Map<String, String[]> rows = new LinkedHashMap<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(StubServices.class.getResourceAsStream(resource), StandardCharsets.UTF_8))) {
            reader.lines().filter(line -> !line.isBlank() && !line.startsWith("#"))
                    .map(line -> line.split(",")).forEach(row -> rows.put(row[0], row));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + resource, e);
        }
        return rows;
    }
}
