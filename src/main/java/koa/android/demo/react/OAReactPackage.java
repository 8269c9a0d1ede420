/*
 * Supplies React Native with one native module, an OANativeModule built on the given application
 * context, and with no view managers. Once this package is registered, React Native calls both
 * factory methods while it sets up its context.
 */
package koa.android.demo.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.ReactPackage;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <pre>
 * <b> @desc 向RN注册 OANativeModule 的包 </b>
 * <b> @tips 注意说明 </b>
 *  不提供ViewManager
 * </pre>
 */
public class OAReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();

        modules.add(new OANativeModule(reactContext));

        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // An empty list means this package exposes no native UI components to JavaScript.
        return Collections.emptyList();
    }

}
