/*
 * Plain mutable holder for a subtable reference dictionary id, an editable flag and a field value,
 * stored and returned as given without checks.
 */
package koa.android.demo.shouye.workflow.component.model;

import com.meituan.robust.ChangeQuickRedirect;

public class WorkflowFormComponentRefrenceParamsModel {
    /**
     * Robust hot-patch hook; static, so shared across all instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String subtableRefrenceDicId;
    /**
     * Starts false, as does any unset boolean field.
     */
    private boolean subtableRefrenceDicEdit;
    /**
     * Null until set; the setter accepts null too.
     */
    private String fieldValue;

    public String getSubtableRefrenceDicId() {
        return subtableRefrenceDicId;
    }

    public void setSubtableRefrenceDicId(String subtableRefrenceDicId) {
        this.subtableRefrenceDicId = subtableRefrenceDicId;
    }

    public boolean isSubtableRefrenceDicEdit() {
        return subtableRefrenceDicEdit;
    }

    public void setSubtableRefrenceDicEdit(boolean subtableRefrenceDicEdit) {
        this.subtableRefrenceDicEdit = subtableRefrenceDicEdit;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }
}
