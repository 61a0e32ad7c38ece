/*
 * Maps CBNewsCategory to the CBNEWS_CATEGORY table. Static helpers create and drop the table,
 * while bindValues and readEntity translate between entity fields and columns 0 to 2. Attached
 * entities receive the session so they can resolve their news. _queryCBNews_CBNewsCategoryList
 * serves the news-to-categories relation with a lazily built, per-thread parameterized query. The
 * deep-loading methods join each category row to its CBNEWS row in one query and fill both
 * entities, reading the news columns right after the category's own.
 */
package de.melretix.module.cbnews.model.daoHelper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.identityscope.IdentityScope;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table "CBNEWS_CATEGORY".
*/
public class CBNewsCategoryDao extends AbstractDao<CBNewsCategory, Long> {

    public static final String TABLENAME = "CBNEWS_CATEGORY";

    /**
     * Properties of entity CBNewsCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property ordinals match the column order used in createTable, bindValues and readEntity,
         * so the four must change together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Isin = new Property(1, String.class, "isin", false, "ISIN");
        public final static Property NewsId = new Property(2, long.class, "newsId", false, "NEWS_ID");
    }

    /**
     * This is set only by the package-private constructor. The deep-loading methods reach the news
     * DAO through it, so they need a DAO created by a session.
     */
    private CBDaoSession daoSession;

    private Query<CBNewsCategory> cBNews_CBNewsCategoryListQuery;

    public CBNewsCategoryDao(final DaoConfig config) {
        super(config);
    }

    CBNewsCategoryDao(final DaoConfig config, final CBDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(final SQLiteDatabase db, final boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // on an existing table does nothing instead of failing.
        final String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CBNEWS_CATEGORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ISIN\" TEXT," + // 1: isin
                "\"NEWS_ID\" INTEGER NOT NULL );"); // 2: newsId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(final SQLiteDatabase db, final boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CBNEWS_CATEGORY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(final SQLiteStatement stmt, final CBNewsCategory entity) {
        // The statement is reused, so a null id or isin must be left unbound (and thus NULL)
        // rather than keep the previous entity's value. Binding indexes are 1-based: 1 id, 2 isin,
        // 3 newsId.
        stmt.clearBindings();

        final Long id = entity.getId();
        if (id != null) {
            // A null id leaves the column NULL, so SQLite's AUTOINCREMENT assigns the key on
            // insert.
            stmt.bindLong(1, id);
        }

        final String isin = entity.getIsin();
        if (isin != null) {
            stmt.bindString(2, isin);
        }
        stmt.bindLong(3, entity.getNewsId());
    }

    @Override
    protected void attachEntity(CBNewsCategory entity) {
        super.attachEntity(entity);
        // Gives each attached entity the session it needs for its lazy relation and its
        // active-entity methods.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long getKey(final CBNewsCategory entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * The SQLite row id becomes the entity's id, because the table's INTEGER PRIMARY KEY is that
     * row id.
     */
    @Override
    protected Long updateKeyAfterInsert(final CBNewsCategory entity, final long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long readKey(final Cursor cursor, final int offset) {
        // offset is where this entity's columns start in the cursor: 0 for plain queries and
        // larger in joins.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CBNewsCategory readEntity(final Cursor cursor, final int offset) {
        // NEWS_ID is NOT NULL, so it is read without a null check, while id and isin may be NULL.
        final CBNewsCategory entity = new CBNewsCategory
                (
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // isin
                cursor.getLong(offset + 2) // newsId
        );

        return entity;
    }

    @Override
    public void readEntity(final Cursor cursor, final CBNewsCategory entity, final int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIsin(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNewsId(cursor.getLong(offset + 2));
    }

     /** Internal query to resolve the "cBNewsCategoryList" to-many relationship of CBNews. */
    List<CBNewsCategory> _queryCBNews_CBNewsCategoryList(long newsId) {
        // The query is built once under the DAO lock with a placeholder parameter.
        // forCurrentThread returns a per-thread instance, so setting parameter 0 to newsId does
        // not clash with other threads.
        synchronized (this) {
            if (cBNews_CBNewsCategoryListQuery == null) {
                QueryBuilder<CBNewsCategory> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.NewsId.eq(null));
                cBNews_CBNewsCategoryListQuery = queryBuilder.build();
            }
        }
        Query<CBNewsCategory> query = cBNews_CBNewsCategoryListQuery.forCurrentThread();
        query.setParameter(0, newsId);
        return query.list();
    }

    private String selectDeep;

    /**
     * Caches the join prefix, which ends in a space so a WHERE clause can be appended directly.
     * Category columns come first under alias T, then news columns under T0.
     */
    private String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getCBNewsDao().getAllColumns());
            builder.append(" FROM CBNEWS_CATEGORY T");
            // The LEFT JOIN keeps categories whose news row is missing; their T0 columns are then
            // NULL.
            builder.append(" LEFT JOIN CBNEWS T0 ON T.\"NEWS_ID\"=T0.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    private CBNewsCategory loadCurrentDeep(Cursor cursor, boolean lock) {
        CBNewsCategory entity = loadCurrent(cursor, 0, lock);
        // News columns start right after the category's columns, for example at index 3, since
        // this entity has three.
        int offset = getAllColumns().length;

        // The null check keeps setCBNews, which rejects null, from throwing when no news was
        // loaded for the row.
        CBNews cBNews = loadCurrentOther(daoSession.getCBNewsDao(), cursor, offset);
         if(cBNews != null) {
            entity.setCBNews(cBNews);
        }

        return entity;    
    }

    public CBNewsCategory loadDeep(Long key) {
        // The WHERE clause below binds one key value, so the entity must have exactly one
        // primary-key column.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Zero rows gives null, and more than one row for a primary key throws
            // IllegalStateException with the row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true here because a single row is read; the bulk loader locks the identity
            // scope once around its loop and passes false instead.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new CBNewsCategory objects. */
    private List<CBNewsCategory> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<CBNewsCategory> list = new ArrayList<CBNewsCategory>(count);
        
        if (cursor.moveToFirst()) {
            // Locking once for all rows and reserving room for count entries covers the whole
            // loop. The unlock sits in finally, so an exception while reading does not leave the
            // scope locked.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    private List<CBNewsCategory> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<CBNewsCategory> queryDeep(String where, String... selectionArg) {
        // where is appended raw after the SELECT and join, so it must start with a keyword such as
        // WHERE and name columns as T or T0. Each ? in it takes a value from selectionArg, and the
        // cursor is closed after reading.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
