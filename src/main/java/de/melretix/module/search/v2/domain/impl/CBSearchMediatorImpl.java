/*
 * Routes search-screen requests. Instant searches go to the search service, market data requests
 * go to the shared market data mediator with false as the third argument, and history reads and
 * writes go to the history DAO. saveHistory keeps the stored history bounded before it inserts. It
 * first removes one row that matches the new security on any identifying key. If nothing matches
 * and the table is full, it removes the row the DAO reports first instead. All collaborators are
 * fetched once, in the constructor of a process-wide instance that getDefault creates lazily.
 */
package de.melretix.module.search.v2.domain.impl;

import static de.melretix.module.search.v2.constant.CBSearchModuleConst.HISTORY_SEARCH.SEARCH_HISTORY_LIMIT;

import de.melretix.core.eventbus.CCEventBus;
import de.melretix.core.eventbus.CCEventBusWrapperImpl;
import de.melretix.core.logging.CCLogger;
import de.melretix.core.network.model.ErrorResponseBm;
import de.melretix.core.persistence.PreferenceStorage;
import de.melretix.core.utilities.RequestCallback;
import de.melretix.module.marketdata.v2.CBMarketDataMediator;
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst;
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams;
import de.melretix.module.marketdata.v2.domain.impl.CBMarketDataMediatorImpl;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.module.search.v2.CBSearchMediator;
import de.melretix.module.search.v2.service.CBSearchService;
import de.melretix.module.search.v2.service.dao.CBSearchHistoryDao;
import de.melretix.module.search.v2.service.dao.impl.CBSearchHistoryDaoImpl;
import de.melretix.module.search.v2.service.impl.CBSearchServiceImpl;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class CBSearchMediatorImpl implements CBSearchMediator {


    /**
     * Lazily created single instance; only the storage passed to the first getDefault call reaches
     * the history DAO.
     */
    private static CBSearchMediator sInstance;
    private final String TAG = CBSearchMediatorImpl.class.getName();
    private final CCEventBus mEventBus;
    private final CBMarketDataMediator mMarketDataMediator;
    private final CBSearchService mSearchService;
    private final CBSearchHistoryDao mSearchHistoryDao;

    /**
     * constructor for {@link CBSearchMediatorImpl}
     */
    private CBSearchMediatorImpl(PreferenceStorage pPreferenceStorage) {
        mEventBus = CCEventBusWrapperImpl.Companion.getInstance();
        mMarketDataMediator = CBMarketDataMediatorImpl.Companion.getInstance();
        mSearchService = new CBSearchServiceImpl();
        mSearchHistoryDao = CBSearchHistoryDaoImpl.getDefault(pPreferenceStorage);
    }

    /**
     * Guards the equals calls in deleteExistingSecurity. It also decides whether a key takes part in the
     * match at all.
     */
    private boolean checkNotNull(String value1, String value2) {
        // StringUtils.isNotEmpty is false for both null and "", so a key that is missing or empty
        // on either side is skipped rather than matched, and the equals calls that follow are only
        // reached with a non-null receiver.
        return StringUtils.isNotEmpty(value1) && StringUtils.isNotEmpty(value2);
    }

    /**
     * Synchronized so that concurrent first calls build one instance; later calls return it and
     * ignore their argument.
     */
    public static synchronized CBSearchMediator getDefault(PreferenceStorage pPreferenceStorage) {
        if (sInstance == null) {
            sInstance = new CBSearchMediatorImpl(pPreferenceStorage);
        }
        return sInstance;
    }

    /**
     * Keys are tried in the order home code, ISIN, id
     * notation, short name. The first history row that matches on any key is deleted, and its
     * index in pHistoryList is returned. Only that one row is removed, and -1 means nothing
     * matched.
     */
    private int deleteExistingSecurity(CBMarketSecurity pSecurity, List<CBMarketSecurity> pHistoryList) {
        // counter is the position in pHistoryList, which findSearchHistoryFromDB orders by
        // descending id; for example, a match on the third row returns 2.
        int counter = 0;
        // All keys are checked on one row before moving to the next, so a short-name match on an
        // early row wins over a home-code match on a later row.
        for (CBMarketSecurity history : pHistoryList) {
            if (checkNotNull(pSecurity.getHomeCode(), history.getHomeCode())
                    && pSecurity.getHomeCode().equals(history.getHomeCode())) {
                mSearchHistoryDao.deleteSecurityFromDB(history);
                return counter;
            }
            if (checkNotNull(pSecurity.getIsin(), history.getIsin())
                    && pSecurity.getIsin().equals(history.getIsin())) {
                mSearchHistoryDao.deleteSecurityFromDB(history);
                return counter;
            }
            if (checkNotNull(pSecurity.getDefaultIdnotation(), history.getDefaultIdnotation())
                    && pSecurity.getDefaultIdnotation().equals(history.getDefaultIdnotation())) {
                mSearchHistoryDao.deleteSecurityFromDB(history);
                return counter;
            }
            if (checkNotNull(pSecurity.getShortName(), history.getShortName())
                    && pSecurity.getShortName().equals(history.getShortName())) {
                mSearchHistoryDao.deleteSecurityFromDB(history);
                return counter;
            }
            counter++;
        }
        return -1;
    }

    @Override
    public List<CBMarketSecurity> getHistoryData() {
        // Rows arrive already converted to CBMarketSecurity, highest id first.
        return mSearchHistoryDao.findSearchHistoryFromDB();
    }

    @Override
    public void requestMarketData(CBMarketDataConst.COMPONENT component, CBMarketDataParams params) {
        mMarketDataMediator.requestMarketData(component, params, false);
    }

    @Override
    public void saveHistory(CBMarketSecurity pSecurity) {

        try {
            // A matching entry has already been deleted by deleteExistingSecurity, so the count stays
            // the same after the insert. With no match and 15 rows, one row is deleted first, so
            // there are again 15 after the insert.
            if ((deleteExistingSecurity(pSecurity, mSearchHistoryDao.findSearchHistoryFromDB()) == -1) && mSearchHistoryDao.findTotalSearchHistoryCountInDb() == SEARCH_HISTORY_LIMIT) {
                // The count check above guarantees the table is not empty here, so the DAO's
                // get(0) on its unordered first-row query has a row to return.
                long deleteRowId = mSearchHistoryDao.findFirstSecurityItemIdFromDB();
                mSearchHistoryDao.deleteSecurityFromDB(deleteRowId);
            }
            // The insert is reached on every path that does not throw: after a matching row was
            // deleted, after the first row was evicted, or with nothing removed when the count is
            // anything other than 15.
            mSearchHistoryDao.insertSearchItemToDb(pSecurity);
        } catch (Exception e) {
            // Any exception from lookup, delete or insert is logged and swallowed, so the caller
            // gets no signal and a delete that already ran is not undone.
            CCLogger.errorWithClass(null, TAG, "Error on saving history", e);
        }
    }

    @Override
    public void sendInstantSearchRequest(String pQuery, RequestCallback<List<CBMarketSecurity>, ErrorResponseBm> requestCallBack) {
        // Passes the callback straight through; this class neither sees nor stores the results.
        mSearchService.sendInstantSearchRequest(pQuery, requestCallBack);
    }

}
