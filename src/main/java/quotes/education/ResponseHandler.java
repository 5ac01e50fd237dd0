/*
 * BillingService calls these static methods from whatever thread it runs on. Each one forwards to
 * the registered observer's post… method, which moves the call onto the observer's handler thread.
 * Every read and write of sPurchaseObserver holds the class lock, so a null check and the post
 * that follows it see the same observer.
 */
package quotes.education;

import android.content.Context;

/**
 * Hands the answers of BillingService on to the one registered PurchaseObserver. Registering
 * the same observer again keeps it once, so each answer reaches it once.
 */
public class ResponseHandler
{
	/**
	 * Only one observer is held at a time; register replaces the previous one.
	 */
	private static PurchaseObserver sPurchaseObserver;

	public static synchronized void register(PurchaseObserver observer)
	{
		sPurchaseObserver = observer;
	}

	public static synchronized void unregister(PurchaseObserver observer)
	{
		// The identity check stops an older observer that unregisters late from clearing a newer
		// one.
		if (sPurchaseObserver == observer)
		{
			sPurchaseObserver = null;
		}
	}

	public static synchronized void checkBillingSupportedResponse(boolean supported)
	{
		if (sPurchaseObserver != null)
		{
			sPurchaseObserver.postBillingSupported(supported);
		}
	}

	public static synchronized void responseCodeReceived(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode)
	{
		if (sPurchaseObserver != null)
		{
			sPurchaseObserver.postRequestPurchaseResponse(request, responseCode);
		}
	}

	public static synchronized void responseCodeReceived(
			BillingService.RestoreTransactions request, Consts.ResponseCode responseCode)
	{
		if (sPurchaseObserver != null)
		{
			sPurchaseObserver.postRestoreTransactionsResponse(request, responseCode);
		}
	}

	/**
	 * A purchase state that the store has confirmed: it is recorded in the purchase database
	 * before the observer hears of it.
	 */
	public static void purchaseResponse(Context context, Consts.PurchaseState purchaseState,
			String productId, long purchaseTime, String developerPayload)
	{
		// CANCELED and REFUNDED give 0, and updatePurchasedItem then deletes the product's row.
		int quantity = purchaseState == Consts.PurchaseState.PURCHASED ? 1 : 0;
		// The database is opened and closed for each answer, outside the class lock, so a slow
		// write does not hold up the other static methods.
		PurchaseDatabase db = new PurchaseDatabase(context);
		db.updatePurchasedItem(productId, quantity);
		db.close();
		synchronized (ResponseHandler.class)
		{
			if (sPurchaseObserver != null)
			{
				sPurchaseObserver.postPurchaseStateChange(purchaseState, productId, quantity,
						purchaseTime, developerPayload);
			}
		}
	}
}
