/*
 * Builds the display text for a container date-time model in the form "date[ hour][:minute]".
 */
package koa.android.demo.shouye.workflow.component.util;

import koa.android.demo.common.util.StringUtil;
import koa.android.demo.shouye.workflow.component.model.WorkflowFormComponentContainerDatetimeParamsModel;

public class WorkflowFormComponentUiContainerDateTimeUtil {


    public static String getValue(WorkflowFormComponentContainerDatetimeParamsModel param) {

        StringBuffer value = new StringBuffer();
        if (param == null) {
            return "";
        }
        // A null or empty date returns "" even if an hour or minute is set.
        if ("".equals(StringUtil.nullToEmpty(param.getDateValue()))) {
            return "";
        }
        value.append(param.getDateValue());
        // The hour and minute are each added only when StringUtil.isInt accepts them. For example,
        // date D, hour "9" and minute "05" give "D 9:05", and a bad hour with minute "05" gives
        // "D:05".
        if (StringUtil.isInt(param.getHourValue())) {
            value.append(" ");
            value.append(param.getHourValue());
        }
        if (StringUtil.isInt(param.getMinuteValue())) {
            value.append(":");
            value.append(param.getMinuteValue());
        }
        return value.toString();
    }

}
