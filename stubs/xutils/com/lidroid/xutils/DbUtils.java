// Stand-in replacement for the xUtils library's DbUtils (com.lidroid.xutils), written for this app.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.annotation.Foreign;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A small ORM over one SQLite file. An entity class maps to the table named after the class with
 * '.' replaced by '_'. Its columns are the non-static, non-@Transient fields of simple types
 * (String, Integer, Long, Short, Boolean, Double, Float, their primitives, java.util.Date) in the
 * class and its superclasses, plus each @Foreign field, stored as the referenced entity's key.
 * The primary key is the @Id field, else the field named id or _id; an Integer/int/Long/long key
 * auto-increments. Fields are read and written directly; values are always bound as parameters.
 */
public class DbUtils {

    /** Called from create when the file's version differs from the one asked for. */
    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();
    private static final Map<Class<?>, Table> TABLES = new ConcurrentHashMap<Class<?>, Table>();

    private final SQLiteDatabase database;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /** Opens (version 1, no listener) dir/name, creating dir; one instance per file. */
    public static DbUtils create(Context context, String dir, String name) {
        return create(context, dir, name, 1, null);
    }

    /**
     * Opens dir/name, creating dir; one instance per file, so a later call for the same file
     * (also from inside the listener) answers the same instance. On the first open, a file with
     * another non-zero version is handed to the listener, then the version is set.
     */
    public static DbUtils create(Context context, String dir, String name, int version, DbUpgradeListener listener) {
        // The context is not used. With a null dir, xUtils opens the name in the app's own
        // database folder, while this stub treats new File(null, name) as a bare path resolved
        // against the process's working directory.
        File file = new File(dir, name);
        synchronized (INSTANCES) {
            DbUtils db = INSTANCES.get(file.getAbsolutePath());
            if (db == null) {
                file.getAbsoluteFile().getParentFile().mkdirs();
                db = new DbUtils(SQLiteDatabase.openOrCreateDatabase(file, null));
                INSTANCES.put(file.getAbsolutePath(), db);
                int oldVersion = db.database.getVersion();
                if (oldVersion != version) {
                    // When the version differs and no listener is given, xUtils drops every table
                    // before it stores the new version. This stub keeps the tables and only stores
                    // the version.
                    if (oldVersion != 0 && listener != null) {
                        listener.onUpgrade(db, oldVersion, version);
                    }
                    db.database.setVersion(version);
                }
            }
            return db;
        }
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        Table table = table(entityType);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name).append("\" (");
        for (int i = 0; i < table.columns.size(); i++) {
            Column column = table.columns.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append('"').append(column.name).append("\" ").append(sqlType(column.storedType()));
            if (column == table.id) {
                sql.append(table.autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        execute(sql.append(')').toString());
    }

    public void dropTable(Class<?> entityType) throws DbException {
        execute("DROP TABLE IF EXISTS \"" + table(entityType).name + "\"");
    }

    /** Inserts the entity (creating its table if needed); an unset auto id is left to SQLite. */
    public void save(Object entity) throws DbException {
        insert(entity, false);
    }

    /** Like save, then writes the new row id into the entity's auto id field. */
    public void saveBindingId(Object entity) throws DbException {
        // xUtils' saveBindingId returns whether the row was inserted. This one returns nothing and
        // reports a failure only by throwing DbException.
        Table table = table(entity.getClass());
        long rowId = insert(entity, false);
        if (table.autoId && isUnset(table.id.get(entity))) {
            Class<?> type = table.id.field.getType();
            table.id.set(entity, type == Long.class || type == long.class ? (Object) rowId : (Object) (int) rowId);
        }
    }

    /** Inserts an entity whose auto id is unset (binding the new id), else inserts or replaces by key. */
    public void saveOrUpdate(Object entity) throws DbException {
        Table table = table(entity.getClass());
        if (table.autoId && isUnset(table.id.get(entity))) {
            saveBindingId(entity);
        } else {
            insert(entity, true);
        }
    }

    public void saveAll(List<?> entities) throws DbException {
        if (entities == null) {
            return;
        }
        for (Object entity : entities) {
            save(entity);
        }
    }

    /** Updates every column of the row with the entity's key. */
    public void update(Object entity) throws DbException {
        // If the table does not exist, execSQL fails and this throws DbException, while xUtils
        // returns without doing anything.
        Table table = table(entity.getClass());
        StringBuilder sql = new StringBuilder("UPDATE \"").append(table.name).append("\" SET ");
        List<Object> args = new ArrayList<Object>();
        for (Column column : table.columns) {
            if (column != table.id) {
                sql.append(args.isEmpty() ? "\"" : ", \"").append(column.name).append("\" = ?");
                args.add(columnValue(column, entity));
            }
        }
        sql.append(" WHERE \"").append(table.id.name).append("\" = ?");
        args.add(columnValue(table.id, entity));
        execute(sql.toString(), args.toArray());
    }

    /** Deletes the row with the entity's key. */
    public void delete(Object entity) throws DbException {
        Table table = table(entity.getClass());
        // As with update, a missing table gives DbException here, where xUtils returns quietly.
        execute("DELETE FROM \"" + table.name + "\" WHERE \"" + table.id.name + "\" = ?", columnValue(table.id, entity));
    }

    /** Deletes the rows matching the condition (all rows for an empty one). */
    public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        // A missing table makes this throw DbException, unlike xUtils, which skips the delete.
        String sql = "DELETE FROM \"" + table(entityType).name + "\"";
        if (where != null && where.getSql().length() > 0) {
            sql += " WHERE " + where.getSql();
        }
        execute(sql, where == null ? new Object[0] : where.getArgs().toArray());
    }

    public void deleteAll(List<?> entities) throws DbException {
        if (entities == null) {
            return;
        }
        for (Object entity : entities) {
            delete(entity);
        }
    }

    /** The first matching entity, or null (also while the table does not exist). */
    public <T> T findFirst(Selector selector) throws DbException {
        Table table = table(selector.getEntityType());
        if (!tableExists(table)) {
            return null;
        }
        SqlInfo info = selector.toSqlInfo(table.name);
        List<T> list = query(table, info.getSql() + " LIMIT 1", info.getBindArgs());
        return list.isEmpty() ? null : list.get(0);
    }

    /** The matching entities, or null while the table does not exist. */
    public <T> List<T> findAll(Selector selector) throws DbException {
        Table table = table(selector.getEntityType());
        if (!tableExists(table)) {
            return null;
        }
        SqlInfo info = selector.toSqlInfo(table.name);
        return query(table, info.getSql(), info.getBindArgs());
    }

    /** Runs a query; each row maps its column names to the values as text. */
    public List<DbModel> findDbModelAll(SqlInfo sqlInfo) throws DbException {
        List<DbModel> list = new ArrayList<DbModel>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sqlInfo.getSql(), queryArgs(sqlInfo.getBindArgs()));
            while (cursor.moveToNext()) {
                HashMap<String, String> row = new HashMap<String, String>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                }
                list.add(new DbModel(row));
            }
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    private long insert(Object entity, boolean replace) throws DbException {
        Table table = table(entity.getClass());
        createTableIfNotExist(entity.getClass());
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> args = new ArrayList<Object>();
        for (Column column : table.columns) {
            Object value = columnValue(column, entity);
            if (column == table.id && table.autoId && isUnset(value)) {
                continue;
            }
            names.append(args.isEmpty() ? "\"" : ", \"").append(column.name).append('"');
            marks.append(args.isEmpty() ? "?" : ", ?");
            args.add(value);
        }
        String sql = (replace ? "INSERT OR REPLACE INTO \"" : "INSERT INTO \"") + table.name + "\" ("
                + names + ") VALUES (" + marks + ")";
        SQLiteStatement statement = null;
        try {
            statement = database.compileStatement(sql);
            bind(statement, args.toArray());
            return statement.executeInsert();
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    private <T> List<T> query(Table table, String sql, Object[] args) throws DbException {
        List<T> list = new ArrayList<T>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, queryArgs(args));
            while (cursor.moveToNext()) {
                @SuppressWarnings("unchecked")
                T entity = (T) table.type.getDeclaredConstructor().newInstance();
                for (Column column : table.columns) {
                    int index = cursor.getColumnIndex(column.name);
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Object value = read(cursor, index, column.storedType());
                    if (column.foreign != null) {
                        value = findFirst(Selector.from(column.field.getType()).where(column.foreign.foreign(), "=", value));
                    }
                    column.set(entity, value);
                }
                list.add(entity);
            }
        } catch (SQLException e) {
            throw new DbException(e);
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    private boolean tableExists(Table table) throws DbException {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[] { table.name });
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void execute(String sql, Object... args) throws DbException {
        try {
            database.execSQL(sql, args);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** The value to store for a column: a @Foreign field gives the referenced entity's key. */
    private Object columnValue(Column column, Object entity) throws DbException {
        Object value = column.get(entity);
        if (column.foreign != null && value != null) {
            value = column.referenced().get(value);
        }
        return toSql(value);
    }

    private static Object toSql(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        return value;
    }

    private static String[] queryArgs(Object[] args) {
        String[] strings = new String[args == null ? 0 : args.length];
        for (int i = 0; i < strings.length; i++) {
            Object value = toSql(args[i]);
            strings[i] = value == null ? null : value.toString();
        }
        return strings;
    }

    private static void bind(SQLiteStatement statement, Object[] args) {
        for (int i = 0; i < args.length; i++) {
            Object value = args[i];
            if (value == null) {
                statement.bindNull(i + 1);
            } else if (value instanceof Double || value instanceof Float) {
                statement.bindDouble(i + 1, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                statement.bindLong(i + 1, ((Number) value).longValue());
            } else {
                statement.bindString(i + 1, value.toString());
            }
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == Integer.class || type == int.class) {
            return cursor.getInt(index);
        } else if (type == Long.class || type == long.class) {
            return cursor.getLong(index);
        } else if (type == Short.class || type == short.class) {
            return cursor.getShort(index);
        } else if (type == Boolean.class || type == boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == Double.class || type == double.class) {
            return cursor.getDouble(index);
        } else if (type == Float.class || type == float.class) {
            return cursor.getFloat(index);
        } else if (type == Date.class) {
            return new Date(cursor.getLong(index));
        }
        return cursor.getString(index);
    }

    /** The SQL column type for a simple field type, or null when the type is not stored. */
    private static String sqlType(Class<?> type) {
        // Byte, Character, byte[] and java.sql.Date fields get no type here, so Table leaves them
        // out. xUtils stores all of these through its column converters.
        if (type == String.class) {
            return "TEXT";
        } else if (type == Integer.class || type == int.class || type == Long.class || type == long.class
                || type == Short.class || type == short.class || type == Boolean.class || type == boolean.class
                || type == Date.class) {
            return "INTEGER";
        } else if (type == Double.class || type == double.class || type == Float.class || type == float.class) {
            return "REAL";
        }
        return null;
    }

    private static boolean isUnset(Object id) {
        return id == null || (id instanceof Number && ((Number) id).longValue() == 0);
    }

    private static Table table(Class<?> type) throws DbException {
        Table table = TABLES.get(type);
        if (table == null) {
            table = new Table(type);
            TABLES.put(type, table);
        }
        return table;
    }

    private static final class Table {
        final Class<?> type;
        final String name;
        final List<Column> columns = new ArrayList<Column>();
        final Column id;
        final boolean autoId;

        Table(Class<?> type) throws DbException {
            this.type = type;
            this.name = type.getName().replace('.', '_');
            Column annotated = null;
            Column named = null;
            Set<String> seen = new HashSet<String>();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    Foreign foreign = field.getAnnotation(Foreign.class);
                    if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                            || field.isAnnotationPresent(Transient.class)
                            || (foreign == null && sqlType(field.getType()) == null)
                            || !seen.add(field.getName())) {
                        continue;
                    }
                    field.setAccessible(true);
                    Column column = new Column(field, foreign);
                    columns.add(column);
                    if (field.isAnnotationPresent(Id.class)) {
                        annotated = annotated == null ? column : annotated;
                    } else if (named == null && (field.getName().equals("id") || field.getName().equals("_id"))) {
                        named = column;
                    }
                }
            }
            id = annotated != null ? annotated : named;
            if (id == null) {
                throw new DbException("no @Id and no id field in " + type.getName());
            }
            Class<?> idType = id.field.getType();
            autoId = id.foreign == null && (idType == Integer.class || idType == int.class
                    || idType == Long.class || idType == long.class);
        }
    }

    private static final class Column {
        final Field field;
        final Foreign foreign;
        final String name;

        Column(Field field, Foreign foreign) {
            this.field = field;
            this.foreign = foreign;
            this.name = foreign != null ? foreign.column() : field.getName();
        }

        /** The referenced entity's column that a @Foreign column stores. */
        Column referenced() throws DbException {
            for (Column column : table(field.getType()).columns) {
                if (column.name.equals(foreign.foreign())) {
                    return column;
                }
            }
            throw new DbException("no column " + foreign.foreign() + " in " + field.getType().getName());
        }

        /** The field type whose value the column holds. */
        Class<?> storedType() throws DbException {
            return foreign != null ? referenced().field.getType() : field.getType();
        }

        Object get(Object entity) throws DbException {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        void set(Object entity, Object value) throws DbException {
            try {
                field.set(entity, value);
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }
    }
}
