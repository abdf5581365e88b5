// Stands in for the members' server: everything it knows, loaded from the data file and kept in memory.
package com.ixtevo.sociallink.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.ixtevo.sociallink.stubs.server.Http.bool;
import static com.ixtevo.sociallink.stubs.server.Http.integer;
import static com.ixtevo.sociallink.stubs.server.Http.str;

/** The server's data. Handlers lock it while they read or change it. */
class State {

    static class Member {
        int id;
        String userName, password, email, fullName, headshot;
        boolean ambassador;
        /** The profile fields as the data file gives them (work title, employer, addresses, phones). */
        JsonObject profile;

        String field(String key) {
            return str(profile, key);
        }
    }

    /** A feed entry: a member's post, or a seeded event or sponsored card. */
    static class Post {
        int id, authorId, groupId;
        String text, html;
        long date;
        List<Integer> photoIds = new ArrayList<>();
        int sharedPostId, sharedPhotoId;
        JsonObject event, sponsor;
        Set<Integer> registrants = new LinkedHashSet<>();
    }

    static class Photo {
        int id, postId, ownerId;
        String url;
    }

    /** A comment on a post (wall comment) or on a photo. */
    static class Comment {
        int id, targetId, memberId;
        String text;
        long date;
    }

    static class Like {
        int id, memberId, targetId;
        String kind; // Post, Comment, Photo, PhotoComment
    }

    static class Notice {
        int id, memberId, actorId, postId, photoId;
        String text, navigateUrl;
        /** read: opened (IsRead); seen: counted off the badge by "clear all", the row stays unread. */
        boolean read, seen;
        long date;
    }

    static class Connection {
        int from, to;
        boolean approved;
    }

    static class Group {
        int id, typeId;
        String name, joinOption;
        Set<Integer> members = new LinkedHashSet<>(), pending = new LinkedHashSet<>();
    }

    static class JobAlert {
        int id, memberId;
        String name, query;
    }

    static class StoredFile {
        String contentType;
        byte[] data;
    }

    int clientId, careersId;
    String clientNameMobile;
    JsonObject memberConfig, branding;
    final Map<Integer, Member> members = new LinkedHashMap<>();
    final List<Connection> connections = new ArrayList<>();
    final Map<Integer, String> groupTypes = new LinkedHashMap<>();
    final Map<Integer, Group> groups = new LinkedHashMap<>();
    JsonArray quickLinks, announcements, pushNotificationTypes;
    final List<Post> posts = new ArrayList<>();
    final Map<Integer, Photo> photos = new LinkedHashMap<>();
    final List<Comment> wallComments = new ArrayList<>(), photoComments = new ArrayList<>();
    final List<Like> likes = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final Map<String, JsonObject> jobs = new LinkedHashMap<>();
    final List<JobAlert> jobAlerts = new ArrayList<>();
    final Map<Integer, Set<String>> savedJobs = new HashMap<>();
    final Map<Integer, Map<Integer, Boolean>> pushSettings = new HashMap<>();
    final Map<Integer, List<JsonObject>> devices = new HashMap<>();
    final Map<String, StoredFile> files = new HashMap<>();
    final List<JsonObject> feedback = new ArrayList<>();
    /** Web pages by site-relative path, for the web scraper to read. */
    final Map<String, String> pages = new HashMap<>();
    /** Live sessions by ss-id cookie, and exchange tokens, both to member ids. */
    final Map<String, Integer> sessions = new HashMap<>(), tokens = new HashMap<>();
    /** Site-relative image paths the data file names; those with no file are drawn as placeholders. */
    final Set<String> namedImages = new HashSet<>();
    private int nextId;

