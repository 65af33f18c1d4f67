/*
 * Receives billing broadcasts. The first of the six actions picks a store; later actions go either
 * to the BillingService singleton (Store.GooglePlay) or to the PurchasingService built here (any
 * other known store). The store and service fields belong to this receiver instance, so the
 * store-picking broadcast must reach the same instance before any routed action. For ordered
 * broadcasts, the outcome is written back as the result code.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixbevex.tech.services.BillingService;

public class BillingReceiver extends BroadcastReceiver {

	/**
	 * Stays Store.Unknown until a store-picking broadcast carries a known store code, and only
	 * that branch changes it.
	 */
	private Store store = Store.Unknown;
	private BillingService billingService;
	private PurchasingService amazonService;
	
	public BillingReceiver() 
	{
	}

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		// Starts true, and each branch that can fail sets it false. It decides the
		// ordered-broadcast result code at the end.
		boolean result = true;
		int resultCode = 0;
		
		String action = intent.getAction();		
	
		if ("Y1W7r7IEZjsqot6P1VFv".equals(action))
		{
			// An intent without the store extra gets Store.Unknown's code as the default, so it is
			// rejected instead of choosing a store.
			Store newStore = Store.fromCode(intent.getIntExtra("3mkW8REd9dKWXfgsR7RE", Store.Unknown.getCode()));
			if (newStore == Store.Unknown)
			{
				result = false;
			}
			else
			{
				store = newStore;
				// Every known store other than GooglePlay takes the PurchasingService path.
				if (store == Store.GooglePlay)
				{
					billingService = new BillingService(context);
				}
				else
				{
					amazonService = new PurchasingService(context);
				
					// The intent is retargeted at PurchasingService and passed straight to
					// handleStart, so it is handled in this call rather than through startService.
					intent.setAction("Y1W7r7IEZjsqot6P1VFv");
					intent.setClass(context, PurchasingService.class);
					amazonService.handleStart(intent);
				}
			}
		}
		else if ("UHhjfds89432HJFKDyuh".equals(action))
		{
			if (store == Store.GooglePlay)
			{
				BillingService instance = BillingService.getInstance();
				if (instance != null)
				{
					result = instance.checkBillingSupported();
				}
				else
				{
					result = false;
				}
			}
			else
			{
				result = false;
			}
		}
		else if ("Izz0Cl0g3VZ52Pq362aJ".equals(action))
		{
			if (store == Store.GooglePlay)
			{
				String productId = intent.getStringExtra("fqbImV827RDgLcLQyTDg");
				BillingService instance = BillingService.getInstance();
				if (instance != null)
				{
					result = instance.requestPurchase(productId);
				}
				else
				{
					result = false;
				}
			}
			else
			{
				intent.setClass(context, PurchasingService.class);
				amazonService.handleStart(intent);
			}
		}
		else if ("YZa2M7qGwWZRAvndCEJA".equals(action))
		{
			// This action checks no store. The notification ids go to BillingService through
			// startService with the CONFIRM_NOTIFICATION action, and result stays true.
			String [] ids = intent.getStringArrayExtra("QbpItB1en7aJOhRCZn48");
			Intent confirmTaskIntent = new Intent("com.ixbevex.tech.billing.CONFIRM_NOTIFICATION");
			confirmTaskIntent.setClass(context, BillingService.class);
			confirmTaskIntent.putExtra("notification_id", ids);
			context.startService(confirmTaskIntent);
		}
		else if ("TcTpQU4l3yJQ9IRV7y5m".equals(action)) 
		{
			if (store == Store.GooglePlay)
			{
				BillingService instance = BillingService.getInstance();
				if (instance != null)
				{
					result = instance.restoreTransactions();
				}
				else
				{
					result = false;
				}
			}
			else
			{
				intent.setClass(context, PurchasingService.class);
				amazonService.handleStart(intent);
			}
		}
		else if ("DxFg6ARz44vOzd37YK21".equals(action))
		{
			// Only Store.Amazon accepts this action; GooglePlay or Unknown reports failure.
			if (store == Store.Amazon)
			{
				intent.setClass(context, PurchasingService.class);
				amazonService.handleStart(intent);
			}
			else
			{
				result = false;
			}
		}
		else
		{
			result = false;
		}
		
		// Result codes apply only to ordered broadcasts, so the outcome of a normal broadcast is
		// not reported.
		if (isOrderedBroadcast())
		{
			int value = 0;
			// Success maps to Activity.RESULT_OK (-1). Failure reports resultCode, which is 0
			// here, the value of Activity.RESULT_CANCELED.
			if (result)
			{
				value = Activity.RESULT_OK;
			}
			else
			{
				value = resultCode;
			}
			
			setResultCode(value);
		}
	}
	
	/**
	 * Lists the same six actions onReceive handles, for registering this receiver; an action added
	 * to onReceive must also be added here.
	 */
	public static IntentFilter createIntentFilter() {
		IntentFilter filter = new IntentFilter("Y1W7r7IEZjsqot6P1VFv");
		filter.addAction("UHhjfds89432HJFKDyuh");
		filter.addAction("Izz0Cl0g3VZ52Pq362aJ");
		filter.addAction("YZa2M7qGwWZRAvndCEJA");
		filter.addAction("TcTpQU4l3yJQ9IRV7y5m");
		filter.addAction("DxFg6ARz44vOzd37YK21");
		return filter;
	}
}
