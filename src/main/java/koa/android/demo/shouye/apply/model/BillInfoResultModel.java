/*
 * Holds two separate lists of BillInfoModel entries, mine and minColl, each with a plain getter
 * and setter; either list stays null until set.
 */
package koa.android.demo.shouye.apply.model;

import java.util.List;

public class BillInfoResultModel {

    private List<BillInfoModel> mine;
    private List<BillInfoModel> minColl;

    public List<BillInfoModel> getMine() {
        return mine;
    }

    public void setMine(List<BillInfoModel> mine) {
        this.mine = mine;
    }

    public List<BillInfoModel> getMinColl() {
        return minColl;
    }

    public void setMinColl(List<BillInfoModel> minColl) {
        this.minColl = minColl;
    }
}
