/*
 * Routes billing requests from native code to a store-specific billing interface, chosen at
 * construction from the store type that native code reports. Constructing an instance records it
 * as the static instance that every static entry point uses. Each of those forwards only when that
 * instance and its interface exist, and otherwise does nothing. Call initialize after construction
 * to start the interface. Shutdown clears the static instance, so later calls have no effect.
 */
package com.ixbevex.tech.services.billing;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixbevex.tech.NativeDelegate;

import unnamed.BillingInitListener;
import unnamed.BillingInterface;
import unnamed.StoreBilling;

/**
 * The primary billing system
 * Handles communication with store interfaces and native
 */

public class BillingSystem
{
	public static native void NativeStoreInited();
	public static native int NativeGetStoreType();
	
	static final String mDebugTag = "BillingSystem";
	/**
	 * The logging helpers below print only when this is true, so with false both logDebug and
	 * logError are silent.
	 */
	static final boolean mDebugLog = false;
	private static void logDebug(String msg) { if (mDebugLog) {Log.d(mDebugTag, msg);} }
    private static void logError(String msg) { if (mDebugLog) {Log.e(mDebugTag, msg);} }
    
	/**
	 * Holds the last constructed instance; a later construction replaces it, and shutdown sets it
	 * to null.
	 */
	private static BillingSystem mInstance = null;
	
  	/** The billing interface active on the system **/
  	private BillingInterface mBillingInterface = null;
  	
  	
  	public BillingSystem(Context context)
  	{
  		//create the interface
  		int store_type = NativeGetStoreType();
  			
  		// Only store type 1 gets an interface. Any other value leaves mBillingInterface null, so
  		// every forwarding method silently does nothing.
  		if(store_type == 1)
  			mBillingInterface = new StoreBilling(context);
  		else
  			logError("Couldn't create the store.");
  		
  		// The instance is registered even without an interface, so static calls find an instance
  		// but still skip forwarding.
  		mInstance = this;
  	}
  	
  	public void initialize()
  	{
  		if(mBillingInterface != null)
  			mBillingInterface.initialize(new BillingInitListener(this));
  	}
  	
  	
  	public static void getProductPrices(String[] skus, NativeDelegate callbackSucceed, NativeDelegate callbackFail)
  	{
  		if(mInstance != null && mInstance.mBillingInterface != null)
  			mInstance.mBillingInterface.getProductPrices(skus, callbackSucceed, callbackFail);
  	}
  	
  	public static void setPrimaryCallbacks(NativeDelegate purchaseSuccessCallback, NativeDelegate purchaseFailCallback, NativeDelegate restoreSuccessCallback, NativeDelegate restoreFailCallback)
  	{
  		if(mInstance != null && mInstance.mBillingInterface != null)
  			mInstance.mBillingInterface.setPrimaryCallbacks(purchaseSuccessCallback, purchaseFailCallback, restoreSuccessCallback, restoreFailCallback);
  	}
  	
  	public static void purchaseProduct(String _id, String product)
  	{
  		if(mInstance != null && mInstance.mBillingInterface != null)
  			mInstance.mBillingInterface.purchaseProduct(_id, product);
  	}
  	
  	public static void finalizeReceipt(String _id, String receipt)
  	{
  		if(mInstance != null && mInstance.mBillingInterface != null)
  			mInstance.mBillingInterface.finalizeReceipt(_id, receipt);
  	}
  	
  	public static void restoreTransactions(NativeDelegate callbackSucceed, NativeDelegate callbackFail)
  	{
  		if(mInstance != null && mInstance.mBillingInterface != null)
  			mInstance.mBillingInterface.restoreTransactions(callbackSucceed, callbackFail);
  	}
  	
  	//very store dependent ... :/
  	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
  	{
  		// Checks the static instance rather than this, so after shutdown it returns false even
  		// when called on a live object.
  		if(mInstance != null && mInstance.mBillingInterface != null)
  			return mInstance.mBillingInterface.handleActivityResult(requestCode, resultCode, data);
  		else
  			return false;
  	}
  	
  	public void shutdown()
  	{
  		// Only the static reference is cleared; no method is called on the billing interface here.
  		mInstance = null;
  	}
  	
  	
}
