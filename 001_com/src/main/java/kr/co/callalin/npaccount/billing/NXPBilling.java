package kr.co.callalin.npaccount.billing;

import android.app.Activity;
import android.content.Context;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core_ktx.core.utils.concurrent.NXPSerialTask;
import com.callalin.core_ktx.core.utils.concurrent.NXPSerialTaskQueue;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXActivityUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.NXPFinalizer;
import com.callalin.platform.store.NexonStore;
import com.callalin.platform.store.billing.Billing;
import com.callalin.platform.store.billing.Constants;
import com.callalin.platform.store.billing.OutOfAppPurchasesProcessor;
import com.callalin.platform.store.billing.PaymentInfo;
import com.callalin.platform.store.billing.Product;
import com.callalin.platform.store.billing.RestoreInfo;
import com.callalin.platform.store.billing.Transaction;
import com.callalin.platform.store.billing.model.BillingDiscount;
import com.callalin.platform.store.billing.model.BillingPeriod;
import com.callalin.platform.store.billing.vendor.VendorHolder;
import com.callalin.platform.store.billing.vendor.interfaces.SkipProductInterface;
import com.callalin.platform.store.vendor.interfaces.VendorInterface;
import com.callalin.platform.store.vendor.interfaces.VendorSubscriptionInterface;
import com.callalin.platform.store.internal.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kr.co.callalin.npaccount.auth.result.NXToyBillingCheckPurchasableItemResult;
import kr.co.callalin.npaccount.auth.result.NXToyBillingResult;
import kr.co.callalin.npaccount.auth.result.NXToyRequestProductsResult;
import kr.co.callalin.npaccount.auth.result.model.NXToyBillingDiscount;
import kr.co.callalin.npaccount.auth.result.model.NXToyBillingPeriod;
import kr.co.callalin.npaccount.auth.result.model.NXToyBillingPrice;
import kr.co.callalin.npaccount.auth.result.model.NXToyBillingProduct;
import kr.co.callalin.npaccount.auth.result.model.NXToyBillingStoreItem;
import kr.co.callalin.npaccount.auth.result.model.NXToyBillingSubscriptionIntroductory;
import kr.co.callalin.npaccount.auth.result.model.NXToyBillingTransaction;
import kr.co.callalin.npaccount.listener.NXPBillingCheckPurchasableItemListener;
import kr.co.callalin.npaccount.youtubereward.NXPYoutubeRewardManager;
import kr.co.callalin.toy.listener.NPListener;

/**
 * NXPBilling class provides functionality for in-app billing.<br/><br/><br/>
 * It provides the following functionality.<br/>
 * <li>Product query (Retrieves detailed information about a product)</li>
 * <li>Payment</li>
 */

public class NXPBilling {
    private final NXPSerialTaskQueue taskQueue = new NXPSerialTaskQueue();
    /**
     * True while an out-of-app purchase has been reported but has not yet gone to the observer or
     * been covered by a restore. It is cleared in dispatchOutOfAppPurchasesEvent and just before
     * Billing.restore runs.
     */
    private boolean needRestore;
    private NXPBillingOutOfAppPurchasesObserver outOfAppPurchasesObserver;

    /**
     * The processor callback marks a purchase made outside the app as pending and tries to notify
     * right away. If no observer is set yet, needRestore stays true, and
     * setOutOfAppPurchaseObserver delivers the event later.
     */
    public NXPBilling() {
        OutOfAppPurchasesProcessor.getInstance().setCallback(() -> {
            needRestore = true;
            dispatchOutOfAppPurchasesEvent();
        });
    }

    private static class LazyHolder {
        private static final NXPBilling INSTANCE = new NXPBilling();
    }

    /**
     * Resets the singleton to its idle state. Reading LazyHolder.INSTANCE here creates the
     * instance if it does not exist yet, which also registers the processor callback. shutdownNow
     * cancels any queued or running serial tasks.
     */
    private static NXPFinalizer finalizer = () -> {
        NXPBilling instance = LazyHolder.INSTANCE;
        instance.needRestore = false;
        instance.outOfAppPurchasesObserver = null;

        if (instance.taskQueue != null) {
            instance.taskQueue.shutdownNow();
        }
    };

