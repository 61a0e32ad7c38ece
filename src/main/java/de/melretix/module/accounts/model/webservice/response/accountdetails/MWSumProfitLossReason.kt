/*
 * Lists the profit/loss sum states and converts each to and from its exact constant name.
 */
package de.melretix.module.accounts.model.webservice.response.accountdetails

enum class MWSumProfitLossReason {
   EMPTY,

   OK,

   NO_PROFIT_LOSS_AVAILABLE,

   NO_QUOTATION_AVAILABLE,

   NO_EXCHANGERATE_AVAILABLE;

   fun value(): String {
      return name
   }

   companion object {

      /**
       * valueOf is case-sensitive, so "OK" maps to OK, while "ok" or an unknown name throws
       * IllegalArgumentException.
       */
      fun fromValue(v: String): MWSumProfitLossReason {
         return MWSumProfitLossReason.valueOf(v)
      }
   }

}
