/*
 * Called by RefrenceComponentFragment when the picker activity returns RESULT_OK. It receives the
 * parsed header models and the chosen record's value map.
 */
package koa.android.demo.shouye.workflow.component.plugs.refrence.callback;

import java.util.List;
import java.util.Map;

import koa.android.demo.shouye.workflow.component.plugs.refrence.model.WorkflowFormComponentRefrenceDataHeadersModel;

public interface RefrenceComponentCallBack {
    /**
     * 设置表单字段值
     *
     * @param headers 表单字段
     * @param dataMap 表单字段值
     */
    void seetingFormFieldValue(List<WorkflowFormComponentRefrenceDataHeadersModel> headers, Map<String, Object> dataMap);
}
