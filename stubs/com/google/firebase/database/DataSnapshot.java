// Stand-in for the Firebase Realtime Database client: the value at one place of the tree.
package com.google.firebase.database;

import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public DataSnapshot child(String path) {
        Object child = value;
        for (String key : path.split("/")) {
            child = child instanceof Map ? ((Map<?, ?>) child).get(key) : null;
        }
        return new DataSnapshot(child);
    }

    /** null where nothing is stored, else a Long, Double, String, Boolean or Map. */
    public Object getValue() {
        return value;
    }
}