    /**
     * Gets the singleton instance of NXPBilling.
     *
     * @return The singleton instance of NXPBilling
     */
    public static NXPBilling getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * If there are multiple requests to sequentially process, TaskQueue supports serial execution.
     * <br/><br/>
     * <h4>How to implement requestProductsInSerialTask:</h4>
     * <pre class="prettyprint">
     * {@code
     * private void requestProductsSample(List<String> productIds) {
     *     NXPBilling.getInstance().requestProductsInSerialTask(App.this, productIds, new NPListener() {
     *         @Override
     *         public void onResult(NXToyResult result) {
     *         	   ... // do something with result
     *         }
     *     });
     * }
     * }
     * </pre>
     *
     * @param context      Application context or Activity instance
     * @param productIds   List of productIds set in NexonStore
     * @param nxToyCallback Pass the callback you want to get result
     */
    public void requestProductsInSerialTask(final Context context, final List<String> productIds, final NPListener nxToyCallback) {
        // The response reaches the caller through onComplete and dispatchResult, so requests
        // submitted here run one after another.
        taskQueue.submit(new NXPSerialTask<NPListener, NXToyResult>(nxToyCallback) {
            @Override
            public void startTask() {
                NXPBilling.this.requestProducts(context, productIds, response -> onComplete(response));
            }

            @Override
            public void dispatchResult(NPListener nxToyCallback, NXToyResult response) {
                nxToyCallback.onResult(response);
            }
        });
    }

    /**
     * Check if a specific item is purchasable.
     * <br/><br/>
     * <h4>How to implement checkPurchasableItem:</h4>
     * <pre class="prettyprint">
     * {@code
     * private void checkPurchasableItem(String itemCode) {
     *     NXPBilling.getInstance().checkPurchasableItem(itemCode, new NXPBillingCheckPurchasableItemListener() {
     *         @Override
     *         public void onResult(NXToyBillingCheckPurchasableItemResult result) {
     *         	   ... // do something with result
     *         }
     *     });
     * }
     * }
     * </pre>
     *
     * @param itemCode  Pass the item code you want to check
     * @param checkPurchasableItemListener Pass the listener you want to get the result
     */
    public void checkPurchasableItem(String itemCode, final NXPBillingCheckPurchasableItemListener checkPurchasableItemListener) {
        // This call goes through neither the serial queue nor store initialization. The login
        // state is checked before the item code.
        if (getLoginType() == NXToyLoginType.LoginTypeNotLogined.getValue()) {
            checkPurchasableItemListener.onResult(new NXToyBillingCheckPurchasableItemResult(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(), "not logged in user", "not logged in user"));
        } else if (NXStringUtil.isNullOrBlank(itemCode)) {
            checkPurchasableItemListener.onResult(new NXToyBillingCheckPurchasableItemResult(Constants.ErrorCode.ParameterInvalidError.getValue(), Constants.ErrorCode.ParameterInvalidError.getMessage(), Constants.ErrorCode.ParameterInvalidError.getMessage()));
        } else {
            String npsn = String.valueOf(NXToySessionManager.getInstance().getSession().getNpsn());
            Billing.checkPurchasableItem(
                    NXPApplicationConfigManager.getInstance().getClientId(),
                    npsn,
                    itemCode.trim(),
                    (item, error) -> {
                        if (error != null) {
                            checkPurchasableItemListener.onResult(new NXToyBillingCheckPurchasableItemResult(error.getCode(), error.getMessage(), error.getDescription()));
                        } else {
                            NXToyBillingCheckPurchasableItemResult result = new NXToyBillingCheckPurchasableItemResult();
                            NXToyBillingStoreItem toyBillingItem = new NXToyBillingStoreItem();
                            toyBillingItem.isPurchasable = item.isPurchasable();
                            toyBillingItem.itemCode = item.getItemCode();
                            result.result.item = toyBillingItem;
                            checkPurchasableItemListener.onResult(result);
                        }
                    });
        }
    }

