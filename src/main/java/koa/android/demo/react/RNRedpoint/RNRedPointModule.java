/*
 * Exposes to JavaScript a native module named RNRedPointModule with four callable methods, each
 * taking a count or nothing. Every method body is empty, so each call returns without effect and
 * gives JavaScript no result.
 */
package koa.android.demo.react.RNRedpoint;

import android.content.Context;

import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

/**
 * <Pre>
 * <b> @desc 类描述  </b>
 *      供RN调用的红点数量接口
 * <b> @tips 注意说明 </b>
 *      各方法目前为空实现
 * </Pre>
 **/
public class RNRedPointModule extends ReactContextBaseJavaModule {

    /**
     * getName returns this string, so JavaScript must look the module up under exactly this name.
     */
    public static final String REACTCLASSNAME = "RNRedPointModule";

    private Context mContext;

    public RNRedPointModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mContext = reactContext;
    }

    @Override
    public String getName() {
        return REACTCLASSNAME;
    }

    @ReactMethod
    public void tsqCountReduce(int num){
    }

    @ReactMethod
    public void tsqCountReduceAll(){
    }

    @ReactMethod
    public void jshCountReduce(int num){
    }

    @ReactMethod
    public void jshCountReduceAll(){
    }
}
