/*
 * Replacement for Ding's backend, its core, browse and goods paths (see DingServer): account, feedback,
 * follows, red dots, version, districts, hot words, product lists, product pages, orders and comments.
 * Every reply is worked out from DingServer.data; what users do is kept there (users, codes, follows,
 * feedback, orders; comments in their product).
 */
package ding.server;

import static ding.server.DingServer.*;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * All methods are static and read and change the shared DingServer.data and DingServer.files in
 * place. A reply therefore depends on what earlier requests stored, such as users, codes, follows,
 * orders, comments and bought counts.
 */
class CoreApi {

	/**
	 * The action names are compared in lowercase, because action() lowercases the whole path. The
	 * first matching name wins, and null is returned when no name matches.
	 */
	static JsonElement handle(String path, Map<String, String> p) {
		String a = action(path, p);
		// 帐号
		if (a.equals("user.php/authlogin"))
			return login(p);
		if (a.equals("user.php/apilogin"))
			return apiLogin(p);
		if (a.equals("user.php/register"))
			return register(p);
		if (a.equals("user.php/forgetpassword"))
			return forgetPassword(p);
		if (a.equals("user.php/editpassword"))
			return editPassword(p);
		if (a.equals("user.php/edituserprofile"))
			return editProfile(p);
		if (a.equals("user.php/bindmobile"))
			return bindMobile(p);
		if (a.equals("user.php/changeuserheadimg"))
			return headImg(p);
		if (a.equals("user.php/getfeedback"))
			return getFeedback(p);
		if (a.equals("user.php/addfeedback"))
			return addFeedback(p);
		if (a.equals("user.php/collectproduct"))
			return collect(p);
		if (a.equals("product.php/getcollectproductbyuid"))
			return collectList(p);
		if (a.equals("product.php/getorderproductbyuid"))
			return boughtList(p);
		if (a.equals("product.php/checkrenewbyuid"))
			return checkRenew(p);
		if (a.equals("product.php/getversion"))
			return reply(1, "", data.get("version"));
		// 浏览
		if (a.equals("product.php/getdistrict"))
			return districts(p);
		if (a.equals("product.php/gethotsearch"))
			return reply(1, "", data.get("hotwords"));
		if (a.equals("advertise.php/getintroduce"))
			return reply(1, "ok", data.get("introduce"));
		if (a.equals("product.php/get55dingproductbynavigat"))
			return productList(p);
		if (a.equals("product.php/getindexrecommend"))
			return indexRecommend(p);
		if (a.equals("product.php/getproductbypids"))
			return productsByPids(p);
		// 商品
		if (a.equals("product.php/get55dingproductdetail"))
			return detail(p);
		if (a.equals("product.php/getcommentlist"))
			return commentList(p);
		if (a.equals("product.php/addcommentmobile"))
			return addComment(p);
		if (a.equals("order.php/addordernew"))
			return addOrder(p);
		if (a.equals("order.php/getneworderlist"))
			return orderList(p);
		if (a.equals("order.php/getneworderdetail"))
			return orderDetail(p);
		return null;
	}

	/** "user.php/authlogin" for interface/user.php/App/authLogin and for interface/user.php?mod=App&ac=authLogin */
	static String action(String path, Map<String, String> p) {
		// Trace for "interface/user.php/App/authLogin": lowercased, ".php" is found at 14 and the
		// last '/' before it at 9, so script is "user.php". The rest, "/app/authlogin", splits
		// into ["", "app", "authlogin"], so seg[2] gives "authlogin". For "interface/user.php"
		// alone the rest splits into a single empty segment, so the ac parameter is used instead.
		// A path without ".php" comes back whole, in lowercase.
		String s = path.toLowerCase();
		int i = s.indexOf(".php");
		if (i < 0)
			return s;
		String script = s.substring(s.lastIndexOf('/', i) + 1, i + 4);
		String[] seg = s.substring(i + 4).split("/");
		String ac = seg.length > 2 ? seg[2] : str(p, "ac").toLowerCase();
		return script + "/" + ac;
	}

	/**
	 * Seconds since the epoch; the dtime and indate fields store it as a decimal string.
	 */
	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * Finds the user by the request's uid parameter; callers treat null as "not logged in" or "no
	 * such user".
	 */
	static JsonObject user(Map<String, String> p) {
		return find(list("users"), "uid", str(p, "uid"));
	}

	static JsonObject userWithMobile(String mobile) {
		return find(list("users"), "mobile", mobile);
	}

	/* ---------------------------------------------------------------- 帐号 */

