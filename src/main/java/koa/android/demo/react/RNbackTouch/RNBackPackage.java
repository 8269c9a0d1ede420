/*
 * Registers one RNBackModule with React Native and contributes no view managers. The module is
 * built on the supplied application context each time the factory runs.
 */
package koa.android.demo.react.RNbackTouch;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.ReactPackage;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <pre>
 * <b> @desc 向RN注册 RNBackModule 的包 </b>
 * <b> @tips 注意说明 </b>
 *  不提供ViewManager
 * </pre>
 */
public class RNBackPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();

        modules.add(new RNBackModule(reactContext));

        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Returning an empty list keeps this package from exposing any native UI components to
        // JavaScript.
        return Collections.emptyList();
    }

}
