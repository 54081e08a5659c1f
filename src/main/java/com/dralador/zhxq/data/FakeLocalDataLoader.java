/*
 * Serves the home page from a JSON asset instead of the network. getHomePage reads and parses the
 * asset synchronously on the calling thread. A background thread then waits one second and posts
 * the result to the activity's UI thread for the listener.
 */
package com.dralador.zhxq.data;

import android.app.Activity;

import com.google.gson.Gson;
import com.dralador.common.dao.AsyncDataLoadListener;
import com.dralador.zhxq.data.model.HomeList;
import com.dralador.zhxq.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class FakeLocalDataLoader extends DataLoader{

	private final Activity mActivity;

	public FakeLocalDataLoader(Activity activity) {
		this.mActivity = activity;
	}

	/**
	 * Joins the lines with no separator, so newlines are dropped. Returns null if opening or
	 * reading the asset fails.
	 */
	private <T> T loadFakeData(String path,Class<T> clazz){
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(mActivity.getAssets().open(path)));
			String line;
			String jsonString="";
			while ((line=br.readLine())!=null){
				jsonString+=line;
			}
			LogUtil.d("path is "+path);
			LogUtil.d("jsonString is "+jsonString);
			Gson gson = new Gson();
			return gson.fromJson(jsonString,clazz);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing the reader closes the asset stream too.
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	private <T> void runInThread(T data,AsyncDataLoadListener<T> l){
		new Thread(){
			@Override
			public void run() {
				try {
					// The sleep only delays delivery. If the thread is interrupted, delivery
					// happens at once.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// data may be null when the asset could not be read or parsed to a value.
						l.onDataLoaded(data);
					}
				});
			}
		}.start();
	}

	@Override
	public void getHomePage(AsyncDataLoadListener<HomeList> l) {
		HomeList homeInfo = loadFakeData("homeList.json",HomeList.class);
		runInThread(homeInfo,l);
	}

}
