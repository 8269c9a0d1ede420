/*
 * Process-wide key/value store reached only through static methods; entries stay until restData
 * swaps in a fresh empty map.
 */
package koa.android.demo.shouye.workflow.component.event;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WorkFlowFormEventDataCache {
    private static Map<String, Object> cacheData = new ConcurrentHashMap<>();

    /**
     * A ConcurrentHashMap throws NullPointerException for a null key or null data.
     */
    public static void addData(String key, Object data) {
        cacheData.put(key, data);
    }

    public static Object getData(String key) {
        return cacheData.get(key);
    }

    /**
     * Replacing the map drops every stored entry at once.
     */
    public static void restData() {
        cacheData = new ConcurrentHashMap<>();
    }

}
