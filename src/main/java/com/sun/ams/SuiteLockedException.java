/*
 * Checked IOException subtype declared by SuiteInfo state changes and removals when the suite is
 * locked.
 */
package com.sun.ams;

import java.io.IOException;

public class SuiteLockedException extends IOException {

    public SuiteLockedException() {
    }

    public SuiteLockedException(String s) {
        super(s);
    }
}