    static State fromJson(String json) {
        JsonObject d = new JsonParser().parse(json).getAsJsonObject();
        State s = new State();
        s.clientId = integer(d, "ClientID", 0);
        s.careersId = integer(d, "CareersID", 0);
        s.clientNameMobile = str(d, "ClientNameMobile");
        s.memberConfig = d.has("MemberConfig") ? d.getAsJsonObject("MemberConfig") : new JsonObject();
        s.branding = d.has("BrandingOptions") ? d.getAsJsonObject("BrandingOptions") : new JsonObject();
        s.quickLinks = array(d, "QuickLinks");
        // "Announcements": null in the data makes the server answer without a list.
        s.announcements = d.has("Announcements") && d.get("Announcements").isJsonNull() ? null : array(d, "Announcements");
        s.pushNotificationTypes = array(d, "PushNotificationTypes");
        int maxId = 0;

        for (JsonElement e : array(d, "Members")) {
            JsonObject o = e.getAsJsonObject();
            Member m = new Member();
            m.id = integer(o, "MemberID", 0);
            m.userName = str(o, "Username");
            m.password = str(o, "Password");
            m.email = str(o, "Email");
            m.fullName = str(o, "FullName");
            m.headshot = str(o, "HeadshotImage");
            m.ambassador = bool(o, "IsAmbassador");
            m.profile = o.has("Profile") ? o.getAsJsonObject("Profile") : new JsonObject();
            s.members.put(m.id, m);
            maxId = Math.max(maxId, m.id);
        }
        for (JsonElement e : array(d, "Connections")) {
            JsonObject o = e.getAsJsonObject();
            Connection c = new Connection();
            c.from = integer(o, "From", 0);
            c.to = integer(o, "To", 0);
            c.approved = "Approved".equals(str(o, "Status"));
            s.connections.add(c);
        }
        for (JsonElement e : array(d, "GroupTypes")) {
            JsonObject o = e.getAsJsonObject();
            s.groupTypes.put(integer(o, "Id", 0), str(o, "TypeName"));
            maxId = Math.max(maxId, integer(o, "Id", 0));
        }
        for (JsonElement e : array(d, "Groups")) {
            JsonObject o = e.getAsJsonObject();
            Group g = new Group();
            g.id = integer(o, "Id", 0);
            g.typeId = integer(o, "GroupTypeId", 0);
            g.name = str(o, "Name");
            g.joinOption = str(o, "JoinOption");
            for (JsonElement id : array(o, "Members")) g.members.add(id.getAsInt());
            for (JsonElement id : array(o, "Pending")) g.pending.add(id.getAsInt());
            s.groups.put(g.id, g);
            maxId = Math.max(maxId, g.id);
        }
        for (JsonElement e : array(d, "Posts")) {
            JsonObject o = e.getAsJsonObject();
            Post p = new Post();
            p.id = integer(o, "PostId", 0);
            p.authorId = integer(o, "AuthorId", 0);
            p.groupId = integer(o, "GroupID", 0);
            p.text = str(o, "PostText");
            p.html = str(o, "PostHtml");
            p.date = parseDate(str(o, "PostDate"));
            p.sharedPostId = integer(o, "SharedPostId", 0);
            p.sharedPhotoId = integer(o, "SharedPhotoId", 0);
            for (JsonElement ph : array(o, "Photos")) {
                JsonObject po = ph.getAsJsonObject();
                Photo photo = new Photo();
                photo.id = integer(po, "PhotoId", 0);
                photo.url = str(po, "Url");
                photo.postId = p.id;
                photo.ownerId = p.authorId;
                s.photos.put(photo.id, photo);
                p.photoIds.add(photo.id);
                maxId = Math.max(maxId, photo.id);
            }
            s.posts.add(p);
            maxId = Math.max(maxId, p.id);
        }
        for (JsonElement e : array(d, "Events")) {
            JsonObject o = e.getAsJsonObject();
            Post p = new Post();
            p.id = integer(o, "Id", 0);
            p.groupId = integer(o, "GroupID", 0);
            p.date = parseDate(str(o, "PostDate"));
            p.event = o;
            for (JsonElement id : array(o, "Registrants")) p.registrants.add(id.getAsInt());
            s.posts.add(p);
            maxId = Math.max(maxId, p.id);
        }
        for (JsonElement e : array(d, "SponsoredCards")) {
            JsonObject o = e.getAsJsonObject();
            Post p = new Post();
            p.id = integer(o, "Id", 0);
            p.date = parseDate(str(o, "PostDate"));
            p.sponsor = o;
            s.posts.add(p);
            maxId = Math.max(maxId, p.id);
        }
        for (JsonElement e : array(d, "Comments")) {
            JsonObject o = e.getAsJsonObject();
            Comment c = new Comment();
            c.id = integer(o, "CommentId", 0);
            c.targetId = integer(o, "PostId", 0);
            c.memberId = integer(o, "MemberID", 0);
            c.text = str(o, "CommentText");
            c.date = parseDate(str(o, "DatePosted"));
            if (o.has("PhotoId")) {
                c.targetId = integer(o, "PhotoId", 0);
                s.photoComments.add(c);
            } else {
                s.wallComments.add(c);
            }
            maxId = Math.max(maxId, c.id);
        }
        for (JsonElement e : array(d, "Notifications")) {
            JsonObject o = e.getAsJsonObject();
            Notice n = new Notice();
            n.id = integer(o, "Id", 0);
            n.memberId = integer(o, "MemberID", 0);
            n.actorId = integer(o, "ActorId", 0);
            n.text = str(o, "Text");
            n.postId = integer(o, "PostId", 0);
            n.photoId = integer(o, "PhotoId", 0);
            n.navigateUrl = str(o, "NavigateUrl");
            n.read = bool(o, "IsRead");
            n.date = parseDate(str(o, "DateCreated"));
            s.notices.add(n);
            maxId = Math.max(maxId, n.id);
        }
        for (JsonElement e : array(d, "Jobs")) {
            JsonObject o = e.getAsJsonObject();
            s.jobs.put(str(o, "id"), o);
        }
        for (JsonElement e : array(d, "JobAlerts")) {
            JsonObject o = e.getAsJsonObject();
            JobAlert a = new JobAlert();
            a.id = integer(o, "Id", 0);
            a.memberId = integer(o, "MemberID", 0);
            a.name = str(o, "Name");
            a.query = str(o, "Query");
            s.jobAlerts.add(a);
            maxId = Math.max(maxId, a.id);
        }
        for (JsonElement e : array(d, "SavedJobs")) {
            JsonObject o = e.getAsJsonObject();
            s.savedJobs(integer(o, "MemberID", 0)).add(str(o, "JobId"));
        }
        if (d.has("Pages")) {
            for (Map.Entry<String, JsonElement> e : d.getAsJsonObject("Pages").entrySet()) s.pages.put(e.getKey(), e.getValue().getAsString());
        }
        s.nextId = maxId + 1;
        collectImages(d, s.namedImages);
        return s;
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static final Pattern IMAGE_PATH = Pattern.compile("[A-Za-z0-9_./-]+\\.(png|jpe?g|gif)\\b", Pattern.CASE_INSENSITIVE);

    private static void collectImages(JsonElement e, Set<String> into) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) collectImages(entry.getValue(), into);
        } else if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) collectImages(item, into);
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = IMAGE_PATH.matcher(e.getAsString());
            while (m.find()) {
                if (!m.group().startsWith("//")) into.add(m.group().replaceFirst("^/", ""));
            }
        }
    }

    int newId() {
        return nextId++;
    }

    /** The app parses "yyyy-MM-dd'T'HH:mm:ss.SSSS" as UTC; the fraction written here is whole milliseconds. */
    static String formatDate(long millis) {
        return dateFormat().format(new Date(millis));
    }

    static long parseDate(String text) {
        if (text == null) return System.currentTimeMillis();
        try {
            return dateFormat().parse(text).getTime();
        } catch (ParseException e) {
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                f.setTimeZone(TimeZone.getTimeZone("UTC"));
                return f.parse(text).getTime();
            } catch (ParseException again) {
                throw new IllegalArgumentException("Date not in yyyy-MM-ddTHH:mm:ss[.SSSS]: " + text);
            }
        }
    }

    private static SimpleDateFormat dateFormat() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSS", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    Member member(int id) {
        return members.get(id);
    }

    Post post(int id) {
        for (Post p : posts) if (p.id == id) return p;
        return null;
    }

    Set<String> savedJobs(int memberId) {
        Set<String> set = savedJobs.get(memberId);
        if (set == null) savedJobs.put(memberId, set = new LinkedHashSet<>());
        return set;
    }

    Connection connection(int a, int b) {
        for (Connection c : connections) {
            if ((c.from == a && c.to == b) || (c.from == b && c.to == a)) return c;
        }
        return null;
    }

    /** None, Pending (they asked me), Sent (I asked them) or Approved, from the caller's side. */
    String connectionStatus(int me, int other) {
        Connection c = connection(me, other);
        if (c == null) return "None";
        if (c.approved) return "Approved";
        return c.from == me ? "Sent" : "Pending";
    }

    String groupStatus(Group g, int memberId) {
        if (g.members.contains(memberId)) return "Joined";
        if (g.pending.contains(memberId)) return "Pending";
        return "NotJoined";
    }

    Like like(int memberId, String kind, int targetId) {
        for (Like l : likes) if (l.memberId == memberId && l.kind.equals(kind) && l.targetId == targetId) return l;
        return null;
    }

    List<Like> likesOf(String kind, int targetId) {
        List<Like> list = new ArrayList<>();
        for (Like l : likes) if (l.kind.equals(kind) && l.targetId == targetId) list.add(l);
        return list;
    }

    /** The posts that share this post (or, with photo true, this photo). */
    List<Post> sharesOf(int id, boolean photo) {
        List<Post> list = new ArrayList<>();
        for (Post p : posts) if ((photo ? p.sharedPhotoId : p.sharedPostId) == id) list.add(p);
        return list;
    }

    List<Comment> commentsOf(List<Comment> from, int targetId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : from) if (c.targetId == targetId) list.add(c);
        return list;
    }

    void notifyMember(int memberId, int actorId, String text, int postId, int photoId) {
        if (memberId == actorId || member(memberId) == null) return;
        Notice n = new Notice();
        n.id = newId();
        n.memberId = memberId;
        n.actorId = actorId;
        n.text = text;
        n.postId = postId;
        n.photoId = photoId;
        n.date = System.currentTimeMillis();
        notices.add(n);
    }

    int unreadCount(int memberId) {
        int count = 0;
        for (Notice n : notices) if (n.memberId == memberId && !n.read && !n.seen) count++;
        return count;
    }
}
