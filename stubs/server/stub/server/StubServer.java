/*
 * 应用服务器的替身（stand-in）：真正的服务器（http://api.example/v1/...）在这里拿不到。
 * 它在 127.0.0.1 上监听，并把 http.proxyHost/http.proxyPort 指向自己，于是应用的每个 http:// 请求
 * （Volley、HttpURLConnection、图片加载）都带着完整 URL 到这里。用户、会话、分类、主题、文章、评论、
 * 跟踪、消息、反馈都在内存里，初始数据来自 classpath 上的 stub-server-seed.json，每个回答都由这些状态
 * 和请求算出。其他主机：图片路径回一张生成的图片，其余回一页回显请求的文本。
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class StubServer {

	/** 应用服务器的主机名（net/Worker* 用 api.example，Urls.DOMAIN 用 api.app.example） */
	private static final String HOST = "api.example";
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private static HttpServer server;
	private static int port;
	private static State st;

	private StubServer() {
	}

	/** 启动（只启动一次），并把 http 代理指向它；返回端口 */
	public static synchronized int start() {
		if (server == null) {
			try {
				st = new State();
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
				server.createContext("/", StubServer::handle);
				server.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "stub-server");
					t.setDaemon(true);
					return t;
				}));
				// 服务器的分发线程继承启动它的线程的 daemon 属性：从 daemon 线程启动，它就不会拖住 JVM 退出
				Thread starter = new Thread(server::start);
				starter.setDaemon(true);
				starter.start();
				starter.join();
				port = server.getAddress().getPort();
			} catch (IOException | InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return port;
	}

	public static synchronized int port() {
		return port;
	}

	/** 回到初始数据（用户、会话、文章、评论……全部重来） */
	public static synchronized void reset() {
		st = new State();
	}

	/** 最近一次发给这个手机号的验证码，没有则 null */
	public static synchronized String lastCode(String phone) {
		return st == null ? null : st.codes.get(phone);
	}

	/** 收到的反馈，每条是请求参数（加上 user_id） */
	public static synchronized List<Map<String, String>> feedbacks() {
		return new ArrayList<>(st.feedback);
	}

	/** 编辑删除一篇文章：消息里它只剩 id，标题为空（客户端据此说原文已删） */
	public static synchronized void deleteArticle(int id) {
		st.arts.remove(id);
	}

	// ---------------------------------------------------------------- HTTP

	private static void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost();
			if (host == null) {
				host = ex.getRequestHeaders().getFirst("Host");
				host = host == null ? "" : host.replaceFirst(":\\d+$", "");
			}
			String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
			Map<String, String> params = new LinkedHashMap<>();
			parseForm(uri.getRawQuery(), params);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (body.length > 0 && (type == null || type.contains("x-www-form-urlencoded"))) {
				parseForm(new String(body, StandardCharsets.UTF_8), params);
			}
			if (host.equals(HOST) || host.equals("api.app.example")) {
				if (path.startsWith("/v1/")) {
					String json;
					synchronized (StubServer.class) {
						json = st.api(path.substring(4), params, ex.getRequestHeaders().getFirst("sid"));
					}
					send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
				} else if (path.matches("/page/\\d+\\.html")) {
					String html;
					synchronized (StubServer.class) {
						html = st.page(Integer.parseInt(path.replaceAll("\\D", "")));
					}
					if (html == null) {
						send(ex, 404, "text/plain; charset=utf-8", "没有这篇文章".getBytes(StandardCharsets.UTF_8));
					} else {
						send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
					}
				} else if (path.matches("/img/\\d+\\.png")) {
					send(ex, 200, "image/png", image(path, "png"));
				} else {
					send(ex, 404, "text/plain; charset=utf-8", ("没有 " + path).getBytes(StandardCharsets.UTF_8));
				}
			} else {
				String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
				if (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") || ext.equals("gif")) {
					String fmt = ext.equals("jpeg") ? "jpg" : ext;
					send(ex, 200, "image/" + (fmt.equals("jpg") ? "jpeg" : fmt), image(path, fmt));
				} else {
					// Status is 200 for any method and path on these hosts, so the client never
					// sees a real site's errors or redirects.
					send(ex, 200, "text/plain; charset=utf-8", echo(ex, host, path, params).getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void parseForm(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length);
		ex.getResponseBody().write(data);
	}

	/** 其他主机的回显页：方法、主机、路径、参数、请求头，每项一行 */
	private static String echo(HttpExchange ex, String host, String path, Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		sb.append("method: ").append(ex.getRequestMethod()).append('\n');
		sb.append("host: ").append(host).append('\n');
		sb.append("path: ").append(path).append('\n');
		for (Map.Entry<String, String> e : params.entrySet()) {
			sb.append("param: ").append(e.getKey()).append('=').append(e.getValue()).append('\n');
		}
		for (String name : new TreeSet<>(ex.getRequestHeaders().keySet())) {
			for (String v : ex.getRequestHeaders().get(name)) {
				sb.append("header: ").append(name).append(": ").append(v).append('\n');
			}
		}
		return sb.toString();
	}

	/** 按路径生成的一张小图（颜色和条纹由路径决定），格式 png/jpg/gif */
	private static byte[] image(String key, String fmt) {
		int w = 240, h = 160, seed = key.hashCode();
		int base = java.awt.Color.HSBtoRGB((seed & 0xff) / 255f, 0.45f, 0.9f);
		int dark = java.awt.Color.HSBtoRGB((seed & 0xff) / 255f, 0.6f, 0.6f);
		int step = 12 + ((seed >>> 8) & 15);
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int dx = x - w / 2, dy = y - h / 2;
				boolean disc = dx * dx + dy * dy < 40 * 40;
				img.setRGB(x, y, disc ? 0xffffff : ((x + y) / step) % 2 == 0 ? base : dark);
			}
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, fmt, out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------- 数据

	private static final class User {
		int id;
		String phone = "", pwd = "", nickname = "", sex = "1", province = "0", city = "0", push = "1";
		String wid = "", wsource = "0";
	}

	private static final class Topic {
		int id;
		String name;
	}

	private static final class Art {
		int id, cate, topic, views, zans;
		String title, shortTitle, content;
		long time;
	}

	private static final class Cmt {
		int id, zans;
		Art art;
		User author, reply;
		String content;
		long time;
	}

	private static final class Remind {
		int id;
		User to, from;
		Art art;
		String meno;
		long time;
		boolean unread = true;
	}

	private static final class Trace {
		User user;
		Topic topic;
		long time;
	}

	/** 失败回答：message 是原因 */
	private static final class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;

		Fail(String why) {
			super(why, null, false, false);
		}
	}

	private static final class State {
		final Map<Integer, User> users = new LinkedHashMap<>();
		final Map<String, User> sessions = new HashMap<>();
		final Map<String, String> codes = new HashMap<>();
		final Map<Integer, String> cates = new LinkedHashMap<>();
		final Map<Integer, Topic> topics = new LinkedHashMap<>();
		final TreeMap<Integer, Art> arts = new TreeMap<>();
		final TreeMap<Integer, Cmt> cmts = new TreeMap<>();
		final List<Remind> reminds = new ArrayList<>();
		final List<Trace> traces = new ArrayList<>();
		final List<Map<String, String>> feedback = new ArrayList<>();
		final Random random = new Random();
		int nextUser = 1, nextCmt = 1, nextRemind = 1;

		State() {
			JsonObject seed;
			try (Reader r = new InputStreamReader(StubServer.class.getResourceAsStream("/stub-server-seed.json"), StandardCharsets.UTF_8)) {
				seed = JsonParser.parseReader(r).getAsJsonObject();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			long now = System.currentTimeMillis();
			for (JsonElement e : seed.getAsJsonArray("users")) {
				JsonObject o = e.getAsJsonObject();
				User u = newUser();
				u.phone = str(o, "phone");
				u.pwd = str(o, "password_md5");
				u.nickname = str(o, "nickname");
				u.sex = str(o, "sex");
				u.province = str(o, "province_id");
			}
			for (JsonElement e : seed.getAsJsonArray("categories")) {
				cates.put(e.getAsJsonObject().get("id").getAsInt(), str(e.getAsJsonObject(), "name"));
			}
			for (JsonElement e : seed.getAsJsonArray("topics")) {
				JsonObject o = e.getAsJsonObject();
				Topic t = new Topic();
				t.id = o.get("id").getAsInt();
				t.name = str(o, "name");
				topics.put(t.id, t);
			}
			for (JsonElement e : seed.getAsJsonArray("articles")) {
				JsonObject o = e.getAsJsonObject();
				Art a = new Art();
				a.id = o.get("id").getAsInt();
				a.cate = o.get("cate").getAsInt();
				a.topic = o.get("topic").getAsInt();
				a.zans = o.get("zans").getAsInt();
				a.views = o.get("views").getAsInt();
				a.title = str(o, "title");
				a.shortTitle = str(o, "short_title");
				a.content = str(o, "content");
				arts.put(a.id, a);
			}
			// id 越大越新：最新的文章 50 分钟前发布，往前每篇早 50 分钟；初始评论每条相隔 2 分钟，最后一条 2 分钟前
			for (Art a : arts.values()) {
				a.time = now - (arts.lastKey() + 1 - a.id) * 50L * 60000;
			}
			int total = seed.getAsJsonArray("comments").size(), i = 0;
			for (JsonElement e : seed.getAsJsonArray("comments")) {
				JsonObject o = e.getAsJsonObject();
				nextCmt = o.get("id").getAsInt();
				Cmt c = comment(byPhone(str(o, "author")), arts.get(o.get("aid").getAsInt()), str(o, "content"), str(o, "pid"),
						now - (total - i++) * 2L * 60000);
				c.zans = o.get("zans").getAsInt();
			}
			for (JsonElement e : seed.getAsJsonArray("traces")) {
				JsonObject o = e.getAsJsonObject();
				trace(byPhone(str(o, "user")), topics.get(o.get("topic").getAsInt()));
			}
		}

		// ------------------------------------------------ 接口

		String api(String name, Map<String, String> p, String sid) {
			try {
				return "{\"code\":0,\"message\":\"\",\"result\":" + GSON.toJson(call(name, p, sid == null ? "" : sid)) + "}";
			} catch (Fail f) {
				return "{\"code\":1,\"message\":" + GSON.toJson(f.getMessage()) + "}";
			}
		}

		private Object call(String name, Map<String, String> p, String sid) {
			switch (name) {
			case "user/getcode": {
				String phone = need(p, "userphone", "请输入手机号");
				String code = String.valueOf(1000 + random.nextInt(9000));
				codes.put(phone, code);
				System.out.println("SMS to " + phone + ": " + code);
				return "验证码已发送至 " + phone;
			}
			case "user/register": {
				String phone = need(p, "userphone", "请输入手机号");
				if (byPhone(phone) != null) {
					throw new Fail("该手机号已注册");
				}
				checkCode(phone, p.get("code"));
				User u = newUser();
				u.phone = phone;
				u.pwd = need(p, "userpassword", "请输入密码");
				u.nickname = isEmpty(p.get("nickname")) ? "用户" + phone.substring(Math.max(0, phone.length() - 4)) : p.get("nickname");
				codes.remove(phone);
				return user(u, login(u));
			}
			case "user/login": {
				String source = p.getOrDefault("wsource", "0");
				User u;
				if (source.equals("1") || source.equals("2")) {
					String wid = need(p, "wid", "第三方账号信息缺失");
					u = null;
					for (User x : users.values()) {
						if (x.wid.equals(wid) && x.wsource.equals(source)) {
							u = x;
						}
					}
					if (u == null) {
						u = newUser();
						u.wid = wid;
						u.wsource = source;
						u.nickname = (source.equals("1") ? "微博用户" : "QQ用户") + u.id;
					}
				} else {
					u = byPhone(p.getOrDefault("userphone", ""));
					if (u == null || !u.pwd.equalsIgnoreCase(p.getOrDefault("userpassword", ""))) {
						throw new Fail("手机号或密码错误");
					}
				}
				return user(u, login(u));
			}
			case "user/status":
				return user(me(sid), sid);
			case "user/update": {
				User u = me(sid);
				if (!isEmpty(p.get("sex"))) u.sex = p.get("sex");
				if (!isEmpty(p.get("nickname"))) u.nickname = p.get("nickname");
				if (!isEmpty(p.get("is_push"))) u.push = p.get("is_push");
				if (!isEmpty(p.get("province"))) u.province = p.get("province");
				if (!isEmpty(p.get("city"))) u.city = p.get("city");
				return "";
			}
			case "user/resetpwd": {
				User u = me(sid);
				if (!u.pwd.equalsIgnoreCase(p.getOrDefault("oldpassword", ""))) {
					throw new Fail("原密码错误");
				}
				u.pwd = need(p, "newpassword", "请输入新密码");
				return "";
			}
			case "user/resetpwdbycode": {
				String phone = need(p, "userphone", "请输入手机号");
				User u = byPhone(phone);
				if (u == null) {
					throw new Fail("该手机号未注册");
				}
				checkCode(phone, p.get("code"));
				u.pwd = need(p, "newpassword", "请输入新密码");
				codes.remove(phone);
				return "";
			}
			case "user/logout":
				me(sid);
				sessions.remove(sid);
				return "";
			case "cate/list": {
				List<Object> list = new ArrayList<>();
				for (Map.Entry<Integer, String> e : cates.entrySet()) {
					list.add(map("id", "" + e.getKey(), "name", e.getValue()));
				}
				return list;
			}
			case "article/list": {
				int cate = num(p.get("cate"), 0), topic = num(p.get("topicId"), 0), start = num(p.get("startId"), 0);
				int count = num(p.get("count"), 10);
				User viewer = sessions.get(sid);
				List<Object> list = new ArrayList<>();
				for (Art a : arts.descendingMap().values()) {
					if ((cate == 0 || a.cate == cate) && (topic == 0 || a.topic == topic) && (start == 0 || a.id < start) && list.size() < count) {
						list.add(article(a, viewer));
					}
				}
				return list;
			}
			case "article/info": {
				Art a = art(p.get("id"));
				a.views++;
				return article(a, sessions.get(sid));
			}
			case "article/hot": {
				List<Art> all = new ArrayList<>(arts.values());
				all.sort(Comparator.comparingInt((Art a) -> -a.zans).thenComparingInt(a -> -a.id));
				List<Object> list = new ArrayList<>();
				for (Art a : all.subList(0, Math.min(10, all.size()))) {
					list.add(article(a, sessions.get(sid)));
				}
				return list;
			}
			case "article/zan": {
				me(sid);
				art(p.get("id")).zans++;
				return "";
			}
			case "trace/byarticle": {
				User u = me(sid);
				Art a = art(p.get("aid"));
				if (tracing(u, a.topic) == null) {
					trace(u, topics.get(a.topic));
				}
				return "";
			}
			case "trace/removebyarticle":
			case "trace/remove": {
				User u = me(sid);
				int topic = name.equals("trace/remove") ? num(p.get("id"), -1) : art(p.get("aid")).topic;
				Trace t = tracing(u, topic);
				if (t == null) {
					throw new Fail("没有跟踪这个主题");
				}
				traces.remove(t);
				return "";
			}
			case "trace/list": {
				User u = me(sid);
				List<Object> items = new ArrayList<>();
				for (int i = traces.size() - 1; i >= 0; i--) {
					Trace t = traces.get(i);
					if (t.user == u) {
						int newest = 0;
						for (Art a : arts.values()) {
							newest = a.topic == t.topic.id ? a.id : newest;
						}
						items.add(map("id", "" + t.topic.id, "title", t.topic.name,
								"cover_url", "http://" + HOST + "/img/" + newest + ".png", "instime", time(t.time)));
					}
				}
				return map("total", "" + items.size(), "items", slice(items, num(p.get("page"), 1), num(p.get("count"), 20)));
			}
			case "comment/list": {
				Art a = art(p.get("aid"));
				int start = num(p.get("startId"), 0), count = num(p.get("count"), 20);
				List<Object> items = new ArrayList<>();
				for (Cmt c : cmts.descendingMap().values()) {
					if (c.art == a && (start == 0 || c.id < start) && items.size() < count) {
						items.add(comment(c));
					}
				}
				return map("total", "" + commentCount(a), "items", items);
			}
			case "comment/hot": {
				Art a = art(p.get("aid"));
				List<Cmt> liked = new ArrayList<>();
				for (Cmt c : cmts.values()) {
					if (c.art == a && c.zans > 0) {
						liked.add(c);
					}
				}
				liked.sort(Comparator.comparingInt((Cmt c) -> -c.zans).thenComparingInt(c -> -c.id));
				List<Object> list = new ArrayList<>();
				for (Cmt c : liked.subList(0, Math.min(3, liked.size()))) {
					list.add(comment(c));
				}
				return list;
			}
			case "comment/create": {
				User u = me(sid);
				Art a = art(p.get("aid"));
				return comment(comment(u, a, need(p, "content", "评论内容不能为空"), p.getOrDefault("pid", "0"), System.currentTimeMillis()));
			}
			case "comment/destory": {
				User u = me(sid);
				Cmt c = cmt(p.get("id"));
				if (c.author != u) {
					throw new Fail("只能删除自己的评论");
				}
				cmts.remove(c.id);
				return "";
			}
			case "comment/zan": // 应用不要求登录就能赞评论（已赞过的记在本机）
				cmt(p.get("id")).zans++;
				return "";
			case "remind/list": {
				User u = me(sid);
				List<Object> items = new ArrayList<>();
				for (int i = reminds.size() - 1; i >= 0; i--) {
					Remind m = reminds.get(i);
					if (m.to == u) {
						Map<String, Object> o = map("msgid", "" + m.id, "meno", m.meno, "instime", time(m.time),
								"member", author(m.from), "article", arts.containsKey(m.art.id) ? article(m.art, u) : map("id", "" + m.art.id, "title", ""));
						o.put("unread", m.unread ? 1 : 0);
						items.add(o);
					}
				}
				return map("items", slice(items, num(p.get("p"), 1), num(p.get("count"), 10)), "total", "" + unread(u));
			}
			case "remind/read": {
				User u = me(sid);
				for (Remind m : reminds) {
					if (m.to == u && String.valueOf(m.id).equals(p.get("msgid"))) {
						m.unread = false;
						return "";
					}
				}
				throw new Fail("没有这条消息");
			}
			case "feedback/create": {
				Map<String, String> f = new LinkedHashMap<>(p);
				if (f.values().stream().allMatch(StubServer::isEmpty)) {
					throw new Fail("反馈内容不能为空");
				}
				User u = sessions.get(sid);
				f.put("user_id", u == null ? "" : "" + u.id);
				feedback.add(f);
				System.out.println("feedback: " + f);
				return "";
			}
			default:
				throw new Fail("没有这个接口：" + name);
			}
		}

		/** 文章详情页 */
		String page(int id) {
			Art a = arts.get(id);
			if (a == null) {
				return null;
			}
			StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
					.append(esc(a.title)).append("</title></head><body><h1>").append(esc(a.title))
					.append("</h1><p>").append(time(a.time)).append(" ").append(esc(cates.get(a.cate)))
					.append("</p><img src=\"http://" + HOST + "/img/").append(a.id).append(".png\" width=\"100%\"/>");
			for (String para : a.content.split("\n")) {
				sb.append("<p>").append(esc(para)).append("</p>");
			}
			return sb.append("</body></html>").toString();
		}

		// ------------------------------------------------ 内部

		private User newUser() {
			User u = new User();
			u.id = nextUser++;
			users.put(u.id, u);
			return u;
		}

		private User byPhone(String phone) {
			for (User u : users.values()) {
				if (!u.phone.isEmpty() && u.phone.equals(phone)) {
					return u;
				}
			}
			return null;
		}

		private String login(User u) {
			String sid = UUID.randomUUID().toString().replace("-", "");
			sessions.put(sid, u);
			return sid;
		}

		private User me(String sid) {
			User u = sessions.get(sid);
			if (u == null) {
				throw new Fail("请先登录");
			}
			return u;
		}

		private void checkCode(String phone, String code) {
			if (isEmpty(code) || !code.equals(codes.get(phone))) {
				throw new Fail("验证码错误");
			}
		}

		private Art art(String id) {
			Art a = arts.get(num(id, -1));
			if (a == null) {
				throw new Fail("文章不存在");
			}
			return a;
		}

		private Cmt cmt(String id) {
			Cmt c = cmts.get(num(id, -1));
			if (c == null) {
				throw new Fail("评论不存在");
			}
			return c;
		}

		/** 新评论；回复（pid 不是 "0"）给被回复评论的作者留一条消息 */
		private Cmt comment(User u, Art a, String content, String pid, long time) {
			Cmt parent = null;
			if (!isEmpty(pid) && !pid.equals("0")) {
				parent = cmt(pid);
				if (parent.art != a) {
					throw new Fail("回复的评论不属于这篇文章");
				}
			}
			Cmt c = new Cmt();
			c.id = nextCmt++;
			c.art = a;
			c.author = u;
			c.reply = parent == null ? null : parent.author;
			c.content = content;
			c.time = time;
			cmts.put(c.id, c);
			if (parent != null && parent.author != u) {
				Remind m = new Remind();
				m.id = nextRemind++;
				m.to = parent.author;
				m.from = u;
				m.art = a;
				m.meno = content;
				m.time = time;
				reminds.add(m);
			}
			return c;
		}

		private Trace tracing(User u, int topic) {
			for (Trace t : traces) {
				if (t.user == u && t.topic.id == topic) {
					return t;
				}
			}
			return null;
		}

		private void trace(User u, Topic topic) {
			Trace t = new Trace();
			t.user = u;
			t.topic = topic;
			t.time = System.currentTimeMillis();
			traces.add(t);
		}

		private int commentCount(Art a) {
			int n = 0;
			for (Cmt c : cmts.values()) {
				n += c.art == a ? 1 : 0;
			}
			return n;
		}

		private int unread(User u) {
			int n = 0;
			for (Remind m : reminds) {
				n += m.to == u && m.unread ? 1 : 0;
			}
			return n;
		}

		// ------------------------------------------------ JSON（字段名即客户端 bean 的字段名）

		private Map<String, Object> user(User u, String sid) {
			return map("id", "" + u.id, "sid", sid, "nickname", u.nickname, "msg_unread_nums", "" + unread(u),
					"uid", u.wid.isEmpty() ? "" + u.id : u.wid, "userphone", u.phone, "sex", u.sex,
					"province_id", u.province, "city_id", u.city, "is_push", u.push);
		}

		private Map<String, Object> article(Art a, User viewer) {
			String page = "http://" + HOST + "/page/" + a.id + ".html";
			return map("id", "" + a.id, "title", a.title, "short_title", a.shortTitle,
					"cover_url", "http://" + HOST + "/img/" + a.id + ".png", "comment_nums", "" + commentCount(a),
					"zan_nums", "" + a.zans, "view_nums", "" + a.views, "instime", time(a.time), "detail_url", page,
					"is_followed", viewer != null && tracing(viewer, a.topic) != null ? "1" : "0",
					"share_url", page, "cate_name", cates.get(a.cate), "cate_id", "" + a.cate);
		}

		private Map<String, Object> comment(Cmt c) {
			return map("id", "" + c.id, "content", c.content, "zan_nums", "" + c.zans, "instime", time(c.time),
					"author", author(c.author), "reply", c.reply == null ? map() : author(c.reply));
		}

		private Map<String, Object> author(User u) {
			return map("id", "" + u.id, "nickname", u.nickname, "sex", u.sex);
		}
	}

	// ---------------------------------------------------------------- 小工具

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private static List<Object> slice(List<Object> all, int page, int count) {
		int from = Math.min(all.size(), Math.max(0, (page - 1) * count));
		return all.subList(from, Math.min(all.size(), from + count));
	}

	private static String need(Map<String, String> p, String key, String why) {
		String v = p.get(key);
		if (isEmpty(v)) {
			throw new Fail(why);
		}
		return v;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static int num(String s, int dflt) {
		try {
			return isEmpty(s) ? dflt : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsString() : "";
	}

	private static String time(long millis) {
		return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()).format(TIME);
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
