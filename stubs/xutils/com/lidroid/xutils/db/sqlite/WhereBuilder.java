// Stand-in replacement for the xUtils library's WhereBuilder (com.lidroid.xutils), written for this app.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * A WHERE condition built from "column op ?" terms joined by AND / OR, in the order given (SQL
 * precedence applies). Values are bind arguments; "=" null becomes IS NULL and "!=" / "<>" null
 * IS NOT NULL.
 */
public class WhereBuilder {
    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();

    private WhereBuilder() {
    }

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().term(null, column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        return term("AND", column, op, value);
    }

    public WhereBuilder or(String column, String op, Object value) {
        return term("OR", column, op, value);
    }

    /** Adds the other condition as one parenthesised term. */
    WhereBuilder and(WhereBuilder other) {
        if (other.sql.length() > 0) {
            join("AND");
            sql.append('(').append(other.sql).append(')');
            args.addAll(other.args);
        }
        return this;
    }

    private WhereBuilder term(String conjunction, String column, String op, Object value) {
        join(conjunction);
        sql.append(column);
        if (value == null && "=".equals(op)) {
            sql.append(" IS NULL");
        } else if (value == null && ("!=".equals(op) || "<>".equals(op))) {
            sql.append(" IS NOT NULL");
        } else {
            // Each value is passed as a bind argument, unlike xUtils's WhereBuilder, which writes
            // values into the SQL text and expands IN and BETWEEN operands.
            sql.append(' ').append(op).append(" ?");
            args.add(value);
        }
        return this;
    }

    private void join(String conjunction) {
        if (sql.length() > 0) {
            sql.append(' ').append(conjunction).append(' ');
        }
    }

    /** The condition text without "WHERE", empty when no term was added. */
    public String getSql() {
        return sql.toString();
    }

    public List<Object> getArgs() {
        return args;
    }
}
