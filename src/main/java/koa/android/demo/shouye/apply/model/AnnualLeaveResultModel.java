/*
 * Holds an annual leave query result: total and used hours as longs, a boolean flag and the list
 * of individual leave entries.
 */
package koa.android.demo.shouye.apply.model;

import java.util.List;

/**
 * 年假查询结果 (单位: 小时)
 */
public class AnnualLeaveResultModel {

    private long totalHours;
    private long usedHours;
    /**
     * Defaults to false when the response omits it.
     */
    private boolean seasun;
    /**
     * Null until set; an empty result may carry no list at all.
     */
    private List<AnnualLeaveModel> annualLeaveList;

    public long getTotalHours() {
        return totalHours;
    }

    public void setTotalHours(long totalHours) {
        this.totalHours = totalHours;
    }

    public long getUsedHours() {
        return usedHours;
    }

    public void setUsedHours(long usedHours) {
        this.usedHours = usedHours;
    }

    public boolean isSeasun() {
        return seasun;
    }

    public void setSeasun(boolean seasun) {
        this.seasun = seasun;
    }

    public List<AnnualLeaveModel> getAnnualLeaveList() {
        return annualLeaveList;
    }

    public void setAnnualLeaveList(List<AnnualLeaveModel> annualLeaveList) {
        this.annualLeaveList = annualLeaveList;
    }
}
