/*
 * Stand-in for the backend servers the bundled content names, which can't be had here: the OTA
 * content API and its archive download (it keeps the content archives posted to it, per project,
 * and serves the newest one), the remote-state (CMS) API and the push-registration API (they keep
 * every JSON body posted to them with its signature, per project, and serve what they keep).
 *
 *   POST /ota/{project}?version=N&schema=S[&type=release|beta|in_progress]   body: the archive
 *        stores it; 201 with its description
 *   GET  /ota/{project}            description of the newest stored archive (404 when none):
 *        {"url", "project", "date", "version", "type", "schema"}
 *   GET  /ota/{project}/{N}.zip    the archive of version N (404 when none)
 *   POST /remote-state/{project}, /push/{project}   body: JSON, header Authorization: the signature
 *        stores both; 201
 *   GET  /remote-state/{project}, /push/{project}   what was posted, oldest first:
 *        [{"signature": "...", "body": <the posted JSON>}, ...]
 *
 * and the inbox API (it keeps the messages posted to it, per project, and serves them to a request
 * signed as the app's ApiSigner signs: "cacheKey:Base64(HMAC-SHA256(apiKey, project + cacheKey))",
 * apiKey being the secret shipped in src/main/assets/settings/secrets.json):
 *   POST /inbox/{project}   body: one message {"id", "title", "message"?, "date", "onTap"?}; stores it (201)
 *   GET  /inbox/{project}   header Authorization: the signature; {"items": [the stored messages]}
 *        (401 when the signature is missing or wrong)
 *
 * and the Showclix member API (members with their tickets, a magic-link login per email; requests
 * signed as ApiSigner signs them with the shipped secret "showclixApi", else 401):
 *   POST /showclix/{project}/members?email=E   body: the member's tickets [{"name","id","void"}];
 *        stores the member (201, {"id": "<member id>"})
 *   POST /showclix/{project}/login   signed; {"email", "magicLink"}: for a stored member, "mails"
 *        magicLink?token=T&memberId=M (a new token) to the email (201); 404 for an unknown email
 *   GET  /showclix/{project}/mail/{email}   the links mailed to that email, oldest first
 *   POST /showclix/{project}/verify   signed; {"data": {"id", "attributes": {"email",
 *        "validation_token"}}}: 200 when the token was mailed to that member and email, which makes
 *        it the member's login; else 401
 *   GET  /showclix/{project}/members/{id}/tickets   signed, header X-Showclix-Token: a verified
 *        token of that member; {"tickets": [...]}, else 401
 *
 * It also stands in for the hosts of the images the content names by URL:
 *   PUT  /files/{name}   body: the file; stores it (201)
 *   GET  /files/{name}   the stored file (404 when none)
 *
 * and the Thuzi registration site and attendee API (it issues an attendee and a token per
 * registration, and serves that attendee to requests carrying the token):
 *   GET  /thuzi/register   the registration page: a form whose answer the page hands to the app's
 *        bridge, window.Android.sendDataToPTWebView(answer)
 *   POST /thuzi/register   form body firstName=..&email=..; 201 {"Type": "Registration", "Data":
 *        {"QrCode", "AttendeeId", "JwtToken", "JwtTokenExpiresOn", "Attendee": {"FirstName"}}}
 *   GET  /thuzi/brands/{brand}/events/{event}/attendee   header Authorization: Bearer <token>;
 *        {"email", "postalCode", "customAnswers", "virtualAccessCards": [{"id"}]} (401 for a token it
 *        did not issue)
 *   PUT  .../attendee/{email|postalCode|customAnswers|virtualAccessCards|badges}   Bearer; body: the
 *        JSON value (badges: {"id", "name", "badges": [{"badgeId", "name", "earnedDescription",
 *        "unearnedDescription", "isEarned", "earnedOn", "earnedImageUrl", "unearnedImageUrl"}]});
 *        stores it (204)
 *   GET  .../attendee/badges   Bearer; the badges stored (404 when none)
 *   GET  /thuzi/survey     the survey page: a form of answers
 *   POST /thuzi/survey     form body answer=..&answer=.., cookie mobile=<the attendee's QR code>;
 *        stores the answers as the attendee's customAnswers (204; 401 for an unknown code)
 *
 * and the Thuzi fan-scan check-in API (it keeps the check-in points and the attendee codes
 * checked in at each):
 *   PUT  /checkin/{module}          makes {module} a check-in point (201)
 *   POST /checkin/{module}/{code}   header Authorization: Bearer <token>; checks {code} in (201;
 *        401 without a token, 404 when {module} is no check-in point)
 *   GET  /checkin/{module}          the codes checked in there, oldest first: ["code", ...]
 *
 * and the Thuzi account-deletion API (it deletes the attendees it holds with the email of a request
 * signed as the inbox's, with the secret accountDeletionApi):
 *   POST /account-deletion/{project}   header Authorization: the signature; body {"locale",
 *        "installation_id", "email"}; 204 (401 when the signature is missing or wrong, 404 when it
 *        holds no attendee with that email)
 *
 * Listens on 127.0.0.1:<port>; the port is the build's stubs.port (system property in tests).
 * Tests: new StubServer(port).start() ... stop(). By hand: java stubs/server/com/allevan/stubs/StubServer.java 8765
 */
