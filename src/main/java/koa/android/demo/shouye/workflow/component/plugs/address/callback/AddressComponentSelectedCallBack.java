/*
 * Declares a hook that asks for the entry at a given position to be deleted.
 */
package koa.android.demo.shouye.workflow.component.plugs.address.callback;

public interface AddressComponentSelectedCallBack {
    /**
     * 执行删除动作
     */
    public void executeDel(int selectPosition);
}
