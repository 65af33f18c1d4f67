/*
 * Billing outcome codes, ordered so that each one's index matches its position in the list.
 */
package unnamed;

public enum BillingResult 
{
	RESULT_OK,
	RESULT_USER_CANCELED,
	RESULT_SERVICE_UNAVAILABLE,
	RESULT_BILLING_UNAVAILABLE,
	RESULT_ITEM_UNAVAILABLE,
	RESULT_DEVELOPER_ERROR,
	RESULT_ERROR;
	
	public static BillingResult fromIndex(int index)
	{
		BillingResult[] results = values();
		// Any index outside 0..6, such as -1 or 7, maps to RESULT_ERROR instead of throwing.
		return index >= 0 && index < results.length ? results[index] : RESULT_ERROR;
	}
}
