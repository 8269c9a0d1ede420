/*
 * A process-wide static registry shared by all forms. addView stores a view, getView returns null
 * when the key is absent, and restView drops every entry at once.
 */
package koa.android.demo.shouye.workflow.component.util;

import android.view.View;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 表单组件view管理，按 表单:组件:类型 保存这些view
 */
public class WorkflowFormMainComponentViewManage {

    /**
     * restView replaces this map rather than clearing it, so a map taken earlier from
     * getFormComponentMap still holds the old views.
     */
    private static Map<String, View> formComponentView = new ConcurrentHashMap<>();

    public static void addView(String formId, String componentId, String type, View view) {
        String key = getKey(formId, componentId, type);
        // Adding again under the same key replaces the earlier view. A null view is rejected by
        // ConcurrentHashMap with NullPointerException.
        formComponentView.put(key, view);
    }

    public static View getView(String formId, String componentId, String type) {
        String key = getKey(formId, componentId, type);
        if (formComponentView.containsKey(key)) {
            return formComponentView.get(key);
        } else {
            return null;
        }
    }

    public static Map<String, View> getFormComponentMap() {
        return formComponentView;
    }


    public static void restView() {
        formComponentView = new ConcurrentHashMap<>();
    }

    private static String getKey(String formId, String componentId, String type) {
        // For example, form "f1", component "c2" and type "t" give the key "f1:c2:t".
        return formId + ":" + componentId + ":" + type;
    }
}
