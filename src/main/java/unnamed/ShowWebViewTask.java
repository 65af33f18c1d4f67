package unnamed;

import android.app.AlertDialog;
import android.webkit.WebView;

import com.ixbevex.tech.app.MainActivity;

/**
 * Shows the page at the given path in a web view over the game, with the text as its title.
 */
public final class ShowWebViewTask implements Runnable
{
	final MainActivity activity;
	final String path;
	final String text;

	public ShowWebViewTask(MainActivity activity, String path, String text)
	{
		this.activity = activity;
		this.path = path;
		this.text = text;
	}

	@Override
	public final void run()
	{
		// Must run on the UI thread, where web views and dialogs are created.
		WebView webView = new WebView(activity);
		// path is loaded as a URL, so a local page needs its file: form.
		webView.loadUrl(path);
		new AlertDialog.Builder(activity).setTitle(text).setView(webView).show();
	}
}
