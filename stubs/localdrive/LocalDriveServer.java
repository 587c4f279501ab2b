// Replacement of the Google Drive v3 server for tests and tries: a small HTTP server on 127.0.0.1
// that keeps files in memory and answers the Drive calls that DriveService makes (list, create,
// get metadata or content, update content through a resumable or multipart upload, delete).
package localdrive;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public final class LocalDriveServer {
    private final HttpServer server;
    private final Map<String, JsonObject> metadata = new LinkedHashMap<>();
    private final Map<String, byte[]> contents = new LinkedHashMap<>();
    private int nextId = 1;

    public LocalDriveServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 500, "{\"error\":\"" + e + "\"}");
            }
        });
        server.start();
    }

    /** The root URL to hand the Drive client, ending in "/". */
    public String rootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized Map<String, String> files() {
        Map<String, String> byName = new LinkedHashMap<>();
        for (Map.Entry<String, JsonObject> e : metadata.entrySet())
            byName.put(e.getValue().get("name").getAsString(), new String(contents.get(e.getKey()), StandardCharsets.UTF_8));
        return byName;
    }

    public synchronized void putFile(String name, String content) {
        String id = "file" + nextId++;
        JsonObject file = new JsonObject();
        file.addProperty("id", id);
        file.addProperty("name", name);
        file.addProperty("mimeType", "text/plain");
        metadata.put(id, file);
        contents.put(id, content.getBytes(StandardCharsets.UTF_8));
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String override = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        if (override != null)
            method = override;
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery() == null ? "" : exchange.getRequestURI().getRawQuery();
        InputStream in = exchange.getRequestBody();
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding")))
            in = new GZIPInputStream(in);
        byte[] body = readAll(in);
        boolean upload = path.startsWith("/upload/");
        String rest = path.replaceFirst("^/(upload/|download/)?drive/v3/files/?", "");
        if (rest.equals(path)) {
            send(exchange, 404, "{}");
        } else if (rest.isEmpty() && method.equals("GET")) {
            JsonArray list = new JsonArray();
            metadata.values().forEach(list::add);
            JsonObject answer = new JsonObject();
            answer.add("files", list);
            send(exchange, 200, answer.toString());
        } else if (rest.isEmpty() && method.equals("POST")) {
            putFile("", "");
            JsonObject file = metadata.get("file" + (nextId - 1));
            merge(file, body);
            send(exchange, 200, file.toString());
        } else if (!metadata.containsKey(rest)) {
            // The error body is a plain string, while Drive answers with an error object that
            // carries a code and a message.
            send(exchange, 404, "{\"error\":\"no file " + rest + "\"}");
        } else if (method.equals("GET")) {
            // The fields parameter is ignored here, so the whole stored metadata comes back; Drive
            // returns only the fields asked for.
            if (query.contains("alt=media"))
                send(exchange, 200, contents.get(rest));
            else
                send(exchange, 200, metadata.get(rest).toString());
        } else if (method.equals("DELETE")) {
            metadata.remove(rest);
            contents.remove(rest);
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        } else if (upload && query.contains("uploadType=resumable") && !query.contains("upload_id")) {
            merge(metadata.get(rest), body);
            exchange.getResponseHeaders().set("Location", rootUrl() + "upload/drive/v3/files/" + rest + "?uploadType=resumable&upload_id=" + rest);
            send(exchange, 200, "");
        } else if (upload && query.contains("uploadType=multipart")) {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            String[] parts = new String(body, StandardCharsets.UTF_8).split(boundary);
            merge(metadata.get(rest), partBody(parts[1]).getBytes(StandardCharsets.UTF_8));
            contents.put(rest, partBody(parts[2]).getBytes(StandardCharsets.UTF_8));
            send(exchange, 200, metadata.get(rest).toString());
        } else if (upload) {
            contents.put(rest, body);
            send(exchange, 200, metadata.get(rest).toString());
        } else {
            merge(metadata.get(rest), body);
            send(exchange, 200, metadata.get(rest).toString());
        }
    }

    // the body of one part of a multipart/related request: what follows its blank line
    private static String partBody(String part) {
        String body = part.substring(part.indexOf("\r\n\r\n") + 4);
        return body.endsWith("\r\n") ? body.substring(0, body.length() - 2) : body;
    }

    private static void merge(JsonObject file, byte[] body) {
        if (body.length == 0)
            return;
        JsonObject changes = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, com.google.gson.JsonElement> e : changes.entrySet()) {
            // An id in the body is always dropped, so a create keeps the generated "fileN" id,
            // whereas Drive's create accepts an id chosen by the client from generateIds.
            if (!e.getKey().equals("id"))
                file.add(e.getKey(), e.getValue());
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
