/*
 * Holds a file component's attachments in two lists of WorkflowFormComponentFileModel: images, and
 * all other files.
 */
package koa.android.demo.shouye.workflow.component.model;

import java.util.List;

import koa.android.demo.shouye.workflow.component.build.model.WorkflowFormComponentFileModel;

public class WorkflowFormComponentFileParamsModel {
    /**
     * Both lists stay null until set, and the setters keep the given reference, so later changes
     * to the caller's list show up here.
     */
    private List<WorkflowFormComponentFileModel> imageFileList;
    private List<WorkflowFormComponentFileModel> otherFileList;

    public List<WorkflowFormComponentFileModel> getImageFileList() {
        return imageFileList;
    }

    public void setImageFileList(List<WorkflowFormComponentFileModel> imageFileList) {
        this.imageFileList = imageFileList;
    }

    public List<WorkflowFormComponentFileModel> getOtherFileList() {
        return otherFileList;
    }

    public void setOtherFileList(List<WorkflowFormComponentFileModel> otherFileList) {
        this.otherFileList = otherFileList;
    }
}
