// Stands in for SnappyDB's factory: opens the store in the subfolder "snappydb" of the given folder.
package com.snappydb;

import java.io.File;

public class DBFactory {
    public static DB open(String folder) throws SnappydbException {
        return new DB(new File(folder, "snappydb"));
    }
}
