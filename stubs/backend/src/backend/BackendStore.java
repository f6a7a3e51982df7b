// Stand-in of the app's own backend server for local runs and tests (not part of the app).
// BackendStore holds the data loaded from backend-data.json and everything the app posts
// (tokens, users, questions and replies, praise, comments, tags, uploads, feedback, push
// bindings), in memory. BackendServer turns HTTP requests into calls on it.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Builds its indexes from the loaded JSON in the constructor: it stamps each subtag with its
 * group's groupid, parses each article's createTime and counts, creates the seed users, and adds
 * the seed questions and replies without notices. Questions and replies draw their ids from one
 * shared counter through newId, so seeded items get the lowest numbers. Access and refresh tokens
 * are dash-free random UUIDs, stored in two maps keyed by each value. session drops tokens past
 * expiresAt, and refresh removes the refresh entry before issuing a new pair. Failures are thrown
 * as ApiError, which carries an HTTP status and one of the E_ codes.
 */
public class BackendStore {

	/** An error answered as a non-200 status with the MError body. */
	public static final class ApiError extends RuntimeException {
		public final int status;
		public final int code;

		public ApiError(int status, int code, String message) {
			super(message);
			this.status = status;
			this.code = code;
		}
	}

	public static final int E_PARAM = 1001, E_GRANT = 1002, E_TOKEN = 1003, E_LOGIN = 1004, E_OWNER = 1005,
			E_NOT_FOUND = 1006;

	public static final class User {
		public String id, nickname, sex, birth, address, headimgurl;
	}

	public static final class Token {
		public String access, refresh, device, userId;
		public long expiresAt;
	}

	public static final class Article {
		public JsonObject src;
		public String id;
		public List<String> tags = new ArrayList<String>();
		public long createTime;
		public int praise, review, open;
		public final Set<String> praisedBy = new HashSet<String>();
		public final List<String[]> comments = new ArrayList<String[]>(); // {author, content, time ms}
	}

	public static final class Question {
		public String id, userId, content, tagid, tagstr, device;
		public long createTime;
		public final List<Reply> replies = new ArrayList<Reply>();
	}

	public static final class Reply {
		public String id, userId, content;
		public long createTime;
	}

	public static final class Notice {
		public String questionId, replyerPhoto, replyerName, content;
		public long replyTime;
	}

	public static final class Upload {
		public String id, name, type;
		public byte[] data;
	}

	/** Who is asking: the token of the request (null when it has none) and its user (null if anonymous). */
	public static final class Session {
		public final Token token;
		public final User user;

		Session(Token token, User user) {
			this.token = token;
			this.user = user;
		}

		/** Key for what belongs to a user, or to the device when nobody is logged in. */
		public String key() {
			if (user != null)
				return "u:" + user.id;
			return token == null ? "anonymous" : "d:" + token.device;
		}
	}

	public final JsonObject data;
	public final Map<String, Token> tokens = new HashMap<String, Token>();
	public final Map<String, Token> refreshTokens = new HashMap<String, Token>();
	public final Map<String, User> users = new LinkedHashMap<String, User>();
	public final Map<String, JsonObject> tags = new LinkedHashMap<String, JsonObject>();
	public final Map<String, Article> articles = new LinkedHashMap<String, Article>();
	public final List<Question> questions = new ArrayList<Question>();
	public final Map<String, List<Notice>> notices = new HashMap<String, List<Notice>>();
	public final Map<String, LinkedHashSet<String>> userTags = new HashMap<String, LinkedHashSet<String>>();
	public final Map<String, Upload> uploads = new LinkedHashMap<String, Upload>();
	public final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();
	public final Map<String, Map<String, String>> pushDevices = new LinkedHashMap<String, Map<String, String>>();
	private long seq = 1;

