/*
 * Replacement for Ding's backend, its flagship paths (see DingServer): the restaurant flagship
 * (interface/business.php/cateing/...), its shops and table bookings, and the salon, beauty, fitness and
 * wedding flagships (thirdapi/app55ding.php/app/..., thirdapi/appapi.php/app/... alike). Every reply is
 * worked out from the "flagships" of DingServer.data; bookings and comments are kept in their flagship.
 * A flagship is named by its name (what the app sends as SHIPNAME) or its title, in a parameter or a
 * /name/<name> path segment.
 */
package ding.server;

import static ding.server.DingServer.*;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

class FlagshipApi {

	static JsonElement handle(String path, Map<String, String> p) {
		String a = CoreApi.action(path, p);
		String ac = a.substring(a.indexOf('/') + 1);
		boolean dining = a.startsWith("business.php/");
		int n = path.indexOf("/name/");
		if (n >= 0 && path.length() > n + 6 && !p.containsKey("name"))
			p.put("name", path.substring(n + 6).split("/")[0]);
		if (ac.equals("getflagshipindex"))
			return dining ? diningIndex(p) : index(p);
		if (ac.equals("getflagshipsnapped"))
			return withFlagship(p) == null ? none() : reply(1, "", offers(withFlagship(p)));
		if (ac.equals("getflagshipmenu"))
			return withFlagship(p) == null ? none() : reply(1, "", arr(withFlagship(p), "dishes"));
		if (ac.equals("getflagshipcomment"))
			return dining ? diningComments(p) : reviews(p);
		if (ac.equals("getflagshipinfo"))
			return tableShops(p);
		if (ac.equals("getflagshipcompanyshop"))
			return salonShops(p);
		if (ac.equals("getflagshipemployee"))
			return employees(p);
		if (ac.equals("getcommonflagshipemployee"))
			return team(p);
		if (ac.equals("getflagshipprojectname"))
			return projectNames(p);
		if (ac.equals("getflagshipproject"))
			return projects(p);
		if (ac.equals("addreservetableinfo"))
			return reserveTable(p);
		if (ac.equals("addflagshipreservesalon"))
			return reserveSalon(p);
		if (ac.equals("addcommentapp"))
			return addReview(p);
		if (ac.equals("addusercomment"))
			return addDiningComment(p);
		return null;
	}

	/** the flagship named by name or shopName, or without a name by coid */
	static JsonObject withFlagship(Map<String, String> p) {
		String name = p.containsKey("name") ? str(p, "name") : str(p, "shopName");
		for (JsonElement e : list("flagships")) {
			JsonObject f = e.getAsJsonObject();
			if (name.length() > 0 ? name.equals(get(f, "name")) || name.equals(get(f, "title"))
					: get(f, "coid").equals(str(p, "coid")))
				return f;
		}
		return null;
	}

	static JsonObject none() {
		return reply(0, "没有这个旗舰店", null);
	}

	static JsonArray arr(JsonObject o, String key) {
		return CoreApi.arr(o, key);
	}

	/** {flagship, shop} of the shop csid, or null */
	static JsonObject[] shop(String csid) {
		for (JsonElement e : list("flagships")) {
			JsonObject s = find(e.getAsJsonObject().getAsJsonArray("shops"), "csid", csid);
			if (s != null)
				return new JsonObject[] { e.getAsJsonObject(), s };
		}
		return null;
	}

	/** 1 when a shop of f takes bookings */
	static int reservable(JsonObject f) {
		for (JsonElement e : f.getAsJsonArray("shops"))
			if (e.getAsJsonObject().get("isReserve").getAsInt() == 1)
				return 1;
		return 0;
	}

	/** the flagship's deals: the products of its company */
	static JsonArray offers(JsonObject f) {
		JsonArray out = new JsonArray();
		for (JsonElement e : list("products")) {
			JsonObject pr = e.getAsJsonObject();
			if (!get(pr, "coid").equals(get(f, "coid")))
				continue;
			JsonArray shops = CoreApi.shops(pr), prices = arr(pr, "prices");
			JsonObject o = new JsonObject();
			o.addProperty("pid", get(pr, "pid"));
			o.addProperty("ppid", prices.size() > 0 ? get(prices.get(0).getAsJsonObject(), "ppid") : "");
			o.addProperty("fsid", get(f, "fsid"));
			o.addProperty("name", get(pr, "title").split("#")[0]);
			o.addProperty("image", get(pr, "fileName"));
			o.addProperty("img", get(pr, "fileName"));
			o.addProperty("price", get(pr, "price"));
			o.addProperty("address", shops.size() > 0 ? get(shops.get(0).getAsJsonObject(), "address") : "");
			out.add(o);
		}
		return out;
	}

