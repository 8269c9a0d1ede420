/*
 * Drives one workflow form: it shows or hides rows and grid sections as radio answers change, and
 * blocks submission until required fields are filled. From its base class it uses
 * getWorkFlowFormEventParams (current table name, node id and changed field name) and showToast,
 * and it reads and writes field values through WorkflowFormComponentTools, keyed by table name and
 * field name. formLoadAfterEvent runs all four visibility updaters once, and radioOnChangeEvent
 * reruns only the updater for the field that changed. formDataValidateEvent picks the main-table
 * or jh sub-table check by the current table name, and any other table passes.
 */
package koa.android.demo.workflow.form.event.ccdp;

import android.view.View;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import koa.android.demo.common.util.StringUtil;
import koa.android.demo.shouye.workflow.component.build.model.WorkflowFormComponentRadioItemModel;
import koa.android.demo.shouye.workflow.component.event.WorkFlowFormEventImpl;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormComponentTools;

public class KsoCcdpEvent extends WorkFlowFormEventImpl {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These table names are compared with getTableName() to decide which checks and updaters
     * apply; the sub-table names also address their grids and fields.
     */
    private String mainTableName = "ko_hr_ccsqo_com";
    private String subTableName_jh = "ko_hr_ccsqo_com_s";
    private String subTableName_gy = "ko_hr_ccsqo_com_s1";
    private String subTableName_gq = "ko_hr_ccsqo_s2";

    @Override
    public void formLoadAfterEvent() {
        // Each method in this class begins with this PatchProxy check: when the call is reported
        // as supported, the body is skipped, and boolean methods return proxy.result instead.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2289, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Running every updater aligns visibility with values already present when the form opens.
        // Order matters: with ccmdd "I" and ccrsstx "OS", changeCcmdd first hides ccgzr, then
        // changeCcrsstx shows it again.
        changeCcmdd();
        changeCcrsstx();
        changeSfrzzhjtgy();
        changeSqrqr();

        // At the userApprove node, sqrqr is cleared so the applicant has to choose it again;
        // vialidateMainForm requires it at that same node.
        if (mainTableName.equals(getWorkFlowFormEventParams().getTableName()) && "userApprove".equals(getWorkFlowFormEventParams().getNodeId())) {
            WorkflowFormComponentTools.setRadioValue(mainTableName, "sqrqr", null);
        }
    }

