/*
 * Restores purchases the vendor store still holds and items the server has stamped, and returns
 * the resulting transactions to a callback. For in-app items, restore turns every vendor purchase
 * into a transaction and runs each through an Order. It then fetches server restore stamps for the
 * user, runs those as orders too, and reports them. For subscriptions, vendor purchases are first
 * matched to the user's server-side subscriptions, then run as orders. Only those ending in
 * PaymentCompleted for the requesting user and passing the product filter are returned. resolve is
 * the shared step that drives orders one after another.
 */
package com.callalin.platform.store.billing;

import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXActivityUtil;
import com.callalin.platform.store.NexonStore;
import com.callalin.platform.store.billing.request.NXToyGetSubscriptionsRequest;
import com.callalin.platform.store.billing.request.NXToyRestoreRequest;
import com.callalin.platform.store.billing.result.NXToyGetSubscriptionsResult;
import com.callalin.platform.store.billing.result.NXToyRestoreResult;
import com.callalin.platform.store.billing.vendor.VendorHolder;
import com.callalin.platform.store.vendor.interfaces.PurchaseInterface;
import com.callalin.platform.store.vendor.interfaces.SubscriptionPurchaseInterface;
import com.callalin.platform.store.vendor.interfaces.VendorInterface;
import com.callalin.platform.store.vendor.interfaces.VendorSubscriptionInterface;
import com.callalin.platform.store.internal.Utility;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

class Restore {
  /**
   * Receives the final list; in-app restore reports an empty list when the user id is empty, the
   * server returns an error or no stamps are usable.
   */
  interface RestoreCallback {
    void onRestored(List<Transaction> transactionList);
  }

  /**
   * Signals that every transaction in the queue given to resolve has been processed.
   */
  private interface ResolveCallback {
    void onResolved();
  }

  private interface RestorePaymentCallback {
    void onRestored();
  }

  private interface RestoreSubscriptionCallback {
    void onRestored(LinkedList<Transaction> transactionList);
  }

  /**
   * Work starts on the main handler, so the caller's callback comes later. Vendor purchases are
   * settled first, and only then are server restore stamps fetched for the user id in restoreInfo.
   */
  static void restore(final RestoreInfo restoreInfo, final Set<String> filterProductIds, final RestoreCallback callback) {
    NXActivityUtil.getMainHandler().post(new Runnable() {
      @Override
      public void run() {
        ToyLog.dd("==================================================");
        ToyLog.dd("*** Start to Restore for Inapp ***");

        restorePayment(restoreInfo, new RestorePaymentCallback() {
          @Override
          public void onRestored() {
            String userId = restoreInfo.getUserId();
            restoreDelivery(userId, filterProductIds, callback);
          }
        });
      }
    });
  }

