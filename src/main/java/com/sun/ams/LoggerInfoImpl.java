/*
 * Wraps a java.util.logging logger behind the device's logging interface and converts levels
 * between the two level classes by name, in both directions.
 */
package com.sun.ams;

import com.oracle.util.logging.Level;
import java.util.logging.Logger;

/**
 * A logger of java.util.logging, its levels taken by name.
 */
class LoggerInfoImpl implements LoggerInfo {

    /** The logger, held so that it stays. */
    private final Logger logger;

    /**
     * Creates the view of a logger.
     *
     * @param logger the logger
     */
    LoggerInfoImpl(Logger logger) {
        this.logger = logger;
    }

    /**
     * Gets the logger's name.
     *
     * @return the name
     */
    public String getName() {
        return logger.getName();
    }

    /**
     * Sets the logger's level to the one of the same name.
     *
     * @param level the level
     * @throws IllegalArgumentException if level is null
     */
    public void setLevel(Level level) throws IllegalArgumentException {
        if (level == null) {
            throw new IllegalArgumentException("No level");
        }
        // The device level's name is parsed as a java.util.logging level name, so a name that
        // library does not know makes parse throw IllegalArgumentException.
        logger.setLevel(java.util.logging.Level.parse(level.getName()));
    }

    /**
     * Gets the logger's effective level: its own, else its nearest parent's.
     *
     * @return the level of the same name
     * @throws IllegalArgumentException if no device level has that name
     */
    public Level getLevel() throws IllegalArgumentException {
        // Walks up the parent chain until a logger with its own level is found, which is the level
        // java.util.logging applies; e.g. a child with no level under a parent at FINE reports
        // FINE.
        Logger l = logger;
        while (l.getLevel() == null && l.getParent() != null) {
            l = l.getParent();
        }
        // The found level is turned into its printed name and parsed back into the device's Level
        // class.
        return Level.parse(String.valueOf(l.getLevel()));
    }
}
