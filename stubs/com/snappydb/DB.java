// Stands in for SnappyDB's native key-value store: one Java-serialized file per key in a folder.
package com.snappydb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.net.URLEncoder;

public class DB {
    private final File dir;

    DB(File dir) {
        this.dir = dir;
    }

    private File file(String key) throws SnappydbException {
        try {
            // Each key becomes a file name here. A key whose encoded form is longer than the file
            // system allows therefore fails on put, and exists reports it as absent. SnappyDB
            // keeps its keys inside one LevelDB store rather than as file names, so it has no such
            // limit.
            return new File(dir, URLEncoder.encode(key, "UTF-8"));
        } catch (Exception e) {
            throw new SnappydbException(e);
        }
    }

    public synchronized boolean exists(String key) throws SnappydbException {
        return file(key).exists();
    }

    public synchronized void put(String key, Serializable value) throws SnappydbException {
        dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            throw new SnappydbException(e);
        }
    }

    /** Fails for an absent key. */
    private synchronized Object get(String key) throws SnappydbException {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file(key)))) {
            return in.readObject();
        } catch (Exception e) {
            throw new SnappydbException(e);
        }
    }

    public void putLong(String key, long value) throws SnappydbException {
        put(key, value);
    }

    public long getLong(String key) throws SnappydbException {
        return (Long) get(key);
    }

    public <T extends Serializable> T getObject(String key, Class<T> type) throws SnappydbException {
        return type.cast(get(key));
    }

    /** The elements keep their own classes; the array is of the given type. */
    @SuppressWarnings("unchecked")
    public <T extends Serializable> T[] getArray(String key, Class<T> type) throws SnappydbException {
        Object[] stored = (Object[]) get(key);
        T[] array = (T[]) Array.newInstance(type, stored.length);
        System.arraycopy(stored, 0, array, 0, stored.length);
        return array;
    }

    public synchronized void del(String key) throws SnappydbException {
        file(key).delete();
    }
}
