/*
 * Plain bean holding a file path and a list item position, with getters and setters and no other
 * logic.
 */
package koa.android.demo.shouye.workflow.component.plugs.fileseletor.model;

public class FileComponentSelectorGuideTagModel {
    private String filePath;
    private int itemPosition;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }
}
