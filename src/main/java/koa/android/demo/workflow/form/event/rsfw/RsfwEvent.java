/*
 * Drives one workflow form whose rows all live in the table named by mainTableName, reading and
 * changing fields through WorkflowFormComponentTools. After the form loads, loadHrInfo posts to
 * the server, writes the three returned values into hidden edit-text fields, then re-runs
 * sqlxChange and tqlxChange with dialogs suppressed. Radio changes re-run the same two methods
 * with dialogs enabled; they show and hide rows, and showSqxz picks the single visible instruction
 * panel. Validation and the submit dialog read the same fields, so their results depend on
 * loadHrInfo having filled the three edit-text values first.
 */
package koa.android.demo.workflow.form.event.rsfw;

import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;

import koa.android.demo.R;
import koa.android.demo.common.http.HttpUrlNoa;
import koa.android.demo.common.util.StringUtil;
import koa.android.demo.login.cache.LoginCacheUtil;
import koa.android.demo.shouye.workflow.component.build.model.WorkflowFormComponentRadioItemModel;
import koa.android.demo.shouye.workflow.component.event.WorkFlowFormEventHttpCallBack;
import koa.android.demo.shouye.workflow.component.event.WorkFlowFormEventImpl;
import koa.android.demo.shouye.workflow.component.event.model.WorkFlowSendDialogModel;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormComponentTools;
import koa.android.demo.ui.custom.CustomIosDialog;
import koa.android.demo.ui.custom.dialog.DialogIos2;

/**
 * Overrides the form-event hooks of WorkFlowFormEventImpl: load, radio change, validation and the
 * dialog shown on submit.
 */
public class RsfwEvent extends WorkFlowFormEventImpl {

    /**
     * Every lookup and write in this class passes this table name, so all field ids below are
     * resolved inside it.
     */
    private String mainTableName = "ko_hr_rsfw2";
    /**
     * Ids of the three edit-text fields that loadHrInfo fills from the server response;
     * sqlxChange, showSqxz and workFlowSendShowDialog read them back.
     */
    private String hr_blr_fieldName = "KS000020200108095944000000000O";
    private String hr_areaCord_fieldName = "KS000020200108095924000000000N";
    private String hr_bussunitCode_fieldName = "KS000020200108100000000000000P";

