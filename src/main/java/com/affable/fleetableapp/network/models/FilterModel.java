package com.affable.fleetableapp.network.models;

import java.io.Serializable;
import java.util.ArrayList;

/** The category and tag ids that the post list is filtered by. */
public class FilterModel implements Serializable {
    private ArrayList<String> filterCategoryPostHashList = new ArrayList<>();
    private ArrayList<String> filterTagPostHashList = new ArrayList<>();

    public ArrayList<String> getFilterCategoryPostHashList() {
        return filterCategoryPostHashList;
    }

    public void setFilterCategoryPostHashList(ArrayList<String> list) {
        filterCategoryPostHashList = list;
    }

    public ArrayList<String> getFilterTagPostHashList() {
        return filterTagPostHashList;
    }

    public void setFilterTagPostHashList(ArrayList<String> list) {
        filterTagPostHashList = list;
    }
}
