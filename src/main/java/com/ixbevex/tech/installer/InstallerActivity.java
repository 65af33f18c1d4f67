/*
 * Runs a game-data download and an optional install on one background worker thread while showing
 * progress, then hands control on through the wrapped launch intent. redirectToInstaller checks
 * the version in an installed ".manifest" and, when a caller must wait, launches this activity in
 * download mode and finishes the caller. onCreate reads an InstallerConfig from the intent and
 * sets mode 0. Each onResume without a dialog runs dispatchMode, which either shows a retry dialog
 * or switches to the intent's mode: 1 installs, 2 downloads, and anything else finishes. The
 * static callbacks take the activity as their first argument; they update the bar, show failure or
 * prompt dialogs, or chain a finished download into the install. onPause and onDestroy stop and
 * join the worker, so the next resume starts it again.
 */
package com.ixbevex.tech.installer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

import unnamed.ActivityRedirect;
import unnamed.ContinueListener;
import unnamed.ExitListener;
import unnamed.FileUtils;
import unnamed.InstallerConfig;
import unnamed.InstallerHandler;
import unnamed.InstallerStrings;
import unnamed.Manifest;
import unnamed.QuitListener;
import unnamed.RetryListener;
import unnamed.StartInstallListener;

/**
 * Shows progress while game data is downloaded and installed.
 */
