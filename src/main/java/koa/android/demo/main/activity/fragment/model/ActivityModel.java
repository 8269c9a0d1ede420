/*
 * Holds one home-page activity entry that links to a WeChat mini program, as four string fields
 * with accessors and no logic. Every field stays null until its setter runs.
 */
package koa.android.demo.main.activity.fragment.model;

/**
 * 首页活动 (微信小程序)
 */
public class ActivityModel {

    private String appId;
    private String activitiesId;
    private String activityUrl;
    private String headUrl;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getActivitiesId() {
        return activitiesId;
    }

    public void setActivitiesId(String activitiesId) {
        this.activitiesId = activitiesId;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
