package de.melretix.module.search.v2;

import de.melretix.core.network.model.ErrorResponseBm;
import de.melretix.core.utilities.RequestCallback;
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst;
import de.melretix.module.marketdata.v2.constant.CBMarketDataParams;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;

import java.util.List;

/**
 * Entry point of the search module: instant search, market data requests and the search history.
 */
public interface CBSearchMediator {

	/**
	 * perform instant search
	 *
	 * @param pQuery           query string
	 * @param requestCallBack request call back
	 */
	void sendInstantSearchRequest(String pQuery,
								  RequestCallback<List<CBMarketSecurity>, ErrorResponseBm> requestCallBack);
	/**
	 * get market data
	 *
	 * @param component  component
	 * @param params     parameters
	 */
	void requestMarketData(CBMarketDataConst.COMPONENT component, CBMarketDataParams params);
	/**
	 *  get search history data
	 *
	 * @return search history
	 */
	List<CBMarketSecurity> getHistoryData();
	/**
	 * save history
	 *
	 * @param pSecurity   save history from search to db
	 */
	void saveHistory(CBMarketSecurity pSecurity);
}
