/*
 * Replacement for Ding's backend, its core, browse and goods paths (see DingServer): account, feedback,
 * follows, version, districts, hot words, product lists, product pages, orders and comments.
 */
package ding.server;

import java.util.Map;

import com.google.gson.JsonElement;

class CoreApi {
	static JsonElement handle(String path, Map<String, String> p) {
		return null;
	}
}
