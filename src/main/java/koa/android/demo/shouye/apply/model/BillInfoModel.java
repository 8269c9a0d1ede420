/*
 * Holds one invoice title in a list: id, two company fields, a ratepaying type and an int saying
 * which list it belongs to.
 */
package koa.android.demo.shouye.apply.model;

/**
 * 发票抬头 (billType: 0 我的, 1 收藏)
 */
public class BillInfoModel {

    private String id;
    private String gsdm;
    private String gsmc;
    private String ratepayingType;
    /**
     * Defaults to 0, so an unset entry falls into the "mine" list rather than favorites.
     */
    private int billType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGsdm() {
        return gsdm;
    }

    public void setGsdm(String gsdm) {
        this.gsdm = gsdm;
    }

    public String getGsmc() {
        return gsmc;
    }

    public void setGsmc(String gsmc) {
        this.gsmc = gsmc;
    }

    public String getRatepayingType() {
        return ratepayingType;
    }

    public void setRatepayingType(String ratepayingType) {
        this.ratepayingType = ratepayingType;
    }

    public int getBillType() {
        return billType;
    }

    public void setBillType(int billType) {
        this.billType = billType;
    }
}