	static JsonObject userData(JsonObject u) {
		// Only the listed keys plus rating and credit are copied, so the stored password never
		// appears in a reply. rating and credit are read as numbers and must be present; newUser
		// sets both to 0.
		JsonObject d = new JsonObject();
		for (String k : new String[] { "uid", "username", "nickname", "realname", "mobile", "email", "level",
				"userface" })
			d.addProperty(k, get(u, k));
		d.addProperty("rating", u.get("rating").getAsInt());
		d.addProperty("credit", u.get("credit").getAsInt());
		return d;
	}

	static JsonObject newUser(String username, String mobile, String password) {
		JsonObject u = new JsonObject();
		// The new user is appended to the shared list before it is returned, so fields a caller
		// adds afterwards (apiLogin's source and openid) land on the stored object.
		u.addProperty("uid", String.valueOf(nextId(list("users"), "uid")));
		u.addProperty("username", username);
		u.addProperty("password", password);
		u.addProperty("nickname", "");
		u.addProperty("realname", "");
		u.addProperty("mobile", mobile);
		u.addProperty("email", "");
		u.addProperty("rating", 0);
		u.addProperty("credit", 0);
		u.addProperty("level", "D1");
		u.addProperty("userface", "");
		list("users").add(u);
		return u;
	}

	static JsonObject login(Map<String, String> p) {
		String name = str(p, "username"), password = str(p, "password");
		// An empty password is rejected here. Accounts made by apiLogin have an empty password, so
		// they cannot log in through this path.
		if (name.length() == 0 || password.length() == 0)
			return reply(0, "请输入用户名或密码!", null);
		// The name is tried as a username first and then as a mobile number, so either one
		// identifies the account.
		JsonObject u = find(list("users"), "username", name);
		if (u == null)
			u = userWithMobile(name);
		if (u == null)
			return reply(-1, "该用户不存在!", null);
		if (!get(u, "password").equals(password))
			return reply(-2, "登录密码错误!", null);
		return reply(1, "", userData(u));
	}

	/** QQ or Weibo account: found by source and id, made on its first login */
	static JsonObject apiLogin(Map<String, String> p) {
		String source = str(p, "source"), id = str(p, "id");
		if (source.length() == 0 || id.length() == 0)
			return reply(0, "登录失败", null);
		JsonObject u = null;
		// The loop does not stop at a match, so the last user with this source and openid is the
		// one used.
		for (JsonElement e : list("users")) {
			JsonObject o = e.getAsJsonObject();
			if (get(o, "source").equals(source) && get(o, "openid").equals(id))
				u = o;
		}
		// A first login creates a user named source + id, with no mobile and no password.
		if (u == null) {
			u = newUser(source + id, "", "");
			u.addProperty("source", source);
			u.addProperty("openid", id);
		}
		// The nickname is overwritten from the request on every login, even when it is empty.
		u.addProperty("nickname", str(p, "nickname"));
		return reply(1, "", userData(u));
	}

	/** sends a new SMS code to mobile: here it is kept, and given back as the reply's data */
	static String sendCode(String mobile) {
		// The codes object is created on first use. Each mobile has one code, and a new request
		// replaces the previous one.
		String c = code(6);
		if (!data.has("codes"))
			data.add("codes", new JsonObject());
		data.getAsJsonObject("codes").addProperty(mobile, c);
		return c;
	}

	/**
	 * This is true once a code has been sent to the mobile and not yet removed by a finished step.
	 */
	static boolean codeSent(String mobile) {
		return data.has("codes") && data.getAsJsonObject("codes").has(mobile);
	}

	static boolean isMobile(String s) {
		// The number must be exactly 11 digits starting with 1, for example "13800138000".
		return s.matches("^1\\d{10}$");
	}

	/**
	 * Two steps are used. Step 1 is the default when num gives 1 for a missing step; it sends the
	 * code and returns it as data. Any other step creates the user, with the mobile as username,
	 * and consumes the code, so repeating that step then gets -7. The mobile is checked against
	 * both mobile and username to avoid a duplicate account.
	 */
	static JsonObject register(Map<String, String> p) {
		String mobile = str(p, "mobile");
		if (!isMobile(mobile))
			return reply(-8, "手机号码格式不正确", new JsonPrimitive(""));
		if (userWithMobile(mobile) != null || find(list("users"), "username", mobile) != null)
			return reply(-2, "该手机号已注册", new JsonPrimitive(""));
		if (num(p, "step", 1) == 1)
			return reply(1, "短信发送成功", new JsonPrimitive(sendCode(mobile)));
		if (!codeSent(mobile))
			return reply(-7, "请先获取验证码", new JsonPrimitive(""));
		String password = str(p, "password");
		// The length must be between 6 and 18 characters, inclusive; this is the same rule as
		// forgetPassword and editPassword.
		if (password.length() < 6 || password.length() > 18)
			return reply(-8, "密码长度为6-18位", new JsonPrimitive(""));
		newUser(mobile, mobile, password);
		data.getAsJsonObject("codes").remove(mobile);
		return reply(3, "注册成功", new JsonPrimitive(""));
	}

