/*
 * Adds leave-request rules to the ko_hr_qjsqspd workflow form through the base form event hooks
 * and does nothing for other tables. On load and on each qjlx radio change, it shows the nianjia
 * row only for ANNUAL. Validation checks the required fields and the hour count in order, stopping
 * at the first failure with a toast, then applies extra limits for KSOSICK and ANNUAL. The gzdd
 * option list is filtered to drop CD before display.
 */
package koa.android.demo.workflow.form.event.qjsq;

import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import koa.android.demo.common.util.StringUtil;
import koa.android.demo.shouye.workflow.component.build.model.WorkflowFormComponentRadioItemModel;
import koa.android.demo.shouye.workflow.component.event.WorkFlowFormEventImpl;
import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentContainerDatetimeParamsModel;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormComponentTools;

/**
 * 请假申请
 */
public class KsoQjsqEvent extends WorkFlowFormEventImpl {

    /**
     * Sets the nianjia row from whatever qjlx is preselected when the form loads.
     */
    @Override
    public void formLoadAfterEvent() {
        String tableName = getWorkFlowFormEventParams().getTableName();
        if ("ko_hr_qjsqspd".equals(tableName)) {
            seetingNianJiaInfo();

        }
    }

    @Override
    public boolean formDataValidateEvent() {
        // Returns false on the first failing rule after its toast; other tables always pass.
        String tableName = getWorkFlowFormEventParams().getTableName();
        if ("ko_hr_qjsqspd".equals(tableName)) {
            //请假类型
            String qjlx = getQjlx();

            // Null and blank input both become an empty string here and are rejected together.
            String qjyy = StringUtil.nullToEmpty(WorkflowFormComponentTools.getEditTextValue(getWorkFlowFormEventParams().getTableName(), "qjyy"));
            if ("".equals(qjyy)) {
                showToast("【请假原因】不允许为空");
                return false;
            }
            //请假类型
            WorkflowFormComponentRadioItemModel qjlxRadioValue = WorkflowFormComponentTools.getRadioValue(getWorkFlowFormEventParams().getTableName(), "qjlx");
            if (qjlxRadioValue == null) {
                showToast("【请假类型】不允许为空");
                return false;
            }
            WorkflowFormComponentContainerDatetimeParamsModel startTimeValue = WorkflowFormComponentTools.getContainerDateTimeValue(getWorkFlowFormEventParams().getTableName(), "KS000020190924091920000000P3ZE");
            if (startTimeValue == null) {
                showToast("【开始时间】不允许为空");
                return false;
            }
            WorkflowFormComponentContainerDatetimeParamsModel endTimeValue = WorkflowFormComponentTools.getContainerDateTimeValue(getWorkFlowFormEventParams().getTableName(), "KS000020190924091920000000P3ZF");
            if (endTimeValue == null) {
                showToast("【结束时间】不允许为空");
                return false;
            }
            // The hour field is read as text; the empty check and the positive check below must
            // both pass before the type-specific limits run.
            String qjgjxsstr = WorkflowFormComponentTools.getEditTextValue(getWorkFlowFormEventParams().getTableName(), "qjgjxss");
            if ("".equals(StringUtil.nullToEmpty(qjgjxsstr))) {
                showToast("【请假小时数】不允许为空");
                return false;
            }

            // Rejects zero or negative hours, so "0" fails here.
            if (StringUtil.nullToInt(qjgjxsstr) <= 0) {
                showToast("请假的最小单位为1小时!");
                return false;
            }

            //判断如果是KSO病假限制时间不超过8小时 且 开始时间和结束时间的日期必须是同一天
            if ("KSOSICK".equals(qjlx)) {
                //判断是否超过8小时
                int qjxss = StringUtil.nullToInt(qjgjxsstr);
                // KSOSICK allows at most 8 hours: 8 passes and 9 is rejected.
                if (qjxss > 8) {
                    showToast("KSO病假（当月8小时内）不能超过8小时");
                    return false;
                }
                // The date parts of start and end are compared as trimmed strings, so the leave
                // must start and end on the same date; a missing date becomes an empty string.
                String startdate = StringUtil.nullToEmpty(startTimeValue.getDateValue()).trim();
                String enddate = StringUtil.nullToEmpty(endTimeValue.getDateValue()).trim();
                if (!startdate.equals(enddate)) {
                    showToast("KSO病假（当月8小时内）不能跨天");
                    return false;
                }
            }


            //当请假的类型是“年假”，请假小时数，不可超过年假余额
            if ("ANNUAL".equals(qjlx)) {
                // ANNUAL hours may equal but not exceed nianjia, so 8 against 8 passes while 10
                // against 8 is rejected.
                int qjgjxss = StringUtil.nullToInt(qjgjxsstr);
                String nianjiaStr = WorkflowFormComponentTools.getEditTextValue(getWorkFlowFormEventParams().getTableName(), "nianjia");
                int nianjia = StringUtil.nullToInt(nianjiaStr);
                if (qjgjxss > nianjia) {
                    showToast("请假小时数不能大于年假余额");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 当事件触发
     */
    @Override
    public void radioOnChangeEvent() {
        // Only a change of the qjlx radio re-evaluates the nianjia row.
        String tableName = getWorkFlowFormEventParams().getTableName();
        String fieldName = getWorkFlowFormEventParams().getFieldName();
        if ("ko_hr_qjsqspd".equals(tableName)) {
            if ("qjlx".equals(fieldName)) {
                seetingNianJiaInfo();
            }

        }
    }

    /**
     * 选项值格式化处理
     */
    @Override
    public List<WorkflowFormComponentRadioItemModel> radioItemFormatEvent(List<WorkflowFormComponentRadioItemModel> dataLists) {
        // For gzdd, a new list without the CD item is returned with the other items kept in order;
        // other fields get the input list back unchanged.
        String tableName = getWorkFlowFormEventParams().getTableName();
        String fieldName = getWorkFlowFormEventParams().getFieldName();
        if ("ko_hr_qjsqspd".equals(tableName)) {
            if ("gzdd".equals(fieldName)) {
                List<WorkflowFormComponentRadioItemModel> returnList = new ArrayList<>();
                //过滤掉CD选项
                for (WorkflowFormComponentRadioItemModel m : dataLists) {
                    if ("CD".equals(m.getId())) {
                        continue;
                    }
                    returnList.add(m);
                }
                return returnList;
            }
        }

        return dataLists;
    }

    /**
     * 获取请假类型
     */
    private String getQjlx() {
        // Returns the selected qjlx id, or an empty string when none is selected, so equals checks
        // need no null guard.
        String qjlx = "";
        WorkflowFormComponentRadioItemModel radioValue = WorkflowFormComponentTools.getRadioValue(getWorkFlowFormEventParams().getTableName(), "qjlx");
        if (radioValue != null) {
            qjlx = radioValue.getId();
        }
        return qjlx;

    }

    /**
     * 设置年假显示
     */
    private void seetingNianJiaInfo() {
        // Shows the nianjia row only while ANNUAL is selected; any other id, or none, hides it.
        LinearLayout rowView = WorkflowFormComponentTools.getRowView(getWorkFlowFormEventParams().getTableName(), "nianjia");
        if ("ANNUAL".equals(getQjlx())) {
            rowView.setVisibility(View.VISIBLE);
        } else {
            rowView.setVisibility(View.GONE);
        }
    }

}
