/*
 * Sorts watchlist items in place and answers small questions about watchlist data. sortWatchlist
 * picks one of three private sort helpers by sortType, and each helper builds a comparator from
 * the order flag (1 ascending, 2 descending) and hands it to Collections.sort on the caller's
 * list. Performance sorting also picks which percentage field to compare and turns missing values
 * into a low sentinel. The other helpers read or default a stored performance criterion, test an
 * id for the unset marker, and check a security for any identifier.
 */
package de.melretix.watchlist;

import de.melretix.core.logging.CCLogger;
import de.melretix.core.persistence.PreferenceStorage;
import de.melretix.core.utilities.CCUtils;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.wlvp.base.domain.models.watchlist.CBWatchListItem;
import de.melretix.wlvp.base.utils.PerformanceCriteria;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Contains all public methods to handle sorting.
 */
public class CBWatchlistUtility {

    /**
     * Reads the stored criterion; when it is empty, the first entry of PerformanceCriteria is
     * taken and written back, so later calls read the stored default instead of deriving it again.
     */
    public static String getSelectedPerformanceCriteria(PreferenceStorage preferenceStorage) {
        // get the actually selected performance criteria
        String selectedCriteria = preferenceStorage.getString("SELECTED_PERFORMANC_CRITERIA");
        if (selectedCriteria.isEmpty()) {
            selectedCriteria = PerformanceCriteria.INSTANCE.getCriteria()[0];
            preferenceStorage.putString("SELECTED_PERFORMANC_CRITERIA", selectedCriteria);
        }
        return selectedCriteria;
    }

    /* Returns true if the entityId is equals -1 that means it is not set, otherwise returns false */
    public static boolean isUnset(Long entityId) {
        // A null id counts as set here, and the -1L literal is boxed to Long so that equals
        // compares like types; isUnset(-1L) is true, while isUnset(null) and isUnset(0L) are
        // false.
        return (entityId != null && entityId.equals(-1L));
    }

    /**
     * Checks if the security has instrument identifier.
     */
    public static boolean hasIdentifiers(CBMarketSecurity security) {
        // True when the security exists and at least one of its five identifier getters returns a
        // value that is not null or blank; a security with all five blank gives false.
        return (security != null
                && !(CCUtils.isNullOrBlank(security.getIsin()) && CCUtils.isNullOrBlank(security.getDefaultIdnotation())
                && CCUtils.isNullOrBlank(security.getConsorsId()) && CCUtils.isNullOrBlank(security.getIdInstrument())
                && CCUtils.isNullOrBlank(security.getHomeCode())));
    }

    /**
     * Sorts by performance.
     *
     * @param order       the order of the sorting
     * @param performance the performance of the sorting
     */
    private static void sortByPerformance(List<CBWatchListItem> watchListItems, int order, int performance) {
        // An IllegalArgumentException thrown while sorting is logged and not rethrown, so callers
        // get no signal that sorting failed.
        try {
            Collections.sort(
                    watchListItems,
                    createPerformanceComparator(order, performance)
            );
        } catch (IllegalArgumentException e) {
            CCLogger.error("CBWatchlistUtility", "Sorting failed", e);
        }
    }

    private static int comparePerformance(int performance, int order, CBWatchListItem item1, CBWatchListItem item2) {
        CBMarketSecurity security1 = item1.getMarketSecurity();
        CBMarketSecurity security2 = item2.getMarketSecurity();
        if (security1 != null && security2 != null) {
            Double performancePercent1;
            Double performancePercent2;
            // Picks the values to compare: 1 takes each item's absolute performance, 3 to 6 take
            // the security's W1, W4, W52 and Y3 values, and any other value, including 2, falls
            // back to the security's perfPercent.
            switch (performance) {
                case 1:
                    performancePercent1 = item1.getAbsPerfPercent();
                    performancePercent2 = item2.getAbsPerfPercent();
                    break;

                case 3:
                    performancePercent1 = security1.getPerformancePctW1();
                    performancePercent2 = security2.getPerformancePctW1();
                    break;

                case 4:
                    performancePercent1 = security1.getPerformancePctW4();
                    performancePercent2 = security2.getPerformancePctW4();
                    break;

                case 5:
                    performancePercent1 = security1.getPerformancePctW52();
                    performancePercent2 = security2.getPerformancePctW52();
                    break;

                case 6:
                    performancePercent1 = security1.getPerformancePctY3();
                    performancePercent2 = security2.getPerformancePctY3();
                    break;

                default:
                    performancePercent1 = security1.getPerfPercent();
                    performancePercent2 = security2.getPerfPercent();
            }

            // Missing values become -999.0 so they can still be compared; ascending, the values
            // 5.0, null and -2.0 sort as null, -2.0, 5.0, and descending as 5.0, -2.0, null.
            Double compValue1 = (performancePercent1 != null) ? performancePercent1 : -999.000;
            Double compValue2 = (performancePercent2 != null) ? performancePercent2 : -999.000;

            if (1 == order) {
                return compValue1.compareTo(compValue2);
            } else if (2 == order) {
                return compValue2.compareTo(compValue1);
            }
        } else {
            // Items without a security rank after those with one.
            return (security1 == null ? 1 : 0) - (security2 == null ? 1 : 0);
        }
        // Any other order yields -2, so the first item ranks
        // before the second.
        return -2;
    }