	public BackendStore(JsonObject data) {
		this.data = data;
		for (JsonElement g : data.getAsJsonArray("tagGroups")) {
			JsonObject group = g.getAsJsonObject();
			for (JsonElement t : group.getAsJsonArray("subtags")) {
				JsonObject tag = t.getAsJsonObject();
				tag.addProperty("groupid", group.get("groupid").getAsString());
				tags.put(tag.get("tagid").getAsString(), tag);
			}
		}
		for (JsonElement e : data.getAsJsonArray("articles")) {
			Article a = new Article();
			a.src = e.getAsJsonObject();
			a.id = a.src.get("indexId").getAsString();
			for (JsonElement t : a.src.getAsJsonArray("tags"))
				a.tags.add(t.getAsString());
			a.createTime = parseTime(a.src.get("createTime").getAsString());
			a.praise = a.src.has("praiseCount") ? a.src.get("praiseCount").getAsInt() : 0;
			a.open = a.src.has("openCount") ? a.src.get("openCount").getAsInt() : 0;
			articles.put(a.id, a);
		}
		for (JsonElement e : data.getAsJsonArray("users"))
			userFor(str(e.getAsJsonObject(), "account"));
		for (JsonElement e : data.getAsJsonArray("questions")) {
			JsonObject o = e.getAsJsonObject();
			Question q = addQuestion(userFor(str(o, "account")), str(o, "content"), str(o, "tagid"), null, "seed",
					parseTime(str(o, "createTime")));
			for (JsonElement r : o.getAsJsonArray("replies")) {
				JsonObject ro = r.getAsJsonObject();
				addReply(q, userFor(str(ro, "account")), str(ro, "content"), parseTime(str(ro, "createTime")), false);
			}
		}
	}