    @Override
    public boolean formDataValidateEvent() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2290, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Only the main table and the jh sub table have rules; any other table name returns true.
        if (mainTableName.equals(getWorkFlowFormEventParams().getTableName())) {
            return vialidateMainForm();
        }
        if (subTableName_jh.equals(getWorkFlowFormEventParams().getTableName())) {
            return vialidateSubFormJh();
        }
        return true;
    }

    @Override
    public void radioOnChangeEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2291, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Field names are tested one by one rather than with else, but since they differ, at most
        // one updater runs per change.
        if ("ccmdd".equals(getWorkFlowFormEventParams().getFieldName())) {
            changeCcmdd();
        }
        if ("ccrsstx".equals(getWorkFlowFormEventParams().getFieldName())) {
            changeCcrsstx();
        }
        if ("sfrzzhjtgy".equals(getWorkFlowFormEventParams().getFieldName())) {
            changeSfrzzhjtgy();
        }
        if ("sqrqr".equals(getWorkFlowFormEventParams().getFieldName())) {
            changeSqrqr();
        }
    }


    private boolean vialidateMainForm() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2292, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Checks stop at the first failure: a toast names the field and false is returned, so at
        // most one message appears per attempt.
        if ("".equals(StringUtil.nullToEmpty(WorkflowFormComponentTools.getEditTextValue(mainTableName, "ccr")))) {
            showToast("【出差人】不允许为空");
            return false;
        }
        WorkflowFormComponentRadioItemModel mRadioValue = WorkflowFormComponentTools.getRadioValue(mainTableName, "ccmdd");
        if (mRadioValue == null) {
            showToast("【出差目的地】不允许为空");
            return false;
        } else if (!"F".equals(mRadioValue.getId())) {
            WorkflowFormComponentRadioItemModel mRadioValue2 = WorkflowFormComponentTools.getRadioValue(mainTableName, "ccrsstx");
            if (mRadioValue2 == null) {
                showToast("【出差人所属体系】不允许为空");
                return false;
            } else if (!"NOS".equals(mRadioValue2.getId()) && WorkflowFormComponentTools.getRadioValue(mainTableName, "ccgzr") == null) {
                showToast("【出差工作日】不允许为空");
                return false;
            }
        }
        if ("".equals(StringUtil.nullToEmpty(WorkflowFormComponentTools.getEditTextValue(mainTableName, "ccsm")))) {
            showToast("【出差事由】不允许为空");
            return false;
        }
        if (WorkflowFormComponentTools.getRadioValue(mainTableName, "sfrzzhjtgy") == null) {
            showToast("【是否入住珠海集团公寓】不允许为空");
            return false;
        }
        // sqrqr is required only at the userApprove node.
        if ("userApprove".equals(getWorkFlowFormEventParams().getNodeId()) && WorkflowFormComponentTools.getRadioValue(mainTableName, "sqrqr") == null) {
            showToast("【申请人确认】不允许为空");
            return false;
        }
        return true;
    }

    private boolean vialidateSubFormJh() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2293, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Each row of the jh sub table is checked field by field, in display order, returning
        // false with a toast at the first empty field.
        if (WorkflowFormComponentTools.getRadioValue(subTableName_jh, "jtfs") == null) {
            showToast("【交通方式】不允许为空");
            return false;
        }
        if ("".equals(StringUtil.nullToEmpty(WorkflowFormComponentTools.getEditTextValue(subTableName_jh, "cfcs")))) {
            showToast("【出发城市】不允许为空");
            return false;
        }
        if ("".equals(StringUtil.nullToEmpty(WorkflowFormComponentTools.getEditTextValue(subTableName_jh, "ddcs")))) {
            showToast("【到达城市】不允许为空");
            return false;
        }
        if ("".equals(WorkflowFormComponentTools.getDateTimeValue(subTableName_jh, "cfrq"))) {
            showToast("【出发日期】不允许为空");
            return false;
        }
        if ("".equals(WorkflowFormComponentTools.getDateTimeValue(subTableName_jh, "ddrq"))) {
            showToast("【返回日期】不允许为空");
            return false;
        }
        if ("".equals(WorkflowFormComponentTools.getDateTimeValue(subTableName_jh, "bz"))) {
            showToast("【工作内容】不允许为空");
            return false;
        }
        return true;
    }

    private void changeCcmdd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2294, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Acts only while the main table is current; with no ccmdd selection, or an id other than
        // "I" or "F", visibility is left unchanged.
        if (mainTableName.equals(getWorkFlowFormEventParams().getTableName())) {
            WorkflowFormComponentRadioItemModel mRadioValue = WorkflowFormComponentTools.getRadioValue(mainTableName, "ccmdd");
            LinearLayout viewRsstx = WorkflowFormComponentTools.getRowView(mainTableName, "ccrsstx");
            LinearLayout viewGzr = WorkflowFormComponentTools.getRowView(mainTableName, "ccgzr");
            if (mRadioValue != null) {
                if ("I".equals(mRadioValue.getId())) {
                    viewRsstx.setVisibility(View.VISIBLE);
                    viewGzr.setVisibility(View.GONE);
                } else if ("F".equals(mRadioValue.getId())) {
                    viewRsstx.setVisibility(View.GONE);
                    viewGzr.setVisibility(View.GONE);
                    WorkflowFormComponentTools.setRadioValue(mainTableName, "ccrsstx", null);
                    WorkflowFormComponentTools.setRadioValue(mainTableName, "ccgzr", null);
                }
            }
        }

    }

    private void changeCcrsstx() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2295, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unlike changeCcrsstx's caller order might suggest, this does not look at ccmdd: "OS"
        // shows ccgzr, while "NOS" hides it and clears its value.
        if (mainTableName.equals(getWorkFlowFormEventParams().getTableName())) {
            WorkflowFormComponentRadioItemModel mRadioValue = WorkflowFormComponentTools.getRadioValue(mainTableName, "ccrsstx");
            LinearLayout viewGzr = WorkflowFormComponentTools.getRowView(mainTableName, "ccgzr");
            if (mRadioValue != null) {
                if ("OS".equals(mRadioValue.getId())) {
                    viewGzr.setVisibility(View.VISIBLE);
                } else if ("NOS".equals(mRadioValue.getId())) {
                    viewGzr.setVisibility(View.GONE);
                    WorkflowFormComponentTools.setRadioValue(mainTableName, "ccgzr", null);
                }
            }
        }
    }

    private void changeSfrzzhjtgy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2296, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mainTableName.equals(getWorkFlowFormEventParams().getTableName())) {
            WorkflowFormComponentRadioItemModel mRadioValue = WorkflowFormComponentTools.getRadioValue(mainTableName, "sfrzzhjtgy");
            WorkflowFormComponentTools.getGridConentView(subTableName_gq);
            LinearLayout viewGy = WorkflowFormComponentTools.getGridConentView(subTableName_gy);
            // The gy grid is shown for id "是" and hidden for "否"; with no selection its visibility
            // stays as it is.
            if (mRadioValue != null) {
                if ("是".equals(mRadioValue.getId())) {
                    viewGy.setVisibility(View.VISIBLE);
                } else if ("否".equals(mRadioValue.getId())) {
                    viewGy.setVisibility(View.GONE);
                }
            }
        }
    }

    private void changeSqrqr() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2297, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mainTableName.equals(getWorkFlowFormEventParams().getTableName())) {
            // Works only once sfrzzhjtgy has a value. The gq grid ends up visible only when
            // sqrqr's id is "GQ"; any other id, or no sqrqr selection, hides it. Because this runs
            // only on load or on an sqrqr change, changing sfrzzhjtgy alone does not update the gq
            // grid.
            WorkflowFormComponentRadioItemModel sfRadioValue = WorkflowFormComponentTools.getRadioValue(mainTableName, "sfrzzhjtgy");
            if (sfRadioValue != null) {
                LinearLayout viewGq = WorkflowFormComponentTools.getGridConentView(subTableName_gq);
                if ("是".equals(sfRadioValue.getId())) {
                    viewGq.setVisibility(View.GONE);
                }
                WorkflowFormComponentRadioItemModel mRadioValue = WorkflowFormComponentTools.getRadioValue(mainTableName, "sqrqr");
                if (mRadioValue != null && "GQ".equals(mRadioValue.getId())) {
                    viewGq.setVisibility(View.VISIBLE);
                } else {
                    viewGq.setVisibility(View.GONE);
                }
            }
        }
    }

}
