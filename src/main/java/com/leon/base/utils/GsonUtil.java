package com.leon.base.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Json 与对象互转，无法解析时返回 null
 **/
public class GsonUtil {

    private static final Gson gson = new Gson();

    public static String objectToString(Object object) {
        return gson.toJson(object);
    }

    /**
     * Malformed JSON or a type mismatch returns null instead of throwing, so callers only need a
     * null check.
     */
    public static <T> T stringToObject(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    /**
     * The element type is cls; for example, Feature.class gives a List<Feature>. Failures return
     * null, the same as stringToObject.
     */
    public static <T> List<T> stringToListObject(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }
}
