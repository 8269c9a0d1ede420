/*
 * Holds one app in the app management screen: id, title, drawable name, key, workflow id and
 * status as strings, plus whether it is already among the user's apps. Only accessors are shown;
 * nothing here keeps inModify in step with the actual "my apps" group.
 */
package koa.android.demo.shouye.appmanage.model;

/**
 * 应用 (icon 为drawable名称, inModify 表示已在我的应用中)
 */
public class AppManageModel {

    private String id;
    private String title;
    /**
     * A drawable name; ResourceUtil.getDrawResourceID returns 0 when no drawable has this name.
     */
    private String icon;
    private String keyStr;
    private String wfuuid;
    /**
     * Kept as text, so comparisons must be string comparisons.
     */
    private String status;
    /**
     * Defaults to false, so an app reads as not added until this is set.
     */
    private boolean inModify;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getKeyStr() {
        return keyStr;
    }

    public void setKeyStr(String keyStr) {
        this.keyStr = keyStr;
    }

    public String getWfuuid() {
        return wfuuid;
    }

    public void setWfuuid(String wfuuid) {
        this.wfuuid = wfuuid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isInModify() {
        return inModify;
    }

    public void setInModify(boolean inModify) {
        this.inModify = inModify;
    }
}
