package com.dralador.common.ui.focus;

import android.view.View;

import com.dralador.common.dao.AsyncDataLoadListener;

import java.util.Hashtable;

/**
 * B is the loaded bean, K the key of each view, E the entity a view shows. Views are mapped to
 * keys, and findEntity picks each view's entity out of the bean.
 */
public abstract class BeanFocusGroup<B, K, E, V extends View> extends DelegatedFocusGroup 
	implements AsyncDataLoadListener<B>{
	/**
	 * The two maps are kept in step by map(); Hashtable rejects null, so neither key nor view may
	 * be null.
	 */
	protected Hashtable<K, V> mKeyVMap=new Hashtable<K, V>();
	protected Hashtable<V, K> mViewKeyMap=new Hashtable<V, K>();
	protected B mData;
	protected OnBeanFocusListener<E> mListener;
	
	public interface OnBeanFocusListener<EE>{
		void onBeanFocused(EE e, View v);
		void onBeanClicked(EE e, View v);
	}
	
	public BeanFocusGroup(){}
	
	public BeanFocusGroup(V[][] views) {
		super(views);
	}

	public void setOnBeanFocusListener(OnBeanFocusListener<E> listener){
		mListener = listener;
	}
	
	public BeanFocusGroup<B, K, E, V> map(K key, V view){
		mKeyVMap.put(key, view);
		mViewKeyMap.put(view, key);
    	return this;
    }
	
	public void setData(B bean){
		mData = bean;
		E child = null;
		for(K k : mKeyVMap.keySet()){
			V v = mKeyVMap.get(k);
			// setData(null) reaches here via onDataLoaded, so findEntity must accept a null bean.
			child = findEntity(bean, k);
			if(v != null){
				//没有数据的视图不可获取焦点
				getFocusable(v).setCanSetFocus(child != null);
				setup(v, child);
			}
		}
	}
	
	/**
	 * Setup the given view with the given entity.
	 * @param v the view to set
	 * @param e the entity to show by the view
	 */
	public void setup(V v, E e){
	}
	
	/**
	 * find the entity of the given bean that should be set to the given key view.
	 * @param b the bean data of BeanFocusGroup
	 * @param key the key of the view to be set
	 * @return the entity that should be set to the view
	 */
	public abstract E findEntity(B b, K key);
	
	
	/**
	 * Returns null for a view with no key; the entity is looked up again from mData on every call.
	 */
	protected E findEntity(V v){
		K k = null;
		E child = null;
		if(v != null){
			k = mViewKeyMap.get(v);
			if(null != k){
				child = findEntity(mData, k);
			}
		}
		return child;
    }
	
	//========= Interface AsyncDataLoadListener ================================
	@Override
	public void onDataLoaded(B data) {
		setData(data);
	}

	//================= Focus Event Handlers ==========================
	@Override
	protected final void onChildFocusClicked(View view) {
		super.onChildFocusClicked(view);
		onChildFocusClicked((V)view, findEntity((V)view));
		if(mListener != null){
			V v = (V)view;
			mListener.onBeanClicked(findEntity(v), view);
		}
	}

	protected void onChildFocusClicked(V view, E entity) {
		
	}
	
	@Override
	protected boolean onChildFocusChange(View child, Dir to) {
		return onChildFocusChange((V)child, findEntity((V)child), to);
	}

	protected boolean onChildFocusChange(V child, E entity, Dir to) {
		return false;
	}

	@Override
	protected void onChildFocusLost(View child, Dir to) {
		super.onChildFocusLost(child, to);
		onChildFocusLost((V)child, findEntity((V)child), to);
	}

	protected void onChildFocusLost(V child, E entity, Dir to) {
	}
		
	@Override
	protected final void onChildFocusEnter(View child, Dir from) {
		super.onChildFocusEnter(child, from);
		V v = (V)child;
		onChildFocusEnter(v, findEntity(v), from);
		if(mListener != null){
			mListener.onBeanFocused(findEntity(v), child);
		}
	}

	protected void onChildFocusEnter(V child, E entity, Dir from) {
	}
}
