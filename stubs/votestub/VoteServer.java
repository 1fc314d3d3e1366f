/*
 * Stand-in for the vote server, which can't be had here. A small HTTP server on 127.0.0.1 that
 * serves, under /vote/, what the app's LoginApi, PersonApi and VoteApi call, from the users,
 * residents and questions of a data file (stubs/vote-data.json). It keeps the tokens it hands out
 * and the votes it records in memory, and prints each recorded vote as one line.
 *
 * Start: VoteServer [port, 0 for a free one] [data file]
 */
package votestub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class VoteServer {

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final HttpServer server;
    /** Access token to username, for each login. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Resident id to the line that recorded the resident's vote. */
    private final Map<Long, String> votes = new ConcurrentHashMap<>();

    public VoteServer(int port, File dataFile) throws IOException {
        data = gson.fromJson(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/vote/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        VoteServer server = new VoteServer(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                new File(args.length > 1 ? args[1] : "stubs/vote-data.json"));
        System.out.println("Vote server stand-in at " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/vote/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The recorded vote of a resident, or null. */
    public String record(long residentId) {
        return votes.get(residentId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath().substring("/vote/".length());
        final String route = exchange.getRequestMethod() + " " + path;
        final byte[] body = readAll(exchange.getRequestBody());
        try {
            if (route.equals("POST login")) {
                login(exchange, form(body));
                return;
            }
            if (!route.equals("POST person") && !route.equals("GET question") && !route.equals("POST votes/index.php")) {
                send(exchange, 404, message("Tidak ada: " + route));
                return;
            }
            final String username = sessionUser(exchange);
            if (username == null) {
                send(exchange, 403, message("Akses ditolak"));
            } else if (route.equals("POST person")) {
                search(exchange, form(body).get("search"));
            } else if (route.equals("GET question")) {
                questions(exchange);
            } else {
                vote(exchange, username, multipart(exchange, body));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, message(String.valueOf(e.getMessage())));
        }
    }

    private void login(HttpExchange exchange, Map<String, String> form) throws IOException {
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("username").getAsString().equals(form.get("username"))
                    && user.get("password").getAsString().equals(form.get("password"))) {
                String token = UUID.randomUUID().toString();
                sessions.put(token, form.get("username"));
                JsonObject reply = new JsonObject();
                reply.add("name", user.get("name"));
                reply.add("description", user.get("description"));
                reply.addProperty("access_token", token);
                send(exchange, 200, reply);
                return;
            }
        }
        send(exchange, 403, message("Nama pengguna atau kata sandi salah"));
    }

    private void search(HttpExchange exchange, String keyword) throws IOException {
        final String wanted = keyword == null ? "" : keyword.toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (JsonElement resident : data.getAsJsonArray("residents")) {
            if (resident.getAsJsonObject().get("name").getAsString().toLowerCase(Locale.ROOT).contains(wanted)) {
                found.add(resident);
            }
        }
        if (found.size() == 0) {
            send(exchange, 404, message("Data tidak ditemukan"));
        } else {
            JsonObject reply = new JsonObject();
            reply.add("data", found);
            send(exchange, 200, reply);
        }
    }

    private void questions(HttpExchange exchange) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("questions")) {
            JsonObject source = element.getAsJsonObject();
            JsonObject question = new JsonObject();
            question.add("id", source.get("id"));
            question.add("question", source.get("question"));
            question.addProperty("answer", 0);
            JsonObject choices = new JsonObject();
            choices.add("data", source.get("choices"));
            question.add("choices", choices);
            list.add(question);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("count", list.size());
        reply.add("data", list);
        send(exchange, 200, reply);
    }

    private void vote(HttpExchange exchange, String username, Map<String, Part> parts) throws IOException {
        final String refusal = checkVote(username, parts);
        JsonObject reply = new JsonObject();
        if (refusal != null) {
            reply.addProperty("status", 0);
            reply.addProperty("message", refusal);
            send(exchange, 200, reply);
            return;
        }
        final long uid = Long.parseLong(parts.get("uid").text());
        Map<String, String> answers = new LinkedHashMap<>();
        for (JsonElement question : data.getAsJsonArray("questions")) {
            String id = question.getAsJsonObject().get("id").getAsString();
            answers.put(id, parts.get("answer[" + id + "]").text());
        }
        final Part image = parts.get("image");
        final String name = resident(uid).get("name").getAsString();
        final String line = "VOTE resident=" + uid + " (" + name + ") by " + username
                + " at lat=" + parts.get("lat").text() + " lng=" + parts.get("lng").text()
                + " answers=" + answers
                + " image=" + image.fileName + " (" + image.content.length + " bytes)"
                + " number=" + text(parts, "number") + " fb=" + text(parts, "fb") + " suggestion=" + text(parts, "suggestion");
        // The server's default executor handles one exchange at a time, so no vote slips in between.
        votes.put(uid, line);
        System.out.println(line);
        reply.addProperty("status", 1);
        reply.addProperty("message", "Suara " + name + " telah tercatat. Terima kasih.");
        send(exchange, 200, reply);
    }

    /** Why the vote can't be recorded, or null when it can. */
    private String checkVote(String username, Map<String, Part> parts) {
        if (!username.equals(text(parts, "username"))) {
            return "Pengguna tidak sesuai dengan sesi";
        }
        final JsonObject resident = parts.containsKey("uid") ? resident(Long.parseLong(parts.get("uid").text())) : null;
        if (resident == null) {
            return "Penduduk tidak dikenal";
        }
        if (votes.containsKey(resident.get("id").getAsLong())) {
            return resident.get("name").getAsString() + " sudah memberikan suara";
        }
        if (!parts.containsKey("lat") || !parts.containsKey("lng")) {
            return "Lokasi tidak dikirim";
        }
        final Part image = parts.get("image");
        if (image == null || image.fileName == null || image.content.length == 0) {
            return "Foto belum dilampirkan";
        }
        for (JsonElement element : data.getAsJsonArray("questions")) {
            JsonObject question = element.getAsJsonObject();
            String answer = text(parts, "answer[" + question.get("id").getAsString() + "]");
            boolean valid = false;
            for (JsonElement choice : question.getAsJsonArray("choices")) {
                valid |= choice.getAsJsonObject().get("id").getAsString().equals(answer);
            }
            if (!valid) {
                return "Jawaban pertanyaan " + question.get("id").getAsString() + " tidak sah";
            }
        }
        return null;
    }

    private JsonObject resident(long id) {
        for (JsonElement resident : data.getAsJsonArray("residents")) {
            if (resident.getAsJsonObject().get("id").getAsLong() == id) {
                return resident.getAsJsonObject();
            }
        }
        return null;
    }

    private String sessionUser(HttpExchange exchange) {
        final String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        return sessions.get(authorization.substring("Bearer ".length()));
    }

    private static String text(Map<String, Part> parts, String name) {
        return parts.containsKey(name) ? parts.get(name).text() : "";
    }

    private static Map<String, String> form(byte[] body) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.US_ASCII).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return fields;
    }

    /** A form field or file of a multipart/form-data body. */
    private static class Part {
        String fileName;
        byte[] content;

        String text() {
            return new String(content, StandardCharsets.UTF_8);
        }
    }

    private static Map<String, Part> multipart(HttpExchange exchange, byte[] body) {
        final String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType == null || !contentType.startsWith("multipart/form-data") || !contentType.contains("boundary=")) {
            throw new IllegalArgumentException("multipart/form-data expected");
        }
        final String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
        // ISO-8859-1 keeps one char per byte, so the file's bytes come back unchanged.
        final String raw = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new HashMap<>();
        for (String section : raw.split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = section.indexOf("\r\n\r\n");
            if (!section.startsWith("\r\n") || headersEnd < 0) {
                continue;
            }
            String headers = section.substring(2, headersEnd);
            String name = attribute(headers, "name");
            Part part = new Part();
            part.fileName = attribute(headers, "filename");
            part.content = section.substring(headersEnd + 4, section.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            parts.put(name, part);
        }
        return parts;
    }

    private static String attribute(String headers, String key) {
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static JsonObject message(String text) {
        JsonObject reply = new JsonObject();
        reply.addProperty("message", text);
        return reply;
    }

    private void send(HttpExchange exchange, int code, JsonObject reply) throws IOException {
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
