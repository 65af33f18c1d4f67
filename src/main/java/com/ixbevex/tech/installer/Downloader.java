package com.ixbevex.tech.installer;

import android.content.Intent;
import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.os.SystemClock;

import com.ixbevex.tech.AndroidUtils;
import com.ixbevex.tech.SevenZip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;

import unnamed.FileChunk;
import unnamed.FileUtils;
import unnamed.InstallerConfig;
import unnamed.InstallerException;
import unnamed.InstallerStrings;
import unnamed.Manifest;
import unnamed.ManifestArchive;
import unnamed.ManifestFile;
import unnamed.ManifestParser;

/**
 * Worker that fetches the manifest and archives, extracts the cache archives, then reports 300 on
 * success or 301 with an error code through the handler.
 */
class Downloader implements Runnable {

    byte[] buffer = new byte[32768];
	private Intent intent;
	private Handler handler;

	Downloader ( Intent intent, Handler handler ) {

		this.intent = intent;
		this.handler = handler;

	}

	@Override
    public void run() {

		manifestUrl = intent.getStringExtra( "InstallerActivity_manifest_url" );
		manifestVersion = intent.getStringExtra( "InstallerActivity_manifest_version" );
		installPath = ((InstallerConfig)intent.getSerializableExtra( "InstallerActivity_params" )).message;
		cachePath = intent.getStringExtra( "InstallerActivity_cache_path" );
		userAgent = intent.getStringExtra( "InstallerActivity_user_agent" );
		installDir = new File( installPath );
		cacheDir = new File(cachePath);

        try {

            httpClient = (AndroidHttpClient)AndroidUtils.configureHttpClient
                ( AndroidHttpClient.newInstance( userAgent ), false );

            final Manifest manifest = loadManifest();                  // Load or fetch the manifest

            FileUtils.ensureDirectory( cachePath );                    // Prepare the cache directory

            prepareDownload( manifest );                                // Download & install the contents of the archive

            commitManifest( manifest );                                 // Commit the manifest

            // Notify the download completion handler
            handler.sendMessage(
                Message.obtain( handler, 300 ) );

        } catch ( Exception e ) {

			notifyError( InstallerStrings.DOWNLOAD_FAILED );
			return;

        } finally {

            // The client is always closed, whether the run succeeds or fails.
            if ( httpClient != null ) httpClient.close();
            httpClient = null;

        }

    }

    /** @param manifest - Completed manifest data parsed from JSON */
    private void commitManifest ( Manifest manifest ) throws IOException {

    	// Only keep the ".manifest" file around.  Delete all of the downloaded cache files
    	// to free up space on internal storage.
        for (ManifestArchive cacheInfo : manifest.archives) {

            File archiveToRemove = fileInDirectory(cacheDir, cacheInfo.fileName);

            // A file that is already missing is fine; only a failed delete aborts the commit.
            if (archiveToRemove.exists() && !archiveToRemove.delete()) {

                throw new IOException("Could not delete " + archiveToRemove );

            }

        }

        // Here the temporary manifest becomes the real manifest for the game.
        final File temporaryManifest = new File( installDir, ".manifest_temp" );
        final File officialManifest = new File( installDir, ".manifest" );
        // The rename result is not checked, so a failed rename leaves only .manifest_temp behind.
        temporaryManifest.renameTo( officialManifest );

    }

    private void notifyError ( int errorCode ) {

        handler.sendMessage(
                Message.obtain( handler,
                        301, errorCode, 0 ) );

    }

    private String manifestUrl;
    private String manifestVersion;
    private String installPath;
    private String cachePath;
    private String userAgent;

    private AndroidHttpClient httpClient;
    private HttpGet request;
    private File installDir;
    private File cacheDir;

    private long totalSize;
    private long manifestSize;
    private long downloadedBytes;
    private int lastProgress;

