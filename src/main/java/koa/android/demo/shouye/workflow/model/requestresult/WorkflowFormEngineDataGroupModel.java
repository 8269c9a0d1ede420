/*
 * Describes a group of form fields: it shares most flag, width and label fields with
 * WorkflowFormEngineDataFieldModel but lacks desc, tip, parent, widgetType, reference,
 * dicProperty, widgetExtend and defaultValue. Its children list holds
 * WorkflowFormEngineDataFieldModel entries rather than groups, while the fields inside can nest
 * further through their own children. Accessors are bare reads and writes with no validation, and
 * the list returned by getChildren is the stored object itself.
 */
package koa.android.demo.shouye.workflow.model.requestresult;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class WorkflowFormEngineDataGroupModel { public static ChangeQuickRedirect changeQuickRedirect;
    private boolean addable;
    private String cascade_key;
    /**
     * Holds field models, not groups, so by its type this list cannot contain another
     * WorkflowFormEngineDataGroupModel.
     */
    private List<WorkflowFormEngineDataFieldModel> children;
    /**
     * An int that defaults to 0 when unset, as in the field model.
     */
    private int columnWidth;
    private boolean defaultGroup;
    private boolean deletable;
    private String descPosition;
    private boolean editable;
    private String id;
    private int inputWidth;
    private String lableName;
    private String metaClass;
    private String metaClassProperty;
    private boolean required;
    private boolean showTitle;
    /**
     * A stored flag only; no code in this class changes children or any other field based on its
     * value.
     */
    private boolean subtable;
    private String tpl;
    private String type;
    private boolean visible;

    /**
     * Getters return the stored references directly and setters replace them, so one children list
     * set on two groups is changed through both.
     */
    public boolean isAddable() { return addable; }public void setAddable(boolean addable) { this.addable = addable; }public String getCascade_key() { return cascade_key; }public void setCascade_key(String cascade_key) { this.cascade_key = cascade_key; }public int getColumnWidth() { return columnWidth; }public void setColumnWidth(int columnWidth) { this.columnWidth = columnWidth; }public boolean isDefaultGroup() { return defaultGroup; }public void setDefaultGroup(boolean defaultGroup) { this.defaultGroup = defaultGroup; }public boolean isDeletable() { return deletable; }public void setDeletable(boolean deletable) { this.deletable = deletable; }public String getDescPosition() { return descPosition; }public void setDescPosition(String descPosition) { this.descPosition = descPosition; }public boolean isEditable() { return editable; }public void setEditable(boolean editable) { this.editable = editable; }public String getId() { return id; }public void setId(String id) { this.id = id; }public int getInputWidth() { return inputWidth; }public void setInputWidth(int inputWidth) { this.inputWidth = inputWidth; }public String getLableName() { return lableName; }public void setLableName(String lableName) { this.lableName = lableName; }public boolean isRequired() { return required; }public void setRequired(boolean required) { this.required = required; }public boolean isShowTitle() { return showTitle; }public void setShowTitle(boolean showTitle) { this.showTitle = showTitle; }public boolean isSubtable() { return subtable; }public void setSubtable(boolean subtable) { this.subtable = subtable; }public String getTpl() { return tpl; }public void setTpl(String tpl) { this.tpl = tpl; }public String getType() { return type; }public void setType(String type) { this.type = type; }public boolean isVisible() { return visible; }public void setVisible(boolean visible) { this.visible = visible; }public List<WorkflowFormEngineDataFieldModel> getChildren() { return children; }public void setChildren(List<WorkflowFormEngineDataFieldModel> children) { this.children = children; }public String getMetaClass() { return metaClass; }public void setMetaClass(String metaClass) { this.metaClass = metaClass; }public String getMetaClassProperty() { return metaClassProperty; }public void setMetaClassProperty(String metaClassProperty) { this.metaClassProperty = metaClassProperty; }
}
