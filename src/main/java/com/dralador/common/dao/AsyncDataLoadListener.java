/*
 * Callback that receives a result once an asynchronous load finishes.
 */
package com.dralador.common.dao;

/**
 * 异步数据加载完成的回调
 */
public interface AsyncDataLoadListener<T> {

	void onDataLoaded(T data);
}
