// Stand-in for the app's REST server, for tests and local runs.
// In-memory state and the route logic; every entry point is synchronized on this object.
package standin.server;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

final class Store {
    static final int PAGE_SIZE = 10;
    private static final Pattern SITE_PAGE = Pattern.compile("/([ps])/(\\d{1,18})/?");

    // ---- entities ----

    static final class User {
        long id;
        String kind; // email, facebook, google, tester
        String key; // account key: e-mail, raw social token, or "tester:<id>"
        String name, email, gender, password, challenge, locale;
        Long birthday;
        Double latitude, longitude;
        byte[] avatar;
        // user id -> since (ms), oldest first
        final LinkedHashMap<Long, Long> followers = new LinkedHashMap<Long, Long>();
        final LinkedHashMap<Long, Long> followings = new LinkedHashMap<Long, Long>();
        final List<Activity> activities = new ArrayList<Activity>();
    }

    static final class Phrame {
        long id, date;
        boolean isPublic, disabled;
        String description, installationId;
        Long ownerId;
        byte[] thumbnail, header, video;
        int width, height, frames, views;
        final LinkedHashMap<Long, Long> likes = new LinkedHashMap<Long, Long>(); // user id -> date
        final List<Comment> comments = new ArrayList<Comment>(); // oldest first
    }

    static final class Rephrame {
        long id, originalId, userId, date;
        String description;
    }

    static final class Comment {
        long userId, date;
        String message;
    }

    static final class Activity {
        String code;
        long userId, date;
        Long phrameId;
        boolean read;
    }

    static final class PendingUpload {
        long id;
        boolean isPublic;
        String challenge, description, installationId;
        Long ownerId;
    }

    static final class Popular {
        long phrameId, publishedDate, sequence;
    }

    static final class Promotion {
        long phrameId, maxViews, date;
        String gender;
        Integer minAge, maxAge;
        int viewsAtStart;
    }

    static final class Device {
        long userId;
        String gcmDeviceId, platform;
        Long appVersionCode;
    }

    /** One feed item: a phrame shown alone or through a rephrame. */
    static final class Entry {
        final Phrame phrame;
        final Rephrame rephrame;
        final long date;
        final long tie;

        Entry(Phrame phrame, Rephrame rephrame, long date, long tie) {
            this.phrame = phrame;
            this.rephrame = rephrame;
            this.date = date;
            this.tie = tie;
        }
    }

    // ---- state ----

    private final StandInServer.Settings settings;
    private final SecureRandom random = new SecureRandom();
    private long nextUserId = 1;
    private long nextPhrameId = 1;
    private long nextSequence = 1;
    private long lastPublishing = -1;
    private final Map<Long, User> users = new LinkedHashMap<Long, User>();
    private final Map<String, User> usersByKey = new HashMap<String, User>();
    private final Map<String, User> registrations = new HashMap<String, User>(); // unvalidated, by e-mail
    private final Map<String, Long> tokens = new HashMap<String, Long>();
    private final Map<Long, Phrame> phrames = new LinkedHashMap<Long, Phrame>();
    private final Map<Long, Rephrame> rephrames = new LinkedHashMap<Long, Rephrame>();
    private final Map<Long, PendingUpload> pendingUploads = new HashMap<Long, PendingUpload>();
    private final List<Popular> queuedPopulars = new ArrayList<Popular>();
    private final List<Popular> publishedPopulars = new ArrayList<Popular>();
    private final Map<Long, Promotion> promotions = new LinkedHashMap<Long, Promotion>();
    private final Map<String, Device> devices = new LinkedHashMap<String, Device>();

    Store(StandInServer.Settings settings) {
        this.settings = settings;
    }

    synchronized void expireTokens() {
        tokens.clear();
    }

    // ---- routing ----

