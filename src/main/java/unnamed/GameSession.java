/*
 * Receives license-check broadcasts. One action creates a LicenseCheckService on the application
 * context and stores an optional native delegate. The other asks that service to schedule binding
 * and a new license request, so the creating action must reach this receiver instance first.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixbevex.tech.AndroidUtils;
import com.ixbevex.tech.NativeDelegate;

public class GameSession extends BroadcastReceiver {

	private LicenseCheckService service;
	
	public GameSession() 
	{
	}

	@Override
	public void onReceive(Context context, Intent intent) 
	{	
		String action = intent.getAction();
		
		if ("rjEkt4WF6R9TS9DrwTqe".equals(action))
		{
			Context appContext = AndroidUtils.GetApplicationContext();
			service = new LicenseCheckService(appContext);
			
			NativeDelegate delegate = (NativeDelegate) intent.getSerializableExtra("Y5xNuWnU3OmeH5vOKV9i");
	    	// setDelegate is static and called only with a non-null delegate, so a missing extra
	    	// keeps any earlier delegate.
	    	if( delegate != null )
	    	{
	    		LicenseRequest.setDelegate(delegate);
	    	}
		}
		else if("7cPtCOasiSAYMshuQBgf".equals(action))
		{			
			service.scheduleBinding();
		}
	}
	
	public static IntentFilter createIntentFilter() {
		IntentFilter filter = new IntentFilter("rjEkt4WF6R9TS9DrwTqe");
		filter.addAction("7cPtCOasiSAYMshuQBgf");
		return filter;
	}
}
