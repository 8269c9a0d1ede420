/*
 * Holds a stored file's server id and name, both strings kept as given.
 */
package koa.android.demo.shouye.workflow.model.requestresult;

/**
 * One stored file of the doc/upload reply.
 */
public class WorkflowFormFileUploadModel {
    private String id;
    private String name;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
