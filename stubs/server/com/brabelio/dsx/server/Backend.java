// Stand-in for the app's backend: the in-memory state loaded from seed.json, the routes and the rules of API.md.
package com.brabelio.dsx.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;

final class Backend {

	static final String SEED = "stubs/server/seed.json", FILES = "stubs/server/files";
	static final String OFFICIAL = "ed4099cd50a5e428340bb7b47a96a064";
	static final String MAIN = "DISCUSS_TYPE_MAIN", MINOR = "DISCUSS_TYPE_MINOR";
	static final String MSG_MAIN = "MESSAGE_DISCUSS_TYPE_MAIN", MSG_MINOR = "MESSAGE_DISCUSS_TYPE_MINOR";
	static final String DEFAULT_WAY = "ACTIVITY_APPLY_WAY_DEFAULT";
	static final long TEN_MIN = 10 * 60 * 1000L;
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	static final String[] ACT_KEYS = ("act_apply_del_wv act_apply_info act_apply_info_wv act_apply_wv activity_apply_begin_status"
			+ " activity_apply_end_status activity_apply_status activity_begin_status activity_begin_time activity_end_status"
			+ " activity_end_time activity_site activity_time apply_begin_time apply_end_time apply_name_config apply_number"
			+ " apply_status apply_user_number apply_way belong_to_company belong_to_company_logo_url classify credential"
			+ " discuss_number Id img_url info info_wv is_apply is_apply_check is_check_user_info is_praise name part_in_cost"
			+ " praise_number recommend scan_number share_number share_url sort status surplus_apply_places type vIdeo_url")
			.split(" ");
	static final List<String> CLASSIFY = List.of("CHAIR", "EXHIBITION", "DEDUCTION", "RECREATION", "COMPETITION", "OTHERS");

	/** One parsed request: method, decoded path segments, query + form fields, `file` parts, token, X-* headers. */
	static final class Req {
		String method, token;
		String[] seg;
		final Map<String, String> in = new HashMap<>(), x = new LinkedHashMap<>();
		final List<Object[]> files = new ArrayList<>(); // {file name, bytes}

		String p(String k) {
			String v = in.get(k);
			return v == null ? "" : v;
		}
	}

	/** An error reply: success "0", this errorCode, this result. */
	static final class Fail extends RuntimeException {
		final String code;
		final Object result;

		Fail(String code) {
			this(code, List.of());
		}

		Fail(String code, Object result) {
			super(code, null, false, false);
			this.code = code;
			this.result = result;
		}
	}

	static class Rec {
		transient long seq;
		String Id = "";
	}

	/** Records as in seed.json (Gson fills them by field name). */
	static final class User extends Rec {
		String username = "", password = "", name = "", avatar = "", sex = "", signature = "", school_name = "",
				professional = "", entrance_time = "", mobile = "", birthday = "", registration_id = "", alias = "";
	}

	static final class School extends Rec {
		String name = "", logo = "";
		boolean cdn_open;
	}

	static final class Act extends Rec {
		String name = "", school = "", classify = "", sort = "", recommend = "", info = "", activity_site = "",
				begin_clock = "00:00", end_clock = "23:59", apply_way = "", apply_name_config = "", act_apply_wv = "",
				apply_number = "0", is_apply_check = "0", is_check_user_info = "0", share_url = "", info_wv = "";
		List<String> images = new ArrayList<>();
		long begin_offset_days, end_offset_days;
		boolean apply_open;
		transient LocalDateTime begin, end;
	}

	/** A main post (main == null) or a reply to the main post `main`; replies only while loading the seed. */
	static final class Post extends Rec {
		String activity = "", user = "", info = "", main, target_user, time;
		List<String> images = new ArrayList<>();
		List<Post> replies = new ArrayList<>();
	}

	static final class Mark extends Rec { // a praise or an application
		String user, target, state;
	}

	static final class Sms {
		String code;
		long issued, verified;
	}

	static final class Notice extends Rec {
		String activity = "", info = "", image = "";
	}

	/** A message: ACTIVITY (ref = notice), DISCUSS (ref = new reply, target = answered post), PRAISE (target = post). */
	static final class Msg extends Rec {
		String kind, user, from, ref, target, type, time;
		boolean read;
	}

	final String base;
	final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	final Random random = new Random();
	final LocalDate startDate = LocalDate.now();
	final String loadTime = now();
	long seq;
	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, School> schools = new LinkedHashMap<>();
	final Map<String, Act> acts = new LinkedHashMap<>();
	final Map<String, Post> posts = new LinkedHashMap<>();
	final List<Mark> praises = new ArrayList<>(), applies = new ArrayList<>();
	final Map<String, Notice> notices = new LinkedHashMap<>();
	final Set<String> delivered = new HashSet<>();
	final List<Msg> msgs = new ArrayList<>();
	final List<JsonObject> versions = new ArrayList<>();
	JsonObject startpage;
	final Map<String, String> tokens = new HashMap<>();
	final Map<String, Sms> sms = new HashMap<>(); // the SMS outbox: the last code per phone
	final List<Map<String, String>> joinUs = new ArrayList<>();
	final Map<String, byte[]> uploads = new HashMap<>();

