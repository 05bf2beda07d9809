// Stand-in replacement for the xUtils library's DbException (com.lidroid.xutils), written for this app.
package com.lidroid.xutils.exception;

/**
 * A failed database operation.
 */
public class DbException extends Exception {
    private static final long serialVersionUID = 1L;

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
