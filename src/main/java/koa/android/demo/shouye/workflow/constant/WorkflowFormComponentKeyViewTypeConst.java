/*
 * String keys that tag the different views built for a form row, such as the row root, line, label
 * and field widget. WorkFlowFormValue passes viewType_fieldUi with a form id and a field name to
 * fetch the input widget itself.
 */
package koa.android.demo.shouye.workflow.constant;

public class WorkflowFormComponentKeyViewTypeConst {
    public static String viewType_rowRootContiner = "RowRootContiner";
    public static String viewType_rowLine = "RowLine";
    public static String viewType_rowFieldUiContiner = "RowFieldUiContiner";
    public static String viewType_fieldUiLabel = "FieldUiLabel";
    public static String viewType_fieldUi = "FieldUi";
    public static String viewType_gridContent = "gridContent";
    public static String viewType_subGrid = "subGrid";
    public static String viewType_subGridAdd = "subGridAdd";
    public static String viewType_rowRootGroupContiner = "RowGroupContiner";
    public static String viewType_rowFieldContiner = "RowFieldContiner";
}
