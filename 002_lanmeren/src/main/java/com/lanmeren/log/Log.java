package com.lanmeren.log;

/**
 * Common log interface.
 */
public interface Log
{
    /**
     * Log at debug level.
     * 
     * @param message
     *            message pattern, can contain paras like {0}, {1}..
     */
    void debug(String message);

    /**
     * Log at debug level.
     * 
     * @param message
     *            message pattern, can contain paras like {0},{1}..
     * @param param
     *            object or array of objects.
     */
    void debug(String message, Object param); // Object param may be an array.

    /**
     * Log at trace level.
     * 
     * @param message
     *            message pattern, can contain paras like {0}, {1}..
     */
    void trace(String message);

    /**
     * Log at trace level.
     * 
     * @param message
     *            message pattern, can contain paras like {0}, {1}..
     * 
     */
    void trace(String message, Object param);

    /**
     * Log at info level.
     * 
     * @param message
     *            message pattern, can contain paras like {0}, {1}..
     */
    void info(String message);

    /**
     * Log at info level.
     * 
     * @param message
     *            message pattern, can contain paras like {0}, {1}..
     * @param param
     *            object or array of objects.
     */
    void info(String message, Object param);

    /**
     * Log at warn level.
     * 
     * @param message
     *            message pattern, can contain paras like {0}, {1} ..
     * 
     */
    void warn(String message);

    /**
     * Log at warn level.
     * 
     * @param message
     *            message pattern, can contain paras like {0}, {1}..
     * @param param
     *            object or array of objects.
     */
    void warn(String message, Object param);

    /**
     * Log at error level.
     * 
     * @param message
     *            message pattern, can contain paras like {0}, {1}..
     */
    void error(String message);

    /**
     * Log at error level.
     * 
     * @param message
     *            message pattern, can contain paras like {0}, {1}...
     * @param param
     *            object or array of objects.
     */
    void error(String message, Object param);

}
