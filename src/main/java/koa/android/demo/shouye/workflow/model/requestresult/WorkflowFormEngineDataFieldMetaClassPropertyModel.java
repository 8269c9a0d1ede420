/*
 * Wraps one WorkflowFormEngineDataFieldMetaClassPropertyFieldModel in a single field with a getter
 * and setter; WorkflowFormEngineDataFieldModel holds an instance of it as its reference, and the
 * wrapped value stays null until set.
 */
package koa.android.demo.shouye.workflow.model.requestresult;

import com.meituan.robust.ChangeQuickRedirect;

public class WorkflowFormEngineDataFieldMetaClassPropertyModel { public static ChangeQuickRedirect changeQuickRedirect;
    private WorkflowFormEngineDataFieldMetaClassPropertyFieldModel metaClassProperty;

    public WorkflowFormEngineDataFieldMetaClassPropertyFieldModel getMetaClassProperty() {
        return metaClassProperty;
    }

    public void setMetaClassProperty(WorkflowFormEngineDataFieldMetaClassPropertyFieldModel metaClassProperty) {
        this.metaClassProperty = metaClassProperty;
    }
}
