/*
 * Callback contract with one method for success and one for error.
 */
package koa.android.demo.me.util;

public interface SaveTxCallBack {

    void sucess();

    void error();

}
