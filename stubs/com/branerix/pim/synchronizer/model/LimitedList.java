/* Stand-in for the synchronizer's API, which is not part of this module: only what the ERP LN module calls. */
package com.branerix.pim.synchronizer.model;

import java.util.ArrayList;
import java.util.List;

/** The values of one type on a contact, with the number of them that the other side allows. */
public class LimitedList<E> {

    private final List<E> data = new ArrayList<E>();
    private int maximumAllowed;

    public List<E> getData() {
        return data;
    }

    public void add(E value) {
        data.add(value);
    }

    public int getMaximumAllowed() {
        return maximumAllowed;
    }

    public void setMaximumAllowed(int maximumAllowed) {
        this.maximumAllowed = maximumAllowed;
    }
}
