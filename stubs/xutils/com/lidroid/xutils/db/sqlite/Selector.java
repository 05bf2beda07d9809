// Stand-in replacement for the xUtils library's Selector (com.lidroid.xutils), written for this app.
package com.lidroid.xutils.db.sqlite;

/**
 * A query for rows of one entity class: a WHERE condition and an ORDER BY, for DbUtils.findFirst
 * and findAll.
 */
public class Selector {
    private final Class<?> entityType;
    private WhereBuilder where = WhereBuilder.b();
    private String orderBy;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String column, String op, Object value) {
        where = WhereBuilder.b(column, op, value);
        return this;
    }

    public Selector and(String column, String op, Object value) {
        where.and(column, op, value);
        return this;
    }

    public Selector and(WhereBuilder condition) {
        where.and(condition);
        return this;
    }

    public Selector or(String column, String op, Object value) {
        where.or(column, op, value);
        return this;
    }

    /** desc true sorts descending. */
    public Selector orderBy(String column, boolean desc) {
        // Each call replaces the earlier order, while in xUtils every orderBy call adds one more
        // sort key.
        orderBy = column + (desc ? " DESC" : " ASC");
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The SELECT statement over the given table. */
    public SqlInfo toSqlInfo(String tableName) {
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(tableName).append('"');
        if (where.getSql().length() > 0) {
            sql.append(" WHERE ").append(where.getSql());
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        return new SqlInfo(sql.toString(), where.getArgs().toArray());
    }
}
