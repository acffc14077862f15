/*
 * A library suite: the common suite code set to the library type, which always reports itself as a
 * regular library.
 */
package com.sun.ams;

import java.util.Hashtable;

/**
 * A library suite, installed for the applications that need it.
 */
class LibSuiteImpl extends SuiteInfoImpl implements LibSuite {

    /**
     * Creates a library suite from its descriptor.
     *
     * @param jad the descriptor's attributes
     * @param downloadUrl the descriptor's URL
     */
    LibSuiteImpl(Hashtable jad, String downloadUrl) {
        // ST_LIBRARY makes attributes be read under the LIBlet- prefix, and the null name makes
        // the common constructor take the name from LIBlet-Name.
        super(ST_LIBRARY, jad, null, downloadUrl);
    }

    /**
     * Gets the library's type.
     *
     * @return LT_REGULAR
     */
    public int getType() {
        return LT_REGULAR;
    }
}