	/** the comments of f, newest first */
	static JsonArray comments(JsonObject f) {
		JsonArray cs = arr(f, "comments"), out = new JsonArray();
		for (int i = cs.size() - 1; i >= 0; i--)
			out.add(cs.get(i));
		return out;
	}

	/* ---------------------------------------------------------------- 餐饮旗舰店 */

	static JsonObject diningIndex(Map<String, String> p) {
		JsonObject f = withFlagship(p);
		if (f == null)
			return none();
		JsonObject file = new JsonObject();
		for (String k : new String[] { "shopbg", "logo" }) {
			JsonArray one = new JsonArray();
			one.add(get(f, k));
			file.add(k, one);
		}
		file.add("banner", arr(f, "banner"));
		JsonObject biz = new JsonObject();
		biz.add("file", file);
		biz.addProperty("isReserve", reservable(f));
		biz.addProperty("coIntro", get(f, "intro"));
		JsonArray hot = new JsonArray();
		for (JsonElement e : arr(f, "dishes"))
			if (e.getAsJsonObject().get("hot").getAsInt() == 1)
				hot.add(e);
		JsonObject business = new JsonObject();
		business.add("business", biz);
		business.add("companyProduct", hot);
		JsonObject d = new JsonObject();
		d.add("business", business);
		d.add("product", offers(f));
		// 没有点评时不给 "comment", 页面显示"暂无点评"
		JsonArray cs = comments(f), top = new JsonArray();
		for (int i = 0; i < cs.size() && i < 3; i++)
			top.add(diningComment(cs.get(i).getAsJsonObject()));
		if (top.size() > 0)
			d.add("comment", top);
		return reply(1, "", d);
	}

	/** a comment as the restaurant lists read it: anonymous "0" hides the name, no pictures no files */
	static JsonObject diningComment(JsonObject c) {
		JsonObject o = new JsonObject();
		o.addProperty("nickname", get(c, "username"));
		o.addProperty("anonymous", get(c, "anonymous").equals("1") ? "0" : "1");
		for (String k : new String[] { "dtime", "score", "content", "reply", "rtime" })
			o.addProperty(k, get(c, k));
		o.addProperty("atime", get(c, "dtime"));
		JsonArray files = arr(c, "files");
		o.add("files", files.size() > 0 ? files : JsonNull.INSTANCE);
		return o;
	}

	static JsonObject diningComments(Map<String, String> p) {
		JsonObject f = withFlagship(p);
		if (f == null)
			return none();
		JsonArray out = new JsonArray();
		for (JsonElement e : comments(f))
			out.add(diningComment(e.getAsJsonObject()));
		return reply(1, "", out);
	}

	/* ---------------------------------------------------------------- 美发、美容、健身、婚纱旗舰店 */

	static JsonObject index(Map<String, String> p) {
		JsonObject f = withFlagship(p);
		if (f == null)
			return none();
		JsonObject fl = new JsonObject(), story = new JsonObject(), file = new JsonObject();
		fl.addProperty("name", get(f, "title"));
		fl.addProperty("logo", get(f, "logo"));
		fl.addProperty("profession", get(f, "profession"));
		fl.addProperty("isReserve", reservable(f));
		story.addProperty("story", get(f, "story"));
		story.addProperty("storyLogo", get(f, "storyLogo"));
		fl.add("story", story);
		file.add("banner", arr(f, "banner"));
		fl.add("file", file);
		JsonObject d = new JsonObject();
		d.add("flagship", fl);
		d.add("product", offers(f));
		d.add("project", page(arr(f, "projects"), 1, 6));
		JsonArray cs = comments(f), top = new JsonArray();
		for (int i = 0; i < cs.size() && i < 3; i++)
			top.add(review(cs.get(i).getAsJsonObject()));
		d.add("comment", top);
		JsonArray shops = f.getAsJsonArray("shops");
		if (shops.size() > 0) {
			JsonObject s = shops.get(0).getAsJsonObject(), shop = new JsonObject();
			JsonArray files = arr(s, "files");
			shop.addProperty("file", files.size() > 0 ? files.get(0).getAsString() : "");
			shop.addProperty("name", get(s, "name"));
			shop.addProperty("address", get(s, "address"));
			d.add("shop", shop);
		}
		return reply(1, "", d);
	}