	/**
	 * This uses the same two-step code flow as register, but it needs an existing user with this
	 * mobile and ends with status 2.
	 */
	static JsonObject forgetPassword(Map<String, String> p) {
		String mobile = str(p, "mobile");
		JsonObject u = userWithMobile(mobile);
		if (u == null)
			return reply(-1, "该手机号未注册", new JsonPrimitive(""));
		if (num(p, "step", 1) == 1)
			return reply(1, "短信发送成功", new JsonPrimitive(sendCode(mobile)));
		if (!codeSent(mobile))
			return reply(-7, "请先获取验证码", new JsonPrimitive(""));
		String password = str(p, "password");
		if (password.length() < 6 || password.length() > 18)
			return reply(-6, "密码长度为6-18位", new JsonPrimitive(""));
		u.addProperty("password", password);
		data.getAsJsonObject("codes").remove(mobile);
		return reply(2, "修改成功", new JsonPrimitive(""));
	}

	static JsonObject editPassword(Map<String, String> p) {
		JsonObject u = user(p);
		if (u == null)
			return reply(0, "用户不存在", null);
		String old = str(p, "oldPassword"), password = str(p, "newPassword");
		if (old.length() == 0)
			return reply(-4, "请输入原密码", null);
		if (!get(u, "password").equals(old))
			return reply(-5, "原密码错误", null);
		if (password.length() < 6 || password.length() > 18)
			return reply(-6, "密码长度为6-18位", null);
		u.addProperty("password", password);
		return reply(1, "修改成功", null);
	}

	/**
	 * Only the nickname column can be changed. Any other column is refused before anything is
	 * written.
	 */
	static JsonObject editProfile(Map<String, String> p) {
		JsonObject u = user(p);
		String column = str(p, "column");
		if (u == null)
			return reply(0, "用户不存在", null);
		if (!column.equals("nickname"))
			return reply(-1, "不能修改该项", null);
		u.addProperty(column, str(p, "value"));
		return reply(1, "修改成功", null);
	}

	static JsonObject bindMobile(Map<String, String> p) {
		JsonObject u = user(p);
		String mobile = str(p, "mobile");
		if (u == null)
			return reply(0, "用户不存在", new JsonPrimitive(""));
		if (!isMobile(mobile))
			return reply(-1, "手机号码格式不正确", new JsonPrimitive(""));
		JsonObject other = userWithMobile(mobile);
		// Reference comparison works because both objects come from the same users list. Binding
		// the user's own current number therefore passes.
		if (other != null && other != u)
			return reply(-2, "该手机号已被注册", new JsonPrimitive(""));
		if (num(p, "step", 1) == 1)
			return reply(1, "验证码发送成功", new JsonPrimitive(sendCode(mobile)));
		if (!codeSent(mobile))
			return reply(0, "请先获取验证码", new JsonPrimitive(""));
		u.addProperty("mobile", mobile);
		data.getAsJsonObject("codes").remove(mobile);
		return reply(2, "修改成功", new JsonPrimitive(""));
	}

	/** keeps the uploaded picture (Base64) to be served under images/, returns its name or null */
	static String keepImage(String name, String base64) {
		try {
			files.put(name, Base64.getMimeDecoder().decode(base64));
			return name;
		} catch (Exception e) {
			return null;
		}
	}

	static JsonObject headImg(Map<String, String> p) {
		JsonObject u = user(p);
		if (u == null)
			return reply(0, "用户不存在", new JsonPrimitive(""));
		// The suffix is one more than the number of kept files, so a later upload gets a different
		// name. For example, with 2 files kept, uid 5 gets "face5v3". The key is kept without an
		// extension, while the stored URL adds ".png".
		String name = "face" + get(u, "uid") + "v" + (files.size() + 1);
		if (!p.containsKey("img[0]") || keepImage(name, p.get("img[0]")) == null)
			return reply(-1, "上传失败", new JsonPrimitive(""));
		u.addProperty("userface", "{base}images/" + name + ".png");
		return reply(1, "上传成功", new JsonPrimitive(get(u, "userface")));
	}

