// Stand-in for the Firebase Realtime Database (com.google.firebase.database), which no registry serves here.
package com.google.firebase.database;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A location in the in-memory FirebaseDatabase tree. */
public class DatabaseReference {

    private static final String PUSH_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        // Unlike Firebase, whose child() throws on keys holding '.', '#', '$', '[' or ']', this
        // stub checks nothing and only drops empty segments, so "a//b/" becomes "a/b".
        String childPath = path.isEmpty() ? trim(pathString) : path + "/" + trim(pathString);
        return new DatabaseReference(database, childPath);
    }

    /** A new child with a unique, time-ordered key (20 characters, like Firebase push ids). */
    public DatabaseReference push() {
        StringBuilder key = new StringBuilder();
        long now = System.currentTimeMillis();
        char[] time = new char[8];
        for (int i = 7; i >= 0; i--) {
            time[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        key.append(time);
        // Each key gets twelve fresh random characters, whereas Firebase increments the previous
        // key's random part within one millisecond, so keys pushed in the same millisecond here
        // are not ordered.
        for (int i = 0; i < 12; i++) {
            key.append(PUSH_CHARS.charAt(RANDOM.nextInt(64)));
        }
        return child(key.toString());
    }

    /** The last part of this location's path, or null at the root. */
    public String getKey() {
        if (path.isEmpty()) {
            return null;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Writes value here, replacing what was there: a bean becomes a node of its public getters
     * and public fields, a Map a node, a List a list, and null removes the node.
     */
    public Task<Void> setValue(Object value) {
        Object treeValue = toTreeValue(value);
        database.write(path.isEmpty() ? new String[0] : path.split("/"), treeValue);
        Log.d("FirebaseDatabase", "set /" + path + " = " + treeValue);
        // The write is applied synchronously, so the task is already complete, unlike Firebase,
        // whose task completes once the server commits the write.
        return Tasks.forResult(null);
    }

    private static String trim(String pathString) {
        List<String> parts = new ArrayList<>(Arrays.asList(pathString.split("/")));
        parts.removeIf(String::isEmpty);
        return String.join("/", parts);
    }

    private static Object toTreeValue(Object value) {
        if (value == null || value instanceof String || value instanceof Number
                || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        if (value instanceof Map) {
            Map<String, Object> node = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                node.put(String.valueOf(entry.getKey()), toTreeValue(entry.getValue()));
            }
            return node;
        }
        if (value instanceof Iterable) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Iterable<?>) value) {
                list.add(toTreeValue(item));
            }
            return list;
        }
        Map<String, Object> node = new LinkedHashMap<>();
        for (Method method : value.getClass().getMethods()) {
            String name = method.getName();
            if (method.getParameterTypes().length != 0 || Modifier.isStatic(method.getModifiers())
                    || method.getDeclaringClass() == Object.class) {
                continue;
            }
            String property = null;
            if (name.startsWith("get") && name.length() > 3) {
                property = name.substring(3);
            } else if (name.startsWith("is") && name.length() > 2
                    && method.getReturnType() == boolean.class) {
                property = name.substring(2);
            }
            if (property != null) {
                try {
                    node.put(Character.toLowerCase(property.charAt(0)) + property.substring(1),
                            toTreeValue(method.invoke(value)));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("Cannot read " + name, e);
                }
            }
        }
        for (Field field : value.getClass().getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !node.containsKey(field.getName())) {
                try {
                    node.put(field.getName(), toTreeValue(field.get(value)));
                } catch (IllegalAccessException e) {
                    throw new IllegalArgumentException("Cannot read " + field.getName(), e);
                }
            }
        }
        return node;
    }
}
