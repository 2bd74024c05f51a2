/*
 * Gson model for an autocomplete response. @SerializedName maps the JSON keys auto_complete_urls
 * and search_urls onto the two lists, which Gson leaves null when a key is missing from the input.
 */
package com.solberia.productlist.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AutoCompleteResult {

	@SerializedName("auto_complete_urls")
	private List<AutoCompleteUrlsItem> autoCompleteUrls;

	@SerializedName("search_urls")
	private List<SearchUrlsItem> searchUrls;

	public List<AutoCompleteUrlsItem> getAutoCompleteUrls(){
		return autoCompleteUrls;
	}

	public void setAutoCompleteUrls(List<AutoCompleteUrlsItem> autoCompleteUrls){
		this.autoCompleteUrls = autoCompleteUrls;
	}

	public List<SearchUrlsItem> getSearchUrls(){
		return searchUrls;
	}

	public void setSearchUrls(List<SearchUrlsItem> searchUrls){
		this.searchUrls = searchUrls;
	}

}
