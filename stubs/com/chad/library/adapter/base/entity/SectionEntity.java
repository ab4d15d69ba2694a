/*
 * Stand-in for the RecyclerView adapter helper (com.chad.library.adapter.base): only the members
 * this app calls.
 */
package com.chad.library.adapter.base.entity;

/**
 * An entry of a sectioned list: either a header with its text, or an item holding t.
 */
public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.t = t;
    }
}