    /** @throws InstallerException if the manifest version differs from what is expected */
    private Manifest loadManifest () throws IOException, JSONException, InstallerException {

        Manifest result = null;

        // If the install dir does not exist, try to create it
        if ( !installDir.exists() ) {

        	FileUtils.ensureDirectory( installPath );

        } else {                                                        // Install dir exists, look for a previously fetched manifest

            Manifest existingManifest = FileUtils.readManifest( installDir, ".manifest_temp" );

            // A temp manifest left from an earlier run is reused only if its name matches the
            // expected version, so an interrupted install can resume without refetching.
            if (existingManifest != null && manifestVersion.equals(existingManifest.version)) {

                result = existingManifest;

            }

        }

        // If we found a manifest and it is the same as the expected version then our job is done
        if ( result == null ) {

            // Otherwise download the manifest definition from the server
            File file = downloadUrlToFile( manifestUrl, ".manifest_temp" );

            FileInputStream manifestStream = new FileInputStream( file );

            try {

                result = ManifestParser.parse( manifestStream );

            } finally {

                FileUtils.closeInputQuietly( manifestStream );

            }

            // Make sure that we parsed the correct manifest
            if ( !result.version.equals( manifestVersion ) ) {

				throw new InstallerException( "Manifest version mismatch. Expected "
						+ manifestVersion + " received " + result.version );

			}

        }

        return result;

    }

    private void prepareDownload ( Manifest manifest ) throws FileNotFoundException, InterruptedException, SocketException, SocketTimeoutException, UnknownHostException, IOException, InstallerException {

        // repeats only grows, so the retry budget is shared across all three network exception
        // kinds.
        for ( int repeats = 0; ; ) {

            try {

                // Populate unknown archive sizes from the server to determine if there is enough space

                // Fetch "install"
                for ( ManifestFile gameArchive : manifest.files )
                    for ( FileChunk chunk : gameArchive.entries )
                        if ( chunk.size < 0 )
                            chunk.size = fetchContentLength( InstallerActivity.useMirror ? chunk.mirrorUrl : chunk.url );

                // Fetch cache archives
                for ( ManifestArchive archive : manifest.archives )
                    for ( FileChunk chunk : archive.entries )
                        if ( chunk.size < 0 )
                            chunk.size = fetchContentLength(InstallerActivity.useMirror ? chunk.mirrorUrl : chunk.url);

                // Determine the total size of all archives
                long totalSize = 0;
                for ( ManifestFile archive : manifest.files )
                    totalSize += archive.getTotalAmount();
                for ( ManifestArchive archive : manifest.archives )
                    totalSize += archive.getTotalAmount();
                this.totalSize = totalSize;

                // Determine total manifest (cache) data space required
                totalSize = 0;
                for ( ManifestArchive archive : manifest.archives )
                    totalSize += archive.uncompressedSize;
                manifestSize = totalSize;

                // Check the cache and install locations to ensure there is enough space for the requested data
                long externalAvailableSpace = availableBytes( cachePath );
                long internalAvailableSpace = availableBytes( installPath );

                // Make sure there is enough space for the install
                if ( manifestSize + 4096 > externalAvailableSpace || this.totalSize + 4096 > internalAvailableSpace ) {

                    notifyError( InstallerStrings.NOT_ENOUGH_SPACE );
                    throw new InstallerException( "Not enough space for saving to cache directory "
                            + cachePath );

                }

                // Connect to the server and load the archive into the cache directory
                fetchAndExtract( manifest );

                return;

            } catch ( SocketException e ) {

                // Retry up to 30 times after the first failure unless retries are disabled
                if ( InstallerActivity.interrupted == false && repeats <= 30 ) {

                	Thread.sleep( 1000 );
                	++repeats;
                    continue;

                }

                // Give up and use the mirror from now on
                InstallerActivity.useMirror = true;
                throw e;

            } catch (SocketTimeoutException e) {

                // Retry up to 30 times after the first failure unless retries are disabled
                if (InstallerActivity.interrupted == false && repeats <= 30) {

                	Thread.sleep( 1000 );
                	++repeats;
                    continue;

                }

                // Give up and use the mirror from now on
                InstallerActivity.useMirror = true;
                throw e;

            } catch ( UnknownHostException e ) {

                // Switch between primary and mirror host on the first failure
                if ( repeats == 0 ) {

                	// Only the first failure flips between primary and mirror; later failures keep
                	// the current choice.
                	InstallerActivity.useMirror = !InstallerActivity.useMirror;

                }

                // Retry up to 30 times after the first failure unless retries are disabled
                if ( InstallerActivity.interrupted == false && repeats <= 30 ) {

                	Thread.sleep( 250 );
                	++repeats;
                    continue;

                }

                throw e;

            }

        }

    }

