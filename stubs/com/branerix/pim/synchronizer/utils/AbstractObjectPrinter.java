/* Stand-in for the synchronizer's API, which is not part of this module: only what the ERP LN module calls. */
package com.branerix.pim.synchronizer.utils;

import com.branerix.pim.synchronizer.config.User;
import com.branerix.pim.synchronizer.model.LimitedList;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

/** Prints an object of the model on one line: its fields that hold a value, nested objects included. */
public final class AbstractObjectPrinter {

    private AbstractObjectPrinter() {
    }

    public static String toString(Object object) {
        if (object == null) {
            return "null";
        }
        List<String> fields = new ArrayList<String>();
        for (Class<?> type = object.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    String value = print(get(field, object));
                    if (value != null) {
                        fields.add(field.getName() + "=" + value);
                    }
                }
            }
        }
        return object.getClass().getSimpleName() + "{" + String.join(", ", fields) + "}";
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Null for what holds nothing readable: null, empty lists and maps, XML nodes and users. */
    private static String print(Object value) {
        if (value instanceof LimitedList) {
            return print(((LimitedList<?>) value).getData());
        }
        if (value instanceof Map) {
            List<String> entries = new ArrayList<String>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                String printed = print(entry.getValue());
                if (printed != null) {
                    entries.add(entry.getKey() + "=" + printed);
                }
            }
            return entries.isEmpty() ? null : entries.toString();
        }
        if (value instanceof Collection) {
            List<String> items = new ArrayList<String>();
            for (Object item : (Collection<?>) value) {
                items.add(print(item));
            }
            return items.isEmpty() ? null : items.toString();
        }
        if (value == null || value instanceof Node || value instanceof User) {
            return null;
        }
        if (value.getClass().getPackage().getName().endsWith(".model") && !(value instanceof Enum)) {
            return toString(value);
        }
        return String.valueOf(value);
    }
}
