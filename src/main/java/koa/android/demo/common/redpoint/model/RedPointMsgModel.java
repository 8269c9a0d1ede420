/*
 * Serializable holder of five int counts whose getters clamp negatives to zero while the setters
 * store raw values. A stored -2 reads back as 0, and a stored 3 reads back as 3.
 */
package koa.android.demo.common.redpoint.model;

import java.io.Serializable;

public class RedPointMsgModel implements Serializable {
	//sysmsg":0,"cms":0,"birth":0,"zhounian":0,"train"
	private int sysmsg;
	private int cms;
	private int birth;
	private int zhounian;
	private int train;
	
	public int getSysmsg() {
		return sysmsg>0?sysmsg:0;
	}
	public void setSysmsg(int sysmsg) {
		this.sysmsg = sysmsg;
	}
	public int getCms() {
		return cms>0?cms:0;
	}
	public void setCms(int cms) {
		this.cms = cms;
	}
	public int getBirth() {
		return birth>0?birth:0;
	}
	public void setBirth(int birth) {
		this.birth = birth;
	}
	public int getZhounian() {
		return zhounian>0?zhounian:0;
	}
	public void setZhounian(int zhounian) {
		this.zhounian = zhounian;
	}
	public int getTrain() {
		return train>0?train:0;
	}
	public void setTrain(int train) {
		this.train = train;
	}
	
}