    /**
     * If there are multiple requests to sequentially process, TaskQueue supports serial execution.
     * <br/><br/>
     * <h4>How to implement requestPaymentInSerialTask:</h4>
     * <pre class="prettyprint">
     * {@code
     * private void requestPayment(NXPPaymentInfo paymentInfo) {
     *     NXPBilling.getInstance().requestPaymentInSerialTask(activity, paymentInfo, new NPListener() {
     *         @Override
     *         public void onResult(NXToyResult result) {
     *         	   ... // do something with result
     *         }
     *     });
     * }
     * }
     * </pre>
     *
     * @param activity      Activity instance
     * @param paymentInfo   PaymentInfo object
     * @param nxToyCallback Pass the callback you want to get result
     */
    public void requestPaymentInSerialTask(final Activity activity, final NXPPaymentInfo paymentInfo, final NPListener nxToyCallback) {
        // These checks run at once on the caller's thread and are not queued. A null paymentInfo
        // is reported before the login check, so it fails even for a user who is not logged in.
        if (paymentInfo == null) {
            NXToyBillingResult result = new NXToyBillingResult(Constants.ErrorCode.ParameterInvalidError.getValue(), Constants.ErrorCode.ParameterInvalidError.getMessage(), Constants.ErrorCode.ParameterInvalidError.getMessage(), NXToyRequestTag.BillingPayment.getValue());
            nxToyCallback.onResult(result);
        } else if (getLoginType() == NXToyLoginType.LoginTypeNotLogined.getValue()) {
            nxToyCallback.onResult(new NXToyBillingResult(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(), "not logged in user", "not logged in user",  NXToyRequestTag.BillingPayment.getValue()));
        } else {
            String npsn = String.valueOf(NXToySessionManager.getInstance().getSession().getNpsn());
            // Binds the payment to the current session's npsn, then queues it through the
            // PaymentInfo overload.
            requestPaymentInSerialTask(activity, paymentInfo.createPaymentInfo(npsn), nxToyCallback);
        }

    }

    /**
     * If there are multiple requests to sequentially process, TaskQueue supports serial execution.
     * You must use com.callalin.platform.store.billing.PaymentInfo.
     * <br/><br/>
     * <h4>How to implement requestPaymentInSerialTask:</h4>
     * <pre class="prettyprint">
     * {@code
     * private void requestPayment(PaymentInfo paymentInfo) {
     *     NXPBilling.getInstance().requestPaymentInSerialTask(activity, paymentInfo, new NPListener() {
     *         @Override
     *         public void onResult(NXToyResult result) {
     *         	   ... // do something with result
     *         }
     *     });
     * }
     * }
     * </pre>
     *
     * @param activity      Activity instance
     * @param paymentInfo   PaymentInfo object
     * @param nxToyCallback Pass the callback you want to get result
     */
    public void requestPaymentInSerialTask(final Activity activity, final PaymentInfo paymentInfo, final NPListener nxToyCallback) {
        // Payments submitted here run one after another on the serial queue.
        taskQueue.submit(new NXPSerialTask<NPListener, NXToyResult>(nxToyCallback) {
            @Override
            public void startTask() {
                NXPBilling.this.requestPayment(activity, paymentInfo, response -> onComplete(response));
            }

            @Override
            public void dispatchResult(NPListener nxToyCallback, NXToyResult response) {
                nxToyCallback.onResult(response);
            }
        });
    }

