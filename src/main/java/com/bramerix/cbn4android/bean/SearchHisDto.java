/*
 * Holds a list of past search strings, stored and returned as the same list object and null until
 * set.
 */
package com.bramerix.cbn4android.bean;

import java.util.List;

public class SearchHisDto {
	
	private List<String> hisSearch;

	public List<String> getHisSearch() {
		return hisSearch;
	}

	public void setHisSearch(List<String> hisSearch) {
		this.hisSearch = hisSearch;
	}
	
	

}
