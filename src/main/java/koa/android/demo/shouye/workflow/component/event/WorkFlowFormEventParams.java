/*
 * Holds the node, event class, table and field that identify a form event. The constructor passes
 * every argument through StringUtil.nullToEmpty, and there are no setters, so the values are fixed
 * once built.
 */
package koa.android.demo.shouye.workflow.component.event;

import koa.android.demo.common.util.StringUtil;

public class WorkFlowFormEventParams {
    private String eventClass;
    private String tableName;
    private String fieldName;
    private String nodeId;


    /**
     * The argument order starts with nodeId, unlike the field order, so callers must match this
     * signature and not the declarations.
     */
    public WorkFlowFormEventParams(String nodeId, String eventClass, String tableName, String fieldName) {
        this.nodeId = StringUtil.nullToEmpty(nodeId);
        this.eventClass = StringUtil.nullToEmpty(eventClass);
        this.tableName = StringUtil.nullToEmpty(tableName);
        this.fieldName = StringUtil.nullToEmpty(fieldName);
    }

    public String getEventClass() {
        return eventClass;
    }

    public String getTableName() {
        return tableName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getNodeId() {
        return nodeId;
    }
}
