/*
 * Saves objects as JSON text in the framework's key-value DatabaseStorage and reads them back
 * through one shared Jackson mapper. Each read or write opens a new DatabaseStorage on the
 * ThinkiveInitializer context. Reads return null when the key has no data or the stored JSON fails
 * to parse; the IOException is only printed.
 */
package com.jalvirex.android.rxandmvplib.cache;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.storage.DatabaseStorage;

import java.io.IOException;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * cache util
 **/
public class CaCheUtil {

    private static ObjectMapper mapper = new ObjectMapper();

    static {
        // Stored JSON may carry fields the target class lacks without failing. A single value is
        // accepted where an array or collection is expected.
        mapper.disable(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES);
        mapper.configure(DeserializationConfig.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
    }

    public static <T> T getCache(String key, Class<T> clazz) {
        T t = null;
        String json = getCacheData(key);
        if (json != null) {
            try {
                t = mapper.readValue(json, clazz);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return t;
    }

    /**
     * Takes a TypeReference for generic targets such as List of a bean type, which a plain Class
     * cannot express.
     */
    public static <T> T getCacheList(String key, TypeReference<T> typeReference) {
        T t = null;
        String json = getCacheData(key);
        if (json != null) {
            try {
                t = mapper.readValue(json, typeReference);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return t;
    }


    private static String getCacheData(String key) {
        return new DatabaseStorage(ThinkiveInitializer.getInstance().getContext()).loadData(key);
    }

    /**
     * Returns false only when serialization throws IOException. Otherwise the JSON text is saved
     * under key and true is returned.
     */
    public static boolean saveCache(String key, Object o) {
        DatabaseStorage databaseStorage = new DatabaseStorage(ThinkiveInitializer.getInstance().getContext());
        try {
            databaseStorage.saveData(key, mapper.writeValueAsString(o));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