	/** a review as the flagship lists read it: anonymous "1" hides the name, whole stars, no reply null */
	static JsonObject review(JsonObject c) {
		JsonObject o = new JsonObject();
		for (String k : new String[] { "username", "anonymous", "logo", "csid", "content", "money", "projectName",
				"employeeName", "dtime", "rtime" })
			o.addProperty(k, get(c, k));
		o.addProperty("score", String.valueOf(Math.round(Float.parseFloat(get(c, "score")))));
		o.add("file", arr(c, "files"));
		o.addProperty("reply", get(c, "reply").length() > 0 ? get(c, "reply") : null);
		return o;
	}

	/** the shops of f by csid and name */
	static JsonArray tabs(JsonObject f) {
		JsonArray out = new JsonArray();
		for (JsonElement e : f.getAsJsonArray("shops")) {
			JsonObject s = new JsonObject();
			s.addProperty("csid", get(e.getAsJsonObject(), "csid"));
			s.addProperty("name", get(e.getAsJsonObject(), "name"));
			out.add(s);
		}
		return out;
	}

	/** the reviews of one shop (csid), or of all ("0"), and the shops for the tabs */
	static JsonObject reviews(Map<String, String> p) {
		JsonObject f = withFlagship(p);
		if (f == null)
			return none();
		String csid = str(p, "csid");
		JsonArray out = new JsonArray();
		for (JsonElement e : comments(f))
			if (csid.length() == 0 || csid.equals("0") || get(e.getAsJsonObject(), "csid").equals(csid))
				out.add(review(e.getAsJsonObject()));
		JsonObject d = new JsonObject();
		d.add("shop", tabs(f));
		d.addProperty("count", String.valueOf(out.size()));
		d.add("comment", out);
		return reply(1, "", d);
	}

	static JsonObject employee(JsonObject f, JsonObject e) {
		JsonObject o = e.deepCopy();
		o.addProperty("fsid", get(f, "fsid"));
		o.addProperty("shop", get(shop(get(e, "csid"))[1], "name"));
		return o;
	}

	/** the staff of f at the shop csid, or at all shops ("0" or none) */
	static JsonArray staff(JsonObject f, String csid) {
		JsonArray out = new JsonArray();
		for (JsonElement e : arr(f, "employees"))
			if (csid.length() == 0 || csid.equals("0") || get(e.getAsJsonObject(), "csid").equals(csid))
				out.add(employee(f, e.getAsJsonObject()));
		return out;
	}

	static JsonObject employees(Map<String, String> p) {
		JsonObject f = withFlagship(p);
		return f == null ? none() : reply(1, "", staff(f, str(p, "csid")));
	}

	/** the team page: the shops, and the staff of the shop asked */
	static JsonObject team(Map<String, String> p) {
		JsonObject f = withFlagship(p);
		if (f == null)
			return none();
		JsonArray staff = staff(f, str(p, "csid"));
		JsonObject out = new JsonObject();
		out.add("shop", tabs(f));
		out.add("employee", staff.size() > 0 ? staff : JsonNull.INSTANCE);
		return reply(1, "", out);
	}

	/** the kinds of service of the flagship that has the shop csid */
	static JsonObject projectNames(Map<String, String> p) {
		JsonObject[] fs = shop(str(p, "csid"));
		JsonArray types = fs == null ? new JsonArray() : arr(fs[0], "types");
		return reply(1, "", types.size() > 0 ? types : JsonNull.INSTANCE);
	}

	/** the projects of kind pcid (all for "0" or none), 20 a page, with the kinds and their number */
	static JsonObject projects(Map<String, String> p) {
		JsonObject f = withFlagship(p);
		if (f == null)
			return none();
		String pcid = str(p, "pcid");
		JsonArray all = new JsonArray();
		for (JsonElement e : arr(f, "projects"))
			if (pcid.length() == 0 || pcid.equals("0") || get(e.getAsJsonObject(), "type").equals(pcid))
				all.add(e);
		// 20 a page when a page is asked
		JsonArray rows = p.containsKey("page") ? page(all, num(p, "page", 1), 20) : all;
		JsonObject d = new JsonObject();
		d.add("type", arr(f, "types"));
		d.add("project", rows.size() > 0 ? rows : JsonNull.INSTANCE);
		d.addProperty("num", String.valueOf(all.size()));
		return reply(1, "", d);
	}

