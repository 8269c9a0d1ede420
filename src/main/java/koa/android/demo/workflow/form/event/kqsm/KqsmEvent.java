/*
 * Adds form-event behaviour for the ko_hr_kqyccld_s table, where the selected id of the ccsy radio
 * decides whether the two date fields named by ksrqFieldName and jsrqFieldName carry hours and
 * minutes. The ids BUSINESS_AWAY, BUSINESS_TRAVEL and OTHER keep time parts, defaulted to 09:00
 * and 18:00, while any other selected id blanks them to "--". Each handler reads and writes form
 * values through WorkflowFormComponentTools, keyed by table and field name, and submission
 * validation ends by ordering the two dates through compareTime. Every method first lets
 * PatchProxy supply its result and runs its own body only when the proxy reports the call as not
 * supported.
 */
package koa.android.demo.workflow.form.event.kqsm;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import koa.android.demo.common.util.StringUtil;
import koa.android.demo.shouye.workflow.component.build.model.WorkflowFormComponentRadioItemModel;
import koa.android.demo.shouye.workflow.component.event.WorkFlowFormEventImpl;
import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentContainerDatetimeParamsModel;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormComponentTools;
import koa.android.demo.shouye.workflow.component.util.WorkflowFormComponentUiContainerDateTimeUtil;

/*
 * 功能描述：【请假类申请】表单 事件使用demo
 */
public class KqsmEvent extends WorkFlowFormEventImpl {
    /**
     * Robust hot-patch hook passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Component field id of the date that the toasts and compareTime treat as the start; handlers
     * also compare it with the event's field name to tell which date fired.
     */
    private String ksrqFieldName = "KS000020191108172541000000Q2OC";/*开始日期*/
    /**
     * Component field id of the date treated as the end, used the same way as ksrqFieldName.
     */
    private String jsrqFieldName = "KS000020191108172654000000Q2OD";/*结束日期*/

