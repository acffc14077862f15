/*
 * Unchecked exception declared by SuiteInfo.setState, kept separate from java.util's class of the
 * same name.
 */
package com.sun.ams;

public class ConcurrentModificationException extends RuntimeException {

    public ConcurrentModificationException() {
    }

    public ConcurrentModificationException(String s) {
        super(s);
    }
}
