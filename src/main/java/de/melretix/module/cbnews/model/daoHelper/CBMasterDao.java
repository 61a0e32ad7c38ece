package de.melretix.module.cbnews.model.daoHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * {@inheritDoc}
 *
 * @see de.greenrobot.dao.AbstractDaoMaster
 */
public class CBMasterDao extends AbstractDaoMaster {

    /**
     * Used both by OpenHelper and by the DAO master. Raising it makes SQLiteOpenHelper call
     * onUpgrade, which drops both tables and discards all stored news.
     */
    private static final int SCHEMA_VERSION = 1;

    /**
     * Creates underlying Dao structure in a database and may be used.
     * as an onCreate helper within a {@link android.database.sqlite.SQLiteOpenHelper}.
     *
     * @param db database.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // The two tables have no foreign key between them, so the creation order is not enforced
        // by the database.
        CBNewsCategoryDao.createTable(db, ifNotExists);
        CBNewsDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying Dao structure in a database and may be used.
     * as an onUpgrade helper within a {@link android.database.sqlite.SQLiteOpenHelper}.
     *
     * @param db database.
     */
    static void dropAllTablesOnUpgrade(SQLiteDatabase db, boolean ifNotExists) {
        // The flag is passed on as ifExists; true lets the drop succeed when a table is absent.
        dropAllTables(db, ifNotExists);
    }

    /**
     * Drops underlying Dao structure in a database and may be used
     * as onUpgrade helper within {@link android.database.sqlite.SQLiteOpenHelper}.
     *
     * @param db database.
     */
    private static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        CBNewsCategoryDao.dropTable(db, ifExists);
        CBNewsDao.dropTable(db, ifExists);
    }

    /**
     * OpenHelper inner class.
     * It extends {@link android.database.sqlite.SQLiteOpenHelper} and makes some calls
     * to {@link CBMasterDao}.
     *
     * @see android.database.sqlite.SQLiteOpenHelper
     */
    public static class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping " +
                    "all " +
                    "tables");
            // Passes true so an upgrade does not fail on a database where a table was never
            // created.
            dropAllTablesOnUpgrade(db, true);
            onCreate(db);
        }
    }

    /**
     * Only classes registered here get a config in daoConfigMap; CBDaoSession looks up both, so
     * removing one breaks session creation.
     */
    public CBMasterDao(final SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CBNewsCategoryDao.class);
        registerDaoClass(CBNewsDao.class);
    }

    @Override
    public CBDaoSession newSession() {
        // Session scope means loading the same key twice within one session returns the same
        // instance.
        return new CBDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public CBDaoSession newSession(IdentityScopeType type) {
        return new CBDaoSession(db, type, daoConfigMap);
    }
}
