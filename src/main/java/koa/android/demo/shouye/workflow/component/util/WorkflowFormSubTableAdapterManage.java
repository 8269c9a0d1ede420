/*
 * Keeps sub-table record adapters in a static map under keys chosen by the caller. getAdapter
 * returns null for an unknown key, and restAdapter drops them all.
 */
package koa.android.demo.shouye.workflow.component.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import koa.android.demo.shouye.workflow.component.build.subtable.adapter.WorkflowFormSubRecordAdapter;

/**
 * 子表单adapter管理
 */
public class WorkflowFormSubTableAdapterManage {

    /**
     * The map is replaced by restAdapter, not cleared, so references taken earlier from
     * getFormComponentMap keep the old adapters.
     */
    private static Map<String, WorkflowFormSubRecordAdapter> subAdapter = new ConcurrentHashMap<>();

    public static void addAdapter(String key, WorkflowFormSubRecordAdapter adapter) {
        // A second add under the same key replaces the earlier adapter.
        subAdapter.put(key, adapter);
    }

    public static WorkflowFormSubRecordAdapter getAdapter(String key) {
        if (subAdapter.containsKey(key)) {
            return subAdapter.get(key);
        } else {
            return null;
        }
    }

    public static Map<String, WorkflowFormSubRecordAdapter> getFormComponentMap() {
        return subAdapter;
    }

    public static void restAdapter() {
        subAdapter = new ConcurrentHashMap<>();
    }
}