	/* ---------------------------------------------------------------- 门店 */

	/** a shop as the shop lists read it, for tables (OnlineOrderData) and salons (HairData) alike */
	static JsonObject shopRow(JsonObject f, JsonObject s) {
		JsonObject o = new JsonObject(), c = new JsonObject();
		for (String k : new String[] { "csid", "name", "address", "district", "cid", "pid", "pack", "card", "wifi" })
			o.addProperty(k, get(s, k));
		o.addProperty("coid", get(f, "coid"));
		o.addProperty("isReserve", s.get("isReserve").getAsInt());
		o.addProperty("isPrice", s.has("isPrice") ? s.get("isPrice").getAsInt() : 0);
		o.addProperty("reservetime", get(s, "time"));
		o.addProperty("worktime", get(s, "time"));
		c.addProperty("coordinateX", get(s, "coordinateX"));
		c.addProperty("coordinateY", get(s, "coordinateY"));
		o.add("coordinate", c);
		o.add("file", arr(s, "files"));
		return o;
	}

	/** the shops of f, those of csids only when given */
	static JsonObject shopList(JsonObject f, JsonArray csids) {
		if (f == null)
			return reply(0, "没有找到门店", null);
		JsonArray out = new JsonArray();
		for (JsonElement e : f.getAsJsonArray("shops")) {
			JsonObject s = e.getAsJsonObject();
			if (csids == null || find(csids, "csid", get(s, "csid")) != null)
				out.add(shopRow(f, s));
		}
		return reply(1, "", out);
	}

	/** the flagship of the package ppid's company, and the shops of that product */
	static JsonObject[] byPackage(String ppid) {
		JsonObject[] pp = CoreApi.pack(ppid);
		if (pp == null)
			return null;
		JsonObject f = find(list("flagships"), "coid", get(pp[1], "coid"));
		return f == null ? null : new JsonObject[] { f, pp[1] };
	}

	/** the brand's shops for a table: by fsid, or by the package ppid bought (its product's shops) */
	static JsonObject tableShops(Map<String, String> p) {
		if (str(p, "fsid").length() > 0)
			return shopList(find(list("flagships"), "fsid", str(p, "fsid")), null);
		JsonObject[] fp = byPackage(str(p, "ppid"));
		return fp == null ? shopList(null, null) : shopList(fp[0], CoreApi.shops(fp[1]));
	}

	static JsonObject salonShops(Map<String, String> p) {
		JsonObject f = withFlagship(p);
		if (f == null && byPackage(str(p, "ppid")) != null)
			f = byPackage(str(p, "ppid"))[0];
		return shopList(f, null);
	}

	/* ---------------------------------------------------------------- 预订 */

	static int reserves = 0;

	/** minutes of "H:mm", -1 when it is none */
	static int minutes(String t) {
		try {
			String[] hm = t.trim().split(":");
			return Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
		} catch (Exception e) {
			return -1;
		}
	}

	/** time lies in the shop's hours "10:00-22:00" (or past midnight, "12:00-02:00") */
	static boolean open(JsonObject s, String time) {
		String[] h = get(s, "time").split("-");
		int from = minutes(h[0]), to = minutes(h[1]), t = minutes(time);
		if (to <= from)
			to += 24 * 60;
		return t >= 0 && (t >= from && t <= to || t + 24 * 60 <= to);
	}

	static String today() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	/** today's bookings at the shop at that time whose key is value (any, when value is null) */
	static int booked(JsonObject f, JsonObject s, String time, String key, String value) {
		int n = 0;
		for (JsonElement e : arr(f, "reserves")) {
			JsonObject r = e.getAsJsonObject();
			if (get(r, "csid").equals(get(s, "csid")) && get(r, "day").equals(today())
					&& minutes(get(r, "time")) == minutes(time) && (value == null || get(r, key).equals(value)))
				n++;
		}
		return n;
	}

