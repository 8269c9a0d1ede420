/*
 * Validates the repair-request workflow form for table "ko_jszc" and shows or hides some of its
 * rows, using the form-event hooks inherited from WorkFlowFormEventImpl. formDataValidateEvent
 * reads field values through WorkflowFormComponentTools. It checks a base set of fields, then a
 * set chosen by the current node id, and stops with a toast at the first empty one.
 * formLoadAfterEvent and radioOnChangeEvent (for the "clyj" radio) both call seetintClyjInfo,
 * which uses setViewVisibility to show or hide a group of rows, so those rows follow the "clyj"
 * choice from load onward. Each method first offers its call to PatchProxy with the shared static
 * changeQuickRedirect, and returns early if a patch handles it.
 */
package koa.android.demo.workflow.form.event.itjszc;

import android.view.View;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import koa.android.demo.common.util.StringUtil;
import koa.android.demo.shouye.workflow.component.build.model.WorkflowFormComponentRadioItemModel;
import koa.android.demo.shouye.workflow.component.event.WorkFlowFormEventImpl;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormComponentTools;

public class ItJszcEvent extends WorkFlowFormEventImpl {
    /**
     * Passed to every PatchProxy call in this class; a patch that is set here can take over any
     * method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * APP端的表单验证
     */
    @Override
    public boolean formDataValidateEvent() {
        // When a patch reports the call as supported, its boolean replaces the whole validation
        // and none of the checks below run.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2298, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        //判断当前表和节点，进行对应的事件操作
        //判断当前表
        if ("ko_jszc".equals(getWorkFlowFormEventParams().getTableName())) {
            //验证基础信息不能为空

            //联系人手机
            String lxr1Phone = StringUtil.nullToEmpty(WorkflowFormComponentTools.getEditTextValue(getWorkFlowFormEventParams().getTableName(), "lxfs")).trim();
            // The value is trimmed, so whitespace-only input also fails. Each failure shows one
            // toast and returns false, so only the first missing field in this order is reported.
            if ("".equals(lxr1Phone)) {
                showToast("【联系人手机】不允许为空");
                return false;
            }

            //报修地域
            WorkflowFormComponentRadioItemModel bxdywqModel = WorkflowFormComponentTools.getRadioValue(getWorkFlowFormEventParams().getTableName(), "dy");
            // A null model means no radio option is selected.
            if (bxdywqModel == null) {
                showToast("【报修地域】不允许为空");
                return false;
            }

            //故障描述
            String gzms = StringUtil.nullToEmpty(WorkflowFormComponentTools.getEditTextValue(getWorkFlowFormEventParams().getTableName(), "gzms")).trim();
            if ("".equals(gzms)) {
                showToast("【故障描述】不允许为空");
                return false;
            }

            // The three node branches below are independent ifs. Any other node id passes once the
            // base fields above are filled.
            String nodeId = getWorkFlowFormEventParams().getNodeId();

            //维修处理
            if("itzcApprove".equals(nodeId)){

                //处理意见不能为空
                WorkflowFormComponentRadioItemModel clyjModel = WorkflowFormComponentTools.getRadioValue(getWorkFlowFormEventParams().getTableName(), "clyj");
                if (clyjModel == null) {
                    showToast("【处理意见】不允许为空");
                    return false;
                }

                //故障类型不能为空
                WorkflowFormComponentRadioItemModel gzlxMoidel = WorkflowFormComponentTools.getRadioValue(getWorkFlowFormEventParams().getTableName(), "gzlx");
                if (gzlxMoidel == null) {
                    showToast("【故障类型】不允许为空");
                    return false;
                }

                // The date, cost, supplier and advice fields are required only when the "clyj"
                // option id is not "XF". These are the rows that seetintClyjInfo shows in the same
                // case.
                if(!"XF".equals(clyjModel.getId())){

                    //故障检测日期
                    String gzjcrq = StringUtil.nullToEmpty(WorkflowFormComponentTools.getDateTimeValue(getWorkFlowFormEventParams().getTableName(), "gzjcrq"));
                    if ("".equals(gzjcrq)) {
                        showToast("【故障检测日期】不允许为空");
                        return false;
                    }
                    //预计送修日期
                    String yjwxrq = StringUtil.nullToEmpty(WorkflowFormComponentTools.getDateTimeValue(getWorkFlowFormEventParams().getTableName(), "yjwxrq"));
                    if ("".equals(yjwxrq)) {
                        showToast("【预计送修日期】不允许为空");
                        return false;
                    }

                    //预计修回日期
                    String yjfxrq = StringUtil.nullToEmpty(WorkflowFormComponentTools.getDateTimeValue(getWorkFlowFormEventParams().getTableName(), "yjfxrq"));
                    if ("".equals(yjfxrq)) {
                        showToast("【预计修回日期】不允许为空");
                        return false;
                    }

                    //预计维修费用
                    String bxfy = WorkflowFormComponentTools.getEditTextValue(getWorkFlowFormEventParams().getTableName(), "yjwxfy");
                    // The cost is not trimmed: empty or exactly "0" fails, while "0.0" or " 0"
                    // pass.
                    if ("".equals(StringUtil.nullToEmpty(bxfy)) || "0".equals(StringUtil.nullToEmpty(bxfy))) {
                        showToast("【预计维修费用】不允许为空");
                        return false;
                    }

                    //维修供应商
                    String gysmc = StringUtil.nullToEmpty(WorkflowFormComponentTools.getRefrenceValue(getWorkFlowFormEventParams().getTableName(), "gysname"));
                    if ("".equals(gysmc)) {
                        showToast("【维修供应商】不允许为空");
                        return false;
                    }
                    //维修建议
                    String wxjy = StringUtil.nullToEmpty(WorkflowFormComponentTools.getEditTextValue(getWorkFlowFormEventParams().getTableName(), "wxjy"));

                    if ("".equals(wxjy)) {
                        showToast("【维修建议】不允许为空");
                        return false;
                    }

                }

                //处理时长
                String clsc = WorkflowFormComponentTools.getEditTextValue(getWorkFlowFormEventParams().getTableName(), "clscfz");
                // Required whatever the "clyj" choice, with the same empty-or-"0" rule and no
                // trimming.
                if ("".equals(StringUtil.nullToEmpty(clsc)) || "0".equals(StringUtil.nullToEmpty(clsc))) {
                    showToast("【处理时长】不允许为空");
                    return false;
                }


                //处理过程
                String clgc = StringUtil.nullToEmpty(WorkflowFormComponentTools.getEditTextValue(getWorkFlowFormEventParams().getTableName(), "clgc"));
                if ("".equals(clgc)) {
                    showToast("【处理过程】不允许为空");
                    return false;
                }

            }


            //送修
            if("sbsxApprove".equals(nodeId)){


                //实际送修日期
                String sxfcrq = WorkflowFormComponentTools.getDateTimeValue(getWorkFlowFormEventParams().getTableName(), "sxfcrq");
                if ("".equals(StringUtil.nullToEmpty(sxfcrq))) {
                    showToast("【实际送修日期】不允许为空");
                    return false;
                }

                //实际修回日期
                String sxfhrq = WorkflowFormComponentTools.getDateTimeValue(getWorkFlowFormEventParams().getTableName(), "sxfhrq");
                if ("".equals(StringUtil.nullToEmpty(sxfhrq))) {
                    showToast("【实际修回日期】不允许为空");
                    return false;
                }

                //判断大小
                if(!compareTime(sxfcrq,sxfhrq)){
                    showToast("【修回日期】不能早于【送修日期】");
                    return false;
                }

                //实际维修费用
                String wxfy = WorkflowFormComponentTools.getEditTextValue(getWorkFlowFormEventParams().getTableName(), "wxfy");
                if ("".equals(StringUtil.nullToEmpty(wxfy)) || "0".equals(StringUtil.nullToEmpty(wxfy))) {
                    showToast("【实际维修费用】不允许为空");
                    return false;
                }
                //保修期
                String bxq = StringUtil.nullToEmpty(WorkflowFormComponentTools.getEditTextValue(getWorkFlowFormEventParams().getTableName(), "bxq"));
                if ("".equals(bxq)) {
                    showToast("【保修期】不允许为空");
                    return false;
                }


            }

            //使用人评价
            if("syrApprove".equals(nodeId)){
                //满意度评价
                WorkflowFormComponentRadioItemModel yhpjModel = WorkflowFormComponentTools.getRadioValue(getWorkFlowFormEventParams().getTableName(), "yhpj");
                if (yhpjModel == null) {
                    showToast("【满意度评价】不允许为空");
                    return false;
                }
            }





        }
        // Reached for tables other than "ko_jszc", and when every check for the current node has
        // passed.
        return true;
    }


