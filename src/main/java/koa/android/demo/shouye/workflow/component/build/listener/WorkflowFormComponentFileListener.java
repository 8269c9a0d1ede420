/*
 * Callbacks a file component uses to remove a file by index, optionally refreshing the view, and
 * to show or close its dialog.
 */
package koa.android.demo.shouye.workflow.component.build.listener;

public interface WorkflowFormComponentFileListener {
    /**
     * 移除文件
     * */
    void removeFile(int index,boolean isRefresh);

    /**
     * 关闭弹框
     * */
    void closeDialog();

    /**
     * 显示弹框
     * */
    void showDialog();

}
