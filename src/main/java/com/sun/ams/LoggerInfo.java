package com.sun.ams;

import com.oracle.util.logging.Level;

/**
 * The Level used here is com.oracle.util.logging.Level, not java.util.logging. Logger names come
 * from TaskInfo.getLoggerNames().
 */
public interface LoggerInfo {

    /**
     * Get the name of this Logger.
     *
     * @return the name
     */
    public String getName();

    /**
     * Sets the level for this Logger. All messages being passed here of lower
     * severity level are discarded.
     * OFF eliminates all logs for this Logger
     * ALL generate all possible logs.
     *
     * @param level some of the valid System Logging levels
     *
     * @throws IllegalArgumentException if incorrect value is set
     */
    public void setLevel(Level level) throws IllegalArgumentException;

    /**
     * Gets the level for this Logger.
     *
     * @return level some of the valid System Logging levels
     *
     * @throws IllegalArgumentException if incorrect value is set
     */
    public Level getLevel() throws IllegalArgumentException;

}
