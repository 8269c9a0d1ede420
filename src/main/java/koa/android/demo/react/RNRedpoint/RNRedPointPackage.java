/*
 * Registers one RNRedPointModule with React Native and contributes no view managers. A new
 * instance is created each time the factory runs, using the supplied application context.
 */
package koa.android.demo.react.RNRedpoint;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.ReactPackage;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <pre>
 * <b> @desc 向RN注册 RNRedPointModule 的包 </b>
 * <b> @tips 注意说明 </b>
 *  不提供ViewManager
 * </pre>
 */
public class RNRedPointPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new list is built on each call, so each React context gets its own module instance.
        List<NativeModule> modules = new ArrayList<>();

        modules.add(new RNRedPointModule(reactContext));

        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

}
