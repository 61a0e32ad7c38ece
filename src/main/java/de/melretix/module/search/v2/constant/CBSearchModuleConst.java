/*
 * Groups search-module constants: integer category codes, the preference key that stores the
 * history database schema version, and the 15-entry history cap.
 */
package de.melretix.module.search.v2.constant;

public class CBSearchModuleConst {

	public interface CATEGORY_TYPE {
		int ALL_VALUE = 1;
		int STOCK_VALUE = 2;
		int BOND_VALUE = 3;
		int FUND_VALUE = 4;
		int INDEX_VALUE = 5;
		int LEVERAGEPRODUCT = 6;
		int CERTIFICATE_VALUE = 7;
		int FUT_OPT_VALUE = 8;
		int OTHER_VALUE = 9;
	}

	public interface SHARED_PREFS_KEY {
		String GREEN_DAO_DB_VERSION = "green_dao_db_version";

	}

	public interface HISTORY_SEARCH {
		int SEARCH_HISTORY_LIMIT = 15;
	}

}
