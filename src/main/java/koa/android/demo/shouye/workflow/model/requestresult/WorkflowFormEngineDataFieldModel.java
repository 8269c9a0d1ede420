/*
 * Describes one field of a workflow form's layout: flags such as editable, required and visible,
 * widths, label, widget type and extra widget settings. Fields nest through children, which holds
 * more instances of this same type, so a tree of any depth can be built. It also points to a
 * WorkflowFormEngineDataFieldMetaClassPropertyModel through reference, while metaClassProperty is
 * a separate plain string. All accessors are bare reads and writes; ints default to 0, booleans to
 * false and objects to null.
 */
package koa.android.demo.shouye.workflow.model.requestresult;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;
import java.util.Map;

public class WorkflowFormEngineDataFieldModel { public static ChangeQuickRedirect changeQuickRedirect;
    private boolean addable;
    /**
     * The accessor names follow this field name as written, underscore included, so they are
     * getCascade_key and setCascade_key.
     */
    private String cascade_key;
    /**
     * Stored as an int, so a width never set reads as 0 and cannot be told apart from an explicit
     * 0.
     */
    private int columnWidth;
    private boolean defaultGroup;
    private boolean deletable;
    private String desc;
    private String descPosition;
    private boolean editable;
    private String id;
    private int inputWidth;
    private String lableName;
    private String metaClass;
    /**
     * A plain string, separate from reference, which holds a structured object; the two are set
     * independently and nothing here keeps them in agreement.
     */
    private String metaClassProperty;
    private String parent;
    private boolean required;
    private boolean showTitle;
    private boolean subtable;
    private String tip;
    private String tpl;
    private String type;
    private boolean visible;
    private String widgetType;
    /**
     * Nested fields of this same type; the list is stored and returned as the same object, so a
     * caller that adds to the returned list changes this field's tree.
     */
    private List<WorkflowFormEngineDataFieldModel> children;
    private WorkflowFormEngineDataFieldMetaClassPropertyModel reference;
    /**
     * A list of string-keyed maps with Object values; the shape of each map is not checked here,
     * so readers must cast the values themselves.
     */
    private List<Map<String,Object>> dicProperty;
    /**
     * Extra widget settings as a string-keyed map; WorkflowFormFieldModel declares a field with
     * the same name as a String instead, so values of the two cannot be copied across without
     * conversion.
     */
    private Map<String,Object> widgetExtend;
    private String defaultValue;

    public boolean isAddable() { return addable; }public void setAddable(boolean addable) { this.addable = addable; }public String getCascade_key() { return cascade_key; }public void setCascade_key(String cascade_key) { this.cascade_key = cascade_key; }public int getColumnWidth() { return columnWidth; }public void setColumnWidth(int columnWidth) { this.columnWidth = columnWidth; }public boolean isDefaultGroup() { return defaultGroup; }public void setDefaultGroup(boolean defaultGroup) { this.defaultGroup = defaultGroup; }public boolean isDeletable() { return deletable; }public void setDeletable(boolean deletable) { this.deletable = deletable; }public String getDesc() { return desc; }public void setDesc(String desc) { this.desc = desc; }public String getDescPosition() { return descPosition; }public void setDescPosition(String descPosition) { this.descPosition = descPosition; }public boolean isEditable() { return editable; }public void setEditable(boolean editable) { this.editable = editable; }public String getId() { return id; }public void setId(String id) { this.id = id; }public int getInputWidth() { return inputWidth; }public void setInputWidth(int inputWidth) { this.inputWidth = inputWidth; }public String getLableName() { return lableName; }public void setLableName(String lableName) { this.lableName = lableName; }public String getMetaClass() { return metaClass; }public void setMetaClass(String metaClass) { this.metaClass = metaClass; }public String getMetaClassProperty() { return metaClassProperty; }public void setMetaClassProperty(String metaClassProperty) { this.metaClassProperty = metaClassProperty; }public String getParent() { return parent; }public void setParent(String parent) { this.parent = parent; }public boolean isRequired() { return required; }public void setRequired(boolean required) { this.required = required; }public boolean isShowTitle() { return showTitle; }public void setShowTitle(boolean showTitle) { this.showTitle = showTitle; }public boolean isSubtable() { return subtable; }public void setSubtable(boolean subtable) { this.subtable = subtable; }public String getTip() { return tip; }public void setTip(String tip) { this.tip = tip; }public String getTpl() { return tpl; }public void setTpl(String tpl) { this.tpl = tpl; }public String getType() { return type; }public void setType(String type) { this.type = type; }public boolean isVisible() { return visible; }public void setVisible(boolean visible) { this.visible = visible; }public String getWidgetType() { return widgetType; }public void setWidgetType(String widgetType) { this.widgetType = widgetType; }public List<WorkflowFormEngineDataFieldModel> getChildren() { return children; }public void setChildren(List<WorkflowFormEngineDataFieldModel> children) { this.children = children; }public WorkflowFormEngineDataFieldMetaClassPropertyModel getReference() { return reference; }public void setReference(WorkflowFormEngineDataFieldMetaClassPropertyModel reference) { this.reference = reference; }public List<Map<String,Object>> getDicProperty() { return dicProperty; }public void setDicProperty(List<Map<String,Object>> dicProperty) { this.dicProperty = dicProperty; }public Map<String,Object> getWidgetExtend() { return widgetExtend; }public void setWidgetExtend(Map<String,Object> widgetExtend) { this.widgetExtend = widgetExtend; }public String getDefaultValue() { return defaultValue; }public void setDefaultValue(String defaultValue) { this.defaultValue = defaultValue; }
}
