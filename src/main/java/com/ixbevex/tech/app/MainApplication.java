/*
 * Application that chooses which startup tasks to run from a comma-separated list stored in the
 * package meta-data under PACKAGE_SUBSYSTEMS. The constructor registers candidate PriorityTask
 * objects, keyed by the hashCode of their normalized name. onCreate splits the list and looks each
 * name up by the same key. It then sorts the matches, executes them in that order and records them
 * in activeSubsystems. Names with no registered task are skipped.
 */
package com.ixbevex.tech.app;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ixbevex.tech.AndroidUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import unnamed.ApplicationTask;
import unnamed.NonceHolder;
import unnamed.PriorityTask;

public class MainApplication extends Application {

	public MainApplication()
	{

		// Keys are autoboxed Integer hashes, so two names whose normalized hashCode is equal share
		// one entry and the later put wins.
		registeredSubsystems = new HashMap();

		// NOTE: native subsystem must be referenced explicitly

		final String subsystemName = PriorityTask.normalize( "native" );
		final int fingerprint = subsystemName.hashCode();
		PriorityTask task = new ApplicationTask( this );
		// sequence keeps the fingerprint so onCreate can reuse it as the activeSubsystems key.
		task.sequence = fingerprint;
		registeredSubsystems.put( fingerprint, task );

	}

	static {
		// the licence and billing nonce, one per process
		new NonceHolder();
	}

	/** The directory the game's content is installed in. */
	public static String getExternalFilesPath() {
		return AndroidUtils.GetApplicationContext().getExternalFilesDir( null ).getAbsolutePath();
	}

	public static final String PACKAGE_SUBSYSTEMS = "com.ixbevex.tech.app.SUBSYSTEMS";
	private String subsystemList;
	private HashMap registeredSubsystems;
	private HashMap activeSubsystems;

	@Override
	public void onCreate() {
		super.onCreate();

		AndroidUtils.initialize( this );

		// When no meta-data is present this is "", which splits into one empty name that matches
		// only if a registered name normalizes to the same hash.
		subsystemList = readSubsystemList();

		ArrayList subsystemProperties;
		{
			String[] subsystems = subsystemList.split( "," );
			final int subsystemCount = subsystems.length;
			ArrayList buffer = new ArrayList( subsystemCount );
			for (int m = 0; m < subsystemCount; ++m)
			{
				final int fingerprint = PriorityTask.normalize( subsystems[m] ).hashCode();
				PriorityTask matching = (PriorityTask)registeredSubsystems.get( fingerprint );
				if (matching != null)
					buffer.add( matching );
			}
			subsystemProperties = buffer;
		}

		// Sorting needs PriorityTask to be Comparable, and the order comes from its compareTo; a
		// name listed twice, such as "native,native", adds the same task twice, so it executes
		// twice.
		Collections.sort( subsystemProperties ); // initialize subsystems in order of priority

		// execute the enabled subsystems
		if (activeSubsystems == null)
			activeSubsystems = new HashMap();
		final PriorityTask[] array = (PriorityTask[])subsystemProperties.toArray( new PriorityTask[0] );
		final int arraySize = array.length;
		for (int m = 0; m < arraySize; ++m)
		{
			PriorityTask task = array[m];
			// If execute throws, onCreate stops and later tasks never run or get recorded.
			task.execute();
			activeSubsystems.put( task.sequence, task );
		}

	}

	private String readSubsystemList() {

		String result = "";

	    try {
	        // A NameNotFoundException is swallowed and the method returns "".
	        ApplicationInfo info = getPackageManager().getApplicationInfo( this.getPackageName(), PackageManager.GET_META_DATA );

	        if( info.metaData != null ) {

	        	String attrValue = info.metaData.getString( PACKAGE_SUBSYSTEMS );

	        	result = ( attrValue != null ) ?
	        			attrValue :
	        			"" ;
	        	
	        }

	    } catch( PackageManager.NameNotFoundException e ) {
	    }

	    return result;

	}

}