	/**
	 * No login check is made: an unknown uid simply gets an empty list. Entries come back in the
	 * order they were added.
	 */
	static JsonObject getFeedback(Map<String, String> p) {
		JsonArray out = new JsonArray();
		for (JsonElement e : list("feedback"))
			if (get(e.getAsJsonObject(), "uid").equals(str(p, "uid")))
				out.add(e);
		return reply(1, "", out);
	}

	static JsonObject addFeedback(Map<String, String> p) {
		String content = str(p, "content").trim();
		if (user(p) == null)
			return reply(0, "请先登录", null);
		if (content.length() == 0)
			return reply(-1, "请输入内容", null);
		JsonObject f = new JsonObject();
		f.addProperty("uid", str(p, "uid"));
		f.addProperty("content", content);
		f.addProperty("dtime", String.valueOf(now()));
		f.addProperty("isReply", "0");
		list("feedback").add(f);
		return reply(1, "提交成功", null);
	}

	/* ---------------------------------------------------------------- 关注, 已购买, 红点 */

	static JsonObject follow(String uid, String pid) {
		for (JsonElement e : list("follows")) {
			JsonObject f = e.getAsJsonObject();
			if (get(f, "uid").equals(uid) && get(f, "pid").equals(pid))
				return f;
		}
		return null;
	}

	/**
	 * This acts as a toggle: the first call adds a follow with tag "0", and the next call removes
	 * it and answers -2.
	 */
	static JsonObject collect(Map<String, String> p) {
		String uid = str(p, "uid"), pid = str(p, "pid");
		if (user(p) == null)
			return reply(0, "请先登录", null);
		if (product(pid) == null)
			return reply(-1, "该商品不存在", null);
		JsonObject f = follow(uid, pid);
		if (f != null) {
			list("follows").remove(f);
			return reply(-2, "已取消收藏", null);
		}
		f = new JsonObject();
		f.addProperty("uid", uid);
		f.addProperty("pid", pid);
		f.addProperty("tag", "0");
		list("follows").add(f);
		return reply(1, "收藏成功", null);
	}

	/** a row of the follow or purchase list */
	static JsonObject mineRow(JsonObject pr, String tag) {
		JsonObject r = row(pr);
		r.addProperty("tag", tag);
		r.addProperty("coid", get(pr, "coid"));
		return r;
	}

	/**
	 * Follows whose product no longer exists are left out of the list, but they are not removed
	 * from storage.
	 */
	static JsonObject collectList(Map<String, String> p) {
		if (user(p) == null)
			return reply(0, "请先登录", null);
		JsonArray out = new JsonArray();
		for (JsonElement e : list("follows")) {
			JsonObject f = e.getAsJsonObject();
			JsonObject pr = product(get(f, "pid"));
			if (get(f, "uid").equals(str(p, "uid")) && pr != null)
				out.add(mineRow(pr, get(f, "tag")));
		}
		return reply(1, "", out);
	}

	/** the products the user ordered, once each; "1" while an order of it is not seen */
	static JsonObject boughtList(Map<String, String> p) {
		if (user(p) == null)
			return reply(0, "请先登录", null);
		JsonArray out = new JsonArray();
		for (JsonElement e : list("orders")) {
			JsonObject o = e.getAsJsonObject();
			JsonObject pr = product(get(o, "pid"));
			if (!get(o, "uid").equals(str(p, "uid")) || pr == null)
				continue;
			JsonObject r = find(out, "pid", get(o, "pid"));
			if (r == null)
				out.add(mineRow(pr, get(o, "tag")));
			else if (get(o, "tag").equals("1"))
				r.addProperty("tag", "1");
		}
		return reply(1, "", out);
	}

	/**
	 * Each flag is 1 when at least one of the user's orders or follows carries tag "1"; detail()
	 * clears these tags and addOrder or addComment set them.
	 */
	static JsonObject checkRenew(Map<String, String> p) {
		String uid = str(p, "uid");
		int order = 0, collect = 0;
		for (JsonElement e : list("orders"))
			if (get(e.getAsJsonObject(), "uid").equals(uid) && get(e.getAsJsonObject(), "tag").equals("1"))
				order = 1;
		for (JsonElement e : list("follows"))
			if (get(e.getAsJsonObject(), "uid").equals(uid) && get(e.getAsJsonObject(), "tag").equals("1"))
				collect = 1;
		JsonObject d = new JsonObject();
		d.addProperty("order", order);
		d.addProperty("collect", collect);
		return reply(1, "", d);
	}

	/* ---------------------------------------------------------------- 浏览 */

