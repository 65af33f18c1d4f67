/*
 * Hosts OpenGL rendering in a SurfaceView whose drawing runs on a separate GLThread, while the
 * view holds the EGL setup choices and relays lifecycle events. Configuration setters must run
 * before setRenderer, which fills in a default config chooser, context factory and window surface
 * factory, then creates and starts the thread. After that, checkNotStarted makes those setters
 * throw. The thread can read the choices back through the static getters. Surface events go to the
 * thread; detaching stops it, and reattaching builds a new thread for the same renderer with its
 * previous render mode.
 */
package com.ixbevex.tech.opengl;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.lang.reflect.Method;

import unnamed.ConfigChooser;
import unnamed.ContextFactory;
import unnamed.EglContextFactory;
import unnamed.EglWindowSurfaceFactory;
import unnamed.EmptyConfig;
import unnamed.GLThread;
import unnamed.GLWrapper;
import unnamed.RgbConfigChooser;
import unnamed.Renderer;
import unnamed.SimpleConfigChooser;
import unnamed.WindowSurfaceFactory;

public class GLSurfaceView
   extends SurfaceView
   implements SurfaceHolder.Callback
{
   /**
    * One instance shared by every view, returned by getEmptyConfig.
    */
   private static final EmptyConfig sEmptyConfig = new EmptyConfig( (byte)0 );
   /**
    * Resolved once when the class loads; it stays null below API 11 or if the lookup fails.
    */
   private static final Method isHardwareAcceleratedMethod = findHardwareAcceleratedMethod();

   /**
    * Non-null from setRenderer on; checkNotStarted tests its presence.
    */
   private GLThread renderThread;
   private Renderer renderer;
   private ConfigChooser configChooser;
   private ContextFactory contextFactory;
   private WindowSurfaceFactory surfaceFactory;
   private GLWrapper glWrapper;
   private int debugFlags;
   private int eglContextVersion;

   /**
    * Forced false whenever the view turns out to be hardware accelerated.
    */
   private boolean preserveContext;
   private boolean hardwareAccelerated;
   private boolean renderOnSurface = true;

   /**
    * Set on detach so the next attach knows the old thread has exited and a new one is needed.
    */
   private boolean wasDetached;

   /**
    * Each static accessor takes the view and returns one private field unchanged, so code holding
    * only the view can read its setup.
    */
   public static EmptyConfig getEmptyConfig()
   {
      return sEmptyConfig;
   }

   public static int getEglContextVersion( GLSurfaceView glSurfaceView )
   {
      return glSurfaceView.eglContextVersion;
   }

   /**
    * Returns the value it was given.
    */
   public static boolean setRenderOnSurface( GLSurfaceView glSurfaceView, boolean renderOnSurface )
   {
      glSurfaceView.renderOnSurface = renderOnSurface;
      return renderOnSurface;
   }

   public static ConfigChooser getConfigChooser( GLSurfaceView glSurfaceView )
   {
      return glSurfaceView.configChooser;
   }

   public static ContextFactory getContextFactory( GLSurfaceView glSurfaceView )
   {
      return glSurfaceView.contextFactory;
   }

   public static WindowSurfaceFactory getSurfaceFactory( GLSurfaceView glSurfaceView )
   {
      return glSurfaceView.surfaceFactory;
   }

   public static GLWrapper getGLWrapper( GLSurfaceView glSurfaceView )
   {
      return glSurfaceView.glWrapper;
   }

   public static int getDebugFlags( GLSurfaceView glSurfaceView )
   {
      return glSurfaceView.debugFlags;
   }

   public static boolean getPreserveContext( GLSurfaceView glSurfaceView )
   {
      return glSurfaceView.preserveContext;
   }

   public static boolean getRenderOnSurface( GLSurfaceView glSurfaceView )
   {
      return glSurfaceView.renderOnSurface;
   }

   public static GLThread getRenderThread( GLSurfaceView glSurfaceView )
   {
      return glSurfaceView.renderThread;
   }

   public GLSurfaceView( Context paramContext )
   {
      super( paramContext );
      registerCallback();
   }

   public GLSurfaceView( Context paramContext, AttributeSet paramAttributeSet )
   {
      super( paramContext, paramAttributeSet );
      registerCallback();
   }

   private void registerCallback()
   {
      // Registering here makes the three surface callbacks below reach the render thread.
      getHolder().addCallback( this );
   }

   public void setGLWrapper( GLWrapper paramGLWrapper )
   {
      this.glWrapper = paramGLWrapper;
   }

   public void setDebugFlags( int paramInt )
   {
      this.debugFlags = paramInt;
   }

   /**
    * hardwareAccelerated is set only on attach, so before then the value is stored, and
    * onAttachedToWindow may clear it again.
    */
   public void setPreserveEGLContextOnPause( boolean paramBoolean )
   {
      // ignored once the view is known to be hardware accelerated
      if( !this.hardwareAccelerated )
         this.preserveContext = paramBoolean;
   }

   /**
    * Only missing factories get defaults, so ones set earlier are kept; the defaults are a
    * SimpleConfigChooser built with true and the two EGL factories. The thread starts at once, so
    * this must be the last configuration call.
    */
   public void setRenderer( Renderer paramRenderer )
   {
      checkNotStarted();
      if( this.configChooser == null )
         this.configChooser = new SimpleConfigChooser( this, true );
      if( this.contextFactory == null )
         this.contextFactory = new EglContextFactory( this, (byte) 0 );
      if( this.surfaceFactory == null )
         this.surfaceFactory = new EglWindowSurfaceFactory( (byte)0 );
      this.renderer = paramRenderer;
      this.renderThread = new GLThread( this, paramRenderer );
      this.renderThread.start();
   }

   /**
    * Like the other EGL setters, this throws IllegalStateException once setRenderer has run.
    */
   public void setEGLContextFactory( ContextFactory paramEGLContextFactory )
   {
      checkNotStarted();
      this.contextFactory = paramEGLContextFactory;
   }

   public void setEGLWindowSurfaceFactory( WindowSurfaceFactory paramEGLWindowSurfaceFactory )
   {
      checkNotStarted();
      this.surfaceFactory = paramEGLWindowSurfaceFactory;
   }

   public void setEGLConfigChooser( ConfigChooser paramEGLConfigChooser )
   {
      checkNotStarted();
      this.configChooser = paramEGLConfigChooser;
   }

   /**
    * Goes through the guarded overload, so it also fails after setRenderer.
    */
   public void setEGLConfigChooser( boolean paramBoolean )
   {
      setEGLConfigChooser
               (
               new SimpleConfigChooser
                        (
                        this
                        , paramBoolean
                        )
               );
   }

   /**
    * The six sizes are passed to RgbConfigChooser in the same order.
    */
   public void setEGLConfigChooser( int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6 )
   {
      setEGLConfigChooser
               (
               new RgbConfigChooser
                        (
                        this
                        , paramInt1
                        , paramInt2
                        , paramInt3
                        , paramInt4
                        , paramInt5
                        , paramInt6
                        )
               );
   }

   /**
    * Must be set before setRenderer starts the thread that reads it through getEglContextVersion.
    */
   public void setEGLContextClientVersion( int paramInt )
   {
      checkNotStarted();
      this.eglContextVersion = paramInt;
   }

   /**
    * Needs setRenderer first; with no thread, the call throws NullPointerException.
    */
   public void setRenderMode( int paramInt )
   {
      this.renderThread.setRenderMode( paramInt );
   }

   /**
    * Like the other two callbacks, this assumes setRenderer has already created the thread.
    */
   public void surfaceCreated( SurfaceHolder paramSurfaceHolder )
   {
      this.renderThread.onSurfaceCreated();
   }

   public void surfaceDestroyed( SurfaceHolder paramSurfaceHolder )
   {
      this.renderThread.onSurfaceDestroyed();
   }

   public void surfaceChanged( SurfaceHolder paramSurfaceHolder, int paramInt1, int paramInt2, int paramInt3 )
   {
      // Only width and height reach the thread; the format is dropped.
      this.renderThread.onWindowResize( paramInt2, paramInt3 );
   }

   protected void onAttachedToWindow()
   {
      super.onAttachedToWindow();
      // Checked here because acceleration is only known once the view is attached.
      this.hardwareAccelerated = checkHardwareAccelerated();
      if( hardwareAccelerated ) {
         if( preserveContext ) {
            preserveContext = false;
         }
      }
      if( this.wasDetached && ( this.renderer != null ) ) {
         // With no earlier thread the default 1 is kept, and only a different mode is applied to
         // the new thread.
         int renderMode = 1;
         if( this.renderThread != null )
            renderMode = this.renderThread.getRenderMode();
         // The old thread ended in onDetachedFromWindow, so a fresh one is built for the same
         // renderer.
         this.renderThread = new GLThread( this, this.renderer );
         if( renderMode != 1 ) {
            this.renderThread.setRenderMode( renderMode );
         }
         this.renderThread.start();
      }
      this.wasDetached = false;
   }

   protected void onDetachedFromWindow()
   {
      if( this.renderThread != null ) {
         // Blocks until the thread exits, before the view leaves its window.
         this.renderThread.requestExitAndWait();
      }
      this.wasDetached = true;
      super.onDetachedFromWindow();
   }

   private boolean checkHardwareAccelerated()
   {
      if( isHardwareAcceleratedMethod != null ) {
         try {
            // Any reflective failure is caught and treated as not accelerated.
            return ( (Boolean) isHardwareAcceleratedMethod.invoke( this ) ).booleanValue();
         } catch( Exception e ) {
         }
      }
      return false;
   }

   private static Method findHardwareAcceleratedMethod()
   {
      Method m = null;
      // View.isHardwareAccelerated exists from API 11, so earlier versions skip the lookup.
      if( Build.VERSION.SDK_INT >= 11 ) {
         try {
            m = View.class.getMethod( "isHardwareAccelerated", new Class[ 0 ] );
         } catch( NoSuchMethodException e ) {
         }
      }
      return m;
   }

   /**
    * Guards every EGL setter and setRenderer itself, so configuration can only happen before the
    * thread exists.
    */
   private void checkNotStarted()
   {
      if( this.renderThread != null )
         throw new IllegalStateException( "setRenderer has already been called for this instance." );
   }
}