    synchronized Http.Reply api(String route, Http.Request rq) {
        switch (route) {
            case "/login/facebook":
                return socialLogin("facebook", "Facebook user", rq.required("fat"), rq.param("locale"));
            case "/login/google":
                return socialLogin("google", "Google user", rq.required("gat"), rq.param("locale"));
            case "/login/dorralor":
                return emailLogin(rq.required("pat"));
            case "/login/testerUser":
                return testerLogin(rq);
            case "/registration/request":
                return registrationRequest(rq.json());
            case "/registration/validate":
                return registrationValidate(rq.required("ue"), rq.required("rc"));

            case "/users/me":
                return Http.Reply.json(me(caller(rq)));
            case "/users/get":
                return Http.Reply.json(userInfo(user(rq.requiredLong("ruid")), optionalCaller(rq)));
            case "/users/stats":
                return Http.Reply.json(stats(user(rq.requiredLong("ruid"))));
            case "/users/rename":
                return rename(caller(rq), rq.param("un"));
            case "/users/refreshLocation":
                return refreshLocation(caller(rq), rq);
            case "/users/avatar":
                return avatar(rq.requiredLong("uid"));
            case "/users/uploadAvatar":
                return uploadAvatar(caller(rq), rq);
            case "/users/removeAvatar":
                caller(rq).avatar = null;
                return ok();
            case "/users/createTesterUser":
                return createTester(admin(caller(rq)));
            case "/users/getTesterUsers":
                return testerUsers(admin(caller(rq)));

            case "/followers/add":
                return follow(caller(rq), rq.requiredLong("fid"));
            case "/followers/remove":
                return unfollow(caller(rq), rq.requiredLong("fid"));
            case "/followers/get":
                return followList(caller(rq), rq, true);
            case "/followings/get":
                return followList(caller(rq), rq, false);

            case "/dorralor/latestPopular":
                return populars(optionalCaller(rq), null);
            case "/dorralor/oldestPopular":
                return populars(optionalCaller(rq), rq.requiredLong("pid"));
            case "/dorralor/latest":
                return homeFeed(caller(rq), null);
            case "/dorralor/oldest":
                return homeFeed(caller(rq), rq.requiredLong("pid"));
            case "/dorralor/userLatest":
                return userFeed(caller(rq), rq, null);
            case "/dorralor/userOldest":
                return userFeed(caller(rq), rq, rq.requiredLong("pid"));
            case "/dorralor/get":
                return getOnline(optionalCaller(rq), rq.requiredLong("pid"));
            case "/dorralor/private":
                return Http.Reply.json(privateJson(privatePhrame(rq.requiredLong("pid"))));
            case "/dorralor/rephrame":
                return rephrame(caller(rq), rq.requiredLong("pid"));
            case "/dorralor/delete":
                return delete(caller(rq), rq.requiredLong("pid"));

            case "/download/header":
                return Http.Reply.bytes(Http.BINARY, publicPhrame(rq.requiredLong("pid")).header);
            case "/download/thumbnail":
                return Http.Reply.bytes(Http.JPEG, publicPhrame(rq.requiredLong("pid")).thumbnail);
            case "/download/phrame":
                return downloadVideo(rq.requiredLong("pid"));
            case "/private/get":
                return privateFile(rq.requiredLong("pid"), rq.required("ft"));

            case "/upload-request/public":
                return uploadRequest(rq.json(), true);
            case "/upload-request/private":
                return uploadRequest(rq.json(), false);
            case "/upload/public":
                return upload(rq, true);
            case "/upload/private":
                return upload(rq, false);

            case "/social/get":
                return Http.Reply.json(socialJson(publicPhrame(rq.requiredLong("pid")), caller(rq)));
            case "/social/addLike":
                return like(caller(rq), rq.requiredLong("pid"), true);
            case "/social/removeLike":
                return like(caller(rq), rq.requiredLong("pid"), false);
            case "/social/likes":
                return likers(caller(rq), rq);

            case "/comments/add":
                return addComment(rq.json());
            case "/comments/remove":
                return removeComment(caller(rq), rq.requiredLong("pid"), rq.requiredLong("ct"));
            case "/comments/getAll":
                return comments(caller(rq), rq);

            case "/activities/latest":
                return activities(caller(rq), rq.param("pag"));
            case "/activities/info":
                return activitiesInfo(caller(rq));

            case "/devices/register":
                return registerDevice(caller(rq), rq.json(), true);
            case "/devices/unRegister":
                return registerDevice(caller(rq), rq.json(), false);
            case "/promoted/add":
                return promote(rq.json());

            case "/admin/dorralor/disable":
                return disable(admin(caller(rq)), rq.requiredLong("pid"));
            case "/admin/populars/add":
                return addPopular(admin(caller(rq)), rq.requiredLong("pid"));
            case "/admin/populars/allLatest":
                return allFeed(admin(caller(rq)), null);
            case "/admin/populars/allOldest":
                return allFeed(admin(caller(rq)), rq.requiredLong("pid"));
            case "/admin/populars/unpublished":
                return unpublished(admin(caller(rq)));
            case "/admin/users/get":
                return allUsers(admin(caller(rq)), rq.param("pag"));
            default:
                throw new Http.Failure(404, "unknown route " + route);
        }
    }

    synchronized Http.Reply site(String path) {
        Matcher m = SITE_PAGE.matcher(path);
        if (m.matches()) {
            Phrame p = phrames.get(Long.parseLong(m.group(2)));
            boolean wantPublic = m.group(1).equals("p");
            if (p == null || p.disabled || p.isPublic != wantPublic) {
                return Http.Reply.text(404, Http.HTML, "<!DOCTYPE html><html><body>Not found</body></html>");
            }
            return Http.Reply.text(200, Http.HTML, sitePage(p));
        }
        return Http.Reply.text(404, Http.HTML, "<!DOCTYPE html><html><body>Not found</body></html>");
    }

    private String sitePage(Phrame p) {
        String description = p.description == null || p.description.isEmpty() ? "Phrame " + p.id : p.description;
        User owner = p.ownerId == null ? null : users.get(p.ownerId);
        String ownerName = owner == null ? "an anonymous user" : owner.name;
        String kind = p.isPublic ? "public" : "private";
        String thumbnail = p.isPublic ? "/api/v1.0/download/thumbnail?pid=" + p.id
                : "/api/v1.0/private/get?pid=" + p.id + "&amp;ft=thumbnail";
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + html(description) + "</title></head>\n"
                + "<body><h1>" + html(description) + "</h1>\n"
                + "<p>A " + kind + " phrame by " + html(ownerName) + "</p>\n"
                + "<img src=\"" + thumbnail + "\" alt=\"" + html(description) + "\">\n</body></html>\n";
    }

    // ---- authentication ----

    private User caller(Http.Request rq) {
        return checkToken(rq.param("uid"), rq.param("at"));
    }

    /** The caller when uid or at is given, else null (logged out). */
    private User optionalCaller(Http.Request rq) {
        return rq.param("uid") == null && rq.param("at") == null ? null : caller(rq);
    }

