/*
 * Holds one device registered against the user's mailbox: an id, a device id and type, a creation
 * time kept as text, and a boolean status.
 */
package koa.android.demo.me.model;

/**
 * 邮箱设备
 */
public class EmailDeviceManageModel {

    private String id;
    private String deviceid;
    private String devicetype;
    /**
     * Text, not a date, so sorting or comparing needs parsing first.
     */
    private String createtime;
    /**
     * Defaults to false when the response omits it.
     */
    private boolean status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
