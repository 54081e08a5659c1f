/*
 * Binds an array of views to consecutive integer keys after clearing earlier mappings, so map(3,
 * [a, b]) gives 3→a and 4→b for findEntity.
 */
package com.dralador.common.ui.focus;

import android.view.View;

public abstract class BeanViewsFocusGroup<B, E, V extends View> extends BeanFocusGroup<B, Integer, E, V>{
	
	public void map(int startWith, V[] views){
		mKeyVMap.clear();
		mViewKeyMap.clear();
        for(int i=0; i<views.length; i++){
        	int k = i+startWith;
        	V v = views[i];
            mKeyVMap.put(k, v);
            mViewKeyMap.put(v, k);
        }
    }
	
	public void map(V[] views){
    	map(0, views);
    }
}