    /** Checks an accessToken {userId, value} from a JSON body. */
    private User bodyCaller(JsonObject body) {
        JsonElement token = body.get("accessToken");
        if (token == null || !token.isJsonObject()) {
            throw new Http.Failure(403, "missing access token");
        }
        JsonObject t = token.getAsJsonObject();
        JsonElement id = t.get("userId");
        return checkToken(id == null || id.isJsonNull() ? null : id.getAsString(), string(t, "value"));
    }

    private User checkToken(String uid, String value) {
        Long owner = value == null ? null : tokens.get(value);
        if (owner == null || uid == null || !uid.trim().equals(owner.toString())) {
            throw new Http.Failure(403, "bad or expired access token");
        }
        return users.get(owner);
    }

    private User admin(User u) {
        if (!isAdmin(u)) {
            throw new Http.Failure(403, "admin only");
        }
        return u;
    }

    private boolean isAdmin(User u) {
        for (String key : settings.admins) {
            if (key == null) {
                continue;
            }
            if (u.kind.equals("email") ? key.trim().equalsIgnoreCase(u.key) : key.equals(u.key)) {
                return true;
            }
        }
        return false;
    }

    private Http.Reply issueToken(User u) {
        String value = randomString(24);
        tokens.put(value, u.id);
        return Http.Reply.json(obj("userId", u.id, "value", value, "userRole", isAdmin(u) ? "admin" : "user"));
    }

    private Http.Reply socialLogin(String kind, String namePrefix, String token, String locale) {
        User u = usersByKey.get(kind + ":" + token);
        if (u == null) {
            u = newUser(kind, token);
            u.name = namePrefix + " " + u.id;
            usersByKey.put(kind + ":" + token, u);
        }
        if (locale != null) {
            u.locale = locale;
        }
        return issueToken(u);
    }

    private Http.Reply emailLogin(String pat) {
        String plain = ClientCipher.decrypt(pat);
        JsonObject credentials = null;
        try {
            JsonElement e = plain == null ? null : JsonParser.parseString(plain);
            credentials = e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            credentials = null;
        }
        String email = credentials == null ? null : string(credentials, "email");
        String password = credentials == null ? null : string(credentials, "password");
        User u = email == null ? null : usersByKey.get("email:" + email.trim().toLowerCase(Locale.ROOT));
        if (u == null || password == null || !password.equals(u.password)) {
            throw new Http.Failure(403, "wrong e-mail or password");
        }
        return issueToken(u);
    }

    private Http.Reply testerLogin(Http.Request rq) {
        admin(caller(rq));
        User tester = users.get(rq.requiredLong("ruid"));
        if (tester == null || !tester.kind.equals("tester")) {
            throw new Http.Failure(403, "not a tester user");
        }
        return issueToken(tester);
    }

    private Http.Reply registrationRequest(JsonObject body) {
        String email = string(body, "email");
        String password = ClientCipher.decrypt(string(body, "cypheredPassword"));
        String firstName = string(body, "firstName");
        String lastName = string(body, "lastName");
        if (blank(email) || blank(firstName) || blank(lastName)) {
            throw new Http.Failure(400, "email, firstName and lastName are required");
        }
        if (blank(password)) {
            throw new Http.Failure(400, "cypheredPassword is missing or not decryptable");
        }
        String key = email.trim().toLowerCase(Locale.ROOT);
        if (usersByKey.containsKey("email:" + key)) {
            throw new Http.Failure(409, "e-mail already registered");
        }
        User r = new User();
        r.kind = "email";
        r.key = key;
        r.email = email.trim();
        r.password = password;
        r.name = firstName.trim() + " " + lastName.trim();
        r.gender = string(body, "gender");
        r.birthday = longValue(body, "birthday");
        r.challenge = randomString(16);
        registrations.put(key, r);
        return Http.Reply.json(obj("challenge", r.challenge));
    }

    private Http.Reply registrationValidate(String email, String challenge) {
        String key = email.trim().toLowerCase(Locale.ROOT);
        User existing = usersByKey.get("email:" + key);
        if (existing != null && challenge.equals(existing.challenge)) {
            return ok(); // repeated validation
        }
        User r = registrations.get(key);
        if (r == null || !r.challenge.equals(challenge)) {
            throw new Http.Failure(403, "wrong registration challenge");
        }
        registrations.remove(key);
        r.id = nextUserId++;
        users.put(r.id, r);
        usersByKey.put("email:" + key, r);
        return ok();
    }

    private User newUser(String kind, String key) {
        User u = new User();
        u.id = nextUserId++;
        u.kind = kind;
        u.key = key;
        users.put(u.id, u);
        return u;
    }

    // ---- users and follows ----

    private User user(long id) {
        User u = users.get(id);
        if (u == null) {
            throw new Http.Failure(404, "no user " + id);
        }
        return u;
    }

    private JsonObject me(User u) {
        return obj("id", u.id, "name", u.name, "email", u.email, "gender", u.gender, "birthday", u.birthday);
    }

    private JsonObject userInfo(User u, User viewer) {
        return obj("id", u.id, "name", u.name, "isFollowed", viewer != null && viewer.followings.containsKey(u.id));
    }

    private JsonObject stats(User u) {
        int count = 0;
        for (Phrame p : phrames.values()) {
            if (p.isPublic && !p.disabled && Long.valueOf(u.id).equals(p.ownerId)) {
                count++;
            }
        }
        return obj("id", u.id, "followers", u.followers.size(), "followings", u.followings.size(), "dorralor", count);
    }

    private Http.Reply rename(User u, String name) {
        if (blank(name)) {
            throw new Http.Failure(400, "empty name");
        }
        u.name = name.trim();
        return ok();
    }

