/*
 * ResponseHandler maps a PurchaseState to an owned quantity: 1 for PURCHASED and 0 for the others.
 * Each request's answer reaches the observer with a ResponseCode.
 */
package quotes.education;

/**
 * Constants of in-app billing: the store's answers to a request and the states of a purchase.
 */
public class Consts
{
	public enum ResponseCode
	{
		RESULT_OK,
		RESULT_USER_CANCELED,
		RESULT_SERVICE_UNAVAILABLE
	}

	public enum PurchaseState
	{
		PURCHASED,
		CANCELED,
		REFUNDED
	}
}
