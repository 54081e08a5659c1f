/*
 * Abstract source of home page data, which is handed asynchronously to a listener.
 */
package com.dralador.zhxq.data;

import com.dralador.common.dao.AsyncDataLoadListener;
import com.dralador.zhxq.data.model.HomeList;

public abstract class DataLoader {
    public abstract void getHomePage(AsyncDataLoadListener<HomeList> l);
}
