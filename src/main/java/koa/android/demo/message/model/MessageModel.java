/*
 * Holds one message list entry: a title, a date kept as text, a header title and a header image,
 * all plain strings with accessors.
 */
package koa.android.demo.message.model;

/**
 * 消息
 */
public class MessageModel {

    private String title;
    /**
     * Text, not a date; parse before sorting by time.
     */
    private String sdate;
    private String headTitle;
    private String headImage;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSdate() {
        return sdate;
    }

    public void setSdate(String sdate) {
        this.sdate = sdate;
    }

    public String getHeadTitle() {
        return headTitle;
    }

    public void setHeadTitle(String headTitle) {
        this.headTitle = headTitle;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }
}
