/*
 * Plain holder for a service call's reply: a message, an integer result code and two token
 * strings, each read and written through its own getter and setter with no checks.
 */
package koa.android.demo.common.model;

/**
 * @ClassName: BaseResultModel   
 * @Description: 公共方法接口返回对象
 */
public class BaseResultModel {
	private String msg;
	private int result;
	private String Token;
	private String kcpToken;

	public void setResult(int result) {
		this.result = result;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setToken(String token) {
		Token = token;
	}
	public int getResult() {
		return result;
	}


	public String getMsg() {
		return msg;
	}

	public String getToken() {
		return Token;
	}

	public String getKcpToken() {
		return kcpToken;
	}

	public void setKcpToken(String kcpToken) {
		this.kcpToken = kcpToken;
	}
}
