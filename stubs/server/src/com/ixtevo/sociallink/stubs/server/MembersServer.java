// Stands in for the members' server: the HTTP server, sign-in and sessions, files, and feedback.
package com.ixtevo.sociallink.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.ixtevo.sociallink.stubs.server.Http.error;
import static com.ixtevo.sociallink.stubs.server.Http.obj;
import static com.ixtevo.sociallink.stubs.server.Http.str;

/**
 * A small working replacement for the members' server that the app reaches through IxteVoApi.
 * It answers on 127.0.0.1 under {@code Ams/} and {@code Ymc/} alike, from a state loaded out of a data file.
 *
 * Run: {@code MembersServer <data file> [port]}. Tests: {@link #start(File, int)} with port 0 for a free one.
 */
public class MembersServer {

    private static final SecureRandom RANDOM = new SecureRandom();
    /** Kept so that its level holds: without it every request is logged. */
    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());

    private final File dataDir;
    private volatile State state;
    private MockWebServer server;

    public MembersServer(String dataJson, File dataDir) {
        this.state = State.fromJson(dataJson);
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: MembersServer <data file> [port]");
            System.exit(2);
        }
        MembersServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Members' server stand-in at " + server.getBaseUrl() + " (data " + args[0] + ")");
    }

    /** Loads the data file and starts on the port (0 picks a free one). */
    public static MembersServer start(File dataFile, int port) throws IOException {
        String json = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        MembersServer server = new MembersServer(json, dataFile.getAbsoluteFile().getParentFile());
        server.start(port);
        return server;
    }

    private static MembersServer shared;

    /**
     * One server per class loader, started on a free port the first time; later calls load the data
     * file afresh. Each call points the system property sociallink.server.url at it: the property is
     * one for all Robolectric sandboxes, and the app's Constants keeps the first URL it reads in its
     * sandbox, so test classes that share a sandbox share this server.
     */
    public static synchronized MembersServer shared(File dataFile) throws IOException {
        if (shared == null) {
            shared = start(dataFile, 0);
        } else {
            shared.load(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        }
        System.setProperty("sociallink.server.url", shared.getBaseUrl());
        return shared;
    }

    public void start(int port) throws IOException {
        LOG.setLevel(Level.WARNING);
        // Each connection has its own thread: the web scraper fetches pages that this same server serves.
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return serve(request);
            }
        });
        // A free port picked here, not by the server, so that its socket may be bound again after a stop.
        if (port == 0) try (ServerSocket free = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        server.start(InetAddress.getLoopbackAddress(), port);
    }

    public void stop() throws IOException {
        if (server != null) server.shutdown();
        server = null;
    }

    public int getPort() {
        return server.getPort();
    }

    /** The base the app takes as sociallink.server.url, e.g. http://127.0.0.1:8080/. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** Replaces the whole state with the one in this data (sessions and uploads go too). */
    public void load(String dataJson) {
        state = State.fromJson(dataJson);
    }

    /** Replaces the data as the site's office would edit it: whoever is signed in stays signed in. */
    public void change(String dataJson) {
        State next = State.fromJson(dataJson);
        synchronized (state) {
            next.sessions.putAll(state.sessions);
            next.tokens.putAll(state.tokens);
        }
        state = next;
    }

    /** Forgets every session, as a server restart does; exchange tokens stay valid. */
    public void forgetSessions() {
        synchronized (state) {
            state.sessions.clear();
        }
    }

    public int sessionCount() {
        synchronized (state) {
            return state.sessions.size();
        }
    }

    /** The push tokens that a member's devices registered (NotificationSubscription). */
    public List<String> deviceTokens(int memberId) {
        List<String> tokens = new ArrayList<>();
        synchronized (state) {
            List<JsonObject> devices = state.devices.get(memberId);
            if (devices != null) for (JsonObject device : devices) tokens.add(str(device, "DeviceToken"));
        }
        return tokens;
    }

    private MockResponse serve(RecordedRequest request) {
        Http r = null;
        try {
            r = new Http(request);
            route(r);
        } catch (Http.Failure f) {
            if (r != null) r.sendJson(f.status, error(errorCode(f.status), f.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            if (r != null) r.sendJson(500, error("Exception", String.valueOf(e)));
        }
        return r != null ? r.response : new MockResponse().setResponseCode(400);
    }

    private static String errorCode(int status) {
        switch (status) {
            case 400: return "BadRequest";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "NotFound";
            case 405: return "MethodNotAllowed";
            default: return "Error" + status;
        }
    }

    private void route(Http r) throws IOException {
        State s = state;
        String path = r.path;
        if (path.startsWith("Authenticate")) {
            String rest = path.substring("Authenticate".length());
            while (rest.startsWith("/")) rest = rest.substring(1);
            if (!"POST".equals(r.method)) throw new Http.Failure(405, "Authentication takes POST");
            if (rest.isEmpty()) {
                login(r, s);
            } else if (rest.equals("MemberPasswordReset")) {
                resetPassword(r, s);
            } else {
                reauthenticate(r, s, rest);
            }
        } else if (path.equals("MemberPasswordReset")) {
            resetPassword(r, s);
        } else if (path.equals("Feedback")) {
            feedback(r, s);
        } else if (!path.isEmpty() && Character.isDigit(path.charAt(0))) {
            memberCall(r, s);
        } else if ("GET".equals(r.method)) {
            file(r, s);
        } else {
            throw new Http.Failure(404, "No such endpoint: " + r.method + " " + path);
        }
    }

    // ---- sign-in ----

    private void login(Http r, State s) throws IOException {
        JsonObject credentials = r.json();
        checkClient(s, credentials);
        String userName = str(credentials, "Username");
        String password = str(credentials, "Password");
        String email = str(credentials, "EmailAddress");
        List<State.Member> matches = new ArrayList<>();
        synchronized (s) {
            for (State.Member m : s.members.values()) {
                if (m.userName != null && m.userName.equalsIgnoreCase(userName) && m.password.equals(password)) matches.add(m);
            }
        }
        if (matches.isEmpty()) {
            r.sendJson(401, error("InvalidCredentials", "The user name or password is not right."));
            return;
        }
        if (matches.size() > 1) {
            if (email == null || email.trim().isEmpty()) {
                r.sendJson(400, error("MultipleAccounts",
                        "More than one account has this user name and password. Enter your email address to pick one."));
                return;
            }
            List<State.Member> byEmail = new ArrayList<>();
            for (State.Member m : matches) if (email.trim().equalsIgnoreCase(m.email)) byEmail.add(m);
            if (byEmail.size() != 1) {
                r.sendJson(400, error("Email", "That email address belongs to none of the accounts with this user name."));
                return;
            }
            matches = byEmail;
        }
        openSession(r, s, matches.get(0), credentials, null);
    }

    private void reauthenticate(Http r, State s, String token) throws IOException {
        JsonObject credentials = r.json();
        checkClient(s, credentials);
        State.Member member;
        synchronized (s) {
            Integer id = s.tokens.get(token);
            member = id == null ? null : s.member(id);
        }
        if (member == null) {
            r.sendJson(401, error("InvalidToken", "The sign-in has run out. Sign in again."));
            return;
        }
        openSession(r, s, member, credentials, token);
    }

    private static void checkClient(State s, JsonObject credentials) {
        int clientId = Http.integer(credentials, "ClientID", 0);
        if (clientId > 0 && clientId != s.clientId) throw new Http.Failure(404, "No client " + clientId + " here.");
    }

    /** Answers a good sign-in: a new session with its three cookies, and the member's configuration. */
    private void openSession(Http r, State s, State.Member m, JsonObject credentials, String token) throws IOException {
        String sessionId = randomToken();
        JsonObject answer;
        synchronized (s) {
            s.sessions.put(sessionId, m.id);
            if (token == null) {
                token = randomToken();
                s.tokens.put(token, m.id);
            }
            int groupsJoined = 0;
            for (State.Group g : s.groups.values()) if (g.members.contains(m.id)) groupsJoined++;
            JsonObject config = new JsonObject();
            for (java.util.Map.Entry<String, JsonElement> e : s.memberConfig.entrySet()) config.add(e.getKey(), e.getValue());
            config.addProperty("SiteUrl", siteUrl(r));
            config.addProperty("ClientNameMobile", s.clientNameMobile);
            config.addProperty("CareersID", s.careersId);
            config.addProperty("FullName", m.fullName);
            config.addProperty("MemberID", m.id);
            config.addProperty("ClientID", s.clientId);
            config.addProperty("QuickLinksCount", s.quickLinks.size());
            config.addProperty("GroupsJoined", groupsJoined);
            answer = obj("FullName", m.fullName, "ClientID", s.clientId, "MemberID", m.id, "UserId", "member-" + m.id,
                    "ResponseCode", "Success");
            if (!Boolean.FALSE.equals(flag(credentials, "IncludeMemberConfig"))) answer.add("MemberConfig", config);
            if (!Boolean.FALSE.equals(flag(credentials, "IncludeExchangeToken"))) answer.addProperty("ExchangeToken", token);
            if (!Boolean.FALSE.equals(flag(credentials, "IncludeBrandingConfig"))) answer.add("BrandingConfig", obj("Options", s.branding));
        }
        r.response.addHeader("Set-Cookie", "ss-id=" + sessionId + "; path=/; HttpOnly");
        r.response.addHeader("Set-Cookie", "ss-pid=" + randomToken() + "; path=/; HttpOnly");
        r.response.addHeader("Set-Cookie", "X-UAId=" + m.id + "; path=/; HttpOnly");
        r.sendJson(200, answer);
    }

    private static Boolean flag(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsBoolean();
    }

    private static String randomToken() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /** The stand-in's own base as the caller reached it; site-relative paths are appended to it. */
    static String siteUrl(Http r) {
        String host = r.header("Host");
        if (host == null) host = "127.0.0.1:" + r.request.getRequestUrl().port();
        return "http://" + host + "/";
    }

    private void resetPassword(Http r, State s) throws IOException {
        JsonObject credentials = r.json();
        checkClient(s, credentials);
        String userName = str(credentials, "Username");
        String email = str(credentials, "Email");
        List<String> emails = new ArrayList<>();
        synchronized (s) {
            for (State.Member m : s.members.values()) {
                boolean nameFits = userName != null && userName.trim().equalsIgnoreCase(m.userName);
                boolean emailFits = email != null && email.trim().equalsIgnoreCase(m.email);
                // With both given, both must fit the same member (a user name may be shared).
                if ((userName != null && email != null) ? nameFits && emailFits : nameFits || emailFits) emails.add(m.email);
            }
        }
        boolean mobile = "true".equalsIgnoreCase(r.q("mobile"));
        if (emails.isEmpty()) {
            String message = "No account has that user name or email address.";
            JsonObject answer = obj("ResponseCode", "NotFound", "ResponseText", message, "ClientID", s.clientId, "Mobile", mobile);
            answer.add("ResponseStatus", error("NotFound", message).get("ResponseStatus"));
            r.sendJson(404, answer);
            return;
        }
        r.sendJson(200, obj("ResponseCode", "Success", "ResponseText", "We have sent a link to reset your password to "
                + String.join(" and ", emails) + ".", "ClientID", s.clientId, "Mobile", mobile));
    }

    // ---- member calls ----

    private void memberCall(Http r, State s) throws IOException {
        String sessionId = null;
        String cookies = r.header("Cookie");
        if (cookies != null) {
            for (String c : cookies.split(";")) {
                c = c.trim();
                if (c.startsWith("ss-id=")) sessionId = c.substring(6);
            }
        }
        String[] segments = r.path.split("/");
        JsonElement answer;
        MemberApi api = new MemberApi(s, r);
        synchronized (s) {
            Integer memberId = sessionId == null ? null : s.sessions.get(sessionId);
            if (memberId == null) throw new Http.Failure(401, "No live session. Sign in again.");
            r.caller = s.member(memberId);
            if (!segments[0].equals(String.valueOf(s.clientId))) throw new Http.Failure(404, "No client " + segments[0] + " here.");
            if (segments.length >= 2 && segments[1].equals("Announcements")) {
                answer = api.announcements();
            } else if (segments.length >= 4 && segments[1].equals("Member")) {
                if (!segments[2].equals(String.valueOf(memberId))) {
                    throw new Http.Failure(403, "Member " + segments[2] + " is not the one signed in.");
                }
                answer = segments[3].equals("WebScraper") ? null : api.handle(segments);
            } else {
                throw new Http.Failure(404, "No such endpoint: " + r.method + " " + r.path);
            }
        }
        // The scraper fetches a page, maybe from this server, so it runs without holding the state.
        if (answer == null) answer = api.scrape();
        r.sendJson(200, answer);
    }

    // ---- files ----

    private void file(Http r, State s) throws IOException {
        String path = r.path;
        State.StoredFile stored;
        synchronized (s) {
            stored = s.files.get(path);
        }
        if (stored != null) {
            r.send(200, stored.contentType, stored.data);
            return;
        }
        synchronized (s) {
            if (s.pages.containsKey(path)) {
                r.send(200, "text/html; charset=utf-8", s.pages.get(path).getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        if (dataDir != null && !path.contains("..")) {
            File f = new File(dataDir, path);
            if (f.isFile()) {
                r.send(200, contentType(path), Files.readAllBytes(f.toPath()));
                return;
            }
        }
        if (s.namedImages.contains(path)) {
            r.send(200, "image/png", Http.placeholderPng(path));
            return;
        }
        throw new Http.Failure(404, "No file " + path);
    }

    static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".html")) return "text/html; charset=utf-8";
        if (n.endsWith(".json")) return "application/json";
        return "application/octet-stream";
    }

    // ---- feedback ----

    /** POST keeps one report (multipart fields and files, or a JSON object); GET lists what came. */
    private void feedback(Http r, State s) throws IOException {
        if ("GET".equals(r.method)) {
            JsonArray list = new JsonArray();
            synchronized (s) {
                for (JsonObject f : s.feedback) list.add(f);
            }
            r.sendJson(200, obj("FeedbackList", list));
            return;
        }
        if (!"POST".equals(r.method)) throw new Http.Failure(405, "Feedback takes GET or POST");
        JsonObject report;
        synchronized (s) {
            int id = s.newId();
            String type = r.header("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/")) {
                report = new JsonObject();
                JsonArray files = new JsonArray();
                for (Http.Part part : r.parts()) {
                    if (part.fileName == null) {
                        report.addProperty(part.name, part.text());
                    } else {
                        String path = "uploads/feedback-" + id + "-" + safeName(part.fileName);
                        s.files.put(path, stored(part.contentType, path, part.data));
                        files.add(obj("Name", part.name, "FileName", part.fileName, "Url", path, "Size", part.data.length));
                    }
                }
                report.add("Files", files);
            } else {
                report = r.json();
            }
            report.addProperty("Id", id);
            report.addProperty("Received", State.formatDate(System.currentTimeMillis()));
            s.feedback.add(report);
        }
        r.sendJson(200, obj("Id", report.get("Id")));
    }

    static String safeName(String name) {
        String n = name.replaceAll("[^A-Za-z0-9._-]", "_");
        return n.isEmpty() ? "file" : n;
    }

    static State.StoredFile stored(String contentType, String path, byte[] data) {
        State.StoredFile f = new State.StoredFile();
        f.contentType = contentType != null ? contentType : contentType(path);
        f.data = data;
        return f;
    }
}
