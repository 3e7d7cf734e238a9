// Replacement written for this project: one "column op ?" condition; the value goes in as a parameter.
package org.xutils.db.sqlite;

public class WhereBuilder {

    private final String sql;
    private final Object value;

    private WhereBuilder(String sql, Object value) {
        this.sql = sql;
        this.value = value;
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder("\"" + columnName + "\" " + op + " ?", value);
    }

    public String getSql() {
        return sql;
    }

    public String[] getArgs() {
        // A null value binds as the text "null"; xUtils writes IS NULL instead.
        return new String[]{String.valueOf(value)};
    }
}
