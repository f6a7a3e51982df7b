// Stand-in of the app's own backend server for local runs and tests (not part of the app).
// It serves every endpoint the app calls at "/" + the name of the endpoint's string resource
// (mobile.host, web.host, oauth.host and web.domain all point here), plus the web pages the app
// opens in web views (web.domain + "/m" + path), uploaded files and placeholder images. Data
// comes from backend-data.json; what the app posts is kept in memory (BackendStore).
// Errors: a non-200 status with the MError body {"errorCode","errorMessage","errorStack"}.
package backend;

import backend.BackendStore.ApiError;
import backend.BackendStore.Article;
import backend.BackendStore.Notice;
import backend.BackendStore.Question;
import backend.BackendStore.Reply;
import backend.BackendStore.Session;
import backend.BackendStore.Token;
import backend.BackendStore.Upload;
import backend.BackendStore.User;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static backend.BackendStore.E_LOGIN;
import static backend.BackendStore.E_NOT_FOUND;
import static backend.BackendStore.E_OWNER;
import static backend.BackendStore.E_PARAM;
import static backend.BackendStore.str;

public class BackendServer {

	interface Handler {
		Object handle(Req r) throws Exception;
	}

	/** A raw answer (HTML, image, file); any other handler result is sent as JSON with status 200. */
	static final class Resp {
		final int status;
		final String type;
		final byte[] body;

		Resp(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	/** One request: its parameters from the query string and the body (form, JSON or multipart). */
	static final class Req {
		final String path, method, host;
		final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
		byte[] file;
		String fileName, fileType;

		Req(HttpExchange ex) throws IOException {
			path = ex.getRequestURI().getPath();
			method = ex.getRequestMethod();
			String h = ex.getRequestHeaders().getFirst("Host");
			host = "http://" + (h != null ? h : "127.0.0.1:" + ex.getLocalAddress().getPort());
			parseQuery(ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
			if (body.length == 0)
				return;
			if (type.startsWith("multipart/form-data")) {
				Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ex.getRequestHeaders().getFirst("Content-Type"));
				if (m.find())
					parseMultipart(body, m.group(1));
			} else if (type.startsWith("application/json")) {
				JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
				if (e.isJsonObject())
					for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet())
						add(en.getKey(), en.getValue().isJsonNull() ? null
								: en.getValue().isJsonPrimitive() ? en.getValue().getAsString() : en.getValue().toString());
			} else {
				parseQuery(new String(body, StandardCharsets.UTF_8));
			}
		}

		void add(String k, String v) {
			params.computeIfAbsent(k, x -> new ArrayList<String>()).add(v);
		}

		/** The LAST value of a parameter; blank and the text "null" count as absent. */
		String p(String k) {
			List<String> l = params.get(k);
			String v = l == null || l.isEmpty() ? null : l.get(l.size() - 1);
			v = v == null ? null : v.trim();
			return v == null || v.isEmpty() || "null".equals(v) ? null : v;
		}

		String need(String k) {
			String v = p(k);
			if (v == null)
				throw new ApiError(400, E_PARAM, "缺少参数: " + k);
			return v;
		}

		int num(String k, int def) {
			try {
				return p(k) == null ? def : Integer.parseInt(p(k));
			} catch (NumberFormatException e) {
				throw new ApiError(400, E_PARAM, "参数不是数字: " + k);
			}
		}

		private void parseQuery(String raw) {
			if (raw == null)
				return;
			for (String pair : raw.split("&")) {
				if (pair.isEmpty())
					continue;
				int i = pair.indexOf('=');
				add(dec(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : dec(pair.substring(i + 1)));
			}
		}

		private static String dec(String s) {
			try {
				return URLDecoder.decode(s, StandardCharsets.UTF_8);
			} catch (IllegalArgumentException e) {
				return s;
			}
		}

		private void parseMultipart(byte[] body, String boundary) {
			byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
			byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
			int pos = indexOf(body, delim, 0);
			while (pos >= 0) {
				int start = pos + delim.length;
				if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
					break;
				start += 2;
				int next = indexOf(body, delim, start);
				if (next < 0)
					break;
				int headEnd = indexOf(body, blank, start);
				if (headEnd >= 0 && headEnd < next) {
					String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
					byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
					String name = attr(head, "[;\\s]name=\"([^\"]*)\"");
					String filename = attr(head, "[;\\s]filename=\"([^\"]*)\"");
					if (filename != null) {
						if (file == null || "file".equals(name)) {
							file = content;
							fileName = filename;
							fileType = attr(head, "(?im)^content-type:\\s*([^\\r\\n;]+)");
						}
					} else if (name != null) {
						add(name, new String(content, StandardCharsets.UTF_8));
					}
				}
				pos = next;
			}
		}

		private static String attr(String s, String regex) {
			Matcher m = Pattern.compile(regex).matcher(s);
			return m.find() ? m.group(1).trim() : null;
		}

		private static int indexOf(byte[] a, byte[] b, int from) {
			outer: for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
				for (int j = 0; j < b.length; j++)
					if (a[i + j] != b[j])
						continue outer;
				return i;
			}
			return -1;
		}
	}

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final String[] READINGS = { "pm25", "pm10", "o3", "no2", "so2", "barpressure", "wind", "temperature", "humidity" };
	private static final String[] LABELS = { "PM2.5", "PM10", "臭氧", "二氧化氮", "二氧化硫", "气压", "风力", "温度", "湿度" };

