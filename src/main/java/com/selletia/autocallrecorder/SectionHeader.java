/*
 * Pairs a day's Date with its list of Child calls. getChildItems returns the stored list
 * unchanged, so the section's rows and their order are exactly those of the list given.
 */
package com.selletia.autocallrecorder;

import com.intrusoft.sectionedrecyclerview.Section;

import java.util.Date;
import java.util.List;

/**
 * One day's section for AdapterSectionRecycler: the day in sectionText and its calls.
 */
public class SectionHeader implements Section<Child> {

    List<Child> childList;
    Date sectionText;

    public SectionHeader(List<Child> childList, Date sectionText) {
        this.childList = childList;
        this.sectionText = sectionText;
    }

    @Override
    public List<Child> getChildItems() {
        return childList;
    }
}
