/*
 * Gives JavaScript a native module, RNBackModule, with two calls. One shows a short toast with a
 * given message. The other finishes the Activity currently in front of React Native, and any
 * failure there is shown as a fixed toast instead of being passed back over the bridge.
 */
package koa.android.demo.react.RNbackTouch;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

/**
 * <Pre>
 * <b> @desc 类描述  </b>
 *      与rn交互的类
 * <b> @tips 注意说明 </b>
 *      提供提示和关闭当前页面的方法
 * </Pre>
 **/
public class RNBackModule extends ReactContextBaseJavaModule {

    private Context mContext;

    public RNBackModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mContext = reactContext;
    }

    @ReactMethod
    public void callNativeMethod(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();

    }

    /**
     * 关闭当前Activity
     */
    @ReactMethod
    public void backByNoparams() {
        try {
            Activity currentActivity = getReactApplicationContext().getCurrentActivity();
            // getCurrentActivity() may yield null, in which case nothing is finished.
            if (null != currentActivity) {
                currentActivity.finish();
            }
        } catch (Exception e) {
            // Any exception from looking up or finishing the Activity ends here, so the call from
            // JavaScript never fails; the user sees only a short fixed message.
            Toast.makeText(mContext, "错误了", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public String getName() {
        return "RNBackModule";
    }

}
