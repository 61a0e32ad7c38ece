/*
 * Stores the search history in a SQLite database through greenDAO, converting between
 * CBMarketSecurity and the CBHistory entity on each read and write. Construction creates the table
 * if needed and then upgrades older data, driven by a schema version kept in preferences. Version
 * 1 rows get their security type moved from name to ordinal. Versions below 1 get rows copied from
 * a legacy database file, which is then deleted. Each public method opens a fresh DAO session and
 * clears it afterwards. getDefault hands out a single lazily built instance.
 */
package de.melretix.module.search.v2.service.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import de.melretix.core.CCConfigBase;
import de.melretix.core.logging.CCLogger;
import de.melretix.core.persistence.PreferenceStorage;
import de.melretix.core.utilities.ApplicationContextHolder;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.module.marketdata.v2.domain.models.SecurityType;
import de.melretix.module.search.v2.constant.CBSearchModuleConst.SHARED_PREFS_KEY;
import de.melretix.module.search.v2.service.dao.CBSearchHistoryDao;
import de.melretix.module.search.v2.service.dao.model.CBDaoMaster;
import de.melretix.module.search.v2.service.dao.model.CBDaoSession;
import de.melretix.module.search.v2.service.dao.model.CBHistory;
import de.melretix.module.search.v2.service.dao.model.CBHistoryDao;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class CBSearchHistoryDaoImpl implements CBSearchHistoryDao {

    /**
     * Name of the greenDAO database file, kept apart from the legacy db.search file that the
     * migration reads.
     */
    private static final String DB_NAME_SEARCH_HISTORY = "CB_SEARCH_HISTORY_DB";
    private static CBSearchHistoryDaoImpl sInstance;
    /**
     * Schema version written to preferences after a migration or a fresh debug install; the
     * constructor runs no step for a stored value of 2 or more.
     */
    private static final int TABLE_VERSION = 2;
    /**
     * Shared by all methods; each call derives a short-lived session from it.
     */
    private final CBDaoMaster mDaoMaster;

    /**
     * Constructor for {@link CBSearchHistoryDaoImpl}
     */
    private CBSearchHistoryDaoImpl(PreferenceStorage pPreferenceStorage) {
        Context context = ApplicationContextHolder.getContextOrNull();
        //first, we create a SQLite database with GreenDao
        CBDaoMaster.OpenHelper helper = new CBDaoMaster.OpenHelper(context, DB_NAME_SEARCH_HISTORY, null);
        // getWritableDatabase creates or opens the file, and the master stays bound to that
        // database for the object's lifetime.
        mDaoMaster = new CBDaoMaster(helper.getWritableDatabase());
        //Create Table with Green Dao
        CBHistoryDao.createTable(helper.getWritableDatabase(), true);
        // Dispatch on the stored version: with debug logging on, a 0 is treated as a fresh install
        // and stamped 2 without migrating; a 1 gets the type migration; any other value below 1
        // gets the legacy import.
        final int grDaoDBVersion = pPreferenceStorage.getInt(SHARED_PREFS_KEY.GREEN_DAO_DB_VERSION);
        // new installation only in debug mode
        if (CCConfigBase.isDebugLogging()) {
            if (grDaoDBVersion == 0) {
                pPreferenceStorage.putInt(SHARED_PREFS_KEY.GREEN_DAO_DB_VERSION, TABLE_VERSION);
                // Returning here skips both migrations below.
                return;
            }
        }
        // Automatic migration from version 1 to 2
        if (grDaoDBVersion == 1) {
            migrateVersion1ToVersion2();
            // The version is written only after the migration returns, so if the migration throws,
            // the stored value is unchanged and the step runs again on the next construction.
            pPreferenceStorage.putInt(SHARED_PREFS_KEY.GREEN_DAO_DB_VERSION, TABLE_VERSION);
        }
        // older installations still keep their history in the ORMLite database
        else if (grDaoDBVersion < 1) {
            // With debug logging off, a stored 0 also lands here, so such installs attempt the
            // legacy import.
            migrateORMLiteDbToGreenDao(context);
            pPreferenceStorage.putInt(SHARED_PREFS_KEY.GREEN_DAO_DB_VERSION, TABLE_VERSION);
        }
    }

    /**
     * Moves the security type of every history item from its name to its ordinal.
     */
    private void migrateVersion1ToVersion2() {
        CBDaoSession session = mDaoMaster.newSession();
        CBHistoryDao cbHistoryDao = session.getCBHistoryDao();
        QueryBuilder<CBHistory> query = cbHistoryDao.queryBuilder();
        query.orderDesc(CBHistoryDao.Properties.Id);
        // Loads every row; the descending order does not change the result, since each row is
        // rewritten on its own.
        List<CBHistory> history = query.build().list();
        for (CBHistory cbHistory : history) {
            // Rows with no type name keep their integer value; every row has its name cleared
            // below.
            if (cbHistory.getSecurityType() != null) {
                // SecurityType.valueOf throws IllegalArgumentException for a name that is not a
                // constant, which leaves the loop before updateInTx, so no row is written.
                cbHistory.setSecurityTypeInInteger(SecurityType.valueOf(cbHistory.getSecurityType()).ordinal());
            }
            cbHistory.setSecurityType(null);
        }
        // All changed rows are written in one transaction.
        cbHistoryDao.updateInTx(history);
        session.clear();
    }

    private CBHistory covertToCbHistory(CBMarketSecurity pSecurity, boolean pInsert) {
        // calculateUniqueKey runs on the caller's object, so converting also updates the unique
        // key of the security passed in.
        pSecurity.calculateUniqueKey();
        return new CBHistory(pSecurity, pInsert);
    }

    /**
     * A null list yields an empty list; fields not set below keep CBMarketSecurity's defaults.
     */
    private List<CBMarketSecurity> covertToSecurity(List<CBHistory> pSecurity) {
        List<CBMarketSecurity> mSecuritySearchHistoryList = new ArrayList<>();
        if (pSecurity != null) {
            for (CBHistory cbHistory : pSecurity) {
                CBMarketSecurity security = new CBMarketSecurity();
                security.setId(cbHistory.getId());
                security.setIsin(cbHistory.getIsin());
                security.setDefaultIdnotation(cbHistory.getIdNotation());
                try {
                    // -1 maps to no type; any other index outside SecurityType.values() throws
                    // ArrayIndexOutOfBoundsException, a subclass of the caught type, so the row is
                    // still returned with its type unset.
                    security.setSecurityType(cbHistory.getSecurityTypeInInteger() == -1 ? null : SecurityType.values()[cbHistory.getSecurityTypeInInteger()]);
                } catch (IndexOutOfBoundsException e) {
                    CCLogger.debug(CBSearchHistoryDaoImpl.class.getName(), "Security Type index out of bounds");
                }
                security.setHomeCode(cbHistory.getHomeCode());
                security.setIdInstrument(cbHistory.getIdInstrument());
                security.setUniqueKey(cbHistory.getUniqueKey());
                // The entity's name becomes the short name, which deleteExistingSecurity uses as
                // its last matching key.
                security.setShortName(cbHistory.getName());
                mSecuritySearchHistoryList.add(security);
            }
        }
        return mSecuritySearchHistoryList;
    }

    /**
     * The first call builds the instance, which runs table creation and any pending migration;
     * later calls return it and ignore their argument.
     */
    public static CBSearchHistoryDao getDefault(PreferenceStorage pPreferenceStorage) {
        if (sInstance == null) {
            sInstance = new CBSearchHistoryDaoImpl(pPreferenceStorage);
        }
        return sInstance;
    }

    @Override
    public void deleteSecurityFromDB(CBMarketSecurity pSecurity) {
        //convert CBMarketSecurity item to CBHistory
        CBHistory item = covertToCbHistory(pSecurity, false);
        //make session and get the dao
        CBDaoSession session = mDaoMaster.newSession();
        CBHistoryDao cbHistoryDao = session.getCBHistoryDao();
        //query builder for history item with row id property
        QueryBuilder<CBHistory> queryBuilder = cbHistoryDao.queryBuilder();
        // Only the id of the converted item is matched, so other fields of pSecurity do not affect
        // which row is removed; with no matching row nothing is deleted.
        queryBuilder.where(CBHistoryDao.Properties.Id.eq(item.getId()));
        List<CBHistory> historyItems = queryBuilder.build().list();
        //delete item
        cbHistoryDao.deleteInTx(historyItems);
        //clear session
        session.clear();
    }

    @Override
    public long findFirstSecurityItemIdFromDB() {
        CBDaoSession session = mDaoMaster.newSession();
        CBHistoryDao cbHistoryDao = session.getCBHistoryDao();
        QueryBuilder<CBHistory> query = cbHistoryDao.queryBuilder();
        // No ordering is set, so the row returned is whichever one SQLite yields first.
        query.limit(1);
        // get(0) throws IndexOutOfBoundsException on an empty table; saveHistory calls this only
        // when the count equals the history limit.
        long rowId = query.build().list().get(0).getId();
        session.clear();
        return rowId;
    }

    @Override
    public List<CBMarketSecurity> findSearchHistoryFromDB() {
        //get DB session from greenDB
        CBDaoSession session = mDaoMaster.newSession();
        //get dao from db session
        CBHistoryDao cbHistoryDao = session.getCBHistoryDao();
        // Descending id puts the highest id first, which is the order deleteExistingSecurity
        // indexes into.
        QueryBuilder<CBHistory> queryBuilder = cbHistoryDao.queryBuilder();
        //order by ID
        queryBuilder.orderDesc(CBHistoryDao.Properties.Id);
        //get search history with security
        List<CBHistory> securityList = queryBuilder.build().list();
        //clear session
        session.clear();
        //return convert list to security model
        return covertToSecurity(securityList);
    }

    @Override
    public long findTotalSearchHistoryCountInDb() {
        //get DB session from greenDB
        CBDaoSession session = mDaoMaster.newSession();
        //get dao from db session
        CBHistoryDao cbHistoryDao = session.getCBHistoryDao();
        QueryBuilder<CBHistory> queryBuilder = cbHistoryDao.queryBuilder();
        //get search history with security
        List<CBHistory> securityList = queryBuilder.build().list();
        // The count comes from loading every row and measuring the list, not from a COUNT query.
        long size = securityList.size();
        //clear session
        session.clear();
        return size;
    }

    @Override
    public void insertSearchItemToDb(CBMarketSecurity pSecurity) {
        //convert CBMarketSecurity item to CBHistory
        CBHistory item = covertToCbHistory(pSecurity, true);
        //make session and get the dao
        CBDaoSession session = mDaoMaster.newSession();
        CBHistoryDao cbHistoryDao = session.getCBHistoryDao();
        //insert Item to DB
        cbHistoryDao.insertInTx(item);
        //clear session
        session.clear();
    }

    @Override
    public void deleteSecurityFromDB(long pRowId) {
        //delete single object with the given row id
        //make session and get the dao
        CBDaoSession session = mDaoMaster.newSession();
        CBHistoryDao cbHistoryDao = session.getCBHistoryDao();
        //query builder for history item with row id property
        QueryBuilder<CBHistory> queryBuilder = cbHistoryDao.queryBuilder();
        // Unlike the other overload, no conversion is made here, so no unique key is recalculated.
        queryBuilder.where(CBHistoryDao.Properties.Id.eq(pRowId));
        List<CBHistory> historyItems = queryBuilder.build().list();
        //delete item
        cbHistoryDao.deleteInTx(historyItems);
        //clear session
        session.clear();

    }

    /**
     * Each security gets its own session and insert transaction, in list order, so rows keep the
     * legacy _id order.
     */
    private void insertToHistory(List<CBMarketSecurity> securities) {
        for (CBMarketSecurity s : securities) {
            //convert CBMarketSecurity item to CBHistory
            CBHistory item = covertToCbHistory(s, true);
            //make session and get the dao
            CBDaoSession session = mDaoMaster.newSession();
            CBHistoryDao cbHistoryDao = session.getCBHistoryDao();
            //insert Item to DB
            cbHistoryDao.insertInTx(item);
            //clear session
            session.clear();
        }
    }

    private void migrateORMLiteDbToGreenDao(Context mContext) {
        CBSqLiteOpenHelper mOpenSQLHelper = new CBSqLiteOpenHelper(mContext);
        // Only SQLiteException is caught; after it, or after a normal read, the legacy file is
        // closed and deleted, while another exception type skips both.
        try {
            List<CBMarketSecurity> mSecurityHistory = mOpenSQLHelper.readSecurities();
            insertToHistory(mSecurityHistory);
        } catch (SQLiteException e) {
            CCLogger.debugWithClass(null, this, "No Search History in ORMLite to Migrate");
        }
        mOpenSQLHelper.close();
        // With the legacy file gone, a later run finds nothing to import even if the version was
        // never stored.
        mContext.deleteDatabase("db.search");
    }

    /**
     * Opens the legacy file at version 1 with empty create and upgrade hooks, so a missing file is
     * created empty and the query on CCSecurity then throws SQLiteException, which the caller
     * treats as nothing to migrate.
     */
    private static class CBSqLiteOpenHelper extends SQLiteOpenHelper {
        CBSqLiteOpenHelper(final Context context) {
            super(context, "db.search", null, 1);
        }

        @Override
        public void onCreate(final SQLiteDatabase pDatabase) {
        }

        @Override
        public void onUpgrade(final SQLiteDatabase pDatabase, final int oldVersion, final int newVersion) {
        }

        List<CBMarketSecurity> readSecurities() {
            final SQLiteDatabase writableDatabase = getReadableDatabase();
            // Reads every column, ordered by ascending _id.
            final Cursor cursor = writableDatabase.query("CCSecurity", null, null, null, null, null, "_id ASC", null);

            List<CBMarketSecurity> securities = new ArrayList<>();
            try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    CBMarketSecurity security = new CBMarketSecurity();
                    security.setShortName(cursor.getString(cursor.getColumnIndexOrThrow("securityName")));
                    security.setIsin(cursor.getString(cursor.getColumnIndexOrThrow("isin")));
                    security.setDefaultIdnotation(cursor.getString(cursor.getColumnIndexOrThrow("idNotation")));
                    // -1 maps to no type; any other value indexes SecurityType.values() directly.
                    int securityInt = cursor.getInt(cursor.getColumnIndexOrThrow("securityTypeInInteger"));
                    security.setSecurityType(securityInt == -1 ? null : SecurityType.values()[securityInt]);
                    security.setHomeCode(cursor.getString(cursor.getColumnIndexOrThrow("homeCode")));
                    security.setUniqueKey(cursor.getInt(cursor.getColumnIndexOrThrow("uniquekey")));
                    securities.add(security);
                }
                while (cursor.moveToNext());
            }
            } finally {
                // Runs from the finally block, so the cursor is closed even when a column lookup
                // throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
            return securities;
        }
    }
}
