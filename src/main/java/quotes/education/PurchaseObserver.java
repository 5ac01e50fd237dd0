/*
 * Base for billing listeners. Subclasses implement the four on… callbacks, and ResponseHandler
 * calls the package-private post… methods. Each post method wraps its arguments in a Runnable and
 * queues it on mHandler. Handler.post always queues, so a callback never runs inside the caller's
 * own call. Answers arrive on the handler's thread in the order they were posted.
 */
package quotes.education;

import android.app.Activity;
import android.os.Handler;

/**
 * Receives the answers of in-app billing. ResponseHandler hands each answer on through the
 * handler, so the callbacks run on the thread that made it, the activity's main thread.
 */
public abstract class PurchaseObserver
{
	/**
	 * Its looper runs every callback of this observer.
	 */
	private final Handler mHandler;

	public PurchaseObserver(Activity activity, Handler handler)
	{
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	/**
	 * quantity is 1 for PURCHASED and 0 otherwise, as ResponseHandler.purchaseResponse works it
	 * out.
	 */
	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState,
			String itemId, int quantity, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode);

	/**
	 * The parameters are final so that the anonymous Runnable can capture them and read them when
	 * it runs later.
	 */
	void postBillingSupported(final boolean supported)
	{
		mHandler.post(new Runnable()
		{
			public void run()
			{
				onBillingSupported(supported);
			}
		});
	}

	void postPurchaseStateChange(final Consts.PurchaseState purchaseState, final String itemId,
			final int quantity, final long purchaseTime, final String developerPayload)
	{
		mHandler.post(new Runnable()
		{
			public void run()
			{
				onPurchaseStateChange(purchaseState, itemId, quantity, purchaseTime,
						developerPayload);
			}
		});
	}

	void postRequestPurchaseResponse(final BillingService.RequestPurchase request,
			final Consts.ResponseCode responseCode)
	{
		mHandler.post(new Runnable()
		{
			public void run()
			{
				onRequestPurchaseResponse(request, responseCode);
			}
		});
	}

	void postRestoreTransactionsResponse(final BillingService.RestoreTransactions request,
			final Consts.ResponseCode responseCode)
	{
		mHandler.post(new Runnable()
		{
			public void run()
			{
				onRestoreTransactionsResponse(request, responseCode);
			}
		});
	}
}
