/*
 * Serializable result of a request: a boolean outcome, a string id and an int flag, each with a
 * plain getter and setter. Before any setter runs, the fields read false, null and 0.
 */
package com.obdeno.meetwalk.model;

import java.io.Serializable;

/**
 * 开始结伴请求返回信息
 */
public class StartStepResult implements Serializable {
	private static final long serialVersionUID = 6650328592862178322L;
	/**
	 * 结果
	 */
	private boolean result;
	/**
	 * 结伴id
	 */
	private String dwxyscId;
	/**
	* 当前结伴标记
	*/
	private int flag;
	public boolean isResult() {
		return result;
	}
	public void setResult(boolean result) {
		this.result = result;
	}
	public String getDwxyscId() {
		return dwxyscId;
	}
	public void setDwxyscId(String dwxyscId) {
		this.dwxyscId = dwxyscId;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	
    
	
  
}