	static JsonObject districts(Map<String, String> p) {
		// Only districts whose city equals the city parameter are returned, each reduced to its
		// name, code and spell.
		JsonArray out = new JsonArray();
		for (JsonElement e : list("districts")) {
			JsonObject d = e.getAsJsonObject();
			if (get(d, "city").equals(str(p, "city"))) {
				JsonObject o = new JsonObject();
				o.addProperty("name", get(d, "name"));
				o.addProperty("code", get(d, "code"));
				o.addProperty("spell", get(d, "spell"));
				out.add(o);
			}
		}
		return reply(1, "", out);
	}

	static JsonObject product(String pid) {
		return find(list("products"), "pid", pid);
	}

	static JsonArray shops(JsonObject pr) {
		return pr.has("shops") ? pr.getAsJsonArray("shops") : new JsonArray();
	}

	/** a product as the lists show it */
	static JsonObject row(JsonObject pr) {
		JsonObject r = new JsonObject();
		for (String k : new String[] { "pid", "cid", "title", "price", "marketPrice", "fileName", "flagship",
				"profession", "tag" })
			r.addProperty(k, get(pr, k));
		// one coordinate per shop of the product
		JsonArray ca = new JsonArray();
		for (JsonElement shop : shops(pr)) {
			JsonObject c = new JsonObject();
			c.addProperty("coordinateX", get(shop.getAsJsonObject(), "coordinateX"));
			c.addProperty("coordinateY", get(shop.getAsJsonObject(), "coordinateY"));
			ca.add(c);
		}
		r.add("coordinate", ca);
		return r;
	}

	/** the city code or no district means the whole city */
	static boolean inDistrict(JsonObject pr, String district) {
		// Example: an empty district, or a code that matches no district such as a city code,
		// keeps every product. A known district code keeps only products with a shop in that
		// district.
		if (district.length() == 0 || find(list("districts"), "code", district) == null)
			return true;
		return find(shops(pr), "district", district) != null;
	}

	static JsonObject productList(Map<String, String> p) {
		// An empty cid or "0" means all categories. The search word is matched as a
		// case-insensitive substring of the title.
		String cid = str(p, "cid"), word = str(p, "word").trim().toLowerCase();
		JsonArray out = new JsonArray();
		for (JsonElement e : list("products")) {
			JsonObject pr = e.getAsJsonObject();
			if (cid.length() > 0 && !cid.equals("0") && !get(pr, "cid").equals(cid))
				continue;
			if (word.length() > 0 && !get(pr, "title").toLowerCase().contains(word))
				continue;
			if (inDistrict(pr, str(p, "district")))
				out.add(row(pr));
		}
		return reply(1, "", out);
	}

	/** the hot products (tag "1") and the banners */
	static JsonObject indexRecommend(Map<String, String> p) {
		JsonArray out = new JsonArray();
		for (JsonElement e : list("products"))
			if (get(e.getAsJsonObject(), "tag").equals("1"))
				out.add(row(e.getAsJsonObject()));
		JsonObject r = reply(1, "", out);
		// num is the count of hot products, given as a string. The banners list is attached as it
		// is stored.
		r.addProperty("num", String.valueOf(out.size()));
		r.add("images", list("banners"));
		return r;
	}

	static JsonObject productsByPids(Map<String, String> p) {
		JsonArray out = new JsonArray();
		// Pids are comma-separated and trimmed; unknown ones are skipped. If none is found, the
		// reply has status 0 and an empty array.
		for (String pid : str(p, "pids").split(",")) {
			JsonObject pr = product(pid.trim());
			if (pr != null)
				out.add(row(pr));
		}
		if (out.size() == 0)
			return reply(0, "暂无商家！", out);
		return reply(1, "", out);
	}

	/* ---------------------------------------------------------------- 商品 */

	static JsonArray arr(JsonObject o, String key) {
		// deepCopy keeps changes made while building a reply away from the stored product.
		return o.has(key) ? o.getAsJsonArray(key).deepCopy() : new JsonArray();
	}

	/** a package with what is left of it */
	static JsonObject price(JsonObject pk) {
		JsonObject o = pk.deepCopy();
		o.remove("reserve");
		int stock = Integer.parseInt(get(pk, "goodsNumber"));
		JsonObject d = new JsonObject();
		d.addProperty("remain", stock == 0 ? 999 : Math.max(0, stock - Integer.parseInt(get(pk, "buyNumber"))));
		JsonArray left = new JsonArray();
		left.add(d);
		o.add("order", left);
		return o;
	}

