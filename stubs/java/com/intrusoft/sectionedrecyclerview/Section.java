/*
 * Stand-in for the sectioned RecyclerView library com.intrusoft.sectionedrecyclerview, which the
 * registries here do not serve. Written from this app's calls alone.
 */
package com.intrusoft.sectionedrecyclerview;

import java.util.List;

/**
 * A section: the children shown under its own row.
 */
public interface Section<C> {

    List<C> getChildItems();
}
