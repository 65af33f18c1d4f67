/*
 * Runnable that extracts an archive into the install directory on whatever thread runs it, then
 * writes an empty sentinel file. It reports through the Handler with what 0 on success, 1 with an
 * error code on any exception, and 2 with progress and file name from onExtract, which SevenZip
 * calls back during extraction.
 */
package com.ixbevex.tech.installer;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ixbevex.tech.SevenZip;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.FileUtils;
import unnamed.InstallerConfig;
import unnamed.InstallerStrings;

class Installer implements Runnable {

	private Intent intent;
	private Handler handler;
	private String archivePath;

	Installer(Intent intent, Handler handler, String archivePath)
	{

		this.intent = intent;
		this.handler = handler;
		this.archivePath = archivePath;

	}

	@Override
    public void run() {

		this.sentinelPath = intent.getStringExtra( "InstallerActivity_sentinel_path" );
		this.assetPath = intent.getStringExtra( "InstallerActivity_asset_path" );
		this.installPath = ((InstallerConfig)intent.getSerializableExtra( "InstallerActivity_params" )).message;

        try {

            FileUtils.ensureDirectory( installPath );

            // Passing this lets SevenZip call back into onExtract.
            SevenZip.DecompressFromZip( archivePath, assetPath, installPath, this );

            // After successful decompression, write the sentinel file
            File sentinelFile = new File( sentinelPath );
            // Reached only when decompression returned without throwing, so the empty sentinel
            // file exists only after a complete extraction.
            FileUtils.closeOutputQuietly( new FileOutputStream( sentinelFile ) );

            handler.sendMessage(
                    Message.obtain( handler, 0 ) );

        } catch ( Exception e ) {

        	// Every exception is reported with the NOT_ENOUGH_SPACE code, whatever its cause.
        	int errorCode = InstallerStrings.NOT_ENOUGH_SPACE;

            this.handler.sendMessage(
                    Message.obtain( this.handler, 1, errorCode, 0 ) );

        }

    }

    private String sentinelPath;
	private String assetPath;
	private String installPath;

	// Progress callback invoked by SevenZip during extraction
	private void onExtract(String file, int progress) throws InterruptedException {

		handler.sendMessage( Message.obtain( handler, 2, progress, 0, file ) );
        // Thread.sleep throws InterruptedException if the thread has been interrupted, which
        // leaves the callback and reaches run's catch as a failure.
        Thread.sleep( 1 );

    }

}
