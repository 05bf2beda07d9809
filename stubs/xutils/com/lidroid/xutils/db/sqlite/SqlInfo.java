// Stand-in replacement for the xUtils library's SqlInfo (com.lidroid.xutils), written for this app.
package com.lidroid.xutils.db.sqlite;

/**
 * An SQL statement with its bind arguments, one for each '?'.
 */
public class SqlInfo {
    private final String sql;
    private final Object[] bindArgs;

    public SqlInfo(String sql, Object... bindArgs) {
        this.sql = sql;
        this.bindArgs = bindArgs;
    }

    public String getSql() {
        return sql;
    }

    public Object[] getBindArgs() {
        return bindArgs;
    }
}
