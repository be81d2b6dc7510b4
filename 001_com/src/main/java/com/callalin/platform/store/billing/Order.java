/*
 * Runs one Transaction through a chain of OrderState objects. process picks the first state from
 * the transaction's current state. Each state does its work and calls setOrderState with the next
 * one, which passes a breakpoint check before running it. After each state runs, the caller's
 * callback fires once the transaction is PaymentCompleted, Finished, Canceled or Failed, and is
 * then cleared so it never fires twice.
 */
package com.callalin.platform.store.billing;

import android.app.Activity;

import com.callalin.core.toylog.ToyLog;

class Order
{
	interface ProcessCallback
	{
		void onCompleted(Transaction transaction);
	}

	/**
	 * Shared by all orders and incremented once per Order. It gives each order a number (1111,
	 * 1112, ...) that tags its log lines.
	 */
	private static Integer g_serialNumberCounter = 1111;

	private Activity activity;
	private Transaction transaction;
	private ProcessCallback processCallback;
	private Integer loggerSerialNumber;

	Order(Transaction transaction)
	{
		this.transaction = transaction;
		loggerSerialNumber = generateSerialNumber();
	}

	void process(ProcessCallback processCallback)
	{
		ToyLog.dd("==================================");

		this.processCallback = processCallback;

		// Only the listed states can start an order; any other state fails with
		// BillingInvalidTransactionStateError. A VendorPurchased transaction goes to the
		// subscription link state for subscriptions and to the purchase state otherwise.
		switch (transaction.getState()) {
			case Initialized: {
				setOrderState(new OrderVendorCheckState());
			}
			break;

			case PromotionInitialized:
			case RecoverInitialized: {
				setOrderState(new OrderPromotionVendorCheckState());
			}
			break;

			case VendorPurchased: {
				if (transaction.getProductType() == Transaction.Type.Subscription)
					setOrderState(new OrderSubscriptionLinkState());
				else
					setOrderState(new OrderPurchaseState());
			}
			break;

			case Purchased: {
				setOrderState(new OrderVendorPreConsumeState());
			}
			break;

			case PaymentCompleted: {
				setOrderState(new OrderRefreshTokenState());
			}
			break;

			case Verified: {
				setOrderState(new OrderFinishState());
			}
			break;

			default: {
				ToyLog.e("In process, transaction state not matched. state:" + transaction.getState());
				transaction.setError(Error.createError(Constants.ErrorCode.BillingInvalidTransactionStateError));
				setOrderState(new OrderFailState());
			}
			break;
		}
	}

	void setOrderState(final OrderState orderState)
	{
		String stateName = orderState.getClass().getSimpleName();
		// For the breakpoint check, a fail state is named with its error code appended in
		// parentheses.
		if (orderState instanceof OrderFailState && transaction.getError() != null) {
			stateName = stateName + "(" + transaction.getError().getCode() + ")";
		}

		BreakPoint.checkContinue(stateName, isSkipBreakPoint(orderState), new BreakPoint.BreakPointCallback() {
			@Override
			public void onCompleted(Error error)
			{
				OrderState processOrderState = orderState;

				// A breakpoint error replaces the requested state: the transaction is marked
				// Canceled with that error, and the complete state runs instead.
				if (null != error) {
					transaction.setError(error);
					transaction.setState(Transaction.State.Canceled);

					processOrderState = new OrderCompleteState();
				}

				processOrderState(processOrderState);

				// Checked after the state has run, since running it may complete the transaction.
				// Nulling the callback keeps a later state from reporting again.
				if (isCompletedTransactionState(transaction) && processCallback != null)
				{
					processCallback.onCompleted(transaction);
					processCallback = null;
				}
			}
		});
	}

	private void processOrderState(OrderState orderState)
	{
		Processor.willProcess(transaction);

		if (orderState != null)
		{
			ToyLog.dd("--------------------------------");
			ToyLog.dd("[Billing#" + getLoggerSerialNumber() + "] " + orderState.getClass().getSimpleName() + " will process.");
			ToyLog.dd("[" + transaction + "]");

			orderState.process(this);
		}
	}

	private boolean isCompletedTransactionState(Transaction transaction)
	{
		switch (transaction.getState())
		{
			case PaymentCompleted:
			case Finished:
			case Canceled:
			case Failed:

				return true;
			default:
				return false;
		}
	}

	/**
	 * The payment-complete, complete, pre-consume, consume and token-refresh states skip the
	 * breakpoint check.
	 */
	private boolean isSkipBreakPoint(OrderState orderState)
	{
		if (orderState instanceof OrderCompletePaymentState) {
			return true;
		}

		if (orderState instanceof OrderCompleteState) {
			return true;
		}

		if (orderState instanceof OrderVendorPreConsumeState) {
			return true;
		}

		if (orderState instanceof OrderConsumeState) {
			return true;
		}

		if (orderState instanceof OrderRefreshTokenState) {
			return true;
		}

		return false;
	}

	Transaction getTransaction()
	{
		return transaction;
	}

	Integer getLoggerSerialNumber()
	{
		return loggerSerialNumber;
	}

	private Integer generateSerialNumber()
	{
		return g_serialNumberCounter++;
	}

	Activity getActivity()
	{
		return activity;
	}

	void setActivity(Activity activity)
	{
		this.activity = activity;
	}
}
