/*
 * greenDAO DAO for the search history table. It creates and drops CBHISTORY, binds a CBHistory's
 * fields into insert and update statements, and reads rows back into CBHistory objects. Column
 * positions are shared by four places: Properties, the CREATE statement, bindValues (1-based) and
 * the cursor readers (0-based plus offset). Adding or moving a column therefore means changing all
 * four, and SCHEMA_VERSION in CBDaoMaster. The long _id is the key, and it is written back to the
 * entity after an insert.
 */
package de.melretix.module.search.v2.service.dao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CBHISTORY".
*/
public class CBHistoryDao extends AbstractDao<CBHistory, Long> {

    /**
     * The table name; the SQL below spells it out literally as well.
     */
    public static final String TABLENAME = "CBHISTORY";

    /**
     * Properties of entity CBHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The boolean marks the primary key, and the last argument is the column name used in SQL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Isin = new Property(1, String.class, "isin", false, "ISIN");
        public final static Property IdNotation = new Property(2, String.class, "idNotation", false, "ID_NOTATION");
        public final static Property SecurityType = new Property(3, String.class, "securityType", false, "SECURITY_TYPE");
        /**
         * int columns carry no null state: the table declares them NOT NULL, and the readers take
         * them without isNull checks.
         */
        public final static Property SecurityTypeInInteger = new Property(4, int.class, "securityTypeInInteger", false, "SECURITY_TYPE_IN_INTEGER");
        public final static Property HomeCode = new Property(5, String.class, "homeCode", false, "HOME_CODE");
        public final static Property IdInstrument = new Property(6, String.class, "idInstrument", false, "ID_INSTRUMENT");
        public final static Property UniqueKey = new Property(7, int.class, "uniqueKey", false, "UNIQUE_KEY");
        public final static Property Name = new Property(8, String.class, "name", false, "NAME");
    }

    /**
     * Builds the DAO without a session.
     */
    public CBHistoryDao(final DaoConfig config) {
        super(config);
    }

    /**
     * Package-private. CBDaoSession builds the DAO with its cloned config and itself as owner.
     */
    CBHistoryDao(final DaoConfig config, final CBDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(final SQLiteDatabase db, final boolean ifNotExists) {
        // With ifNotExists false, creating over an existing table makes execSQL throw.
        final String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps row ids from being reused after deletions.
        db.execSQL("CREATE TABLE " + constraint + "\"CBHISTORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ISIN\" TEXT," + // 1: isin
                "\"ID_NOTATION\" TEXT," + // 2: idNotation
                "\"SECURITY_TYPE\" TEXT," + // 3: securityType
                "\"SECURITY_TYPE_IN_INTEGER\" INTEGER NOT NULL ," + // 4: securityTypeInInteger
                "\"HOME_CODE\" TEXT," + // 5: homeCode
                "\"ID_INSTRUMENT\" TEXT," + // 6: idInstrument
                "\"UNIQUE_KEY\" INTEGER NOT NULL ," + // 7: uniqueKey
                "\"NAME\" TEXT);"); // 8: name
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(final SQLiteDatabase db, final boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CBHISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(final SQLiteStatement stmt, final CBHistory entity) {
        // The statement is reused, so old bindings are cleared. A null field then stays NULL
        // instead of keeping the previous entity's value.
        stmt.clearBindings();

        final Long id = entity.getId();
        // A null id leaves the key unbound (NULL), so SQLite assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        final String isin = entity.getIsin();
        if (isin != null) {
            stmt.bindString(2, isin);
        }
        final String idNotation = entity.getIdNotation();
        if (idNotation != null) {
            stmt.bindString(3, idNotation);
        }
        final String securityType = entity.getSecurityType();
        if (securityType != null) {
            stmt.bindString(4, securityType);
        }
        // Bind indexes are 1-based, so index 5 is column 4, SECURITY_TYPE_IN_INTEGER.
        stmt.bindLong(5, entity.getSecurityTypeInInteger());
        final String homeCode = entity.getHomeCode();
        if (homeCode != null) {
            stmt.bindString(6, homeCode);
        }
        final String idInstrument = entity.getIdInstrument();
        if (idInstrument != null) {
            stmt.bindString(7, idInstrument);
        }
        stmt.bindLong(8, entity.getUniqueKey());
        final String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(final CBHistory entity) {
        // A null entity yields a null key instead of throwing.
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
    protected Long updateKeyAfterInsert(final CBHistory entity, final long rowId) {
        // Writes the SQLite row id back, so an entity built with insert true carries its id after
        // saving.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long readKey(final Cursor cursor, final int offset) {
        // offset shifts every column index. For example, with offset 3 the id is read from cursor
        // column 3 and the name from column 11.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CBHistory readEntity(final Cursor cursor, final int offset) {
        // The argument order must match CBHistory's nine-argument constructor.
        return new CBHistory(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // isin
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // idNotation
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // securityType
                cursor.getInt(offset + 4), // securityTypeInInteger
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // homeCode
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // idInstrument
                cursor.getInt(offset + 7), // uniqueKey
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // name
        );
    }

    @Override
    public void readEntity(final Cursor cursor, final CBHistory entity, final int offset) {
        // Fills an existing entity from the row. Every field is overwritten, and NULL columns set
        // null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIsin(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIdNotation(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSecurityType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSecurityTypeInInteger(cursor.getInt(offset + 4));
        entity.setHomeCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIdInstrument(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUniqueKey(cursor.getInt(offset + 7));
        entity.setName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }
}