    /**
     * If there are multiple requests to sequentially process, TaskQueue supports serial execution.
     * <br/><br/>
     * <h4>How to implement restoreInSerialTask:</h4>
     * <pre class="prettyprint">
     * {@code
     * private void restore(NXPRestoreInfo restoreInfo) {
     *     NXPBilling.getInstance().restoreInSerialTask(activity, restoreInfo, true, new NPListener() {
     *         @Override
     *         public void onResult(NXToyResult result) {
     *         	   ... // do something with result
     *         }
     *     });
     * }
     * }
     * </pre>
     *
     * @param activity                Activity instance
     * @param nxPaymentRestoreInfo    NXPRestoreInfo object
     * @param showProgressIndicator true if this restore requires loading dialog to show the user that there are payment events in progress of being completed.
     *                              false if this restore should be done silently.
     * @param nxToyCallback           Pass the callback you want to get result
     */
    public void restoreInSerialTask(final Activity activity, NXPRestoreInfo nxPaymentRestoreInfo, final boolean showProgressIndicator, final NPListener nxToyCallback) {
        // A missing restore info is replaced with a default one and does not cause an error.
        if (nxPaymentRestoreInfo == null) {
            ToyLog.d("RestoreInfo is null.");
            nxPaymentRestoreInfo = new NXPRestoreInfo();
        }
        if (getLoginType() == NXToyLoginType.LoginTypeNotLogined.getValue()) {
            NXToyBillingResult toyBillingResult = new NXToyBillingResult(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(), "not logged in user", "not logged in user", NXToyRequestTag.BillingRestore.getValue());
            // Failed restores still carry an empty transaction list, so callers can iterate
            // without a null check.
            toyBillingResult.result.billingTransactions = new ArrayList<>();
            nxToyCallback.onResult(toyBillingResult);
        } else {
            String npsn = String.valueOf(NXToySessionManager.getInstance().getSession().getNpsn());
            // A null filter restores all transactions.
            restoreInSerialTask(activity, nxPaymentRestoreInfo.createRestoreInfo(npsn), showProgressIndicator, null, nxToyCallback);
        }
    }

    /**
     * If there are multiple requests to sequentially process, TaskQueue supports serial execution.
     * You must use com.callalin.platform.store.billing.RestoreInfo.
     * <br/><br/>
     * <h4>How to implement restoreInSerialTask:</h4>
     * <pre class="prettyprint">
     * {@code
     * private void restore(RestoreInfo restoreInfo, List<String> productIds) {
     *     NXPBilling.getInstance().restoreInSerialTask(activity, restoreInfo, true, productIds, new NPListener() {
     *         @Override
     *         public void onResult(NXToyResult result) {
     *         	   ... // do something with result
     *         }
     *     });
     * }
     * }
     * </pre>
     *
     * @param activity                Activity instance
     * @param nxRestoreInfo           RestoreInfo object
     * @param showProgressIndicator true if this restore requires loading dialog to show the user that there are payment events in progress of being completed.
     *                              false if this restore should be done silently.
     * @param filterProductIds      List of productIds used to restore the specific transactions.
     *                              If productIds is null or empty, it has same behavior as when call restoreInSerialTask without filterProductIds parameter.
     * @param nxToyCallback           Pass the callback you want to get result
     */
    public void restoreInSerialTask(final Activity activity, final RestoreInfo nxRestoreInfo, final boolean showProgressIndicator, final List<String> filterProductIds, final NPListener nxToyCallback) {
        // Restores submitted here share the serial queue with product and payment requests.
        taskQueue.submit(new NXPSerialTask<NPListener, NXToyResult>(nxToyCallback) {
            @Override
            public void startTask() {
                NXPBilling.this.restore(activity, nxRestoreInfo, showProgressIndicator, filterProductIds, response -> onComplete(response));
            }

            @Override
            public void dispatchResult(NPListener nxToyCallback, NXToyResult response) {
                nxToyCallback.onResult(response);
            }
        });
    }

    /**
     * Called after server finishes granting products.
     * <br/><br/>
     * <h4>How to implement finish:</h4>
     * <pre class="prettyprint">
     * {@code
     * private void finish(String stampToken) {
     *     NXPBilling.getInstance().finishForServerless(stampToken, new NPListener() {
     *         @Override
     *         public void onResult(NXToyResult result) {
     *         	   ... // do something with result
     *         }
     *     });
     * }
     * }
     * </pre>
     *
     * @param stampToken    stamp token, provided by NXStore
     * @param nxToyCallback Pass the callback you want to get result
     */
    public void finishForServerless(final String stampToken, final NPListener nxToyCallback) {

        // This call is not queued and does not initialize the store first. The transaction's own
        // error is also copied onto the top-level result fields.
        Billing.finish(stampToken, transaction -> {
            NXToyResult result = makeBillingResult(Collections.singletonList(transaction));

            com.callalin.platform.store.billing.Error error = transaction.getError();
            if (error != null) {
                result.errorCode = error.getCode();
                result.errorText = error.getMessage();
                result.errorDetail = error.getDescription();
            }

            // The tag is set last because makeBillingResult returns a result without one.
            result.requestTag = NXToyRequestTag.BillingFinish.getValue();
            nxToyCallback.onResult(result);
        });
    }


