package koa.android.demo.shouye.workflow.component.build.model;

/**
 * One attachment of a file field: the server id and name, or the local path before upload.
 */
public class WorkflowFormComponentFileModel {
    private String id;
    private String name;
    private String filePath;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
}
