/*
 * Holds one address-book person: an id, a photo path, a display name and a description, all
 * strings with accessors.
 */
package koa.android.demo.shouye.apply.model;

/**
 * 通讯录人员
 */
public class TxlUserModel {

    private String id;
    private String photopath;
    private String objname;
    private String desc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhotopath() {
        return photopath;
    }

    public void setPhotopath(String photopath) {
        this.photopath = photopath;
    }

    public String getObjname() {
        return objname;
    }

    public void setObjname(String objname) {
        this.objname = objname;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
