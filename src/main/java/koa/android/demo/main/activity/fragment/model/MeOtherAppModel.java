/*
 * Holds one entry in the "my page" list of other apps: a title, a header image and a key string,
 * all plain strings with accessors.
 */
package koa.android.demo.main.activity.fragment.model;

/**
 * 我的页面其他应用
 */
public class MeOtherAppModel {

    private String title;
    private String headImage;
    private String keyStr;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getKeyStr() {
        return keyStr;
    }

    public void setKeyStr(String keyStr) {
        this.keyStr = keyStr;
    }
}