	private final HttpServer server;
	private final ExecutorService pool;
	private final BackendStore store;
	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	private final Map<String, byte[]> images = new HashMap<String, byte[]>();
	private final boolean log;

	private BackendServer(int port, BackendStore store, boolean log) throws IOException {
		this.store = store;
		this.log = log;
		server = HttpServer.create(new InetSocketAddress(System.getProperty("stub.backend.bind", "127.0.0.1"), port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-stub");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.createContext("/", this::serve);
		routes();
		server.start();
	}

	/** Starts a server on the port (0 = any free port) with fresh data from backend-data.json. */
	public static BackendServer start(int port) throws IOException {
		return new BackendServer(port, BackendStore.load(), Boolean.getBoolean("stub.backend.log"));
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		BackendServer s = new BackendServer(port, BackendStore.load(), !"false".equals(System.getProperty("stub.backend.log")));
		System.out.println("backend stand-in listening on http://127.0.0.1:" + s.port());
		Thread.currentThread().join();
	}

	// ---------------------------------------------------------------- plumbing

	private void serve(HttpExchange ex) throws IOException {
		Resp resp;
		try {
			Req r = new Req(ex);
			Handler h = route(r.path);
			if (h == null)
				throw new ApiError(404, E_NOT_FOUND, "接口不存在: " + r.path);
			Object out;
			synchronized (store) {
				out = h.handle(r);
			}
			resp = out instanceof Resp ? (Resp) out : new Resp(200, "application/json;charset=UTF-8", utf8(GSON.toJson(out)));
		} catch (ApiError e) {
			resp = error(e.status, e.code, e.getMessage(), e);
		} catch (Exception e) {
			resp = error(500, 3000, "服务器内部错误", e);
		}
		if (log)
			System.err.println("[backend] " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> " + resp.status);
		ex.getResponseHeaders().set("Content-Type", resp.type);
		ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(resp.body);
		}
	}

	private Handler route(String path) {
		Handler h = routes.get(path);
		if (h != null)
			return h;
		if (path.startsWith("/img/"))
			return r -> image(path.substring(5));
		if (path.startsWith("/files/"))
			return r -> file(path.substring(7).split("/")[0]);
		if (path.startsWith("/download/"))
			return r -> html("下载", "<h2>呼吸指数 " + esc(store.version()) + "</h2><p>安装包：" + esc(path.substring(10)) + "</p>");
		return null;
	}

	private static Resp error(int status, int code, String message, Exception e) {
		String stack = e.getClass().getSimpleName() + ": " + e.getMessage();
		return new Resp(status, "application/json;charset=UTF-8",
				utf8(GSON.toJson(m("errorCode", code, "errorMessage", message, "errorStack", stack))));
	}

	private static byte[] utf8(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2)
			map.put((String) kv[i], kv[i + 1]);
		return map;
	}

	/** ResponseInfo: {"state":1,"result":x}. */
	private static Map<String, Object> ok(Object result) {
		return m("state", 1, "result", result);
	}

	/** MResponse: {"state":1,"result":{"list":[...]}}. */
	private static Map<String, Object> okPage(List<?> list) {
		return m("state", 1, "result", m("list", list));
	}

	private void on(String name, Handler h) {
		routes.put("/" + name, h);
	}

	private Session session(Req r) {
		return store.session(r.p("access_token"), true);
	}

	private User user(Req r) {
		Session s = session(r);
		if (s.user == null)
			throw new ApiError(403, E_LOGIN, "请先登录");
		return s.user;
	}

	private static String abs(String host, String url) {
		return url != null && url.startsWith("/") ? host + url : url;
	}

	// ---------------------------------------------------------------- endpoints

	private void routes() {
		// tokens and login
		on("get_token", r -> token(store.issueToken(r.need("imei"), null)));
		on("refresh_token", r -> token(store.refresh(r.p("refresh_token"))));
		on("get_wxtoken", r -> {
			User u = store.userForCode(r.p("code"));
			Token t = store.issueToken(r.p("imei") != null ? r.p("imei") : "wx", u.id);
			Map<String, Object> info = token(t);
			info.putAll(m("accessToken", t.access, "userId", u.id, "openid", u.id, "nickname", u.nickname,
					"headimgurl", abs(r.host, u.headimgurl), "sex", u.sex));
			return info;
		});
		on("get_remove_token", r -> ok(store.revoke(r.p("access_token"))));
		on("get_qqCallBack", r -> html("QQ登录", "<p>QQ登录回调</p>"));

		// index, cities, version
		on("health_index_advice_info", r -> ok(appInfo(r)));
		on("health_app_info", r -> ok(appInfo(r)));
		on("breath_index", r -> ok(indexDetail(city(r))));
		on("breath_indexdetail", r -> ok(indexDetail(city(r))));
		on("breath_suggest", r -> ok(advices(r, city(r))));
		on("breath_pushmessage", r -> ok(pushMessage(city(r))));
		on("health_spciy_desc", r -> {
			session(r);
			return ok(store.data.getAsJsonObject("explain"));
		});
		on("city_list", r -> ok(cityList(null)));
		on("hotcity_list", r -> ok(cityList(true)));
		on("city_second_list", r -> {
			String province = str(store.cityById(r.need("cityid")), "provinceName");
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : cityList(null))
				if (province.equals(c.get("provinceName")))
					out.add(c);
			return ok(out);
		});
		on("check_app_lastest_version", r -> ok(m("version", store.version(), "downloadUrl", abs(r.host, store.downloadUrl()))));

		// tags
		on("get_all_knowledge_tags", r -> m("state", 1, "result", store.tagGroups()));
		on("get_my_knowledge_tag", r -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (String id : store.tagsOf(session(r)))
				list.add(store.tag(id));
			return okPage(list);
		});
		on("get_sync_usertag", r -> {
			Session s = session(r);
			List<String> ids = new ArrayList<String>();
			if (r.p("tagIds") != null)
				for (String id : r.p("tagIds").split(","))
					if (!id.trim().isEmpty())
						ids.add(str(store.tag(id.trim()), "tagid"));
			store.tagsOf(s).clear();
			store.tagsOf(s).addAll(ids);
			return m("state", 1);
		});
		on("put_one_my_knowledge_tag", r -> {
			Session s = session(r);
			store.tagsOf(s).add(str(store.tag(r.need("tagId")), "tagid"));
			return m("state", 1);
		});
		on("del_one_my_knowledge_tag", r -> {
			store.tagsOf(session(r)).remove(r.need("tagId"));
			return m("state", 1);
		});

