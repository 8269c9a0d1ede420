package koa.android.demo.shouye.workflow.model.requestresult;

/**
 * Property of a field's reference; the app reads none of its members.
 */
public class WorkflowFormEngineDataFieldMetaClassPropertyFieldModel {
}
