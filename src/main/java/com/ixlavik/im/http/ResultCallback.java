package com.ixlavik.im.http;

/**
 * @description 异步请求回调接口类
 */
public interface ResultCallback {
	public void onSuccess(Object t);
	/**
	 * @param t 异常
	 */
	public  void onFailure(Object t);
	/**
	 * Reports done and total; downloads pass kilobytes, uploads pass bytes.
	 */
	public  void onProgress(int count,int t);
}
