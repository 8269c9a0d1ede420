/*
 * Holds one news item for the home page as seven string fields with accessors and no logic. Counts
 * and the publish time are kept as text, so any numeric or date use must parse them first.
 */
package koa.android.demo.main.activity.fragment.model;

/**
 * 新闻
 */
public class NewModel {

    private String newsId;
    private String newsTitle;
    private String publishPerson;
    private String publishTime;
    /**
     * Text, not a number; parse before comparing or summing.
     */
    private String discussTimes;
    /**
     * Text, not a number; parse before comparing or summing.
     */
    private String watchTimes;
    private String headUrl;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getPublishPerson() {
        return publishPerson;
    }

    public void setPublishPerson(String publishPerson) {
        this.publishPerson = publishPerson;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getDiscussTimes() {
        return discussTimes;
    }

    public void setDiscussTimes(String discussTimes) {
        this.discussTimes = discussTimes;
    }

    public String getWatchTimes() {
        return watchTimes;
    }

    public void setWatchTimes(String watchTimes) {
        this.watchTimes = watchTimes;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
