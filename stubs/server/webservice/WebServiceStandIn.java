// Stands in for the app's webservice (the endpoints under .../teacherfinder/webservice/ and the
// picture folder .../teacherfinder/public/TeacherImage/) for tests: a small in-memory server on 127.0.0.1:80
// (and :443 when a keystore is given) whose every answer is computed from the request and stubs/server/seed.json.
package webservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves test requests from in-memory state that start() fills once by reading the seed and the
 * picture folder, then binds loopback listeners that share one handler and one pool of daemon
 * threads. The handler strips trailing slashes and serves any path containing
 * /public/TeacherImage/ from the picture map. Otherwise it takes the text after the last
 * /webservice/ as the endpoint name, decodes the form body, and runs the matching endpoint under
 * the class lock. Results go back as JSON with 200, unknown endpoints get 404, and runtime errors
 * get 500. Updates change the seed accounts and picture map only for the life of the JVM.
 */
public final class WebServiceStandIn {

    /** Seed data and shipped pictures, read relative to the working directory (the project root). */
    static final Path SEED = Paths.get("stubs", "server", "seed.json");
    static final Path IMAGES = Paths.get("stubs", "server", "images");
    static final String NO_IMAGE = "Null010101.jpg";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static HttpServer http;
    private static HttpsServer https;

    // ---- in-memory state, guarded by the class lock ----
    private static Seed seed;
    private static final Map<String, byte[]> images = new HashMap<>();
    private static int pictureCounter;

