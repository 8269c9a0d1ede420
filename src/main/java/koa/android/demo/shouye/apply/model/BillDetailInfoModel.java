/*
 * Holds the full details of one invoice title: name, tax code, address, phone, bank and account,
 * all as text, plus an int marking whether it is already a favorite. Only accessors are shown;
 * nothing here validates the fields.
 */
package koa.android.demo.shouye.apply.model;

/**
 * 发票抬头详情 (buttonInfo 为1时已添加常用)
 */
public class BillDetailInfoModel {

    private String id;
    private String gsmc;
    /**
     * Kept as text, so leading zeros and letters are preserved.
     */
    private String dutyCode;
    private String address;
    private String telephone;
    private String bank;
    /**
     * Kept as text so long digit runs are not rounded or trimmed.
     */
    private String bankAccount;
    /**
     * Defaults to 0, so an unset value reads as not yet added.
     */
    private int buttonInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGsmc() {
        return gsmc;
    }

    public void setGsmc(String gsmc) {
        this.gsmc = gsmc;
    }

    public String getDutyCode() {
        return dutyCode;
    }

    public void setDutyCode(String dutyCode) {
        this.dutyCode = dutyCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public int getButtonInfo() {
        return buttonInfo;
    }

    public void setButtonInfo(int buttonInfo) {
        this.buttonInfo = buttonInfo;
    }
}
