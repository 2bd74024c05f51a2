/*
 * Turns the server's list of sort options into SortType objects and picks which one matches a
 * given sort string. Each option gets its position in the server list as its id, so an id can be
 * used directly as an index into the parsed list.
 */
package com.solberia.productlist.models;

import android.util.Log;

import com.solberia.models.DTOProductFilterBaseAttribute;

import java.util.ArrayList;
import java.util.List;

public class SortType {
    private static final String TAG = "SortType";
    private String title;
    private int id;
    private String searchQueryString;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getSearchQueryString() {
        return searchQueryString;
    }

    public void setSearchQueryString(String searchQueryString) {
        this.searchQueryString = searchQueryString;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    /**
     * Copies the title and search value from the server attribute and takes the id from the
     * caller.
     */
    private static SortType parseSortType(int id, DTOProductFilterBaseAttribute serverFormatSortType) {
        SortType sortType = new SortType();
        sortType.setId(id);
        sortType.setSearchQueryString(serverFormatSortType.getSearchValue());
        sortType.setTitle(serverFormatSortType.getTitle());
        return sortType;
    }

    /**
     * Ids run 0, 1, 2 and so on, following the server list order, and the result keeps that order.
     */
    public static List<SortType> parseSortTypes(List<DTOProductFilterBaseAttribute> serverFormatSortTypes) {
        List<SortType> sortTypes = new ArrayList<>();
        for (int i = 0; i < serverFormatSortTypes.size(); i++) {
            SortType sortType = SortType.parseSortType(i, serverFormatSortTypes.get(i));
            if (sortType != null)
                sortTypes.add(sortType);
        }
        return sortTypes;
    }


    /**
     * Returns the index of the first sort type whose query string appears anywhere inside
     * sortString, and 0 when none does. For example, with query strings "sort=new" and
     * "sort=price" and sortString "q=x&sort=price", the first test fails, the second succeeds, and
     * the method returns 1. Because this is a substring test, an earlier short query string can
     * match before a longer one that comes later in the list.
     */
    public static int findDefaultSortTypeId(String sortString, List<SortType> sortTypes) {
        for (int i = 0; i < sortTypes.size(); i++) {
            if (sortString.contains(sortTypes.get(i).getSearchQueryString()) ){
                Log.i(TAG, "findDefaultSortTypeId: id=> " + i);
                return i;
            }
        }
        return 0;
    }
}
