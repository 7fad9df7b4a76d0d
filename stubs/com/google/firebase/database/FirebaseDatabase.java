// Stand-in for the Firebase Realtime Database client, whose server can't be had here: a small
// working database held in this process. Its tree starts from database.json beside this file.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Holds the whole database as a tree of maps in this process, seeded from database.json rather
 * than fetched from a server as with the real client. Writes change the tree at once, and the new
 * value at each affected listener's path is posted to the main looper, with nothing sent over a
 * network.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final Map<String, Object> root = new LinkedHashMap<>();
    private final List<Object[]> listeners = new ArrayList<>();

    private FirebaseDatabase() {
        try (InputStream in = FirebaseDatabase.class.getResourceAsStream("database.json")) {
            root.putAll((Map<String, Object>) plain(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next())));
        } catch (Exception e) {
            throw new IllegalStateException("database.json can't be read", e);
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** What the real client hands out: Long for whole numbers, Double, String, Boolean or Map. */
    static Object plain(Object value) throws Exception {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(object.get(key)));
            }
            return map;
        }
        if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            return number == Math.rint(number) ? (Object) ((Number) value).longValue() : (Object) number;
        }
        return value == JSONObject.NULL ? null : value;
    }

    synchronized Object get(String path) {
        return path.isEmpty() ? root : new DataSnapshot(root).child(path).getValue();
    }

    synchronized void set(String path, Object value) {
        String[] keys = keys(path);
        Map<String, Object> parent = root;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(parent.get(keys[i]) instanceof Map)) {
                parent.put(keys[i], new LinkedHashMap<String, Object>());
            }
            parent = (Map<String, Object>) parent.get(keys[i]);
        }
        if (value == null) {
            parent.remove(keys[keys.length - 1]);
        } else {
            parent.put(keys[keys.length - 1], value);
        }
        for (Object[] listening : listeners) {
            String at = (String) listening[0];
            if (within(path, at) || within(at, path)) {
                deliver(at, (ValueEventListener) listening[1]);
            }
        }
    }

    synchronized void listen(String path, ValueEventListener listener) {
        listeners.add(new Object[]{path, listener});
        deliver(path, listener);
    }

    synchronized void unlisten(ValueEventListener listener) {
        listeners.removeIf(listening -> listening[1] == listener);
    }

    private void deliver(final String path, final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(get(path)));
            }
        });
    }

    private static boolean within(String path, String above) {
        return above.isEmpty() || path.equals(above) || path.startsWith(above + "/");
    }

    private static String[] keys(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }
}
