// Replacement written for this project: xUtils' database error.
package org.xutils.ex;

public class DbException extends Exception {
    /**
     * xUtils also offers message constructors; only this one exists here.
     */
    public DbException(Throwable cause) {
        super(cause);
    }
}
