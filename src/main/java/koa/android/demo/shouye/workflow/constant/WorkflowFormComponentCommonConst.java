package koa.android.demo.shouye.workflow.constant;

/**
 * 表单组件相关常量
 *
 */
public class WorkflowFormComponentCommonConst {
    //组件默认标签字体大小
    public static int ui_label_size = 12;
    //组件文本字体大小
    public static int ui_text_size = 12;
}