	static JsonObject detail(Map<String, String> p) {
		// The product is looked up by the "id" parameter, not by "pid".
		JsonObject pr = product(str(p, "id"));
		if (pr == null)
			return reply(-2, "该商品已下架", new JsonPrimitive(""));
		String uid = str(p, "uid");
		// status "1" marks the product as seen for this user. It sets the tag of the user's follow
		// and of all the user's orders of it to "0", which clears the flags checkRenew reports.
		if (str(p, "status").equals("1")) {
			// 看过了: 关注和订单的更新标记去掉
			JsonObject f = follow(uid, get(pr, "pid"));
			if (f != null)
				f.addProperty("tag", "0");
			for (JsonElement e : list("orders"))
				if (get(e.getAsJsonObject(), "uid").equals(uid) && get(e.getAsJsonObject(), "pid").equals(get(pr, "pid")))
					e.getAsJsonObject().addProperty("tag", "0");
		}
		JsonObject prod = new JsonObject();
		prod.addProperty("title", get(pr, "title"));
		for (String k : new String[] { "deputyTitle", "summary", "coIntro", "coid" })
			prod.addProperty(k, get(pr, k));
		prod.addProperty("isCollect", follow(uid, get(pr, "pid")) != null ? "1" : "0");
		prod.add("useFlow", arr(pr, "useFlow"));
		JsonObject company = new JsonObject();
		company.add("shopInfo", arr(pr, "shops"));
		JsonObject files = new JsonObject();
		JsonArray main = new JsonArray();
		main.add(get(pr, "fileName"));
		files.add("files", main);
		files.add("content", arr(pr, "content"));
		JsonArray prices = new JsonArray();
		for (JsonElement e : arr(pr, "prices"))
			prices.add(price(e.getAsJsonObject()));
		JsonObject d = new JsonObject();
		d.add("product", prod);
		d.add("company", company);
		d.add("comment", score(pr));
		d.add("files", files);
		d.add("prices", prices);
		return reply(1, "", d);
	}

	/** average score (one decimal) and number of the product's comments */
	static JsonObject score(JsonObject pr) {
		JsonArray cs = arr(pr, "comments");
		float sum = 0;
		for (JsonElement e : cs)
			sum += Float.parseFloat(get(e.getAsJsonObject(), "score"));
		JsonObject c = new JsonObject();
		c.addProperty("score", cs.size() == 0 ? "0" : String.valueOf(Math.round(sum * 10 / cs.size()) / 10f));
		c.addProperty("num", cs.size());
		return c;
	}

	/** newest first, a page of `size` (15 when not given) */
	static JsonObject commentList(Map<String, String> p) {
		JsonObject pr = product(str(p, "pid"));
		if (pr == null)
			return reply(-1, "该商品不存在", null);
		JsonArray cs = arr(pr, "comments"), all = new JsonArray();
		for (int i = cs.size() - 1; i >= 0; i--)
			all.add(cs.get(i));
		JsonObject d = new JsonObject();
		d.addProperty("count", all.size());
		d.add("list", page(all, num(p, "page", 1), num(p, "size", 15)));
		return reply(1, "", d);
	}

	/**
	 * A score that does not parse becomes 0 and is then refused as -3. The checks run in order:
	 * login, product, score in (0, 5], then content.
	 */
	static JsonObject addComment(Map<String, String> p) {
		JsonObject u = user(p), pr = product(str(p, "pid"));
		float score;
		try {
			score = Float.parseFloat(str(p, "score"));
		} catch (NumberFormatException e) {
			score = 0;
		}
		if (u == null)
			return reply(0, "请先登录", new JsonPrimitive(""));
		if (pr == null)
			return reply(-1, "该商品不存在", new JsonPrimitive(""));
		if (score <= 0 || score > 5)
			return reply(-3, "请评分", new JsonPrimitive(""));
		if (str(p, "content").trim().length() == 0)
			return reply(-4, "请输入评论内容", new JsonPrimitive(""));
		if (!pr.has("comments"))
			pr.add("comments", new JsonArray());
		JsonArray cs = pr.getAsJsonArray("comments");
		int id = nextId(cs, "id");
		JsonArray imgs = new JsonArray();
		// Up to five pictures, img[0] to img[4], are kept; gaps are allowed. For example, pid 3,
		// comment id 2 and picture 1 are kept as "c3x2x1", with the URL ending "_thumb.png".
		for (int i = 0; i < 5; i++) {
			String name = "c" + get(pr, "pid") + "x" + id + "x" + i;
			if (p.containsKey("img[" + i + "]") && keepImage(name, p.get("img[" + i + "]")) != null)
				imgs.add("{base}images/" + name + "_thumb.png");
		}
		JsonObject c = new JsonObject();
		c.addProperty("id", String.valueOf(id));
		c.addProperty("nickname", get(u, "nickname").length() > 0 ? get(u, "nickname") : get(u, "username"));
		// sent: "1" = 匿名; the lists show the nickname for "1", so it is kept the other way round
		c.addProperty("anonymous", str(p, "anonymous").equals("1") ? "0" : "1");
		c.addProperty("dtime", String.valueOf(now()));
		c.addProperty("score", String.valueOf(score));
		// Only the part of the title before the first '#' is kept.
		c.addProperty("title", get(pr, "title").split("#")[0]);
		c.addProperty("content", str(p, "content").trim());
		if (imgs.size() > 0)
			c.add("files", imgs);
		cs.add(c);
		// 关注了这个商品的别人: 有更新
		for (JsonElement e : list("follows"))
			if (get(e.getAsJsonObject(), "pid").equals(get(pr, "pid")) && !get(e.getAsJsonObject(), "uid").equals(get(u, "uid")))
				e.getAsJsonObject().addProperty("tag", "1");
		return reply(1, "评论成功", new JsonPrimitive(""));
	}

