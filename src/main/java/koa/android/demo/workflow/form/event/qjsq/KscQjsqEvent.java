/*
 * Adds leave-request rules to the ko_hr_qjsqspd workflow form by overriding the base form event
 * hooks, and every hook first checks the table name and does nothing for other tables. After load
 * it toggles the nianjia row and posts the sqrzh value to the bpm/qjsq/businesscode endpoint,
 * caching the returned code under businessCode. Changes to the qjlx radio then rebuild the tip row
 * from that cached code and the selected qjlx id. Validation runs the required-field and hour
 * checks in order and stops at the first failure with a toast. The qjlx option list drops KSOSICK
 * before it is displayed.
 */
package koa.android.demo.workflow.form.event.qjsq;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.util.JsonUtils;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.shouye.workflow.component.build.model.WorkflowFormComponentRadioItemModel;
import koa.android.demo.shouye.workflow.component.event.WorkFlowFormEventDataCache;
import koa.android.demo.shouye.workflow.component.event.WorkFlowFormEventHttpCallBack;
import koa.android.demo.shouye.workflow.component.event.WorkFlowFormEventImpl;
import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentContainerDatetimeParamsModel;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormComponentTools;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormMainComponentViewManage;
import koa.android.demo.shouye.workflow.constant.WorkflowFormComponentKeyViewTypeConst;

/**
 * 请假申请事件
 */
public class KscQjsqEvent extends WorkFlowFormEventImpl {

    /**
     * Runs once the form is built. The nianjia row is set synchronously, but the tip row is only
     * filled after the asynchronous request in initWxts has cached businessCode.
     */
    @Override
    public void formLoadAfterEvent() {
        String tableName = getWorkFlowFormEventParams().getTableName();
        if ("ko_hr_qjsqspd".equals(tableName)) {
            seetingNianJiaInfo();
            initWxts();
        }
    }

