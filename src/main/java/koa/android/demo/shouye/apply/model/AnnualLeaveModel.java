/*
 * Plain data holder for five annual leave fields, all kept as strings. Each field has a getter and
 * setter that store and return the value with no conversion, validation or defaults, so unset
 * fields stay null.
 */
package koa.android.demo.shouye.apply.model;

public class AnnualLeaveModel {


    private String anzhl;
    private String dewb;
    private String kverb;
    private String njye;
    private String yxq;

    public String getDewb() {
        return dewb;
    }

    public void setDewb(String dewb) {
        this.dewb = dewb;
    }


    public String getKverb() {
        return kverb;
    }

    public void setKverb(String kverb) {
        this.kverb = kverb;
    }


    public String getYxq() {
        return yxq;
    }

    public void setYxq(String yxq) {
        this.yxq = yxq;
    }

    public String getAnzhl() {
        return anzhl;
    }

    public void setAnzhl(String anzhl) {
        this.anzhl = anzhl;
    }

    public String getNjye() {
        return njye;
    }

    public void setNjye(String njye) {
        this.njye = njye;
    }
}
