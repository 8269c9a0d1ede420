/*
 * Declares the callback that receives the users picked in the address picker, already parsed into
 * a list.
 */
package koa.android.demo.shouye.workflow.component.plugs.address.callback;

import java.util.List;

import koa.android.demo.shouye.workflow.component.plugs.address.model.AddressUserModel;

public interface AddressComponentCallBack {
        public void selected(List<AddressUserModel> addressUserModelList);
}
