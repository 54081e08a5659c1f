/*
 * Holds one cookie string for the whole process, reached through a lazily created singleton.
 */
package com.dralador.common.util;

/**
 * 共享cookie单例
 * 
 */
public class CookieCache {

	private static CookieCache instance = null;

	/**
	 * Null until setCookies is called; each call replaces the value.
	 */
	private String cookies;

	/**
	 * 构造方法私有化
	 */
	private CookieCache() {
	}

	/**
	 * 双重检查锁定单例模式实现
	 * 
	 * @return
	 */
	public static CookieCache getInstance() {
		if (instance == null) {
			synchronized (CookieCache.class) {
				// Checked a second time inside the lock, so two threads that both saw null create
				// only one instance.
				if (instance == null) {
					instance = new CookieCache();
				}
			}
		}
		return instance;
	}

	/**
	 * 设置cookie信息
	 * @param cookies
	 */
	public void setCookies(String cookies) {
		this.cookies = cookies;
	}

	/**
	 * 获取cookie信息
	 * @return
	 */
	public String getCookies() {
		return this.cookies;
	}

}
