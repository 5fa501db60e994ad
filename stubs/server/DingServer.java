/*
 * Replacement for Ding's backend (which cannot be had): a small HTTP server on 127.0.0.1 on the JDK's
 * com.sun.net.httpserver. Its state lives in memory as one Gson tree, seeded at start from the data file
 * stubs/server/ding-data.json. CoreApi serves the core, browse and goods paths, FlagshipApi the flagship
 * ones; DingServer itself serves the placeholder images.
 */
package ding.server;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class DingServer {

	/** the whole state, mutated in memory */
	public static JsonObject data;
	/** the base URL once started, ending in "/" */
	public static String base;

	/** pictures users uploaded, by name (served as images/<name>...) */
	public static Map<String, byte[]> files = new HashMap<String, byte[]>();

	/** the query in the address of the last call (not of a picture), as a log would keep it */
	public static String lastQuery;

	static Random random = new Random();
	private static HttpServer server;

	/** Starts the server once, loads the data file and returns its base URL. */
	public static synchronized String start() {
		if (server != null)
			return base;
		try {
			InputStreamReader in = new InputStreamReader(new FileInputStream("stubs/server/ding-data.json"), "UTF-8");
			data = JsonParser.parseReader(in).getAsJsonObject();
			in.close();
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", new HttpHandler() {
				public void handle(HttpExchange ex) {
					try {
						serve(ex);
					} catch (Throwable e) {
						e.printStackTrace();
						try {
							send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
						} catch (Exception e2) {
						}
					}
					ex.close();
				}
			});
			server.setExecutor(Executors.newSingleThreadExecutor());
			server.start();
			base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			return base;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static void serve(HttpExchange ex) throws Exception {
		String path = ex.getRequestURI().getPath();
		while (path.startsWith("/"))
			path = path.substring(1);
		// pictures on the outside hosts that the code names come here too, through the phone's proxy setting
		if (path.startsWith("images/") || ex.getRequestURI().getHost() != null) {
			// images/c1x2_thumb.png and images/c1x2 are one picture: an uploaded one, or a placeholder
			String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("[_.].*", "");
			send(ex, 200, "image/png", files.containsKey(name) ? files.get(name) : png(name));
			return;
		}
		if (path.endsWith(".apk")) {
			// the update package the version data names: a stand-in that the phone only stores
			send(ex, 200, "application/vnd.android.package-archive", ("Ding " + data.getAsJsonObject("version").get("versionCode")).getBytes("UTF-8"));
			return;
		}
		lastQuery = ex.getRequestURI().getRawQuery();
		Map<String, String> p = new HashMap<String, String>();
		parseQuery(lastQuery, p);
		parseQuery(new String(readAll(ex.getRequestBody()), "UTF-8"), p);
		String html = CoreApi.html(path);
		if (html != null) {
			send(ex, 200, "text/html; charset=utf-8", html.replace("{base}", base).getBytes("UTF-8"));
			return;
		}
		JsonElement out = CoreApi.handle(path, p);
		if (out == null)
			out = FlagshipApi.handle(path, p);
		if (out == null) {
			send(ex, 404, "text/plain", ("no such path: " + path).getBytes("UTF-8"));
			return;
		}
		String text = out.toString().replace("{base}", base);
		send(ex, 200, "application/json; charset=utf-8", text.getBytes("UTF-8"));
	}

	static void send(HttpExchange ex, int code, String type, byte[] b) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0)
			bo.write(buf, 0, n);
		return bo.toByteArray();
	}

	static void parseQuery(String q, Map<String, String> p) throws Exception {
		if (q == null || q.length() == 0)
			return;
		for (String kv : q.split("&")) {
			if (kv.length() == 0)
				continue;
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i);
			String v = i < 0 ? "" : kv.substring(i + 1);
			p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	/** {"status": status, "info": info, "data": data} */
	public static JsonObject reply(int status, String info, JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		o.addProperty("info", info);
		o.add("data", data == null ? JsonNull.INSTANCE : data);
		return o;
	}

	/** a parameter as int, or def when it is absent or no number */
	public static int num(Map<String, String> p, String key, int def) {
		try {
			return Integer.parseInt(p.get(key).trim());
		} catch (Exception e) {
			return def;
		}
	}

	/** a parameter, or "" when absent */
	public static String str(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v;
	}

	/** page `page` (from 1) of `size` rows of a */
	public static JsonArray page(JsonArray a, int page, int size) {
		JsonArray out = new JsonArray();
		if (page < 1)
			page = 1;
		for (int i = (page - 1) * size; i < a.size() && i < page * size; i++)
			out.add(a.get(i));
		return out;
	}

	/** the next free id of the rows of a, by their key `key` */
	public static int nextId(JsonArray a, String key) {
		int max = 0;
		for (JsonElement e : a) {
			JsonElement v = e.getAsJsonObject().get(key);
			if (v != null && !v.isJsonNull())
				max = Math.max(max, Integer.parseInt(v.getAsString()));
		}
		return max + 1;
	}

	/** the array `key` of the state, made when absent */
	public static JsonArray list(String key) {
		if (!data.has(key) || !data.get(key).isJsonArray())
			data.add(key, new JsonArray());
		return data.getAsJsonArray(key);
	}

	/** the row of array a whose `key` equals value, or null */
	public static JsonObject find(JsonArray a, String key, String value) {
		for (JsonElement e : a) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value))
				return o;
		}
		return null;
	}

	/** a string member of o, "" when absent or null */
	public static String get(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	/** random digits, e.g. an SMS or verify code */
	public static String code(int digits) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < digits; i++)
			s.append(random.nextInt(10));
		return s.toString();
	}

	/** a 32x32 PNG of one solid colour taken from the name (names a letter apart get colours far apart) */
	static byte[] png(String path) throws Exception {
		int c = path.hashCode() * 0x9E3779B1;
		int r = 64 + (c & 0x7f), g = 64 + ((c >> 8) & 0x7f), bl = 64 + ((c >> 16) & 0x7f);
		int size = 32;
		byte[] raw = new byte[size * (size * 3 + 1)];
		for (int y = 0; y < size; y++) {
			int o = y * (size * 3 + 1);
			raw[o] = 0;
			for (int x = 0; x < size; x++) {
				raw[o + 1 + x * 3] = (byte) r;
				raw[o + 2 + x * 3] = (byte) g;
				raw[o + 3 + x * 3] = (byte) bl;
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!d.finished())
			z.write(buf, 0, d.deflate(buf));
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
		byte[] ihdr = { 0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0 };
		chunk(png, "IHDR", ihdr);
		chunk(png, "IDAT", z.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	static void chunk(ByteArrayOutputStream out, String type, byte[] b) throws Exception {
		int n = b.length;
		out.write(new byte[] { (byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n });
		byte[] t = type.getBytes("US-ASCII");
		out.write(t);
		out.write(b);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(b);
		long v = crc.getValue();
		out.write(new byte[] { (byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v });
	}
}