		// articles and topics
		on("health_list", r -> {
			Map<String, Object> page = articleList(r, r.p("tagid"), r.p("searchKey"));
			// Each item carries the tagid the list was asked for: the app caches the list under it.
			if (r.p("tagid") != null)
				for (Object k : (List<?>) page.get("list"))
					((Map<String, Object>) k).put("tagid", r.p("tagid"));
			return page;
		});
		on("knowledge_list", r -> {
			Session s = session(r);
			String tagid = r.p("tagid"), key = r.p("searchKey");
			if (tagid == null && key == null && !store.tagsOf(s).isEmpty()) {
				// No search: the articles of the tags the user follows.
				List<Article> mine = new ArrayList<Article>();
				for (Article a : store.findArticles(null, null))
					if (!Collections.disjoint(a.tags, store.tagsOf(s)))
						mine.add(a);
				return articlePage(r, mine);
			}
			return articleList(r, tagid, key);
		});
		routes.put("/get_my_knowledge_list", routes.get("/knowledge_list"));
		on("health_praise", r -> {
			Session s = session(r);
			Article a = store.article(r.need("indexid"));
			if (a.praisedBy.add(s.key()))
				a.praise++;
			return ok(m("praise_count", "" + a.praise));
		});
		on("comment_submit", r -> {
			Session s = session(r);
			Article a = store.article(r.need("indexid"));
			a.comments.add(new String[] { s.user != null ? s.user.nickname : "游客", r.need("context"), "" + System.currentTimeMillis() });
			a.review++;
			return ok(m("review_count", "" + a.review, "praise_count", "" + a.praise, "recommend", "" + a.src.get("recommend").getAsBoolean()));
		});
		on("topic_public", r -> {
			session(r);
			long last = r.p("lastDate") == null ? Long.MAX_VALUE : BackendStore.parseTime(r.p("lastDate"));
			List<JsonObject> topics = new ArrayList<JsonObject>();
			for (JsonElement e : store.data.getAsJsonArray("topics"))
				if (BackendStore.parseTime(str(e.getAsJsonObject(), "createTime")) <= last)
					topics.add(e.getAsJsonObject());
			topics.sort((x, y) -> str(y, "createTime").compareTo(str(x, "createTime")));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (JsonObject t : BackendStore.page(topics, r.num("page", 1), r.num("rows", 20))) {
				JsonArray ids = t.getAsJsonArray("articles");
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < ids.size() && i < 3; i++)
					list.add(knowledge(store.article(ids.get(i).getAsString()), r.host));
				out.add(m("topicid", str(t, "topicid"), "hasOther", ids.size() > 3, "thumbImageUrl",
						r.host + "/img/topic_" + str(t, "topicid") + ".png", "list", list));
			}
			return m("state", 1, "list", out);
		});
		on("topic_more", r -> {
			session(r);
			String id = r.need("topicId");
			for (JsonElement e : store.data.getAsJsonArray("topics"))
				if (id.equals(str(e.getAsJsonObject(), "topicid"))) {
					List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
					for (JsonElement a : e.getAsJsonObject().getAsJsonArray("articles"))
						list.add(knowledge(store.article(a.getAsString()), r.host));
					return m("state", 1, "list", list);
				}
			throw new ApiError(404, E_NOT_FOUND, "专题不存在: " + id);
		});

