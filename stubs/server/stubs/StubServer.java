/*
 * Stand-in for every server the app calls (tests and the start command only; never part of the
 * app). One HTTPS handler, bound to 127.0.0.1 only, on port 443 (the literal https URLs) and port
 * 3000 (the tracker's literal https://tracker.example:3000 URLs); binding 443 needs root. It keeps
 * in memory what it is sent and answers from that, in the shapes the app's code parses:
 *   tracker     POST /devices/new/ (stores the device and its account; {"code":209|234,"deviceid"},
 *               424 on a wrong password for a known e-mail), /devices/updatedevicedata/ (merges
 *               devicedata, e.g. LockPIN, PushID; unknown device 427), /devices/forgotPIN/
 *               ({"deviceID","email"}; logged, {"status":"OK"}; 427/432 refusals with HTTP 4xx),
 *               /user/login/ ({"code":207,"token"} or 424), /user/updateprofile/ (token in
 *               Authorization, old_password checked; 207, 424 or 433), /backup/new/ (stored per
 *               ProductKey, email, backupLabel; {"status":"OK","message"}), /restore/list/
 *               ({"status":"OK","message":[{"backupLabel","last_backup_date","contactCount"}]}),
 *               /restore/new/ ({"status":"OK","message":<stored backup, content by type>} or
 *               {"status":"Not-OK","message"}).
 *   licence     POST /AndroidTS/Eng/Ver1/R1/Register.asp always refuses: {"status":12|80|15,
 *               "message"} (InCorrectSerialNumber for a key, CouponCodeInvalid for a code only,
 *               IncompleteInfoSent otherwise): it holds no licence. VerifyPurchase.asp refuses too
 *               ({"status":3,"status_message","serial_key":""}); GET
 *               /TSecurity/Eng/Asp/GetProductKeySku.asp?SerialNo=<Base64 key> answers
 *               {"SerialNo","MaxUsers":"3333"} (3333 = key not valid: no key is licensed here).
 *   web API     POST /api/v1/user/forgotpassword (form email): {"sts":1} for an e-mail with an
 *               account (from devices/new), else {"sts":0}.
 *   updates     GET /AndroidTS/Eng/Ver1/R1/GetRelInfo1.asp: the definitions version (text, a digest
 *               of the files held); GET /api/v1/clnt/Android/eng/update/<name>: that file (text),
 *               PUT to publish one. Files are loaded at start from -Dstub.defs, else
 *               src/main/assets/AVDefs. GET /block.json: {"version","blocklist":[entries of
 *               url_blocklist.txt]}.
 *   reports     POST /api/v1/clnt/events, /api/submit (telemetry, with its x-k7sysid header),
 *               /AndroidTS/Eng/Ver1/R1/SubmitFPMetaData.asp (false positive, form),
 *               /api/v1/mobile_registry: stored, {"status":"OK","id":n}.
 * Every request body is also logged under its path: GET on any path that is not a GET endpoint
 * returns that log as a JSON array ({"received":ms,"body":...}); received(path) gives it to tests.
 *
 * How the app reaches it: (1) the JVM resolves the app's host names to 127.0.0.1 through a hosts
 * file and trusts the stub's self-signed certificate (SAN: those names and 127.0.0.1) through a
 * trust store; both must be given on the JVM's command line, as prepare(dir) prints:
 *   -Djdk.net.hosts.file=<dir>/hosts -Djavax.net.ssl.trustStore=<dir>/stub-trust.p12
 *   -Djavax.net.ssl.trustStorePassword=stubpass -Djavax.net.ssl.trustStoreType=PKCS12
 * (or `java -cp <classes>:<gson> stubs.StubServer init <dir>`). The literal URLs (forgot password,
 * telemetry, block list, backup, restore, product key, purchase, updates) then reach it unchanged.
 * (2) writeConfig(externalStorageDir, webEngageKey) writes k7config.xyz pointing trackerUrl,
 * registerUrl, eventsUrl, updatesBaseUrl and webApiUrl at start()'s base URL, https://127.0.0.1:443.
 * start() finds its key store next to the trust store property (else target/stub-server).
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    public static final String[] HOSTS = {"localhost", "tracker.example", "register.example", "update.example",
            "updates.example", "events.example", "webapi.example", "webapi.vendor.example", "telemetry.example",
            "sandbox.blocklist.example"};
    public static final int[] PORTS = {443, 3000};
    public static final String PASSWORD = "stubpass";
    static final String REGISTER = "/AndroidTS/Eng/Ver1/R1/Register.asp";
    static final String UPDATE = "/api/v1/clnt/Android/eng/update/";

    private static final List<HttpsServer> servers = new ArrayList<>();
    private static final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private static final Map<String, String> accounts = new LinkedHashMap<>();
    private static final Map<String, String> tokens = new LinkedHashMap<>();
    private static final Map<String, JsonObject> backups = new LinkedHashMap<>();
    private static final Map<String, String> definitions = new TreeMap<>();
    private static final Map<String, JsonArray> received = new LinkedHashMap<>();

    /** Writes the hosts file and the key and trust stores into dir (once); returns the JVM flags. */
    public static String prepare(File dir) throws Exception {
        dir.mkdirs();
        StringBuilder hosts = new StringBuilder("127.0.0.1");
        StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
        for (String host : HOSTS) {
            hosts.append(' ').append(host);
            san.append(",dns:").append(host);
        }
        Files.write(new File(dir, "hosts").toPath(), (hosts + "\n").getBytes(StandardCharsets.UTF_8));
        File keys = new File(dir, "stub-server.p12");
        File trust = new File(dir, "stub-trust.p12");
        if (!keys.exists() || !trust.exists()) {
            keys.delete();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=stub-server",
                    "-ext", san.toString(), "-storetype", "PKCS12", "-keystore", keys.getPath(),
                    "-storepass", PASSWORD, "-keypass", PASSWORD).redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            trusted.load(null, null);
            trusted.setCertificateEntry("stub", load(keys).getCertificate("stub"));
            try (OutputStream out = new FileOutputStream(trust)) {
                trusted.store(out, PASSWORD.toCharArray());
            }
        }
        String path = dir.getAbsolutePath();
        return "-Djdk.net.hosts.file=" + path + "/hosts -Djavax.net.ssl.trustStore=" + path + "/stub-trust.p12"
                + " -Djavax.net.ssl.trustStorePassword=" + PASSWORD + " -Djavax.net.ssl.trustStoreType=PKCS12";
    }

    /** Writes k7config.xyz into the external storage directory, every server URL at the stub. */
    public static void writeConfig(File externalStorageDir, String webEngageKey) throws IOException {
        String base = baseUrl();
        JsonObject config = new JsonObject();
        config.addProperty("trackerUrl", base);
        config.addProperty("registerUrl", base + REGISTER);
        config.addProperty("eventsUrl", base + "/api/v1/clnt/events");
        config.addProperty("updatesBaseUrl", base);
        config.addProperty("webEngageKey", webEngageKey);
        config.addProperty("webApiUrl", base + "/api/v1/mobile_registry");
        externalStorageDir.mkdirs();
        Files.write(new File(externalStorageDir, "k7config.xyz").toPath(), config.toString().getBytes(StandardCharsets.UTF_8));
    }

    public static String baseUrl() {
        return "https://127.0.0.1:" + PORTS[0];
    }

    public static String start() throws Exception {
        String trustStore = System.getProperty("javax.net.ssl.trustStore");
        return start(trustStore != null ? new File(trustStore).getAbsoluteFile().getParentFile() : new File("target/stub-server"));
    }

    /** Starts the server (if it is not running) with the key store in dir; returns the base URL. */
    public static synchronized String start(File dir) throws Exception {
        if (servers.isEmpty()) {
            prepare(dir);
            File defs = new File(System.getProperty("stub.defs", "src/main/assets/AVDefs"));
            File[] files = defs.listFiles();
            for (File file : files != null ? files : new File[0]) {
                definitions.put(file.getName(), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(load(new File(dir, "stub-server.p12")), PASSWORD.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keyManagers.getKeyManagers(), null, null);
            InetAddress loopback = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
            try {
                for (int port : PORTS) {
                    HttpsServer server = HttpsServer.create(new InetSocketAddress(loopback, port), 0);
                    server.setHttpsConfigurator(new HttpsConfigurator(ssl));
                    server.createContext("/", StubServer::serve);
                    server.start();
                    servers.add(server);
                }
            } catch (IOException e) {
                stop();
                throw e;
            }
        }
        return baseUrl();
    }

    /** Stops the server and forgets everything it was sent. */
    public static synchronized void stop() {
        for (HttpsServer server : servers) {
            server.stop(0);
        }
        servers.clear();
        devices.clear();
        accounts.clear();
        tokens.clear();
        backups.clear();
        definitions.clear();
        received.clear();
    }

    /** The bodies received on path, oldest first (a copy). */
    public static synchronized JsonArray received(String path) {
        JsonArray log = received.get(path);
        return log == null ? new JsonArray() : log.deepCopy();
    }

    private static KeyStore load(File file) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, PASSWORD.toCharArray());
        }
        return store;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Object[] reply;
        try {
            synchronized (StubServer.class) {
                reply = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                        exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(), body);
            }
        } catch (RuntimeException e) {
            reply = json(400, "status", "Not-OK", "message", "Bad request: " + e);
        }
        byte[] bytes = reply[2].toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply[1] + "; charset=utf-8");
        exchange.sendResponseHeaders((Integer) reply[0], bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A reply: {HTTP status, content type, body}. */
    private static Object[] json(int status, Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            object.add((String) pairs[i], value instanceof JsonElement ? (JsonElement) value
                    : value instanceof Number ? new JsonPrimitive((Number) value) : new JsonPrimitive(String.valueOf(value)));
        }
        return new Object[]{status, "application/json", object};
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static JsonObject parse(String body, Headers headers) {
        String type = String.valueOf(headers.getFirst("Content-Type"));
        JsonObject object = new JsonObject();
        if (type.contains("x-www-form-urlencoded") && !body.trim().startsWith("{")) {
            for (String pair : body.split("&")) {
                if (!pair.isEmpty()) {
                    String[] parts = pair.split("=", 2);
                    object.addProperty(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                            parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
                }
            }
            return object;
        }
        JsonElement element = JsonParser.parseString(body);
        if (element.isJsonObject()) {
            return element.getAsJsonObject();
        }
        object.add("body", element);
        return object;
    }

    private static Object[] route(String method, String path, String query, Headers headers, String body) {
        if (method.equals("GET")) {
            switch (path) {
                case "/TSecurity/Eng/Asp/GetProductKeySku.asp":
                    return sku(query);
                case "/AndroidTS/Eng/Ver1/R1/GetRelInfo1.asp":
                    return definitions.isEmpty() ? new Object[]{404, "text/plain", "no definitions"}
                            : new Object[]{200, "text/plain", version()};
                case "/block.json":
                    JsonArray entries = new JsonArray();
                    for (String line : definitions.getOrDefault("url_blocklist.txt", "").split("\n")) {
                        if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                            entries.add(line.trim());
                        }
                    }
                    return json(200, "version", version(), "blocklist", entries);
                default:
                    if (path.startsWith(UPDATE)) {
                        String file = definitions.get(path.substring(UPDATE.length()));
                        return file == null ? new Object[]{404, "text/plain", "no such file"} : new Object[]{200, "text/plain", file};
                    }
                    return new Object[]{200, "application/json", received(path)};
            }
        }
        if (path.startsWith(UPDATE) && method.equals("PUT")) {
            definitions.put(path.substring(UPDATE.length()), body);
            return json(200, "status", "OK", "version", version());
        }
        JsonObject request = parse(body, headers);
        JsonObject entry = new JsonObject();
        entry.addProperty("received", System.currentTimeMillis());
        if (headers.containsKey("x-k7sysid")) {
            entry.addProperty("x-k7sysid", headers.getFirst("x-k7sysid"));
        }
        entry.add("body", request);
        received.computeIfAbsent(path, p -> new JsonArray()).add(entry);
        switch (path) {
            case "/devices/new/":
                return newDevice(request);
            case "/devices/updatedevicedata/": {
                JsonObject device = devices.get(text(request, "deviceID"));
                if (device == null) {
                    return json(404, "code", 427, "status", "Not-OK", "message", "Device id is invalid.");
                }
                JsonObject data = device.getAsJsonObject("device_data");
                for (Map.Entry<String, JsonElement> field : request.getAsJsonObject("devicedata").entrySet()) {
                    data.add(field.getKey(), field.getValue());
                }
                return json(200, "status", "OK", "message", "Device data updated");
            }
            case "/devices/forgotPIN/": {
                JsonObject device = devices.get(text(request, "deviceID"));
                if (device == null) {
                    return json(404, "code", 427, "status", "Not-OK", "message", "Device id is invalid.");
                }
                String email = text(device.getAsJsonObject("userInfo"), "EmailId");
                if (!email.equalsIgnoreCase(text(request, "email"))) {
                    return json(403, "code", 432, "status", "Not-OK", "message", "Email id is invalid.");
                }
                return json(200, "status", "OK", "message", "A PIN reset link was sent to " + email);
            }
            case "/user/login/": {
                String email = text(request, "username");
                String password = accounts.get(email.toLowerCase());
                if (password == null || !password.equals(text(request, "password"))) {
                    return json(401, "code", 424, "message", "Incorrect username or password");
                }
                String token = UUID.randomUUID().toString();
                tokens.put(token, email.toLowerCase());
                return json(200, "code", 207, "token", token, "message", "Successfully Signed In");
            }
            case "/user/updateprofile/": {
                String email = tokens.get(String.valueOf(headers.getFirst("Authorization")));
                if (email == null || !email.equalsIgnoreCase(text(request, "username"))) {
                    return json(401, "code", 433, "message", "You session is not authorized.");
                }
                if (!accounts.get(email).equals(text(request, "old_password"))) {
                    return json(401, "code", 424, "message", "Incorrect username or password");
                }
                accounts.put(email, text(request, "new_password"));
                return json(200, "code", 207, "message", "Profile updated");
            }
            case "/backup/new/":
                backups.remove(backupKey(request, text(request, "backupLabel")));
                backups.put(backupKey(request, text(request, "backupLabel")), request);
                return json(200, "status", "OK", "message", "Backup of " + text(request, "contactCount") + " contacts saved");
            case "/restore/list/": {
                JsonArray list = new JsonArray();
                for (JsonObject backup : backupsOf(request)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("backupLabel", text(backup, "backupLabel"));
                    item.addProperty("last_backup_date", text(backup, "last_backup_date"));
                    item.add("contactCount", backup.get("contactCount"));
                    list.add(item);
                }
                return json(200, "status", "OK", "message", list);
            }
            case "/restore/new/": {
                JsonObject backup = null;
                for (JsonObject candidate : backupsOf(request)) {
                    if (!request.has("backupLabel") || text(candidate, "backupLabel").equals(text(request, "backupLabel"))) {
                        backup = candidate;
                    }
                }
                if (backup == null) {
                    return json(200, "status", "Not-OK", "message", "No backup found");
                }
                JsonObject reply = backup.deepCopy();
                JsonObject content = reply.getAsJsonObject("backupcontent");
                String type = text(request, "type");
                if (content != null && type.equals("1")) {
                    content.add("Sms", new JsonArray());
                } else if (content != null && type.equals("0")) {
                    content.add("Contact", new JsonArray());
                }
                return json(200, "status", "OK", "message", reply);
            }
            case REGISTER: {
                // The licence server holds no licence, so it refuses every registration.
                int code = !text(request, "key").isEmpty() ? 12 : !text(request, "product_code").isEmpty() ? 80 : 15;
                return json(200, "status", code, "message", code == 12 ? "Serial number is not valid"
                        : code == 80 ? "Coupon code is not valid" : "Incomplete information sent");
            }
            case "/AndroidTS/Eng/Ver1/R1/VerifyPurchase.asp":
                return json(200, "status", 3, "status_message", "The purchase could not be verified", "serial_key", "");
            case "/api/v1/user/forgotpassword":
                return json(200, "sts", accounts.containsKey(text(request, "email").toLowerCase()) ? 1 : 0);
            case "/api/v1/clnt/events":
            case "/api/submit":
            case "/AndroidTS/Eng/Ver1/R1/SubmitFPMetaData.asp":
            case "/api/v1/mobile_registry":
                return json(200, "status", "OK", "id", received.get(path).size());
            default:
                return json(404, "status", "Not-OK", "message", "No such endpoint: " + path);
        }
    }

    private static Object[] newDevice(JsonObject request) {
        JsonObject userInfo = request.getAsJsonObject("userInfo");
        if (userInfo == null || !request.has("device_data")) {
            return json(400, "code", 451, "message", "Json format is not valid");
        }
        String email = text(userInfo, "EmailId").toLowerCase();
        String known = accounts.get(email);
        if (known != null && !known.equals(text(userInfo, "Password"))) {
            return json(401, "code", 424, "message", "Incorrect username or password");
        }
        if (!email.isEmpty()) {
            accounts.put(email, text(userInfo, "Password"));
        }
        String id = null;
        for (Map.Entry<String, JsonObject> device : devices.entrySet()) {
            if (text(device.getValue().getAsJsonObject("userInfo"), "SysId").equals(text(userInfo, "SysId"))) {
                id = device.getKey();
            }
        }
        int code = id == null ? 209 : 234;
        if (id == null) {
            id = UUID.randomUUID().toString();
        }
        devices.put(id, request);
        return json(200, "code", code, "deviceid", id, "message", "Succesfully registered device.");
    }

    private static String backupKey(JsonObject request, String label) {
        return text(request, "ProductKey") + "\n" + text(request, "email").toLowerCase() + "\n" + label;
    }

    private static List<JsonObject> backupsOf(JsonObject request) {
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, JsonObject> backup : backups.entrySet()) {
            if (backup.getKey().startsWith(backupKey(request, ""))) {
                list.add(backup.getValue());
            }
        }
        return list;
    }

    private static Object[] sku(String query) {
        String serial = "";
        for (String pair : String.valueOf(query).split("&")) {
            if (pair.startsWith("SerialNo=")) {
                // The app appends the Base64 text raw, so '+' is kept as it is.
                String raw = URLDecoder.decode(pair.substring(9).replace("+", "%2B"), StandardCharsets.UTF_8);
                try {
                    serial = new String(Base64.getMimeDecoder().decode(raw.trim()), StandardCharsets.UTF_8);
                } catch (IllegalArgumentException e) {
                    serial = raw;
                }
            }
        }
        // No product key is licensed here (the licence server refuses all), so none is valid.
        return json(200, "SerialNo", serial, "MaxUsers", "3333");
    }

    private static String version() {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (Map.Entry<String, String> file : definitions.entrySet()) {
                digest.update((file.getKey() + "\0" + file.getValue() + "\0").getBytes(StandardCharsets.UTF_8));
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.substring(0, 12);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** init DIR: write the files, print the JVM flags; serve DIR [SECONDS]: run (bounded if given). */
    public static void main(String[] args) throws Exception {
        File dir = new File(args.length > 1 ? args[1] : "target/stub-server");
        if (args.length > 0 && args[0].equals("init")) {
            System.out.println(prepare(dir));
            return;
        }
        System.out.println("stub server at " + start(dir));
        if (args.length > 2) {
            Thread.sleep(Long.parseLong(args[2]) * 1000);
            stop();
        }
    }
}