    private Http.Reply refreshLocation(User u, Http.Request rq) {
        u.latitude = rq.requiredDouble("latitude");
        u.longitude = rq.requiredDouble("longitude");
        return ok();
    }

    private Http.Reply avatar(long userId) {
        User u = users.get(userId);
        if (u == null || u.avatar == null) {
            throw new Http.Failure(404, "no avatar");
        }
        return Http.Reply.bytes(Http.JPEG, u.avatar);
    }

    private Http.Reply uploadAvatar(User u, Http.Request rq) {
        byte[] avatar = rq.parts().get("avatar");
        if (avatar == null || avatar.length == 0) {
            throw new Http.Failure(400, "missing part avatar");
        }
        u.avatar = avatar;
        return ok();
    }

    private Http.Reply createTester(User admin) {
        User u = newUser("tester", null);
        u.key = "tester:" + u.id;
        u.name = "Tester " + u.id;
        return Http.Reply.json(userInfo(u, admin));
    }

    private Http.Reply testerUsers(User admin) {
        JsonArray testers = new JsonArray();
        for (User u : users.values()) {
            if (u.kind.equals("tester")) {
                testers.add(userInfo(u, admin));
            }
        }
        return Http.Reply.json(obj("testerUsers", testers, "notifiedTesterUsersIds", new JsonArray()));
    }

    private Http.Reply follow(User u, long otherId) {
        User other = user(otherId);
        if (other.id == u.id) {
            throw new Http.Failure(400, "cannot follow yourself");
        }
        if (!u.followings.containsKey(other.id)) {
            long now = System.currentTimeMillis();
            u.followings.put(other.id, now);
            other.followers.put(u.id, now);
            notify(other, "NewFollower", u, null);
        }
        return ok();
    }

    private Http.Reply unfollow(User u, long otherId) {
        User other = user(otherId);
        u.followings.remove(other.id);
        other.followers.remove(u.id);
        return ok();
    }

    private Http.Reply followList(User viewer, Http.Request rq, boolean followers) {
        Long quid = rq.optionalLong("quid");
        User subject = quid == null ? viewer : user(quid);
        List<Long> ids = newestFirst((followers ? subject.followers : subject.followings).keySet());
        return Http.Reply.json(usersPage(ids, rq.param("pag"), viewer));
    }

    private Http.Reply allUsers(User admin, String pag) {
        return Http.Reply.json(usersPage(new ArrayList<Long>(users.keySet()), pag, admin));
    }

    private JsonObject usersPage(List<Long> ids, String pag, User viewer) {
        int start = cursorOffset(pag);
        JsonArray list = new JsonArray();
        for (int i = start; i < Math.min(start + PAGE_SIZE, ids.size()); i++) {
            list.add(userInfo(users.get(ids.get(i)), viewer));
        }
        return paged(start, ids.size(), "usersInfo", list);
    }

    // ---- phrames ----

    /** A visible public phrame; a rephrame id resolves to its original. */
    private Phrame publicPhrame(long pid) {
        Rephrame r = rephrames.get(pid);
        Phrame p = phrames.get(r == null ? pid : r.originalId);
        if (p == null || !p.isPublic || p.disabled) {
            throw new Http.Failure(404, "no phrame " + pid);
        }
        return p;
    }

    private Phrame privatePhrame(long pid) {
        Phrame p = phrames.get(pid);
        if (p == null || p.isPublic || p.disabled) {
            throw new Http.Failure(404, "no private phrame " + pid);
        }
        return p;
    }

    private Http.Reply getOnline(User viewer, long pid) {
        Rephrame r = rephrames.get(pid);
        Phrame p = publicPhrame(pid);
        return Http.Reply.json(onlineJson(p, r, viewer));
    }

    private Http.Reply downloadVideo(long pid) {
        Phrame p = publicPhrame(pid);
        p.views++;
        return Http.Reply.bytes(Http.BINARY, p.video);
    }

    private Http.Reply privateFile(long pid, String fileType) {
        Phrame p = privatePhrame(pid);
        if (fileType.equals("thumbnail")) {
            return Http.Reply.bytes(Http.JPEG, p.thumbnail);
        } else if (fileType.equals("header")) {
            return Http.Reply.bytes(Http.BINARY, p.header);
        } else if (fileType.equals("video")) {
            return Http.Reply.bytes(Http.BINARY, p.video);
        }
        throw new Http.Failure(400, "ft must be thumbnail, header or video");
    }

    private Http.Reply uploadRequest(JsonObject body, boolean isPublic) {
        PendingUpload up = new PendingUpload();
        up.isPublic = isPublic;
        up.description = string(body, "description");
        up.installationId = string(body, "installationId");
        if (isPublic || body.has("accessToken")) {
            up.ownerId = bodyCaller(body).id;
        } else if (blank(up.installationId)) {
            throw new Http.Failure(400, "installationId or accessToken required");
        }
        up.id = nextPhrameId++;
        up.challenge = randomString(16);
        pendingUploads.put(up.id, up);
        return Http.Reply.json(obj("id", up.id, "challenge", up.challenge));
    }