    /**
     * 流程提交显示弹框
     *
     * @return 弹框模型，不显示时为 null
     */
    @Override
    public WorkFlowSendDialogModel workFlowSendShowDialog() {
        // The model is only returned when a dialog is needed; every other path returns null,
        // meaning no dialog.
        WorkFlowSendDialogModel model = new WorkFlowSendDialogModel();
        WorkflowFormComponentRadioItemModel sqlxItem = WorkflowFormComponentTools.getRadioValue(mainTableName, "sqlx");
        if (sqlxItem == null) {
            return null;
        }
        // nullToEmpty lets the equals checks below treat a missing value like any other
        // non-matching code.
        String blr = StringUtil.nullToEmpty(WorkflowFormComponentTools.getEditTextValue(mainTableName, hr_blr_fieldName));
        String areaCord = StringUtil.nullToEmpty(WorkflowFormComponentTools.getEditTextValue(mainTableName, hr_areaCord_fieldName));
        String bussunitCode = StringUtil.nullToEmpty(WorkflowFormComponentTools.getEditTextValue(mainTableName, hr_bussunitCode_fieldName));
        if ("writeApply".equals(getWorkFlowFormEventParams().getNodeId())) {
            if ("ZFGJJ".equals(sqlxItem.getId())) {
                // The dialog appears unless both codes match, e.g. bussunitCode "004" with
                // areaCord "0702" still shows it; this is the inverse of the condition under which
                // sqlxChange switches to the WHKSOGJJ panel.
                if(!"004".equals(bussunitCode)||!"0701".equals(areaCord)){
                    model.setShowDialog(true);
                    // If loadHrInfo has not filled blr yet, the empty string is inserted and the
                    // message has no name in it.
                    model.setDialogMsg("请于6日—9日提交纸质材料至人力资源部" + blr + "。超过9日提交，将在次月集中办理。");
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * 表单数据校验事件
     */
    @Override
    public boolean formDataValidateEvent() {
        // Checks run in a fixed order and stop at the first failure, so the user sees one toast
        // per attempt.
        WorkflowFormComponentRadioItemModel sqlxItem = WorkflowFormComponentTools.getRadioValue(mainTableName, "sqlx");
        if (sqlxItem == null) {
            showToast("【申请类型】不允许为空");
            return false;
        }
        // Missing values become "", so an unset field and an empty one are both rejected.
        String sjhm = StringUtil.nullToEmpty(WorkflowFormComponentTools.getDateTimeValue(mainTableName, "sjhm"));
        if("".equals(sjhm)){
            showToast("【手机号】不允许为空");
            return false;
        }

        String sfzh = StringUtil.nullToEmpty(WorkflowFormComponentTools.getDateTimeValue(mainTableName, "sfzh"));
        if("".equals(sfzh)){
            showToast("【身份证号码】不允许为空");
            return false;
        }

        // sqnr is required only for types other than ZFGJJ; for ZFGJJ, tqlxChange hides the sqnr
        // row in favour of the C0, C7 or CA row.
        if(!"ZFGJJ".equals(sqlxItem.getId())){

            String sqnr = StringUtil.nullToEmpty(WorkflowFormComponentTools.getDateTimeValue(mainTableName, "sqnr"));
            if("".equals(sqnr)){
                showToast("【申请内容】不允许为空");
                return false;
            }
        }

        return true;
    }

    /**
     * 表单加载完成之后调用事件
     */
    @Override
    public void formLoadAfterEvent() {
       // The request is asynchronous, so rows keep their initial visibility until the response
       // callback runs sqlxChange and tqlxChange.
       loadHrInfo();
    }

    /**
     * 单选框值改变事件
     */
    @Override
    public void radioOnChangeEvent() {
        // These calls come from the user changing a radio, so dialogs are allowed; changes to
        // other radios do nothing here.
        if ("sqlx".equals(getWorkFlowFormEventParams().getFieldName())) {
            sqlxChange(true);
        } else if ("tqlx".equals(getWorkFlowFormEventParams().getFieldName())) {
            tqlxChange(true);
        }
    }

    /**
     * showDialog is false when called from loadHrInfo, so restoring the layout after load never
     * pops up a dialog.
     */
    private void sqlxChange(boolean showDialog) {
        String areaCord = StringUtil.nullToEmpty(WorkflowFormComponentTools.getEditTextValue(mainTableName, hr_areaCord_fieldName));
        String bussunitCode = StringUtil.nullToEmpty(WorkflowFormComponentTools.getEditTextValue(mainTableName, hr_bussunitCode_fieldName));
        WorkflowFormComponentRadioItemModel sqlxItem = WorkflowFormComponentTools.getRadioValue(mainTableName, "sqlx");
        // With no type selected, every row keeps its current visibility.
        if (sqlxItem == null) {
            return;
        }
        LinearLayout tqlxLayout = WorkflowFormComponentTools.getRowView(mainTableName, "tqlx");
        LinearLayout sqcsLayout = WorkflowFormComponentTools.getRowView(mainTableName, "KS00002020010717040100000000BW");
        LinearLayout yhkhLayout = WorkflowFormComponentTools.getRowView(mainTableName, "yhkh");
        LinearLayout fwdzLayout = WorkflowFormComponentTools.getRowView(mainTableName, "fwdz");
        LinearLayout sqnrLayout = WorkflowFormComponentTools.getRowView(mainTableName, "sqnr");
        WorkflowFormComponentTools.getRowView(mainTableName, "tqyy");
        LinearLayout fjLayout = WorkflowFormComponentTools.getRowView(mainTableName, "fj");
        LinearLayout tqszzdrqLayout = WorkflowFormComponentTools.getRowView(mainTableName, "KS000020200108155801000000007T");
        if ("ZFGJJ".equals(sqlxItem.getId())) {
            showSqxz(sqlxItem.getId());
            // showSqxz hides all nine panels before showing one, so this second call replaces the
            // ZFGJJ panel: with bussunitCode "004" and areaCord "0701" only the WHKSOGJJ panel
            // ends up visible.
            if("004".equals(bussunitCode)&&"0701".equals(areaCord)){
                showSqxz("WHKSOGJJ");
            }
            //提取类型
            tqlxLayout.setVisibility(View.VISIBLE);
            fwdzLayout.setVisibility(View.VISIBLE);
            sqcsLayout.setVisibility(View.VISIBLE);
            yhkhLayout.setVisibility(View.VISIBLE);
            tqszzdrqLayout.setVisibility(View.VISIBLE);
            fjLayout.setVisibility(View.GONE);
            // Picks which of the sqnr, C0, C7 and CA rows to show from the current tqlx choice,
            // without a dialog.
            tqlxChange(false);
        } else {
            showSqxz(sqlxItem.getId());
            sqnrLayout.setVisibility(View.VISIBLE);
            tqlxLayout.setVisibility(View.GONE);
            fwdzLayout.setVisibility(View.GONE);
            sqcsLayout.setVisibility(View.GONE);
            yhkhLayout.setVisibility(View.GONE);
            tqszzdrqLayout.setVisibility(View.GONE);
            fjLayout.setVisibility(View.VISIBLE);
            // The tqlx row is hidden in this branch, so the three rows that tqlxChange would show
            // are hidden here too.
            WorkflowFormComponentTools.getRowView(mainTableName, "KS00002020010717040100000000C0").setVisibility(View.GONE);
            WorkflowFormComponentTools.getRowView(mainTableName, "KS00002020010717040100000000C7").setVisibility(View.GONE);
            WorkflowFormComponentTools.getRowView(mainTableName, "KS00002020010717040100000000CA").setVisibility(View.GONE);

            // The notice only appears for a user-triggered change to ZZZM, not when the layout is
            // restored after load.
            if ("ZZZM".equals(sqlxItem.getId()) && showDialog) {
                showDialogInfo("SQLX_ZZZM");
            }
        }
    }

    /**
     * An unrecognised type leaves text empty, and a dialog with an empty message is still built.
     */
    private void showDialogInfo(String type) {
        String text = "";
        if ("SQLX_ZZZM".equals(type)) {
            text = "请注意，在职证明不含薪资收入信息，如若包含收入信息，请申请“收入证明”。";
        } else if ("TQLX_ZZZM".equals(type)) {
            text = "请确认，提取住房为本人及配偶身份证、户口薄记载的县市或户籍所在地省会城市住房，且本人及配偶在京无购房提取记录。";
        }
        DialogIos2 dialogIos2 = new CustomIosDialog().createIosDialog2(getActivity(),
                "温馨提示", text, "我知道了");
        dialogIos2.setMsgTextColor(R.color.color7);
        // The single button only dismisses the dialog; nothing else reacts to it.
        dialogIos2.setBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogIos2.dismiss();
            }
        });
    }

    /**
     * If nothing is selected in tqlx, the return leaves the four content rows as they were.
     */
    private void tqlxChange(boolean showDialog) {
        WorkflowFormComponentRadioItemModel item = WorkflowFormComponentTools.getRadioValue(mainTableName, "tqlx");
        if (item == null) {
            return;
        }
        LinearLayout sqnrLayout = WorkflowFormComponentTools.getRowView(mainTableName, "sqnr");
        LinearLayout wfNRLayout = WorkflowFormComponentTools.getRowView(mainTableName, "KS00002020010717040100000000C0");
        LinearLayout sfNRLayout = WorkflowFormComponentTools.getRowView(mainTableName, "KS00002020010717040100000000C7");
        LinearLayout zfNRLayout = WorkflowFormComponentTools.getRowView(mainTableName, "KS00002020010717040100000000CA");
        // Each of MF, ZF and WF hides sqnr and shows exactly one of the C0, C7 and CA rows; any
        // other id changes nothing.
        if ("MF".equals(item.getId())) {
            sqnrLayout.setVisibility(View.GONE);
            wfNRLayout.setVisibility(View.VISIBLE);
            sfNRLayout.setVisibility(View.GONE);
            zfNRLayout.setVisibility(View.GONE);
        } else if ("ZF".equals(item.getId())) {
            sqnrLayout.setVisibility(View.GONE);
            wfNRLayout.setVisibility(View.GONE);
            sfNRLayout.setVisibility(View.VISIBLE);
            zfNRLayout.setVisibility(View.GONE);
        } else if ("WF".equals(item.getId())) {
            sqnrLayout.setVisibility(View.GONE);
            wfNRLayout.setVisibility(View.GONE);
            sfNRLayout.setVisibility(View.GONE);
            zfNRLayout.setVisibility(View.VISIBLE);
            // Only WF, and only when the user made the change, shows the TQLX_ZZZM notice.
            if (showDialog) {
                showDialogInfo("TQLX_ZZZM");
            }
        }

    }

    /**
     * All nine panels are hidden first, so at most one is visible afterwards; a type that matches
     * no branch leaves all of them hidden.
     */
    private void showSqxz(String type) {
        LinearLayout srzmLayout = WorkflowFormComponentTools.getRowView(mainTableName, "KS00002020010914355500000000CG");
        LinearLayout zzzmLayout = WorkflowFormComponentTools.getRowView(mainTableName, "KS00002020010914383700000000CJ");
        LinearLayout jsxLayout = WorkflowFormComponentTools.getRowView(mainTableName, "KS00002020010914403000000000CS");
        LinearLayout sxzmLayout = WorkflowFormComponentTools.getRowView(mainTableName, "KS00002020010914415300000000CV");
        LinearLayout chwyLayout = WorkflowFormComponentTools.getRowView(mainTableName, "KS00002020010914431100000000CW");
        LinearLayout qtzmLayout = WorkflowFormComponentTools.getRowView(mainTableName, "KS00002020010914455800000000CX");
        LinearLayout ddyyLayout = WorkflowFormComponentTools.getRowView(mainTableName, "KS00002020010914465900000000CY");
        LinearLayout zfgjjLayout = WorkflowFormComponentTools.getRowView(mainTableName, "KS00002020010914481400000000D1");
        LinearLayout whksoLayout = WorkflowFormComponentTools.getRowView(mainTableName, "KS00002020010914491200000000D2");

        srzmLayout.setVisibility(View.GONE);
        zzzmLayout.setVisibility(View.GONE);
        jsxLayout.setVisibility(View.GONE);
        sxzmLayout.setVisibility(View.GONE);
        chwyLayout.setVisibility(View.GONE);
        qtzmLayout.setVisibility(View.GONE);
        ddyyLayout.setVisibility(View.GONE);
        zfgjjLayout.setVisibility(View.GONE);
        whksoLayout.setVisibility(View.GONE);

        if ("SRZM".equals(type)) {
            //收入证明
            srzmLayout.setVisibility(View.VISIBLE);
        } else if ("ZZZM".equals(type)) {
            //在职证明
            zzzmLayout.setVisibility(View.VISIBLE);
        } else if ("JSX".equals(type)) {
            jsxLayout.setVisibility(View.VISIBLE);
        } else if ("SXZM".equals(type)) {
            sxzmLayout.setVisibility(View.VISIBLE);
        } else if ("CHWY".equals(type)) {
            chwyLayout.setVisibility(View.VISIBLE);
        } else if ("QTZM".equals(type)) {
            qtzmLayout.setVisibility(View.VISIBLE);
        } else if ("DDYY".equals(type)) {
            ddyyLayout.setVisibility(View.VISIBLE);
        } else if ("ZFGJJ".equals(type)) {
            // blr comes from the field that loadHrInfo fills, so before the response arrives it is
            // empty and the text is left untouched.
            String blr = StringUtil.nullToEmpty(WorkflowFormComponentTools.getEditTextValue(mainTableName, hr_blr_fieldName));
            // Replaces every ${hr_blr} placeholder in the instruction text and writes it back,
            // once blr is known. Once replaced, the placeholder is gone, so a later call with a
            // different blr does not change the text.
            if (!"".equals(blr)) {
                String text = StringUtil.nullToEmpty(WorkflowFormComponentTools.getInstructionDialogText(mainTableName, "KS00002020010914481400000000D1"))
                        .replace("${hr_blr}", blr);
                WorkflowFormComponentTools.setInstructionDialogText(mainTableName, "KS00002020010914481400000000D1", text);
            }
            // The panel is shown whether or not the placeholder was replaced.
            zfgjjLayout.setVisibility(View.VISIBLE);
        } else if ("WHKSOGJJ".equals(type)) {
            whksoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts an empty JSON body; the token and uid travel as query parameters built from the login
     * cache.
     */
    private void loadHrInfo() {
        JSONObject paramsJson = new JSONObject();
        sendHttpPost(HttpUrlNoa.getUrlPreNoa() + "bpm/rsfw/getUser?token=" + LoginCacheUtil.getToken(getActivity())
                + "&uid=" + LoginCacheUtil.getKcpToken(getActivity()), paramsJson.toString(), new WorkFlowFormEventHttpCallBack() {
            @Override
            public void onFailure() {
                // On failure only the toast appears; the visibility refresh below is skipped, so
                // rows keep their initial layout.
                showToast("获取业务单元失败");
            }

            @Override
            public void onSucess(String response) {
                // An empty or unparseable response also returns before the refresh, with the same
                // effect as a failure.
                if ("".equals(StringUtil.nullToEmpty(response))) {
                    return;
                }
                JSONObject responseJson;
                try {
                    responseJson = JSONObject.parseObject(response);
                } catch (Exception e) {
                    return;
                }
                if (responseJson == null) {
                    return;
                }
                if (responseJson.getBoolean("success")) {
                    //请求成功
                    JSONObject dataJson = responseJson.getJSONObject("data");
                    if (dataJson != null) {
                        String areaCode = StringUtil.nullToEmpty(dataJson.getString("areaCode"));
                        String blr = StringUtil.nullToEmpty(dataJson.getString("blr"));
                        String bussunitCode = StringUtil.nullToEmpty(dataJson.getString("bussunitCode"));
                        // runOnUiThread posts this runnable before the refresh runnable below, so
                        // the three fields are set before sqlxChange reads areaCord and
                        // bussunitCode.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WorkflowFormComponentTools.setEditTextValue(mainTableName, hr_areaCord_fieldName, areaCode);
                                WorkflowFormComponentTools.setEditTextValue(mainTableName, hr_blr_fieldName, blr);
                                WorkflowFormComponentTools.setEditTextValue(mainTableName, hr_bussunitCode_fieldName, bussunitCode);
                            }
                        });
                    }

                }
                // This runs whether or not success was true or data was present, so the layout is
                // refreshed with whatever values the fields hold.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both run without dialogs, re-applying the rows for the selections the
                        // form loaded with.
                        sqlxChange(false);
                        tqlxChange(false);
                    }
                });
            }
        });
    }

}
