/*
 * Builds a send-multiple intent and opens a chooser for it. The setters fill intent extras and
 * AddAttachment queues file entries. ShowEmailForm copies each existing attachment into a cache
 * directory under its chosen name, collects file URIs and picks one MIME type covering all of
 * them. It needs the activity context set in AndroidUtils, both for the cache path and to start
 * the chooser.
 */
package com.ixbevex.tech;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import unnamed.EmailAttachment;
import unnamed.FileUtils;

public class EmailActivity {

	final Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);

	ArrayList<EmailAttachment> items = new ArrayList<EmailAttachment>();
	 
	public void SetToRecipients(String[] address) {
		emailIntent.putExtra(Intent.EXTRA_EMAIL, address);
	}
	public void SetCcRecipients(String[] cc) {
		emailIntent.putExtra(Intent.EXTRA_CC, cc);
	}
	public void SetBccRecipients(String[] bcc) {
		emailIntent.putExtra(Intent.EXTRA_BCC, bcc);
	}
	public void SetSubject(String subject) {
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
	}
	/**
	 * A null or empty fileName falls back to the last path segment, so /sdcard/a/log.txt gives
	 * log.txt; this name is used for the copy in the cache directory.
	 */
	public void AddAttachment(String path, String MIMEType, String fileName) {
		EmailAttachment item = new EmailAttachment(this);
		item.path = path;
		item.MIMEType = MIMEType;
		item.fileName = (fileName == null || fileName.length() == 0) ? 
				new File(path).getName() 
				: fileName;
				
		items.add(item);
	}
	public void SetBody(String body, boolean isHTML) {
		emailIntent.putExtra(Intent.EXTRA_TEXT, body);
	}
	
	public static String getMIMEcategory(String MIMEType) {
		if (MIMEType != null) {
			String category = MIMEType.substring(0, MIMEType.lastIndexOf("/", MIMEType.length() - 1));
			return category + "/*";
		
		}
		else
			return "*/*";
	}
	
	/**
	 * Prefers the app's external cache directory and falls back to the public Downloads directory
	 * when that is null.
	 */
	public File GetCachePath() {
		Context activity = AndroidUtils.getActivityContext();
		File cacheDir = activity.getExternalCacheDir();
		if (cacheDir == null)
			cacheDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		return cacheDir;
	}
	
	public void ShowEmailForm() {
		ArrayList<Uri> uris = new ArrayList<Uri>();
		String MIMEType = null;
		if (!items.isEmpty()) {
			for (int i = 0; i < items.size(); ++i) {
				EmailAttachment item = items.get(i);
				File file = new File(item.path);
				if (!file.exists())
					continue;
				String type = item.MIMEType;
				if (MIMEType != null) {					
					if (!MIMEType.equals(type)) {
						String category = getMIMEcategory(MIMEType);
						String typeCategory = getMIMEcategory(type);
						if (category.equals(typeCategory))
							type = category;
						else
							type = "multipart/mixed";
					}
				}
				
				InputStream in = null;
				OutputStream out = null;
				File f = null;
				try {
					File cacheDir = this.GetCachePath();
					f = new File(cacheDir, item.fileName);
					in = new FileInputStream(new File(item.path));
					out = new FileOutputStream(f);
					//Copy the bits from input stream to output stream
					byte[] buf = new byte[in.available()];
					// The buffer is sized by available() on the fresh stream. An empty file gives
					// a zero-length buffer, read returns 0 and the copy ends empty.
					for (int len; (len = in.read(buf)) > 0; ) out.write(buf, 0, len);
					in.close();
					out.close();
				} catch (IOException e) {
					// An attachment that could not be copied is left out.
					continue;
				} finally {
					FileUtils.closeInputQuietly(in);
					FileUtils.closeOutputQuietly(out);
				}
				Uri uri = Uri.fromFile(f);
				uris.add(uri);
				// The merged type is stored only after a successful copy, so missing or failed
				// files never affect it.
				MIMEType = type;
			}
		}
		
		// With no copied attachments, the intent carries no stream extra and is typed text/plain.
		if (uris.size() > 0) {
			emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
			emailIntent.setType(MIMEType);
		}
		else {
			emailIntent.setType("text/plain");
		}
	    Context activity = AndroidUtils.getActivityContext();
	    String message = "Send support email...";
	    activity.startActivity(Intent.createChooser(emailIntent, message));
	}
}
