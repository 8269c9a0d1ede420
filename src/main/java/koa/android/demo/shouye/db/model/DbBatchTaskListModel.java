/*
 * Holds one pending task's data for a batch list screen: its identifiers, display text, checkbox
 * state, the opinion the user picked, and two lists describing the step's selectable opinions and
 * field display rules. Every field is private and is reached only through a plain getter and
 * setter pair, with no validation, defaults or derived values. Setters store the given references
 * directly, so a list handed in is the same object later returned, and changes made through either
 * side are visible to both.
 */
package koa.android.demo.shouye.db.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class DbBatchTaskListModel {
public static ChangeQuickRedirect changeQuickRedirect;
	private String processInstanceId;             //流程ID  
	private String taskId;                        //任务ID
	
	//下面是一些特别数据
	private boolean isCheck;           //复选框是否选中
	/**
	 * The three select fields together record the user's current opinion choice; nothing here
	 * keeps them in step with each other or with batchTaskStepAuditList, so a caller changing one
	 * must set the others itself.
	 */
	private String selectAuditOpinionName;			//选中的自定义意见名字
	private String selectAuditId;
	private String selectAuditType;
	
	private String meId;
	private String lzUserName;          //流转来源
	private String fqrUserName;         //发起人
	private String beginTime;           //任务开始时间 
	private String title;               //流程标题
	/**
	 * Both int codes read 0 until set; this class gives those codes no meaning of its own.
	 */
	private int systemType;						//流程类型
	private int taskType;						    //待办任务的类型 
	private String nextTarget;
	
	private String bindId;
	//自定义意见信息集合
	private List<DbBatchTaskStepAuditModel> batchTaskStepAuditList;
	//字段显示控制集合
	private List<DbBatchTaskStepDisplayFieldModel> batchTaskStepDisplayFieldList;
	
	
	
	
	
	public String getSelectAuditId() {
		return selectAuditId;
	}

	public void setSelectAuditId(String selectAuditId) {
		this.selectAuditId = selectAuditId;
	}

	public String getSelectAuditType() {
		return selectAuditType;
	}

	public void setSelectAuditType(String selectAuditType) {
		this.selectAuditType = selectAuditType;
	}

	public String getSelectAuditOpinionName() {
		return selectAuditOpinionName;
	}

	public void setSelectAuditOpinionName(String selectAuditOpinionName) {
		this.selectAuditOpinionName = selectAuditOpinionName;
	}

	/**
	 * Returns null until setBatchTaskStepAuditList is called, because the field has no
	 * initializer; the display field list behaves the same way.
	 */
	public List<DbBatchTaskStepAuditModel> getBatchTaskStepAuditList() {
		return batchTaskStepAuditList;
	}

	public void setBatchTaskStepAuditList(
			List<DbBatchTaskStepAuditModel> batchTaskStepAuditList) {
		this.batchTaskStepAuditList = batchTaskStepAuditList;
	}

	public List<DbBatchTaskStepDisplayFieldModel> getBatchTaskStepDisplayFieldList() {
		return batchTaskStepDisplayFieldList;
	}

	public void setBatchTaskStepDisplayFieldList(
			List<DbBatchTaskStepDisplayFieldModel> batchTaskStepDisplayFieldList) {
		this.batchTaskStepDisplayFieldList = batchTaskStepDisplayFieldList;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getBindId() {
		return bindId;
	}

	public void setBindId(String bindId) {
		this.bindId = bindId;
	}

	public String getFqrUserName() {
		return fqrUserName;
	}

	public void setFqrUserName(String fqrUserName) {
		this.fqrUserName = fqrUserName;
	}

	public String getLzUserName() {
		return lzUserName;
	}

	public void setLzUserName(String lzUserName) {
		this.lzUserName = lzUserName;
	}

	public String getMeId() {
		return meId;
	}

	public void setMeId(String meId) {
		this.meId = meId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public int getTaskType() {
		return taskType;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Named isCheck and setCheck by the JavaBeans boolean convention, so bean-based tools expose
	 * the property as check rather than isCheck.
	 */
	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public String getProcessInstanceId() {
		return processInstanceId;
	}

	public void setProcessInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
	}

	public int getSystemType() {
		return systemType;
	}

	public void setSystemType(int systemType) {
		this.systemType = systemType;
	}

	public String getNextTarget() {
		return nextTarget;
	}

	public void setNextTarget(String nextTarget) {
		this.nextTarget = nextTarget;
	}
	
	
	
}
