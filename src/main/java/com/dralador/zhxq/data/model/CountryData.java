/*
 * Response wrapper that holds the list of countries beside the shared status fields.
 */
package com.dralador.zhxq.data.model;

import java.util.List;

public class CountryData extends BaseBean {
	public List<Country> data;
}
