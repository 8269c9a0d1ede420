/*
 * Keeps form field values in a static, process-wide string map that any screen can write, read or
 * wipe. All three methods synchronize on the class, so clearAll cannot interleave with a read or a
 * write. ConcurrentHashMap rejects null keys and values, so calling setFormData with either one
 * null throws NullPointerException.
 */
package koa.android.demo.shouye.db.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DbFormDataUtil {
	public static ChangeQuickRedirect changeQuickRedirect;

	private static Map<String,String> map = new ConcurrentHashMap<String,String>();
	
	synchronized public static void setFormData(String key,String value){
		if (PatchProxy.proxy(new Object[]{key, value}, null, changeQuickRedirect, true, 1625, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		map.put(key, value);
	}
	
	synchronized public static String getFormData(String key){
		PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 1626, new Class[]{String.class}, String.class);
		if (patchProxyResult.isSupported) {
			return (String) patchProxyResult.result;
		}
		// An empty or unknown key yields "", which looks the same as a stored empty value; a null
		// key passes this check but matches no entry, so it also ends at "".
		if(!"".equals(key)) {
			Iterator<String> keyIterator = map.keySet().iterator();
			while(keyIterator.hasNext()) {
				String key2 = keyIterator.next();
				if(key2.equals(key)) {
					return String.valueOf(map.get(key2));
				}
			}
		}
		return "";
	}
	
	synchronized public static void clearAll(){
		if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1627, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		map = new ConcurrentHashMap<String,String>();
	}
}
