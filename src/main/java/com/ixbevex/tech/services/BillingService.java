package com.ixbevex.tech.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import java.util.HashMap;
import java.util.LinkedList;

import unnamed.BillingRequest;
import unnamed.BillingResult;
import unnamed.CheckSupportRequest;
import unnamed.ConfirmNotificationsTask;
import unnamed.MarketBillingService;
import unnamed.MarketBillingServiceProxy;
import unnamed.MarketPurchaseRequest;
import unnamed.PurchaseInfoTask;
import unnamed.ResponseTask;
import unnamed.RestoreRequest;
import unnamed.VerifyTask;

/**
 * Google Play in-app billing: binds the market's billing service, sends the requests to it once
 * bound, and turns the market's answers into the request tasks.
 */
public class BillingService extends Service implements ServiceConnection {

	/**
	 * Static so that tasks and requests reach the current service, its interface and its queue.
	 */
	private static BillingService instance;
	private static MarketBillingService billingInterface;
	/**
	 * Requests wait here until the market is bound, and are sent in order from onServiceConnected.
	 */
	private static final LinkedList<BillingRequest> pendingRequests = new LinkedList<BillingRequest>();
	private static final HashMap<Long, BillingRequest> notificationStates = new HashMap<Long, BillingRequest>();

	/** The market's answers: response codes, in-app notifications and purchase state changes. */
	private final BroadcastReceiver marketReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Missing extras give request id -1 and response code RESULT_ERROR.
			if ("com.android.vending.billing.RESPONSE_CODE".equals(action))
				new ResponseTask(BillingService.this, intent.getLongExtra("request_id", -1),
						intent.getIntExtra("response_code", BillingResult.RESULT_ERROR.ordinal())).run();
			else if ("com.android.vending.billing.IN_APP_NOTIFY".equals(action))
				new PurchaseInfoTask(BillingService.this, new String[] { intent.getStringExtra("notification_id") }).run();
			else if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action))
				new VerifyTask(BillingService.this, intent.getStringExtra("inapp_signed_data"), intent.getStringExtra("inapp_signature")).run();
		}
	};

	public BillingService() {
	}

	/**
	 * Built by the app rather than by the system, so it attaches the given context itself before
	 * it registers.
	 */
	public BillingService(Context context) {
		attachBaseContext(context);
		// the newest instance alone takes the market's answers
		if (instance != null) {
			try {
				// unregisterReceiver throws IllegalArgumentException for a receiver that is not
				// registered.
				instance.unregisterReceiver(instance.marketReceiver);
			} catch (IllegalArgumentException e) {
				// its context is gone
			}
		}
		instance = this;

		IntentFilter filter = new IntentFilter("com.android.vending.billing.RESPONSE_CODE");
		filter.addAction("com.android.vending.billing.IN_APP_NOTIFY");
		filter.addAction("com.android.vending.billing.PURCHASE_STATE_CHANGED");
		// From API 33 on, registering takes an export flag; the market broadcasts from another
		// app, so this receiver is exported.
		if (Build.VERSION.SDK_INT >= 33)
			registerReceiver(marketReceiver, filter, Context.RECEIVER_EXPORTED);
		else
			registerReceiver(marketReceiver, filter);
	}

	public static BillingService getInstance() {
		return instance;
	}

	public static MarketBillingService getBillingInterface() {
		return billingInterface;
	}

	/**
	 * Sets the interface to the given value, null included.
	 */
	public static void clearBillingInterface(MarketBillingService value) {
		billingInterface = value;
	}

	public static LinkedList<BillingRequest> getPendingRequests() {
		return pendingRequests;
	}

	/** Request id to request, for the requests that wait for the market's answer. */
	public static HashMap<Long, BillingRequest> getNotificationStates() {
		return notificationStates;
	}

	public static boolean bindMarket(BillingService service) {
		try {
			Intent intent = new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending");
			// False when the service cannot be found; a SecurityException counts as not bound as
			// well.
			return service.bindService(intent, service, Context.BIND_AUTO_CREATE);
		} catch (SecurityException e) {
			return false;
		}
	}

	public boolean checkBillingSupported() {
		return new CheckSupportRequest(this).execute();
	}

	public boolean requestPurchase(String productId) {
		return new MarketPurchaseRequest(this, productId).execute();
	}

	public boolean restoreTransactions() {
		return new RestoreRequest(this).execute();
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		billingInterface = new MarketBillingServiceProxy(service);
		// a request that cannot be sent stays queued for the next bind
		BillingRequest request;
		// Sending stops at the first request that fails, so the requests after it keep their
		// order.
		while ((request = pendingRequests.peek()) != null && request.trySend())
			pendingRequests.remove();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		billingInterface = null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && "com.ixbevex.tech.billing.CONFIRM_NOTIFICATION".equals(intent.getAction()))
			new ConfirmNotificationsTask(this, intent.getStringArrayExtra("notification_id")).run();
		// Not restarted after the process is killed, and the confirm intent is not redelivered.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Only started, never bound by clients.
		return null;
	}
}