	/** checks common to tables and salons; the error reply, or null */
	static JsonObject refuse(JsonObject u, JsonObject[] fs, String name, Map<String, String> p) {
		if (u == null)
			return reply(0, "请先登录", null);
		if (fs == null)
			return reply(-1, "该门店不存在", null);
		if (fs[1].get("isReserve").getAsInt() != 1)
			return reply(-2, "该门店暂不接受预订", null);
		if (name.trim().length() == 0)
			return reply(-3, "请填写姓氏", null);
		if (!CoreApi.isMobile(str(p, "mobile")))
			return reply(-4, "手机号码格式不正确", null);
		if (!open(fs[1], str(p, "time")))
			return reply(-5, "该时段不营业", null);
		if (p.containsKey("orderNumber") && find(list("orders"), "orderNumber", str(p, "orderNumber")) == null)
			return reply(-6, "订单不存在", null);
		return null;
	}

	/** keeps the booking in its flagship and answers with it */
	static JsonObject book(JsonObject[] fs, Map<String, String> p, String room, String name) {
		JsonObject f = fs[0], s = fs[1], r = new JsonObject();
		String number = "R" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
				+ String.format("%03d", ++reserves);
		r.addProperty("orderNumber", number);
		r.addProperty("csid", get(s, "csid"));
		r.addProperty("day", today());
		r.addProperty("time", str(p, "time"));
		r.addProperty("name", name);
		for (String k : new String[] { "mobile", "sex", "personNum", "employee", "remark" })
			r.addProperty(k, str(p, k));
		r.addProperty("diningRoom", room);
		if (!f.has("reserves"))
			f.add("reserves", new JsonArray());
		f.getAsJsonArray("reserves").add(r);
		// 买券后订的座 (a table; salons have no room): the order shows it
		JsonObject o = find(list("orders"), "orderNumber", str(p, "orderNumber"));
		if (o != null && room.length() > 0)
			table(o, r);
		JsonObject d = new JsonObject();
		d.addProperty("orderNumber", number);
		d.addProperty("dtime", String.valueOf(CoreApi.now()));
		d.addProperty("reserveTime", get(r, "time"));
		// 没买券的, 成功页请他去看看店里的券
		d.addProperty("order", !p.containsKey("orderNumber") && get(s, "pid").length() > 0 ? "1" : "0");
		d.addProperty("personNum", p.containsKey("personNum") ? get(r, "personNum") : "1");
		d.addProperty("diningRoom", room);
		return reply(1, "预订成功", d);
	}

	/** the table booking of that number, or null */
	static JsonObject reserve(String number) {
		for (JsonElement e : list("flagships")) {
			JsonObject r = find(arr(e.getAsJsonObject(), "reserves"), "orderNumber", number);
			if (r != null && get(r, "diningRoom").length() > 0)
				return r;
		}
		return null;
	}

	/** order o shows the table booking r (订座), at the booked shop of its product */
	static void table(JsonObject o, JsonObject r) {
		o.addProperty("isReserveTable", "1");
		for (String k : new String[] { "sex", "personNum", "diningRoom" })
			o.addProperty(k, get(r, k));
		o.addProperty("reserveTime", get(r, "time"));
		o.addProperty("linkMan", get(r, "name"));
		JsonObject s = find(CoreApi.shops(CoreApi.product(get(o, "pid"))), "csid", get(r, "csid"));
		if (s != null)
			for (String k : new String[] { "csid", "name", "address", "tel" })
				o.addProperty(k, get(s, k));
	}

	/** a table: hall (the shop's tables a time), room (its rooms) or both (a room, else the hall) */
	static JsonObject reserveTable(Map<String, String> p) {
		JsonObject u = CoreApi.user(p);
		JsonObject[] fs = shop(str(p, "csid"));
		JsonObject no = refuse(u, fs, str(p, "linkMan"), p);
		if (no != null)
			return no;
		int persons = num(p, "personNum", 0);
		if (persons < 1 || persons > 50)
			return reply(-7, "请选择人数", null);
		String room = str(p, "diningRoom"), time = str(p, "time");
		boolean roomFree = booked(fs[0], fs[1], time, "diningRoom", "room") < fs[1].get("rooms").getAsInt();
		boolean hallFree = booked(fs[0], fs[1], time, "diningRoom", "hall") < fs[1].get("tables").getAsInt();
		if (room.equals("both"))
			room = roomFree ? "room" : "hall";
		if (room.equals("room") && !roomFree)
			return reply(-8, "该时段包厢已订满", null);
		if (!room.equals("room") && !hallFree)
			return reply(-8, "该时段已订满", null);
		return book(fs, p, room.equals("room") ? "room" : "hall", str(p, "linkMan"));
	}

