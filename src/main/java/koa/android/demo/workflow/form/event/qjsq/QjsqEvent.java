/*
 * Adds leave-form behaviour for the workflow table "ko_hr_qjsqspd"; every hook returns early or
 * passes data through unchanged for any other table. After the form loads, it shows or hides the
 * nianjia row and posts the applicant id to fetch a business code, which it caches in
 * WorkFlowFormEventDataCache under "businessCode". When the qjlx radio changes, it refreshes the
 * nianjia row and the tip row from the selected radio id. The tip row only appears once the cached
 * code is "005", so it is drawn both on radio change and when the HTTP reply lands.
 */
package koa.android.demo.workflow.form.event.qjsq;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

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
import koa.android.demo.shouye.workflow.component.util.WorkflowFormComponentTools;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormMainComponentViewManage;
import koa.android.demo.shouye.workflow.constant.WorkflowFormComponentKeyViewTypeConst;

/**
 * 请假申请
 */
public class QjsqEvent extends WorkFlowFormEventImpl {
    /**
     * Robust hot-patch redirect: each method first passes its call and its own numeric id to
     * PatchProxy, and when a loaded patch reports isSupported, the method returns the patch's
     * result instead of running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     表单加载完成后调用此方法
     **/
    @Override
    public void formLoadAfterEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2326, new Class[0], void.class).isSupported) {
            return;
        }
        // The nianjia row is set right away from the current radio, while initWxts only starts an
        // asynchronous request whose callback draws the tip later.
        if ("ko_hr_qjsqspd".equals(getWorkFlowFormEventParams().getTableName())) {
            seetingNianJiaInfo();
            initWxts();
        }
    }

    /**
     * 表单验证时调用此方法
     *
     * @return true:验证成功并执行保存 false:验证失败，不执行事件
     */
    @Override
    public boolean formDataValidateEvent() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2327, new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Forms of other tables always pass this validation.
        if (!"ko_hr_qjsqspd".equals(getWorkFlowFormEventParams().getTableName())) {
            return true;
        }
        // 请假原因
        if ("".equals(StringUtil.nullToEmpty(WorkflowFormComponentTools.getEditTextValue(getWorkFlowFormEventParams().getTableName(), "qjyy")))) {
            showToast("【请假原因】不允许为空");
            return false;
        }

        // 请假类型
        if (WorkflowFormComponentTools.getRadioValue(getWorkFlowFormEventParams().getTableName(), "qjlx") == null) {
            showToast("【请假类型】不允许为空");
            return false;
        }

        // 开始时间
        if (WorkflowFormComponentTools.getContainerDateTimeValue(getWorkFlowFormEventParams().getTableName(), "KS000020190718091910000000JB73") == null) {
            showToast("【开始时间】不允许为空");
            return false;
        }

        // 结束时间
        if (WorkflowFormComponentTools.getContainerDateTimeValue(getWorkFlowFormEventParams().getTableName(), "KS000020190718091910000000JB74") == null) {
            showToast("【结束时间】不允许为空");
            return false;
        }

        // 请假时数
        String value = WorkflowFormComponentTools.getEditTextValue(getWorkFlowFormEventParams().getTableName(), "qjgjxss");
        if ("".equals(StringUtil.nullToEmpty(value))) {
            showToast("【请假小时数】不允许为空");
            return false;
        }

        // 请假小时不能小于1小时
        if (StringUtil.nullToInt(value) <= 0) {
            showToast("请假的最小单位为1小时!");
            return false;
        }

        // 年假请假小时数不能大于年假余额
        if ("ANNUAL".equals(getQjlx())) {
            int qjsjs = StringUtil.nullToInt(value);
            int yue = StringUtil.nullToInt(WorkflowFormComponentTools.getEditTextValue(getWorkFlowFormEventParams().getTableName(), "nianjia"));
            if (qjsjs > yue) {
                showToast("请假小时数不能大于年假余额");
                return false;
            }
        }

        // 验证通过必须返回true
        return true;
    }

    /**
     控件内容更新后调用此方法
     当前：radio值变化
     **/
    @Override
    public void radioOnChangeEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2328, new Class[0], void.class).isSupported) {
            return;
        }
        if ("ko_hr_qjsqspd".equals(getWorkFlowFormEventParams().getTableName())) {
            // Only changes to the qjlx radio are handled; a change to any other radio on this
            // table does nothing.
            if ("qjlx".equals(getWorkFlowFormEventParams().getFieldName())) {
                seetingNianJiaInfo();
                // The tip depends on the cached businessCode, so until the load-time request has
                // stored "005" this call leaves the tip row hidden.
                seetingKscTip(getQjlx());
            }
        }
    }

    /**
     在此可以对数据进行数据过滤

     ----- 当前RadioItem为集合类型
     @params list : 列表中需要定制化的数据集合
     **/
    @Override
    public List<WorkflowFormComponentRadioItemModel> radioItemFormatEvent(List<WorkflowFormComponentRadioItemModel> list) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 2329, new Class[]{List.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        if (!"ko_hr_qjsqspd".equals(getWorkFlowFormEventParams().getTableName())) {
            return list;
        }
        // Only the qjlx item list is filtered, into a new list in the original order; other fields
        // get the input list back as is.
        if ("qjlx".equals(getWorkFlowFormEventParams().getFieldName())) {
            List<WorkflowFormComponentRadioItemModel> newList = new ArrayList<WorkflowFormComponentRadioItemModel>();
            for (WorkflowFormComponentRadioItemModel model : list) {
                // 过滤掉 KSOSICK 选项
                if (!"KSOSICK".equals(model.getId())) {
                    newList.add(model);
                }
            }
            return newList;
        }
        return list;
    }

    private String getQjlx(){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2330, new Class[0], String.class);
        if (proxyResult.isSupported){
            return (String) proxyResult.result;
        }
        // With no selection this returns "" rather than null, so callers can compare with equals
        // directly and treat it as "nothing chosen".
        WorkflowFormComponentRadioItemModel model = WorkflowFormComponentTools.getRadioValue(getWorkFlowFormEventParams().getTableName(), "qjlx");
        if (model != null) {
            return model.getId();
        }
        return "";
    }

    // 设置年假余额控件是否可见
    private void seetingNianJiaInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2331, new Class[0], void.class).isSupported) {
            return;
        }
        LinearLayout container = WorkflowFormComponentTools.getRowView(getWorkFlowFormEventParams().getTableName(), "nianjia");
        // Any type other than ANNUAL, including no selection, hides the row with GONE, so it takes
        // no space in the layout.
        if ("ANNUAL".equals(getQjlx())) {
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    // 请假事件开始时，调用以下接口
    private void initWxts() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2332, new Class[0], void.class).isSupported) {
            return;
        }
        // The text shown in the sqrzh field is sent as "userid"; if that view is not found, no
        // request is made and no business code is ever cached.
        TextView sqrzhTv = (TextView) WorkflowFormMainComponentViewManage.getView(getWorkFlowFormEventParams().getTableName(), "sqrzh", WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi);
        if (sqrzhTv != null) {
            String sqrzh = StringUtil.nullToEmpty(sqrzhTv.getText().toString());
            JSONObject parent = new JSONObject();
            parent.put("userid", sqrzh);
            String urlNoa = HttpUrlNoa.getUrlPreNoa();
            // The URL is the service prefix plus the login token and the KCP token as query
            // parameters; the body is the JSON object built above.
            sendHttpPost(
                    urlNoa + "bpm/qjsq/businesscode?token=" + LoginCacheUtil.getToken(getActivity()) + "&uid=" + LoginCacheUtil.getKcpToken(getActivity())
                    , parent.toString()
                    , new WorkFlowFormEventHttpCallBack() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onFailure() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2334, new Class[0], void.class).isSupported) {
                                return;
                            }
                            // A failure only shows a toast, leaving any cached business code as it
                            // was and the tip row unchanged.
                            showToast("获取业务单元失败");
                        }

                        @Override
                        public void onSucess(String json) {
                            if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 2335, new Class[]{String.class}, void.class).isSupported) {
                                return;
                            }
                            // An empty reply is ignored without a message.
                            if ("".equals(StringUtil.nullToEmpty(json))) {
                                return;
                            }
                            QjsqResultModel model = (QjsqResultModel) JsonUtils.stringToBean(getActivity(), json, QjsqResultModel.class);
                            // Only a parsed reply that reports success stores the code, as "" when
                            // its data is null. It then redraws the tip with the current radio id,
                            // because the user may have chosen a type before the reply arrived.
                            if (model != null && model.isSuccess()) {
                                WorkFlowFormEventDataCache.addData("businessCode", StringUtil.nullToEmpty(model.getData()));
                                seetingKscTip(getQjlx());
                            }
                        }
                    });
        }
    }

    // 设置控件显示内容
    private void seetingKscTip(String id) {
        if (PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 2333, new Class[]{String.class}, void.class).isSupported) {
            return;
        }

        String tabName = getWorkFlowFormEventParams().getTableName();
        LinearLayout ksmcCon = WorkflowFormComponentTools.getRowView(tabName, "KS000020190905150350000000NC8U");
        if (ksmcCon != null) {
            // An empty id means no leave type is chosen, so the row keeps whatever visibility it
            // had.
            if ("".equals(StringUtil.nullToEmpty(id))) {
                return;
            }
            String localData = StringUtil.nullToEmpty(WorkFlowFormEventDataCache.getData("businessCode"));
            // A tip is built only when the cached code is "005"; any other code, including none,
            // hides the row.
            if ("005".equals(localData)) {
                String tip = "";
                // INJURY gives an empty tip, which hides the row below. MARRIAGE gets one
                // advance-notice line, PREGNANCY gets extra medical-proof lines before the three
                // notice tiers, and any other type gets only the three tiers.
                if ("INJURY".equals(id)) {// 工伤 无提示信息
                    tip = "";
                } else if ("MARRIAGE".equals(id)) {// 婚假  需要提前30天
                    tip = "\n\n温馨提示：\n\n         需提前30天发起请假流程。\n\n\n";
                } else if ("PREGNANCY".equals(id)) {// 产检假
                    tip += "\n\n温馨提示：\n\n";
                    tip += "         初次请产检假，请出示医院相关证明。\n\n";
                    tip += "         正常每次产检为0.5日，最多不超过14次。\n\n";
                    tip += "         时间或是次数超期等特殊情况，需要提供医院相关证明报备。\n\n";
                    tip += "         3个工作日以内的假期需提前3天发起请假流程。\n\n";
                    tip += "         3—10个工作日以内的假期需提前15天发起请假流程。\n\n";
                    tip += "         10个工作日以上的假期需要提前30天发起请假流程。\n\n\n";
                } else {// 其他
                    tip += "\n\n温馨提示：\n\n";
                    tip += "         3个工作日以内的假期需提前3天发起请假流程。\n\n";
                    tip += "         3—10个工作日以内的假期需提前15天发起请假流程。\n\n";
                    tip += "         10个工作日以上的假期需要提前30天发起请假流程。\n\n\n";
                }

                TextView ksmcTv = (TextView) WorkflowFormMainComponentViewManage.getView(tabName, "KS000020190905150350000000NC8U", WorkflowFormComponentKeyViewTypeConst.viewType_fieldUi);
                // The tip is kept as the TextView's tag, not its text; the row is shown only when
                // that tip is non-empty.
                ksmcTv.setTag(tip);
                if ("".equals(StringUtil.nullToEmpty(tip))) {
                    ksmcCon.setVisibility(View.GONE);
                } else {
                    ksmcCon.setVisibility(View.VISIBLE);
                }
            } else {
                ksmcCon.setVisibility(View.GONE);
            }
        }
    }
}
