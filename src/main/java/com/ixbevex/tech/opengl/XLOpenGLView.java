/*
 * Drives OpenGL rendering in a SurfaceView by setting up EGL itself and running a GLRenderThread,
 * while subclasses supply loading, content and frame drawing. The first surfaceCreated initializes
 * the default display and picks a config whose color sizes match the request exactly and whose
 * depth and stencil are at least as large. Every creation then makes a window surface and starts a
 * new render thread. Other code reads EGL objects, view size, splash time and the queueEvent queue
 * through static getters; eglContext is stored only through setEglContext. surfaceDestroyed stops
 * the thread and drops the surface, keeping display and context unless destroyContext is set,
 * while destroyEgl tears everything down.
 */
package com.ixbevex.tech.opengl;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import unnamed.GLRenderThread;

public abstract class XLOpenGLView
extends SurfaceView
implements SurfaceHolder.Callback
{
   /**
    * The defaults request 5/6/5 color with no alpha, 16-bit depth and no stencil; the constructor
    * replaces all of them.
    */
   private int           redBits           = 5;
   private int           greenBits         = 6;
   private int           blueBits          = 5;
   private int           alphaBits         = 0;
   private int           depthBits         = 16;
   private int           stencilBits       = 0;
   private int           clientVersion     = 1;
   private boolean       translucent       = false;

   /**
    * Kept at zero or more by setMinimumSplashTime.
    */
   private long          minimumSplashTime = 1500;     // ms

   private EGL10         egl               = null;
   private EGLDisplay    eglDisplay        = null;
   private EGLConfig     eglConfig         = null;
   private EGLSurface    eglSurface        = null;
   private EGLContext    eglContext        = null;
   /**
    * When true, surfaceDestroyed also releases the context and display, so the next surface starts
    * EGL from scratch.
    */
   boolean               destroyContext    = false;
   /**
    * Last size from surfaceChanged; zero before the first change.
    */
   private int           viewWidth         = 0;
   private int           viewHeight        = 0;

   /**
    * A concurrent queue, so queueEvent can add from one thread while another thread removes.
    */
   private ConcurrentLinkedQueue pendingRunnables = new ConcurrentLinkedQueue();

   /**
    * Null whenever no render thread is running, which turns pause and resume into no-ops.
    */
   private GLRenderThread renderThread     = null;

   public static EGLContext getEglContext( XLOpenGLView view )
   {
      return view.eglContext;
   }

   /**
    * Returns its argument.
    */
   public static EGLContext setEglContext( XLOpenGLView view, EGLContext eglContext )
   {
      view.eglContext = eglContext;
      return eglContext;
   }

   public static int getClientVersion( XLOpenGLView view )
   {
      return view.clientVersion;
   }

   public static EGLDisplay getEglDisplay( XLOpenGLView view )
   {
      return view.eglDisplay;
   }

   public static EGLConfig getEglConfig( XLOpenGLView view )
   {
      return view.eglConfig;
   }

   public static EGL10 getEgl( XLOpenGLView view )
   {
      return view.egl;
   }

   public static EGLSurface getEglSurface( XLOpenGLView view )
   {
      return view.eglSurface;
   }

   public static int getViewWidth( XLOpenGLView view )
   {
      return view.viewWidth;
   }

   public static int getViewHeight( XLOpenGLView view )
   {
      return view.viewHeight;
   }

   public static long getMinimumSplashTime( XLOpenGLView view )
   {
      return view.minimumSplashTime;
   }

   public static ConcurrentLinkedQueue getPendingRunnables( XLOpenGLView view )
   {
      return view.pendingRunnables;
   }
          
   public XLOpenGLView(Context context,
                        int nRedBits, int nGreenBits,int nBlueBits, int nAlphaBits, int nDepthBits, int nStencilBits,
                        int nClientVersion,boolean bTranslucent)
   {
      super(context);

      redBits = nRedBits;
      greenBits = nGreenBits;
      blueBits = nBlueBits;
      alphaBits = nAlphaBits;
      depthBits = nDepthBits;
      stencilBits = nStencilBits;
      clientVersion = nClientVersion;
      translucent = bTranslucent;

      // A translucent holder format lets content behind the view show through; the alpha size
      // passed in is what the config must match.
      if(translucent) 
         getHolder().setFormat(PixelFormat.TRANSLUCENT);

      getHolder().addCallback(this);
   }

   public void setMinimumSplashTime( long nMilliseconds )
   {
      // Example: -200 becomes 0, and 3000 stays 3000.
      minimumSplashTime = nMilliseconds < 0 ? 0 : nMilliseconds;
   }
   
   public abstract void drawLoadingFrame(int nWidth, int nHeight);
   public abstract void loadContent(int nWidth, int nHeight);

   public abstract void drawFrame(int nWidth, int nHeight);
   public abstract void onPauseRendering();

   public final void pauseRenderThread()
   { 
      if( renderThread != null ) renderThread.pauseRendering();
   }
   
   public final void resumeRenderThread()
   {
      if( renderThread != null ) renderThread.resumeRendering();
   }
   
   /**
    * The thread is stopped first so it no longer uses EGL; then the surface, context and display
    * go, in reverse order of creation. Leaving egl null makes a later surfaceDestroyed return
    * early and the next surfaceCreated start EGL again.
    */
   public final void destroyEgl()
   {
      if( renderThread != null )
      {
         renderThread.stopRendering();
         renderThread = null;
      }

      if( egl != null )
      {
         if( eglSurface != null )
         {
            egl.eglDestroySurface( eglDisplay, eglSurface );
            eglSurface = null;
         }

         if( eglContext != null )
         {
            egl.eglDestroyContext( eglDisplay, eglContext );
            eglContext = null;
         }

         if( eglDisplay != null )
         {
            egl.eglTerminate( eglDisplay );
            eglDisplay = null;
         }
         egl = null;
         eglConfig = null;
      }
   }

   public final void queueEvent( Runnable runnable )
   {
      // Null is skipped because ConcurrentLinkedQueue rejects null elements.
      if( runnable != null ) {
         pendingRunnables.add( runnable );
      }
   }

   /**
    * @param holder Surface holder 
    */
   public void surfaceCreated(SurfaceHolder holder)
   {
      // a valid surface has been created; now initialize EGL if not already done

      if (egl == null)
      {
         // This block runs once per EGL lifetime; later surfaces reuse the display and config.
         egl = (EGL10) EGLContext.getEGL();

         eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

         int[] versions = new int[2];
         // Fills versions with the major and minor EGL version.
         egl.eglInitialize(eglDisplay, versions);
      
         // Choose our EGL configuration
   
         EGLConfig[] matchingConfig = new EGLConfig[1];  
         int totalConfigurations;
         int[] configSpec = 
         {
               EGL10.EGL_RED_SIZE, redBits, 
               EGL10.EGL_GREEN_SIZE, greenBits,
               EGL10.EGL_BLUE_SIZE, blueBits, 
               EGL10.EGL_ALPHA_SIZE, alphaBits, 
               EGL10.EGL_DEPTH_SIZE, depthBits, 
               EGL10.EGL_STENCIL_SIZE, stencilBits, 

               EGL10.EGL_NONE 
         };
   
         int[] numConfigs = new int[1];
         // With a null array, this call only counts the matches into numConfigs.
         egl.eglChooseConfig(eglDisplay, configSpec, null, 0, numConfigs);  // get number of configurations
         totalConfigurations = numConfigs[0];
   
         // With no matches the array is empty, the loop below does nothing, and the exception is
         // thrown.
         EGLConfig[] allConfigurations = new EGLConfig[totalConfigurations];  

         egl.eglChooseConfig(eglDisplay, configSpec, allConfigurations, totalConfigurations, numConfigs);

         boolean foundConfig = false;

         // The first config that fits wins. Asking for 5/6/5/0 with depth 16: an 8/8/8/8 config
         // with depth 24 is skipped on color, and a 5/6/5/0 one with depth 24 and stencil 8 is
         // taken.
         for(EGLConfig config : allConfigurations)
         {
            int depth = getConfigAttrib( egl, eglDisplay, config, EGL10.EGL_DEPTH_SIZE );
            int stencil = getConfigAttrib( egl, eglDisplay, config, EGL10.EGL_STENCIL_SIZE );
            if( ( depth >= ( depthBits )) && ( stencil >= stencilBits ))
            {
               int r = getConfigAttrib( egl, eglDisplay, config, EGL10.EGL_RED_SIZE );
               int g = getConfigAttrib( egl, eglDisplay, config, EGL10.EGL_GREEN_SIZE );
               int b = getConfigAttrib( egl, eglDisplay, config, EGL10.EGL_BLUE_SIZE );
               int a = getConfigAttrib( egl, eglDisplay, config, EGL10.EGL_ALPHA_SIZE );
               if( ( r == redBits ) && ( g == greenBits ) &&
                  ( b == blueBits ) && ( a == alphaBits ) )
               {
                  matchingConfig[ 0 ] = config;
                  foundConfig = true;
                  break;
               }
            }
         }
         if( !foundConfig )
         {
            // Thrown from the surface callback, on the thread that delivered surfaceCreated.
            throw new RuntimeException( "No matching EGL configuration found" );
         }

         // pick the first matching configuration

         eglConfig = matchingConfig[0];
      }

      // A new window surface is made on every creation, even when the display and config are
      // reused.
      eglSurface = egl.eglCreateWindowSurface(eglDisplay, eglConfig, getHolder(), null);

      // start up our render loop thread

      renderThread = new GLRenderThread( this );
      renderThread.start();
   }

   public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
   {
      // Plain field writes, read back through getViewWidth and getViewHeight.
      viewWidth  = width;
      viewHeight = height;
   }

   public void surfaceDestroyed(SurfaceHolder holder)
   {
      // EGL is already gone when destroyEgl ran while the surface existed.
      if (egl == null) return;

      // shut down the render loop

      renderThread.stopRendering();

      // take care of context disposal if we're told to
      
      egl.eglDestroySurface(eglDisplay, eglSurface);
      // Cleared so destroyEgl does not destroy this surface a second time.
      eglSurface = null;

      // With destroyContext false, the context, display and config stay for the next
      // surfaceCreated.
      if (destroyContext) 
      {  
         egl.eglDestroyContext(eglDisplay, eglContext);
         eglContext = null;
         egl.eglTerminate(eglDisplay);
         eglDisplay = null;
         egl = null;
         eglConfig = null;
      }

      // Cleared so pause and resume no longer reach the stopped thread.
      renderThread = null;
   }

   /**
    * A failed query yields 0, so any nonzero depth or stencil request rejects that config.
    */
   private static int getConfigAttrib( EGL10 egl, EGLDisplay display, EGLConfig config, int attribute )
   {
      int[] value = new int[ 1 ];
      return egl.eglGetConfigAttrib( display, config, attribute, value ) ? value[ 0 ] : 0;
   }

}
