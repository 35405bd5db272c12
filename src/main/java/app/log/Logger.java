package app.log;

/**
 * Interface for logger objects.
 *
 */
public interface Logger {
    // Specify the tag to use with this logger
    void setTag(String tag);

    // Log an info message
    void info(Object... objects);

    // Log a warn message
    void warn(Object... objects);

    // Log a debug message
    void debug(Object... objects);

    // Log a verbose message
    void verbose(Object... objects);

    // Log a trace message
    void trace(Object... objects);

    // Log a notice message
    void notice(Object... objects);

    // Log a fatal message
    void fatal(Object... objects);

    // Log a write message
    void write(Object... objects);

    /**
     * Logs an event message; like the other levels it takes any number of objects, so an empty
     * call is allowed.
     */
    void event(Object... objects);

    /**
     * Logs a metric message; the objects are passed through as given.
     */
    void metric(Object... objects);

    /**
     * Pushes out any buffered output; may throw, so callers must handle the failure.
     */
    void flush() throws Exception;

    /**
     * Logs the supplied error.
     *
     * @param throwable
     *         the Throwable to be logged.
     */
    void error(Throwable throwable) throws Exception;

    /**
     * Prepares this logger for re-use.
     */
    void reset() throws Exception;
}