    private long fetchContentLength ( String url ) throws IOException {

    	url = resolveUrl( url );
        final HttpHead head = new HttpHead( url );

        head.setHeader("User-Agent", userAgent);
        HttpResponse response = httpClient.execute( head );

        final int statusCode = response.getStatusLine().getStatusCode();

        if ( statusCode != HttpStatus.SC_OK ) {

        	// A non-200 status turns the mirror back off, so the next attempt goes to the primary
        	// URL.
        	if ( InstallerActivity.useMirror==true )
        		InstallerActivity.useMirror = false;

            throw new IOException( "Unexpected HTTP status code " + statusCode );

        }

        Header[] contentLengths = response.getHeaders( "Content-Length" );

        // -1 means the server sent no Content-Length; the size stays unknown.
        return ( contentLengths.length > 0 ) ? Long.parseLong(contentLengths[0].getValue()) : -1;

    }

    @SuppressWarnings("deprecation")
    private static long availableBytes ( String path ) {

        StatFs statFs = new StatFs( path );

        // Both factors are widened to long before multiplying so large volumes do not overflow
        // int.
        return (long)statFs.getBlockSize() * (long)statFs.getAvailableBlocks();

    }

    private void fetchAndExtract ( Manifest manifest ) throws IOException, InstallerException {

        // Get data first (patches/updates/content-data)
        for ( ManifestFile gameArchive : manifest.files ) {

            downloadPackageFile( gameArchive, installDir );

        }

        // Then download each cache archive and extract it into the install directory
        for ( ManifestArchive manifestEntry : manifest.archives ) {

            File archivePath = fileInDirectory( cacheDir, manifestEntry.fileName );
            downloadPackageFile( manifestEntry, cacheDir );
            // Each archive is extracted as soon as it downloads, so a failed extraction stops the
            // later downloads.
            SevenZip.Decompress( archivePath.getAbsolutePath(), installPath, this );

        }

    }

    private void downloadPackageFile ( ManifestFile archive, File directory ) throws IOException, InstallerException {

        final File outputFile = fileInDirectory( directory, archive.fileName );

        // Check if partial archive exists
        boolean append = false;
        long startOffset = 0;

        // A file already present counts as a partial download; its length is the resume offset and
        // is added to the progress counter. A file of unknown size is downloaded again whole.
        if ( outputFile.exists() && outputFile.isFile() && archive.getTotalAmount() > 0 ) {

            append = true;
            startOffset = outputFile.length();

            // Already downloaded in a previous attempt
            downloadedBytes += startOffset;

        }

        // Initialize stream to null (meaning it has not been initialized)
        FileOutputStream outputStream = null;

        try {

            // Loop over the chunks of the archive (when there are multiple)
            for ( FileChunk chunk : archive.entries ) {

                // Contiguously download as much of the archive as possible
                if ( chunk.size > startOffset || chunk.size <= 0 ) {

                    // Lazily open the output stream
                    if ( outputStream == null )
                        outputStream = openOutputStream( outputFile, append );

                    // Get the appropriate URL and download the archive
                    final boolean usingMirror = InstallerActivity.useMirror;
                    final long chunkStart = outputFile.length() - startOffset;
                    if ( !downloadRange(    usingMirror ? chunk.mirrorUrl : chunk.url,
                                            archive.fileName,
                                            outputStream,
                                            startOffset,
                                            chunk.size, !usingMirror ) ) {

                    	// A slow or failed queued download switches to the mirror for good and
                    	// resumes from the bytes of this chunk already written.
                    	InstallerActivity.useMirror = true;
                        startOffset = outputFile.length() - chunkStart;

                        downloadRange(  chunk.mirrorUrl,
                                        archive.fileName,
                                        outputStream,
                                        startOffset,
                                        chunk.size, false );

                    }

                }

                // Determine the new offset
                startOffset -= Math.min( startOffset, chunk.size );

            }

        } finally {

            FileUtils.closeOutputQuietly( outputStream );

        }

    }