    /**
     * Set an observer for receiving purchase events when the app is in the background.
     * It is notified with onPurchasesUpdated of NXPBillingOutOfAppPurchasesObserver.
     * <br/><br/>
     * <h4>How to implement setOutOfAppPurchaseObserver:</h4>
     * <pre class="prettyprint">
     * {@code
     * private void setOutOfAppPurchaseObserver() {
     *     NXPBilling.getInstance().setOutOfAppPurchaseObserver(App.this, new NXPBillingOutOfAppPurchasesObserver() {
     *         @Override
     *         public void onPurchasesUpdated() {
     *             ... // do something on purchase update
     *         }
     *     });
     * }
     * }
     * </pre>
     *
     * @param context                  Application context or Activity instance
     * @param outOfAppPurchasesObserver NXPBillingOutOfAppPurchasesObserver to get result
     */
    public void setOutOfAppPurchaseObserver(final Context context, final NXPBillingOutOfAppPurchasesObserver outOfAppPurchasesObserver) {
        // The observer is stored at once, not when the queued task runs. Passing null clears it.
        // Because the field is replaced, a later call overrides an earlier observer.
        this.outOfAppPurchasesObserver = outOfAppPurchasesObserver;
        // The initialization is queued, so it runs after any serial billing task that was
        // submitted earlier.
        taskQueue.submit(new NXPSerialTask<Void, Void>(null) {
            @Override
            public void startTask() {
                // The initialization error is dropped and the task always completes with null.
                // dispatchResult then runs whether or not the store came up, and it only notifies
                // when an event is pending.
                NXPBilling.this.initializeNexonStore(context, error -> onComplete(null));
            }

            @Override
            public void dispatchResult(Void nxToyCallback, Void response) {
                NXPBilling.this.dispatchOutOfAppPurchasesEvent();
            }
        });
    }

    /**
     * Opens the subscription management UI for a specific product.
     * This method delegates to the underlying VendorSubscriptionInterface implementation
     * if the current vendor supports subscription management.
     * <p>
     * If the vendor does not implement {@link VendorSubscriptionInterface}, this method does nothing.
     *
     * @param activity  The current {@link Activity} from which the subscription management UI should be launched.
     * @param productId The ID of the product for which the subscription management should be displayed.
     */
    public void openSubscriptionManagement(final Activity activity, final String productId) {
        // A null or non-subscription vendor makes this a silent no-op, because instanceof is false
        // for null.
        VendorInterface vendorInterface = VendorHolder.get();
        if (vendorInterface instanceof VendorSubscriptionInterface) {
            ((VendorSubscriptionInterface) vendorInterface).openSubscriptionManagement(activity, productId);
        }
    }

    /**
     * Opens the payment methods management screen.
     * This method delegates to the underlying {@link VendorSubscriptionInterface}
     * if the current vendor supports subscription management.
     * <p>
     * If the vendor does not implement {@link VendorSubscriptionInterface}, this method does nothing.
     *
     * @param activity The current {@link Activity} from which the payment methods UI should be launched.
     */
    public void openPaymentMethodsManagement(final Activity activity) {
        // A null or non-subscription vendor makes this a silent no-op.
        VendorInterface vendorInterface = VendorHolder.get();
        if (vendorInterface instanceof VendorSubscriptionInterface) {
            ((VendorSubscriptionInterface) vendorInterface).openPaymentMethodsManagement(activity);
        }
    }

