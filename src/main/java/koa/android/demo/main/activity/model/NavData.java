/*
 * Holds one navigation menu item as five string fields with accessors.
 */
package koa.android.demo.main.activity.model;

/**
 * 导航菜单项 (icon 为drawable名称)
 */
public class NavData {

    private String title;
    /**
     * A drawable name rather than an id; ResourceUtil.getDrawResourceID turns it into an id,
     * returning 0 when no drawable has that name.
     */
    private String icon;
    private String keyStr;
    private String wfuuid;
    /**
     * Kept as text, not a boolean or number, so comparisons must be string comparisons.
     */
    private String status;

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
}
