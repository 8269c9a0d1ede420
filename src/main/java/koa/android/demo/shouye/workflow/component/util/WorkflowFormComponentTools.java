/*
 * Reads and writes the shown values of workflow form fields. Each method finds the field's view in
 * WorkflowFormMainComponentViewManage by form id, component id and a view-type constant. Plain
 * text fields keep their value in the view's text. Radio, container date-time and instruction
 * fields keep a model or string in the view's tag, and the radio and date-time setters also
 * rebuild the visible text from it. Views must be added to the registry before these calls, or
 * getters return "" or null and setters do nothing. Every method is static synchronized, so calls
 * from different threads run one at a time.
 */
package koa.android.demo.shouye.workflow.component.util;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import koa.android.demo.common.util.StringUtil;
import koa.android.demo.shouye.workflow.component.build.model.WorkflowFormComponentRadioItemModel;
import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentContainerDatetimeParamsModel;
import koa.android.demo.shouye.workflow.constant.WorkflowFormComponentKeyViewTypeConst;

public class WorkflowFormComponentTools {
    /**
     * Returns the form's grid container, which is stored under the fixed component id
     * "gridContent"; returns null if it was never added.
     */
    public static synchronized LinearLayout getGridConentView(String formId) {
        return (LinearLayout) WorkflowFormMainComponentViewManage.getView(formId,
                "gridContent", WorkflowFormComponentKeyViewTypeConst.viewType_gridContent);
    }

    /**
     * Returns the root container of one component's row, or null if none was added for that form
     * and component.
     */
    public static synchronized LinearLayout getRowView(String formId,String componentId) {
        return (LinearLayout) WorkflowFormMainComponentViewManage.getView(formId,
                componentId, WorkflowFormComponentKeyViewTypeConst.viewType_rowRootContiner);
    }

    public static synchronized String getEditTextValue(String formId, String componentId) {
        View v = WorkflowFormMainComponentViewManage.getView(formId,
                componentId, WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi);
        // An EditText or any other TextView gives its current text, and a missing view gives "". A
        // fieldUi view that is not a TextView would fail the cast with ClassCastException.
        return StringUtil.nullToEmpty(v != null ? (v instanceof EditText ? ((EditText) v).getText()
                .toString() : ((TextView) v).getText().toString()) : "");
    }

    public static synchronized void setEditTextValue(String formId, String componentId,
                                                     String value) {
        View v = WorkflowFormMainComponentViewManage.getView(formId,
                componentId, WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi);
        // A missing view is ignored, and a null value is written as "".
        if (v != null) {
            // 输入类型
            if(v instanceof EditText){
                ((EditText) v).setText(StringUtil.nullToEmpty(value));
            }else{
                ((TextView)v).setText(StringUtil.nullToEmpty(value));
            }
        }
    }

    public static synchronized WorkflowFormComponentRadioItemModel getRadioValue(String formId, String componentId) {
        TextView v = (TextView) WorkflowFormMainComponentViewManage.getView(formId,
                componentId, WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi);
        if (v != null) {
            // The selected item is read from the view's tag, not its text, so this returns exactly
            // what setRadioValue stored, or null.
            return (WorkflowFormComponentRadioItemModel) v.getTag();
        }
        return null;
    }

    public static synchronized void setRadioValue(String formId, String componentId,
                                                  WorkflowFormComponentRadioItemModel model) {
        TextView v = (TextView) WorkflowFormMainComponentViewManage.getView(formId,
                componentId, WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi);
        if (v != null) {
            // The tag is set even when the model is null, so clearing the selection also clears
            // the text and makes getRadioValue return null.
            v.setTag(model);
            if (model != null) {
                v.setText(StringUtil.nullToEmpty(model.getValue()));
            } else {
                v.setText("");
            }
        }
    }

    public static synchronized WorkflowFormComponentContainerDatetimeParamsModel getContainerDateTimeValue(String formId,
                                                                                                          String componentId) {
        TextView v = (TextView) WorkflowFormMainComponentViewManage.getView(formId,
                componentId, WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi);
        if (v != null) {
            // Returns the model stored in the tag; the visible text is only derived from it and is
            // never parsed back.
            return (WorkflowFormComponentContainerDatetimeParamsModel) v.getTag();
        }
        return null;
    }

    public static synchronized void setContainerDateTimeValue(String formId, String componentId,
                                                              WorkflowFormComponentContainerDatetimeParamsModel model) {
        TextView v = (TextView) WorkflowFormMainComponentViewManage.getView(formId,
                componentId, WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi);
        if (v != null) {
            // The text is formatted by WorkflowFormComponentUiContainerDateTimeUtil.getValue, so a
            // null model or a model with no date shows "".
            v.setText(WorkflowFormComponentUiContainerDateTimeUtil.getValue(model));
            v.setTag(model);
        }
    }


    /**
     * Address, reference and date-time values are kept only as the view's text, with no tag, so
     * each getter and setter pair just reads and writes that text.
     */
    public static synchronized String getAddressValue(String formId, String componentId) {
        View v = WorkflowFormMainComponentViewManage.getView(formId,
                componentId, WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi);
        return StringUtil.nullToEmpty(v != null ? ((TextView) v).getText()
                .toString() : "");
    }

    public static synchronized void setAddressValue(String formId, String componentId,
                                                    String value) {
        View v = WorkflowFormMainComponentViewManage.getView(formId,
                componentId, WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi);
        if (v != null) {
            ((TextView) v).setText(StringUtil.nullToEmpty(value));
        }
    }

    public static synchronized String getRefrenceValue(String formId, String componentId) {
        View v = WorkflowFormMainComponentViewManage.getView(formId,
                componentId, WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi);
        return StringUtil.nullToEmpty(v != null ? ((TextView) v).getText()
                .toString() : "");
    }

    public static synchronized void setRefrenceValue(String formId, String componentId,
                                                     String value) {
        View v = WorkflowFormMainComponentViewManage.getView(formId,
                componentId, WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi);
        if (v != null) {
            ((TextView) v).setText(StringUtil.nullToEmpty(value));
        }
    }

    public static synchronized String getDateTimeValue(String formId, String componentId) {
        View v = WorkflowFormMainComponentViewManage.getView(formId,
                componentId, WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi);
        return StringUtil.nullToEmpty(v != null ? ((TextView) v).getText()
                .toString() : "");
    }

    public static synchronized void setDateTimeValue(String formId, String componentId,
                                                     String value) {
        View v = WorkflowFormMainComponentViewManage.getView(formId,
                componentId, WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi);
        if (v != null) {
            ((TextView) v).setText(StringUtil.nullToEmpty(value));
        }
    }

    /**
     * The instruction text is stored only in the tag, so the field's visible text stays unchanged.
     */
    public static synchronized void setInstructionDialogText(String formId, String componentId,
                                                             String value) {
        TextView v = (TextView) WorkflowFormMainComponentViewManage.getView(formId,
                componentId, WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi);
        if (v != null) {
            v.setTag(value);
        }
    }

    public static synchronized String getInstructionDialogText(String formId, String componentId) {
        TextView v = (TextView) WorkflowFormMainComponentViewManage.getView(formId,
                componentId, WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi);
        if (v != null) {
            // Returns the stored tag passed through StringUtil.nullToEmpty, or "" if the view is
            // missing.
            return StringUtil.nullToEmpty(v.getTag());
        }
        return "";
    }
}
