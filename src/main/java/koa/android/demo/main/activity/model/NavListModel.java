/*
 * Groups navigation items under one title; the list order is the order of the items.
 */
package koa.android.demo.main.activity.model;

import java.util.List;

/**
 * 导航菜单分组
 */
public class NavListModel {

    private String title;
    private List<NavData> data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<NavData> getData() {
        return data;
    }

    public void setData(List<NavData> data) {
        this.data = data;
    }
}
