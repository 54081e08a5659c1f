/*
 * Holds the home pages and a name; getPage returns the first page whose layout equals the given
 * type, or null when the list is null or no page matches.
 */
package com.dralador.zhxq.data.model;

import java.util.List;

public class HomeData {
	public List<HomePage> list;
	public String tvName;

	public HomePage getPage(HomePage.LayoutType type) {
		if (list != null) {
			for (HomePage page : list) {
				if (page.layout.equals(type)) {
					return page;
				}
			}
		}
		return null;
	}
}
