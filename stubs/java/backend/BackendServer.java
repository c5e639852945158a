// Stand-in for the app's own backend server (which cannot be had): a small in-memory replacement
// answering the calls of ../shared/census/API.md on 127.0.0.1, starting from /backend/places.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer implements HttpHandler {
	static final int PAGE = 10;
	static final double RADIUS_M = 50000;
	static final List<String> CATEGORIES = Arrays.asList("Restaurant", "Hotel", "AutoService", "CarRental", "GasStation", "BusStation", "Establishment");
	static final String[] PREFIXES = {"/rest/places/id/", "/rest/placeFavorites/friendId/", "/rest/placeFavorites/", "/rest/users/id/", "/images/", "/upload/"};
	static final Gson gson = new Gson();

	// JSON field names are those of the app's beans (BEANS.md).
	static class User { String id, name, email, phone, postCode, photoLink; boolean gender; long birthDate; transient String password; }
	static class Aspect { String type; double rating; }
	static class Review { String author_name, text; long time; List<Aspect> aspects = new ArrayList<>(); }
	static class Content { String name, desc, price, photoLink; }
	static class Photo { String photoLink; }
	static class Place {
		String id, name, address, phone, website, shortenedUrl, photoLink, addedById;
		double latitude, longitude, rating;
		boolean pending, acceptVisa, acceptMaster, delivery, wifi, halal, bigParkLot, kidFriendly, vegetarian;
		List<String> categoryNames = new ArrayList<>();
		List<Review> reviews = new ArrayList<>();
		List<Content> contents = new ArrayList<>();
		List<Photo> photos = new ArrayList<>();
	}
	static class Checkin { String id, userId, userName, userPhotoLink, placeId, placeName, statusText; long createdDate, distanceM; boolean sendFB, publicStatus; }
	static class Event { String id, senderId, senderName, recipientId, placeId, addFriendId, summary, eventType; long eventTime; boolean read, processed; }

	/** An error answer: a short text body with a non-200 status. */
	static class Fail extends RuntimeException {
		final int code;
		Fail(int code, String message) { super(message); this.code = code; }
	}

	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, String> sessions = new HashMap<>();
	final Map<String, Place> places = new LinkedHashMap<>();
	final Map<String, Set<String>> favorites = new HashMap<>();
	final Map<String, Set<String>> friends = new HashMap<>();
	final Set<String> friendRequests = new HashSet<>(); // "requesterId>recipientId"
	final List<Checkin> checkins = new ArrayList<>();
	final List<Event> events = new ArrayList<>();
	final List<JsonObject> suggestions = new ArrayList<>(), feedbacks = new ArrayList<>(), friendTags = new ArrayList<>();
	final Map<String, byte[]> images = new HashMap<>();
	final Map<String, String[]> uploads = new HashMap<>(); // token -> {type, userId}
	private HttpServer server;
	private String session;
	private int ids;

	public static BackendServer start(int port) throws IOException {
		BackendServer b = new BackendServer();
		try (Reader in = new InputStreamReader(BackendServer.class.getResourceAsStream("/backend/places.json"), UTF_8)) {
			for (Place p : gson.fromJson(in, Place[].class)) {
				b.places.put(p.id, p);
			}
		}
		b.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		b.server.createContext("/", b);
		b.server.start();
		return b;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		BackendServer b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Backend stand-in listening at " + b.baseUrl());
		Thread.currentThread().join();
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		int code = 200;
		Object out;
		try {
			out = route(ex, ex.getRequestBody().readAllBytes());
		} catch (Fail f) {
			code = f.code;
			out = f.getMessage();
		} catch (RuntimeException e) {
			code = 400;
			out = "Bad request: " + e;
		}
		byte[] bytes;
		String type = "application/json; charset=UTF-8";
		if (out instanceof byte[]) {
			bytes = (byte[]) out;
			type = "image/jpeg";
		} else if (out instanceof String) {
			bytes = ((String) out).getBytes(UTF_8);
			type = "text/plain; charset=UTF-8";
		} else {
			bytes = gson.toJson(out).getBytes(UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	Object route(HttpExchange ex, byte[] body) {
		String path = ex.getRequestURI().getPath();
		String arg = null;
		for (String prefix : PREFIXES) {
			if (path.startsWith(prefix) && path.length() > prefix.length()) {
				arg = path.substring(prefix.length());
				path = prefix + "*";
				break;
			}
		}
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		session = ex.getRequestHeaders().getFirst("mJelajahSession");
		switch (ex.getRequestMethod() + " " + path) {
		case "POST /login": return login(json(body));
		case "POST /doRegister": return register(json(body));
		case "POST /rest/resetPassword":
			String email = str(json(body), "email");
			if (byEmail(email) == null) throw new Fail(404, "No user with email " + email);
			return ok("A reset password link has been sent to " + email);
		case "GET /appVersion": return System.getProperty("backend.appVersion", "1.0");
		case "GET /rest/places/nearby": return nearby(q);
		case "GET /rest/places/id/*": return placeDetail(place(arg, maybeMe()), maybeMe());
		case "GET /images/*":
			if (!images.containsKey(arg)) throw new Fail(404, "Not found");
			return images.get(arg);
		case "POST /upload/*": return upload(arg, ex.getRequestHeaders().getFirst("Content-Type"), body);
		// from here on every call is user-scoped: me() answers 403 without a valid session
		case "POST /rest/changePassword":
			me().password = required(str(json(body), "newPassword"), "newPassword");
			return ok("Password changed");
		case "POST /rest/places": return addPlace(me(), json(body));
		case "POST /rest/placeSuggestions": me(); suggestions.add(json(body)); return ok("Thank you for your suggestion");
		case "POST /rest/placeFeedbacks": me(); feedbacks.add(json(body)); return ok("Thank you for your feedback");
		case "POST /rest/placeFavorites/*":
			User user = me();
			favs(user.id).add(place(arg, user).id);
			return ok("Added to your favorites");
		case "DELETE /rest/placeFavorites/*": favs(me().id).remove(arg); return ok("Removed from your favorites");
		case "GET /rest/placeFavorites": return placeList(favoritePlaces(me(), favs(me().id)), null);
		case "GET /rest/placeFavorites/friendId/*":
			Set<String> common = new HashSet<>(favs(me().id));
			common.retainAll(favs(arg));
			return placeList(favoritePlaces(me(), common), null);
		case "GET /doGetUploadURL": return uploadUrl(me(), q.get("type"));
		case "POST /rest/checkins": return addCheckin(me(), json(body), null);
		case "POST /rest/comments": return addComment(me(), json(body), null);
		case "POST /rest/friendTags": return friendTag(me(), json(body));
		case "GET /rest/checkins/nextpage": return checkinPage(me(), q.get("encodedCursor"));
		case "GET /rest/friendLastCheckins": return friendLastCheckins(me());
		case "GET /rest/friends/nextpage": return friendPage(me(), q.get("encodedCursor"));
		case "POST /rest/friends/add": return addFriend(me(), json(body));
		case "POST /rest/friendRequestAdd": return acceptFriend(me(), required(q.get("addFriendId"), "addFriendId"));
		case "POST /rest/friendsDelete":
			User owner = me();
			String friendId = str(json(body), "id");
			if (!friendsOf(owner.id).remove(friendId)) throw new Fail(404, "Not your friend");
			friendsOf(friendId).remove(owner.id);
			return ok("Friend deleted");
		case "GET /rest/events": return eventsOf(me(), 0, Long.MAX_VALUE);
		case "GET /rest/events/withdate": return eventsOf(me(), day(q.get("startdate"), 0), day(q.get("enddate"), 1));
		case "GET /rest/users/id/*":
			me();
			if (!users.containsKey(arg)) throw new Fail(404, "No such user");
			return users.get(arg);
		case "PUT /rest/users/id/*":
			User self = me();
			if (!self.id.equals(arg)) throw new Fail(400, "You can only change your own profile");
			updateUser(self, json(body));
			return ok("Profile saved");
		default: throw new Fail(404, "Not found");
		}
	}

	// ---- users and sessions

	Object login(JsonObject b) {
		User u = byEmail(str(b, "username"));
		if (u == null || !u.password.equals(str(b, "password"))) throw new Fail(400, "Wrong email or password");
		String sessionId = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sessionId, u.id);
		Map<String, Object> info = new LinkedHashMap<>();
		info.put("loggedIn", true);
		info.put("userId", u.id);
		info.put("sessionId", sessionId);
		info.put("message", "Welcome " + u.name);
		return info;
	}

	String register(JsonObject b) {
		String email = str(b, "email"), password = str(b, "password");
		if (email == null || !email.contains("@") || password == null || password.isEmpty()) throw new Fail(400, "FAILED: an email and a password are needed");
		if (byEmail(email) != null) throw new Fail(409, "FAILED: " + email + " is already registered");
		User u = new User();
		u.id = nextId("u");
		u.email = email;
		u.name = str(b, "name") != null ? str(b, "name") : email;
		u.password = password;
		users.put(u.id, u);
		return "OK: " + email + " registered";
	}

	void updateUser(User u, JsonObject b) {
		String email = str(b, "email");
		if (email != null && !email.equalsIgnoreCase(u.email)) {
			if (byEmail(email) != null) throw new Fail(409, email + " is already registered");
			u.email = email;
		}
		if (b.has("name")) u.name = str(b, "name");
		if (b.has("phone")) u.phone = str(b, "phone");
		if (b.has("postCode")) u.postCode = str(b, "postCode");
		if (b.has("gender")) u.gender = b.get("gender").getAsBoolean();
		if (b.has("birthDate")) u.birthDate = b.get("birthDate").getAsLong();
	}

	User byEmail(String email) {
		for (User u : users.values()) {
			if (u.email.equalsIgnoreCase(email)) return u;
		}
		return null;
	}

	User maybeMe() {
		String id = session == null ? null : sessions.get(session);
		return id == null ? null : users.get(id);
	}

	User me() {
		User u = maybeMe();
		if (u == null) throw new Fail(403, "Forbidden");
		return u;
	}

	// ---- places

	Object nearby(Map<String, String> q) {
		String cat = q.getOrDefault("cat", "Freeform"), keyword = q.get("keyword");
		double lat, lon;
		int from = 0;
		if (q.containsKey("nextPage")) {
			// the token carries the whole query: lat, lon, offset, category, keyword
			String[] t = new String(Base64.getUrlDecoder().decode(q.get("nextPage")), UTF_8).split("\n", -1);
			lat = Double.parseDouble(t[0]);
			lon = Double.parseDouble(t[1]);
			from = Integer.parseInt(t[2]);
			cat = t[3];
			keyword = t[4].isEmpty() ? null : t[4];
		} else {
			lat = Double.parseDouble(required(q.get("lat"), "lat"));
			lon = Double.parseDouble(required(q.get("lon"), "lon"));
		}
		User me = maybeMe();
		List<Place> found = new ArrayList<>();
		for (Place p : places.values()) {
			if (!visible(p, me) || distance(lat, lon, p) > RADIUS_M) continue;
			if (!"Freeform".equals(cat) && !p.categoryNames.contains(cat)) continue;
			if (keyword != null && !(contains(p.name, keyword) || contains(p.address, keyword))) continue;
			found.add(p);
		}
		found.sort(Comparator.comparingDouble(p -> distance(lat, lon, p)));
		int to = Math.min(from + PAGE, found.size());
		String token = null;
		if (to < found.size()) {
			String t = lat + "\n" + lon + "\n" + to + "\n" + cat + "\n" + (keyword == null ? "" : keyword);
			token = Base64.getUrlEncoder().withoutPadding().encodeToString(t.getBytes(UTF_8));
		}
		return placeList(found.subList(Math.min(from, to), to), token);
	}

	Object placeDetail(Place p, User me) {
		JsonObject o = gson.toJsonTree(p).getAsJsonObject();
		o.addProperty("favorite", me != null && favs(me.id).contains(p.id));
		List<Map<String, Object>> latest = new ArrayList<>();
		for (int i = checkins.size() - 1; i >= 0 && latest.size() < PAGE; i--) {
			Checkin c = checkins.get(i);
			if (!c.placeId.equals(p.id)) continue;
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("userName", c.userName);
			m.put("userPhotoLink", c.userPhotoLink);
			m.put("statusText", c.statusText);
			m.put("createdDate", c.createdDate);
			latest.add(m);
		}
		o.add("placeCheckins", gson.toJsonTree(latest));
		return o;
	}

	Object addPlace(User me, JsonObject b) {
		Place p = gson.fromJson(b, Place.class);
		if (p.name == null || p.name.isEmpty() || p.address == null || p.address.isEmpty()) throw new Fail(400, "A place needs a name and an address");
		if (p.categoryNames == null || p.categoryNames.isEmpty() || !CATEGORIES.containsAll(p.categoryNames)) throw new Fail(400, "Unknown category " + p.categoryNames);
		p.id = nextId("p");
		p.addedById = me.id;
		p.pending = true; // visible only to its adder until reviewed
		p.rating = 0;
		p.reviews = new ArrayList<>();
		p.contents = new ArrayList<>();
		p.photos = new ArrayList<>();
		places.put(p.id, p);
		return ok(p.name + " added, it is private to you until it is reviewed");
	}

	Place place(String id, User me) {
		Place p = id == null ? null : places.get(id);
		if (p == null || !visible(p, me)) throw new Fail(404, "No such place");
		return p;
	}

	boolean visible(Place p, User me) {
		return !p.pending || (me != null && me.id.equals(p.addedById));
	}

	List<Place> favoritePlaces(User me, Set<String> placeIds) {
		List<Place> list = new ArrayList<>();
		for (String id : placeIds) {
			Place p = places.get(id);
			if (p != null && visible(p, me)) list.add(p);
		}
		return list;
	}

	Map<String, Object> placeList(List<Place> list, String token) {
		List<Map<String, Object>> entries = new ArrayList<>();
		for (Place p : list) {
			Map<String, Object> e = new LinkedHashMap<>();
			e.put("id", p.id);
			e.put("name", p.name);
			e.put("address", p.address);
			e.put("latitude", p.latitude);
			e.put("longitude", p.longitude);
			e.put("categoryNames", p.categoryNames);
			entries.add(e);
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("places", entries);
		m.put("next_page_token", token);
		return m;
	}

	Set<String> favs(String userId) {
		return favorites.computeIfAbsent(userId, k -> new LinkedHashSet<>());
	}

	// ---- check-ins, comments, images

	Object addCheckin(User me, JsonObject b, String photoLink) {
		Place p = place(str(b, "placeId"), me);
		Checkin c = new Checkin();
		c.id = nextId("c");
		c.userId = me.id;
		c.userName = str(b, "userName") != null ? str(b, "userName") : me.name;
		c.userPhotoLink = me.photoLink;
		c.placeId = p.id;
		c.placeName = p.name;
		c.statusText = str(b, "statusText");
		c.createdDate = System.currentTimeMillis();
		c.distanceM = b.has("distanceM") ? b.get("distanceM").getAsLong() : 0;
		c.sendFB = b.has("sendFB") && b.get("sendFB").getAsBoolean();
		c.publicStatus = b.has("publicStatus") && b.get("publicStatus").getAsBoolean();
		checkins.add(c);
		addPhoto(p, photoLink);
		return ok("Checked in at " + p.name);
	}

	Object addComment(User me, JsonObject b, String photoLink) {
		Place p = place(str(b, "placeId"), me);
		Review r = new Review();
		r.author_name = me.name;
		r.text = str(b, "text") != null ? str(b, "text") : "";
		r.time = System.currentTimeMillis() / 1000L;
		Aspect a = new Aspect();
		a.type = "overall";
		a.rating = b.has("rating") ? b.get("rating").getAsDouble() : 0;
		r.aspects.add(a);
		p.reviews.add(0, r);
		double sum = 0;
		int n = 0;
		for (Review each : p.reviews) {
			if (!each.aspects.isEmpty() && each.aspects.get(0).rating > 0) {
				sum += each.aspects.get(0).rating;
				n++;
			}
		}
		if (n > 0) p.rating = sum / n;
		addPhoto(p, photoLink);
		return ok("Review added to " + p.name);
	}

	void addPhoto(Place p, String photoLink) {
		if (photoLink != null) {
			Photo photo = new Photo();
			photo.photoLink = photoLink;
			p.photos.add(photo);
		}
	}

	String uploadUrl(User me, String type) {
		if (!Arrays.asList("checkin", "comment", "userPhoto").contains(type)) throw new Fail(400, "Unknown upload type " + type);
		String token = UUID.randomUUID().toString().replace("-", "");
		uploads.put(token, new String[] {type, me.id});
		return baseUrl() + "/upload/" + token;
	}

	/** The multipart post to an upload URL: text fields plus the image in part "file". */
	Object upload(String token, String contentType, byte[] body) {
		String[] upload = uploads.remove(token);
		if (upload == null) throw new Fail(404, "Not found");
		User me = users.get(upload[1]);
		String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
		JsonObject fields = new JsonObject();
		byte[] file = null;
		for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) continue;
			String head = part.substring(0, split), value = part.substring(split + 4, part.length() - 2);
			int nameAt = head.indexOf("name=\"") + 6;
			String name = head.substring(nameAt, head.indexOf('"', nameAt));
			if (head.contains("filename=")) {
				file = value.getBytes(ISO_8859_1);
			} else {
				fields.addProperty(name, new String(value.getBytes(ISO_8859_1), UTF_8));
			}
		}
		if (file == null) throw new Fail(400, "No file part");
		String imageId = nextId("img");
		images.put(imageId, file);
		String link = baseUrl() + "/images/" + imageId;
		if (upload[0].equals("checkin")) return addCheckin(me, fields, link);
		if (upload[0].equals("comment")) return addComment(me, fields, link);
		fields.remove("id");
		if (fields.has("birthDateStr")) fields.add("birthDate", fields.remove("birthDateStr"));
		updateUser(me, fields);
		me.photoLink = link;
		return ok("Profile saved");
	}

	Object checkinPage(User me, String cursor) {
		List<Checkin> own = new ArrayList<>();
		for (int i = checkins.size() - 1; i >= 0; i--) {
			if (checkins.get(i).userId.equals(me.id)) own.add(checkins.get(i));
		}
		return page(own, cursor, "checkins");
	}

	Object friendLastCheckins(User me) {
		List<Checkin> latest = new ArrayList<>();
		Set<String> seen = new HashSet<>();
		for (int i = checkins.size() - 1; i >= 0; i--) {
			Checkin c = checkins.get(i);
			if (friendsOf(me.id).contains(c.userId) && seen.add(c.userId)) latest.add(c);
		}
		return latest;
	}

	/** A page of PAGE items from the offset in cursor; encodedCursor is null on the last page. */
	Map<String, Object> page(List<?> all, String cursor, String key) {
		int from = cursor == null || cursor.isEmpty() ? 0 : Math.min(Integer.parseInt(cursor), all.size());
		int to = Math.min(from + PAGE, all.size());
		Map<String, Object> m = new LinkedHashMap<>();
		m.put(key, all.subList(from, to));
		m.put("encodedCursor", to < all.size() ? String.valueOf(to) : null);
		return m;
	}

	// ---- friends and events

	Set<String> friendsOf(String userId) {
		return friends.computeIfAbsent(userId, k -> new LinkedHashSet<>());
	}

	Object friendPage(User me, String cursor) {
		List<User> list = new ArrayList<>();
		for (String id : friendsOf(me.id)) list.add(users.get(id));
		list.sort(Comparator.comparing(u -> u.name == null ? "" : u.name.toLowerCase()));
		return page(list, cursor, "friends");
	}

	Object addFriend(User me, JsonObject b) {
		String email = str(b, "email");
		User other = byEmail(email);
		if (other == null) throw new Fail(404, "No user with email " + email);
		if (other == me) throw new Fail(400, "You cannot add yourself");
		if (friendsOf(me.id).contains(other.id)) throw new Fail(400, "You are already friends");
		friendRequests.add(me.id + ">" + other.id);
		event(me, other.id, "AddFriend", me.name + " wants to add you as a friend", null, me.id);
		return ok("Friend request sent to " + email);
	}

	Object acceptFriend(User me, String requesterId) {
		if (!friendRequests.remove(requesterId + ">" + me.id)) throw new Fail(404, "No friend request from " + requesterId);
		friendRequests.remove(me.id + ">" + requesterId);
		friendsOf(me.id).add(requesterId);
		friendsOf(requesterId).add(me.id);
		return ok("You are now friends");
	}

	Object friendTag(User me, JsonObject b) {
		Place p = place(str(b.getAsJsonObject("place"), "id"), me);
		String note = str(b, "note");
		int n = 0;
		for (JsonElement r : b.getAsJsonArray("recipientList")) {
			if (users.containsKey(r.getAsString())) {
				event(me, r.getAsString(), "PlaceTag", me.name + " tagged you at " + p.name + (note == null || note.isEmpty() ? "" : ": " + note), p.id, null);
				n++;
			}
		}
		friendTags.add(b);
		return ok(n + " friends tagged at " + p.name);
	}

	void event(User from, String to, String type, String summary, String placeId, String addFriendId) {
		Event e = new Event();
		e.id = nextId("e");
		e.senderId = from.id;
		e.senderName = from.name;
		e.recipientId = to;
		e.placeId = placeId;
		e.addFriendId = addFriendId;
		e.summary = summary;
		e.eventType = type;
		e.eventTime = System.currentTimeMillis();
		events.add(e);
	}

	/** The user's events with from <= eventTime < to, newest first. */
	List<Event> eventsOf(User me, long from, long to) {
		List<Event> list = new ArrayList<>();
		for (int i = events.size() - 1; i >= 0; i--) {
			Event e = events.get(i);
			if (e.recipientId.equals(me.id) && e.eventTime >= from && e.eventTime < to) list.add(e);
		}
		return list;
	}

	/** Start of the day yyyyMMdd plus some days, in ms, in the local time zone as the client formats it. */
	static long day(String yyyyMMdd, int plusDays) {
		return LocalDate.parse(required(yyyyMMdd, "date"), DateTimeFormatter.BASIC_ISO_DATE).plusDays(plusDays)
				.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	// ---- helpers

	String nextId(String prefix) {
		return prefix + (++ids);
	}

	static Map<String, Object> ok(String message) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("success", true);
		m.put("message", message);
		return m;
	}

	static JsonObject json(byte[] body) {
		// the app sends Gson text in a StringEntity, whose default charset is ISO-8859-1
		return JsonParser.parseString(new String(body, ISO_8859_1)).getAsJsonObject();
	}

	static String str(JsonObject o, String key) {
		return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
	}

	static String required(String value, String name) {
		if (value == null || value.isEmpty()) throw new Fail(400, "Missing " + name);
		return value;
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw == null) return q;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
		}
		return q;
	}

	static boolean contains(String text, String keyword) {
		return text != null && text.toLowerCase().contains(keyword.toLowerCase());
	}

	/** Same formula as the client's ApiClient.distanceMeters. */
	static double distance(double lat, double lon, Place p) {
		double dLat = Math.toRadians(p.latitude - lat), dLon = Math.toRadians(p.longitude - lon);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(p.latitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6378135 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
