/*
 * Builds a greenDAO session over one database that holds a single GroupModelDao. The constructor
 * clones that DAO's shared config, gives the clone an identity scope of the requested type, and
 * registers the DAO under GroupModel so the session's generic entity calls reach it.
 */
package com.torsavik.cxwblelight.core.db.dao;

import com.torsavik.cxwblelight.models.GroupModel;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig groupModelDaoConfig;

    private final GroupModelDao groupModelDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps this session's cache apart from other sessions built from the same map;
        // a map without a GroupModelDao entry throws NullPointerException here.
        groupModelDaoConfig = daoConfigMap.get(GroupModelDao.class).clone();
        groupModelDaoConfig.initIdentityScope(type);

        groupModelDao = new GroupModelDao(groupModelDaoConfig, this);

        registerDao(GroupModel.class, groupModelDao);
    }

    /**
     * Empties only the cached GroupModel instances; database rows stay as they are.
     */
    public void clear() {
        groupModelDaoConfig.clearIdentityScope();
    }

    public GroupModelDao getGroupModelDao() {
        return groupModelDao;
    }

}