	/** a salon: the designer chosen once a time; without one, as many as the shop has staff */
	static JsonObject reserveSalon(Map<String, String> p) {
		JsonObject u = CoreApi.user(p);
		JsonObject[] fs = shop(str(p, "csid"));
		JsonObject no = refuse(u, fs, str(p, "name"), p);
		if (no != null)
			return no;
		String employee = str(p, "employee"), time = str(p, "time");
		JsonArray staff = staff(fs[0], get(fs[1], "csid"));
		if (employee.length() > 0 && find(staff, "name", employee) == null)
			return reply(-7, "本店没有这位" + ("salon".equals(get(fs[0], "profession")) ? "造型师" : "老师"), null);
		if (employee.length() > 0 ? booked(fs[0], fs[1], time, "employee", employee) > 0
				: booked(fs[0], fs[1], time, null, null) >= Math.max(1, staff.size()))
			return reply(-8, "该时段已约满", null);
		return book(fs, p, "", str(p, "name"));
	}

	/* ---------------------------------------------------------------- 点评 */

	/** keeps a comment of user u with its pictures (img[0]..img[4], Base64) in f; null when score or content is missing */
	static JsonObject comment(JsonObject f, JsonObject u, Map<String, String> p) {
		float score;
		try {
			score = Float.parseFloat(str(p, "score"));
		} catch (NumberFormatException e) {
			score = 0;
		}
		if (score <= 0 || score > 5 || str(p, "content").trim().length() == 0)
			return null;
		if (!f.has("comments"))
			f.add("comments", new JsonArray());
		JsonArray cs = f.getAsJsonArray("comments");
		int id = nextId(cs, "id");
		JsonObject c = new JsonObject();
		JsonArray files = new JsonArray();
		for (int i = 0; i < 5; i++) {
			String name = "f" + get(f, "fsid") + "c" + id + "x" + i;
			if (p.containsKey("img[" + i + "]") && CoreApi.keepImage(name, p.get("img[" + i + "]")) != null)
				files.add("{base}images/" + name + "_thumb.png");
		}
		c.addProperty("id", String.valueOf(id));
		c.addProperty("username", get(u, "nickname").length() > 0 ? get(u, "nickname") : get(u, "username"));
		c.addProperty("logo", get(u, "userface").length() > 0 ? get(u, "userface") : "{base}images/u" + get(u, "uid") + ".png");
		// 发来的: "1" = 匿名
		c.addProperty("anonymous", str(p, "anonymous").equals("1") ? "1" : "0");
		c.addProperty("csid", p.containsKey("csid") ? str(p, "csid") : "0");
		c.addProperty("score", String.valueOf(score));
		for (String k : new String[] { "money", "projectName", "employeeName" })
			c.addProperty(k, str(p, k));
		c.addProperty("content", str(p, "content").trim());
		c.add("files", files);
		c.addProperty("dtime", String.valueOf(CoreApi.now()));
		c.addProperty("reply", "");
		c.addProperty("rtime", "");
		cs.add(c);
		return c;
	}

	/** a review of a salon, beauty, fitness or wedding flagship (by name), for one of its shops (csid) or "0" */
	static JsonObject addReview(Map<String, String> p) {
		JsonObject u = CoreApi.user(p), f = withFlagship(p);
		if (u == null)
			return reply(0, "请先登录", null);
		if (f == null)
			return none();
		return comment(f, u, p) == null ? reply(-3, "请评分并填写评价内容", null) : reply(1, "评价成功", null);
	}

	/** a diner's comment on the restaurant flagship fsid */
	static JsonObject addDiningComment(Map<String, String> p) {
		JsonObject u = CoreApi.user(p), f = find(list("flagships"), "fsid", str(p, "fsid"));
		if (u == null)
			return reply(0, "请先登录", null);
		if (f == null)
			return none();
		return comment(f, u, p) == null ? reply(-3, "请评分并填写评论内容", null) : reply(1, "评论成功", null);
	}
}