	Backend(String base) {
		this.base = base;
		JsonObject s;
		try {
			s = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8))
					.getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		for (JsonElement e : s.getAsJsonArray("users"))
			add(users, gson.fromJson(e, User.class));
		for (JsonElement e : s.getAsJsonArray("schools"))
			add(schools, gson.fromJson(e, School.class));
		for (JsonElement e : s.getAsJsonArray("activities")) {
			Act a = add(acts, gson.fromJson(e, Act.class));
			a.begin = startDate.plusDays(a.begin_offset_days).atTime(LocalTime.parse(a.begin_clock));
			a.end = startDate.plusDays(a.end_offset_days).atTime(LocalTime.parse(a.end_clock));
		}
		for (JsonElement e : s.getAsJsonArray("discussions")) {
			Post m = add(posts, gson.fromJson(e, Post.class));
			m.time = loadTime;
			for (Post seedReply : m.replies) {
				User target = users.get(seedReply.target_user);
				Post answered = null;
				if (target != null) // the target user's latest earlier reply in this post
					for (Post p : posts.values())
						if (m.Id.equals(p.main) && p.user.equals(target.Id))
							answered = p;
				reply(m, users.get(seedReply.user), seedReply.info, target, answered, seedReply.Id);
			}
			m.replies = null;
		}
		for (JsonElement e : s.getAsJsonArray("praises")) {
			JsonObject o = e.getAsJsonObject();
			User u = users.get(str(o, "user"));
			if (o.has("activity"))
				mark(praises, u, str(o, "activity"), "1");
			else
				praisePost(u, posts.get(str(o, "discussion")));
		}
		for (JsonElement e : s.getAsJsonArray("applies")) {
			JsonObject o = e.getAsJsonObject();
			mark(applies, users.get(str(o, "user")), str(o, "activity"), str(o, "state"));
		}
		for (JsonElement e : s.getAsJsonArray("notices")) {
			add(notices, gson.fromJson(e, Notice.class));
		}
		for (Mark m : applies)
			deliver(users.get(m.user), m.target);
		for (Mark m : praises)
			if (acts.containsKey(m.target))
				deliver(users.get(m.user), m.target);
		for (JsonElement e : s.getAsJsonArray("versions"))
			versions.add(e.getAsJsonObject());
		startpage = s.getAsJsonObject("startpage");
	}

	/** Answers one API request with the JSON envelope. */
	String handle(Req r) {
		try {
			return envelope("1", "", route(r));
		} catch (Fail f) {
			return envelope("0", f.code, f.result);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return envelope("0", "10004", List.of());
		}
	}

	/** A served file: an upload or a file of the seed's file directory; null when there is none. */
	byte[] file(String name) {
		if (uploads.containsKey(name))
			return uploads.get(name);
		Path p = Paths.get(FILES, name);
		try {
			return name.contains("/") || !Files.isRegularFile(p) ? null : Files.readAllBytes(p);
		} catch (IOException e) {
			return null;
		}
	}

	// ---- routing

	private String[] arg;

	private boolean is(Req r, String method, String pattern) {
		String[] p = pattern.split("/");
		if (!r.method.equals(method) || p.length != r.seg.length)
			return false;
		List<String> caps = new ArrayList<>();
		for (int i = 0; i < p.length; i++) {
			if (p[i].equals("*"))
				caps.add(r.seg[i]);
			else if (!p[i].equals(r.seg[i]))
				return false;
		}
		arg = caps.toArray(new String[0]);
		return true;
	}

	private Object route(Req r) {
		// accounts
		if (is(r, "POST", "login"))
			return login(r);
		if (is(r, "POST", "logout")) {
			tokens.remove(r.token);
			return List.of();
		}
		if (is(r, "POST", "user/sms/code"))
			return sendCode(r, 1);
		if (is(r, "GET", "user/sms/code"))
			return verifyCode(r, 1);
		if (is(r, "POST", "user/me/sms/code/forget"))
			return sendCode(r, 0);
		if (is(r, "GET", "user/me/sms/code/forget"))
			return verifyCode(r, 0);
		if (is(r, "POST", "user/me/sms/code/modify"))
			return sendCode(r, 3);
		if (is(r, "GET", "user/me/sms/code/modify"))
			return verifyCode(r, 3);
		if (is(r, "PUT", "user/me/add"))
			return register(r);
		if (is(r, "POST", "user/me/password/forget"))
			return setPassword(r, null);
		if (is(r, "POST", "user/me/password/modify"))
			return setPassword(r, auth(r));
		// profile and users
		if (is(r, "GET", "user/me"))
			return List.of(person(auth(r)));
		if (is(r, "POST", "user/me"))
			return updateProfile(r, auth(r));
		if (is(r, "POST", "user/me/avatar")) {
			User u = auth(r);
			if (r.files.isEmpty())
				throw new Fail("11016");
			u.avatar = store(r.files.get(0));
			return List.of(person(u));
		}
		if (is(r, "GET", "user/*")) {
			User u = users.get(arg[0]);
			if (u == null)
				throw new Fail("11011");
			return List.of(person(u));
		}
		if (is(r, "GET", "user/*/activity/discuss")) {
			User who = owner(r, arg[0]), v = viewer(r);
			return map(page(filter(newest(posts.values()), p -> p.main == null && p.user.equals(who.Id)), r, false),
					p -> discussion(p, v));
		}
		if (is(r, "GET", "user/*/activity/apply") || is(r, "GET", "user/*/activity/praise")) {
			User who = owner(r, arg[0]), v = viewer(r);
			List<Act> l = new ArrayList<>();
			for (Mark m : r.seg[3].equals("apply") ? applies : praises)
				if (m.user.equals(who.Id) && acts.containsKey(m.target))
					l.add(0, acts.get(m.target));
			return map(page(l, r, false), a -> activity(a, v));
		}
		// activity lists
		if (is(r, "GET", "activity/top")) {
			List<Act> l = newest(acts.values());
			l.sort(Comparator.comparingInt((Act a) -> -count(praises, a.Id)));
			return map(page(l, r, false), a -> obj("Id", a.Id, "name", a.name, "img_url", urls(a.images, false),
					"activity_time", TIME.format(a.begin), "activity_site", a.activity_site, "belong_to_company_logo_url",
					schoolLogo(a), "vIdeo_url", ""));
		}
		if (is(r, "GET", "activity/discover"))
			return discover(r);
		if (is(r, "GET", "activity/sort")) {
			String sort = r.p("sort");
			if (!sort.equals("ACTIVITY_SORT_SCHOOL_IN") && !sort.equals("ACTIVITY_SORT_SCHOOL_OUT"))
				throw new Fail("10007");
			User v = viewer(r);
			return map(page(filter(newest(acts.values()), a -> a.sort.equals(sort)), r, true), a -> activity(a, v));
		}
		if (is(r, "GET", "activity")) {
			User v = viewer(r);
			return map(page(newest(acts.values()), r, true), a -> activity(a, v));
		}
		// activity detail and actions
		if (is(r, "GET", "activity/*")) {
			Act a = act(arg[0]);
			User v = viewer(r);
			School c = schools.get(a.school);
			List<Post> mains = filter(newest(posts.values()), p -> p.main == null && p.activity.equals(a.Id));
			List<User> praisers = markers(praises, a.Id);
			return List.of(obj("ACTIVITY_DETIAL", List.of(activity(a, v)),
					"ACTIVITY_COMPANY", c == null ? List.of() : List.of(obj("Id", c.Id, "name", c.name, "logo_url", url(c.logo))),
					"ACTIVITY_DISCUSS_TIME", map(mains.subList(0, Math.min(2, mains.size())), p -> discussion(p, v)),
					"ACTIVITY_PRAISE_USER", map(praisers.subList(0, Math.min(6, praisers.size())), this::pojo)));
		}
		if (is(r, "GET", "activity/*/webview"))
			return List.of(activity(act(arg[0]), viewer(r)));
		if (is(r, "PUT", "activity/*/praise") || is(r, "DELETE", "activity/*/praise")) {
			User u = auth(r);
			Act a = act(arg[0]);
			if (r.method.equals("PUT")) {
				mark(praises, u, a.Id, "1");
				deliver(u, a.Id);
			} else {
				unmark(praises, u, a.Id);
			}
			return List.of(activity(a, u));
		}
		if (is(r, "GET", "activity/*/praise"))
			return map(page(markers(praises, act(arg[0]).Id), r, false), this::pojo);
		if (is(r, "PUT", "activity/*/apply"))
			return apply(auth(r), act(arg[0]));
		if (is(r, "DELETE", "activity/*/apply")) {
			User u = auth(r);
			Act a = act(arg[0]);
			unmark(applies, u, a.Id);
			return List.of(activity(a, u));
		}
		if (is(r, "GET", "activity/*/apply/checkUser")) {
			User u = auth(r);
			act(arg[0]);
			List<String> missing = new ArrayList<>();
			String[][] fields = { { "name", u.name }, { "sex", u.sex }, { "school_name", u.school_name }, { "mobile", u.mobile } };
			for (String[] f : fields)
				if (f[1].isEmpty())
					missing.add(f[0]);
			if (!missing.isEmpty())
				throw new Fail("", List.of(obj("user_info_keys", String.join(",", missing))));
			return List.of();
		}
		// discussions
		if (is(r, "GET", "activity/*/discuss")) {
			Act a = act(arg[0]);
			User v = viewer(r);
			return map(page(filter(newest(posts.values()), p -> p.main == null && p.activity.equals(a.Id)), r, true),
					p -> discussion(p, v));
		}
		if (is(r, "POST", "activity/*/discuss"))
			return post(r, auth(r), act(arg[0]));
		if (is(r, "GET", "activity/*/discuss/*/minor")) {
			Post m = posts.get(arg[1]);
			if (m == null || m.main != null || !m.activity.equals(arg[0]))
				throw new Fail("10007", List.of(obj("ACTIVITY_DISCUSS_MAIN", List.of(), "ACTIVITY_DISCUSS_MINOR", List.of())));
			User v = viewer(r);
			return List.of(obj("ACTIVITY_DISCUSS_MAIN", List.of(discussion(m, v)), "ACTIVITY_DISCUSS_MINOR",
					map(page(filter(newest(posts.values()), p -> m.Id.equals(p.main)), r, true), this::reply)));
		}
		if (is(r, "DELETE", "activity/*/discuss/*")) {
			User u = auth(r);
			Post p = posts.get(arg[1]);
			if (p == null || !p.activity.equals(arg[0]))
				throw new Fail("10007");
			if (!p.user.equals(u.Id))
				throw new Fail("10006");
			posts.remove(p.Id);
			if (p.main == null) {
				posts.values().removeIf(x -> p.Id.equals(x.main));
				praises.removeIf(x -> x.target.equals(p.Id));
			}
			return List.of();
		}
		if (is(r, "GET", "activity/*/discuss/*/praise"))
			return map(page(markers(praises, mainPost(arg[0], arg[1]).Id), r, false), this::pojo);
		if (is(r, "PUT", "activity/*/discuss/*/praise") || is(r, "DELETE", "activity/*/discuss/*/praise")) {
			User u = auth(r);
			Post p = mainPost(arg[0], arg[1]);
			if (r.method.equals("PUT"))
				praisePost(u, p);
			else
				unmark(praises, u, p.Id);
			return List.of(obj("praise_number", String.valueOf(count(praises, p.Id))));
		}
		// messages
		if (is(r, "GET", "message/*"))
			return messages(r, auth(r), kind(arg[0]));
		if (is(r, "DELETE", "message/*/*")) {
			User u = auth(r);
			String kind = kind(arg[0]);
			Msg g = null;
			for (Msg m : msgs)
				if (m.Id.equals(arg[1]) && m.kind.equals(kind))
					g = m;
			if (g == null)
				throw new Fail("10007");
			if (!g.user.equals(u.Id))
				throw new Fail("10006");
			msgs.remove(g);
			return List.of();
		}
		// search and schools
		if (is(r, "GET", "search")) {
			String kw = r.p("keywords").trim();
			List<School> sc = filter(newest(schools.values()), c -> match(c.name, kw));
			List<Act> ac = filter(newest(acts.values()), a -> match(a.name, kw));
			return List.of(obj("SEARCH_SCHOOL", map(sc.subList(0, Math.min(4, sc.size())), this::searchSchool),
					"SEARCH_ACTIVITY", map(ac.subList(0, Math.min(4, ac.size())), this::searchActivity)));
		}
		if (is(r, "GET", "search/school"))
			return map(page(filter(newest(schools.values()), c -> match(c.name, r.p("keywords").trim())), r, false),
					this::searchSchool);
		if (is(r, "GET", "search/activity"))
			return map(page(filter(newest(acts.values()), a -> match(a.name, r.p("keywords").trim())), r, false),
					this::searchActivity);
		if (is(r, "GET", "search/user"))
			return map(page(filter(newest(users.values()), u -> match(u.name, r.p("keywords").trim())), r, false),
					this::pojo);
		if (is(r, "GET", "search/school/cdn"))
			return map(filter(newest(schools.values()), c -> c.cdn_open && c.name.equals(r.p("keywords").trim())),
					c -> obj("Id", c.Id, "name", c.name));
		if (is(r, "GET", "school/cdn"))
			return map(filter(new ArrayList<>(schools.values()), c -> c.cdn_open), c -> obj("Id", c.Id, "name", c.name));
		if (is(r, "GET", "school/*/activity")) {
			School c = schools.get(arg[0]);
			if (c == null)
				throw new Fail("10007");
			return map(page(filter(newest(acts.values()), a -> a.school.equals(c.Id)), r, false),
					a -> obj("Id", a.Id, "name", a.name, "activity_time", TIME.format(a.begin), "activity_site", a.activity_site,
							"img_url", urls(a.images, false)));
		}
		// settings
		if (is(r, "GET", "startpage")) {
			String img = str(startpage, "image");
			return List.of(obj("version", str(startpage, "version"), "img_url", img.isEmpty() ? "" : url(img)));
		}
		if (is(r, "GET", "set/version")) {
			List<Object> l = new ArrayList<>();
			for (JsonObject v : versions)
				l.add(0, obj("version", str(v, "version"), "info", str(v, "info"), "create_time", str(v, "create_time"),
						"url", url(str(v, "file"))));
			return l;
		}
		if (is(r, "PUT", "set/joinUs")) {
			User v = viewer(r);
			Map<String, String> m = new LinkedHashMap<>();
			m.put("info", r.p("info"));
			m.put("user", v == null ? "" : v.Id);
			m.put("time", now());
			joinUs.add(m);
			return List.of();
		}
		if (is(r, "GET", "check_error")) {
			Map<String, String> m = new LinkedHashMap<>();
			m.put("time", now());
			m.putAll(r.x);
			System.out.println("check_error " + m);
			return List.of();
		}
		throw new Fail("10007");
	}

	// ---- accounts

	private Object login(Req r) {
		if (r.p("passWord").isEmpty())
			throw new Fail("11014");
		User u = byName(r.p("userName"));
		if (u == null)
			throw new Fail("11011");
		if (!u.password.equals(r.p("passWord")))
			throw new Fail("11013");
		u.registration_id = r.in.getOrDefault("registration_id", u.registration_id);
		u.alias = r.in.getOrDefault("alias", u.alias);
		return List.of(session(u));
	}

	private Object register(Req r) {
		String phone = r.p("userName");
		if (phone.isEmpty())
			throw new Fail("10007");
		if (byName(phone) != null)
			throw new Fail("11012");
		if (r.p("passWord").isEmpty())
			throw new Fail("11014");
		if (!verified(phone))
			throw new Fail("11022");
		User u = new User();
		u.Id = hex(32);
		u.username = phone;
		u.password = r.p("passWord");
		u.registration_id = r.p("registration_id");
		u.alias = r.p("alias");
		return List.of(session(add(users, u)));
	}

	private Map<String, Object> session(User u) {
		String token = hex(32);
		tokens.put(token, u.Id);
		return obj("token", token, "username", u.username, "Id", u.Id, "avatar_url", url(u.avatar), "name", u.name);
	}

	/** The precondition of an SMS code of this type (1 register, 0 forgot password, 3 change password). */
	private String smsPhone(Req r, int type) {
		String phone = r.p("userName");
		if (type == 3) {
			if (!auth(r).username.equals(phone))
				throw new Fail("10006");
		} else if (phone.isEmpty()) {
			throw new Fail("10007");
		} else if (type == 1 && byName(phone) != null) {
			throw new Fail("11012");
		} else if (type == 0 && byName(phone) == null) {
			throw new Fail("11011");
		}
		return phone;
	}

	private Object sendCode(Req r, int type) {
		String phone = smsPhone(r, type);
		Sms s = new Sms();
		s.code = String.format("%06d", random.nextInt(1000000));
		s.issued = System.currentTimeMillis();
		sms.put(phone, s);
		System.out.println("SMS to " + phone + ": " + s.code);
		return List.of();
	}

	private Object verifyCode(Req r, int type) {
		String phone = smsPhone(r, type), code = r.p("code").trim();
		if (code.isEmpty())
			throw new Fail("11024");
		Sms s = sms.get(phone);
		if (s == null || System.currentTimeMillis() - s.issued >= TEN_MIN)
			throw new Fail("11022");
		if (!code.equals(s.code))
			throw new Fail("11023");
		s.verified = System.currentTimeMillis();
		return List.of();
	}

	private boolean verified(String phone) {
		Sms s = sms.get(phone);
		return s != null && s.verified > 0 && System.currentTimeMillis() - s.verified < TEN_MIN;
	}

	/** forget (me == null) or modify the password of the phone userName. */
	private Object setPassword(Req r, User me) {
		User u = byName(r.p("userName"));
		if (me != null && me != u)
			throw new Fail("10006");
		if (u == null)
			throw new Fail("11011");
		if (r.p("passWord").isEmpty())
			throw new Fail("11014");
		if (!verified(u.username))
			throw new Fail("11022");
		u.password = r.p("passWord");
		return List.of();
	}

	private Object updateProfile(Req r, User u) {
		u.name = r.in.getOrDefault("name", u.name);
		u.sex = r.in.getOrDefault("sex", u.sex);
		u.school_name = r.in.getOrDefault("schoolName", u.school_name);
		u.professional = r.in.getOrDefault("professional", u.professional);
		u.mobile = r.in.getOrDefault("mobile", u.mobile);
		u.entrance_time = r.in.getOrDefault("entrance_time", u.entrance_time);
		u.signature = r.in.getOrDefault("signature", u.signature);
		return List.of(person(u));
	}

	// ---- activities

	private Object discover(Req r) {
		String time = r.p("time"), rank = r.p("rank"), classify = r.p("classify");
		if (classify.isEmpty())
			throw new Fail("12026");
		if (!classify.equals("DISCOVER_ACTIVITY_CLASSIFY_ALL")
				&& !CLASSIFY.contains(classify.replace("DISCOVER_ACTIVITY_CLASSIFY_", "")))
			throw new Fail("12027");
		LocalDate today = LocalDate.now();
		Predicate<Act> when;
		switch (time) {
		case "DISCOVER_ACTIVITY_TIME_NULL":
			when = a -> true;
			break;
		case "DISCOVER_ACTIVITY_TIME_TODAY":
			when = a -> !a.begin.toLocalDate().isAfter(today) && !a.end.toLocalDate().isBefore(today);
			break;
		case "DISCOVER_ACTIVITY_TIME_TOMORROW":
			when = a -> !a.begin.toLocalDate().isAfter(today.plusDays(6)) && !a.end.toLocalDate().isBefore(today);
			break;
		case "DISCOVER_ACTIVITY_TIME_PAST":
			when = a -> LocalDateTime.now().isAfter(a.end);
			break;
		default:
			throw new Fail("10007");
		}
		List<Act> l = filter(newest(acts.values()), a -> when.test(a)
				&& (classify.equals("DISCOVER_ACTIVITY_CLASSIFY_ALL") || a.classify.equals(classify)));
		switch (rank) {
		case "DISCOVER_ACTIVITY_RANK_TIME":
			break;
		case "DISCOVER_ACTIVITY_RANK_PRAISE":
			l.sort(Comparator.comparingInt((Act a) -> -count(praises, a.Id)));
			break;
		case "DISCOVER_ACTIVITY_RANK_DISCUSS":
			l.sort(Comparator.comparingInt((Act a) -> -mainCount(a.Id)));
			break;
		case "DISCOVER_ACTIVITY_RANK_SCHOOL_IN":
		case "DISCOVER_ACTIVITY_RANK_SCHOOL_OUT":
			String sort = rank.replace("DISCOVER_ACTIVITY_RANK", "ACTIVITY_SORT");
			l = filter(l, a -> a.sort.equals(sort));
			break;
		default:
			throw new Fail("10007");
		}
		User v = viewer(r);
		return map(page(l, r, false), a -> activity(a, v));
	}

	private Object apply(User u, Act a) {
		if (LocalDateTime.now().isAfter(a.end))
			throw new Fail("12002");
		if (!a.apply_open || !a.apply_way.equals(DEFAULT_WAY))
			throw new Fail("12004");
		long places = num(a.apply_number, 0);
		if (places > 0 && count(applies, a.Id) >= places)
			throw new Fail("12005");
		if (find(applies, u, a.Id) == null) {
			mark(applies, u, a.Id, "1".equals(a.is_apply_check) ? "2" : "1");
			deliver(u, a.Id);
		}
		return List.of(activity(a, u));
	}

	/** All 45 keys of an activity, as the token user v (or anonymous) sees it. */
	private Map<String, Object> activity(Act a, User v) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (String k : ACT_KEYS)
			m.put(k, "");
		LocalDateTime now = LocalDateTime.now();
		boolean ended = now.isAfter(a.end);
		int applied = count(applies, a.Id);
		Mark mine = v == null ? null : find(applies, v, a.Id);
		m.put("Id", a.Id);
		m.put("name", a.name);
		m.put("activity_time", TIME.format(a.begin));
		m.put("activity_begin_time", TIME.format(a.begin));
		m.put("activity_end_time", TIME.format(a.end));
		m.put("activity_site", a.activity_site);
		m.put("info", a.info);
		m.put("recommend", a.recommend);
		m.put("credential", String.valueOf(a.seq));
		m.put("share_url", a.share_url);
		m.put("info_wv", a.info_wv.isEmpty() ? "" : url(a.info_wv));
		m.put("praise_number", String.valueOf(count(praises, a.Id)));
		m.put("discuss_number", String.valueOf(mainCount(a.Id)));
		m.put("img_url", urls(a.images, false));
		m.put("classify", a.classify);
		m.put("sort", a.sort);
		m.put("is_praise", v != null && find(praises, v, a.Id) != null ? "1" : "0");
		m.put("is_apply", mine == null ? "0" : mine.state);
		m.put("activity_begin_status", now.isAfter(a.begin) ? "1" : "0");
		m.put("activity_end_status", ended ? "1" : "0");
		m.put("activity_apply_status", a.apply_open && !ended ? "1" : "0");
		m.put("apply_way", a.apply_way);
		m.put("apply_name_config", a.apply_name_config);
		m.put("act_apply_wv", a.act_apply_wv.isEmpty() ? "" : url(a.act_apply_wv));
		m.put("is_check_user_info", a.is_check_user_info.isEmpty() ? "0" : a.is_check_user_info);
		m.put("is_apply_check", a.is_apply_check.isEmpty() ? "0" : a.is_apply_check);
		m.put("belong_to_company", a.school);
		m.put("belong_to_company_logo_url", schoolLogo(a));
		m.put("apply_number", a.apply_number);
		m.put("apply_user_number", String.valueOf(applied));
		m.put("surplus_apply_places", a.apply_number.equals("0") ? "" : String.valueOf(num(a.apply_number, 0) - applied));
		return m;
	}

	private Act act(String id) {
		Act a = acts.get(id);
		if (a == null)
			throw new Fail("10007");
		return a;
	}

	private String schoolLogo(Act a) {
		School c = schools.get(a.school);
		return c == null ? "" : url(c.logo);
	}

	private int mainCount(String actId) {
		int n = 0;
		for (Post p : posts.values())
			if (p.main == null && p.activity.equals(actId))
				n++;
		return n;
	}

	/** Gives u one MESSAGE_ACTIVITY item for every notice of this activity u has not received yet. */
	private void deliver(User u, String actId) {
		for (Notice n : notices.values())
			if (n.activity.equals(actId) && delivered.add(u.Id + "|" + n.Id))
				message("ACTIVITY", u.Id, OFFICIAL, n.Id, null, "");
	}

	// ---- discussions

	private Object post(Req r, User u, Act a) {
		String type = r.p("discuss_type"), info = r.p("info").trim();
		if (type.equals(MINOR)) {
			Post main = mainPost(a.Id, r.p("target_discuss_key"));
			if (info.isEmpty())
				throw new Fail("11021");
			User target = null;
			Post answered = null;
			if (r.p("message_discuss_type").equals(MSG_MINOR)) {
				target = users.get(r.p("target_user_key"));
				answered = posts.get(r.p("target_discuss_key_minor"));
				if (target == null || (!r.p("target_discuss_key_minor").isEmpty() && answered == null))
					throw new Fail("10007");
			}
			return List.of(reply(reply(main, u, info, target, answered, null)));
		}
		if (!type.equals(MAIN))
			throw new Fail("10007");
		if (info.isEmpty() && r.files.isEmpty())
			throw new Fail("11021");
		Post p = new Post();
		p.Id = hex(32);
		p.activity = a.Id;
		p.user = u.Id;
		p.info = info;
		p.time = now();
		for (Object[] f : r.files)
			p.images.add(store(f));
		return List.of(discussion(add(posts, p), u));
	}

	/** Adds a reply by u to main (to the user target's reply answered when target != null) and its message. */
	private Post reply(Post main, User u, String info, User target, Post answered, String id) {
		Post p = new Post();
		p.Id = id == null ? hex(32) : id;
		p.activity = main.activity;
		p.user = u.Id;
		p.info = info;
		p.main = main.Id;
		p.target_user = target == null ? null : target.Id;
		p.time = id == null ? now() : loadTime;
		add(posts, p);
		String to = target == null ? main.user : target.Id;
		if (!to.equals(u.Id))
			message("DISCUSS", to, u.Id, p.Id, target == null ? main.Id : answered == null ? null : answered.Id,
					target == null ? MSG_MAIN : MSG_MINOR);
		return p;
	}

	private Post mainPost(String actId, String id) {
		Post p = posts.get(id);
		if (p == null || p.main != null || !p.activity.equals(actId))
			throw new Fail("10007");
		return p;
	}

	private void praisePost(User u, Post p) {
		if (find(praises, u, p.Id) == null) {
			mark(praises, u, p.Id, "1");
			if (!p.user.equals(u.Id))
				message("PRAISE", p.user, u.Id, null, p.Id, "");
		}
	}

	private Map<String, Object> discussion(Post p, User v) {
		Act a = acts.get(p.activity);
		int replies = 0;
		for (Post x : posts.values())
			if (p.Id.equals(x.main))
				replies++;
		return obj("Id", p.Id, "activity_key", p.activity, "activity_name", a == null ? "" : a.name, "create_user_key",
				p.user, "create_user_pojo", pojo(users.get(p.user)), "discuss_type", MAIN, "type", postType(p), "info",
				p.info, "img_url", urls(p.images, false), "discuss_number", String.valueOf(replies), "praise_number",
				String.valueOf(count(praises, p.Id)), "is_praise",
				v != null && find(praises, v, p.Id) != null ? "1" : "0", "praiseUserList",
				map(markers(praises, p.Id), this::pojo), "create_time", p.time, "credential", String.valueOf(p.seq),
				"vIdeo_url", "");
	}

	private Map<String, Object> reply(Post p) {
		User t = p.target_user == null ? null : users.get(p.target_user);
		return obj("Id", p.Id, "activity_key", p.activity, "discuss_type", MINOR, "type", "DISCUSS_TXT", "info", p.info,
				"create_time", p.time, "credential", String.valueOf(p.seq), "target_discuss_key", p.main,
				"create_user_key", p.user, "create_user_pojo", pojo(users.get(p.user)), "target_user_pojo",
				t == null ? null : pojo(t));
	}

	private static String postType(Post p) {
		return p.images.isEmpty() ? "DISCUSS_TXT" : "DISCUSS_IMG";
	}

	// ---- messages

	private static String kind(String path) {
		switch (path) {
		case "activity":
			return "ACTIVITY";
		case "discuss":
			return "DISCUSS";
		case "praise":
			return "PRAISE";
		default:
			throw new Fail("10007");
		}
	}

	private void message(String kind, String to, String from, String ref, String target, String type) {
		Msg g = new Msg();
		g.seq = ++seq;
		g.Id = hex(32);
		g.kind = kind;
		g.user = to;
		g.from = from;
		g.ref = ref;
		g.target = target;
		g.type = type;
		g.time = now();
		msgs.add(g);
	}

	private Object messages(Req r, User u, String kind) {
		List<Msg> l = filter(newest(msgs), g -> g.kind.equals(kind) && g.user.equals(u.Id)
				&& (kind.equals("ACTIVITY") || posts.containsKey(kind.equals("DISCUSS") ? g.ref : g.target)));
		int unread = 0;
		for (Msg g : l)
			if (!g.read)
				unread++;
		List<Object> items = map(page(l, r, true), this::message);
		for (Msg g : msgs)
			if (g.kind.equals(kind) && g.user.equals(u.Id))
				g.read = true;
		return List.of(obj("MESSAGE_" + kind, items, "MESSAGE",
				List.of(obj("message_type", "MESSAGE_TYPE_" + kind, "unread_message_count", String.valueOf(unread)))));
	}

	private Map<String, Object> message(Msg g) {
		String status = g.read ? "1" : "0";
		if (g.kind.equals("ACTIVITY")) {
			Notice n = notices.get(g.ref);
			return obj("Id", g.Id, "activity_key", n.activity, "admin_user_key", OFFICIAL, "info", n.info, "img_url",
					n.image.isEmpty() ? "" : url(n.image), "create_time", g.time, "credential", String.valueOf(g.seq),
					"status", status, "user_key", g.user, "admin_user_pojo", pojo(users.get(OFFICIAL)));
		}
		if (g.kind.equals("DISCUSS")) {
			Post p = posts.get(g.ref), t = g.target == null ? null : posts.get(g.target);
			return obj("Id", g.Id, "type", g.type, "create_time", g.time, "credential", String.valueOf(g.seq),
					"discuss_key", p.Id, "user_key", g.user, "status", status, "create_user_pojo",
					pojo(users.get(g.from)), "discuss_pojo",
					obj("Id", p.Id, "info", p.info, "img_url", "", "type", "DISCUSS_TXT", "activity_key", p.activity,
							"create_user_key", p.user, "credential", String.valueOf(p.seq), "vIdeo_url", ""),
					"target_discuss_pojo", t == null ? null : targetPojo(t));
		}
		Post t = posts.get(g.target);
		return obj("Id", g.Id, "create_time", g.time, "credential", String.valueOf(g.seq), "praise_create_user_key",
				g.from, "target_discuss_key", t.Id, "type", "", "user_key", g.user, "status", status,
				"create_user_pojo", pojo(users.get(g.from)), "target_discuss_pojo", targetPojo(t));
	}

	private Map<String, Object> targetPojo(Post t) {
		return obj("Id", t.Id, "type", postType(t), "info", t.info, "img_url", urls(t.images, true), "activity_key",
				t.activity, "target_discuss_key", t.main == null ? "" : t.main, "create_user_key", t.user, "credential",
				String.valueOf(t.seq), "vIdeo_url", "");
	}

	// ---- users

	private User auth(Req r) {
		if (r.token.isEmpty())
			throw new Fail("11009");
		User u = users.get(tokens.get(r.token));
		if (u == null)
			throw new Fail("11010");
		return u;
	}

	private User viewer(Req r) {
		String id = tokens.get(r.token);
		return id == null ? null : users.get(id);
	}

	/** The user of user/{id}/...: "me" is the token user. */
	private User owner(Req r, String id) {
		if (id.equals("me"))
			return auth(r);
		User u = users.get(id);
		if (u == null)
			throw new Fail("11011");
		return u;
	}

	private User byName(String username) {
		for (User u : users.values())
			if (u.username.equals(username))
				return u;
		return null;
	}

	private Map<String, Object> pojo(User u) {
		return obj("Id", u.Id, "username", u.username, "name", u.name, "avatar_url", url(u.avatar), "sex", u.sex,
				"signature", u.signature);
	}

	private Map<String, Object> person(User u) {
		Map<String, Object> m = pojo(u);
		m.putAll(obj("school_name", u.school_name, "professional", u.professional, "entrance_time", u.entrance_time, "mobile",
				u.mobile, "birthday", u.birthday));
		return m;
	}

	private Map<String, Object> searchSchool(School c) {
		int n = 0;
		for (Act a : acts.values())
			if (a.school.equals(c.Id))
				n++;
		return obj("Id", c.Id, "name", c.name, "logo_url", url(c.logo), "activity_number", String.valueOf(n));
	}

	private Map<String, Object> searchActivity(Act a) {
		return obj("Id", a.Id, "name", a.name, "belong_to_company_logo_url", schoolLogo(a), "activity_time",
				TIME.format(a.begin), "activity_site", a.activity_site);
	}

	private static boolean match(String name, String kw) {
		return name.toLowerCase(Locale.ROOT).contains(kw.toLowerCase(Locale.ROOT));
	}

	// ---- praises and applications

	private void mark(List<Mark> l, User u, String target, String state) {
		if (find(l, u, target) != null)
			return;
		Mark m = new Mark();
		m.seq = ++seq;
		m.user = u.Id;
		m.target = target;
		m.state = state;
		l.add(m);
	}

	private static void unmark(List<Mark> l, User u, String target) {
		for (Iterator<Mark> it = l.iterator(); it.hasNext();) {
			Mark m = it.next();
			if (m.user.equals(u.Id) && m.target.equals(target))
				it.remove();
		}
	}

	private static Mark find(List<Mark> l, User u, String target) {
		for (Mark m : l)
			if (m.user.equals(u.Id) && m.target.equals(target))
				return m;
		return null;
	}

	private static int count(List<Mark> l, String target) {
		int n = 0;
		for (Mark m : l)
			if (m.target.equals(target))
				n++;
		return n;
	}

	/** The users who marked target, newest first. */
	private List<User> markers(List<Mark> l, String target) {
		List<User> out = new ArrayList<>();
		for (Mark m : l)
			if (m.target.equals(target) && users.containsKey(m.user))
				out.add(0, users.get(m.user));
		return out;
	}

	// ---- helpers

	/** Page p of limitNum items, or with a non-empty credential (when cred) every item down to that sequence. */
	private static <T extends Rec> List<T> page(List<T> l, Req r, boolean cred) {
		String c = cred ? r.p("credential").trim() : "";
		if (!c.isEmpty()) {
			long s = num(c, 0);
			return filter(l, t -> t.seq >= s);
		}
		long p = Math.max(1, num(r.p("limitPage"), 1)), n = Math.max(1, num(r.p("limitNum"), 10));
		long from = (p - 1) * n;
		return from >= l.size() ? new ArrayList<T>() : new ArrayList<>(l.subList((int) from, (int) Math.min(l.size(), from + n)));
	}

	private static <T extends Rec> List<T> newest(Iterable<T> items) {
		List<T> l = new ArrayList<>();
		for (T t : items)
			l.add(t);
		l.sort(Comparator.comparingLong((T t) -> -t.seq));
		return l;
	}

	private static <T> List<T> filter(List<T> l, Predicate<T> keep) {
		List<T> out = new ArrayList<>();
		for (T t : l)
			if (keep.test(t))
				out.add(t);
		return out;
	}

	private static <T> List<Object> map(List<T> l, java.util.function.Function<T, Object> f) {
		List<Object> out = new ArrayList<>();
		for (T t : l)
			out.add(f.apply(t));
		return out;
	}

	/** A JSON object from key/value pairs; null values are left out of the JSON. */
	private static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private String envelope(String success, String code, Object result) {
		return gson.toJson(obj("success", success, "errorCode", code, "log_level", "", "result", result));
	}

	private String url(String file) {
		return file == null || file.isEmpty() ? "" : base + "files/" + file;
	}

	private String urls(List<String> files, boolean firstOnly) {
		List<String> l = new ArrayList<>();
		for (String f : files)
			l.add(url(f));
		return l.isEmpty() ? "" : firstOnly ? l.get(0) : String.join("@@", l);
	}

	/** Stores an uploaded {file name, bytes} under a new unique name; returns that name. */
	private String store(Object[] file) {
		String fn = (String) file[0];
		int dot = fn.lastIndexOf('.');
		String name = "up_" + hex(16) + (dot < 0 ? ".jpg" : fn.substring(dot).toLowerCase(Locale.ROOT));
		uploads.put(name, (byte[]) file[1]);
		return name;
	}

	private <T extends Rec> T add(Map<String, T> m, T t) {
		t.seq = ++seq;
		m.put(t.Id, t);
		return t;
	}

	private static String str(JsonObject o, String k) {
		return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
	}

	private static long num(String s, long def) {
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private String hex(int n) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n; i++)
			b.append(Character.forDigit(random.nextInt(16), 16));
		return b.toString();
	}

	private static String now() {
		return TIME.format(LocalDateTime.now());
	}
}
