/*
 * Carries one audit option's id, shown name and type as three strings, stored and returned
 * unchanged.
 */
package koa.android.demo.shouye.db.model;

/**
 * One audit opinion a batch row may be handled with.
 */
public class DbBatchTaskStepAuditModel {
    /**
     * Each of the three fields stays null until its setter runs; the bean never fills a default.
     */
    private String auditId;
    private String opinionName;
    private String auditType;

    public String getAuditId() { return auditId; }
    public void setAuditId(String auditId) { this.auditId = auditId; }
    public String getOpinionName() { return opinionName; }
    public void setOpinionName(String opinionName) { this.opinionName = opinionName; }
    public String getAuditType() { return auditType; }
    public void setAuditType(String auditType) { this.auditType = auditType; }
}
