package ding.server;

import java.util.Map;

import com.google.gson.JsonElement;

class FlagshipApi {
	static JsonElement handle(String path, Map<String, String> p) {
		return null;
	}
}
