package de.melretix.module.search.v2.service.dao;

import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;

import java.util.List;

/**
 * Read and write access to the persisted search history.
 */
public interface CBSearchHistoryDao {

	/**
	 *  insert search item to db
	 * @param pSecurity added security
	 */
	void insertSearchItemToDb(CBMarketSecurity pSecurity);
	/**
	 *  get search history from Db
	 * @return search history from db
	 */
	List<CBMarketSecurity> findSearchHistoryFromDB();
	/**
	 *  get total search history count from Db
	 * @return search history count
	 */
	long findTotalSearchHistoryCountInDb();
	/**
	 * delete history item from db
	 * @param pSecurity item to delete
	 */
	void deleteSecurityFromDB(CBMarketSecurity pSecurity);

	/**
	 * get first security item from db
	 * @return first security item
	 */
	long findFirstSecurityItemIdFromDB();
	/**
	 * delete history item from db
	 * @param deleteRowId   delete history item with row id
	 */
	void deleteSecurityFromDB(long deleteRowId);
}
