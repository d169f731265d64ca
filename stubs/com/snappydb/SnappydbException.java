// Stands in for SnappyDB's checked exception.
package com.snappydb;

public class SnappydbException extends Exception {
    public SnappydbException(Throwable cause) {
        super(cause);
    }
}
