/*
 * Event title strings and purchase parameter key names for the event-keys analytics. The values
 * for AppLaunch, Purchase and FirstPurchase match the literals that NUIEventKeys uses directly.
 */
package com.callalin.platform.ui.analytics.eventkeys

internal class NUIEventKeysConstants {
   companion object {
      internal const val AppLaunch = "AppLaunch"
      internal const val TermsAgree = "TermsAgree"
      internal const val DownloadComplete = "DownloadComplete"
      /**
       * This title must stay "PURCHASE" in upper case, because NUIEventKeys compares it exactly.
       */
      internal const val Purchase = "PURCHASE"
      internal const val NpsnComplete = "NPSNComplete"
      internal const val FirstCharacterCreate = "1stCharacterCreate"
      internal const val FirstPurchase = "1stPurchase"
      internal const val PurchaseValueKey = "value"
      internal const val PurchaseCurrencyKey = "currency"
      internal const val PurchaseCurrencyCodeKey = "currencycode"
      internal const val PurchaseStampIDKey = "stampid"
      internal const val PurchaseItemUnitPriceKey = "itemunitprice"
      internal const val PurchaseItemIDKey = "itemid"
   }
}
