/*
 * Pairs a heading with its text for one display line; both strings start null and are kept exactly
 * as set.
 */
package koa.android.demo.shouye.db.model;

/**
 * One title/content line shown under a batch row.
 */
public class DbBatchTaskStepDisplayFieldModel {
    private String displayTitle;
    private String content;

    public String getDisplayTitle() { return displayTitle; }
    public void setDisplayTitle(String displayTitle) { this.displayTitle = displayTitle; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