		// questions, replies, notices
		on("get_pubquestion_list", r -> questionList(r, session(r), store.questions));
		on("myquestion_list", r -> {
			Session s = session(r);
			List<Question> mine = new ArrayList<Question>();
			for (Question q : store.questions)
				if (s.user != null && s.user.id.equals(q.userId))
					mine.add(q);
			return questionList(r, s, mine);
		});
		routes.put("/get_my_question_list", routes.get("/myquestion_list"));
		on("get_question_category_list", r -> {
			Session s = session(r);
			List<Question> list = new ArrayList<Question>();
			for (Question q : store.questions)
				if (r.p("tagId") == null || r.p("tagId").equals(q.tagid))
					list.add(q);
			return questionList(r, s, list);
		});
		on("get_question_detail", r -> ok(question(store.question(r.need("questionId")), session(r), r.host)));
		on("put_one_question", r -> {
			User u = user(r);
			Question q = store.addQuestion(u, r.need("content"), r.p("tagid"), r.p("tagstr"), r.p("device"), System.currentTimeMillis());
			return ok(question(q, session(r), r.host));
		});
		on("delete_question", r -> {
			User u = user(r);
			Question q = store.question(r.need("questionId"));
			if (!u.id.equals(q.userId))
				throw new ApiError(403, E_OWNER, "只能删除自己的问题");
			store.questions.remove(q);
			return m("state", 1, "result", q.id);
		});
		on("put_question_reply", r -> {
			User u = user(r);
			Question q = store.question(r.need("questionId"));
			Reply reply = store.addReply(q, u, r.need("content"), System.currentTimeMillis(), true);
			return ok(reply(reply, session(r), r.host));
		});
		on("delete_reply", r -> {
			User u = user(r);
			String id = r.need("replyId");
			for (Question q : store.questions)
				for (Reply reply : q.replies)
					if (reply.id.equals(id)) {
						if (!u.id.equals(reply.userId))
							throw new ApiError(403, E_OWNER, "只能删除自己的回复");
						q.replies.remove(reply);
						return m("state", 1, "result", id);
					}
			throw new ApiError(404, E_NOT_FOUND, "回复不存在: " + id);
		});
		on("question_notice", r -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Notice n : store.noticesOf(session(r).user))
				out.add(m("questionId", n.questionId, "replyerPhoto", abs(r.host, n.replyerPhoto), "replyerName", n.replyerName,
						"replyTime", "" + n.replyTime, "content", n.content));
			return ok(out);
		});
		on("readed_notice", r -> {
			int n = store.noticesOf(session(r).user).size();
			store.noticesOf(session(r).user).clear();
			return m("state", 1, "result", n);
		});

		// users, feedback, push
		on("get_userinfo", r -> ok(user(user(r), r.host)));
		routes.put("/get_my_profile", routes.get("/get_userinfo"));
		on("update_userinfo", r -> {
			User u = user(r);
			if (r.p("nickname") != null)
				u.nickname = r.p("nickname");
			if (r.p("sex") != null)
				u.sex = r.p("sex");
			if (r.p("birth") != null)
				u.birth = r.p("birth");
			if (r.p("address") != null)
				u.address = r.p("address");
			return ok(user(u, r.host));
		});
		on("put_one_feedback", r -> {
			Session s = session(r);
			store.feedback.add(new LinkedHashMap<String, String>(Map.of("user", s.key(), "title", String.valueOf(r.p("title")),
					"content", r.need("content"), "time", "" + System.currentTimeMillis())));
			return m("state", 1);
		});
		on("stub_feedback", r -> ok(store.feedback)); // not an app call: lets tests and people read what was posted
		on("push_device_create", r -> {
			Session s = store.session(r.p("access_token"), false);
			String channel = r.need("baidu_channelid");
			store.pushDevices.put(channel, new LinkedHashMap<String, String>(Map.of("baidu_userid", String.valueOf(r.p("baidu_userid")),
					"baidu_channelid", channel, "deviceType", String.valueOf(r.p("deviceType")), "lat", String.valueOf(r.p("lat")),
					"lgt", String.valueOf(r.p("lgt")), "owner", s.key())));
			return m("state", 1);
		});
		// Not an app call: the push bindings kept, for tests and for whoever plays the push server.
		on("push_device_list", r -> ok(new ArrayList<Map<String, String>>(store.pushDevices.values())));

		// uploads and files
		on("upload_question_image", r -> {
			session(r);
			return upload(r);
		});
		on("upload_feedback_image", r -> {
			session(r);
			return upload(r);
		});
		on("upload_usericon_image", r -> {
			User u = store.session(r.p("access_token"), false).user;
			if (u == null && r.p("userId") != null)
				u = store.users.get(r.p("userId"));
			if (u == null)
				throw new ApiError(403, E_LOGIN, "请先登录");
			Map<String, Object> res = upload(r);
			u.headimgurl = (String) res.get("result");
			return res;
		});
		on("picture_download", r -> file(r.need("fileID")));

		// web pages (web.domain + "/m" + path)
		on("m/html_show", this::htmlShow);
		on("m/knowledge/html_show", this::htmlShow);
		on("m/share_page", this::sharePage);
		on("", r -> html("呼吸指数 后台替身", "<p>接口：</p><ul><li>" + String.join("</li><li>", new java.util.TreeSet<String>(routes.keySet())) + "</li></ul>"));
	}

	private static Map<String, Object> token(Token t) {
		return m("access_token", t.access, "refresh_token", t.refresh, "token_type", "bearer", "expires_in",
				Math.max(0, (t.expiresAt - System.currentTimeMillis()) / 1000));
	}

	// ---------------------------------------------------------------- JSON shapes

	private Map<String, Object> knowledge(Article a, String host) {
		JsonObject s = a.src;
		return m("indexId", a.id, "title", str(s, "title"), "summary", str(s, "summary"), "openCount", "" + a.open,
				"reviewCount", "" + a.review, "praiseCount", "" + a.praise, "contextUrl", "/m/html_show?id=" + a.id,
				"recommend", s.get("recommend").getAsBoolean(), "source", "呼吸指数", "author", str(s, "author"),
				"content", str(s, "content"), "thumbimageUrl", host + "/img/" + a.id + ".png", "createTime", "" + a.createTime,
				"createUser", str(s, "author"), "displayOrder", "0", "aliasesId", a.tags.get(0), "tagid", String.join(",", a.tags),
				"linkopen", false, "islocal", "0");
	}

	/** MKnowledgeResponse: the page as "list" (also as MPageObject's content/totalPage/totalNumber). */
	private Map<String, Object> articlePage(Req r, List<Article> all) {
		int rows = r.num("rows", 20);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Article a : BackendStore.page(all, r.num("page", 1), rows))
			list.add(knowledge(a, r.host));
		return m("state", 1, "list", list, "content", list, "totalNumber", all.size(), "totalPage", (all.size() + rows - 1) / rows);
	}

	private Map<String, Object> articleList(Req r, String tagid, String searchKey) {
		session(r);
		return articlePage(r, store.findArticles(tagid, searchKey));
	}

	private Map<String, Object> user(User u, String host) {
		return m("id", u.id, "userid", u.id, "nickname", u.nickname, "sex", u.sex, "birth", u.birth, "address", u.address,
				"headimgurl", abs(host, u.headimgurl));
	}

	private Map<String, Object> question(Question q, Session s, String host) {
		User o = store.users.get(q.userId);
		List<Map<String, Object>> replies = new ArrayList<Map<String, Object>>();
		for (Reply r : q.replies)
			replies.add(reply(r, s, host));
		return m("id", q.id, "content", q.content, "createTime", "" + q.createTime, "author", o.nickname, "authorThumbimageUrl",
				abs(host, o.headimgurl), "owner", user(o, host), "tagstr", q.tagstr, "tagid", q.tagid, "commentList", replies,
				"canDelete", s.user != null && s.user.id.equals(q.userId), "userId", q.userId, "device", q.device);
	}

	private Map<String, Object> reply(Reply r, Session s, String host) {
		User o = store.users.get(r.userId);
		return m("id", r.id, "content", r.content, "createTime", "" + r.createTime, "visible", "1", "owner", user(o, host),
				"author", o.nickname, "canDelete", s.user != null && s.user.id.equals(r.userId));
	}

	private Map<String, Object> questionList(Req r, Session s, List<Question> all) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Question q : store.pageQuestions(all, r.p("lastDate"), r.num("page", 1), r.num("rows", 20)))
			out.add(question(q, s, r.host));
		return okPage(out);
	}

	private List<Map<String, Object>> cityList(Boolean hot) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		// The whole list sorted by py (for the A-Z index); hot cities in the data's order.
		List<JsonObject> cities;
		if (hot == null) {
			cities = store.cities();
		} else {
			cities = new ArrayList<JsonObject>();
			for (JsonElement e : store.data.getAsJsonArray("cities"))
				if (e.getAsJsonObject().get("hot").getAsBoolean())
					cities.add(e.getAsJsonObject());
		}
		for (JsonObject c : cities)
			out.add(m("cityId", str(c, "cityId"), "cityName", str(c, "cityName"), "provinceName", str(c, "provinceName"),
					"longitude", str(c, "longitude"), "latitude", str(c, "latitude"), "py", str(c, "py")));
		return out;
	}

	private JsonObject city(Req r) {
		session(r);
		JsonObject c = store.findCity(r.p("city"), r.p("longitude"), r.p("latitude"));
		if (c == null)
			throw new ApiError(404, E_NOT_FOUND, "没有该城市的数据");
		return c;
	}

	private String text(String reading, int level) {
		JsonObject texts = store.data.getAsJsonObject("levelTexts");
		JsonArray a = texts.has(reading) ? texts.getAsJsonArray(reading) : texts.getAsJsonArray("default");
		return a.get(Math.min(Math.max(level, 1), 6) - 1).getAsString();
	}

	/** BreathIndexDetail of a city: the readings with their levels, texts and explanations. */
	private Map<String, Object> indexDetail(JsonObject c) {
		int level = Integer.parseInt(str(c, "rhealthLevel"));
		JsonObject explain = store.data.getAsJsonObject("explain");
		Map<String, Object> d = m("aqi", str(c, "aqi"), "city", str(c, "cityName"), "weather", str(c, "weather"),
				"rhealth", str(c, "rhealth"), "rhealthLevel", "" + level, "rhealthText", text("rhealth", level));
		JsonObject readings = c.getAsJsonObject("readings");
		for (String k : READINGS) {
			JsonArray v = readings.getAsJsonArray(k);
			d.put(k, v.get(0).getAsString());
			d.put(k + "Level", v.get(1).getAsString());
			d.put(k + "Explain", str(explain, k + "Explain"));
			d.put(k + "Text", text(k, v.get(1).getAsInt()));
		}
		d.put("fbsj", new SimpleDateFormat("yyyy-MM-dd HH:00").format(new Date()));
		return d;
	}

	private List<Map<String, Object>> advices(Req r, JsonObject c) {
		int level = Integer.parseInt(str(c, "rhealthLevel"));
		int band = level <= 2 ? 0 : level <= 4 ? 1 : 2;
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (JsonElement e : store.data.getAsJsonArray("advices")) {
			JsonObject a = e.getAsJsonObject();
			Article art = store.article(str(a, "article"));
			out.add(m("adviceTypeId", str(a, "adviceTypeId"), "adviceTypeName", str(a, "adviceTypeName"), "advice",
					m("content", a.getAsJsonArray("texts").get(band).getAsString(), "colorLevel", level - 1), "knowledgeIndex",
					knowledge(art, r.host), "web_url", r.host + "/m/html_show?id=" + art.id));
		}
		return out;
	}

	/** AppInfo of the city named by the request (or the nearest to its coordinates). */
	private Map<String, Object> appInfo(Req r) {
		JsonObject c = city(r);
		Map<String, Object> detail = indexDetail(c);
		JsonObject f = c.getAsJsonObject("forecast");
		List<String> dates = new ArrayList<String>();
		Calendar cal = Calendar.getInstance();
		for (int i = 0; i < f.getAsJsonArray("breath").size(); i++) {
			dates.add(new SimpleDateFormat("MM/dd").format(cal.getTime()));
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
		Map<String, Object> forecast = m("breath", m("date", dates, "level", f.getAsJsonArray("breath")), "weather",
				m("date", dates, "temprature", f.getAsJsonArray("temp"), "tempratureLevel", f.getAsJsonArray("tempLevel"),
						"weather", f.getAsJsonArray("weather"), "wind", f.getAsJsonArray("wind")));
		// The reading of most concern: the pollutant with the worst level.
		String worst = null;
		int worstLevel = 0;
		JsonObject names = store.data.getAsJsonObject("readingNames");
		for (String k : names.keySet()) {
			int l = c.getAsJsonObject("readings").getAsJsonArray(k).get(1).getAsInt();
			if (l > worstLevel) {
				worstLevel = l;
				worst = k;
			}
		}
		String worstName = str(names, worst);
		String worstText = worstLevel <= 1 ? "空气质量优，各项指标均正常" : worstName + "：" + text(worst, worstLevel);
		return m("forecast", forecast, "rhealthIndex", detail, "worsthealth", worstName, "worsthealthtext", worstText,
				"advices", advices(r, c), "suggestAndQuestion", List.of(pushMessage(c)), "loadType", 0);
	}

	/** The index advice of a city: {advice, rhealth, rhealthLevel}. */
	private Map<String, Object> pushMessage(JsonObject c) {
		int level = Integer.parseInt(str(c, "rhealthLevel"));
		return m("advice", text("rhealth", level), "rhealth", str(c, "rhealth"), "rhealthLevel", "" + level);
	}

	// ---------------------------------------------------------------- uploads, files, images

	private Map<String, Object> upload(Req r) {
		if (r.file == null)
			throw new ApiError(400, E_PARAM, "缺少文件: file");
		String type = r.fileType != null && r.fileType.startsWith("image/") ? r.fileType : sniff(r.file, r.fileName);
		String name = r.fileName == null ? "file" : r.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
		Upload up = store.addUpload(name, type, r.file);
		return m("state", 1, "result", r.host + "/files/" + up.id + "/" + up.name);
	}

	private static String sniff(byte[] b, String name) {
		if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P')
			return "image/png";
		if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8)
			return "image/jpeg";
		if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F')
			return "image/gif";
		String n = String.valueOf(name).toLowerCase();
		return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
	}

	private Resp file(String id) {
		Upload u = store.uploads.get(id);
		if (u == null)
			throw new ApiError(404, E_NOT_FOUND, "文件不存在: " + id);
		return new Resp(200, u.type, u.data);
	}

	/** A placeholder picture for /img/<name>.png: a tinted card with a light disc, tint from the name. */
	private Resp image(String name) {
		byte[] png = images.computeIfAbsent(name, BackendServer::png);
		return new Resp(200, "image/png", png);
	}

	static byte[] png(String name) {
		int w = 240, h = 160;
		int hash = name.hashCode();
		int red = 110 + (hash & 0x7f), green = 110 + (hash >> 7 & 0x7f), blue = 110 + (hash >> 14 & 0x7f);
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				boolean disc = (x - w / 2) * (x - w / 2) + (y - h / 2) * (y - h / 2) < 40 * 40;
				raw.write(disc ? 250 : red);
				raw.write(disc ? 250 : green);
				raw.write(disc ? 250 : blue);
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw.toByteArray());
		d.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!d.finished())
			z.write(buf, 0, d.deflate(buf));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.ISO_8859_1));
		crc.update(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
		out.writeBytes(type.getBytes(StandardCharsets.ISO_8859_1));
		out.writeBytes(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	// ---------------------------------------------------------------- web pages

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static Resp html(String title, String body) {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
				+ "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:16px;color:#333}h1{font-size:20px}"
				+ ".meta{color:#888;font-size:12px}.c{border-top:1px solid #eee;padding:6px 0}td{padding:4px 8px}</style></head><body>"
				+ body + "</body></html>";
		return new Resp(200, "text/html;charset=UTF-8", utf8(page));
	}

	/** html_show?id=: an article (with its comments; goReview1() scrolls to them), a page from the data, or a reading's explanation. */
	private Resp htmlShow(Req r) {
		String id = r.need("id");
		Article a = store.articles.get(id);
		if (a != null) {
			a.open++;
			StringBuilder b = new StringBuilder();
			b.append("<h1>").append(esc(str(a.src, "title"))).append("</h1><p class=\"meta\">").append(esc(str(a.src, "author")))
					.append(" · ").append(new SimpleDateFormat("yyyy-MM-dd").format(new Date(a.createTime)))
					.append(" · 阅读 ").append(a.open).append(" · 赞 ").append(a.praise).append("</p>")
					.append("<img src=\"/img/").append(a.id).append(".png\" width=\"100%\"><p>").append(esc(str(a.src, "content"))).append("</p>");
			if (!"true".equals(r.p("share"))) {
				b.append("<h3 id=\"review\">评论（").append(a.review).append("）</h3>");
				for (String[] c : a.comments)
					b.append("<div class=\"c\"><b>").append(esc(c[0])).append("</b>：").append(esc(c[1])).append("</div>");
			}
			b.append("<script>function goReview1(){var e=document.getElementById('review');if(e){e.scrollIntoView();}}</script>");
			return html(str(a.src, "title"), b.toString());
		}
		JsonObject page = store.data.getAsJsonObject("pages").getAsJsonObject(id);
		if (page != null)
			return html(str(page, "title"), "<h1>" + esc(str(page, "title")) + "</h1><p>" + esc(str(page, "body")) + "</p>");
		String explain = str(store.data.getAsJsonObject("explain"), id + "Explain");
		if (explain != null)
			return html(id, "<h1>" + esc(id) + "</h1><p>" + esc(explain) + "</p>");
		throw new ApiError(404, E_NOT_FOUND, "页面不存在: " + id);
	}

	/** The shareable index page, drawn from the readings passed in the query (city, date, index, levels). */
	private Resp sharePage(Req r) {
		StringBuilder b = new StringBuilder();
		String level = r.p("rhealthLevel");
		b.append("<h1>").append(esc(r.p("weizhi"))).append(" 呼吸指数 ").append(esc(r.p("rhealth"))).append("</h1>")
				.append("<p class=\"meta\">").append(esc(r.p("riqi"))).append(" ").append(esc(r.p("shijian"))).append(" · ")
				.append(esc(r.p("weather"))).append("</p>");
		if (level != null)
			b.append("<p>").append(esc(text("rhealth", r.num("rhealthLevel", 1)))).append("</p>");
		if (r.p("worsthealth") != null)
			b.append("<p>最受关注：").append(esc(r.p("worsthealth"))).append(" ").append(esc(r.p("worsthealthtext"))).append("</p>");
		b.append("<table>");
		for (int i = 0; i < READINGS.length; i++) {
			String k = READINGS[i];
			if (r.p(k) != null)
				b.append("<tr><td>").append(LABELS[i]).append("</td><td>").append(esc(r.p(k))).append("</td><td>")
						.append(r.p(k + "Level") == null ? "" : esc(text(k, r.num(k + "Level", 1)))).append("</td></tr>");
		}
		b.append("</table>");
		if (!"false".equals(r.p("share")))
			b.append("<p class=\"meta\">来自「呼吸指数」App</p>");
		return html("呼吸指数", b.toString());
	}
}
