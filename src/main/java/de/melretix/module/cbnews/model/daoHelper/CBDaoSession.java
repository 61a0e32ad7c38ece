/*
 * Builds a session that owns one DAO for news categories and one for news, each with its own copy
 * of the DAO configuration and an identity scope of the requested type. The constructor prepares
 * the configs before it creates the DAOs, and clear empties both scopes.
 */
package de.melretix.module.cbnews.model.daoHelper;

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

    private final DaoConfig cBNewsCategoryDaoConfig;
    private final DaoConfig cBNewsDaoConfig;

    private final CBNewsCategoryDao cBNewsCategoryDao;
    private final CBNewsDao cBNewsDao;

    public CBDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope instead of initializing one on the
        // shared config in the map. A class missing from the map makes get return null and this
        // line throw NullPointerException.
        cBNewsCategoryDaoConfig = daoConfigMap.get(CBNewsCategoryDao.class).clone();
        cBNewsCategoryDaoConfig.initIdentityScope(type);

        cBNewsDaoConfig = daoConfigMap.get(CBNewsDao.class).clone();
        cBNewsDaoConfig.initIdentityScope(type);

        // Both DAOs receive this session so that the entities they attach can resolve relations
        // through it.
        cBNewsCategoryDao = new CBNewsCategoryDao(cBNewsCategoryDaoConfig, this);
        cBNewsDao = new CBNewsDao(cBNewsDaoConfig, this);

        // Registering by entity class lets the inherited session methods, such as insert or load,
        // route CBNews and CBNewsCategory objects to the right DAO.
        registerDao(CBNewsCategory.class, cBNewsCategoryDao);
        registerDao(CBNews.class, cBNewsDao);
    }

    /**
     * Clearing cache.
     */
    public void clear() {
        // Only cached entity instances are dropped; database rows are untouched.
        cBNewsCategoryDaoConfig.getIdentityScope().clear();
        cBNewsDaoConfig.getIdentityScope().clear();
    }

    /**
     * Getting regarding Dao instance.
     *
     * @return CBNewsCategoryDao
     */
    public CBNewsCategoryDao getCBNewsCategoryDao() {
        return cBNewsCategoryDao;
    }

    /**
     * Getting regarding Dao instance.
     *
     * @return CBNewsDao
     */
    public CBNewsDao getCBNewsDao() {
        return cBNewsDao;
    }

}
