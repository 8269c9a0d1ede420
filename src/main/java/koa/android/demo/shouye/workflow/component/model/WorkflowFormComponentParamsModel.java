/*
 * Describes one form component: its table and field, label, component name and build type, display
 * flags, event parameters and data groups. It also has one slot for each component kind's own
 * parameter model. Nothing here ties a slot to buildType or componentName, so the slots are
 * independent of one another and any unset slot is null. Every accessor reads or writes the field
 * directly and does no copying or validation.
 */
package koa.android.demo.shouye.workflow.component.model;

import java.util.List;

import koa.android.demo.shouye.workflow.component.event.WorkFlowFormEventParams;
import koa.android.demo.shouye.workflow.model.requestresult.WorkflowFormEngineDataGroupModel;

public class WorkflowFormComponentParamsModel {
    private String tableName;
    private String fieldName;
    private String textLabel;
    private String componentName;
    private String buildType;
    /**
     * The four boolean flags default to false. The getter for this one is isTextIsRightAlign,
     * which repeats the is prefix taken from the field name.
     */
    private boolean textIsRightAlign;
    /**
     * isLineHidden and isHidden are separate flags, and their setters drop the prefix
     * (setLineHidden, setHidden), while setRead takes a parameter named isRead.
     */
    private boolean isLineHidden;
    private boolean isRead;
    private boolean isHidden;
    /**
     * This object carries its own table and field names, and nothing here keeps them equal to
     * tableName and fieldName above, so each copy must be set on its own.
     */
    private WorkFlowFormEventParams workFlowFormEventParams;

    /**
     * Data groups from the form engine request result; the getter returns the stored list itself,
     * so callers changing it change this component's groups.
     */
    private List<WorkflowFormEngineDataGroupModel> groupModelList;

    /**
     * Container components use a list of text parameter models and a checkbox model. The container
     * date-time model below is the type that passes through
     * WorkFlowFormDateEvent.dateOnChangeValueFormat.
     */
    private List<WorkflowFormComponentContainerTextParamsModel> containerTextParamsModelList;
    private WorkflowFormComponentCheckBoxParamsModel containerCheckBoxParamsModel;


    private WorkflowFormComponentContainerDatetimeParamsModel containerDatetimeParamsModel;


    /**
     * Single-field component models; each getter returns null until its setter has run.
     */
    private WorkflowFormComponentEditTextParamsModel editTextParamsModel;
    private WorkflowFormComponentDatetimeParamsModel datetimeParamsModel;
    private WorkflowFormComponentAddressParamsModel addressParamsModel;
    private WorkflowFormComponentFileParamsModel fileParamsModel;
    private WorkflowFormComponentInstructionParamsModel instructionParamsModel;
    private WorkflowFormComponentRadioParamsModel radioParamsModel;
    /**
     * The refrence spelling is used in the type, the field and both accessors, so searches and new
     * code must match it.
     */
    private WorkflowFormComponentRefrenceParamsModel refrenceParamsModel;


    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getTextLabel() {
        return textLabel;
    }

    public void setTextLabel(String textLabel) {
        this.textLabel = textLabel;
    }

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public boolean isTextIsRightAlign() {
        return textIsRightAlign;
    }

    public void setTextIsRightAlign(boolean textIsRightAlign) {
        this.textIsRightAlign = textIsRightAlign;
    }

    public boolean isLineHidden() {
        return isLineHidden;
    }

