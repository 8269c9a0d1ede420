/*
 * Serializable holder of four int counts: task, message, birthmessage and yearsmessage.
 * RedPointUtil fills it from the red-point response and reduces or zeroes the counts. The setters
 * store any value unchanged, including negatives.
 */
package koa.android.demo.common.redpoint.model;

import java.io.Serializable;

public class RedPointModel implements Serializable {
	private int task;
	private int message;
	private int birthmessage;
	private int yearsmessage;
	
	public int getTask() {
		return task;
	}
	public void setTask(int task) {
		this.task = task;
	}
	public int getMessage() {
		return message;
	}
	public void setMessage(int message) {
		this.message = message;
	}
	public int getBirthmessage() {
		return birthmessage;
	}
	public void setBirthmessage(int birthmessage) {
		this.birthmessage = birthmessage;
	}
	public int getYearsmessage() {
		return yearsmessage;
	}
	public void setYearsmessage(int yearsmessage) {
		this.yearsmessage = yearsmessage;
	}
	
}
