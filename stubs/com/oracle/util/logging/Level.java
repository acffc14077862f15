/*
 * Stand-in for the device's logging level type, which this machine lacks.
 * It holds only the named levels that LoggerInfo hands on; the library maps
 * them onto java.util.logging by name.
 */
package com.oracle.util.logging;

/**
 * A named logging level of the device.
 */
public final class Level {

    /** No messages are logged. */
    public static final Level OFF = new Level("OFF");
    /** Serious failures. */
    public static final Level SEVERE = new Level("SEVERE");
    /** Potential problems. */
    public static final Level WARNING = new Level("WARNING");
    /** Informational messages. */
    public static final Level INFO = new Level("INFO");
    /** Static configuration messages. */
    public static final Level CONFIG = new Level("CONFIG");
    /** Tracing information. */
    public static final Level FINE = new Level("FINE");
    /** Fairly detailed tracing. */
    public static final Level FINER = new Level("FINER");
    /** Highly detailed tracing. */
    public static final Level FINEST = new Level("FINEST");
    /** All messages are logged. */
    public static final Level ALL = new Level("ALL");

    private static final Level[] LEVELS = {
        OFF, SEVERE, WARNING, INFO, CONFIG, FINE, FINER, FINEST, ALL
    };

    private final String name;

    private Level(String name) {
        this.name = name;
    }

    /**
     * Gets the name of this level.
     *
     * @return the level's name
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the level of the given name.
     *
     * @param name the name of a level
     * @return the constant of that name
     * @throws IllegalArgumentException if no level has that name
     */
    public static Level parse(String name) throws IllegalArgumentException {
        for (int i = 0; i < LEVELS.length; i++) {
            if (LEVELS[i].name.equals(name)) {
                return LEVELS[i];
            }
        }
        throw new IllegalArgumentException("Unknown level: " + name);
    }
}