    private Http.Reply upload(Http.Request rq, boolean isPublic) {
        long pid = rq.requiredLong("pid");
        PendingUpload up = pendingUploads.get(pid);
        if (up == null || up.isPublic != isPublic) {
            throw new Http.Failure(404, "no pending upload " + pid);
        }
        if (!up.challenge.equals(rq.param("uc"))) {
            throw new Http.Failure(403, "wrong upload challenge");
        }
        Map<String, byte[]> parts = rq.parts();
        Phrame p = new Phrame();
        p.thumbnail = parts.get("thumbnail");
        p.header = parts.get("header");
        p.video = parts.get("video");
        if (p.thumbnail == null || p.header == null || p.video == null) {
            throw new Http.Failure(400, "parts thumbnail, header and video are required");
        }
        readHeader(p);
        pendingUploads.remove(pid);
        p.id = up.id;
        p.isPublic = isPublic;
        p.description = up.description;
        p.ownerId = up.ownerId;
        p.installationId = up.installationId;
        p.date = System.currentTimeMillis();
        phrames.put(p.id, p);
        if (!isPublic) {
            return Http.Reply.json(privateJson(p));
        }
        User owner = users.get(p.ownerId);
        for (Long followerId : owner.followers.keySet()) {
            notify(users.get(followerId), "NewPost", owner, p.id);
        }
        return Http.Reply.json(onlineJson(p, null, owner));
    }

