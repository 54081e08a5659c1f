/*
 * Plain data for one country, an id and a name, shown in the country row.
 */
package com.dralador.zhxq.data.model;

public class Country {
	public int id;
	public String name;

}
