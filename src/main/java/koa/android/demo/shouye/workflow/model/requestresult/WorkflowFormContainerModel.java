/*
 * Declares an empty type with no fields or methods, so instances carry no data.
 */
package koa.android.demo.shouye.workflow.model.requestresult;

public class WorkflowFormContainerModel {
}
