/*
 * Widget type names that are matched against a field's widgetType from the form engine data.
 * WorkFlowFormValue dispatches on these strings with equals, so an incoming type must match
 * exactly, case included, or it is treated as unknown.
 */
package koa.android.demo.shouye.workflow.constant;

/**
 * 表单组件的类型
 *
 */
public class WorkflowFormComponentNameConst {
    public static String editText = "textbox";
    public static String date = "date";
    public static String dateTime = "dateTime";
    public static String radio = "radio";
    public static String instruction = "instruction";
    public static String address = "address";
    public static String refrence = "refrence";
    public static String file = "file";
    public static String containerCheckbox = "containerCheckbox";
    public static String containerText = "containerText";
    public static String containerDateTime = "containerDateTime";
    public static String flowTitle = "flowTitle";
}
