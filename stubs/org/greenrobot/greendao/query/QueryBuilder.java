// Stand-in for greenDAO 3 (org.greenrobot:greendao), which the registry does not serve: builds a
// SELECT over one entity table from conditions (values as parameters) and orderings.
package org.greenrobot.greendao.query;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import java.util.ArrayList;
import java.util.List;

public class QueryBuilder<T> {
    private final AbstractDao<T, ?> dao;
    private final List<WhereCondition> conditions = new ArrayList<>();
    private final StringBuilder orderBy = new StringBuilder();

    public QueryBuilder(AbstractDao<T, ?> dao) {
        this.dao = dao;
    }

    public QueryBuilder<T> where(WhereCondition cond, WhereCondition... more) {
        conditions.add(cond);
        for (WhereCondition c : more) {
            conditions.add(c);
        }
        return this;
    }

    public QueryBuilder<T> orderAsc(Property... properties) {
        return order(" ASC", properties);
    }

    public QueryBuilder<T> orderDesc(Property... properties) {
        return order(" DESC", properties);
    }

    private QueryBuilder<T> order(String dir, Property... properties) {
        for (Property p : properties) {
            if (orderBy.length() > 0) {
                orderBy.append(',');
            }
            orderBy.append('"').append(p.columnName).append('"').append(dir);
        }
        return this;
    }

    public Query<T> build() {
        StringBuilder where = new StringBuilder();
        String[] args = new String[conditions.size()];
        for (int i = 0; i < conditions.size(); i++) {
            if (i > 0) {
                where.append(" AND ");
            }
            where.append(conditions.get(i).sql());
            Object v = conditions.get(i).value();
            // Every value is turned into its string here, so a Boolean binds as "true" or "false"
            // and a Date as its text. greenDAO instead binds a Boolean as 1 or 0 and a Date as its
            // millisecond time.
            args[i] = v == null ? null : String.valueOf(v);
        }
        return new Query<>(dao, where.length() == 0 ? null : where.toString(), args,
                orderBy.length() == 0 ? null : orderBy.toString());
    }

    public List<T> list() {
        return build().list();
    }
}
