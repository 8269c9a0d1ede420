/*
 * Empty subclass that adds nothing to the inherited form-event behaviour.
 */
package koa.android.demo.workflow.form.event.common;

import koa.android.demo.shouye.workflow.component.event.WorkFlowFormEventImpl;

public class CommonEvent extends WorkFlowFormEventImpl {
}
