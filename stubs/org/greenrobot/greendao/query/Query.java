// Stand-in for greenDAO 3 (org.greenrobot:greendao), which the registry does not serve: a built
// query over one entity table.
package org.greenrobot.greendao.query;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

public class Query<T> {
    private final AbstractDao<T, ?> dao;
    private final String where;
    private final String[] args;
    private final String orderBy;

    Query(AbstractDao<T, ?> dao, String where, String[] args, String orderBy) {
        this.dao = dao;
        this.where = where;
        this.args = args;
        this.orderBy = orderBy;
    }

    public List<T> list() {
        return dao.query(where, args, orderBy);
    }
}
