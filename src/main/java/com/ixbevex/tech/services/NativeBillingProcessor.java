package com.ixbevex.tech.services;

import com.ixbevex.tech.AndroidUtils;
import com.ixbevex.tech.NativeDelegate;

import unnamed.BillingResult;
import unnamed.PurchaseResultTask;
import unnamed.PurchaseStartTask;
import unnamed.PurchasingCallbacks;
import unnamed.ResultNotifyTask;
import unnamed.SetEnabledTask;

/**
 * The engine's purchasing callbacks: each result goes to one of the engine's delegates on the main
 * thread. The engine creates it once, with its four delegates.
 */
public final class NativeBillingProcessor extends PurchasingCallbacks {

	/**
	 * Set once in the constructor, so every task reads the delegates the engine passed.
	 */
	private final NativeDelegate supportedDelegate;
	private final NativeDelegate responseDelegate;
	private final NativeDelegate purchaseStateDelegate;
	private final NativeDelegate notificationDelegate;

	public NativeBillingProcessor(NativeDelegate supported, NativeDelegate response, NativeDelegate purchaseState, NativeDelegate notification) {
		supportedDelegate = supported;
		responseDelegate = response;
		purchaseStateDelegate = purchaseState;
		notificationDelegate = notification;
	}

	/**
	 * Static accessors for the result tasks, which live in another package.
	 */
	public static NativeDelegate getSupportedDelegate(NativeBillingProcessor processor) {
		return processor.supportedDelegate;
	}

	public static NativeDelegate getResponseDelegate(NativeBillingProcessor processor) {
		return processor.responseDelegate;
	}

	public static NativeDelegate getPurchaseStateDelegate(NativeBillingProcessor processor) {
		return processor.purchaseStateDelegate;
	}

	public static NativeDelegate getNotificationDelegate(NativeBillingProcessor processor) {
		return processor.notificationDelegate;
	}

	@Override
	protected void onFlag(boolean flag) {
		// Each callback hands a task to the main thread, where the delegates run, whatever thread
		// made the call.
		AndroidUtils.runOnMainThread(new SetEnabledTask(this, flag));
	}

	@Override
	protected void onPair(String first, String second) {
		AndroidUtils.runOnMainThread(new PurchaseStartTask(this, first, second));
	}

	@Override
	protected void onResult(BillingResult result, String itemId, String payload) {
		AndroidUtils.runOnMainThread(new PurchaseResultTask(this, result, itemId, payload));
	}

	@Override
	protected void onCode(BillingResult result) {
		AndroidUtils.runOnMainThread(new ResultNotifyTask(this, result));
	}
}
