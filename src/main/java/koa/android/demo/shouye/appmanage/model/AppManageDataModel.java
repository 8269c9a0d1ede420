/*
 * Holds one titled group of apps; the list order is the display order of its apps.
 */
package koa.android.demo.shouye.appmanage.model;

import java.util.List;

/**
 * 应用分组
 */
public class AppManageDataModel {

    private String title;
    private List<AppManageModel> data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<AppManageModel> getData() {
        return data;
    }

    public void setData(List<AppManageModel> data) {
        this.data = data;
    }
}
