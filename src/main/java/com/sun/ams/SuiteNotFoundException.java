/*
 * Checked IOException subtype declared by SuiteInfo queries when the suite cannot be identified.
 */
package com.sun.ams;

import java.io.IOException;

public class SuiteNotFoundException extends IOException {

    public SuiteNotFoundException() {
    }

    public SuiteNotFoundException(String s) {
        super(s);
    }
}
