/*
 * Bridges the builder and RefrenceComponentActivity. start() stores the callback and inputs, puts
 * formData as JSON and the subtable dicId into an intent, and launches the activity with request
 * code 100. When a result comes back with RESULT_OK and that code, onActivityResult parses the
 * "headers" extra into header models and the "dataMap" extra into a map, then passes both to the
 * stored callback. The callback is held only in a field, not in any saved state.
 */
package koa.android.demo.shouye.workflow.component.plugs.refrence.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import koa.android.demo.shouye.workflow.component.plugs.refrence.activity.RefrenceComponentActivity;
import koa.android.demo.shouye.workflow.component.plugs.refrence.callback.RefrenceComponentCallBack;
import koa.android.demo.shouye.workflow.component.plugs.refrence.model.WorkflowFormComponentRefrenceDataHeadersModel;

/**
 * 数据参照二开显示Fragment
 */
public class RefrenceComponentFragment extends Fragment {
    private RefrenceComponentCallBack refrenceComponentCallBack;
    private Map<String, Object> formData;
    private String subtableRefrenceDicId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //false 时，当屏幕发生旋转时，不保留该fragment状态。
        setRetainInstance(true);
    }

    public void start(RefrenceComponentCallBack refrenceComponentCallBack, Map<String, Object> formData, String subtableRefrenceDicId) {
        this.refrenceComponentCallBack = refrenceComponentCallBack;
        this.formData = formData;
        this.subtableRefrenceDicId = subtableRefrenceDicId;
        Intent intent = new Intent(getContext(), RefrenceComponentActivity.class);
        // formData travels as a fastjson string under "formData". For example, {name:"Li"} is sent
        // as {"name":"Li"}.
        intent.putExtra("formData", JSONObject.toJSONString(formData));
        intent.putExtra("subtableRefrenceDicId", subtableRefrenceDicId);
        // Request code 100 must match the check in onActivityResult.
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results with any other code, or a cancelled result, are ignored, so the callback is not
        // called at all when the user backs out.
        if (Activity.RESULT_OK == resultCode && requestCode == 100) {
            if (null != refrenceComponentCallBack) {
                //获取到所设置的数据
                String imgReduceDataHeadersStr = intent.getStringExtra("headers");
                // The "headers" extra holds a JSON array, which is parsed into header models.
                List<WorkflowFormComponentRefrenceDataHeadersModel> headersModels = JSONObject.parseArray(imgReduceDataHeadersStr, WorkflowFormComponentRefrenceDataHeadersModel.class);
                String imgReduceDataValueStr = intent.getStringExtra("dataMap");
                JSONObject imgReduceDataValueJson = JSONObject.parseObject(imgReduceDataValueStr);
                // getInnerMap exposes the map behind the parsed JSONObject, and that map is handed
                // to the callback.
                Map<String, Object> imgReduceDataValueJsonMap = imgReduceDataValueJson.getInnerMap();
                refrenceComponentCallBack.seetingFormFieldValue(headersModels, imgReduceDataValueJsonMap);
            }
        }
    }

}