public class InstallerActivity
   extends Activity
{
   /**
    * Once a worker starts, the bar runs on a 10000-unit scale; for installs its tag also holds the
    * total work count sent by updateInstallProgress.
    */
   private ProgressBar progressBar;         // progress indicator
   private TextView statusText;
   private boolean keepAwake = false;

   /**
    * At most one worker exists: both start methods do nothing while this is non-null, and it
    * returns to null only in stopWorker or the two done callbacks.
    */
   private Thread installerThread;
   /**
    * 0 runs the retry check, 1 installs and 2 downloads; any other value makes dispatchMode finish
    * the activity.
    */
   private int mode = -1;                  // which processing mode to use
   private Intent intent;                  // initial launch intent
   static boolean initialized = false;
   /**
    * Static flag raised by stopWorker before it interrupts the worker, and cleared just before
    * each worker starts.
    */
   static boolean interrupted;
   /** Set once the primary host has failed; the Downloader then fetches from the mirror URLs. */
   static boolean useMirror;

   /**
    * Copied from allowRetry; when true, mode 0 stops at a retry dialog instead of moving to the
    * intent's mode.
    */
   private boolean showErrorDialog = false;
   private String dialogTitle;

   /**
    * Non-null means a dialog was created; onResume then re-shows it instead of dispatching, and
    * showFailure and showPrompt build no second one.
    */
   public AlertDialog dialog = null;
   /**
    * Cleared only by disableExitOnDestroy; once false, onDestroy ends the whole process with
    * System.exit(0).
    */
   private boolean keepRunning = true;

   @Override
   public void onCreate( Bundle savedInstanceState )
   {
      super.onCreate( savedInstanceState );

      // The title feature has to be requested before setContentView, which follows below.
      requestWindowFeature( Window.FEATURE_NO_TITLE );
      Window window = getWindow();
      window.setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
      // Keeps the display on for the length of a long download or install.
      window.addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );

      intent = getIntent();

      // The intent must carry an InstallerConfig under this key; without it, the field reads below
      // throw NullPointerException.
      InstallerConfig ic = (InstallerConfig) intent.getSerializableExtra( "InstallerActivity_params" );
      setContentView( ic.layoutId);

      progressBar = (ProgressBar) findViewById( ic.progressBarId );
      statusText = (TextView) findViewById( ic.statusId );
      keepAwake = ic.showProgress;
      dialogTitle = ic.title;
      showErrorDialog = ic.allowRetry;
      // Starting in mode 0 means the first onResume runs the retry check before any work begins.
      mode = 0;
   }

   @Override
   protected void onNewIntent( Intent intent )
   {
      super.onNewIntent( intent );
   }

   @Override
   protected void onSaveInstanceState( Bundle instanceState )
   {
      super.onSaveInstanceState( instanceState );
   }

   @Override
   public void onBackPressed()
   {
      // back navigation is disabled
   }

   @Override
   protected void onResume()
   {
      super.onResume();
      // Hardware volume keys then change the music stream rather than the ringer.
      setVolumeControlStream( AudioManager.STREAM_MUSIC );

      // onPause stopped the worker, so a resume without a dialog dispatches again and a start
      // method rebuilds the worker. With a dialog, dismissing and re-showing puts it back on
      // screen, including one whose earlier show failed with BadTokenException.
      if( dialog == null ) {
         dispatchMode();
      } else {
         dialog.dismiss();
         dialog.show();
      }
   }

   @Override
   protected void onStop()
   {
       super.onStop();
   }

   /**
    * Raises the static flag, interrupts the worker and blocks the calling thread in join until it
    * ends. It then clears the reference so a later start can create a fresh worker; an
    * InterruptedException during join is ignored and the reference is still cleared.
    */
   private void stopWorker()
   {
      if( installerThread != null ) {
         interrupted = true;
         installerThread.interrupt();
         try {
            installerThread.join();
         } catch( InterruptedException ignore ) {
            /* nop */
         }
         installerThread = null;
      }
   }

   @Override
   protected void onPause()
   {
      super.onPause();
      stopWorker();
   }

   @Override
   protected void onDestroy()
   {
      super.onDestroy();
      stopWorker();

      if( !keepRunning ) {
         System.exit( 0 );
      }
   }

   /**
    * Example: with allowRetry false and "InstallerActivity_mode" set to 2, case 0 sets mode to 2
    * and calls itself once, reaching startDownload; with the extra absent, mode becomes -1 and the
    * default case finishes.
    */
   private void dispatchMode()
   {
      switch( mode ) {
         case 0:
         {
            if( showErrorDialog ) {
               dialog = new AlertDialog.Builder( this ).create();
               dialog.setCancelable( false );
               dialog.setTitle( dialogTitle );
               String failureMessage = this.getString( InstallerStrings.retryMessage );
               dialog.setMessage( failureMessage );
               dialog.setButton( getString( InstallerStrings.retryButton ), new RetryListener( this ) );
               try {
                  // show throws BadTokenException when the window can no longer take a dialog; the
                  // dialog is kept, and onResume shows it again.
                  dialog.show();
               } catch( WindowManager.BadTokenException ignore ) {
                  /* nop */
               }
               // Leaves mode at 0, so nothing proceeds until the dialog's listener acts.
               break;
            }

            // continue with the mode requested by the launch intent:
            mode = intent.getIntExtra( "InstallerActivity_mode", -1 );
            dispatchMode();
            break;
         }

         case 1:
            startInstall();
            break;

         case 2:
            startDownload();
            break;

         default:
            // any other mode ends the installer
            finish();
            break;
      }
   }

   private void startInstall()
   {
      // A second call while a worker runs is ignored.
      if( installerThread == null ) {
         // reset progress
         statusText.setText( "" );
         // work is segregated by file, cannot track work within a file:
         progressBar.setIndeterminate( true );
         // updateInstallProgress scales to 10000 units
         progressBar.setMax( 10000 );

         interrupted = false;

         // The worker gets the launch intent, the handler that posts results back to this
         // activity, and the path of the app's own package file.
         installerThread = new Thread( new Installer( getIntent(), handler, this.getPackageResourcePath() ), "Installer" );
         // One step below normal priority keeps the UI thread ahead of the worker.
         installerThread.setPriority( Thread.NORM_PRIORITY - 1 );
         installerThread.start();
      }
   }

   private void startDownload()
   {
      if( installerThread == null ) {
         // reset progress and state
         statusText.setText( "" );

         // Both primary and secondary progress restart from zero, so no value from an earlier run
         // remains.
         progressBar.setProgress( 0 );
         progressBar.setSecondaryProgress( 0 );
         progressBar.setIndeterminate( true );
         progressBar.setMax( 10000 );

         interrupted = false;

         installerThread = new Thread( new Downloader( getIntent(), handler ), "Downloader" );
         installerThread.setPriority( Thread.NORM_PRIORITY - 1 );
         installerThread.start();
      }
   }

   /**
    * Created in a field initializer, so it is bound to the thread that constructs the activity,
    * the main thread; workers reach the UI only through it.
    */
   private final Handler handler = new InstallerHandler( this );

   /**
    * Returns true when the caller may go on. With showProgress false, no check is made. Otherwise
    * ic.message is taken as the install directory, and its ".manifest" must exist and carry
    * exactly manifestVersion. For example, installed "3" against requested "4" gives false: this
    * activity is launched in download mode and the caller is finished.
    */
   public static boolean redirectToInstaller( Activity activity
                                            , InstallerConfig ic
                                            , String manifestUrl
                                            , String manifestVersion
                                            , String cachePath
                                            , String userAgent
                                            , String assetPath )
   {
      boolean isGame = true;

      if( ic.showProgress ) {
         File installDir = new File( ic.message );
         isGame = false;
         if( installDir.exists() ) {
            Manifest cur = FileUtils.readManifest( installDir, ".manifest" );
            // A missing or unreadable manifest counts as not installed.
            if( cur != null && cur.version.equals( manifestVersion ) ) {
               isGame = true;
            }
         }
      }

      if( !isGame ) {
         // redirect to the installer activity:
         Intent installer = new Intent();
         installer.setClass( activity, InstallerActivity.class );
         // The caller's own intent travels along under this key so it can be forwarded later.
         installer.putExtra( "PreconditionActivityHelper_wrappedIntent", activity.getIntent() );

         installer.putExtra( "InstallerActivity_params", ic );
         installer.putExtra( "InstallerActivity_manifest_url", manifestUrl );
         installer.putExtra( "InstallerActivity_manifest_version", manifestVersion );
         installer.putExtra( "InstallerActivity_cache_path", cachePath );
         installer.putExtra( "InstallerActivity_user_agent", userAgent );
         installer.putExtra( "InstallerActivity_sentinel_path", (String)null );
         // With the asset path null, onDownloadDone forwards straight to the wrapped intent
         // instead of starting an install.
         installer.putExtra( "InstallerActivity_asset_path", (String) null );

         // start at download stage
         installer.putExtra( "InstallerActivity_mode", 2 );
         activity.startActivity( installer );
         // The caller is finished so it is not left behind the installer.
         activity.finish();
      }

      return isGame;
   }

   public static Intent getLaunchIntent( InstallerActivity activity )
   {
      // Null until onCreate has run.
      return activity.intent;
   }

   /*
    * The following are the installer callbacks
    */

   public static void showFailure( InstallerActivity activity, String failureMessage )
   {
      // Stopping the worker first ends further progress callbacks under the dialog. The dialog is
      // built only when none exists, so a second failure does not stack another; continue goes to
      // StartInstallListener and exit to ExitListener.
      activity.stopWorker();
      if( activity.dialog == null ) {
         activity.dialog = new AlertDialog.Builder( activity ).create();
         activity.dialog.setCancelable( false );
         activity.dialog.setTitle( InstallerStrings.failureTitle );
         activity.dialog.setMessage( failureMessage );
         activity.dialog.setButton( activity.getString( InstallerStrings.continueButton ), new StartInstallListener( activity ) );
         activity.dialog.setButton2( activity.getString( InstallerStrings.exitButton ), new ExitListener( activity ) );
         try {
            activity.dialog.show();
         } catch( WindowManager.BadTokenException ignore ) {
            // will resume eventually
         }
      }
   }

   public static void showPrompt( InstallerActivity activity, String dialogMessage )
   {
      // Same pattern as showFailure, with ContinueListener for continue and QuitListener for exit.
      activity.stopWorker();
      if( activity.dialog == null ) {
         activity.dialog = new AlertDialog.Builder( activity ).create();
         activity.dialog.setCancelable( false );
         activity.dialog.setTitle( InstallerStrings.promptTitle );
         activity.dialog.setMessage( dialogMessage );
         activity.dialog.setButton( activity.getString( InstallerStrings.continueButton ), new ContinueListener( activity ) );
         activity.dialog.setButton2( activity.getString( InstallerStrings.exitButton ), new QuitListener( activity ) );
         try {
            activity.dialog.show();
         } catch( WindowManager.BadTokenException ignore ) {
            // will resume eventually
         }
      }
   }

   public static void onInstallerDone( InstallerActivity activity )
   {
      // The worker has finished by the time this runs, so the reference is dropped without a join.
      activity.installerThread = null;
      ActivityRedirect.forwardWrappedIntent( activity );
   }

   public static void onDownloadDone( InstallerActivity activity )
   {
      activity.installerThread = null;

      // if the installer is enabled, then begin install:
      if( activity.intent.getStringExtra( "InstallerActivity_asset_path" ) != null ) {
         activity.mode = 1;
         activity.dispatchMode();
      } else {
         ActivityRedirect.forwardWrappedIntent( activity );
      }
   }

   public static void updateInstallProgress( InstallerActivity activity, String sourceFile, int progress )
   {
      // A call with null sourceFile must come first, because it stores the total in the bar's tag
      // and later calls unbox that tag. Later values are scaled to 10000 units: total 250 and
      // progress 50 give 50 * 10000 / 250 = 2000, a fifth of the bar. Math.max keeps a zero total
      // from dividing by zero.
      if( sourceFile == null ) {
         activity.statusText.setText( "" );
         // without a source file, progress carries the total, kept as the max value
         activity.progressBar.setTag( Integer.valueOf( progress ) );
         activity.progressBar.setIndeterminate( true );
         activity.progressBar.setProgress( 0 );
      } else {
         if( activity.progressBar.isIndeterminate() ) {
            activity.progressBar.setIndeterminate( false );
         }
         // map progress against the stored total to 10000 units
         int max = Math.max( 1, (Integer) activity.progressBar.getTag() );
         // This is int arithmetic, so progress values above 214748 wrap negative.
         progress = ( progress * 10000 / max );
         activity.progressBar.setProgress( progress );

         // set label semantics
         String content = activity.getString( InstallerStrings.installingStatus );
         activity.statusText.setText( content );
      }
   }

   /**
    * Takes progress already in 10000-unit terms, so 5000 fills half the bar; sourceFile does not
    * change the result.
    */
   public static void updateDownloadProgress( InstallerActivity activity, String sourceFile, int progress )
   {
      // set label semantics
      activity.statusText.setText( InstallerStrings.downloadingStatus );
      if( activity.progressBar.isIndeterminate() ) {
         activity.progressBar.setIndeterminate( false );
      }
      // Progress is used as-is against the max of 10000; an extraction may have changed the max.
      activity.progressBar.setMax( 10000 );
      activity.progressBar.setProgress( progress );
   }

   /**
    * Unlike updateInstallProgress, a null sourceFile sets the bar's max to the total directly and
    * later values are used unscaled: total 40, then progress 10, shows a quarter.
    */
   public static void updateProgress( InstallerActivity activity, String sourceFile, int progress )
   {
      if( sourceFile == null ) {
         activity.statusText.setText( "" );
         activity.progressBar.setIndeterminate( false );
         activity.progressBar.setMax( progress );
         activity.progressBar.setProgress( 0 );
      } else {
         // set label semantics
         String content = activity.getString( InstallerStrings.installingStatus );
         activity.statusText.setText( content );
         activity.progressBar.setProgress( progress );
      }
   }

   /**
    * These three wrappers let code holding only an activity reference reach the private start and
    * dispatch methods.
    */
   public static void invokeStartInstall( InstallerActivity activity )
   {
      activity.startInstall();
   }

   public static void invokeStartDownload( InstallerActivity activity )
   {
      activity.startDownload();
   }

   public static void redispatchMode( InstallerActivity activity )
   {
      activity.dispatchMode();
   }

   /**
    * The boolean argument is ignored, and false is returned every time.
    */
   public static boolean disableExitOnDestroy( InstallerActivity activity, boolean nop )
   {
      activity.keepRunning = false;
      return false;
   }

   /**
    * Only stores the mode; nothing runs until dispatchMode is reached again through redispatchMode
    * or onResume.
    */
   public static int setMode( InstallerActivity activity, int mode )
   {
      activity.mode = mode;
      return mode;
   }

}
