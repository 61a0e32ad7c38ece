/*
 * Maps CBNews entities to rows of the CBNEWS table for the greenDAO framework. It creates and
 * drops the table, binds an entity's fields into an insert or update statement, and builds
 * entities from cursor rows. Properties, the CREATE TABLE column list, bindValues and both
 * readEntity methods must keep the same column order: property ordinal n is cursor column offset +
 * n and statement parameter n + 1. A null field is left unbound on write and is read back as null.
 * The session given to the package-private constructor is handed on to each entity the DAO
 * attaches.
 */
package de.melretix.module.cbnews.model.daoHelper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CBNEWS".
 * The news id of the server is the primary key; the categories of a news refer to it by NEWS_ID.
*/
public class CBNewsDao extends AbstractDao<CBNews, Long> {

    /**
     * The framework uses this name, but createTable and dropTable write "CBNEWS" out literally, so
     * a rename must change all three.
     */
    public static final String TABLENAME = "CBNEWS";

    /**
     * Properties of entity CBNews.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only primary key property; its column is "_id", and readKey reads it
         * at cursor offset 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AuthorName = new Property(1, String.class, "authorName", false, "AUTHOR_NAME");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property Image = new Property(3, String.class, "image", false, "IMAGE");
        public final static Property Link = new Property(4, String.class, "link", false, "LINK");
        public final static Property NewsDescription = new Property(5, String.class, "newsDescription", false, "NEWS_DESCRIPTION");
        public final static Property PublishDate = new Property(6, Long.class, "publishDate", false, "PUBLISH_DATE");
        public final static Property PublishTime = new Property(7, String.class, "publishTime", false, "PUBLISH_TIME");
        public final static Property PublishDateWithoutTime = new Property(8, String.class, "publishDateWithoutTime", false, "PUBLISH_DATE_WITHOUT_TIME");
        public final static Property DisplayPublishDate = new Property(9, String.class, "displayPublishDate", false, "DISPLAY_PUBLISH_DATE");
        public final static Property RequestType = new Property(10, String.class, "requestType", false, "REQUEST_TYPE");
        public final static Property NewsType = new Property(11, String.class, "newsType", false, "NEWS_TYPE");
        public final static Property Title = new Property(12, String.class, "title", false, "TITLE");
        public final static Property Video = new Property(13, String.class, "video", false, "VIDEO");
        public final static Property Isin = new Property(14, String.class, "isin", false, "ISIN");
        /**
         * The last ordinal, 15: an Integer property stored as INTEGER, bound with bindLong and
         * read with getInt.
         */
        public final static Property UniqueKey = new Property(15, Integer.class, "uniqueKey", false, "UNIQUE_KEY");
    }

    /**
     * Stays null when the public constructor is used, and attachEntity then hands null to each
     * entity.
     */
    private CBDaoSession daoSession;

    public CBNewsDao(final DaoConfig config) {
        super(config);
    }

    /**
     * Used with a session, which attachEntity passes on to each entity this DAO attaches.
     */
    CBNewsDao(final DaoConfig config, final CBDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(final SQLiteDatabase db, final boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS "CBNEWS" and does
        // nothing when the table exists; with false, SQLite reports an error for an existing
        // table.
        final String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite makes it the row id and fills it on an insert that
        // binds no id; the column order here fixes the cursor offsets that readEntity reads.
        db.execSQL("CREATE TABLE " + constraint + "\"CBNEWS\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"AUTHOR_NAME\" TEXT,"  + // 1: authorName
                "\"CONTENT\" TEXT,"  + // 2: content
                "\"IMAGE\" TEXT,"  + // 3: image
                "\"LINK\" TEXT,"  + // 4: link
                "\"NEWS_DESCRIPTION\" TEXT,"  + // 5: newsDescription
                "\"PUBLISH_DATE\" INTEGER,"  + // 6: publishDate
                "\"PUBLISH_TIME\" TEXT,"  + // 7: publishTime
                "\"PUBLISH_DATE_WITHOUT_TIME\" TEXT,"  + // 8: publishDateWithoutTime
                "\"DISPLAY_PUBLISH_DATE\" TEXT,"  + // 9: displayPublishDate
                "\"REQUEST_TYPE\" TEXT,"  + // 10: requestType
                "\"NEWS_TYPE\" TEXT,"  + // 11: newsType
                "\"TITLE\" TEXT,"  + // 12: title
                "\"VIDEO\" TEXT,"  + // 13: video
                "\"ISIN\" TEXT,"  + // 14: isin
                "\"UNIQUE_KEY\" INTEGER );"); // 15: uniqueKey
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(final SQLiteDatabase db, final boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQLite error; with true it does
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CBNEWS\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(final SQLiteStatement stmt, final CBNews entity) {
        // The statement can be reused for several entities, so clearing it first stops a value
        // bound for the previous entity from staying in a column whose field is now null; unbound
        // parameters are written as NULL.
        stmt.clearBindings();

        final Long id = entity.getId();
        // Without an id the parameter stays unbound, so an insert writes NULL and SQLite assigns
        // the next row id, which updateKeyAfterInsert puts back into the entity.
        if (id != null) {
            // SQLite parameters count from 1, so ordinal 0 binds at 1 and ordinal 15 (uniqueKey)
            // at 16.
            stmt.bindLong(1, id);
        }

        final String authorName = entity.getAuthorName();
        if (authorName != null) {
            stmt.bindString(2, authorName);
        }

        final String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        final String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }

        final String link = entity.getLink();
        if (link != null) {
            stmt.bindString(5, link);
        }

        final String newsDescription = entity.getNewsDescription();
        if (newsDescription != null) {
            stmt.bindString(6, newsDescription);
        }

        final Long publishDate = entity.getPublishDate();
        if (publishDate != null) {
            stmt.bindLong(7, publishDate);
        }

        final String publishTime = entity.getPublishTime();
        if (publishTime != null) {
            stmt.bindString(8, publishTime);
        }

        final String publishDateWithoutTime = entity.getPublishDateWithoutTime();
        if (publishDateWithoutTime != null) {
            stmt.bindString(9, publishDateWithoutTime);
        }

        final String displayPublishDate = entity.getDisplayPublishDate();
        if (displayPublishDate != null) {
            stmt.bindString(10, displayPublishDate);
        }

        final String requestType = entity.getRequestType();
        if (requestType != null) {
            stmt.bindString(11, requestType);
        }

        final String newsType = entity.getNewsType();
        if (newsType != null) {
            stmt.bindString(12, newsType);
        }

        final String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(13, title);
        }

        final String video = entity.getVideo();
        if (video != null) {
            stmt.bindString(14, video);
        }

        final String isin = entity.getIsin();
        if (isin != null) {
            stmt.bindString(15, isin);
        }

        final Integer uniqueKey = entity.getUniqueKey();
        if (uniqueKey != null) {
            // The Integer key is widened to long for bindLong; readEntity reads it back with
            // getInt.
            stmt.bindLong(16, uniqueKey);
        }
    }

    @Override
    protected void attachEntity(CBNews entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session after the framework's own attach step.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long getKey(final CBNews entity) {
        // A null entity gives a null key instead of throwing.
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

    @Override
    protected Long updateKeyAfterInsert(final CBNews entity, final long rowId) {
        // Writes SQLite's row id into the entity; because _id is INTEGER PRIMARY KEY, that row id
        // is the key itself.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long readKey(final Cursor cursor, final int offset) {
        // offset points at this entity's first column in the cursor, which is _id; a NULL there
        // gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CBNews readEntity(final Cursor cursor, final int offset) {
        // The arguments follow the column order 0 to 15, so the CBNews constructor must take its
        // fields in that order. With offset 3, for example, the author name is read from cursor
        // column 4.
        final CBNews entity = new CBNews(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
                cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15)
        );
        return entity;
    }

    @Override
    public void readEntity(final Cursor cursor, final CBNews entity, final int offset) {
        // Fills an existing entity in place, using the same offsets as the readEntity above; a
        // NULL column sets the field to null instead of keeping its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAuthorName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLink(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNewsDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPublishDate(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setPublishTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPublishDateWithoutTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDisplayPublishDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRequestType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNewsType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTitle(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVideo(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIsin(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUniqueKey(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
    }
}