    /** Fills size and frame count from the header JSON ({size:{width,height}, FrameHeaders:[..]}). */
    private static void readHeader(Phrame p) {
        JsonObject header;
        try {
            header = JsonParser.parseString(new String(p.header, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Http.Failure(400, "header part is not a JSON object");
        }
        JsonElement size = header.get("size");
        if (size != null && size.isJsonObject()) {
            Long w = longValue(size.getAsJsonObject(), "width");
            Long h = longValue(size.getAsJsonObject(), "height");
            p.width = w == null ? 0 : w.intValue();
            p.height = h == null ? 0 : h.intValue();
        }
        JsonElement frames = header.get("FrameHeaders");
        p.frames = frames != null && frames.isJsonArray() ? frames.getAsJsonArray().size() : 0;
    }

    private Http.Reply rephrame(User u, long pid) {
        Phrame p = publicPhrame(pid);
        if (Long.valueOf(u.id).equals(p.ownerId)) {
            throw new Http.Failure(400, "cannot rephrame your own phrame");
        }
        for (Rephrame existing : rephrames.values()) {
            if (existing.originalId == p.id && existing.userId == u.id) {
                return Http.Reply.json(onlineJson(p, existing, u));
            }
        }
        Rephrame r = new Rephrame();
        r.id = nextPhrameId++;
        r.originalId = p.id;
        r.userId = u.id;
        r.date = System.currentTimeMillis();
        r.description = p.description;
        rephrames.put(r.id, r);
        return Http.Reply.json(onlineJson(p, r, u));
    }

    /**
     * By a rephrame id: its rephramer (or the original's owner) removes it. By a phrame id: the
     * owner removes the phrame and its rephrames; otherwise the caller's own rephrames of it go.
     */
    private Http.Reply delete(User u, long pid) {
        Rephrame r = rephrames.get(pid);
        if (r != null) {
            Phrame original = phrames.get(r.originalId);
            if (r.userId != u.id && (original == null || !Long.valueOf(u.id).equals(original.ownerId))) {
                throw new Http.Failure(403, "not your rephrame");
            }
            rephrames.remove(pid);
            return ok();
        }
        Phrame p = phrames.get(pid);
        if (p == null) {
            throw new Http.Failure(404, "no phrame " + pid);
        }
        if (Long.valueOf(u.id).equals(p.ownerId)) {
            removePhrame(p);
            return ok();
        }
        boolean removed = false;
        for (Iterator<Rephrame> it = rephrames.values().iterator(); it.hasNext();) {
            Rephrame candidate = it.next();
            if (candidate.originalId == p.id && candidate.userId == u.id) {
                it.remove();
                removed = true;
            }
        }
        if (!removed) {
            throw new Http.Failure(403, "not your phrame");
        }
        return ok();
    }

    private void removePhrame(Phrame p) {
        phrames.remove(p.id);
        for (Iterator<Rephrame> it = rephrames.values().iterator(); it.hasNext();) {
            if (it.next().originalId == p.id) {
                it.remove();
            }
        }
        removePopular(queuedPopulars, p.id);
        removePopular(publishedPopulars, p.id);
        promotions.remove(p.id);
        for (User u : users.values()) {
            for (Iterator<Activity> it = u.activities.iterator(); it.hasNext();) {
                if (Long.valueOf(p.id).equals(it.next().phrameId)) {
                    it.remove();
                }
            }
        }
    }

    private static void removePopular(List<Popular> list, long phrameId) {
        for (Iterator<Popular> it = list.iterator(); it.hasNext();) {
            if (it.next().phrameId == phrameId) {
                it.remove();
            }
        }
    }

    // ---- feeds ----

    private Http.Reply homeFeed(User u, Long afterId) {
        Set<Long> authors = new HashSet<Long>(u.followings.keySet());
        authors.add(u.id);
        List<Entry> entries = new ArrayList<Entry>();
        for (Phrame p : phrames.values()) {
            if (p.isPublic && !p.disabled && authors.contains(p.ownerId)) {
                entries.add(new Entry(p, null, p.date, p.id));
            }
        }
        for (Rephrame r : rephrames.values()) {
            Phrame p = phrames.get(r.originalId);
            if (p != null && !p.disabled && authors.contains(r.userId)) {
                entries.add(new Entry(p, r, r.date, r.id));
            }
        }
        for (Promotion promotion : promotions.values()) {
            Phrame p = phrames.get(promotion.phrameId);
            if (p != null && !p.disabled && p.views - promotion.viewsAtStart < promotion.maxViews
                    && promotionMatches(promotion, u)) {
                entries.add(new Entry(p, null, promotion.date, p.id));
            }
        }
        return Http.Reply.json(feedPage(sorted(entries), afterId, u));
    }

    private Http.Reply userFeed(User viewer, Http.Request rq, Long afterId) {
        Long quid = rq.optionalLong("quid");
        User subject = quid == null ? viewer : user(quid);
        List<Entry> entries = new ArrayList<Entry>();
        for (Phrame p : phrames.values()) {
            if (p.isPublic && !p.disabled && Long.valueOf(subject.id).equals(p.ownerId)) {
                entries.add(new Entry(p, null, p.date, p.id));
            }
        }
        for (Rephrame r : rephrames.values()) {
            Phrame p = phrames.get(r.originalId);
            if (p != null && !p.disabled && r.userId == subject.id) {
                entries.add(new Entry(p, r, r.date, r.id));
            }
        }
        return Http.Reply.json(feedPage(sorted(entries), afterId, viewer));
    }

    private Http.Reply allFeed(User admin, Long afterId) {
        List<Entry> entries = new ArrayList<Entry>();
        for (Phrame p : phrames.values()) {
            if (p.isPublic && !p.disabled) {
                entries.add(new Entry(p, null, p.date, p.id));
            }
        }
        return Http.Reply.json(feedPage(sorted(entries), afterId, admin));
    }

    private Http.Reply populars(User viewer, Long afterId) {
        publishPopulars();
        List<Entry> entries = new ArrayList<Entry>();
        for (Popular popular : publishedPopulars) {
            Phrame p = phrames.get(popular.phrameId);
            if (p != null && !p.disabled) {
                entries.add(new Entry(p, null, popular.publishedDate, popular.sequence));
            }
        }
        return Http.Reply.json(feedPage(sorted(entries), afterId, viewer));
    }

    /** Newest first; a phrame appears once, through its newest entry (the client keys items by id). */
    private static List<Entry> sorted(List<Entry> entries) {
        Collections.sort(entries, new Comparator<Entry>() {
            @Override
            public int compare(Entry a, Entry b) {
                int byDate = Long.compare(b.date, a.date);
                return byDate != 0 ? byDate : Long.compare(b.tie, a.tie);
            }
        });
        Set<Long> seen = new HashSet<Long>();
        List<Entry> out = new ArrayList<Entry>();
        for (Entry e : entries) {
            if (seen.add(e.phrame.id)) {
                out.add(e);
            }
        }
        return out;
    }

    /** First page, or the page after the item whose id is afterId ([] when it is not found). */
    private JsonArray feedPage(List<Entry> entries, Long afterId, User viewer) {
        int start = 0;
        if (afterId != null) {
            start = entries.size();
            for (int i = 0; i < entries.size(); i++) {
                if (entries.get(i).phrame.id == afterId) {
                    start = i + 1;
                    break;
                }
            }
        }
        JsonArray out = new JsonArray();
        for (int i = start; i < Math.min(start + PAGE_SIZE, entries.size()); i++) {
            out.add(onlineJson(entries.get(i).phrame, entries.get(i).rephrame, viewer));
        }
        return out;
    }

    // ---- populars, promotions, admin ----

    private void publishPopulars() {
        if (queuedPopulars.isEmpty()) {
            return;
        }
        long now = System.currentTimeMillis();
        long refresh = settings.popularRefreshMillis;
        int count;
        if (refresh <= 0) {
            count = queuedPopulars.size();
        } else if (lastPublishing < 0 || now - lastPublishing >= refresh) {
            count = Math.min(Math.max(settings.maxPopularsPerRefresh, 0), queuedPopulars.size());
        } else {
            return;
        }
        for (int i = 0; i < count; i++) {
            Popular popular = queuedPopulars.remove(0);
            popular.publishedDate = now;
            popular.sequence = nextSequence++;
            publishedPopulars.add(popular);
        }
        if (count > 0) {
            lastPublishing = now;
        }
    }

    private Http.Reply addPopular(User admin, long pid) {
        Phrame p = publicPhrame(pid);
        for (Popular existing : queuedPopulars) {
            if (existing.phrameId == p.id) {
                return ok();
            }
        }
        for (Popular existing : publishedPopulars) {
            if (existing.phrameId == p.id) {
                return ok();
            }
        }
        Popular popular = new Popular();
        popular.phrameId = p.id;
        queuedPopulars.add(popular);
        return ok();
    }

    private Http.Reply unpublished(User admin) {
        publishPopulars();
        long now = System.currentTimeMillis();
        long refresh = settings.popularRefreshMillis;
        int perRefresh = settings.maxPopularsPerRefresh;
        long next = lastPublishing < 0 || refresh <= 0 ? now : Math.max(now, lastPublishing + refresh);
        JsonArray list = new JsonArray();
        for (int i = 0; i < queuedPopulars.size(); i++) {
            Popular popular = queuedPopulars.get(i);
            // publishedDate: the expected publishing time of a queued item
            Long expected = null;
            if (refresh <= 0) {
                expected = now;
            } else if (perRefresh > 0) {
                expected = next + (i / perRefresh) * refresh;
            }
            Phrame p = phrames.get(popular.phrameId);
            list.add(obj("phrameId", popular.phrameId, "publishedDate", expected,
                    "uploadedDate", p == null ? null : p.date));
        }
        return Http.Reply.json(obj("unpublishedPopulars", list, "unpublishedDorralorCount", queuedPopulars.size(),
                "refreshTime", refresh, "maxDorralorForEachRefresh", perRefresh));
    }

    private Http.Reply disable(User admin, long pid) {
        Rephrame r = rephrames.get(pid);
        Phrame p = phrames.get(r == null ? pid : r.originalId);
        if (p == null) {
            throw new Http.Failure(404, "no phrame " + pid);
        }
        p.disabled = true;
        return ok();
    }

    private Http.Reply promote(JsonObject body) {
        admin(bodyCaller(body));
        Long pid = longValue(body, "phrameId");
        Long maxViews = longValue(body, "maxViews");
        if (pid == null || maxViews == null || maxViews <= 0) {
            throw new Http.Failure(400, "phrameId and a positive maxViews are required");
        }
        Phrame p = publicPhrame(pid);
        Promotion promotion = new Promotion();
        promotion.phrameId = p.id;
        promotion.maxViews = maxViews;
        promotion.gender = string(body, "gender");
        Long minAge = longValue(body, "minAge");
        Long maxAge = longValue(body, "maxAge");
        promotion.minAge = minAge == null ? null : minAge.intValue();
        promotion.maxAge = maxAge == null ? null : maxAge.intValue();
        promotion.viewsAtStart = p.views;
        promotion.date = System.currentTimeMillis();
        promotions.put(p.id, promotion);
        return Http.Reply.json(obj("phrameId", p.id, "maxViews", maxViews));
    }

    /** Gender null, empty, "all", "any" or "both" matches everyone; an age bound needs a birthday. */
    private static boolean promotionMatches(Promotion promotion, User u) {
        String g = promotion.gender == null ? "" : promotion.gender.trim();
        boolean anyGender = g.isEmpty() || g.equalsIgnoreCase("all") || g.equalsIgnoreCase("any")
                || g.equalsIgnoreCase("both");
        if (!anyGender && (u.gender == null || !u.gender.trim().equalsIgnoreCase(g))) {
            return false;
        }
        if (promotion.minAge == null && promotion.maxAge == null) {
            return true;
        }
        if (u.birthday == null) {
            return false;
        }
        int age = age(u.birthday);
        return (promotion.minAge == null || age >= promotion.minAge)
                && (promotion.maxAge == null || age <= promotion.maxAge);
    }

    private static int age(long birthday) {
        Calendar born = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        born.setTimeInMillis(birthday);
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age;
    }

    // ---- social ----

    private Http.Reply like(User u, long pid, boolean add) {
        Phrame p = publicPhrame(pid);
        if (add && !p.likes.containsKey(u.id)) {
            p.likes.put(u.id, System.currentTimeMillis());
            notify(users.get(p.ownerId), "NewLike", u, p.id);
        } else if (!add) {
            p.likes.remove(u.id);
        }
        return ok();
    }

    private Http.Reply likers(User viewer, Http.Request rq) {
        Phrame p = publicPhrame(rq.requiredLong("pid"));
        return Http.Reply.json(usersPage(newestFirst(p.likes.keySet()), rq.param("pag"), viewer));
    }

    private Http.Reply addComment(JsonObject body) {
        User u = bodyCaller(body);
        Long pid = longValue(body, "phrameId");
        String message = string(body, "message");
        if (pid == null) {
            throw new Http.Failure(400, "phrameId is required");
        }
        Phrame p = publicPhrame(pid);
        if (blank(message)) {
            throw new Http.Failure(400, "empty message");
        }
        Comment c = new Comment();
        c.userId = u.id;
        c.message = message;
        c.date = System.currentTimeMillis();
        // a comment is identified by (phrame, date), so dates stay unique per phrame
        for (Comment other : p.comments) {
            if (other.date >= c.date) {
                c.date = other.date + 1;
            }
        }
        p.comments.add(c);
        notify(users.get(p.ownerId), "NewComment", u, p.id);
        return Http.Reply.json(commentJson(c));
    }

    private Http.Reply removeComment(User u, long pid, long date) {
        Phrame p = publicPhrame(pid);
        for (Iterator<Comment> it = p.comments.iterator(); it.hasNext();) {
            Comment c = it.next();
            if (c.date == date) {
                if (c.userId != u.id && !Long.valueOf(u.id).equals(p.ownerId)) {
                    throw new Http.Failure(403, "not your comment");
                }
                it.remove();
                return ok();
            }
        }
        throw new Http.Failure(404, "no comment at " + date);
    }

    private Http.Reply comments(User viewer, Http.Request rq) {
        Phrame p = publicPhrame(rq.requiredLong("pid"));
        List<Comment> list = new ArrayList<Comment>(p.comments);
        Collections.reverse(list);
        int start = cursorOffset(rq.param("pag"));
        JsonArray out = new JsonArray();
        for (int i = start; i < Math.min(start + PAGE_SIZE, list.size()); i++) {
            out.add(commentJson(list.get(i)));
        }
        return Http.Reply.json(paged(start, list.size(), "comments", out));
    }

    private JsonObject commentJson(Comment c) {
        return obj("userId", c.userId, "message", c.message, "userName", nameOf(c.userId), "date", c.date);
    }

    // ---- activities and devices ----

    private void notify(User target, String code, User actor, Long phrameId) {
        if (target == null || target.id == actor.id) {
            return;
        }
        Activity a = new Activity();
        a.code = code;
        a.userId = actor.id;
        a.phrameId = phrameId;
        a.date = System.currentTimeMillis();
        target.activities.add(a);
    }

    private Http.Reply activities(User u, String pag) {
        List<Activity> list = new ArrayList<Activity>(u.activities);
        Collections.reverse(list);
        int start = cursorOffset(pag);
        JsonArray out = new JsonArray();
        for (int i = start; i < Math.min(start + PAGE_SIZE, list.size()); i++) {
            Activity a = list.get(i);
            out.add(obj("code", a.code, "userId", a.userId, "userName", nameOf(a.userId), "phrameId", a.phrameId,
                    "date", a.date));
        }
        for (Activity a : u.activities) {
            a.read = true;
        }
        return Http.Reply.json(paged(start, list.size(), "activities", out));
    }

    private Http.Reply activitiesInfo(User u) {
        int unread = 0;
        for (Activity a : u.activities) {
            if (!a.read) {
                unread++;
            }
        }
        return Http.Reply.json(obj("unread", unread));
    }

    private Http.Reply registerDevice(User u, JsonObject body, boolean register) {
        String deviceId = string(body, "gcmDeviceId");
        Long userId = longValue(body, "userId");
        if (blank(deviceId)) {
            throw new Http.Failure(400, "gcmDeviceId is required");
        }
        if (userId != null && userId != u.id) {
            throw new Http.Failure(400, "userId does not match the caller");
        }
        if (register) {
            Device d = new Device();
            d.userId = u.id;
            d.gcmDeviceId = deviceId;
            d.platform = string(body, "platform");
            d.appVersionCode = longValue(body, "appVersionCode");
            devices.put(deviceId, d);
        } else {
            Device d = devices.get(deviceId);
            if (d != null && d.userId == u.id) {
                devices.remove(deviceId);
            }
        }
        return ok();
    }

    // ---- JSON shapes ----

    /** A rephrame entry shows the original phrame plus the rephramed* fields. */
    private JsonObject onlineJson(Phrame p, Rephrame r, User viewer) {
        JsonObject o = obj("id", p.id, "description", p.description, "userId", p.ownerId, "userName", nameOf(p.ownerId),
                "publishingDate", p.date, "mediaInfo", mediaJson(p), "socialInfo", socialJson(p, viewer),
                "thumbnail", Base64.getEncoder().encodeToString(p.thumbnail));
        if (r != null) {
            fill(o, "rephramedId", r.id, "rephramedUserId", r.userId, "rephramedUserName", nameOf(r.userId),
                    "rephramedDate", r.date, "rephramedDescription", r.description);
        }
        return o;
    }

    private JsonObject privateJson(Phrame p) {
        return obj("id", p.id, "description", p.description, "userId", p.ownerId, "installationId", p.installationId,
                "userName", nameOf(p.ownerId), "publishingDate", p.date, "mediaInfo", mediaJson(p));
    }

    private static JsonObject mediaJson(Phrame p) {
        return obj("w", p.width, "h", p.height, "nof", p.frames, "hl", (long) p.header.length,
                "tl", (long) p.thumbnail.length, "vl", (long) p.video.length);
    }

    private JsonObject socialJson(Phrame p, User viewer) {
        JsonArray likers = new JsonArray();
        for (Long id : newestFirst(p.likes.keySet())) {
            likers.add(obj("id", id, "name", nameOf(id)));
        }
        return obj("numOfViews", p.views, "like", viewer != null && p.likes.containsKey(viewer.id),
                "numOfComments", p.comments.size(), "numOfLikes", p.likes.size(), "likesUserInfo", likers);
    }

    /** {cursor, <field>}; cursor is the next offset as text, or null on the last page. */
    private static JsonObject paged(int start, int total, String field, JsonArray items) {
        JsonObject o = new JsonObject();
        int next = start + PAGE_SIZE;
        o.add("cursor", next < total ? new JsonPrimitive(Integer.toString(next)) : JsonNull.INSTANCE);
        o.add(field, items);
        return o;
    }

    private static int cursorOffset(String pag) {
        if (pag == null || pag.isEmpty()) {
            return 0;
        }
        try {
            int offset = Integer.parseInt(pag.trim());
            if (offset >= 0) {
                return offset;
            }
        } catch (NumberFormatException e) {
            // falls through to the 400 below
        }
        throw new Http.Failure(400, "bad cursor");
    }

    // ---- helpers ----

    private String nameOf(Long userId) {
        User u = userId == null ? null : users.get(userId);
        return u == null ? null : u.name;
    }

    private static List<Long> newestFirst(Set<Long> insertionOrdered) {
        List<Long> ids = new ArrayList<Long>(insertionOrdered);
        Collections.reverse(ids);
        return ids;
    }

    private String randomString(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private static Http.Reply ok() {
        return Http.Reply.json(new JsonObject());
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** A JSON object from key/value pairs; null values are left out. */
    private static JsonObject obj(Object... pairs) {
        return fill(new JsonObject(), pairs);
    }

    private static JsonObject fill(JsonObject o, Object... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            String key = (String) pairs[i];
            Object value = pairs[i + 1];
            if (value instanceof JsonElement) {
                o.add(key, (JsonElement) value);
            } else if (value instanceof String) {
                o.addProperty(key, (String) value);
            } else if (value instanceof Number) {
                o.addProperty(key, (Number) value);
            } else if (value instanceof Boolean) {
                o.addProperty(key, (Boolean) value);
            }
        }
        return o;
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (!e.isJsonPrimitive()) {
            throw new Http.Failure(400, key + " must be a string");
        }
        return e.getAsString();
    }

    private static Long longValue(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        try {
            return e.getAsJsonPrimitive().getAsBigDecimal().longValue();
        } catch (RuntimeException ex) {
            throw new Http.Failure(400, key + " must be a number");
        }
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