package com.allevan.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class StubServer {
    private record Archive(int version, int schema, String type, String date, byte[] bytes) {}

    private final HttpServer server;
    private final Map<String, TreeMap<Integer, Archive>> archives = new ConcurrentHashMap<>();
    private final Map<String, List<String>> posted = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Showclix: member id → email and tickets; token → member id, email, verified. */
    private final Map<String, String[]> members = new ConcurrentHashMap<>();
    private final Map<String, String[]> tokens = new ConcurrentHashMap<>();
    private final Map<String, List<String>> checkIns = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> attendees = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();

    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ota/", this::ota);
        server.createContext("/files/", this::files);
        server.createContext("/remote-state/", this::posts);
        server.createContext("/push/", this::posts);
        server.createContext("/inbox/", this::inbox);
        server.createContext("/showclix/", this::showclix);
        server.createContext("/checkin/", this::checkIn);
        server.createContext("/account-deletion/", this::accountDeletion);
        server.createContext("/thuzi/", this::thuzi);
    }

    /** The port set for tests and runs (system property stubs.port). */
    public static int port() {
        return Integer.parseInt(System.getProperty("stubs.port", "8765"));
    }

    public StubServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void ota(HttpExchange exchange) throws IOException {
        try {
            String[] path = exchange.getRequestURI().getPath().substring("/ota/".length()).split("/");
            String project = path[0];
            if (!project.matches("[A-Za-z0-9_-]+") || path.length > 2) {
                send(exchange, 400, "bad path");
                return;
            }
            TreeMap<Integer, Archive> stored = archives.computeIfAbsent(project, p -> new TreeMap<>());
            String method = exchange.getRequestMethod();
            if (method.equals("POST") && path.length == 1) {
                Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                Archive archive = new Archive(Integer.parseInt(query.get("version")), Integer.parseInt(query.get("schema")),
                        query.getOrDefault("type", "release"), ZonedDateTime.now().toString(),
                        exchange.getRequestBody().readAllBytes());
                synchronized (stored) {
                    stored.put(archive.version(), archive);
                }
                send(exchange, 201, describe(exchange, project, archive));
            } else if (method.equals("GET") && path.length == 1) {
                Map.Entry<Integer, Archive> newest;
                synchronized (stored) {
                    newest = stored.lastEntry();
                }
                if (newest == null) send(exchange, 404, "no content for " + project);
                else send(exchange, 200, describe(exchange, project, newest.getValue()));
            } else if (method.equals("GET") && path[1].matches("[0-9]+\\.zip")) {
                Archive archive;
                synchronized (stored) {
                    archive = stored.get(Integer.parseInt(path[1].replace(".zip", "")));
                }
                if (archive == null) send(exchange, 404, "no such archive");
                else send(exchange, 200, archive.bytes());
            } else {
                send(exchange, 405, "not supported");
            }
        } catch (RuntimeException e) {
            send(exchange, 400, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private void files(HttpExchange exchange) throws IOException {
        try {
            String name = exchange.getRequestURI().getPath().substring("/files/".length());
            if (exchange.getRequestMethod().equals("PUT")) {
                files.put(name, exchange.getRequestBody().readAllBytes());
                send(exchange, 201, "stored " + name);
            } else if (exchange.getRequestMethod().equals("GET")) {
                byte[] file = files.get(name);
                if (file == null) send(exchange, 404, "no such file");
                else send(exchange, 200, file);
            } else {
                send(exchange, 405, "not supported");
            }
        } finally {
            exchange.close();
        }
    }

    /** Keeps each JSON body posted to a project's path, with its signature; serves them as a list. */
    private void posts(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!path.matches("/[a-z-]+/[A-Za-z0-9_-]+")) {
                send(exchange, 400, "bad path");
                return;
            }
            List<String> stored = posted.computeIfAbsent(path, p -> new ArrayList<>());
            String method = exchange.getRequestMethod();
            if (method.equals("POST")) {
                String signature = exchange.getRequestHeaders().getFirst("Authorization");
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                synchronized (stored) {
                    stored.add("{\"signature\":" + (signature == null ? "null" : "\"" + signature.replace("\"", "") + "\"")
                            + ",\"body\":" + (body.isBlank() ? "null" : body) + "}");
                }
                send(exchange, 201, "");
            } else if (method.equals("GET")) {
                synchronized (stored) {
                    send(exchange, 200, "[" + String.join(",", stored) + "]");
                }
            } else {
                send(exchange, 405, "not supported");
            }
        } finally {
            exchange.close();
        }
    }

    /** Keeps the messages posted to a project's inbox; serves them to a signed request. */
    private void inbox(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!path.matches("/inbox/[A-Za-z0-9_-]+")) {
                send(exchange, 400, "bad path");
                return;
            }
            List<String> stored = posted.computeIfAbsent(path, p -> new ArrayList<>());
            if (exchange.getRequestMethod().equals("POST")) {
                synchronized (stored) {
                    stored.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                }
                send(exchange, 201, "");
            } else if (!signed(exchange.getRequestHeaders().getFirst("Authorization"), path.substring("/inbox/".length()), "apiKey")) {
                send(exchange, 401, "bad signature");
            } else {
                synchronized (stored) {
                    send(exchange, 200, "{\"items\":[" + String.join(",", stored) + "]}");
                }
            }
        } finally {
            exchange.close();
        }
    }

    private void showclix(HttpExchange exchange) throws IOException {
        try {
            String[] path = exchange.getRequestURI().getPath().substring("/showclix/".length()).split("/");
            String project = path[0], method = exchange.getRequestMethod(), action = path.length > 1 ? path[1] : "";
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (method.equals("POST") && action.equals("members")) {
                String id = String.valueOf(members.size() + 1);
                members.put(id, new String[] {query(exchange.getRequestURI().getRawQuery()).get("email"), body});
                send(exchange, 201, "{\"id\":\"" + id + "\"}");
            } else if (method.equals("GET") && action.equals("mail")) {
                send(exchange, 200, "[" + String.join(",", posted.getOrDefault("/mail/" + path[2], List.of())) + "]");
            } else if (!signed(exchange.getRequestHeaders().getFirst("Authorization"), project, "showclixApi")) {
                send(exchange, 401, "bad signature");
            } else if (method.equals("POST") && action.equals("login")) {
                String email = field(body, "email");
                String id = members.entrySet().stream().filter(m -> m.getValue()[0].equals(email)).map(Map.Entry::getKey)
                        .findFirst().orElse(null);
                if (id == null) {
                    send(exchange, 404, "no member " + email);
                    return;
                }
                String token = java.util.UUID.randomUUID().toString();
                tokens.put(token, new String[] {id, email, "false"});
                posted.computeIfAbsent("/mail/" + email, p -> new ArrayList<>())
                        .add("\"" + field(body, "magicLink") + "?token=" + token + "&memberId=" + id + "\"");
                send(exchange, 201, "");
            } else if (method.equals("POST") && action.equals("verify")) {
                String[] token = tokens.get(field(body, "validation_token"));
                boolean valid = token != null && token[0].equals(field(body, "id")) && token[1].equals(field(body, "email"));
                if (valid) token[2] = "true";
                send(exchange, valid ? 200 : 401, valid ? body : "bad token");
            } else if (method.equals("GET") && action.equals("members") && path.length == 4 && path[3].equals("tickets")) {
                String[] token = tokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("X-Showclix-Token")));
                boolean valid = token != null && token[0].equals(path[2]) && token[2].equals("true");
                send(exchange, valid ? 200 : 401, valid ? "{\"tickets\":" + members.get(path[2])[1] + "}" : "bad token");
            } else {
                send(exchange, 405, "not supported");
            }
        } catch (RuntimeException e) {
            send(exchange, 400, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /** Keeps the check-in points and the codes checked in at each. */
    private void checkIn(HttpExchange exchange) throws IOException {
        try {
            String[] path = exchange.getRequestURI().getPath().substring("/checkin/".length()).split("/");
            String method = exchange.getRequestMethod();
            String token = exchange.getRequestHeaders().getFirst("Authorization");
            List<String> codes = checkIns.get(path[0]);
            if (method.equals("PUT") && path.length == 1) {
                checkIns.putIfAbsent(path[0], new ArrayList<>());
                send(exchange, 201, "");
            } else if (method.equals("POST") && path.length == 2 && (token == null || !token.matches("Bearer \\S+"))) {
                send(exchange, 401, "no token");
            } else if (codes == null) {
                send(exchange, 404, "no check-in point " + path[0]);
            } else if (method.equals("POST") && path.length == 2) {
                synchronized (codes) {
                    codes.add("\"" + path[1].replace("\"", "") + "\"");
                }
                send(exchange, 201, "");
            } else if (method.equals("GET") && path.length == 1) {
                synchronized (codes) {
                    send(exchange, 200, "[" + String.join(",", codes) + "]");
                }
            } else {
                send(exchange, 405, "not supported");
            }
        } finally {
            exchange.close();
        }
    }

    /** The registration page and the attendee of each token issued. */
    private void thuzi(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            Map<String, String> attendee = auth == null ? null : attendees.get(auth.replaceFirst("^Bearer ", ""));
            Matcher api = Pattern.compile("/thuzi/brands/[^/]+/events/[^/]+/attendee(?:/(email|postalCode|customAnswers|virtualAccessCards|badges))?").matcher(path);
            if (path.equals("/thuzi/register") && method.equals("GET")) {
                exchange.getResponseHeaders().set("Content-Type", "text/html");
                send(exchange, 200, "<html><body><form id=\"f\"><input name=\"firstName\"><input name=\"email\">"
                        + "<button>Register</button></form><script>document.getElementById('f').onsubmit = function (e) {"
                        + " e.preventDefault(); fetch('/thuzi/register', {method: 'POST', body: new URLSearchParams(new FormData(this))})"
                        + ".then(function (r) { return r.text(); }).then(function (t) { Android.sendDataToPTWebView(t); }); };"
                        + "</script></body></html>");
            } else if (path.equals("/thuzi/register") && method.equals("POST")) {
                Map<String, String> form = query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String token = java.util.UUID.randomUUID().toString(), id = String.valueOf(attendees.size() + 1);
                Map<String, String> fields = new ConcurrentHashMap<>(Map.of("email", quote(decode(form.get("email"))),
                        "postalCode", "null", "customAnswers", "[]", "virtualAccessCards", "[]"));
                attendees.put(token, fields);
                codes.put("QR-" + id, token);
                send(exchange, 201, "{\"Type\":\"Registration\",\"Data\":{\"QrCode\":\"QR-" + id + "\",\"AttendeeId\":\"" + id
                        + "\",\"JwtToken\":\"" + token + "\",\"JwtTokenExpiresOn\":\"" + java.time.OffsetDateTime.now().plusDays(1)
                        + "\",\"Attendee\":{\"FirstName\":" + quote(decode(form.get("firstName"))) + "}}}");
            } else if (path.equals("/thuzi/survey") && method.equals("GET")) {
                exchange.getResponseHeaders().set("Content-Type", "text/html");
                send(exchange, 200, "<html><body><form method=\"post\"><input name=\"answer\"><input name=\"answer\">"
                        + "<button>Send</button></form></body></html>");
            } else if (path.equals("/thuzi/survey") && method.equals("POST")) {
                String cookie = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));
                Map<String, String> fields = attendees.get(String.valueOf(codes.get(cookie.replaceFirst(".*mobile=([^;]*).*", "$1"))));
                List<String> answers = new ArrayList<>();
                for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    if (pair.startsWith("answer=")) answers.add(quote(decode(pair.substring("answer=".length()))));
                }
                if (fields == null) {
                    send(exchange, 401, "unknown attendee");
                } else {
                    fields.put("customAnswers", "[" + String.join(",", answers) + "]");
                    send(exchange, 204, "");
                }
            } else if (!api.matches()) {
                send(exchange, 404, "no such page");
            } else if (attendee == null) {
                send(exchange, 401, "unknown token");
            } else if (method.equals("GET") && api.group(1) == null) {
                send(exchange, 200, "{" + String.join(",", attendee.entrySet().stream().filter(e -> !e.getKey().equals("badges"))
                        .map(e -> "\"" + e.getKey() + "\":" + e.getValue()).toList()) + "}");
            } else if (method.equals("GET") && "badges".equals(api.group(1))) {
                String badges = attendee.get("badges");
                if (badges == null) send(exchange, 404, "no badges");
                else send(exchange, 200, badges);
            } else if (method.equals("PUT") && api.group(1) != null) {
                attendee.put(api.group(1), new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                send(exchange, 204, "");
            } else {
                send(exchange, 405, "not supported");
            }
        } finally {
            exchange.close();
        }
    }

    /** Deletes the attendees with the email of a signed request. */
    private void accountDeletion(HttpExchange exchange) throws IOException {
        try {
            String project = exchange.getRequestURI().getPath().substring("/account-deletion/".length());
            Matcher email = Pattern.compile("\"email\"\\s*:\\s*(\"(?:[^\"\\\\]|\\\\.)*\")")
                    .matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (!exchange.getRequestMethod().equals("POST")) {
                send(exchange, 405, "not supported");
            } else if (!signed(exchange.getRequestHeaders().getFirst("Authorization"), project, "accountDeletionApi")) {
                send(exchange, 401, "bad signature");
            } else if (!email.find() || !attendees.values().removeIf(attendee -> attendee.get("email").equals(email.group(1)))) {
                send(exchange, 404, "no such attendee");
            } else {
                send(exchange, 204, "");
            }
        } finally {
            exchange.close();
        }
    }

    private static String decode(String value) {
        return value == null ? null : java.net.URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    private static String quote(String value) {
        return value == null ? "null" : "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** The string value of [name] in the JSON [body], or null. */
    private static String field(String body, String name) {
        Matcher value = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(body);
        return value.find() ? value.group(1) : null;
    }

    private static boolean signed(String signature, String project) throws IOException {
        return signed(signature, project, "apiKey");
    }

    /** Whether [signature] is "cacheKey:Base64(HMAC-SHA256(secret, project + cacheKey))", secret the shipped [secretName]. */
    private static boolean signed(String signature, String project, String secretName) throws IOException {
        if (signature == null || !signature.contains(":")) return false;
        String cacheKey = signature.substring(0, signature.indexOf(':'));
        Matcher secret = Pattern.compile("\"" + secretName + "\"\\s*:\\s*\"([^\"]*)\"")
                .matcher(Files.readString(Path.of("src/main/assets/settings/secrets.json")));
        if (!secret.find()) return false;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.group(1).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] hmac = mac.doFinal((project + cacheKey).getBytes(StandardCharsets.US_ASCII));
            return signature.equals(cacheKey + ":" + Base64.getEncoder().encodeToString(hmac));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static String describe(HttpExchange exchange, String project, Archive archive) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return "{\"url\":\"http://" + host + "/ota/" + project + "/" + archive.version() + ".zip\",\"project\":\""
                + project + "\",\"date\":\"" + archive.date() + "\",\"version\":" + archive.version() + ",\"type\":\""
                + archive.type() + "\",\"schema\":" + archive.schema() + "}";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(parts[0], parts.length > 1 ? parts[1] : "");
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : port()).start();
    }
}
