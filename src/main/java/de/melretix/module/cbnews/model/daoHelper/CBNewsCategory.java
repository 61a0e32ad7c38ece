/*
 * A persistent row linking a news item to an ISIN, with a required key newsId into the news table.
 * Once a DAO attaches the entity through __setDaoSession, delete, refresh and update delegate to
 * the category DAO. getCBNews lazily loads the news row for newsId and caches it together with the
 * key it was loaded for. Each of these throws DaoException on a detached entity.
 */
package de.melretix.module.cbnews.model.daoHelper;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

public class CBNewsCategory  implements Serializable {

    private Long id;
    private String isin;
    /**
     * This is primitive, so it defaults to 0 and can never be null, matching the NOT NULL column.
     */
    private long newsId;

    /** Used to resolve relations */
    private transient CBDaoSession daoSession;

    /** Used for active entity operations. */
    private transient CBNewsCategoryDao myDao;

    private CBNews cBNews;
    /**
     * Holds the key the cached cBNews belongs to; it is null until the first resolve or set.
     */
    private Long cBNews__resolvedKey;

    public CBNewsCategory() {
    }

    public CBNewsCategory(Long id) {
        this.id = id;
    }

    public CBNewsCategory(Long id, String isin, long newsId) {
        this.id = id;
        this.isin = isin;
        this.newsId = newsId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(CBDaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null also clears myDao, which makes delete, refresh and update throw.
        myDao = daoSession != null ? daoSession.getCBNewsCategoryDao() : null;
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)} (Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** To-one relationship, resolved on first access. */
    public CBNews getCBNews() {
        // Comparing with the resolved key reloads after setNewsId changes the key. For example, if
        // the news was resolved for 5 and newsId is then set to 7, a new load for 7 follows. The
        // load runs outside the lock; only the two field writes are synchronized so they stay
        // paired.
        long __key = this.newsId;
        if (cBNews__resolvedKey == null || !cBNews__resolvedKey.equals(__key)) {
            final CBDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CBNewsDao targetDao = daoSession.getCBNewsDao();
            // If no news has this id the result is null, and that null is cached with the key, so
            // it is not queried again until newsId changes.
            CBNews cBNewsNew = targetDao.load(__key);
            synchronized (this) {
                cBNews = cBNewsNew;
            	cBNews__resolvedKey = __key;
            }
        }
        return cBNews;
    }

    public void setCBNews(CBNews cBNews) {
        if (cBNews == null) {
            throw new DaoException("To-one property 'newsId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.cBNews = cBNews;
            // getId returns a Long, so a news without an id fails here with a NullPointerException
            // on unboxing.
            newsId = cBNews.getId();
            cBNews__resolvedKey = newsId;
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIsin() {
        return isin;
    }

    public void setIsin(String isin) {
        this.isin = isin;
    }

    public long getNewsId() {
        return newsId;
    }

    public void setNewsId(long newsId) {
        this.newsId = newsId;
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)} .
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

}