    private static Comparator<CBWatchListItem> createPerformanceComparator(int order, int performance) {
        // The lambda passes performance before order, which matches comparePerformance's parameter
        // order and not the order of this method's parameters.
        return (item1, item2) -> comparePerformance(performance, order, item1, item2);
    }

    /**
     * Sorts by score.
     *
     * @param order The order of the sorting
     */
    private static void sortByScore(List<CBWatchListItem> watchListItems, int order) {
        // Scores are compared with Double.compareTo, so equal scores return 0 and the stable
        // Collections.sort keeps such items in their existing relative order.
        Collections.sort(
                watchListItems,
                createScoreComparator(order)
        );
    }

    private static int compareScore(int order, CBWatchListItem item1, CBWatchListItem item2) {
        // CBWatchListItem.score is a non-null double (0.0 unless set).
        Double score1 = item1.getScore();
        Double score2 = item2.getScore();

        if (1 == order) {
            return score1.compareTo(score2);
        } else if (2 == order) {
            return score2.compareTo(score1);
        }
        return -2;
    }

    private static Comparator<CBWatchListItem> createScoreComparator(int order) {
        return (item1, item2) -> compareScore(order, item1, item2);
    }

    /**
     * Sorts by short name.
     *
     * @param order The order of the sorting
     */
    private static void sortByShortName(List<CBWatchListItem> watchListItems, int order) {
        Collections.sort(watchListItems, createShortNameComparator(order));
    }

    private static Comparator<CBWatchListItem> createShortNameComparator(final int order) {
        return new Comparator<CBWatchListItem>() {

            @Override
            public int compare(final CBWatchListItem item1, final CBWatchListItem item2) {
                if (item1 != null && item2 != null) {
                    final CBMarketSecurity security1 = item1.getMarketSecurity();
                    final CBMarketSecurity security2 = item2.getMarketSecurity();

                    // A missing security or short name becomes an empty name, so these items come
                    // first in ascending order and last in descending order.
                    final String name1 = (security1 != null && security1.getShortName() != null) ? security1.getShortName()
                            : "";
                    final String name2 = (security2 != null && security2.getShortName() != null) ? security2.getShortName()
                            : "";

                    if (1 == order) {
                        // String.compareTo compares UTF-16 code units, so the order is
                        // case-sensitive: "Zeta" sorts before "alpha".
                        return name1.compareTo(name2);
                    } else if (2 == order) {
                        return name2.compareTo(name1);
                    }
                }
                return -2;
            }
        };
    }

    /**
     * Sorts the given list by the given sortType, order and abstractPerformance.
     *
     * @param sortType            1 sorts by performance, 2 by short name, 3 by score
     * @param order               1 ascending, 2 descending
     * @param watchList           the list to sort
     * @param abstractPerformance only relevant for sort by performance
     */
    public static void sortWatchlist(int sortType, int order, final List<CBWatchListItem> watchList, int abstractPerformance) {
        // The caller's list itself is reordered, so the caller sees the new order; a null list is
        // ignored.
        List<CBWatchListItem> tmpWatchlist = watchList;
        if (tmpWatchlist == null) {
            return;
        }

        // Any sortType other than 1, 2 or 3 leaves the list untouched, and order is passed to the
        // comparators as it is.
        switch (sortType) {
            case 1:
                sortByPerformance(tmpWatchlist, order, abstractPerformance);
                break;

            case 2:
                sortByShortName(tmpWatchlist, order);
                break;

            case 3:
                sortByScore(tmpWatchlist, order);
                break;

            default:
                // do nothing
        }
    }
}