    private WebServiceStandIn() {
    }

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() {
        if (http != null) {
            return;
        }
        if (seed == null) {
            load();
        }
        try {
            InetAddress loopback = InetAddress.getByName("127.0.0.1");
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "webservice-stand-in");
                t.setDaemon(true);
                return t;
            });
            HttpHandler handler = WebServiceStandIn::handle;
            HttpServer plain = HttpServer.create(new InetSocketAddress(loopback, 80), 50);
            plain.createContext("/", handler);
            plain.setExecutor(executor);

            HttpsServer secure = null;
            String keystore = System.getProperty("standin.keystore");
            if (keystore != null && !keystore.isEmpty()) {
                secure = HttpsServer.create(new InetSocketAddress(loopback, 443), 50);
                secure.setHttpsConfigurator(new HttpsConfigurator(sslContext(Paths.get(keystore))));
                secure.createContext("/", handler);
                secure.setExecutor(executor);
            }
            plain.start();
            if (secure != null) {
                secure.start();
            }
            http = plain;
            https = secure;
        } catch (IOException e) {
            throw new UncheckedIOException("webservice stand-in could not start on 127.0.0.1:80/443", e);
        }
    }

    /** Reads the seed data and the shipped pictures. */
    private static void load() {
        try (Reader reader = Files.newBufferedReader(SEED, StandardCharsets.UTF_8)) {
            seed = GSON.fromJson(reader, Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read " + SEED.toAbsolutePath(), e);
        }
        images.clear();
        pictureCounter = 0;
        if (Files.isDirectory(IMAGES)) {
            try (DirectoryStream<Path> files = Files.newDirectoryStream(IMAGES)) {
                for (Path file : files) {
                    if (Files.isRegularFile(file)) {
                        images.put(file.getFileName().toString(), Files.readAllBytes(file));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException("cannot read " + IMAGES.toAbsolutePath(), e);
            }
        }
    }

    private static SSLContext sslContext(Path keystore) throws IOException {
        char[] password = "changeit".toCharArray();
        try (InputStream in = Files.newInputStream(keystore)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            // Sets up TLS's static tables now, before Robolectric puts its own security provider first.
            context.createSSLEngine();
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("bad keystore " + keystore, e);
        }
    }

    // ------------------------------------------------------------------ dispatch

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            while (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            int imageAt = path.indexOf("/public/TeacherImage/");
            if (imageAt >= 0) {
                serveImage(exchange, path.substring(imageAt + "/public/TeacherImage/".length()));
                return;
            }
            int wsAt = path.lastIndexOf("/webservice/");
            String endpoint = wsAt >= 0 ? path.substring(wsAt + "/webservice/".length()) : "";
            Map<String, String> params = params(exchange);
            JsonObject reply;
            synchronized (WebServiceStandIn.class) {
                switch (endpoint) {
                    case "get_all_RegisterInfo": reply = registerInfo(); break;
                    case "login": reply = login(params); break;
                    case "get_all_teacher": reply = findTeachers(params); break;
                    case "getTeacherAccountByid": reply = accountById(params); break;
                    case "update_PostTeacher": reply = updateAccount(params); break;
                    case "insert_teacherPost": reply = insertAccount(params); break;
                    case "renewaccount": reply = renewAccount(params); break;
                    default: reply = null;
                }
            }
            if (reply == null) {
                send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void serveImage(HttpExchange exchange, String name) throws IOException {
        byte[] bytes;
        synchronized (WebServiceStandIn.class) {
            bytes = images.get(name);
        }
        if (bytes == null) {
            send(exchange, 404, "text/plain; charset=utf-8", "no such picture".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, contentType(name), bytes);
        }
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Form fields from the application/x-www-form-urlencoded body (UTF-8). */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        parseForm(body.toString(StandardCharsets.UTF_8), params);
        return params;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException malformed) {
            return s;
        }
    }

    // ------------------------------------------------------------------ endpoints

    /** get_all_RegisterInfo: the four lookup tables (each as a JSON-encoded string) and the contact texts. */
    private static JsonObject registerInfo() {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", "1");
        reply.addProperty("MajorInfo", table(seed.majors, "Majorid", "MajorNameEn", "MajorNameFr", "MajorNameAr"));
        reply.addProperty("SubjectInfo", table(seed.subjects, "SubjectId", "SubjectNameEn", "SubjectNameFr", "SubjectNameAr"));
        reply.addProperty("Days", table(seed.days, "Dayid", "DayEn", "DayFr", "DaysAr"));
        reply.addProperty("Grade", table(seed.grades, "Gradeid", "GradeEn", "GradeFr", "GradeAr"));
        reply.addProperty("ContactInfoEn", seed.contactInfoEn);
        reply.addProperty("ContactInfoFr", seed.contactInfoFr);
        reply.addProperty("ContactInfoAr", seed.contactInfoAr);
        return reply;
    }

    /** login: user name (case-insensitive) and password (exact); "Empty" date for a wrong pair. */
    private static JsonObject login(Map<String, String> p) {
        Account account = byUserName(p.get("Username"));
        JsonObject reply = new JsonObject();
        if (account == null || account.password == null || !account.password.equals(p.get("Passowrd"))) {
            reply.addProperty("date", "Empty");
            reply.addProperty("id", "");
            reply.addProperty("visibilty", "");
        } else {
            reply.addProperty("date", account.dateActivite);
            reply.addProperty("id", account.id);
            reply.addProperty("visibilty", account.verified);
        }
        return reply;
    }

    /** get_all_teacher: visible teachers matching grade, any subject, any place, gender and language; at most Limit. */
    private static JsonObject findTeachers(Map<String, String> p) {
        Set<String> grades = ids(p.get("gradeid"));
        Set<String> subjects = ids(p.get("subjectid"));
        Set<String> places = lower(ids(p.get("Teacherlocaation")));
        Set<String> languages = ids(p.get("Lang"));
        String gender = p.getOrDefault("Gender", "").trim();
        int limit = Integer.MAX_VALUE;
        try {
            limit = Math.max(0, Integer.parseInt(p.getOrDefault("Limit", "").trim()));
        } catch (NumberFormatException noLimit) {
            // missing or not a number: no limit
        }
        JsonArray found = new JsonArray();
        for (Account a : seed.teachers) {
            if (found.size() >= limit) break;
            if (!a.visible) continue;
            if (!intersects(ids(a.grades), grades)) continue;
            if (!intersects(ids(a.subjects), subjects)) continue;
            if (!intersects(lower(ids(a.locationIds)), places)) continue;
            if (!gender.equalsIgnoreCase("both") && !gender.equalsIgnoreCase(a.gender)) continue;
            if (!intersects(ids(a.language), languages)) continue;
            found.add(teacherJson(a, false));
        }
        JsonObject reply = new JsonObject();
        if (found.size() == 0) {
            reply.addProperty("success", "0");
            reply.addProperty("Teacher", "empty");
        } else {
            reply.addProperty("success", "1");
            reply.addProperty("Teacher", found.toString());
        }
        return reply;
    }

    /** getTeacherAccountByid: the one account (visible or not), with its user name. */
    private static JsonObject accountById(Map<String, String> p) {
        Account a = byId(p.get("teacherId"));
        JsonArray list = new JsonArray();
        if (a != null) {
            list.add(teacherJson(a, true));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", a == null ? "0" : "1");
        reply.addProperty("teacherAccountInformation", list.toString());
        return reply;
    }

    /** update_PostTeacher: writes the sent fields into the account; a base64 picture becomes <id>_<n>.jpg. */
    private static JsonObject updateAccount(Map<String, String> p) {
        Account a = byId(p.get("id"));
        JsonObject reply = new JsonObject();
        String newImage = a == null ? null : newImageName(a, p.get("ImageUrl"));
        if (a == null || newImage == null) {
            reply.addProperty("success", "0");
            reply.addProperty("Updated", "False");
            return reply;
        }
        String userName = p.get("Username");
        if (userName != null && !userName.trim().isEmpty()) {
            Account holder = byUserName(userName);
            if (holder == null || holder == a) {   // a name taken by another account is not taken over
                a.userName = userName.trim();
            }
        }
        if (p.containsKey("FullNAme")) a.fullName = p.get("FullNAme");
        if (p.containsKey("Dob")) a.dob = p.get("Dob");
        if (p.containsKey("Gender")) a.gender = p.get("Gender");
        if (p.containsKey("Telephone")) a.telephone = p.get("Telephone");
        if (p.containsKey("Language")) a.language = String.join(",", ids(p.get("Language")));
        if (p.containsKey("teacherNotes")) a.notes = p.get("teacherNotes");
        if (p.containsKey("teacherGrade")) a.grades = String.join(",", ids(p.get("teacherGrade")));
        if (p.containsKey("Teacherdays")) a.days = String.join(",", ids(p.get("Teacherdays")));
        if (p.containsKey("TeacherlocaationName")) a.locationNames = p.get("TeacherlocaationName");
        if (p.containsKey("Teacherlocaation")) a.locationIds = String.join(",", ids(p.get("Teacherlocaation")));
        if (p.containsKey("TeacherMajorNames")) a.majors = String.join(",", ids(p.get("TeacherMajorNames")));
        if (p.containsKey("teachersubject")) a.subjects = String.join(",", ids(p.get("teachersubject")));
        a.imageUrl = newImage;
        reply.addProperty("success", "1");
        reply.addProperty("Updated", "True");
        return reply;
    }

    /**
     * The picture an update leaves: "Null010101" means none, the current name (or nothing sent) keeps it, anything
     * else must be base64 picture bytes, stored as a new file; null when it is not valid base64.
     */
    private static String newImageName(Account a, String sent) {
        if (sent == null || sent.trim().isEmpty() || sent.equals(a.imageUrl)) {
            return a.imageUrl;
        }
        if (sent.equals("Null010101") || sent.equals(NO_IMAGE)) {
            return NO_IMAGE;
        }
        byte[] bytes;
        try {
            // Android's Base64.DEFAULT wraps lines; a '+' sent unencoded in the form arrives as ' '.
            bytes = Base64.getMimeDecoder().decode(sent.replace(' ', '+'));
        } catch (IllegalArgumentException notBase64) {
            return null;
        }
        if (bytes.length == 0) {
            return null;
        }
        String name;
        do {
            name = a.id + "_" + (++pictureCounter) + ".jpg";
        } while (images.containsKey(name));
        images.put(name, bytes);
        return name;
    }

    /**
     * insert_teacherPost: registration needs a verifier key (own_key) that is bought from the app's maker. The stand-in
     * has no such keys: it never makes, stores or accepts one, so every registration with a free user name is refused
     * with "ErrorKey" and no account is created.
     */
    private static JsonObject insertAccount(Map<String, String> p) {
        String userName = p.get("userName");
        JsonObject reply = new JsonObject();
        reply.addProperty("success", userName != null && byUserName(userName) != null ? "exist" : "ErrorKey");
        reply.addProperty("lastid", "");
        reply.addProperty("date", "");
        return reply;
    }

    /** renewaccount: renewal takes the same purchased key, which the stand-in never accepts (see insertAccount). */
    private static JsonObject renewAccount(Map<String, String> p) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", "ErrorKey");
        reply.addProperty("TimeNow", "");
        return reply;
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject teacherJson(Account a, boolean withUserName) {
        JsonArray subjects = new JsonArray();
        for (String id : ids(a.subjects)) {
            JsonObject s = new JsonObject();
            s.addProperty("teachersubject", id);
            subjects.add(s);
        }
        JsonObject t = new JsonObject();
        t.addProperty("Teacheraccountid", a.id);
        if (withUserName) {
            t.addProperty("UserName", a.userName);
        }
        t.addProperty("FullNAme", a.fullName);
        t.addProperty("Dob", a.dob);
        t.addProperty("Activite", a.dateActivite);
        t.addProperty("Gender", a.gender);
        t.addProperty("Telephone", a.telephone);
        t.addProperty("Language", a.language);
        t.addProperty("teacherNotes", a.notes);
        t.addProperty("TeacherMajorNames", a.majors);
        t.addProperty("teacherGrade", a.grades);
        t.addProperty("Teacherdays", a.days);
        t.addProperty("Visible", a.visible ? "true" : "false");
        t.addProperty("TeacherSubject", subjects.toString());
        t.addProperty("LocationName", a.locationNames);
        t.addProperty("ImageUrl", a.imageUrl);
        return t;
    }

    /** A lookup table as a JSON-encoded array, under the keys its callers read. */
    private static String table(List<Lookup> rows, String id, String en, String fr, String ar) {
        JsonArray out = new JsonArray();
        for (Lookup r : rows) {
            JsonObject o = new JsonObject();
            o.addProperty(id, r.id);
            o.addProperty(en, r.en);
            o.addProperty(fr, r.fr);
            o.addProperty(ar, r.ar);
            out.add(o);
        }
        return out.toString();
    }

    private static Account byId(String id) {
        if (id == null) return null;
        for (Account a : seed.teachers) {
            if (a.id.equals(id.trim())) return a;
        }
        return null;
    }

    private static Account byUserName(String userName) {
        if (userName == null) return null;
        for (Account a : seed.teachers) {
            if (a.userName != null && a.userName.equalsIgnoreCase(userName.trim())) return a;
        }
        return null;
    }

    /** The non-empty, trimmed items of a ","-joined list, in order, without repeats. */
    private static Set<String> ids(String joined) {
        Set<String> out = new LinkedHashSet<>();
        if (joined != null) {
            for (String part : joined.split(",")) {
                if (!part.trim().isEmpty()) out.add(part.trim());
            }
        }
        return out;
    }

    private static Set<String> lower(Set<String> in) {
        Set<String> out = new LinkedHashSet<>();
        for (String s : in) out.add(s.toLowerCase(Locale.ROOT));
        return out;
    }

    private static boolean intersects(Set<String> a, Set<String> b) {
        for (String s : a) {
            if (b.contains(s)) return true;
        }
        return false;
    }

    // ------------------------------------------------------------------ seed file shape

    static final class Seed {
        List<Lookup> majors = new ArrayList<>();
        List<Lookup> subjects = new ArrayList<>();
        List<Lookup> grades = new ArrayList<>();
        List<Lookup> days = new ArrayList<>();
        String contactInfoEn = "";
        String contactInfoFr = "";
        String contactInfoAr = "";
        List<Account> teachers = new ArrayList<>();
    }

    static final class Lookup {
        String id;
        String en;
        String fr;
        String ar;
    }

    static final class Account {
        String id;
        String userName;
        String password;
        String fullName;
        String dob;
        String dateActivite;
        String gender;
        String telephone;
        String language;
        String notes;
        String majors;
        String grades;
        String days;
        String subjects;
        String locationNames;
        String locationIds;
        boolean visible;
        String verified;
        String imageUrl;
    }
}
