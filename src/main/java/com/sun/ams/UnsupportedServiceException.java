/*
 * Checked exception declared by several AmsFactory getters for unregistered services; it always
 * takes a message.
 */
package com.sun.ams;

public class UnsupportedServiceException extends Exception {

    public UnsupportedServiceException(String s) {
        super(s);
    }
}