    /**
     * A null context and an already initialized store both answer through the callback on the
     * calling thread, before any asynchronous work. The first gives a StoreInitializeFailError,
     * the second a null error.
     */
    public void initializeNexonStore(Context context, final NexonStore.InitializeCallback initCallback) {
        if (context == null) {
            NexonStore.Error error = new NexonStore.Error(Constants.ErrorCode.StoreInitializeFailError.getValue(), Constants.ErrorCode.StoreInitializeFailError.getMessage(), "Context is null.");
            ToyLog.e("in initializeNexonStore, error:" + error);
            initCallback.onInitialized(error);
            return;
        }
        if (NexonStore.isInitialized()) {
            initCallback.onInitialized(null);
            return;
        }
        NexonStore.initialize(NXPApplicationConfigManager.getInstance().getClientId(), context, initError -> {
            // The YouTube reward hook is only installed on vendors that support skipping products,
            // and only when the reward manager enables it. It is installed even when initError is
            // set.
            VendorInterface vendor = VendorHolder.get();
            if (vendor instanceof SkipProductInterface) {
                if (NXPYoutubeRewardManager.getInstance().useYoutubeRewardEventWithMeta()) {
                    ((SkipProductInterface) vendor).setSkipProductInterface(NXPYoutubeRewardManager.getInstance());
                }
            }
            // initError is passed through unchanged, so callers must still check it.
            initCallback.onInitialized(initError);
        });
    }

    /**
     * Cancels the serial tasks in progress and disposes NexonStore.
     * <br/><br/>
     * <h4>How to implement dispose:</h4>
     * <pre class="prettyprint">
     * {@code
     * private void dispose() {
     *     NXPBilling.getInstance().dispose();
     * }
     * }
     * </pre>
     */
    public void dispose() {
        // Queued serial tasks are cancelled before the store is disposed.
        if (taskQueue != null) {
            taskQueue.shutdownNow();
        }
        NexonStore.dispose();
    }

