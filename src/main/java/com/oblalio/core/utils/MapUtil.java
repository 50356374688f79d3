package com.oblalio.core.utils;

import java.util.Map;
import java.util.TreeMap;

public class MapUtil {

    /**
     * A copy of the map in key order, the order the sign is built in.
     */
    public static Map<String, Object> sortMapByKey(Map<String, Object> map) {
        // Null and empty maps come back as the same object, not copied.
        if (map == null || map.isEmpty()) {
            return map;
        }
        return new TreeMap<>(map);
    }
}