	/** Loads backend-data.json: the file named by -Dstub.backend.data, else the class path, else stubs/backend/data. */
	public static BackendStore load() {
		try {
			String path = System.getProperty("stub.backend.data");
			if (path != null)
				return new BackendStore(parse(Files.readString(new File(path).toPath())));
			InputStream in = BackendStore.class.getResourceAsStream("/backend-data.json");
			if (in != null) {
				try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
					return new BackendStore(JsonParser.parseReader(r).getAsJsonObject());
				}
			}
			return new BackendStore(parse(Files.readString(new File("stubs/backend/data/backend-data.json").toPath())));
		} catch (Exception e) {
			throw new IllegalStateException("cannot load backend-data.json", e);
		}
	}

	private static JsonObject parse(String s) {
		return JsonParser.parseString(s).getAsJsonObject();
	}

	public static String str(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	public static long parseTime(String s) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
		} catch (ParseException e) {
			throw new ApiError(400, E_PARAM, "时间格式错误: " + s);
		}
	}

	public String newId(String prefix) {
		return prefix + (seq++);
	}

	// ---------------------------------------------------------------- tokens and users

	public long tokenTtlSeconds() {
		String p = System.getProperty("stub.backend.token.ttl");
		if (p != null)
			return Long.parseLong(p.trim());
		return data.has("tokenTtlSeconds") ? data.get("tokenTtlSeconds").getAsLong() : 7200;
	}

	public Token issueToken(String device, String userId) {
		Token t = new Token();
		t.access = UUID.randomUUID().toString().replace("-", "");
		t.refresh = UUID.randomUUID().toString().replace("-", "");
		t.device = device;
		t.userId = userId;
		t.expiresAt = System.currentTimeMillis() + tokenTtlSeconds() * 1000;
		tokens.put(t.access, t);
		refreshTokens.put(t.refresh, t);
		return t;
	}

	/** A refresh token is used once: it gives a new token for the same device and user. */
	public Token refresh(String refreshToken) {
		Token old = refreshToken == null ? null : refreshTokens.remove(refreshToken);
		if (old == null)
			throw new ApiError(401, E_GRANT, "refresh_token无效");
		return issueToken(old.device, old.userId);
	}

	public boolean revoke(String accessToken) {
		Token t = accessToken == null ? null : tokens.remove(accessToken);
		if (t != null)
			refreshTokens.remove(t.refresh);
		return t != null;
	}

	/** The session of an access token; with required, an unknown or expired token is error 1003. */
	public Session session(String accessToken, boolean required) {
		Token t = accessToken == null ? null : tokens.get(accessToken);
		if (t != null && t.expiresAt < System.currentTimeMillis())
			t = null;
		if (t == null) {
			if (required)
				throw new ApiError(401, E_TOKEN, "access_token无效或已过期");
			return new Session(null, null);
		}
		return new Session(t, t.userId == null ? null : users.get(t.userId));
	}

	/** The user of a WeChat-style account name, made on first use (seed users take their profile from the data). */
	public User userFor(String account) {
		String id = "wx_" + account;
		User u = users.get(id);
		if (u != null)
			return u;
		u = new User();
		u.id = id;
		u.nickname = "微信用户" + account;
		for (JsonElement e : data.getAsJsonArray("users")) {
			JsonObject o = e.getAsJsonObject();
			if (account.equals(str(o, "account"))) {
				u.nickname = str(o, "nickname");
				u.sex = str(o, "sex");
				u.birth = str(o, "birth");
				u.address = str(o, "address");
			}
		}
		u.headimgurl = "/img/avatar_" + account + ".png";
		users.put(id, u);
		return u;
	}

	/** The user a WeChat code stands for: "code_<account>". */
	public User userForCode(String code) {
		if (code == null || !code.startsWith("code_") || code.length() <= 5)
			throw new ApiError(400, E_GRANT, "微信授权码无效");
		return userFor(code.substring(5));
	}

	// ---------------------------------------------------------------- tags

	public JsonObject tag(String id) {
		JsonObject t = id == null ? null : tags.get(id);
		if (t == null)
			throw new ApiError(400, E_PARAM, "标签不存在: " + id);
		return t;
	}

	public LinkedHashSet<String> tagsOf(Session s) {
		LinkedHashSet<String> set = userTags.get(s.key());
		if (set == null) {
			set = new LinkedHashSet<String>();
			userTags.put(s.key(), set);
		}
		return set;
	}

	// ---------------------------------------------------------------- articles

	/** Articles newest first that carry every tag of tagCsv and contain searchKey in title, summary or content. */
	public List<Article> findArticles(String tagCsv, String searchKey) {
		List<Article> out = new ArrayList<Article>();
		for (Article a : articles.values()) {
			boolean ok = true;
			if (tagCsv != null)
				for (String t : tagCsv.split(","))
					if (!t.trim().isEmpty() && !a.tags.contains(t.trim()))
						ok = false;
			if (ok && searchKey != null) {
				String text = str(a.src, "title") + str(a.src, "summary") + str(a.src, "content");
				ok = text.toLowerCase().contains(searchKey.toLowerCase());
			}
			if (ok)
				out.add(a);
		}
		out.sort((x, y) -> Long.compare(y.createTime, x.createTime));
		return out;
	}

	public Article article(String id) {
		Article a = id == null ? null : articles.get(id);
		if (a == null)
			throw new ApiError(404, E_NOT_FOUND, "文章不存在: " + id);
		return a;
	}

	// ---------------------------------------------------------------- questions

	public Question addQuestion(User owner, String content, String tagid, String tagstr, String device, long time) {
		Question q = new Question();
		q.id = newId("q");
		q.userId = owner.id;
		q.content = content;
		q.tagid = tagid;
		q.tagstr = tagid != null && tags.containsKey(tagid) ? str(tags.get(tagid), "tagname") : tagstr;
		q.device = device;
		q.createTime = time;
		questions.add(q);
		return q;
	}

	public Question question(String id) {
		for (Question q : questions)
			if (q.id.equals(id))
				return q;
		throw new ApiError(404, E_NOT_FOUND, "问题不存在: " + id);
	}

	/** Adds a reply; a reply by someone else becomes an unread notice of the question's owner. */
	public Reply addReply(Question q, User user, String content, long time, boolean notify) {
		Reply r = new Reply();
		r.id = newId("r");
		r.userId = user.id;
		r.content = content;
		r.createTime = time;
		q.replies.add(r);
		if (notify && !user.id.equals(q.userId)) {
			Notice n = new Notice();
			n.questionId = q.id;
			n.replyerName = user.nickname;
			n.replyerPhoto = user.headimgurl;
			n.content = content;
			n.replyTime = time / 1000;
			List<Notice> list = notices.get(q.userId);
			if (list == null)
				notices.put(q.userId, list = new ArrayList<Notice>());
			list.add(n);
		}
		return r;
	}

	/**
	 * Questions newest first. With lastDate ("yyyy-MM-dd HH:mm:ss") the page is the rows created
	 * before that second; without it, page number and size decide.
	 */
	public List<Question> pageQuestions(List<Question> all, String lastDate, int page, int rows) {
		List<Question> sorted = new ArrayList<Question>(all);
		sorted.sort((x, y) -> Long.compare(y.createTime, x.createTime));
		if (lastDate != null) {
			long last = parseTime(lastDate) / 1000;
			List<Question> out = new ArrayList<Question>();
			for (Question q : sorted)
				if (q.createTime / 1000 < last && out.size() < rows)
					out.add(q);
			return out;
		}
		return page(sorted, page, rows);
	}

	public static <T> List<T> page(List<T> list, int page, int rows) {
		int from = Math.max(0, (page - 1) * rows);
		if (from >= list.size())
			return Collections.emptyList();
		return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + rows)));
	}

	public List<Notice> noticesOf(User u) {
		List<Notice> l = u == null ? null : notices.get(u.id);
		return l == null ? new ArrayList<Notice>() : l;
	}

	// ---------------------------------------------------------------- cities

	public List<JsonObject> cities() {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("cities"))
			list.add(e.getAsJsonObject());
		list.sort((x, y) -> str(x, "py").compareTo(str(y, "py")));
		return list;
	}

	private static String bare(String name) {
		if (name == null)
			return "";
		return name.trim().replaceAll("(市|省|地区|自治州)$", "");
	}

	/** The city of a name ("北京" or "北京市"); else the one nearest to the coordinates; else none. */
	public JsonObject findCity(String name, String lng, String lat) {
		String b = bare(name);
		for (JsonObject c : cities())
			if (!b.isEmpty() && bare(str(c, "cityName")).equals(b))
				return c;
		try {
			double x = Double.parseDouble(lng), y = Double.parseDouble(lat);
			JsonObject best = null;
			double bestD = Double.MAX_VALUE;
			for (JsonObject c : cities()) {
				double dx = Double.parseDouble(str(c, "longitude")) - x, dy = Double.parseDouble(str(c, "latitude")) - y;
				if (dx * dx + dy * dy < bestD) {
					bestD = dx * dx + dy * dy;
					best = c;
				}
			}
			return best;
		} catch (RuntimeException e) {
			throw new ApiError(404, E_NOT_FOUND, "没有该城市的数据: " + name);
		}
	}

	public JsonObject cityById(String id) {
		for (JsonObject c : cities())
			if (str(c, "cityId").equals(id))
				return c;
		throw new ApiError(404, E_NOT_FOUND, "城市不存在: " + id);
	}

	// ---------------------------------------------------------------- uploads and misc

	public Upload addUpload(String name, String type, byte[] bytes) {
		Upload u = new Upload();
		u.id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
		u.name = name == null || name.isEmpty() ? "file" : name;
		u.type = type;
		u.data = bytes;
		uploads.put(u.id, u);
		return u;
	}

	public String version() {
		return System.getProperty("stub.backend.version", str(data.getAsJsonObject("version"), "version"));
	}

	public String downloadUrl() {
		return System.getProperty("stub.backend.downloadUrl", str(data.getAsJsonObject("version"), "downloadUrl"));
	}

	public JsonArray tagGroups() {
		return data.getAsJsonArray("tagGroups");
	}
}