    // -----------------------------------------------
    //  Private methods
    // -----------------------------------------------
    private void requestProducts(Context context, final List<String> productIds, final NPListener nxToyCallback) {
        // The callback is built up front but only runs after the store initializes. When error is
        // null, products is iterated directly, so the store must return a non-null list on
        // success.
        Billing.RequestProductsCallback requestProductsCallback = (products, error) -> {
            ToyLog.d("onRequestProductCompleted. error:" + error + "  list :" + products);
            NXToyRequestProductsResult result = new NXToyRequestProductsResult();
            result.requestTag = NXToyRequestTag.BillingRequestProduct.getValue();

            if (error != null) {
                result.errorCode = error.getCode();
                result.errorText = error.getMessage();
                result.errorDetail = error.getDescription();
            } else {
                List<NXToyBillingProduct> tmpProducts = new ArrayList<>();

                for (Product product : products) {
                    NXToyBillingProduct nxToyProduct = new NXToyBillingProduct();
                    nxToyProduct.type = product.getType();
                    // The boolean is stored as 1 for valid and 0 for invalid.
                    nxToyProduct.valid = product.isValid() ? 1 : 0;
                    nxToyProduct.priceAmountMicros = product.getPriceAmountMicros();

                    // Null strings from the store leave the result's default values in place
                    // instead of overwriting them.
                    if (product.getProductId() != null)
                        nxToyProduct.productId = product.getProductId();

                    if (product.getLocalizedDescription() != null)
                        nxToyProduct.localizedDescription = product.getLocalizedDescription();

                    if (product.getLocalizedPrice() != null)
                        nxToyProduct.localizedPrice = product.getLocalizedPrice();

                    if (product.getLocalizedTitle() != null)
                        nxToyProduct.localizedTitle = product.getLocalizedTitle();

                    if (product.getPriceCurrencyCode() != null)
                        nxToyProduct.priceCurrencyCode = product.getPriceCurrencyCode();

                    BillingPeriod subscriptionPeriod = product.getSubscriptionPeriod();
                    if (subscriptionPeriod != null) {
                        // The period unit is passed as its enum constant name.
                        nxToyProduct.subscriptionPeriod = new NXToyBillingPeriod(subscriptionPeriod.numberOfPeriods, subscriptionPeriod.unit.name());
                    }

                    // Each discount mode fills its own field. Modes missing from the map leave
                    // their field unset.
                    Map<BillingDiscount.Mode, BillingDiscount> subscriptionIntroductory = product.getSubscriptionIntroductory();
                    if (subscriptionIntroductory != null) {
                        NXToyBillingSubscriptionIntroductory nxToyBillingSubscriptionIntroductory = new NXToyBillingSubscriptionIntroductory();

                        for (Map.Entry<BillingDiscount.Mode, BillingDiscount> entry : subscriptionIntroductory.entrySet()) {
                            BillingDiscount.Mode key = entry.getKey();
                            BillingDiscount value = entry.getValue();

                            NXToyBillingPeriod period = new NXToyBillingPeriod(value.period.numberOfPeriods, value.period.unit.name());
                            int cycles = value.cycles;
                            NXToyBillingPrice price = null;
                            // A discount can have no price. The discount is still built, with a
                            // null price.
                            if (value.price != null)
                                price = new NXToyBillingPrice(value.price.localizedPrice, value.price.priceAmountMicros, value.price.priceCurrencyCode);

                            NXToyBillingDiscount discount = new NXToyBillingDiscount(period, cycles, price);

                            switch (key) {
                                case PayAsYouGo:
                                    nxToyBillingSubscriptionIntroductory.payAsYouGo = discount;
                                    break;
                                case PayUpFront:
                                    nxToyBillingSubscriptionIntroductory.payUpFront = discount;
                                    break;
                                case FreeTrial:
                                    nxToyBillingSubscriptionIntroductory.freeTrial = discount;
                                    break;
                            }
                        }
                        nxToyProduct.subscriptionIntroductory = nxToyBillingSubscriptionIntroductory;
                    }

                    if (product.getOriginalProductDetailJson() != null) {
                        // The original product detail is kept as its toString text.
                        nxToyProduct.skuDetailJsonStr = product.getOriginalProductDetailJson().toString();
                    }

                    tmpProducts.add(nxToyProduct);
                }

                result.result.products = tmpProducts;
            }
            ToyLog.d("billingRequestProducts result:" + result);
            nxToyCallback.onResult(result);
        };

        initializeNexonStore(context, error -> {
            if (error != null) {
                nxToyCallback.onResult(new NXToyRequestProductsResult(error.code, error.message, error.description, NXToyRequestTag.BillingRequestProduct.getValue()));
            } else {
                // The store request is posted to the UI thread after initialization succeeds. An
                // initialization error is reported directly with the product request tag.
                NXActivityUtil.runOnUiThread(() -> Billing.requestProducts(productIds, requestProductsCallback));
            }
        });
    }

    private void requestPayment(final Activity activity, final PaymentInfo paymentInfo, final NPListener nxToyCallback) {
        Billing.RequestPaymentCallback requestPaymentCallback = transaction -> {
            NXToyResult result = makeBillingResult(Collections.singletonList(transaction));

            com.callalin.platform.store.billing.Error error = transaction.getError();
            if (error != null) {
                result.errorCode = error.getCode();
                result.errorText = error.getMessage();
                result.errorDetail = error.getDescription();
            }

            // The tag is set after the error is copied, because makeBillingResult leaves it unset.
            result.requestTag = NXToyRequestTag.BillingPayment.getValue();
            nxToyCallback.onResult(result);
        };

        initializeNexonStore(activity, error -> {
            if (error != null) {
                nxToyCallback.onResult(new NXToyBillingResult(error.code, error.message, error.description, NXToyRequestTag.BillingPayment.getValue()));
            } else {
                // The payment flow starts on the UI thread, using the given activity.
                NXActivityUtil.runOnUiThread(() -> Billing.requestPayment(paymentInfo, activity, requestPaymentCallback));
            }
        });
    }

