// Stand-in for React Native's ReactInstanceManager (com.facebook.react): no JS engine runs on the JVM.
// Built by ReactNativeHost from the packages, it creates each package's native modules with one
// ReactApplicationContext, keeps them by getName(), and tells the context which activity is current.
//
// Bridge entry point, used as JS would call a module:
//   manager.invokeNativeMethod("RNBackModule", "callNativeMethod", "text")
// finds the module's @ReactMethod method of that name taking that many arguments (declared in the module's
// class, private ones too, as React Native finds and calls them), calls it on
// the calling thread with the given Java values (Integer for int, Boolean, String, a Promise made by
// the caller, ...) and returns its result (null for void). getNativeModule(name) gives the module
// itself (e.g. to read its getConstants()).
package com.facebook.react;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.DisplayMetricsHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReactInstanceManager {

    private final ReactApplicationContext mReactContext;
    private final Map<String, NativeModule> mModules = new HashMap<>();

    public ReactInstanceManager(Context context, List<ReactPackage> packages) {
        mReactContext = new ReactApplicationContext(context);
        DisplayMetricsHolder.initDisplayMetricsIfNotInitialized(context);
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(mReactContext)) {
                mModules.put(module.getName(), module);
            }
        }
    }

    public ReactContext getCurrentReactContext() {
        return mReactContext;
    }

    public NativeModule getNativeModule(String moduleName) {
        return mModules.get(moduleName);
    }

    public Object invokeNativeMethod(String moduleName, String methodName, Object... args) {
        NativeModule module = mModules.get(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("No native module " + moduleName);
        }
        for (Method method : module.getClass().getDeclaredMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)
                    && method.getParameterTypes().length == args.length) {
                try {
                    method.setAccessible(true);
                    return method.invoke(module, args);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        throw new IllegalArgumentException("No @ReactMethod " + moduleName + "." + methodName);
    }

    public void onHostResume(Activity activity) {
        mReactContext.onHostResume(activity);
    }

    public void onHostDestroy(Activity activity) {
        mReactContext.onHostDestroy(activity);
    }
}