    private File downloadUrlToFile ( final String url, final String filename )
            throws IOException, InstallerException {

        File file = new File( installDir, filename );
        FileOutputStream out = openOutputStream( file, false );

        try {

            // Download the file using the url encoded URL
            downloadRange( url, filename, out, 0, -1, false );

        } finally {

        	out.close();

        }

        return file;

    }

    /**
     * @throws IOException when the server answers with an unexpected status code
     * @throws InstallerException when the number of received bytes is not as expected
     */
    @SuppressWarnings("deprecation")
    private boolean downloadRange(  String url,
                                    String destinationPath,
                                    FileOutputStream outputStream,
                                    long startOffset,
                                    long expectedLength,
                                    boolean isQueuedDownload ) throws IOException, InstallerException
    {

        // The start offset must not be negative
        if ( startOffset < 0 ) {

            throw new IllegalArgumentException( "Negative startOffset: " + startOffset );

        }

        final boolean knownExpectedLength = ( expectedLength >= 0 );

        // A resume offset past the known length is rejected before any request goes out.
        if ( knownExpectedLength && startOffset > expectedLength ) {

            throw new IllegalArgumentException( "startOffset " + startOffset + " > expectedLength " + expectedLength );

        }

        url = resolveUrl( url );

		// Open and download the HTTP contents
		request = new HttpGet( url );
		request.setHeader( "User-Agent", userAgent );

		int expectedStatus = HttpStatus.SC_OK;

		if ( startOffset > 0 ) {

			final StringBuilder bytesReq = new StringBuilder();
			bytesReq.append( "bytes=" ).append( startOffset ).append( "-" );

			if ( knownExpectedLength ) {

				// The Range end is inclusive, hence length minus 1. Example: offset 500, length
				// 2000 gives "bytes=500-1999".
				bytesReq.append( expectedLength - 1 );

			}

			request.addHeader( "Range", bytesReq.toString() );
			expectedStatus = HttpStatus.SC_PARTIAL_CONTENT;

		}

		final HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);
		request.setParams(httpParams);

		HttpResponse response = httpClient.execute( request );

		final int statusCode = response.getStatusLine().getStatusCode();

		long dropSize = 0;

		if ( statusCode != expectedStatus ) {

			if ( statusCode == HttpStatus.SC_OK && expectedStatus == HttpStatus.SC_PARTIAL_CONTENT ) {

				// Server ignored the range request, skip the part we already have
				dropSize = startOffset;

			} else {

				if ( InstallerActivity.useMirror==true )
		    		InstallerActivity.useMirror = false;

                String msg = "Unexpected HTTP status code " + statusCode + " - expected " + expectedStatus;
				throw new IOException( msg );

			}

		}

		InputStream in = response.getEntity().getContent();

		if (dropSize > 0) {

			// skip() may skip fewer bytes than asked, so it is repeated until the part is dropped or the
			// body ends.
			for (long skipped; dropSize > 0 && (skipped = in.skip(dropSize)) > 0; ) dropSize -= skipped;

		}

		boolean result = false;

		try {

			final long bytesDownloaded =
                copyStream( destinationPath, in, outputStream, isQueuedDownload );

			// Check that the actual bytes downloaded is as expected
			if ( bytesDownloaded >= 0 ) {

				// With an unknown length the byte count is not checked.
				final long expectedDownloadedBytes = expectedLength - startOffset;

				if ( knownExpectedLength == false ||
						expectedDownloadedBytes == bytesDownloaded ) {

					result = true;

				} else {

					throw new InstallerException( "Incorrect number of bytes received from server" );

				}

			} else {

				// A slow download (-1) aborts the connection so closing the stream does not drain
				// the rest of the body.
				try {

					// Forcibly abort the connection
					request.abort();

				} catch ( Exception ignore ) { }

			}

		} finally {

			try {

				in.close();

			} catch ( Exception ignore ) { }

			request = null;

		}

