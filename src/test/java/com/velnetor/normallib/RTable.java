/*
 * Gives each test the public int fields of one R class, keyed by name. The TreeMap keeps iteration
 * in name order, and an access failure becomes an AssertionError that fails the caller.
 */
package com.velnetor.normallib;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;

/** The int constants of one class of R, by name. */
final class RTable {
    private RTable() {
    }

    static Map<String, Integer> ids(Class<?> type) {
        Map<String, Integer> ids = new TreeMap<>();
        try {
            for (Field field : type.getFields()) {
                if (field.getType() == int.class) {
                    ids.put(field.getName(), field.getInt(null));
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        return ids;
    }
}
