// Replacement written for this project: xUtils' query builder, limited to where(...).findFirst().
package org.xutils.db;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class Selector<T> {

    private final DbManagerImpl db;
    private final Class<T> entityType;
    private WhereBuilder where;

    Selector(DbManagerImpl db, Class<T> entityType) {
        this.db = db;
        this.entityType = entityType;
    }

    public Selector<T> where(WhereBuilder where) {
        this.where = where;
        return this;
    }

    public T findFirst() throws DbException {
        java.util.List<T> list = db.query(entityType, where, "1");
        return list.isEmpty() ? null : list.get(0);
    }
}
