/*
 * Registers one RNcommonModule with React Native and supplies no view managers. The module is
 * created on the supplied application context each time the factory runs.
 */
package koa.android.demo.react.RNcommon;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.ReactPackage;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <pre>
 * <b> @desc rn通用 </b>
 *  向RN注册 RNcommonModule
 * <b> @tips 注意说明 </b>
 *  不提供ViewManager
 * </pre>
 */
public class RNcommonPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new list and module are made on each call, so every React context owns a separate
        // RNcommonModule.
        List<NativeModule> modules = new ArrayList<>();

        modules.add(new RNcommonModule(reactContext));

        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

}