    /**
     * Returns false on the first failing rule after showing its toast, so the user fixes one field
     * at a time; forms for any other table always pass.
     */
    @Override
    public boolean formDataValidateEvent() {
        String tableName = getWorkFlowFormEventParams().getTableName();
        if ("ko_hr_qjsqspd".equals(tableName)) {

            // A missing value is turned into an empty string, so null and blank input are both
            // rejected by the same check.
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
            // The start and end fields are looked up by their generated keys; the toasts name
            // them, and only their presence is checked here.
            WorkflowFormComponentContainerDatetimeParamsModel startTimeValue = WorkflowFormComponentTools.getContainerDateTimeValue(getWorkFlowFormEventParams().getTableName(), "KS000020191023090748000000PUIF");
            if (startTimeValue == null) {
                showToast("【开始时间】不允许为空");
                return false;
            }
            WorkflowFormComponentContainerDatetimeParamsModel endTimeValue = WorkflowFormComponentTools.getContainerDateTimeValue(getWorkFlowFormEventParams().getTableName(), "KS000020191023090748000000PUIG");
            if (endTimeValue == null) {
                showToast("【结束时间】不允许为空");
                return false;
            }
            String qjgjxsstr = WorkflowFormComponentTools.getEditTextValue(getWorkFlowFormEventParams().getTableName(), "qjgjxss");
            if ("".equals(StringUtil.nullToEmpty(qjgjxsstr))) {
                showToast("【请假小时数】不允许为空");
                return false;
            }
            // A value that passes the empty check can still fail here: "0" gives 0 and is
            // rejected.
            if (StringUtil.nullToInt(qjgjxsstr) <= 0) {
                showToast("请假的最小单位为1小时!");
                return false;
            }
            //当请假的类型是“年假”，请假小时数，不可超过年假余额
            if ("ANNUAL".equals(getQjlx())) {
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
     * Reacts only to changes of the qjlx radio, so both the nianjia row and the tip follow the
     * newly selected id.
     */
    @Override
    public void radioOnChangeEvent() {
        String tableName = getWorkFlowFormEventParams().getTableName();
        if ("ko_hr_qjsqspd".equals(tableName)) {
            String fieldName = getWorkFlowFormEventParams().getFieldName();
            if ("qjlx".equals(fieldName)) {
                seetingNianJiaInfo();
                seetingKscTip(getQjlx());
            }
        }
    }

    /**
     * For qjlx, builds a new list without the KSOSICK item and keeps the rest in their original
     * order; other fields get the incoming list back unchanged.
     */
    @Override
    public List<WorkflowFormComponentRadioItemModel> radioItemFormatEvent(List<WorkflowFormComponentRadioItemModel> dataLists) {
        String tableName = getWorkFlowFormEventParams().getTableName();
        if ("ko_hr_qjsqspd".equals(tableName)) {
            String fieldName = getWorkFlowFormEventParams().getFieldName();
            if ("qjlx".equals(fieldName)) {
                List<WorkflowFormComponentRadioItemModel> returnList = new ArrayList<>();
                //过滤KSOSICK请假类型
                for (WorkflowFormComponentRadioItemModel m : dataLists) {
                    if ("KSOSICK".equals(m.getId())) {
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
        // Returns the selected qjlx id, or an empty string when nothing is selected, so callers
        // can compare with equals without a null check.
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
        // Shows the nianjia row only while ANNUAL is selected and hides it for any other choice or
        // for no choice.
        LinearLayout rowView = WorkflowFormComponentTools.getRowView(getWorkFlowFormEventParams().getTableName(), "nianjia");
        if ("ANNUAL".equals(getQjlx())) {
            rowView.setVisibility(View.VISIBLE);
        } else {
            rowView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化温馨提示信息
     */
    private void initWxts() {
        // The sqrzh field is read as a TextView; when that view is absent, no request is sent and
        // businessCode stays uncached.
        TextView sqrzh = (TextView) WorkflowFormMainComponentViewManage.getView(getWorkFlowFormEventParams().getTableName(), "sqrzh", WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi);
        if (sqrzh != null) {
            String sqrzhStr = StringUtil.nullToEmpty(sqrzh.getText().toString());

            //获取请假业务单元
            JSONObject paramObj = new JSONObject();
            paramObj.put("userid", sqrzhStr);

            String body = paramObj.toString();

            // Both login tokens are appended as query parameters, while the JSON body carries only
            // userid.
            String url = HttpUrlNoa.getUrlPreNoa() + "bpm/qjsq/businesscode?token=" + LoginCacheUtil.getToken(getActivity()) + "&uid=" + LoginCacheUtil.getKcpToken(getActivity());
            sendHttpPost(url, body, new WorkFlowFormEventHttpCallBack() {
                @Override
                public void onFailure() {
                    showToast("获取业务单元失败");
                }

                @Override
                public void onSucess(String resultStr) {
                    // An empty response, or a result whose success flag is false, leaves the cache
                    // untouched, so the tip row keeps whatever state it had.
                    if ("".equals(StringUtil.nullToEmpty(resultStr))) {
                        return;
                    }
                    QjsqResultModel m = (QjsqResultModel) JsonUtils.stringToBean(getActivity(), resultStr, QjsqResultModel.class);
                    if (m != null && m.isSuccess()) {
                        //获取到业务单元
                        WorkFlowFormEventDataCache.addData("businessCode", StringUtil.nullToEmpty(m.getData()));
                        seetingKscTip(getQjlx());
                    }
                }
            });


        }
    }

    /**
     * 配置温馨提示
     */
    private void seetingKscTip(String qjlx) {
        // Leaves the row untouched when it does not exist or when no qjlx is selected.
        LinearLayout rowView = WorkflowFormComponentTools.getRowView(getWorkFlowFormEventParams().getTableName(), "KS000020191023090748000000PUIE");
        if (rowView == null) {
            return;
        }
        if ("".equals(StringUtil.nullToEmpty(qjlx))) {
            return;
        }
        String data = StringUtil.nullToEmpty(WorkFlowFormEventDataCache.getData("businessCode"));
        // Only businessCode "005" gets a tip; any other code, or no cached code, hides the row.
        if ("005".equals(data)) {
            String str = "";
            // INJURY gets empty text, which hides the row below. MARRIAGE and PREGNANCY get their
            // own notices, and every other type gets the generic notice-period text.
            if ("INJURY".equals(qjlx)) {
                str = "";
            } else if ("MARRIAGE".equals(qjlx)) {
                str += "\n\n温馨提示：\n\n";
                str += "         需提前30天发起请假流程。\n\n\n";
            } else if ("PREGNANCY".equals(qjlx)) {
                str += "\n\n温馨提示：\n\n";
                str += "         初次请产检假，请出示医院相关证明。\n\n";
                str += "         正常每次产检为0.5日，最多不超过14次。\n\n";
                str += "         时间或是次数超期等特殊情况，需要提供医院相关证明报备。\n\n";
                str += "         3个工作日以内的假期需提前3天发起请假流程。\n\n";
                str += "         3—10个工作日以内的假期需提前15天发起请假流程。\n\n";
                str += "         10个工作日以上的假期需要提前30天发起请假流程。\n\n\n";
            } else {
                str += "\n\n温馨提示：\n\n";
                str += "         3个工作日以内的假期需提前3天发起请假流程。\n\n";
                str += "         3—10个工作日以内的假期需提前15天发起请假流程。\n\n";
                str += "         10个工作日以上的假期需要提前30天发起请假流程。\n\n\n";
            }
            TextView jssyxkxg_title = (TextView) WorkflowFormMainComponentViewManage.getView(getWorkFlowFormEventParams().getTableName(), "KS000020191023090748000000PUIE", WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi);
            // The text is stored as the view's tag rather than set as its displayed text.
            jssyxkxg_title.setTag(str);


            // Row visibility follows the chosen text: an empty text hides the row, and any notice
            // shows it.
            if ("".equals(StringUtil.nullToEmpty(str))) {
                rowView.setVisibility(View.GONE);
            } else {
                rowView.setVisibility(View.VISIBLE);
            }
        } else {
            //其他情况 隐藏
            rowView.setVisibility(View.GONE);
        }


    }

}