    /**
     * 提交前，验证
     */
    @Override
    public boolean formDataValidateEvent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2304, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if ("ko_hr_kqyccld_s".equals(getWorkFlowFormEventParams().getTableName())) {
            // Checks run in a fixed order and the first failure shows its toast and returns false:
            // radio selection, start date, end date, then ordering.
            if (WorkflowFormComponentTools.getRadioValue(getWorkFlowFormEventParams().getTableName(), "ccsy") == null) {
                showToast("【缺勤类型】不允许为空");
                return false;
            } else {
                WorkflowFormComponentContainerDatetimeParamsModel dateModel = WorkflowFormComponentTools.getContainerDateTimeValue(getWorkFlowFormEventParams().getTableName(), this.ksrqFieldName);
                // A missing model and an empty date string give the same message, since
                // nullToEmpty turns a null date value into "".
                if (dateModel == null) {
                    showToast("【开始日期】不允许为空");
                    return false;
                } else if ("".equals(StringUtil.nullToEmpty(dateModel.getDateValue()))) {
                    showToast("【开始日期】不允许为空");
                    return false;
                } else {
                    WorkflowFormComponentContainerDatetimeParamsModel jsdateModel = WorkflowFormComponentTools.getContainerDateTimeValue(getWorkFlowFormEventParams().getTableName(), this.jsrqFieldName);
                    if (jsdateModel == null) {
                        showToast("【结束日期】不允许为空");
                        return false;
                    } else if ("".equals(StringUtil.nullToEmpty(jsdateModel.getDateValue()))) {
                        showToast("【结束日期】不允许为空");
                        return false;
                    } else if (compareTime(dateModel, jsdateModel)) {
                        return true;
                    } else {
                        showToast("【开始日期】大于【结束日期】");
                        return false;
                    }
                }
            }
        } else {
            // Forms for any other table pass without checks.
            return true;
        }
    }

    /**
     * 缺勤类型改变，带出开始时间-结束时间默认值信息
     */
    @Override
    public void radioOnChangeEvent() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2305, new Class[0], Void.TYPE).isSupported) {
            // Reacts only when the changed field is this table's ccsy radio; an unselected radio
            // (null item) changes nothing.
            if ("ko_hr_kqyccld_s".equals(getWorkFlowFormEventParams().getTableName()) && "ccsy".equals(getWorkFlowFormEventParams().getFieldName())) {
                WorkflowFormComponentRadioItemModel item = WorkflowFormComponentTools.getRadioValue(getWorkFlowFormEventParams().getTableName(), "ccsy");
                if (item != null) {
                    WorkflowFormComponentContainerDatetimeParamsModel dateModel = WorkflowFormComponentTools.getContainerDateTimeValue(getWorkFlowFormEventParams().getTableName(), this.ksrqFieldName);
                    WorkflowFormComponentContainerDatetimeParamsModel jsdateModel = WorkflowFormComponentTools.getContainerDateTimeValue(getWorkFlowFormEventParams().getTableName(), this.jsrqFieldName);
                    /*选择旅差信息，带出开始、结束时间默认值*/
                    if ("BUSINESS_AWAY".equals(item.getId()) || "BUSINESS_TRAVEL".equals(item.getId()) || "OTHER".equals(item.getId())) {
                        // Only a date that already holds a value gets a default time, and an empty
                        // date stays empty; switching to BUSINESS_TRAVEL with both dates filled
                        // turns them to 09:00 and 18:00.
                        if (dateModel != null && !"".equals(StringUtil.nullToEmpty(dateModel.getDateValue()))) {
                            dateModel.setHourValue("09");
                            dateModel.setMinuteValue("00");
                            // The changed model is written back under the same field id through
                            // setContainerDateTimeValue.
                            WorkflowFormComponentTools.setContainerDateTimeValue(getWorkFlowFormEventParams().getTableName(), this.ksrqFieldName, dateModel);
                        }
                        if (jsdateModel != null && !"".equals(StringUtil.nullToEmpty(jsdateModel.getDateValue()))) {
                            jsdateModel.setHourValue("18");
                            jsdateModel.setMinuteValue("00");
                            WorkflowFormComponentTools.setContainerDateTimeValue(getWorkFlowFormEventParams().getTableName(), this.jsrqFieldName, jsdateModel);
                        }
                    } else {
                        // Any other id replaces hour and minute with "--", the same placeholder
                        // the other handlers use for a date without time.
                        if (dateModel != null && !"".equals(StringUtil.nullToEmpty(dateModel.getDateValue()))) {
                            dateModel.setHourValue("--");
                            dateModel.setMinuteValue("--");
                            WorkflowFormComponentTools.setContainerDateTimeValue(getWorkFlowFormEventParams().getTableName(), this.ksrqFieldName, dateModel);
                        }
                        if (jsdateModel != null && !"".equals(StringUtil.nullToEmpty(jsdateModel.getDateValue()))) {
                            jsdateModel.setHourValue("--");
                            jsdateModel.setMinuteValue("--");
                            WorkflowFormComponentTools.setContainerDateTimeValue(getWorkFlowFormEventParams().getTableName(), this.jsrqFieldName, jsdateModel);
                        }
                    }
                }
            }
        }
    }

    /**
     * 动态获取日期类型
     */
    @Override
    public int dateOnGetSelectType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2306, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        } else if (("ko_hr_kqyccld_s".equals(getWorkFlowFormEventParams().getTableName())) && (ksrqFieldName.equals(getWorkFlowFormEventParams().getFieldName()) || jsrqFieldName.equals(getWorkFlowFormEventParams().getFieldName()))) {
            /*动态转换日期类型*/
            WorkflowFormComponentRadioItemModel item = WorkflowFormComponentTools.getRadioValue(getWorkFlowFormEventParams().getTableName(), "ccsy");
            // Returns 31 for the three travel ids and 7 for any other selected id; with nothing
            // selected the superclass decides.
            return item != null ? ("BUSINESS_AWAY".equals(item.getId())
                    || "BUSINESS_TRAVEL".equals(item.getId())
                    || "OTHER".equals(item.getId()) ? 31 : 7) : super.dateOnGetSelectType();
        } else {
            // Other tables, and fields other than the two dates, keep the superclass behaviour.
            return super.dateOnGetSelectType();
        }
    }

    /**
     * 格式化日期返回数据
     * @param dateModel
     */
    @Override
    public WorkflowFormComponentContainerDatetimeParamsModel dateOnChangeValueFormat(WorkflowFormComponentContainerDatetimeParamsModel dateModel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dateModel}, this, changeQuickRedirect, false, 2307, new Class[]{WorkflowFormComponentContainerDatetimeParamsModel.class}, WorkflowFormComponentContainerDatetimeParamsModel.class);
        if (result.isSupported) {
            return (WorkflowFormComponentContainerDatetimeParamsModel) result.result;
        } else if (("ko_hr_kqyccld_s".equals(getWorkFlowFormEventParams().getTableName())) && (ksrqFieldName.equals(getWorkFlowFormEventParams().getFieldName()) || jsrqFieldName.equals(getWorkFlowFormEventParams().getFieldName()))) {
            WorkflowFormComponentRadioItemModel item = WorkflowFormComponentTools.getRadioValue(getWorkFlowFormEventParams().getTableName(), "ccsy");
            if (item != null) {
                /*非旅差类型只保留日期，不带时分*/
                if (!"BUSINESS_AWAY".equals(item.getId())
                        && !"BUSINESS_TRAVEL".equals(item.getId())
                        && !"OTHER".equals(item.getId())) {
                    // For a non-travel selection the picked time is cleared to "--" on whichever
                    // of the two dates fired; both branches do the same thing.
                    if (ksrqFieldName.equals(getWorkFlowFormEventParams().getFieldName())) {
                        dateModel.setHourValue("--");
                        dateModel.setMinuteValue("--");
                    } else if (jsrqFieldName.equals(getWorkFlowFormEventParams().getFieldName())) {
                        dateModel.setHourValue("--");
                        dateModel.setMinuteValue("--");
                    }
                }
            }
        }
        // The model passed in is modified in place and returned, and it comes back untouched for
        // travel ids, other fields or other tables.
        return dateModel;
    }

    /**
     * 日期改变时，另一个日期为空则带出相同日期
     */
    @Override
    public void dateOnChange() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2308, new Class[0], Void.TYPE).isSupported) {
            if ("ko_hr_kqyccld_s".equals(getWorkFlowFormEventParams().getTableName())) {
                WorkflowFormComponentRadioItemModel item = WorkflowFormComponentTools.getRadioValue(getWorkFlowFormEventParams().getTableName(), "ccsy");
                if (item != null) {
                    // Only non-travel selections copy dates; with a travel id the two dates stay
                    // independent.
                    if (!"BUSINESS_AWAY".equals(item.getId()) && !"BUSINESS_TRAVEL".equals(item.getId()) && !"OTHER".equals(item.getId())) {
                        WorkflowFormComponentContainerDatetimeParamsModel dateModel = WorkflowFormComponentTools.getContainerDateTimeValue(getWorkFlowFormEventParams().getTableName(), this.ksrqFieldName);
                        WorkflowFormComponentContainerDatetimeParamsModel jsdateModel = WorkflowFormComponentTools.getContainerDateTimeValue(getWorkFlowFormEventParams().getTableName(), this.jsrqFieldName);
                        /*实时赋值多个日期字段，且多个日期组件类型不同-当其中一个日期有值时，另一个日期组件无值时，返回给该无值日期组件对应的值*/
                        if (ksrqFieldName.equals(getWorkFlowFormEventParams().getFieldName())) {
                            // When the start date changed and the end is empty, the end gets the
                            // same date with "--" time; a filled end is never overwritten.
                            if (jsdateModel != null && "".equals(StringUtil.nullToEmpty(jsdateModel.getDateValue()))) {
                                jsdateModel.setDateValue(dateModel.getDateValue());
                                jsdateModel.setHourValue("--");
                                jsdateModel.setMinuteValue("--");
                                WorkflowFormComponentTools.setContainerDateTimeValue(getWorkFlowFormEventParams().getTableName(), this.jsrqFieldName, jsdateModel);
                            }
                        } else if (jsrqFieldName.equals(getWorkFlowFormEventParams().getFieldName())) {
                            // Mirror case: a change to the end date fills an empty start date with
                            // the end's date and "--" time.
                            if (dateModel != null && "".equals(StringUtil.nullToEmpty(dateModel.getDateValue()))) {
                                dateModel.setDateValue(jsdateModel.getDateValue());
                                dateModel.setHourValue("--");
                                dateModel.setMinuteValue("--");
                                WorkflowFormComponentTools.setContainerDateTimeValue(getWorkFlowFormEventParams().getTableName(), this.ksrqFieldName, dateModel);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 验证日期
     * @param startTime
     * @param endTime
     */
    private boolean compareTime(WorkflowFormComponentContainerDatetimeParamsModel startTime, WorkflowFormComponentContainerDatetimeParamsModel endTime) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{startTime, endTime}, this, changeQuickRedirect, false, 2309, new Class[]{WorkflowFormComponentContainerDatetimeParamsModel.class, WorkflowFormComponentContainerDatetimeParamsModel.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Both models are turned into strings by the util's getValue; the pattern below is chosen
        // from the start string alone.
        String startDateTime= WorkflowFormComponentUiContainerDateTimeUtil.getValue(startTime);
        String endDateTime= WorkflowFormComponentUiContainerDateTimeUtil.getValue(endTime);

        try {
            DateFormat dfs;
            // A date-only yyyy-MM-dd value is 10 characters and one with " HH:mm" added is 16, so
            // a length above 10 selects the minute pattern for both strings.
            if(startDateTime.length()>10){
                dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            }else {
                dfs = new SimpleDateFormat("yyyy-MM-dd");
            }
            // DateFormat.parse(String) need not consume the whole text, so an end value with a
            // time still parses under the date-only pattern with its time ignored, while a
            // date-only end under the minute pattern throws.
            long begin = dfs.parse(startDateTime).getTime();
            long end = dfs.parse(endDateTime).getTime();
            // Equal instants count as valid, so two date-only fields holding the same day pass.
            if (begin <= end) {
                return true;
            } else {
                return false;

            }
        } catch (Exception e) {
            // Any exception is printed and control falls through to return true.
            e.printStackTrace();
        }
        // Reached only after an exception, so values that cannot be parsed are accepted by the
        // validation.
        return true;
    }
}
