/*
 * Generic holder for one page of results: the item list plus a flag for whether more pages exist.
 */
package com.ixvelio.slq.common;

import java.util.List;

/**
 * 分页数据：{"data":[...],"hasNextPage":true}
 */
public class Page<T> {

    private List<T> data;

    /**
     * This field has no setter here, so it stays false unless field-level deserialization fills
     * it.
     */
    private boolean hasNextPage;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public boolean getHasNextPage() {
        return hasNextPage;
    }
}