	/** the package ppid and its product */
	static JsonObject[] pack(String ppid) {
		for (JsonElement e : list("products")) {
			JsonObject pr = e.getAsJsonObject();
			JsonObject pk = pr.has("prices") ? find(pr.getAsJsonArray("prices"), "ppid", ppid) : null;
			if (pk != null)
				return new JsonObject[] { pk, pr };
		}
		return null;
	}

	/**
	 * This counts orders per JVM and is never reset. It gives the four-digit suffix of the order
	 * number: the fifth order ends in "0005", and past 9999 the suffix grows to five digits.
	 */
	static int orders = 0;

	/**
	 * The checks run in order: login, package, mobile format, quantity, per-order limit, stock.
	 * buyNumber is raised before the order is built, and the order is stored only at the end.
	 */
	static JsonObject addOrder(Map<String, String> p) {
		JsonObject u = user(p);
		JsonObject[] pp = pack(str(p, "ppid"));
		int n = num(p, "num", 0);
		if (u == null)
			return reply(0, "请先登录", null);
		if (pp == null)
			return reply(-1, "该套餐不存在", null);
		JsonObject pk = pp[0], pr = pp[1];
		if (!isMobile(str(p, "mobile")))
			return reply(-3, "手机号码格式不正确", null);
		if (n < 1)
			return reply(-4, "请输入正确的数量", null);
		int limit = Integer.parseInt(get(pk, "orderLimit"));
		// A limit of 0 means no per-order limit.
		if (limit > 0 && n > limit)
			return reply(-5, "每单最多购买" + limit + "份", null);
		int stock = Integer.parseInt(get(pk, "goodsNumber")), bought = Integer.parseInt(get(pk, "buyNumber"));
		// As in price(), a stock of 0 means unlimited. Example: stock 10, bought 8 and n 3 give 11
		// > 10, so the reply is -6.
		if (stock > 0 && bought + n > stock)
			return reply(-6, "库存不足", null);
		pk.addProperty("buyNumber", String.valueOf(bought + n));
		JsonArray shops = shops(pr);
		// The order takes its shop details from the product's first shop. Without any shops it
		// takes them from an empty object.
		JsonObject shop = shops.size() > 0 ? shops.get(0).getAsJsonObject() : new JsonObject();
		JsonObject o = new JsonObject();
		String number = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++orders);
		o.addProperty("orderNumber", number);
		o.addProperty("uid", get(u, "uid"));
		o.addProperty("pid", get(pr, "pid"));
		o.addProperty("ppid", get(pk, "ppid"));
		o.addProperty("title", get(pr, "title"));
		o.addProperty("mainTitle", get(pr, "title").split("#")[0]);
		o.addProperty("packageTitle", get(pk, "title"));
		o.addProperty("img", get(pr, "fileName"));
		o.addProperty("file", get(pr, "fileName"));
		// the order lists print "￥" before a price that has a market price, and multiply it
		o.addProperty("price", get(pr, "price").replace("￥", ""));
		o.addProperty("marketPrice", get(pr, "marketPrice"));
		o.addProperty("coid", get(pr, "coid"));
		o.addProperty("csid", get(shop, "csid"));
		o.addProperty("name", get(shop, "name"));
		o.addProperty("address", get(shop, "address"));
		o.addProperty("tel", get(shop, "tel"));
		o.addProperty("mobile", str(p, "mobile"));
		o.addProperty("num", String.valueOf(n));
		o.addProperty("proNum", String.valueOf(n));
		o.addProperty("consumeNum", "0");
		o.addProperty("verifyCode", code(8));
		o.addProperty("dtime", String.valueOf(now()));
		// The voucher is valid for 30 days (30 * 86400 seconds) from now.
		o.addProperty("indate", String.valueOf(now() + 30 * 86400L));
		o.addProperty("flow", "1");
		o.addProperty("isDiscount", "1");
		o.addProperty("isReserveTable", "0");
		o.addProperty("orderCredit", "0");
		o.addProperty("consumeCredit", "0");
		o.addProperty("addRating", "0");
		// Tag "1" marks the order as new for boughtList and checkRenew, until detail() is called
		// with status "1".
		o.addProperty("tag", "1");
		// 订座之后买的券: 订单上显示那次订座
		JsonObject r = FlagshipApi.reserve(str(p, "orderNumber"));
		// The orderNumber parameter here names an earlier reservation. Only when
		// FlagshipApi.reserve returns one is FlagshipApi.table applied to the new order before it
		// is stored.
		if (r != null)
			FlagshipApi.table(o, r);
		list("orders").add(o);
		JsonObject d = new JsonObject();
		d.addProperty("orderNumber", number);
		// order is "1" only when the package's reserve field is "1".
		d.addProperty("order", get(pk, "reserve").equals("1") ? "1" : "0");
		d.addProperty("code", get(o, "verifyCode"));
		d.addProperty("title", get(pk, "title"));
		return reply(1, "预订成功，验证码已发送至手机", d);
	}

	/**
	 * These keys are copied into each order-list row; keys an order lacks are passed through get()
	 * like the others.
	 */
	static String[] ORDER_ROW = { "orderNumber", "pid", "title", "img", "file", "isDiscount", "isReserveTable",
			"flow", "indate", "proNum", "consumeNum", "verifyCode", "mobile", "dtime",
			"orderCredit", "consumeCredit", "addRating", "marketPrice", "price" };

	/** the user's orders, newest first */
	static JsonObject orderList(Map<String, String> p) {
		// Reading the list backwards gives newest first, since addOrder appends. A row's status is
		// "-2" when its product no longer exists and "1" otherwise.
		if (user(p) == null)
			return reply(0, "请先登录", null);
		JsonArray out = new JsonArray();
		JsonArray all = list("orders");
		for (int i = all.size() - 1; i >= 0; i--) {
			JsonObject o = all.get(i).getAsJsonObject();
			if (!get(o, "uid").equals(str(p, "uid")))
				continue;
			JsonObject r = new JsonObject();
			for (String k : ORDER_ROW)
				r.addProperty(k, get(o, k));
			r.addProperty("status", product(get(o, "pid")) == null ? "-2" : "1");
			out.add(r);
		}
		return reply(1, "", out);
	}

	static String[] ORDER_DETAIL = { "verifyCode", "mobile", "orderNumber", "dtime", "mainTitle", "coid", "csid",
			"num", "img", "sex", "personNum", "diningRoom", "reserveTime", "linkMan", "name", "address", "tel" };

	static JsonObject orderDetail(Map<String, String> p) {
		// The order is found by its number alone, without checking which user owns it.
		JsonObject o = find(list("orders"), "orderNumber", str(p, "orderNumber"));
		if (o == null)
			return reply(-1, "该订单不存在", null);
		JsonObject d = new JsonObject();
		for (String k : ORDER_DETAIL)
			d.addProperty(k, get(o, k));
		// The title shown is the package title with a fixed prefix, not the product title.
		d.addProperty("title", "[抵用券]" + get(o, "packageTitle"));
		return reply(1, "", d);
	}

	/** the picture-and-text page of a product: 55ding_mobile/appdetail-<pid>.html */
	static String html(String path) {
		// The prefix "55ding_mobile/appdetail-" is 24 characters long, and the last 5 characters
		// (".html") are cut off. For example, "55ding_mobile/appdetail-12.html" gives pid "12".
		// null means there is no page, either for another path or for an unknown product.
		if (!path.startsWith("55ding_mobile/appdetail-"))
			return null;
		JsonObject pr = product(path.substring(24, path.length() - 5));
		if (pr == null)
			return null;
		StringBuilder s = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>");
		s.append(get(pr, "title").split("#")[0]).append("</h3><p>").append(get(pr, "summary")).append("</p>");
		for (JsonElement e : arr(pr, "content"))
			s.append("<img width=\"100%\" src=\"").append(e.getAsString()).append("\"/>");
		return s.append("</body></html>").toString();
	}
}
