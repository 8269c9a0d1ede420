/*
 * Serializable holder for a logged-in user's sapId and username, with plain getters and setters
 * and no validation.
 */
package koa.android.demo.login.model;

import java.io.Serializable;

/**
 * 登录Model
 */
public class LoginDataResultModel implements Serializable{

	/**
	 * A fixed UID keeps serialized instances readable while the class's fields stay compatible.
	 */
	private static final long serialVersionUID = -2895057194610807942L;
	private String sapId;
	private String username;

	public String getSapId() {
		return sapId;
	}
	
	public void setSapId(String sapId) {
		this.sapId = sapId;
	}
	
	public String getUsername() {
		return username;
	}
	
	public void setUsername(String username) {
		this.username = username;
	}
	
	
}
