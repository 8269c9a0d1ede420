/*
 * Registers a React Native bridge module; JavaScript finds it by the name getName returns. The
 * module holds no methods of its own yet.
 */
package koa.android.demo.react;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * 向RN注册的原生模块"OANativeModule"
 */
public class OANativeModule extends ReactContextBaseJavaModule {

    public OANativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this exact string, so renaming it breaks the lookup
        // there.
        return "OANativeModule";
    }
}