    private void restore(final Activity activity, RestoreInfo nxRestoreInfo, final boolean showProgressIndicator, final List<String> filterProductIds, final NPListener nxToyCallback) {
        Billing.RestoreCallback restoreCallback = transactions -> {
            NXToyResult result = makeBillingResult(transactions);
            result.requestTag = NXToyRequestTag.BillingRestore.getValue();
            ToyLog.d("billingRestore with RestoreInfo result:" + result);
            nxToyCallback.onResult(result);
        };

        Set<String> filterProductIdSet = null;
        // A null or empty filter becomes a null set, and the restore then runs unfiltered. The
        // HashSet drops duplicates, so ["a", "a", "b"] becomes {"a", "b"}.
        if (!Utility.isNullOrEmpty(filterProductIds)) {
            filterProductIdSet = new HashSet<>(filterProductIds);
        }

        final Set<String> finalFilterProductIdSet = filterProductIdSet;
        initializeNexonStore(activity, error -> {
            if (error != null) {
                // An initialization failure also returns an empty transaction list, matching the
                // not-logged-in result.
                NXToyBillingResult toyBillingResult = new NXToyBillingResult(error.code, error.message, error.description, NXToyRequestTag.BillingRestore.getValue());
                toyBillingResult.result.billingTransactions = new ArrayList<>();
                nxToyCallback.onResult(toyBillingResult);
            } else {
                NXActivityUtil.runOnUiThread(() -> {
                    // Clearing the flag just before the restore stops a pending out-of-app event
                    // from being sent to the observer as well. The restore already returns those
                    // transactions to this caller.
                    needRestore = false;
                    Billing.restore(activity, nxRestoreInfo, showProgressIndicator, finalFilterProductIdSet, restoreCallback);
                });
            }
        });
    }

    /**
     * The flag is cleared before the observer is called, so each pending event is delivered at
     * most once. With no observer the flag stays set, so the event is not lost.
     */
    private void dispatchOutOfAppPurchasesEvent() {
        if (needRestore && outOfAppPurchasesObserver != null) {
            needRestore = false;
            outOfAppPurchasesObserver.onPurchasesUpdated();
        }
    }

    /**
     * The result this builds has no requestTag and no top-level error. Each caller sets the tag
     * and copies any error afterwards. Null fields on a transaction leave the defaults of
     * NXToyBillingTransaction as they are.
     */
    private NXToyResult makeBillingResult(List<Transaction> transactions) {
        NXToyBillingResult result = new NXToyBillingResult();

        List<NXToyBillingTransaction> tmpTransaction = new ArrayList<>();

        for (Transaction transaction : transactions) {
            NXToyBillingTransaction nxToyBillingTransaction = new NXToyBillingTransaction();

            if (transaction.getState() != null) {
                // The state is mapped through its value, not its name, so the two enums only have
                // to agree on values.
                nxToyBillingTransaction.state = NXToyBillingTransaction.State.getStateFromValue(transaction.getState().getValue());
            }
            if (transaction.getProductId() != null) {
                nxToyBillingTransaction.productId = transaction.getProductId();
            }
            if (transaction.getStampId() != null) {
                nxToyBillingTransaction.stampId = transaction.getStampId();
            }
            if (transaction.getStampToken() != null) {
                nxToyBillingTransaction.stampToken = transaction.getStampToken();
            }
            if (transaction.getServicePayloadString() != null) {
                nxToyBillingTransaction.servicePayload = transaction.getServicePayloadString();
            }
            if (transaction.getProductType() != null) {
                // The product type is mapped by enum constant name. Every store product type name
                // must exist in NXToyBillingTransaction.Type, or valueOf throws
                // IllegalArgumentException.
                nxToyBillingTransaction.type = NXToyBillingTransaction.Type.valueOf(transaction.getProductType().name());
            }

            com.callalin.platform.store.billing.Error error = transaction.getError();
            if (error != null) {
                // This writes into the transaction's existing error object rather than replacing
                // it.
                nxToyBillingTransaction.error.code = error.getCode();
                nxToyBillingTransaction.error.message = error.getMessage();
                nxToyBillingTransaction.error.description = error.getDescription();
            }

            tmpTransaction.add(nxToyBillingTransaction);
        }
        result.result.billingTransactions = tmpTransaction;
        return result;

    }

    /**
     * The session type is compared against LoginTypeNotLogined to decide whether calls are refused
     * before reaching the store.
     */
    private int getLoginType() {
        return NXToySessionManager.getInstance().getSession().getType();
    }
}
