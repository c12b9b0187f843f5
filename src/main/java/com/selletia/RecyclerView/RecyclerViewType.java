/*
 * Three layout choices for a list: vertical, horizontal or grid.
 */
package com.selletia.RecyclerView;

public enum RecyclerViewType {
    LINEAR_VERTICAL,
    LINEAR_HORIZONTAL,
    GRID
}
