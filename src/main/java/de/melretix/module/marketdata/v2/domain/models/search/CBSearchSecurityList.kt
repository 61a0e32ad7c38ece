/*
 * Wraps one mutable list of CBSearchModel entries, which stays null until assigned.
 */
package de.melretix.module.marketdata.v2.domain.models.search

import java.util.ArrayList

class CBSearchSecurityList {
    var searchList: ArrayList<CBSearchModel>? = null
}
