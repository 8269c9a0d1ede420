/*
 * Holds the user's profile as nine string fields. It is Serializable so
 * SharedPreferencesUtil.putBean can store it as Base64 text and getBean can read it back. Adding
 * or removing fields is a compatible change for Java serialization while serialVersionUID stays
 * the same; fields missing from an old stored copy come back null.
 */
package koa.android.demo.me.model;

import java.io.Serializable;

/**
 * 用户信息 (以Bean形式缓存在SharedPreferences中)
 */
public class UserModel implements Serializable {

    /**
     * Keep this value fixed: if it changes, copies stored earlier fail to deserialize and getBean
     * returns null for them.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The user id; L_SapId reads the logged-in id from LoginCacheUtil, not from this bean.
     */
    private String userid;
    private String username;
    private String standaredpic;
    private String gangwei;
    private String department;
    private String email;
    private String phone;
    private String zuoji;
    private String workstation;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getStandaredpic() {
        return standaredpic;
    }

    public void setStandaredpic(String standaredpic) {
        this.standaredpic = standaredpic;
    }

    public String getGangwei() {
        return gangwei;
    }

    public void setGangwei(String gangwei) {
        this.gangwei = gangwei;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getZuoji() {
        return zuoji;
    }

    public void setZuoji(String zuoji) {
        this.zuoji = zuoji;
    }

    public String getWorkstation() {
        return workstation;
    }

    public void setWorkstation(String workstation) {
        this.workstation = workstation;
    }
}
