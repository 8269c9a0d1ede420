package koa.android.demo.shouye.workflow.component.plugs.refrence.model;

import java.util.List;
import java.util.Map;

/**
 * One page of reference rows: the total, the page size and the rows.
 */
public class WorkflowFormComponentRefrenceDataPageModel {
    private int total;
    private int limit;
    private List<Map<String, Object>> data;

    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
    public int getLimit() { return limit; }
    public void setLimit(int limit) { this.limit = limit; }
    public List<Map<String, Object>> getData() { return data; }
    public void setData(List<Map<String, Object>> data) { this.data = data; }
}
