// Stand-in replacement for the xUtils library's DbModel (com.lidroid.xutils), written for this app.
package com.lidroid.xutils.db.table;

import java.util.HashMap;

/**
 * One result row of DbUtils.findDbModelAll: column name to the value as text (null for SQL NULL).
 */
public class DbModel {
    private final HashMap<String, String> dataMap;

    public DbModel(HashMap<String, String> dataMap) {
        this.dataMap = dataMap;
    }

    public String getString(String column) {
        return dataMap.get(column);
    }

    /** Like Cursor.getInt, SQL NULL reads as 0. */
    public int getInt(String column) {
        String value = dataMap.get(column);
        return value == null ? 0 : Integer.parseInt(value);
    }

    public HashMap<String, String> getDataMap() {
        return dataMap;
    }
}
