/*
 * Plain bean pairing a show-dialog flag with its message text; the flag defaults to false and the
 * message to null.
 */
package koa.android.demo.shouye.workflow.component.event.model;

public class WorkFlowSendDialogModel {

    private boolean isShowDialog;

    private String dialogMsg;

    public boolean isShowDialog() {
        return isShowDialog;
    }

    public void setShowDialog(boolean showDialog) {
        isShowDialog = showDialog;
    }

    public String getDialogMsg() {
        return dialogMsg;
    }

    public void setDialogMsg(String dialogMsg) {
        this.dialogMsg = dialogMsg;
    }
}
