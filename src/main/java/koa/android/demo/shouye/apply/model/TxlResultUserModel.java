/*
 * Wraps a list of TxlUserModel entries under a single data property.
 */
package koa.android.demo.shouye.apply.model;

import java.util.List;

public class TxlResultUserModel {

    private List<TxlUserModel> data;

    public List<TxlUserModel> getData() {
        return data;
    }

    public void setData(List<TxlUserModel> data) {
        this.data = data;
    }
}