    public void setLineHidden(boolean lineHidden) {
        isLineHidden = lineHidden;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    /**
     * buildType is a free string, and it is not checked against which parameter model is filled.
     */
    public String getBuildType() {
        return buildType;
    }

    public void setBuildType(String buildType) {
        this.buildType = buildType;
    }

    /**
     * Returns the stored reference, not a copy.
     */
    public List<WorkflowFormEngineDataGroupModel> getGroupModelList() {
        return groupModelList;
    }

    public void setGroupModelList(List<WorkflowFormEngineDataGroupModel> groupModelList) {
        this.groupModelList = groupModelList;
    }

    public WorkflowFormComponentEditTextParamsModel getEditTextParamsModel() {
        return editTextParamsModel;
    }

    public void setEditTextParamsModel(WorkflowFormComponentEditTextParamsModel editTextParamsModel) {
        this.editTextParamsModel = editTextParamsModel;
    }

    public WorkflowFormComponentFileParamsModel getFileParamsModel() {
        return fileParamsModel;
    }

    public void setFileParamsModel(WorkflowFormComponentFileParamsModel fileParamsModel) {
        this.fileParamsModel = fileParamsModel;
    }

    public WorkflowFormComponentAddressParamsModel getAddressParamsModel() {
        return addressParamsModel;
    }

    public void setAddressParamsModel(WorkflowFormComponentAddressParamsModel addressParamsModel) {
        this.addressParamsModel = addressParamsModel;
    }

    public WorkflowFormComponentDatetimeParamsModel getDatetimeParamsModel() {
        return datetimeParamsModel;
    }

    public void setDatetimeParamsModel(WorkflowFormComponentDatetimeParamsModel datetimeParamsModel) {
        this.datetimeParamsModel = datetimeParamsModel;
    }

    /**
     * Independent of isLineHidden; setting one does not change the other.
     */
    public boolean isHidden() {
        return isHidden;
    }

    public void setHidden(boolean hidden) {
        isHidden = hidden;
    }

    public List<WorkflowFormComponentContainerTextParamsModel> getContainerTextParamsModelList() {
        return containerTextParamsModelList;
    }

    public void setContainerTextParamsModelList(List<WorkflowFormComponentContainerTextParamsModel> containerTextParamsModelList) {
        this.containerTextParamsModelList = containerTextParamsModelList;
    }

    public WorkflowFormComponentCheckBoxParamsModel getContainerCheckBoxParamsModel() {
        return containerCheckBoxParamsModel;
    }

    public void setContainerCheckBoxParamsModel(WorkflowFormComponentCheckBoxParamsModel containerCheckBoxParamsModel) {
        this.containerCheckBoxParamsModel = containerCheckBoxParamsModel;
    }

    public WorkflowFormComponentRadioParamsModel getRadioParamsModel() {
        return radioParamsModel;
    }

    public void setRadioParamsModel(WorkflowFormComponentRadioParamsModel radioParamsModel) {
        this.radioParamsModel = radioParamsModel;
    }

    /**
     * This is the model a date event may replace with its own dateOnChangeValueFormat result, so
     * read it again after the event rather than holding an older reference.
     */
    public WorkflowFormComponentContainerDatetimeParamsModel getContainerDatetimeParamsModel() {
        return containerDatetimeParamsModel;
    }

    public void setContainerDatetimeParamsModel(WorkflowFormComponentContainerDatetimeParamsModel containerDatetimeParamsModel) {
        this.containerDatetimeParamsModel = containerDatetimeParamsModel;
    }

    public WorkflowFormComponentInstructionParamsModel getInstructionParamsModel() {
        return instructionParamsModel;
    }

    public void setInstructionParamsModel(WorkflowFormComponentInstructionParamsModel instructionParamsModel) {
        this.instructionParamsModel = instructionParamsModel;
    }

    /**
     * Null until set; the constructor of WorkFlowFormEventParams is where null names become empty,
     * and this field itself can still be null.
     */
    public WorkFlowFormEventParams getWorkFlowFormEventParams() {
        return workFlowFormEventParams;
    }

    public void setWorkFlowFormEventParams(WorkFlowFormEventParams workFlowFormEventParams) {
        this.workFlowFormEventParams = workFlowFormEventParams;
    }

    /**
     * Like the other slots, this model has no link to buildType, so setting it does not select the
     * component kind.
     */
    public WorkflowFormComponentRefrenceParamsModel getRefrenceParamsModel() {
        return refrenceParamsModel;
    }

    public void setRefrenceParamsModel(WorkflowFormComponentRefrenceParamsModel refrenceParamsModel) {
        this.refrenceParamsModel = refrenceParamsModel;
    }
}