		return result;

    }

    /** interval over which the download speed is measured */
    private static final long SPEED_MEASUREMENT_INTERVAL = 5000;
    private static final double LOWER_SPEED_BOUND = 100000;
    private static final int LOWER_THRESHOLD_COUNT = 6;
    private static final long CUTOFF_TIME = 180000; // 3 minutes
    /** progress in 0.01% steps */
    private static final long CUTOFF_PROGRESS = 7500; // 75%

    /**
     * @param in
     *            - Input stream containing data to be copied to out
     * @param out
     *            - Output stream where data will be copied to
     * @return number of bytes copied, or -1 if the download was too slow
     * @throws InstallerException if the thread was interrupted
     */
    private long copyStream ( String activeFileName, InputStream in, FileOutputStream out, boolean isQueuedDownload ) throws IOException, InstallerException {

        long copied = 0;
        long measuredBytes = 0;
        long startTime = 0;
        long measurementStart = 0;
        int timeoutCount = 0;

        while ( !Thread.interrupted() ) {

            final long timeNow = SystemClock.elapsedRealtime();

            if ( startTime == 0 )
                startTime = timeNow;

            if ( measurementStart == 0 )
                measurementStart = timeNow;

            final int bytesRead = in.read( buffer );

            if ( bytesRead < 0 )
                return copied;

            copied += bytesRead;
            measuredBytes += bytesRead;
            out.write( buffer, 0, bytesRead );

            downloadedBytes += bytesRead;

            // Progress is in 0.01% units. Example: 3,000 of 12,000 bytes gives 2500. The max(1, …)
            // guards against dividing by zero when the size is 0.
            int newProgress = (int)Math.min(
                    totalSize, ( downloadedBytes * 10000 ) / Math.max( 1, totalSize ) );
            if ( newProgress != lastProgress ) {

                lastProgress = newProgress;
                handler.sendMessage( Message.obtain( handler,
                        302,
                        newProgress,
                        0,
                        activeFileName ) );

            }

            // Speed cutoffs apply only to queued downloads.
            if ( !isQueuedDownload )
                continue;

            // Examine download speed
            final long interval = timeNow - measurementStart;

            if ( interval < SPEED_MEASUREMENT_INTERVAL )
                continue;

            // A slow window counts toward the limit only when it falls below 100,000 bytes per
            // second; six slow windows of five seconds or more give up, and the count never
            // resets.
            if ( measuredBytes / ( interval / 1000. ) < LOWER_SPEED_BOUND && ++timeoutCount >= LOWER_THRESHOLD_COUNT ) {

                return -1;

            }

            // After three minutes, a transfer below 75% overall progress gives up.
            if ( timeNow - startTime >= CUTOFF_TIME && newProgress < CUTOFF_PROGRESS ) {

                return -1;

            }

            measuredBytes = 0;
            measurementStart = timeNow;

        }

        request.abort();
        throw new InstallerException( "Thread interrupted" );

    }

    private String resolveUrl ( String url ) throws MalformedURLException {

    	// Relative URLs resolve against the manifest URL.
    	return new URL( new URL( manifestUrl ), url ).toString();

    }

    private static File fileInDirectory( File directory, String name ) throws IOException {

        final File file = new File( directory, name );
        final String basePath = directory.getCanonicalPath();
        final String prefix = basePath.endsWith( File.separator ) ? basePath : basePath + File.separator;

        // Canonical paths stop names like "../x" from writing outside the directory; the trailing
        // separator keeps a sibling folder whose name starts with the same text from matching.
        if ( !file.getCanonicalPath().startsWith( prefix ) ) {

            throw new IOException( "Invalid file name " + name );

        }

        return file;

    }

    private static FileOutputStream openOutputStream( File file, boolean append )
            throws FileNotFoundException, InstallerException {

        File parent = file.getParentFile();

        if (!parent.exists()) {

            parent.mkdirs();

        }

        if (!parent.exists()) {

            throw new InstallerException("Could not create the directory " + parent.toString());

        }

        return new FileOutputStream(file, append);

    }

    // Progress callback invoked by SevenZip during extraction
    private void onExtract(String file, int progress) throws InterruptedException {

		handler.sendMessage( Message.obtain( handler, 303, progress, 0, file ) );
        // The 1 ms sleep makes this a point where interruption can stop the extraction.
        Thread.sleep( 1 );

    }

}