    /**
     * 单选改变时的回调事件
     */
    @Override
    public void radioOnChangeEvent() {
        //是否显示处理意见里面的数据
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2299, new Class[0], void.class).isSupported) {
            return;
        }
        //判断当前表
        if ("ko_jszc".equals(getWorkFlowFormEventParams().getTableName())) {
            // Only a change of the "clyj" radio recomputes visibility; changes to other radios on
            // this table are ignored.
            if ("clyj".equals(getWorkFlowFormEventParams().getFieldName())) {
                //处理意见不是 XF 时才显示维修相关字段
                seetintClyjInfo();
            }
        }
    }



    /**
     * 表单加载结束
     */
    @Override
    public void formLoadAfterEvent() {
        // Running once after load makes the rows match a "clyj" value that is already stored in
        // the form.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2300, new Class[0], void.class).isSupported) {
            return;
        }
        //判断当前表
        if ("ko_jszc".equals(getWorkFlowFormEventParams().getTableName())) {
            //处理意见不是 XF 时才显示维修相关字段
            seetintClyjInfo();
        }
    }

    /**
     * 显示隐藏
     */
    private void seetintClyjInfo(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2301, new Class[0], void.class).isSupported) {
            return;
        }

        // Rows stay hidden unless both conditions below allow them. For example, a "clyj" id of
        // "XF" or no selection keeps the flag false, and even a non-"XF" id is overridden at node
        // writeApply or itslApprove.
        boolean isExpect = false;

        //处理意见
        WorkflowFormComponentRadioItemModel clyj = WorkflowFormComponentTools.getRadioValue(getWorkFlowFormEventParams().getTableName(), "clyj");
        if(clyj!=null && !"XF".equals(clyj.getId())){
            isExpect = true;
        }
        //如果当前节点是 writeApply 或 itslApprove，则不显示该数据
        if("writeApply".equals(getWorkFlowFormEventParams().getNodeId()) || "itslApprove".equals(getWorkFlowFormEventParams().getNodeId())){
            isExpect = false;
        }

        // The same flag applies to every row in the group, including "lxr1", "lxr1dh" and
        // "lxr1qt", which formDataValidateEvent does not check.
        setViewVisibility(isExpect,getWorkFlowFormEventParams().getTableName(),"gzjcrq");
        setViewVisibility(isExpect,getWorkFlowFormEventParams().getTableName(),"yjwxrq");
        setViewVisibility(isExpect,getWorkFlowFormEventParams().getTableName(),"yjfxrq");
        setViewVisibility(isExpect,getWorkFlowFormEventParams().getTableName(),"yjwxfy");
        setViewVisibility(isExpect,getWorkFlowFormEventParams().getTableName(),"gysname");
        setViewVisibility(isExpect,getWorkFlowFormEventParams().getTableName(),"lxr1");
        setViewVisibility(isExpect,getWorkFlowFormEventParams().getTableName(),"lxr1dh");
        setViewVisibility(isExpect,getWorkFlowFormEventParams().getTableName(),"lxr1qt");
        setViewVisibility(isExpect,getWorkFlowFormEventParams().getTableName(),"wxjy");
        setViewVisibility(isExpect,getWorkFlowFormEventParams().getTableName(),"wxjy");
    }



    private void setViewVisibility(boolean isDisplay,String tableName,String fieldName){
        // The boolean is passed to PatchProxy boxed as a Byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(new Object[]{new Byte(isDisplay ? (byte) 1 : (byte) 0), tableName, fieldName}, this, changeQuickRedirect, false, 2302, new Class[]{boolean.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        // Looks up the whole row layout for the field by table and field name.
        LinearLayout bxdwLl = WorkflowFormComponentTools.getRowView(tableName, fieldName);
        // Fields with no row view are skipped without error.
        if (bxdwLl != null) {
            if(isDisplay){
                bxdwLl.setVisibility(View.VISIBLE);
            }else{
                // GONE rather than INVISIBLE, so hidden rows take no layout space.
                bxdwLl.setVisibility(View.GONE);
            }
        }
    }


    private boolean compareTime(String startDateTime, String endDateTime) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{startDateTime, endDateTime}, this, changeQuickRedirect, false, 2303, new Class[]{String.class, String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean success = true;
        try {
            DateFormat sdf;
            // The pattern is chosen from the start value alone. A start longer than 10 characters,
            // such as the 16-character yyyy-MM-dd HH:mm form, selects the time pattern, and the
            // end value is parsed with that same pattern.
            if (startDateTime.length() > 10) {
                //说明有时分钟
                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            } else {
                sdf = new SimpleDateFormat("yyyy-MM-dd");
            }
            Date date1 = sdf.parse(startDateTime);
            Date date2 = sdf.parse(endDateTime);
            long time1 = date1.getTime();
            long time2 = date2.getTime();
            // Equal instants pass; only a strictly later start returns false.
            if (time1 > time2) {
                //前面比后面大，则返回false
                success = false;
            }
        } catch (Exception e) {
            // Any parse or other exception is only printed and success stays true, so the
            // comparison check passes.
            e.printStackTrace();
        }
        return success;
    }




}
