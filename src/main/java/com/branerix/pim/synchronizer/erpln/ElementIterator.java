/*
 * Turns each child element of a container element into a model object through the given converter,
 * one element per call to next. The constructor finds the first child element, and each next call
 * converts the current element and then steps to its sibling. A null container gives an iterator
 * with no elements.
 */
package com.branerix.pim.synchronizer.erpln;

import com.branerix.erpln.util.XmlUtil;
import com.branerix.pim.synchronizer.model.AbstractObject;

import java.util.Iterator;

import org.w3c.dom.Element;

public class ElementIterator<T extends AbstractObject> implements Iterator<T> {

    private final Element containerElement;

    private final ObjectConverter<T> converter;

    private Element nextElement;

    public ElementIterator(Element container, ObjectConverter<T> converter) {
        this.containerElement = container;
        this.converter = converter;
        if (containerElement != null) {
            nextElement = XmlUtil.getFirstChildElement(containerElement);
        }
    }

    @Override
    public boolean hasNext() {
        return nextElement != null;
    }

    @Override
    public T next() {
        T nextObject = null;
        // Once the elements run out, next returns null instead of throwing, and callers such as
        // the readers treat that null as the end.
        if (nextElement != null) {
            nextObject = converter.convert(nextElement);
            nextElement = (Element) nextElement.getNextSibling();
        }
        return nextObject;
    }

    @Override
    public void remove() {
    }

}
