/*
 * Static helpers shared by the app, resting on the application context that initialize stores,
 * which must run before the preferences, package, user-agent, keystore and HTTP helpers are used.
 * Preferences are opened lazily and cached, and the user agent is built once and saved there. The
 * keystore that loadKeyStore loads is used by configureHttpClient, which GetGlobalHttpClient
 * applies to two shared clients, one plain and one TLS, created under a lock and released by
 * closeHttpClients. A separately set activity context is preferred for UI work.
 */
package com.ixbevex.tech;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import com.ixbevex.sxhd.R;
import com.ixbevex.tech.app.MainActivity;

import java.io.File;
import java.io.InputStream;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;

import unnamed.EditorUtil;
import unnamed.TextUtil;
import unnamed.WildcardAwareHostnameVerifier;

public class AndroidUtils {
	
	/**
	 * Stores the context before reading preferences, since getPreferences returns null without it.
	 * A missing install_date marks the first run; the current local time is then saved under that
	 * key, so later launches report firstRun false.
	 */
	public static void initialize(Context context) {
		appContext = context;
		
		SharedPreferences prefs = getPreferences();
		String lastInstallDate = prefs.getString("install_date", null);
		
		boolean firstRun = (lastInstallDate == null);
		
		if (firstRun) {
			//record date of installation
			java.util.Calendar calendar = java.util.Calendar.getInstance();
			
			String dateNow = new java.text.SimpleDateFormat(
			    "yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
			
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("install_date", dateNow);
			commitEditor(editor);
		}
		AndroidUtils.firstRun = firstRun;
	}
    public static Context GetApplicationContext() {
    	return appContext;
    }
    private static Context appContext = null;
    private static Context activityContext = null;
    public static void setActivityContext(Context context) {
    	activityContext = context;
    }
    public static Context getActivityContext() {
    	return activityContext;
    }
    public static MainActivity GetMainActivity() {
    	// instanceof is false for null, so this returns null both when no activity context is set
    	// and when it is another type.
    	Context activity = activityContext;
    	return (activity instanceof MainActivity) ? (MainActivity)activity 
    			: null;
    }
    
    /**
     * Without a MainActivity the callback runs at once on the calling thread, so it always runs,
     * but only in that case possibly off the main thread.
     */
    public static void runOnMainThread(Runnable callback) {
		MainActivity activity = (AndroidUtils.getActivityContext() instanceof MainActivity) ?
				(MainActivity)AndroidUtils.getActivityContext() : null;
		
		if (activity != null)
			activity.runOnUiSafely(callback);
		else
			callback.run();
		
	}
    
    public static String getPackageName() {
    	return appContext.getPackageName();
    }
    
    public static int BroadcastLocal(Intent intent) {
		LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
		return -1;
	}
    
    /**
     * Returns null until initialize has stored a context; once opened, the same instance is
     * returned on every later call.
     */
    public static SharedPreferences getPreferences() {
    	if (preferences == null && appContext != null)
    		preferences = appContext.getSharedPreferences("2xl_prefs", Context.MODE_PRIVATE);
    	return preferences;
    }
    private static SharedPreferences preferences = null;
    
    public static void commitEditor(SharedPreferences.Editor editor) {
    	EditorUtil.commit(editor);
    }
    
    private static boolean skipSelfInstallCandidateCheck = false;
    
    /**
     * Recurses into children first, so each directory is emptied before its own delete runs; a
     * plain file skips the loop.
     */
    private static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.exists() && fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }
    
    public static void deletePath(String path) {    	
    	deleteRecursive(new File(path));
	}
    
