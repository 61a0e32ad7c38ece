/*
 * Entry point of the greenDAO search history database. The nested OpenHelper creates the CBHISTORY
 * table when the database is first created, and on an upgrade drops and recreates it, losing the
 * stored history. CBDaoMaster wraps an open SQLiteDatabase, registers CBHistoryDao, and creates
 * CBDaoSession objects from its DAO configuration map.
 */
package de.melretix.module.search.v2.service.dao.model;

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
public class CBDaoMaster extends AbstractDaoMaster {

    /**
     * Raising this makes OpenHelper.onUpgrade drop and recreate CBHISTORY on existing databases.
     */
    private static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        CBHistoryDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        CBHistoryDao.dropTable(db, ifExists);
    }

    /**
     * OpenHelper inner class.
     *
     * @see android.database.sqlite.SQLiteOpenHelper
     */
    public static class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate only runs when the table is absent: for a new
            // database, or right after dropAllTables.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS keeps the drop from failing when the table is missing.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public CBDaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // CBDaoSession reads this DAO's config from daoConfigMap. Without this registration, that
        // lookup returns null.
        registerDaoClass(CBHistoryDao.class);
    }

    @Override
    public CBDaoSession newSession() {
        // Uses a session-wide identity scope by default.
        return new CBDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public CBDaoSession newSession(IdentityScopeType type) {
        return new CBDaoSession(db, type, daoConfigMap);
    }
}
