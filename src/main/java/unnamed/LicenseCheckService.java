/*
 * Runs license checks against a bound licensing service. Requests wait in a static queue;
 * processQueue sends each one with its own LicenseCheckCallback and files it by key. Results
 * arrive as intents, which onHandleIntent turns into a delegate call followed by finishRequest.
 * The interface, queue, key map, handler and counter are static and shared by every instance.
 */
package unnamed;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.ixbevex.tech.AndroidUtils;

import java.util.HashMap;
import java.util.LinkedList;

public class LicenseCheckService extends IntentService implements ServiceConnection {
	
	static LicensingService licensingService;
	static LinkedList pendingRequests;
	static int requestCounter = 0;
	private static HashMap pendingRequestsById;
	static Handler handler;
    
    Boolean selfStarted = false;
    
    /**
     * Only a non-null context creates the shared handler (once) and attaches a base context. The
     * queue and key map are created by whichever instance comes first.
     */
    public LicenseCheckService(Context context) 
    {
    	super(null);
    	if (context != null)
    	{
    		if (handler == null) handler = new Handler(context.getMainLooper());
    		attachBaseContext(context);
    	}
		
		if (pendingRequests == null) pendingRequests = new LinkedList();
		if (pendingRequestsById == null) pendingRequestsById = new HashMap(); 
    }
    
    /**
     * Marks the instance as selfStarted, which finishRequest clears when it calls onDestroy.
     */
    public LicenseCheckService() 
    {
    	this(null);
    	selfStarted = true;
    }
    
       
    @Override
    protected void onHandleIntent(Intent intent)
    {
    	String action = intent.getAction();
    	
    	if ("je1MzzhmPquZOyMOE5XM".equals(action))
    	{
    		// An unknown or already finished key finds no request, and the intent is ignored.
    		long requestId = intent.getLongExtra("FSVfbDQpbBrZAzXyxxd6", 0L);
    		LicenseRequest request = findRequest(requestId);
    		if (request != null)
    		{
	    		int code = intent.getIntExtra("wKtowKN3jgWGJj6SwqEh", -1);
	    		String payload = intent.getStringExtra("COG6Kbyf30QhYBKWJuwn");
	    		String signature = intent.getStringExtra("Q5gcL9rypVe90IDhblQ5");
	    		
	    		request.notifyDelegate(code, payload, signature);
    			finishRequest(request);
    		}    			
    	}
    }
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) 
	{
		// Each connection drains the queue, sending the requests added while binding was in
		// progress.
		licensingService = LicensingServiceStub.asInterface(service);
		processQueue();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) 
	{
		licensingService = null;
	}
	

    
    /**
     * Binding and queueing run on the handler's thread.
     */
    final void scheduleBinding() {
    	handler.post(new StartBindingTask(LicenseCheckService.this));
    }

    final void processQueue() {
    	for (;;) {
    		// poll returns null on an empty queue, which ends the loop.
    		LicenseRequest request = (LicenseRequest)pendingRequests.poll();
    		if (request == null) {
    			return;
    		}
    		
    		try {
  				String packageName = AndroidUtils.getPackageName();	
    			long nonce = request.nonce;
    			long key = request.key;
    			
    			licensingService.checkLicense(request.nonce, packageName, new LicenseCheckCallback(this, request));
    			// The request is filed by key only after checkLicense returns. On a
    			// RemoteException it is never filed and is failed at once.
    			pendingRequestsById.put(request.key, request);
    		} catch(RemoteException e) {
    			failRequest(request);
    		}
    	}
    }
    
    private synchronized void finishRequest(LicenseRequest request) {
    	// Hands the request's nonce back to LongStateHolder before dropping the request from the
    	// map.
    	LongStateHolder.setValue(request.nonce);
    	pendingRequestsById.remove(request.key);
    	
    	// Unbinding waits until no request is outstanding.
    	if (pendingRequestsById.isEmpty()) {
    		if (licensingService != null) {
    			try {
    				// unbindService throws IllegalArgumentException when this context is not
    				// bound; the interface is cleared either way.
    				unbindService(this);
    			} catch (IllegalArgumentException e) {
    				// Can't do anything
    			} finally {
    				licensingService = null;
    			}
    		}
    		
    		if (selfStarted)
    		{
    			selfStarted = false;
    			onDestroy();
    		}
    	}
    }
	
    synchronized LicenseRequest findRequest(long key) {
    	return (LicenseRequest)pendingRequestsById.get(key);
    }

    final void failRequest(LicenseRequest request) {
    	// The delegate receives code 16385 with null data, and then the request is finished like
    	// any other result.
    	request.notifyDelegate(16385, null, null);
    	finishRequest(request);
    }
    
    
             
}
