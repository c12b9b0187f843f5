/*
 * Holds one labelled group of Child rows. The constructor keeps the given list itself, so
 * getItemArrayList hands back that same list, and changes made to it show through here.
 */
package com.selletia.RecyclerView;

import com.selletia.autocallrecorder.Child;

import java.util.ArrayList;

/**
 * One day of calls for SectionRecyclerViewAdapter: its label and its Child rows.
 */
public class SectionModel {

    private String sectionLabel;
    private ArrayList<Child> itemArrayList;

    public SectionModel(String sectionLabel, ArrayList<Child> itemArrayList) {
        this.sectionLabel = sectionLabel;
        this.itemArrayList = itemArrayList;
    }

    public String getSectionLabel() {
        return sectionLabel;
    }

    public ArrayList<Child> getItemArrayList() {
        return itemArrayList;
    }
}
