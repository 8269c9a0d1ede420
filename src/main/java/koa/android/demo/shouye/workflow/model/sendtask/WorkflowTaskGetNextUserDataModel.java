/*
 * A plain mutable bean with ten fields, each exposed through a getter and setter pair and with no
 * logic between them. Nothing checks values or links fields to each other, so a caller must set a
 * consistent combination itself, and the unset booleans read as false.
 */
package koa.android.demo.shouye.workflow.model.sendtask;

import java.util.List;
import java.util.Map;

public class WorkflowTaskGetNextUserDataModel {
    private List<String> operator;
    /**
     * Values are untyped Objects, and nothing makes its keys match the entries of operator, so
     * readers must cast and check for missing keys.
     */
    private Map<String,Object> operatorNames;
    private boolean multi;
    private boolean end;
    private String nextActId;
    private String nextActName;
    private String taskId;
    private boolean nextJump;
    private Map<String,Object> formData;
    /**
     * Kept as a String while the related multi flag is a boolean, so callers compare its text
     * rather than test it.
     */
    private String multiWait;


    /**
     * Returns the stored list itself rather than a copy, so a caller that modifies it changes this
     * model.
     */
    public List<String> getOperator() {
        return operator;
    }

    public void setOperator(List<String> operator) {
        this.operator = operator;
    }

    public Map<String, Object> getOperatorNames() {
        return operatorNames;
    }

    public void setOperatorNames(Map<String, Object> operatorNames) {
        this.operatorNames = operatorNames;
    }

    public boolean isMulti() {
        return multi;
    }

    public void setMulti(boolean multi) {
        this.multi = multi;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public String getNextActId() {
        return nextActId;
    }

    public void setNextActId(String nextActId) {
        this.nextActId = nextActId;
    }

    public String getNextActName() {
        return nextActName;
    }

    public void setNextActName(String nextActName) {
        this.nextActName = nextActName;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public boolean isNextJump() {
        return nextJump;
    }

    public void setNextJump(boolean nextJump) {
        this.nextJump = nextJump;
    }

    public Map<String, Object> getFormData() {
        return formData;
    }

    public void setFormData(Map<String, Object> formData) {
        this.formData = formData;
    }

    public String getMultiWait() {
        return multiWait;
    }

    public void setMultiWait(String multiWait) {
        this.multiWait = multiWait;
    }
}
