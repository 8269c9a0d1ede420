/*
 * Supplies React page names keyed to themselves, letting a Robust patch replace the result of
 * getReactNames.
 */
package koa.android.demo.react.reactconfig;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public class ReactPageNames {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Starts empty; getReactNames neither reads nor fills it.
        map = new HashMap<String, String>() {
            {

            }
        };
    }

    public static Map<String, String> map;

    public Map<String, String> getReactNames() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1293, new Class[0], Map.class);
        // When a patch handles the call, its map is returned instead of the one built below.
        if (result.isSupported) {
            return (Map) result.result;
        }
        // Built fresh on each call, holding only the NativeOA entry.
        HashMap map2 = new HashMap();
        map2.put("NativeOA", "NativeOA");
        return map2;
    }
}
