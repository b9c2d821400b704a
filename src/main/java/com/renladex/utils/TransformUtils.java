/*
 * Converts JS maps and arrays through a JSON tree into plain objects; JS numbers arrive as doubles
 * and Gson narrows them to each field's type.
 */
package com.renladex.utils;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns JS maps and arrays into plain Java objects whose field names match the maps' keys.
 */
public class TransformUtils {
    private static final Gson GSON = new Gson();

    public static <T> T readableMap2Object(ReadableMap readableMap, Class<T> clazz) {
        return GSON.fromJson(GSON.toJsonTree(readableMap.toHashMap()), clazz);
    }

    /**
     * A null array gives an empty list.
     */
    public static <T> List<T> readableArray2listObject(ReadableArray readableArray, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        if (readableArray != null) {
            for (Object item : readableArray.toArrayList()) {
                // Each element is converted on its own; keys without a matching field are ignored,
                // and a missing key leaves the field at its default.
                list.add(GSON.fromJson(GSON.toJsonTree(item), clazz));
            }
        }
        return list;
    }
}
