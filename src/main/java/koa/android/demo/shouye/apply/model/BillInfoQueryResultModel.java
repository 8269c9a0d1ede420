/*
 * Wraps a list of BillInfoModel entries under a single data property with no further logic.
 */
package koa.android.demo.shouye.apply.model;

import java.util.List;

public class BillInfoQueryResultModel {

    private List<BillInfoModel> data;

    public List<BillInfoModel> getData() {
        return data;
    }

    public void setData(List<BillInfoModel> data) {
        this.data = data;
    }
}
