// Stands in for the members' server: the {ClientID}/Member/{MemberID}/... calls, answered from the state.
package com.ixtevo.sociallink.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.ixtevo.sociallink.stubs.server.Http.bool;
import static com.ixtevo.sociallink.stubs.server.Http.integer;
import static com.ixtevo.sociallink.stubs.server.Http.obj;
import static com.ixtevo.sociallink.stubs.server.Http.page;
import static com.ixtevo.sociallink.stubs.server.Http.str;

/** One member call. The caller holds the state's lock, except around {@link #scrape()}. */
class MemberApi {

    private final State s;
    private final Http r;
    private State.Member me;

    MemberApi(State state, Http request) {
        this.s = state;
        this.r = request;
    }

    /** segments: {ClientID}, Member, {MemberID}, endpoint, ... */
    JsonElement handle(String[] segments) throws IOException {
        me = r.caller;
        String endpoint = segments[3];
        String id1 = segments.length > 4 ? segments[4] : null;
        String sub = segments.length > 5 ? segments[5] : null;
        String id2 = segments.length > 6 ? segments[6] : null;
        String call = r.method + " " + endpoint + (id1 != null ? "/{}" : "") + (sub != null ? "/" + sub : "") + (id2 != null ? "/{}" : "");
        switch (call) {
            case "GET MemberProfile": return profile(r.qInt("ProfileID", 0));
            case "GET QuickLinks": return quickLinks();
            case "GET Notifications": return notifications();
            case "POST Notifications": return clearNotifications();
            case "GET Connections": return connections();
            case "POST Connections": return requestConnection(r.qInt("ConnectionId", 0));
            case "PUT Connections/{}": return acceptConnection(number(id1));
            case "DELETE Connections/{}": return removeConnection(number(id1));
            case "GET ConnectionSuggestions": return suggestions();
            case "GET DirectorySearch": return directorySearch();
            case "GET PushNotificationsConfig": return pushConfig();
            case "PUT PushNotificationsConfig/{}": return setPushConfig(number(id1));
            case "POST NotificationSubscription": return registerDevice();
            case "GET JobSearch": return obj("response", obj("jobs", jobs(searchJobs(r.q("q")), r.qInt("start", 0), r.qInt("rows", 0))));
            case "GET JobAlerts": return jobAlerts();
            case "GET SavedJobs": return savedJobs();
            case "POST SavedJobs": return saveJob();
            case "DELETE SavedJobs": return deleteSavedJob(r.q("job_id"));
            case "GET GroupTypes": return groupTypes(r.q("Status"));
            case "GET Groups": return groups();
            case "POST GroupJoin": return joinGroup(integer(r.json(), "GroupID", 0));
            case "GET Feeds": return feed();
            case "POST WallPosts": return post();
            case "DELETE WallPosts/{}": return deletePost(number(id1));
            case "GET Post/{}/WallComments": return wallComments(number(id1));
            case "POST Post/{}/WallComments": return addWallComment(number(id1));
            case "DELETE Post/{}/WallComments/{}": return deleteWallComment(number(id1), number(id2));
            case "POST Likes": return like();
            case "DELETE Likes/{}": return unlike(number(id1));
            case "GET Likes": return likeHistory();
            case "POST Shares": return share();
            case "GET Shares": return shareHistory();
            case "GET EventRegistrants": return registrants(r.qInt("EventId", 0));
            case "GET Photos": return obj("PhotoGallery", photosOfPost(r.qInt("PostId", 0)));
            case "GET Photos/{}": return photoData(photo(number(id1)));
            case "POST Photos/{}/Comments": return addPhotoComment(photo(number(id1)));
            case "DELETE Photos/{}/Comments/{}": return deletePhotoComment(photo(number(id1)), number(id2));
            case "POST FilesUpload": return upload();
            default: throw new Http.Failure(404, "No such endpoint: " + r.method + " " + r.path);
        }
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new Http.Failure(400, "Not a number in the path: " + text);
        }
    }

    private static Http.Failure notFound(String what) {
        return new Http.Failure(404, what + " not found");
    }

    // ---- members, profiles, connections ----

    private State.Member member(int id) {
        State.Member m = s.member(id);
        if (m == null) throw notFound("Member " + id);
        return m;
    }

    private JsonObject profile(int profileId) {
        State.Member m = member(profileId == 0 ? me.id : profileId);
        JsonObject personal = obj("FullName", m.fullName, "HeadshotImage", m.headshot, "Email", m.email);
        JsonObject professional = new JsonObject();
        for (Map.Entry<String, JsonElement> e : m.profile.entrySet()) {
            (e.getKey().startsWith("Work") || e.getKey().equals("EmployerName") ? professional : personal).add(e.getKey(), e.getValue());
        }
        // "PersonalInformation": null among a member's profile fields sends the profile without that block.
        return obj("PersonalInformation", m.profile.has("PersonalInformation") ? null : personal, "ProfessionalInformation", professional,
                "AdditionalInformation", obj("ConnectionStatus", m.id == me.id ? "None" : s.connectionStatus(me.id, m.id), "IsAmbassador", m.ambassador));
    }

    private JsonObject connection(State.Member m) {
        return obj("ConnectionId", m.id, "ConnectionName", m.fullName, "WorkTitle", m.field("WorkTitle"),
                "ConnectionStatus", s.connectionStatus(me.id, m.id), "HeadShotImage", m.headshot);
    }

    /** ConnectionFilter: Received (asked of me), Sent (asked by me), otherwise the approved connections. */
    private JsonObject connections() {
        String filter = r.q("ConnectionFilter");
        String wanted = "Received".equalsIgnoreCase(filter) ? "Pending" : "Sent".equalsIgnoreCase(filter) ? "Sent" : "Approved";
        List<JsonObject> list = new ArrayList<>();
        for (State.Member m : s.members.values()) {
            if (m.id != me.id && s.connectionStatus(me.id, m.id).equals(wanted)) list.add(connection(m));
        }
        return obj("ConnectionList", page(list, r.qInt("PageSize", 0), r.qInt("PageNumber", 1), r.qInt("Offset", 0)));
    }

    private JsonObject suggestions() {
        List<JsonObject> list = new ArrayList<>();
        for (State.Member m : s.members.values()) {
            if (m.id != me.id && s.connection(me.id, m.id) == null) {
                // No status at all: the suggestion lists read any status as a request already sent.
                JsonObject suggestion = connection(m);
                suggestion.remove("ConnectionStatus");
                list.add(suggestion);
            }
        }
        return obj("ConnectionList", page(list, r.qInt("PageSize", 0), r.qInt("PageNumber", 1), r.qInt("Offset", 0)));
    }

    private JsonObject requestConnection(int otherId) {
        State.Member other = member(otherId);
        if (other.id == me.id) throw new Http.Failure(400, "A member cannot connect to themselves");
        State.Connection c = s.connection(me.id, other.id);
        if (c == null) {
            c = new State.Connection();
            c.from = me.id;
            c.to = other.id;
            s.connections.add(c);
            s.notifyMember(other.id, me.id, me.fullName + " wants to connect with you.", 0, 0);
        } else if (!c.approved && c.to == me.id) {
            c.approved = true; // they had asked already: asking back accepts
        }
        return obj("ConnectionStatus", s.connectionStatus(me.id, other.id));
    }

    private JsonObject acceptConnection(int otherId) {
        State.Connection c = s.connection(me.id, member(otherId).id);
        if (c == null || c.to != me.id) throw notFound("Connection request from " + otherId);
        c.approved = true;
        return obj("ConnectionStatus", "Approved");
    }

    /** Denies a request to me, cancels mine, or ends a connection. */
    private JsonObject removeConnection(int otherId) {
        State.Connection c = s.connection(me.id, otherId);
        if (c == null) throw notFound("Connection with " + otherId);
        s.connections.remove(c);
        return obj("ConnectionStatus", "None");
    }

    private JsonObject directorySearch() {
        String term = r.q("Term") == null ? "" : r.q("Term").trim().toLowerCase();
        List<State.Member> found = new ArrayList<>();
        for (State.Member m : s.members.values()) {
            if (m.fullName != null && m.fullName.toLowerCase().contains(term)) found.add(m);
        }
        Collections.sort(found, new Comparator<State.Member>() {
            @Override
            public int compare(State.Member a, State.Member b) {
                return a.fullName.compareToIgnoreCase(b.fullName);
            }
        });
        List<JsonObject> list = new ArrayList<>();
        for (State.Member m : page(found, r.qInt("PageSize", 0), 1, r.qInt("StartIndex", 1) - 1)) {
            list.add(obj("CanHaveConnections", m.id != me.id, "CanUseMessaging", false, "MemberID", m.id, "IsMember", true,
                    "Name", m.fullName, "HeadshotImagePath", m.headshot, "JobTitle", m.field("WorkTitle")));
        }
        return obj("DirectorySearchProfileList", list);
    }

    // ---- notifications, quick links, announcements, push settings, devices ----

    private JsonObject notifications() {
        List<State.Notice> mine = new ArrayList<>();
        for (State.Notice n : s.notices) if (n.memberId == me.id) mine.add(0, n);
        Collections.sort(mine, new Comparator<State.Notice>() { // newest first
            @Override
            public int compare(State.Notice a, State.Notice b) {
                return Long.compare(b.date, a.date);
            }
        });
        List<JsonObject> list = new ArrayList<>();
        for (State.Notice n : page(mine, r.qInt("PageSize", 0), r.qInt("PageNumber", 1), r.qInt("Offset", 0))) {
            State.Member actor = s.member(n.actorId);
            State.Photo photo = s.photos.get(n.photoId);
            // Photo URLs go out site-root relative ("/images/..."), as the app expects here; a seeded notice
            // may have no member behind it (e.g. news with a NavigateUrl): no link then.
            JsonObject headline = actor == null ? headline(n.text) : headline(n.text, link(n.text, actor.fullName, "MemberId", actor.id));
            headline.addProperty("PostId", n.postId);
            headline.addProperty("PhotoId", n.photoId);
            list.add(obj("Id", n.id, "IsRead", n.read, "Headline", headline, "MemberId", actor == null ? 0 : actor.id,
                    "PhotoUrl", photo == null ? null : "/" + photo.url, "PhotoUrlLarge", photo == null ? null : "/" + photo.url,
                    "NavigateUrl", n.navigateUrl, "DateCreated", State.formatDate(n.date), "HeadshotImage", actor == null ? null : actor.headshot));
        }
        return obj("NotificationList", list, "NotificationCount", s.unreadCount(me.id));
    }

    /** With Id: that notification is read; without: all of them are seen (the badge count clears, rows stay unread). */
    private JsonObject clearNotifications() {
        String id = r.q("Id");
        boolean found = id == null;
        for (State.Notice n : s.notices) {
            if (n.memberId == me.id && (id == null || String.valueOf(n.id).equals(id))) {
                if (id == null) n.seen = true; else n.read = true;
                found = true;
            }
        }
        if (!found) throw notFound("Notification " + id);
        return obj("NotificationCount", s.unreadCount(me.id));
    }

    private JsonObject quickLinks() {
        List<JsonElement> links = new ArrayList<>();
        for (JsonElement e : s.quickLinks) links.add(e);
        Collections.sort(links, new Comparator<JsonElement>() {
            @Override
            public int compare(JsonElement a, JsonElement b) {
                return integer(a.getAsJsonObject(), "OrderNumber", 0) - integer(b.getAsJsonObject(), "OrderNumber", 0);
            }
        });
        return obj("QuickLinkList", links);
    }

    JsonObject announcements() {
        return obj("AnnouncementList", s.announcements);
    }

    private JsonObject pushConfig() {
        List<JsonObject> list = new ArrayList<>();
        Map<Integer, Boolean> mine = s.pushSettings.get(me.id);
        for (JsonElement e : s.pushNotificationTypes) {
            JsonObject type = e.getAsJsonObject();
            int id = integer(type, "NotificationID", 0);
            boolean status = mine != null && mine.containsKey(id) ? mine.get(id) : bool(type, "Status");
            list.add(obj("NotificationID", id, "DisplayName", str(type, "DisplayName"), "Status", status));
        }
        return obj("PushNotificationConfigList", list);
    }

    private JsonObject setPushConfig(int notificationId) {
        boolean known = false;
        for (JsonElement e : s.pushNotificationTypes) known |= integer(e.getAsJsonObject(), "NotificationID", 0) == notificationId;
        if (!known) throw notFound("Notification setting " + notificationId);
        String status = r.q("Status");
        if (status == null) throw new Http.Failure(400, "Status is missing");
        if (!s.pushSettings.containsKey(me.id)) s.pushSettings.put(me.id, new java.util.HashMap<Integer, Boolean>());
        s.pushSettings.get(me.id).put(notificationId, Boolean.parseBoolean(status));
        return obj("NotificationID", notificationId, "Status", Boolean.parseBoolean(status));
    }

    private JsonObject registerDevice() {
        JsonObject device = r.json();
        String token = str(device, "DeviceToken");
        if (token == null || token.isEmpty()) throw new Http.Failure(400, "DeviceToken is missing");
        if (!s.devices.containsKey(me.id)) s.devices.put(me.id, new ArrayList<JsonObject>());
        List<JsonObject> list = s.devices.get(me.id);
        for (Iterator<JsonObject> it = list.iterator(); it.hasNext(); ) {
            if (token.equals(str(it.next(), "DeviceToken"))) it.remove();
        }
        list.add(device);
        return obj("Devices", list.size());
    }

    // ---- jobs ----

    private List<JsonObject> searchJobs(String text) {
        String[] words = text == null ? new String[0] : text.trim().toLowerCase().split("\\s+");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject job : s.jobs.values()) {
            String haystack = job.toString().toLowerCase();
            boolean all = true;
            for (String w : words) all &= w.isEmpty() || haystack.contains(w);
            if (all) found.add(job);
        }
        return found;
    }

    private List<JsonObject> jobs(List<JsonObject> list, int start, int rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject job : page(list, rows, 1, start)) out.add(job(job));
        return out;
    }

    private JsonObject job(JsonObject seeded) {
        JsonObject job = new JsonObject();
        for (Map.Entry<String, JsonElement> e : seeded.entrySet()) job.add(e.getKey(), e.getValue());
        job.addProperty("saved", s.savedJobs(me.id).contains(str(seeded, "id")));
        return job;
    }

    /** JobAlertId 0 gives all of the caller's alerts; each alert's jobs are those its query finds. */
    private JsonObject jobAlerts() {
        int alertId = r.qInt("JobAlertId", 0);
        List<JsonObject> list = new ArrayList<>();
        for (State.JobAlert a : s.jobAlerts) {
            if (a.memberId == me.id && (alertId == 0 || a.id == alertId)) {
                list.add(obj("id", a.id, "name", a.name, "jobs", obj("jobs", jobs(searchJobs(a.query), r.qInt("start", 0), r.qInt("rows", 0)))));
            }
        }
        if (alertId != 0 && list.isEmpty()) throw notFound("Job alert " + alertId);
        return obj("response", list);
    }

    private JsonObject savedJobs() {
        List<JsonObject> saved = new ArrayList<>();
        for (String id : s.savedJobs(me.id)) {
            if (s.jobs.containsKey(id)) saved.add(s.jobs.get(id));
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject job : jobs(saved, r.qInt("start", 0), r.qInt("rows", 0))) list.add(obj("job", job));
        return obj("response", obj("jobs", list));
    }

    private JsonObject saveJob() {
        String id = str(r.json(), "job_id");
        if (id == null || !s.jobs.containsKey(id)) throw notFound("Job " + id);
        s.savedJobs(me.id).add(id);
        return obj("job_id", id, "saved", true);
    }

    private JsonObject deleteSavedJob(String id) {
        if (id == null || !s.savedJobs(me.id).remove(id)) throw notFound("Saved job " + id);
        return obj("job_id", id, "saved", false);
    }

    // ---- groups ----

    private JsonObject group(State.Group g) {
        return obj("Id", g.id, "Name", g.name, "JoinOption", g.joinOption, "Status", s.groupStatus(g, me.id));
    }

    private boolean statusFits(State.Group g, String status) {
        String mine = s.groupStatus(g, me.id);
        if ("JoinedOrPending".equalsIgnoreCase(status)) return !mine.equals("NotJoined");
        if ("NotJoined".equalsIgnoreCase(status)) return mine.equals("NotJoined");
        return status == null || status.isEmpty() || status.equalsIgnoreCase(mine);
    }

    /** The group types that have a group of that status for the caller. */
    private JsonObject groupTypes(String status) {
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<Integer, String> t : s.groupTypes.entrySet()) {
            for (State.Group g : s.groups.values()) {
                if (g.typeId == t.getKey() && statusFits(g, status)) {
                    list.add(obj("Id", t.getKey(), "TypeName", t.getValue()));
                    break;
                }
            }
        }
        return obj("GroupTypeList", list);
    }

    /** Groups of a status, type and search term, paged, then put back under their types. */
    private JsonObject groups() {
        String typeId = r.q("GroupTypeId");
        String term = r.q("SearchTerm") == null ? "" : r.q("SearchTerm").trim().toLowerCase();
        List<State.Group> found = new ArrayList<>();
        for (Integer type : s.groupTypes.keySet()) {
            for (State.Group g : s.groups.values()) {
                if (g.typeId == type && (typeId == null || typeId.equals(String.valueOf(type)))
                        && statusFits(g, r.q("Status")) && g.name.toLowerCase().contains(term)) {
                    found.add(g);
                }
            }
        }
        List<JsonObject> types = new ArrayList<>();
        JsonArray current = null;
        int currentType = -1;
        for (State.Group g : page(found, r.qInt("PageSize", 0), r.qInt("PageNumber", 1), r.qInt("OffSet", 0))) {
            if (g.typeId != currentType) {
                currentType = g.typeId;
                current = new JsonArray();
                types.add(obj("Id", g.typeId, "TypeName", s.groupTypes.get(g.typeId), "Groups", current));
            }
            current.add(group(g));
        }
        return obj("GroupTypeList", types);
    }

    /** CanJoin joins at once; CanRequest leaves the request Pending. */
    private JsonObject joinGroup(int groupId) {
        State.Group g = s.groups.get(groupId);
        if (g == null) throw notFound("Group " + groupId);
        if (s.groupStatus(g, me.id).equals("NotJoined")) {
            if ("CanJoin".equals(g.joinOption)) g.members.add(me.id);
            else if ("CanRequest".equals(g.joinOption)) g.pending.add(me.id);
            else throw new Http.Failure(403, "Group " + g.name + " cannot be joined");
        }
        JsonArray list = new JsonArray();
        for (State.Group other : s.groups.values()) if (other.typeId == g.typeId) list.add(group(other));
        return obj("GroupType", obj("Id", g.typeId, "TypeName", s.groupTypes.get(g.typeId), "Groups", list));
    }

    // ---- feed ----

    private boolean visible(State.Post p) {
        if (p.groupId == 0) return true;
        State.Group g = s.groups.get(p.groupId);
        return g != null && g.members.contains(me.id);
    }

    private JsonObject feed() {
        int defaultComments = r.qInt("DefaultComments", 3);
        String postId = r.q("postId");
        JsonObject answer = new JsonObject();
        List<JsonObject> items = new ArrayList<>();
        if (postId != null && !postId.isEmpty()) {
            State.Post p = s.post(number(postId));
            if (p == null || !visible(p)) throw notFound("Post " + postId);
            items.add(feedItem(p, defaultComments));
        } else {
            int groupId = r.qInt("GroupID", 0);
            if (groupId > 0) {
                State.Group g = s.groups.get(groupId);
                if (g == null) throw notFound("Group " + groupId);
                answer = obj("GroupID", g.id, "GroupName", g.name, "GroupTypeId", g.typeId, "GroupTypeName", s.groupTypes.get(g.typeId));
            }
            List<State.Post> list = new ArrayList<>();
            for (State.Post p : s.posts) {
                if (groupId > 0 ? p.groupId == groupId : visible(p)) list.add(p);
            }
            Collections.sort(list, new Comparator<State.Post>() {
                @Override
                public int compare(State.Post a, State.Post b) {
                    return a.date != b.date ? Long.compare(b.date, a.date) : b.id - a.id;
                }
            });
            for (State.Post p : page(list, r.qInt("PageSize", 0), r.qInt("PageNumber", 1), r.qInt("Offset", 0))) {
                items.add(feedItem(p, defaultComments));
            }
        }
        answer.add("FeedList", Http.toJson(items));
        return answer;
    }

    private JsonObject feedItem(State.Post p, int defaultComments) {
        JsonObject item = obj("PostId", p.id, "GroupID", p.groupId, "PostDate", State.formatDate(p.date));
        State.Like liked = s.like(me.id, "Post", p.id);
        List<State.Comment> comments = s.commentsOf(s.wallComments, p.id);
        List<JsonObject> recent = new ArrayList<>();
        for (State.Comment c : comments.subList(Math.max(0, comments.size() - defaultComments), comments.size())) recent.add(wallComment(c));
        item.addProperty("LikedPost", liked != null);
        item.addProperty("LikeId", liked == null ? 0 : liked.id);
        item.addProperty("LikesCount", s.likesOf("Post", p.id).size());
        item.addProperty("CommentCount", comments.size());
        item.addProperty("ShareCount", s.sharesOf(p.id, false).size());
        item.add("RecentComments", Http.toJson(recent));
        item.add("CommentList", Http.toJson(recent));
        item.addProperty("CanShare", p.sponsor == null);
        if (p.sponsor != null) {
            item.add("PostContentData", obj("PostDataType", "Sponsor", "SponsorData", sponsorData(p.sponsor)));
            item.add("PostHeadline", headline(str(p.sponsor, "HeadlineText")));
            return item;
        }
        if (p.event != null) {
            String title = str(p.event, "Title");
            String text = s.clientNameMobile + " added an event: " + title;
            JsonObject headline = headline(text, link(text, s.clientNameMobile, null, 0), link(text, title, "EventId", p.id));
            headline.addProperty("PostId", p.id);
            item.add("PostHeadline", headline);
            item.addProperty("AuthorName", s.clientNameMobile);
            item.addProperty("PostHeadShotUrl", str(s.branding, "LogoUrl"));
            item.add("PostContentData", obj("PostDataType", "Event", "EventData", eventData(p.event)));
            return item;
        }
        State.Member author = member(p.authorId);
        item.addProperty("AuthorId", author.id);
        item.addProperty("AuthorName", author.fullName);
        item.addProperty("PostHeadShotUrl", author.headshot);
        item.addProperty("IsAmbassadorPost", author.ambassador);
        item.addProperty("PostText", p.text);
        item.addProperty("PostHtml", p.html);
        item.add("PostHeadline", postHeadline(p, author));
        if (!p.photoIds.isEmpty()) item.add("PhotoGallery", Http.toJson(gallery(p.photoIds)));
        if (p.sharedPostId != 0 || p.sharedPhotoId != 0) {
            item.add("PostContentData", obj("PostDataType", "Share", "ShareData", shareData(p)));
        } else if (p.html != null && !p.html.isEmpty()) {
            item.add("PostContentData", obj("PostDataType", "Article", "ArticleData", articleData(p.html)));
        }
        return item;
    }

    /** "Name", "Name posted in Group", or "Name shared Other's post/photo", with the names as links. */
    private JsonObject postHeadline(State.Post p, State.Member author) {
        String text = author.fullName;
        List<JsonObject> links = new ArrayList<>();
        State.Group g = s.groups.get(p.groupId);
        State.Member original = null;
        if (p.sharedPostId != 0 || p.sharedPhotoId != 0) {
            State.Post shared = p.sharedPostId != 0 ? s.post(p.sharedPostId) : null;
            State.Photo photo = p.sharedPhotoId != 0 ? s.photos.get(p.sharedPhotoId) : null;
            original = shared != null ? s.member(shared.authorId) : photo != null ? s.member(photo.ownerId) : null;
            text += original != null ? " shared " + original.fullName + "'s " + (photo != null ? "photo" : "post")
                    : " shared " + (p.sharedPhotoId != 0 ? "a photo" : "a post");
        } else if (g != null) {
            text += " posted in " + g.name;
            links.add(link(text, author.fullName.length(), g.name, "GroupId", g.id));
        }
        links.add(0, link(text, author.fullName, "MemberId", author.id));
        if (original != null) links.add(link(text, author.fullName.length(), original.fullName, "MemberId", original.id));
        JsonObject headline = headline(text, links.toArray(new JsonObject[0]));
        headline.addProperty("PostId", p.id);
        headline.addProperty("GroupId", p.groupId);
        return headline;
    }

    static JsonObject headline(String text, JsonObject... links) {
        JsonArray array = new JsonArray();
        for (JsonObject l : links) if (l != null) array.add(l);
        return obj("HeadlineText", text, "HeadlineLink", array);
    }

    /**
     * A bold link over the first place the words appear in the text from an index on. End is
     * exclusive: one past the link's last character. No id key: bold, not a link.
     */
    static JsonObject link(String text, int from, String words, String idKey, Object id) {
        int start = words == null ? -1 : text.indexOf(words, from);
        if (start < 0) return null;
        JsonObject link = obj("Start", start, "End", start + words.length(), "IsBold", true, "IsLink", idKey != null);
        if (idKey != null) link.add(idKey, Http.toJson(id));
        return link;
    }

    static JsonObject link(String text, String words, String idKey, Object id) {
        return link(text, 0, words, idKey, id);
    }

    private JsonObject shareData(State.Post p) {
        State.Post shared = p.sharedPostId != 0 ? s.post(p.sharedPostId) : null;
        State.Photo photo = p.sharedPhotoId != 0 ? s.photos.get(p.sharedPhotoId) : null;
        if (photo != null) {
            State.Member owner = member(photo.ownerId);
            State.Post source = s.post(photo.postId);
            State.Like liked = s.like(me.id, "Photo", photo.id);
            List<Integer> ids = new ArrayList<>();
            ids.add(photo.id);
            return obj("PostId", photo.postId, "AuthorId", owner.id, "AuthorName", owner.fullName, "PostHeadShotUrl", owner.headshot,
                    "IsAmbassadorPost", owner.ambassador,
                    "PostText", source == null ? null : source.text, "PhotoGallery", gallery(ids),
                    "LikedPost", liked != null, "LikesCount", s.likesOf("Photo", photo.id).size(),
                    "CommentCount", s.commentsOf(s.photoComments, photo.id).size(), "ShareCount", s.sharesOf(photo.id, true).size(),
                    "PostDate", State.formatDate(source == null ? p.date : source.date),
                    "PostHeadline", headline(owner.fullName, link(owner.fullName, owner.fullName, "MemberId", owner.id)));
        }
        if (shared == null) return null;
        JsonObject original = feedItem(shared, 0);
        JsonObject data = new JsonObject();
        for (String key : new String[]{"PostId", "AuthorId", "AuthorName", "PostHeadShotUrl", "PostText", "PostHtml", "PostContentData",
                "PhotoGallery", "LikedPost", "CommentCount", "LikesCount", "ShareCount", "PostDate", "PostHeadline", "IsAmbassadorPost"}) {
            if (original.has(key)) data.add(key, original.get(key));
        }
        List<JsonObject> comments = new ArrayList<>();
        for (State.Comment c : s.commentsOf(s.wallComments, shared.id)) {
            JsonObject comment = wallComment(c);
            comment.remove("DatePosted");
            comment.remove("DateModified");
            comments.add(comment);
        }
        data.add("CommentList", Http.toJson(comments));
        return data;
    }

    private JsonObject eventData(JsonObject event) {
        JsonObject data = new JsonObject();
        for (String key : new String[]{"EventDate", "EventDetailUrl", "Title", "Description", "ActionText", "ActionUrl", "ImageUrl"}) {
            if (event.has(key)) data.add(key, event.get(key));
        }
        if (event.has("Location")) data.add("LocationInfo", event.get("Location"));
        return data;
    }

    /** NewMembers lists the named members (not the caller); MembershipRenewal gives messages with their link. */
    private JsonObject sponsorData(JsonObject card) {
        JsonObject data = obj("SponsorDataType", str(card, "SponsorDataType"), "ActionText", str(card, "ActionText"),
                "ActionUrl", str(card, "ActionUrl"));
        if (card.has("Members")) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement id : card.getAsJsonArray("Members")) {
                State.Member m = s.member(id.getAsInt());
                if (m == null || m.id == me.id) continue;
                list.add(obj("ConnectionId", m.id, "FullName", m.fullName, "WorkTitle", m.field("WorkTitle"), "Employer", m.field("EmployerName"),
                        "Location", m.field("WorkAddressCity"), "HeadshotUrl", m.headshot));
            }
            data.add("ConnectionDataList", Http.toJson(list));
        }
        if (card.has("Renewals")) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : card.getAsJsonArray("Renewals")) {
                JsonObject o = e.getAsJsonObject();
                String message = str(o, "Message");
                JsonObject link = link(message, str(o, "LinkText"), "Url", str(o, "ActionUrl"));
                list.add(obj("Message", headline(message, link), "ActionText", str(o, "ActionText"), "ActionUrl", str(o, "ActionUrl")));
            }
            data.add("RenewalDataList", Http.toJson(list));
        }
        return data;
    }

    private static final Pattern HREF = Pattern.compile("<a href=\"([^\"]*)\"");
    private static final Pattern IMG = Pattern.compile("<img src=\"([^\"]*)\"");
    private static final Pattern TITLE = Pattern.compile("<h4[^>]*>\\s*<a[^>]*>\\s*<span>(.*?)</span>", Pattern.DOTALL);
    private static final Pattern DESCRIPTION = Pattern.compile("</h4>\\s*<span>(.*?)</span>", Pattern.DOTALL);
    private static final Pattern SOURCE = Pattern.compile("<div class=\"scraper-website\">(.*?)</div>", Pattern.DOTALL);

    /** Reads the article card back out of the HTML that the app posts. */
    private static JsonObject articleData(String html) {
        return obj("Title", group(TITLE, html), "Description", group(DESCRIPTION, html), "Source", group(SOURCE, html),
                "ImageUrl", group(IMG, html), "ActionUrl", group(HREF, html));
    }

    private static String group(Pattern p, String text) {
        Matcher m = p.matcher(text);
        return m.find() ? unescape(m.group(1).trim()) : null;
    }

    private static String unescape(String html) {
        return html.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
    }

    // ---- posts and comments ----

    private JsonObject post() {
        JsonObject body = r.json();
        State.Post p = new State.Post();
        p.id = s.newId();
        p.authorId = me.id;
        p.groupId = integer(body, "GroupID", 0);
        p.text = str(body, "PostText");
        p.html = str(body, "PostHtml");
        p.date = System.currentTimeMillis();
        if (p.groupId != 0) {
            State.Group g = s.groups.get(p.groupId);
            if (g == null) throw notFound("Group " + p.groupId);
            if (!g.members.contains(me.id)) throw new Http.Failure(403, "Only members of " + g.name + " post there");
        }
        if (body.has("PostImageUrl") && body.get("PostImageUrl").isJsonArray()) {
            for (JsonElement url : body.getAsJsonArray("PostImageUrl")) {
                State.Photo photo = new State.Photo();
                photo.id = s.newId();
                photo.postId = p.id;
                photo.ownerId = me.id;
                photo.url = url.getAsString();
                s.photos.put(photo.id, photo);
                p.photoIds.add(photo.id);
            }
        }
        boolean empty = (p.text == null || p.text.trim().isEmpty()) && (p.html == null || p.html.isEmpty()) && p.photoIds.isEmpty();
        if (empty) throw new Http.Failure(400, "A post needs text, an article or photos");
        s.posts.add(p);
        return obj("PostId", p.id);
    }

    private State.Post ownPost(int postId) {
        State.Post p = s.post(postId);
        if (p == null) throw notFound("Post " + postId);
        if (p.authorId != me.id) throw new Http.Failure(403, "Only its author deletes post " + postId);
        return p;
    }

    private JsonObject deletePost(int postId) {
        State.Post p = ownPost(postId);
        s.posts.remove(p);
        for (Iterator<State.Comment> it = s.wallComments.iterator(); it.hasNext(); ) {
            State.Comment c = it.next();
            if (c.targetId == p.id) {
                it.remove();
                s.likes.removeAll(s.likesOf("Comment", c.id));
            }
        }
        s.likes.removeAll(s.likesOf("Post", p.id));
        for (Integer photoId : p.photoIds) s.photos.get(photoId).postId = 0;
        return new JsonObject();
    }

    private JsonObject wallComment(State.Comment c) {
        State.Member author = member(c.memberId);
        State.Like liked = s.like(me.id, "Comment", c.id);
        return obj("CommentId", c.id, "CommentMemberID", author.id, "CommentFullName", author.fullName, "CommentHeadShotUrl", author.headshot,
                "CommentText", c.text, "DatePosted", State.formatDate(c.date), "DateModified", State.formatDate(c.date),
                "LikesCount", s.likesOf("Comment", c.id).size(), "LikedComment", liked != null, "LikeId", liked == null ? 0 : liked.id);
    }

    /** Comments oldest first; page 1 holds the newest PageSize of them. */
    private JsonObject wallComments(int postId) {
        State.Post p = s.post(postId);
        if (p == null || !visible(p)) throw notFound("Post " + postId);
        List<State.Comment> newestFirst = s.commentsOf(s.wallComments, postId);
        Collections.reverse(newestFirst);
        List<State.Comment> pageOf = page(newestFirst, r.qInt("PageSize", 0), r.qInt("PageNumber", 1), 0);
        Collections.reverse(pageOf);
        List<JsonObject> list = new ArrayList<>();
        for (State.Comment c : pageOf) list.add(wallComment(c));
        List<JsonObject> recent = list.subList(Math.max(0, list.size() - 3), list.size());
        return obj("WallPostList", Collections.singletonList(obj("WallId", postId, "CommentList", list, "RecentComments", recent)));
    }

    private JsonObject addWallComment(int postId) {
        State.Post p = s.post(postId);
        if (p == null || !visible(p)) throw notFound("Post " + postId);
        String text = str(r.json(), "CommentText");
        if (text == null || text.trim().isEmpty()) throw new Http.Failure(400, "CommentText is missing");
        State.Comment c = comment(s.wallComments, postId, text);
        s.notifyMember(p.authorId, me.id, me.fullName + " commented on your post.", p.id, 0);
        return obj("CommentId", c.id);
    }

    private State.Comment comment(List<State.Comment> into, int targetId, String text) {
        State.Comment c = new State.Comment();
        c.id = s.newId();
        c.targetId = targetId;
        c.memberId = me.id;
        c.text = text;
        c.date = System.currentTimeMillis();
        into.add(c);
        return c;
    }

    private JsonObject deleteWallComment(int postId, int commentId) {
        for (State.Comment c : s.commentsOf(s.wallComments, postId)) {
            if (c.id == commentId) {
                State.Post p = s.post(postId);
                if (c.memberId != me.id && (p == null || p.authorId != me.id)) throw new Http.Failure(403, "Only its author or the post's author deletes comment " + commentId);
                s.wallComments.remove(c);
                s.likes.removeAll(s.likesOf("Comment", c.id));
                return new JsonObject();
            }
        }
        throw notFound("Comment " + commentId + " of post " + postId);
    }

    // ---- likes, shares, registrants ----

    /** The liked thing from the query: PhotoCommentId, PhotoId, CommentId or PostId, most specific first. */
    private String[] target() {
        if (r.qInt("PhotoCommentId", 0) > 0) return new String[]{"PhotoComment", r.q("PhotoCommentId")};
        if (r.qInt("PhotoId", 0) > 0) return new String[]{"Photo", r.q("PhotoId")};
        if (r.qInt("CommentId", 0) > 0) return new String[]{"Comment", r.q("CommentId")};
        if (r.qInt("PostId", 0) > 0) return new String[]{"Post", r.q("PostId")};
        throw new Http.Failure(400, "Say what: PostId, CommentId, PhotoId or PhotoCommentId");
    }

    private JsonObject like() {
        String[] target = target();
        int id = number(target[1]);
        int owner;
        String what;
        int postId = 0, photoId = 0;
        switch (target[0]) {
            case "Post": {
                State.Post p = s.post(id);
                if (p == null || !visible(p)) throw notFound("Post " + id);
                owner = p.authorId;
                what = "your post";
                postId = id;
                break;
            }
            case "Comment": {
                State.Comment c = find(s.wallComments, id, "Comment");
                owner = c.memberId;
                what = "your comment";
                postId = c.targetId;
                break;
            }
            case "Photo": {
                State.Photo ph = photo(id);
                owner = ph.ownerId;
                what = "your photo";
                photoId = id;
                postId = ph.postId;
                break;
            }
            default: {
                State.Comment c = find(s.photoComments, id, "Photo comment");
                owner = c.memberId;
                what = "your comment on a photo";
                photoId = c.targetId;
                postId = photo(photoId).postId;
                break;
            }
        }
        State.Like like = s.like(me.id, target[0], id);
        if (like == null) {
            like = new State.Like();
            like.id = s.newId();
            like.memberId = me.id;
            like.kind = target[0];
            like.targetId = id;
            s.likes.add(like);
            s.notifyMember(owner, me.id, me.fullName + " liked " + what + ".", postId, photoId);
        }
        return obj("LikeId", like.id);
    }

    private State.Comment find(List<State.Comment> list, int id, String what) {
        for (State.Comment c : list) if (c.id == id) return c;
        throw notFound(what + " " + id);
    }

    private JsonObject unlike(int likeId) {
        for (State.Like l : s.likes) {
            if (l.id == likeId && l.memberId == me.id) {
                s.likes.remove(l);
                return obj("RowsDeleted", 1);
            }
        }
        return obj("RowsDeleted", 0);
    }

    private JsonObject history(List<Integer> memberIds) {
        List<JsonObject> list = new ArrayList<>();
        for (Integer id : page(memberIds, r.qInt("PageSize", 0), r.qInt("PageNumber", 1), r.qInt("Offset", 0))) {
            State.Member m = s.member(id);
            if (m != null) list.add(obj("ConnectionId", m.id, "ConnectionName", m.fullName, "HeadShotImage", m.headshot));
        }
        return obj("MemberList", list);
    }

    private JsonObject likeHistory() {
        String[] target = target();
        List<Integer> ids = new ArrayList<>();
        for (State.Like l : s.likesOf(target[0], number(target[1]))) ids.add(l.memberId);
        return history(ids);
    }

    private JsonObject share() {
        int photoId = r.qInt("PhotoId", 0);
        int postId = r.qInt("PostId", 0);
        State.Post p = new State.Post();
        if (photoId > 0) {
            State.Photo photo = photo(photoId);
            p.sharedPhotoId = photo.id;
            s.notifyMember(photo.ownerId, me.id, me.fullName + " shared your photo.", photo.postId, photo.id);
        } else {
            State.Post shared = s.post(postId);
            if (shared == null || !visible(shared)) throw notFound("Post " + postId);
            if (shared.sponsor != null) throw new Http.Failure(400, "Sponsored cards are not shared");
            p.sharedPostId = shared.id;
            s.notifyMember(shared.authorId, me.id, me.fullName + " shared your post.", shared.id, 0);
        }
        p.id = s.newId();
        p.authorId = me.id;
        p.text = r.q("PostText");
        p.date = System.currentTimeMillis();
        s.posts.add(p);
        return obj("PostId", p.id);
    }

    private JsonObject shareHistory() {
        int photoId = r.qInt("PhotoId", 0);
        List<Integer> ids = new ArrayList<>();
        for (State.Post p : s.sharesOf(photoId > 0 ? photoId : r.qInt("PostId", 0), photoId > 0)) ids.add(p.authorId);
        return history(ids);
    }

    private JsonObject registrants(int eventId) {
        State.Post event = s.post(eventId);
        if (event == null || event.event == null) throw notFound("Event " + eventId);
        List<JsonObject> list = new ArrayList<>();
        for (Integer id : event.registrants) {
            State.Member m = s.member(id);
            if (m != null) list.add(obj("Id", m.id, "DisplayName", m.fullName, "HeadShotImage", m.headshot));
        }
        return obj("EventRegistrantsList", list);
    }

    // ---- photos ----

    private State.Photo photo(int id) {
        State.Photo photo = s.photos.get(id);
        State.Post p = photo == null ? null : s.post(photo.postId);
        if (photo == null || (p != null && !visible(p))) throw notFound("Photo " + id);
        return photo;
    }

    private List<JsonObject> gallery(List<Integer> photoIds) {
        List<JsonObject> list = new ArrayList<>();
        for (Integer id : photoIds) {
            State.Photo photo = s.photos.get(id);
            State.Member owner = s.member(photo.ownerId);
            list.add(obj("ID", photo.id, "Url", photo.url, "ThumbUrl", photo.url, "MediumUrl", photo.url,
                    "PostedByUrl", owner == null ? null : owner.headshot));
        }
        return list;
    }

    /** A post's own photos, or those of the post or photo it shares. */
    private List<JsonObject> photosOfPost(int postId) {
        State.Post p = s.post(postId);
        if (p == null || !visible(p)) throw notFound("Post " + postId);
        List<Integer> ids = new ArrayList<>(p.photoIds);
        if (ids.isEmpty() && p.sharedPhotoId != 0) ids.add(p.sharedPhotoId);
        if (ids.isEmpty() && p.sharedPostId != 0 && s.post(p.sharedPostId) != null) ids.addAll(s.post(p.sharedPostId).photoIds);
        List<JsonObject> list = new ArrayList<>();
        for (Integer id : ids) list.add(photoData(s.photos.get(id)));
        return list;
    }

    private JsonObject photoData(State.Photo photo) {
        State.Post p = s.post(photo.postId);
        State.Like liked = s.like(me.id, "Photo", photo.id);
        List<JsonObject> comments = new ArrayList<>();
        for (State.Comment c : s.commentsOf(s.photoComments, photo.id)) {
            State.Member author = member(c.memberId);
            State.Like commentLike = s.like(me.id, "PhotoComment", c.id);
            comments.add(obj("CommentID", c.id, "CdbID", author.id, "GalleryItemID", photo.id, "Comment", c.text,
                    "PostedBy", author.fullName, "PostedByMugshot", author.headshot, "IsOwner", author.id == me.id,
                    "LikeID", commentLike == null ? 0 : commentLike.id, "LikedComment", commentLike != null,
                    "LikeCount", s.likesOf("PhotoComment", c.id).size(), "PostedUTC", State.formatDate(c.date)));
        }
        return obj("PhotoId", photo.id, "PostId", photo.postId, "Caption", p == null ? null : p.text, "IsOwner", photo.ownerId == me.id,
                "AllowComments", true, "LikeCount", s.likesOf("Photo", photo.id).size(), "LikedPhoto", liked != null,
                "LikeId", liked == null ? 0 : liked.id, "ShareCount", s.sharesOf(photo.id, true).size(),
                "CommentCount", comments.size(), "PhotoCommentList", comments);
    }

    private JsonObject addPhotoComment(State.Photo photo) {
        String text = str(r.json(), "Comment");
        if (text == null || text.trim().isEmpty()) throw new Http.Failure(400, "Comment is missing");
        State.Comment c = comment(s.photoComments, photo.id, text);
        s.notifyMember(photo.ownerId, me.id, me.fullName + " commented on your photo.", photo.postId, photo.id);
        return obj("CommentID", c.id);
    }

    private JsonObject deletePhotoComment(State.Photo photo, int commentId) {
        State.Comment c = find(s.commentsOf(s.photoComments, photo.id), commentId, "Photo comment");
        if (c.memberId != me.id && photo.ownerId != me.id) throw new Http.Failure(403, "Only its author or the photo's owner deletes comment " + commentId);
        s.photoComments.remove(c);
        s.likes.removeAll(s.likesOf("PhotoComment", c.id));
        return new JsonObject();
    }

    /** Keeps every file part and answers their site-relative URLs; a Profile upload becomes the headshot. */
    private JsonObject upload() {
        String fileType = null;
        List<String> urls = new ArrayList<>();
        for (Http.Part part : r.parts()) {
            if (part.fileName == null) {
                if ("FileType".equals(part.name)) fileType = part.text();
                continue;
            }
            String path = "uploads/" + s.newId() + "-" + MembersServer.safeName(part.fileName);
            s.files.put(path, MembersServer.stored(part.contentType, path, part.data));
            urls.add(path);
        }
        if (urls.isEmpty()) throw new Http.Failure(400, "No file in the upload");
        if ("Profile".equals(fileType)) me.headshot = urls.get(0);
        return obj("Urls", urls);
    }

    // ---- web scraper ----

    private static final Pattern META = Pattern.compile("<meta\\s+[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern PAGE_TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern PAGE_IMG = Pattern.compile("<img\\s+[^>]*>", Pattern.CASE_INSENSITIVE);

    /** Fetches ResourceUrl with a plain GET and reads its title, description, site and images. */
    JsonElement scrape() throws IOException {
        String resource = r.q("ResourceUrl");
        if (resource == null || resource.isEmpty()) throw new Http.Failure(400, "ResourceUrl is missing");
        URL url;
        String html;
        try {
            url = new URL(resource.contains("://") ? resource : "http://" + resource);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != 200) throw new Http.Failure(404, "The page answered " + connection.getResponseCode());
            InputStream in = connection.getInputStream();
            html = new String(Http.readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new Http.Failure(404, "The page could not be read: " + e.getMessage());
        }
        String title = meta(html, "og:title");
        if (title == null) title = group(PAGE_TITLE, html);
        String description = meta(html, "og:description");
        if (description == null) description = meta(html, "description");
        String site = meta(html, "og:site_name");
        if (site == null) site = url.getHost();
        List<JsonObject> images = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        String ogImage = meta(html, "og:image");
        if (ogImage != null) seen.add(new URL(url, ogImage).toString());
        Matcher m = PAGE_IMG.matcher(html);
        while (m.find()) {
            String src = attribute(m.group(), "src");
            if (src == null) continue;
            String absolute = new URL(url, unescape(src)).toString();
            if (!seen.contains(absolute)) seen.add(absolute);
        }
        for (String src : seen) {
            images.add(obj("Src", src, "OriginalSrc", src, "Index", images.size(), "AutoFit", true));
        }
        return obj("Title", title, "Description", description, "Website", site, "Images", images);
    }

    private static String meta(String html, String name) {
        Matcher m = META.matcher(html);
        while (m.find()) {
            String tag = m.group();
            String key = attribute(tag, "property");
            if (key == null) key = attribute(tag, "name");
            if (name.equalsIgnoreCase(key)) {
                String content = attribute(tag, "content");
                return content == null ? null : unescape(content);
            }
        }
        return null;
    }

    private static String attribute(String tag, String name) {
        Matcher m = Pattern.compile("\\s" + name + "\\s*=\\s*(\"([^\"]*)\"|'([^']*)')", Pattern.CASE_INSENSITIVE).matcher(tag);
        return m.find() ? (m.group(2) != null ? m.group(2) : m.group(3)) : null;
    }
}
