/*
 * Declares private fields with no accessors or constructor, so no code outside this class can read
 * or set them through method calls.
 */
package koa.android.demo.shouye.workflow.model.requestresult;

public class WorkflowFormFieldModel {
	private String defaultValue;
	private boolean editable;
	private String lableName;
	private String metaClassProperty;
	private boolean required;
	private String tip;
	private boolean visible;
	private String widgetExtend;
	private String widgetType;

}
