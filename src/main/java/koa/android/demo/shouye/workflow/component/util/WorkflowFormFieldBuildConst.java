/*
 * Holds names for three kinds of field build: main field, sub-table field and sub-table list.
 */
package koa.android.demo.shouye.workflow.component.util;

public class WorkflowFormFieldBuildConst {
    public static String build_type_mainField = "buildMainField";

    public static String build_type_subField = "buildSubField";

    public static String build_type_subList = "buildSubList";

}
