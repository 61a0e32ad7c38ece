/*
 * Gives each session its own access to the history DAO. It copies the master's CBHistoryDao
 * configuration, gives the copy an identity scope of the requested type, and registers the DAO for
 * the CBHistory entity.
 */
package de.melretix.module.search.v2.service.dao.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class CBDaoSession extends AbstractDaoSession {

    private final DaoConfig cBHistoryDaoConfig;

    private final CBHistoryDao cBHistoryDao;

    public CBDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so the identity scope set next belongs to this session only, not to the master's
        // shared config.
        cBHistoryDaoConfig = daoConfigMap.get(CBHistoryDao.class).clone();
        cBHistoryDaoConfig.initIdentityScope(type);

        cBHistoryDao = new CBHistoryDao(cBHistoryDaoConfig, this);

        registerDao(CBHistory.class, cBHistoryDao);
    }

    /**
     * Clearing cache.
     */
    public void clear() {
        // Empties this session's identity scope, so later loads read CBHistory objects from the
        // database instead of reusing cached ones.
        cBHistoryDaoConfig.getIdentityScope().clear();
    }

    public CBHistoryDao getCBHistoryDao() {
        return cBHistoryDao;
    }
}
