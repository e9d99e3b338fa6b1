/*
 * Pairs a filter's display name with the FilterType it stands for.
 */
package com.example.videoeditorallinone.widget;

public class FilterItem {
    public String name;
    public FilterType type;

    public FilterItem(String name, FilterType type) {
        this.name = name;
        this.type = type;
    }
}
