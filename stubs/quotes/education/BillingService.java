/*
 * Stand-in for the store's in-app billing service, which cannot be had here. It answers as the
 * store does for a user who has paid nothing: billing is supported, a restore finds no
 * transactions, and every purchase request ends with RESULT_USER_CANCELED. It never records a
 * purchase.
 */
package quotes.education;

import android.content.Context;

public class BillingService
{
	private Context mContext;

	public void setContext(Context context)
	{
		mContext = context;
	}

	public boolean checkBillingSupported()
	{
		ResponseHandler.checkBillingSupportedResponse(true);
		return true;
	}

	public boolean restoreTransactions()
	{
		ResponseHandler.responseCodeReceived(new RestoreTransactions(),
				Consts.ResponseCode.RESULT_OK);
		return true;
	}

	/**
	 * Returns false when the request cannot be sent: no context is set, or unbind was called.
	 */
	public boolean requestPurchase(String productId, String developerPayload)
	{
		if (mContext == null)
		{
			return false;
		}
		ResponseHandler.responseCodeReceived(new RequestPurchase(),
				Consts.ResponseCode.RESULT_USER_CANCELED);
		return true;
	}

	public void unbind()
	{
		mContext = null;
	}

	public class RequestPurchase
	{
	}

	public class RestoreTransactions
	{
	}
}