    /**
     * Any exception, including a null context, yields null, which the two version getters turn
     * into 0 and an empty string.
     */
    private static PackageInfo getPackageInfo() {
		PackageInfo packageInfo = null;
		try {
			Context context = appContext;
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) { }
		return packageInfo;
	}
    public static int GetPackageVersionCode() {
		PackageInfo packageInfo = getPackageInfo();
		if (packageInfo != null) {
			try {
				return packageInfo.versionCode;
			} catch (Exception e) { }
		}
		return 0;
	}
	public static String GetPackageVersionName() {
		PackageInfo packageInfo = getPackageInfo();
		if (packageInfo != null) {
			try {
				return packageInfo.versionName;
			} catch (Exception e) { }
		}
		return "";
	}
	
	/**
	 * Built only on the first call and then saved under user_agent, so later calls return the
	 * stored string even after a locale or version change. Its shape is package/versionName (maker
	 * model; brand; product/board/abi; display buildtime; Android release; lang-country).
	 */
	public static String getUserAgent() {
		SharedPreferences preferences = getPreferences();
		
		String userAgent = preferences.getString("user_agent", null);
		if (userAgent == null) {				
			Context context = appContext;
			PackageInfo packageInfo;
			StringBuilder sb = new StringBuilder();
			
			try {
				PackageManager pm = context.getPackageManager();
				String packageName = context.getPackageName();
				packageInfo = pm.getPackageInfo(packageName, 0);
				sb.append(packageName).append('/').append(packageInfo.versionName).append(' ').append('(');
			}
			catch (Exception e) { }
			
			// If the package lookup threw, the builder is still empty, so this placeholder keeps
			// the same shape.
			if (sb.length() == 0)
				sb.append("com.ixbevex.unknown/?? ").append('(');
			sb.append(TextUtil.sanitize(Build.MANUFACTURER)).append(' ').append(Build.MODEL).append(';').append(' ');
			sb.append(TextUtil.sanitize(Build.BRAND)).append(';').append(' ');
			sb.append(Build.PRODUCT).append('/').append(Build.BOARD).append('/').append(Build.CPU_ABI).append(';').append(' ');
			sb.append(Build.DISPLAY).append(' ').append(Build.TIME).append(';').append(' ');
			//OS version
			sb.append("Android ").append(Build.VERSION.RELEASE).append(';').append(' ');
			//Locale context string
			Locale locale = Locale.getDefault();
			// Lowercasing with Locale.US keeps the tag independent of the device's casing rules,
			// for example en-us.
			sb.append(locale.getLanguage().toLowerCase(Locale.US)).append('-')
				.append(locale.getCountry().toLowerCase(Locale.US)).append(')');
			
			userAgent = sb.toString();
			EditorUtil.commit(preferences.edit().putString("user_agent", userAgent));
		}
	    return userAgent;
	}
	
	private static KeyStore keyStore;
	@SuppressWarnings("deprecation")
	public static boolean loadKeyStore(int timeout, String keystorePass) {
		if (keyStore == null) {
			if (appContext == null)
				throw new RuntimeException();
			KeyStore keystore;
			try {
				keystore = KeyStore.getInstance("BKS");
			    InputStream in = appContext.getResources().openRawResource(R.raw.certks);
			    try {
			        keystore.load(in, keystorePass.toCharArray());
			    } finally {
			        in.close();
			    }			
			}
			catch (Exception e) { 
				return false;
			}
			keyStore = keystore;
		}
		return true;
	}
	/**
	 * When SSL is requested and a keystore is loaded, registers an https scheme on port 443 backed
	 * by that store with strict hostname checking; otherwise the client's existing https factory
	 * stays active. The active factory's verifier is then wrapped in WildcardAwareHostnameVerifier
	 * around the system factory's verifier, when that factory exists. The instanceof check keeps
	 * an already wrapped factory from being wrapped again.
	 */
	public static HttpClient configureHttpClient(HttpClient httpClient, boolean useSsl) {
		if (httpClient == null)
			httpClient = new DefaultHttpClient();
		if (useSsl) {
			SSLSocketFactory appSocketFactory = null;
			if (keyStore != null) {
				try {
					appSocketFactory = new SSLSocketFactory(keyStore);
					appSocketFactory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
				} catch (Exception e) { 
					appSocketFactory = null;
				}
			}
			
			SchemeRegistry registry = httpClient.getConnectionManager().getSchemeRegistry();
			SSLSocketFactory systemSocketFactory = (SSLSocketFactory) registry.getScheme("https").getSocketFactory();
			if (appSocketFactory != null) {
				registry.register(new Scheme("https", appSocketFactory, 443));
			}
			else {
				appSocketFactory = systemSocketFactory;
			}
			X509HostnameVerifier currentVerifier = appSocketFactory.getHostnameVerifier();
			if (!(currentVerifier instanceof WildcardAwareHostnameVerifier)) {
				if (systemSocketFactory != null)
					currentVerifier = systemSocketFactory.getHostnameVerifier();
				appSocketFactory.setHostnameVerifier(new WildcardAwareHostnameVerifier(currentVerifier));
			}
		}
		return httpClient;
	}
	