  private static void restorePayment(final RestoreInfo restoreInfo, final RestorePaymentCallback callback) {
    VendorHolder.get().queryPurchases(purchases -> {
        ToyLog.dd("In restorePayment, Restore purchases size:"+purchases.size());
        // An empty vendor result calls back at once, so the delivery step still runs.
        if (purchases.isEmpty()) {
          callback.onRestored();
          return;
        }

        ToyLog.i("In restorePayment, Vendor Purchase Restore. purchases:" + purchases.size(), "restoreInfo", restoreInfo);
        LinkedList<Transaction> transactions = new LinkedList<Transaction>();
        String userId = restoreInfo.getUserId();

        for (PurchaseInterface purchaseInfo : purchases) {
          Transaction transaction = null;
          String developerPayload = purchaseInfo.getDeveloperPayload();
          VendorInterface vendor = VendorHolder.get();
          // The stamp id is read from the developer payload for every purchase, but only normal
          // purchases use it; promotion purchases start without one.
          String stampId = vendor.getStampIdFromDeveloperPayload(developerPayload);

          // Promotion purchases start at PromotionInitialized and carry the user, service payload,
          // meta and stamp parameters from restoreInfo. Normal purchases start at VendorPurchased
          // with the stamp id from the payload.
          if (vendor.isPromotionPurchase(purchaseInfo) == true) {
            ToyLog.i("In restorePayment, promotion purchase type!!!");

            transaction = new Transaction(Transaction.State.PromotionInitialized)
                .setProductId(purchaseInfo.getProductId())
                .setProductType(Transaction.Type.Inapp)
                .setUserId(userId)
                .setPurchaseData(purchaseInfo.getPurchaseData())
                .setConsumeToken(purchaseInfo.getConsumeToken())
                .setServicePayload(restoreInfo.getServicePayload())
                .setMeta(restoreInfo.getMeta())
                .setStampParameters(getStampParameters(restoreInfo));
          } else {
            transaction = new Transaction(Transaction.State.VendorPurchased)
                .setProductId(purchaseInfo.getProductId())
                .setProductType(Transaction.Type.Inapp)
                .setStampId(stampId)
                .setUserId(userId)
                .setPurchaseData(purchaseInfo.getPurchaseData())
                .setConsumeToken(purchaseInfo.getConsumeToken())
            ;
          }

          ToyLog.i("In restorePayment, Vendor Purchase Transaction:" + transaction);
          transactions.add(transaction);
        }

        resolve(transactions, new ResolveCallback() {
          @Override
          public void onResolved() {
            callback.onRestored();
          }
        });
    });
  }

  // Processes the queued transactions one after another, then notifies the callback.
  private static void resolve(final LinkedList<Transaction> transactions, final ResolveCallback resolveCallback) {
    if (transactions == null || transactions.isEmpty()) {
      resolveCallback.onResolved();
      return;
    }

    // pop removes the head, so the list passed in is used up; callers that still need their list
    // pass a copy. The next order starts only from the previous order's completion callback, so
    // orders never overlap. With three transactions, resolve runs three times on a shrinking list,
    // and a fourth call finds it empty and calls onResolved.
    Transaction pending = transactions.pop();
    new Order(pending).process(transaction -> {
        ToyLog.dd("*** Restored - " + String.valueOf(transaction));

        resolve(transactions, resolveCallback);
    });
  }

