/*
 * Callback contract for reporting an on/off status for a given type.
 */
package koa.android.demo.me.util;

public interface EmailDeviceManageInterface {

    void updataStatus(String type, boolean status);

}
