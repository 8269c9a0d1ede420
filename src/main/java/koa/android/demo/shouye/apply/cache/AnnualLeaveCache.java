/*
 * Holds one annual leave result in a static field that any code in the process shares.
 */
package koa.android.demo.shouye.apply.cache;

import koa.android.demo.shouye.apply.model.AnnualLeaveResultModel;

public class AnnualLeaveCache {

    public static AnnualLeaveResultModel annualLeaveResultModel;
}