	@SuppressLint("NewApi")
	private static AndroidHttpClient plainHttpClient, sslHttpClient;
	private static Object lock = new Object();
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public static HttpClient GetGlobalHttpClient(boolean useSsl) {
		synchronized (lock) {
			if (plainHttpClient == null) {
				plainHttpClient = AndroidHttpClient.newInstance(getUserAgent(), appContext);
				try { plainHttpClient = (AndroidHttpClient)configureHttpClient(plainHttpClient, false); }
				catch (Exception e) { }
			}
			if (sslHttpClient == null) {
				sslHttpClient = AndroidHttpClient.newInstance(getUserAgent(), appContext);
				try { sslHttpClient = (AndroidHttpClient)configureHttpClient(sslHttpClient, true); }
				catch (Exception e) { }
			}
		}
		return (useSsl) ? sslHttpClient : plainHttpClient;
	}
	
	/**
	 * Each field is nulled in finally even if close throws, so the next GetGlobalHttpClient call
	 * builds fresh clients.
	 */
	public static void closeHttpClients() {
		synchronized (lock) {
			if (plainHttpClient != null) {
				try { plainHttpClient.close(); } catch (Exception e) { }
				finally {
					plainHttpClient = null;
				}
			}
			if (sslHttpClient != null) {
				try { sslHttpClient.close(); } catch (Exception e) { }
				finally {
					sslHttpClient = null;
				}
			}
		}
	}
	
	/**
	 * Null or empty URLs are ignored. Starting an activity from the application context needs
	 * FLAG_ACTIVITY_NEW_TASK, so the flag is added only when no activity context is set.
	 */
	public static void OpenURL(String strURL) {
		if (strURL != null && strURL.length() > 0) {
			Uri uriUrl = Uri.parse(strURL);
		    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
		    
		    Context context = appContext;
		    
		    if (activityContext != null) {
		    	context = activityContext;
		    }
		    else {
		    	launchBrowser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    }
		    
		    context.startActivity(launchBrowser);
		}
	}
	
	/**
	 * Returns false before initialize has run or when there is no connected active network.
	 */
	public static boolean IsOnline() {
		if(appContext != null) {
		    ConnectivityManager cm =
		        (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo netInfo = cm.getActiveNetworkInfo();
		    if (netInfo != null && netInfo.isConnected())
		    	return true;
		}
	    return false;
	}
	
	private static boolean firstRun = false;
	
	/**
	 * Clamps to 1..10, the range Thread.setPriority accepts; for example 0 becomes 1 and 15
	 * becomes 10.
	 */
	public static void setThreadPriority(Thread thread, int priority) {
		if (priority <= 0)
			priority = 1;
		else if (priority > 10)
			priority = 10;
		
		thread.setPriority(priority);
	}
	
	public static void setLowPriority(int priority) {
		setThreadPriority(Thread.currentThread(), 9);
	}
}