  private static void restoreDelivery(final String userId, final Set<String> filterProductIds, final RestoreCallback callback) {
    // Without a user id the server cannot be asked, so an empty list is reported and no request is
    // sent.
    if (Utility.isNullOrEmpty(userId) == true) {
      callback.onRestored(new LinkedList<Transaction>());

      ToyLog.dd("Parameter is invalid. userId:"+userId);
      return;
    }

    NXToyRestoreRequest request = new NXToyRestoreRequest(userId);
    NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
      @Override
      public void onComplete(NXToyResult result) {
        // Any non-zero error code yields an empty list rather than an error, so callers see a
        // failure the same way as nothing to restore.
        if (result.errorCode != 0) {
          callback.onRestored(new LinkedList<Transaction>());
          return;
        }

        NXToyRestoreResult restoreResult = (NXToyRestoreResult) result;
        List<NXToyRestoreResult.RestoreStamp> restore_stamps = restoreResult.restore_stamps;
        if (restore_stamps == null || restore_stamps.size() == 0) {
          callback.onRestored(new LinkedList<Transaction>());
          return;
        }

        List<Transaction> transactionList = new LinkedList<Transaction>();
        for (int i = 0; i < restore_stamps.size(); i++) {
          NXToyRestoreResult.RestoreStamp restoreStamp = restore_stamps.get(i);
          ToyLog.dd("restoreItem:" + restoreStamp);

          String stamp_id = restoreStamp.stamp_id;
          String stamp_token = restoreStamp.stamp_token;
          List<String> product_ids = restoreStamp.product_ids;
          // Stamps missing an id, a token or a product list are skipped; only the first product id
          // of each stamp is used.
          if (Utility.isNullOrEmpty(stamp_id) == true ||
              Utility.isNullOrEmpty(stamp_token) == true ||
              Utility.isNullOrEmpty(product_ids) == true
          ) {
                ToyLog.e("In makeConsumedStateTransaction, Purchased Info invalid. info:" + restoreStamp);
            continue;
          }

          String productId = product_ids.get(0);
          // A null or empty filter keeps every stamp. Otherwise a stamp is dropped when its first
          // product id is not in the set; for example, filter {"a"} keeps products ["a","b"] and
          // drops ["b","a"].
          if (Utility.isNullOrEmpty(filterProductIds) == false) {
            if (filterProductIds.contains(productId) == false) {
              continue;
            }
          }

          String servicePayload = restoreStamp.service_payload;
          JSONObject servicePayloadJSONObject = null;
          // Both payloads arrive base64-encoded and are decoded into JSON only when present; an
          // absent payload leaves the field null.
          if (Utility.isNotEmpty(servicePayload) == true) {
            servicePayloadJSONObject = Utility.toJSONObject(Utility.base64DecodeStr(servicePayload));
          }

          String stampPayload = restoreStamp.stamp_payload;
          JSONObject stampPayloadJSONObject = null;
          if (Utility.isNotEmpty(stampPayload) == true) {
            stampPayloadJSONObject = Utility.toJSONObject(Utility.base64DecodeStr(stampPayload));
          }

          // These start at PaymentCompleted and already hold the server's stamp id and token,
          // unlike the vendor-side transactions above.
          Transaction transaction = new Transaction(Transaction.State.PaymentCompleted)
              .setProductId(productId)
              .setProductType(Transaction.Type.Inapp)
              .setStampId(stamp_id)
              .setStampToken(stamp_token)
              .setServicePayload(servicePayloadJSONObject)
              .setStampParameters(stampPayloadJSONObject)
          ;

          ToyLog.dd("restore Transaction info:" + transaction);

          transactionList.add(transaction);
        }

        // resolve empties the list it receives, so it gets a copy and transactionList stays intact
        // for the callback.
        resolve(new LinkedList<Transaction>(transactionList), new ResolveCallback() {
          @Override
          public void onResolved() {
            ToyLog.dd("==================================================");
            callback.onRestored(transactionList);
          }
        });
      }
    });
  }

  /**
   * Starts on the main handler like restore, but has no server restore-stamp step; the product
   * filter is applied only after resolution.
   */
  public static void restoreSubscriptions(final RestoreInfo restoreInfo, final Set<String> filterProductIds, final RestoreCallback callback) {
    NXActivityUtil.getMainHandler().post(new Runnable() {
      @Override
      public void run() {
        ToyLog.dd("==================================================");
        ToyLog.dd("*** Start to Restore for " + "Subscriptions" + " ***");

        handleSubscriptionPaymentRestoration(restoreInfo, filterProductIds, new RestoreSubscriptionCallback() {
          @Override
          public void onRestored(LinkedList<Transaction> transactions) {
            callback.onRestored(transactions);
          }
        });
      }
    });
  }

  private static void handleSubscriptionPaymentRestoration(final RestoreInfo restoreInfo, final Set<String> filterProductIds, final RestoreSubscriptionCallback callback) {
    VendorInterface vendor = VendorHolder.get();

    // A vendor without subscription support gives an empty list rather than an error.
    if (!(vendor instanceof VendorSubscriptionInterface)) {
      ToyLog.e("In handleSubscriptionPaymentRestoration, Vendor does not support subscription");
      callback.onRestored(new LinkedList<Transaction>());
      return;
    }

    VendorSubscriptionInterface subscriptionVendor = (VendorSubscriptionInterface) vendor;
    subscriptionVendor.querySubscriptionPurchase(purchases -> {
        ToyLog.dd("In handleSubscriptionPaymentRestoration, Restore purchases size:" + purchases.size());

        if (purchases.isEmpty()) {
          callback.onRestored(new LinkedList<Transaction>());
          return;
        }

        String userId = restoreInfo.getUserId();
        // Transactions are built first, then matched against the server's subscription records,
        // then resolved and filtered.
        LinkedList<Transaction> transactions = createSubscriptionTransactions(purchases, restoreInfo);
        skipSubscriptionLinkWhenActivated(userId, transactions, new RestoreSubscriptionCallback() {
          @Override
          public void onRestored(LinkedList<Transaction> linkedTransactions) {
            resolveSubscriptions(linkedTransactions, userId, filterProductIds, callback);
          }
        });
    });
  }

  private static LinkedList<Transaction> createSubscriptionTransactions(List<PurchaseInterface> purchases, RestoreInfo restoreInfo) {
    LinkedList<Transaction> transactions = new LinkedList<Transaction>();
    for (PurchaseInterface purchase : purchases) {
      Transaction transaction = null;
      String developerPayload = purchase.getDeveloperPayload();
      VendorInterface vendor = VendorHolder.get();
      String stampId = vendor.getStampIdFromDeveloperPayload(developerPayload);

      // Purchases that do not implement the subscription purchase interface are skipped; only that
      // interface gives the original id used for matching below.
      if (!(purchase instanceof SubscriptionPurchaseInterface)) {
        ToyLog.dd("In createSubscriptionTransactions, Do not proceed with purchase restoration. isImplemented");
        continue;
      }

      // Promotion purchases start at RecoverInitialized with the user and restoreInfo data. Others
      // start at VendorPurchased with the payload's stamp id and no user id. Both keep the
      // original id.
      if (vendor.isPromotionPurchase(purchase)) {
        ToyLog.i("In createSubscriptionTransactions, out-of-app subscription type!!!");

        transaction = new Transaction(Transaction.State.RecoverInitialized)
            .setProductId(purchase.getProductId())
            .setProductType(Transaction.Type.Subscription)
            .setPurchaseData(purchase.getPurchaseData())
            .setConsumeToken(purchase.getConsumeToken())
            .setOriginalId(((SubscriptionPurchaseInterface) purchase).getOriginalId())
            .setUserId(restoreInfo.getUserId())
            .setServicePayload(restoreInfo.getServicePayload())
            .setMeta(restoreInfo.getMeta())
            .setStampParameters(getStampParameters(restoreInfo));
      } else {
        transaction = new Transaction(Transaction.State.VendorPurchased)
            .setProductId(purchase.getProductId())
            .setProductType(Transaction.Type.Subscription)
            .setStampId(stampId)
            .setPurchaseData(purchase.getPurchaseData())
            .setConsumeToken(purchase.getConsumeToken())
            .setOriginalId(((SubscriptionPurchaseInterface) purchase).getOriginalId());
      }

      ToyLog.i("In createSubscriptionTransactions, Vendor Subscription Purchase Transaction:" + transaction);
      transactions.add(transaction);
    }

    return transactions;
  }

  private static void skipSubscriptionLinkWhenActivated(final String userId, final LinkedList<Transaction> transactions, final RestoreSubscriptionCallback callback) {
    // An empty user id yields an empty list, so nothing is resolved or returned afterwards.
    if (Utility.isNullOrEmpty(userId)) {
      callback.onRestored(new LinkedList<Transaction>());
      ToyLog.dd("in skipSubscriptionLinkWhenActivated, Parameter is invalid. userId:" + userId);
      return;
    }

    NXToyGetSubscriptionsRequest request = new NXToyGetSubscriptionsRequest(userId);
    NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
      @Override
      public void onComplete(NXToyResult result) {
        if (result.errorCode != 0) {
          ToyLog.e("in skipSubscriptionLinkWhenActivated, stamp error:" + result.errorCode + ", " + result.errorText);
          callback.onRestored(new LinkedList<Transaction>());
          return;
        }

        NXToyGetSubscriptionsResult itemResult = (NXToyGetSubscriptionsResult) result;
        List<NXToyGetSubscriptionsResult.StampSubscription> stampSubscriptions = itemResult.subscriptions;
        if (stampSubscriptions == null || stampSubscriptions.isEmpty()) {
          // With no server subscriptions the transactions go on unchanged to resolution.
          callback.onRestored(transactions);
          ToyLog.dd("in skipSubscriptionLinkWhenActivated, stamp subscription is empty.");
          return;
        }

        for (NXToyGetSubscriptionsResult.StampSubscription subscription : stampSubscriptions) {
          ToyLog.dd("in skipSubscriptionLinkWhenActivated, stamp subscription:" + subscription);
          String subscriptionKey = subscription.subscription_key;
          // This userId is the server record's user and shadows the method parameter within the
          // loop.
          String userId = subscription.user_id;
          // Records without a key or a user id cannot be matched and are skipped.
          if (Utility.isNullOrEmpty(subscriptionKey) || Utility.isNullOrEmpty(userId)) {
            ToyLog.e("In skipSubscriptionLinkWhenActivated, Subscription Info invalid. info:" + subscription);
            continue;
          }

          for (Transaction transaction : transactions) {
            String originalId = transaction.getOriginalId();
            // A transaction matches when the server key ends with the package name, a colon and
            // its original id; for package p and original id 42, the key must end with "p:42".
            // Matched transactions take the server's user id and are marked Purchased.
            String expectedSubscriptionKey = String.format("%s:%s", NexonStore.getPackageName(), originalId);
            if (subscriptionKey.endsWith(expectedSubscriptionKey)) {
              transaction.setUserId(userId);
              transaction.setState(Transaction.State.Purchased);

              ToyLog.i("in skipSubscriptionLinkWhenActivated, update vendor subscription transaction :" + transaction);
            }
          }
        }

        callback.onRestored(transactions);
      }
    });
  }

  private static void resolveSubscriptions(final LinkedList<Transaction> transactions, final String userId, final Set<String> filterProductIds, final RestoreSubscriptionCallback callback) {
    // resolve gets a copy holding the same transaction objects, so the states checked below are
    // read after every order has finished.
    resolve(new LinkedList<>(transactions), new ResolveCallback() {
      @Override
      public void onResolved() {
        LinkedList<Transaction> subscriptionTransactions = new LinkedList<>();
        for (Transaction transaction : transactions) {
          String productId = transaction.getProductId();
          // Products outside a non-empty filter are still resolved above but are left out of the
          // result.
          if (!Utility.isNullOrEmpty(filterProductIds)) {
            if (!filterProductIds.contains(productId)) {
              ToyLog.i("in resolveSubscriptions,transaction filter productId:" + productId);
              continue;
            }
          }

          // Only PaymentCompleted transactions whose user id equals the requesting user are
          // returned.
          if (transaction.getState() == Transaction.State.PaymentCompleted) {
            if (userId.equals(transaction.getUserId())) {
              subscriptionTransactions.add(transaction);
            }
          }
        }
        callback.onRestored(subscriptionTransactions);
      }
    });
  }

  /**
   * Used for promotion and recovered purchases; the object holds character_id only when
   * restoreInfo has one and is otherwise empty, even if put fails.
   */
  private static JSONObject getStampParameters(RestoreInfo restoreInfo) {
    String characterId = restoreInfo.getCharacterId();
    JSONObject stampParameters = new JSONObject();
    try {
      if (Utility.isNotEmpty(characterId) == true) {
        stampParameters.put("character_id", characterId);
      }
    } catch (JSONException jsonException) {
      ToyLog.dd("getStampParameters exception:" + jsonException.getMessage());
    }

    return stampParameters;
  }
}
