/*
 * Wraps the user list with a success flag; data stays null until set, so a failed reply may carry
 * no list at all.
 */
package koa.android.demo.shouye.workflow.component.plugs.address.model;

import java.util.List;

/**
 * Reply of user/query.
 */
public class AddressUserResultModel {
    private boolean success;
    private List<AddressUserModel> data;

    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public List<AddressUserModel> getData() { return data; }
    public void setData(List<AddressUserModel> data) { this.data = data; }
}
