// Stand-in replacement for the xUtils library's HttpException (com.lidroid.xutils), written for this app.
package com.lidroid.xutils.exception;

/**
 * A failed HTTP request: an error status or an I/O failure.
 */
public class HttpException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * No HTTP status code is kept, unlike xUtils's HttpException, which also carries an exception
     * code.
     */
    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
