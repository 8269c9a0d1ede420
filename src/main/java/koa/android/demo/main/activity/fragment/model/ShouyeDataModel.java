/*
 * Holds the home-screen payload as five lists: banner items, the user's applications, activities,
 * news and MeOtherAppModel entries. ShouyeDataUtil.setData reads the banner, activity, news and
 * application lists from it. Getters and setters pass the stored list references through
 * unchanged.
 */
package koa.android.demo.main.activity.fragment.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

import koa.android.demo.shouye.appmanage.model.AppManageModel;

public class ShouyeDataModel {

    public static ChangeQuickRedirect changeQuickRedirect;
    private List<BannerModel> hotNews;
    private List<AppManageModel> myApplications;
    /**
     * ShouyeDataUtil.setData takes only the first element of this list.
     */
    private List<ActivityModel> activitys;
    private List<NewModel> newsList;
    private List<MeOtherAppModel> mineList;

    public List<BannerModel> getHotNews() {
        return hotNews;
    }

    public void setHotNews(List<BannerModel> hotNews) {
        this.hotNews = hotNews;
    }

    /**
     * Returns the stored list itself; ShouyeDataUtil.setData copies it before appending its entry.
     */
    public List<AppManageModel> getMyApplications() {
        return myApplications;
    }

    /**
     * Stores the caller's list by reference, so later changes to it show through
     * getMyApplications.
     */
    public void setMyApplications(List<AppManageModel> myApplications) {
        this.myApplications = myApplications;
    }

    public List<ActivityModel> getActivitys() {
        return activitys;
    }

    public void setActivitys(List<ActivityModel> activitys) {
        this.activitys = activitys;
    }

    public List<NewModel> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<NewModel> newsList) {
        this.newsList = newsList;
    }

    public List<MeOtherAppModel> getMineList() {
        return mineList;
    }

    public void setMineList(List<MeOtherAppModel> mineList) {
        this.mineList = mineList;
    }
}
