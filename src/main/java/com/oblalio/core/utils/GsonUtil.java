package com.oblalio.core.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Maps JSON text to a bean; a text that does not parse gives null.
 */
public class GsonUtil {

    public static <T> T getJsonObject(String json, Class<T> cls) {
        try {
            // Gson also gives null for a null or empty text.
            return new Gson().fromJson(json, cls);
        } catch (JsonParseException e) {
            LogUtil.e(e.getMessage());
            return null;
        }
    }
}
