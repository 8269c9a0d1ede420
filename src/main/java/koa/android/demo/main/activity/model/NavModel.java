/*
 * Top-level navigation menu response: a result code, a message and the list of menu groups.
 */
package koa.android.demo.main.activity.model;

import java.util.List;

/**
 * 导航菜单 (result 为0时 msg 为错误信息)
 */
public class NavModel {

    /**
     * An int defaults to 0, so a response that never set this reads as the error case.
     */
    private int result;
    private String msg;
    private List<NavListModel> list;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<NavListModel> getList() {
        return list;
    }

    public void setList(List<NavListModel> list) {
        this.list = list;
    }
}
