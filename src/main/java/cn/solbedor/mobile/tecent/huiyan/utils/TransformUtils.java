/*
 * Converts a JS map to a Java object by way of a JSON tree, so JS numbers arrive as doubles and
 * Gson narrows them to each field's type.
 */
package cn.solbedor.mobile.tecent.huiyan.utils;

import com.facebook.react.bridge.ReadableMap;
import com.google.gson.Gson;

/**
 * Turns a JS map into a plain Java object whose field names match the map's keys.
 */
public class TransformUtils {
    private static final Gson GSON = new Gson();

    public static <T> T readableMap2Object(ReadableMap readableMap, Class<T> clazz) {
        return GSON.fromJson(GSON.toJsonTree(readableMap.toHashMap()), clazz);
    }
}
