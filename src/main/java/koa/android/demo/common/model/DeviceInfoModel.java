/*
 * Serializable holder of one device identifier string, set and read through a plain getter and
 * setter.
 */
package koa.android.demo.common.model;

import java.io.Serializable;

/**
 * 客户端设备信息
 * @ClassName: DeviceInfoModel 
 * @Description: 获取客户端设备信息
 */
public class DeviceInfoModel  implements Serializable{

	private String adviceId;

	public String getAdviceId() {
		return adviceId;
	}

	public void setAdviceId(String adviceId) {
		this.adviceId = adviceId;
	}
}
