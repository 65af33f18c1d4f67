package unnamed;

import android.os.SystemClock;

import com.ixbevex.tech.opengl.XLOpenGLView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;

/**
 * OpenGL-привязанный поток для {@link XLOpenGLView}.
 */
public final class GLRenderThread extends Thread
{
	/**
	 * State is a volatile int shared between caller threads and this thread; callers poll it until
	 * the render loop moves it on. A pause or stop request and the end of a resume are set under
	 * the thread's lock, so neither overwrites the other.
	 */
	private volatile int state = 0;	// 0=остановлен, 1=возобновление, 2=отрисовка, 3=запрос паузы, 4=на паузе, 5=запрос остановки
	final XLOpenGLView view;

	/**
	 * "Поток" рендеринга OpenGL
	 * @param view - целевой {@link XLOpenGLView}, в котором следует использовать OpenGL
	 */
	public GLRenderThread(XLOpenGLView view)
	{
		super("OpenGL Thread");
		this.view = view;
	}

	/**
	 * Постановка потока на паузу; ждет, пока поток не перейдет в состояние паузы
	 */
	public final void pauseRendering()
	{
		// When the thread is stopped (state 0), this returns at once; otherwise it blocks until
		// the loop has run onPauseRendering and set state 4.
		if (state != 0)
		{
			synchronized (this) { state = 3; }
			while (state != 4) SystemClock.sleep(20); // ждем...
		}
	}

	/**
	 * Возобновление приостановленного потока
	 */
	public final void resumeRendering()
	{
		// переводим поток в состояние возобновления, если он не отрисовывает и не возобновляется уже
		if (state != 2 && state != 1) state = 1;
	}

	/**
	 * Остановка потока
	 */
	public final void stopRendering()
	{
		// Blocks until run() has released the context and set state 0; if the thread was never
		// started, this returns at once.
		if (state != 0)	// запрашиваем остановку
		{
			synchronized (this) { state = 5; }
			while (state != 0) SystemClock.sleep(20); // ждем завершения
		}
	}

	private int eventCount = 0;
	public final void run()
	{
		// State 2 is set before the context is ready, so a pause request can arrive before the
		// loop starts; it is picked up on the first loop pass.
		state = 2; // отрисовка
		int[] attribs;

		boolean needsInit;
		// A context kept on the view from an earlier run is reused, so loading runs only when a
		// new context is made here.
		if ((needsInit = XLOpenGLView.getEglContext(view) == null)) // проверяем, был ли уже создан контекст; если нет...
		{
			attribs = new int[]{12440, XLOpenGLView.getClientVersion(view), EGL10.EGL_NONE};	// EGL_CONTEXT_CLIENT_VERSION, версия, EGL_NONE
			// For client version below 2 no attribute list is passed, so the driver default
			// version is used.
			XLOpenGLView.setEglContext(view, XLOpenGLView.getEgl(view).eglCreateContext(XLOpenGLView.getEglDisplay(view), XLOpenGLView.getEglConfig(view), EGL10.EGL_NO_CONTEXT, XLOpenGLView.getClientVersion(view) < 2 ? null : attribs));

			if (XLOpenGLView.getEglContext(view) == EGL10.EGL_NO_CONTEXT) // если не удалось создать контекст, вызываем runtime exception
			{
				throw new RuntimeException("eglCreateContext failed");
			}
		}

		if(!XLOpenGLView.getEgl(view).eglMakeCurrent(XLOpenGLView.getEglDisplay(view), XLOpenGLView.getEglSurface(view), XLOpenGLView.getEglSurface(view), XLOpenGLView.getEglContext(view)))
		{
			int error = XLOpenGLView.getEgl(view).eglGetError(); // код ошибки EGL
			// A context that became invalid is recreated and made current again, and content then
			// has to be reloaded.
			if(error == EGL10.EGL_BAD_CONTEXT) // создаем контекст заново
			{
				attribs = new int[]{12440, XLOpenGLView.getClientVersion(view), EGL10.EGL_NONE};	// EGL_CONTEXT_CLIENT_VERSION, версия, EGL_NONE
				XLOpenGLView.setEglContext(view, XLOpenGLView.getEgl(view).eglCreateContext(XLOpenGLView.getEglDisplay(view), XLOpenGLView.getEglConfig(view), EGL10.EGL_NO_CONTEXT, XLOpenGLView.getClientVersion(view) < 2 ? null : attribs));

				if (XLOpenGLView.getEglContext(view) == EGL10.EGL_NO_CONTEXT) // если не удалось создать контекст, вызываем runtime exception
				{
					throw new RuntimeException("eglCreateContext failed");
				}

				if (!XLOpenGLView.getEgl(view).eglMakeCurrent(XLOpenGLView.getEglDisplay(view), XLOpenGLView.getEglSurface(view), XLOpenGLView.getEglSurface(view), XLOpenGLView.getEglContext(view)))
					throw new RuntimeException("eglMakeCurrent failed");
				else needsInit = true;
			}
		}

		if(needsInit)	// производим первичную инициализацию
		{
			// Two loading frames are drawn and swapped before loadContent, so the loading image is
			// on screen during the load.
			long time = System.currentTimeMillis();
			view.drawLoadingFrame(XLOpenGLView.getViewWidth(view), XLOpenGLView.getViewHeight(view));
			XLOpenGLView.getEgl(view).eglSwapBuffers(XLOpenGLView.getEglDisplay(view), XLOpenGLView.getEglSurface(view));
			view.drawLoadingFrame(XLOpenGLView.getViewWidth(view), XLOpenGLView.getViewHeight(view));
			XLOpenGLView.getEgl(view).eglSwapBuffers(XLOpenGLView.getEglDisplay(view), XLOpenGLView.getEglSurface(view));
			view.loadContent(XLOpenGLView.getViewWidth(view), XLOpenGLView.getViewHeight(view));
			time = System.currentTimeMillis() - time;
			// Pads loading to the view's minimum time; with load 300 ms and minimum 1000 ms it
			// sleeps 700 ms. A negative difference, from a clock step back, skips the sleep.
			if(time >= 0L && time < XLOpenGLView.getMinimumSplashTime(view)) SystemClock.sleep(XLOpenGLView.getMinimumSplashTime(view) - time); // выдерживаем минимальную длительность
			XLOpenGLView.getEgl(view).eglSwapBuffers(XLOpenGLView.getEglDisplay(view), XLOpenGLView.getEglSurface(view));
		}

		while(state != 0) // пока не получим уведомление о завершении цикла...
		{
			switch(state)
			{
				// Content is reloaded only when eglMakeCurrent fails with a bad-context error; any
				// other failure goes straight on to drawing.
				case 1: // возобновление: при потере контекста создаем его заново
					if(!(XLOpenGLView.getEgl(view).eglMakeCurrent(XLOpenGLView.getEglDisplay(view), XLOpenGLView.getEglSurface(view), XLOpenGLView.getEglSurface(view), XLOpenGLView.getEglContext(view))) &&
							XLOpenGLView.getEgl(view).eglGetError() == EGL10.EGL_BAD_CONTEXT)
					{
						attribs = new int[]{12440, XLOpenGLView.getClientVersion(view), EGL10.EGL_NONE};	// EGL_CONTEXT_CLIENT_VERSION, версия, EGL_NONE
						XLOpenGLView.setEglContext(view, XLOpenGLView.getEgl(view).eglCreateContext(XLOpenGLView.getEglDisplay(view), XLOpenGLView.getEglConfig(view), EGL10.EGL_NO_CONTEXT, XLOpenGLView.getClientVersion(view) < 2 ? null : attribs));

						if (XLOpenGLView.getEglContext(view) == EGL10.EGL_NO_CONTEXT) // если не удалось создать контекст, вызываем runtime exception
						{
							throw new RuntimeException("eglCreateContext failed");
						}

						XLOpenGLView.getEgl(view).eglMakeCurrent(XLOpenGLView.getEglDisplay(view), XLOpenGLView.getEglSurface(view), XLOpenGLView.getEglSurface(view), XLOpenGLView.getEglContext(view));

						long time = System.currentTimeMillis();
						view.drawLoadingFrame(XLOpenGLView.getViewWidth(view), XLOpenGLView.getViewHeight(view));
						XLOpenGLView.getEgl(view).eglSwapBuffers(XLOpenGLView.getEglDisplay(view), XLOpenGLView.getEglSurface(view));
						view.drawLoadingFrame(XLOpenGLView.getViewWidth(view), XLOpenGLView.getViewHeight(view));
						XLOpenGLView.getEgl(view).eglSwapBuffers(XLOpenGLView.getEglDisplay(view), XLOpenGLView.getEglSurface(view));
						view.loadContent(XLOpenGLView.getViewWidth(view), XLOpenGLView.getViewHeight(view));
						time = System.currentTimeMillis() - time;
						if(time >= 0L && time < XLOpenGLView.getMinimumSplashTime(view)) SystemClock.sleep(XLOpenGLView.getMinimumSplashTime(view) - time); // выдерживаем минимальную длительность
						XLOpenGLView.getEgl(view).eglSwapBuffers(XLOpenGLView.getEglDisplay(view), XLOpenGLView.getEglSurface(view));
					}
					synchronized (this) { if (state == 1) state = 2; }	// далее переходим к отрисовке
					break;
				case 2:
					// Queued events run on this thread before the frame, so they can use the
					// current context; events added while draining run in the same pass.
					if(!XLOpenGLView.getPendingRunnables(view).isEmpty()) // выполняем все события из очереди
					{
						Runnable event;
						while((event = (Runnable)XLOpenGLView.getPendingRunnables(view).poll()) != null)
						{
							eventCount++;
							event.run();
						}
					}

					view.drawFrame(XLOpenGLView.getViewWidth(view), XLOpenGLView.getViewHeight(view));
					if(!(XLOpenGLView.getEgl(view).eglSwapBuffers(XLOpenGLView.getEglDisplay(view), XLOpenGLView.getEglSurface(view)))) // проверяем на потерю контекста EGL
					{
						int error = XLOpenGLView.getEgl(view).eglGetError();
						// Only a lost context is fatal; other swap errors are ignored and the next
						// frame is tried.
						if(error == EGL11.EGL_CONTEXT_LOST)
							throw new RuntimeException("eglSwapBuffers reported a lost context");
					}
					break;
				// Pause acknowledgement is set only after onPauseRendering returns, which is what
				// pauseRendering waits for.
				case 3: // пауза
					view.onPauseRendering();
					state = 4;
					break;
				case 4: // ожидание на паузе
					SystemClock.sleep(10L);
					break;
				case 5: // отвязываем контекст и завершаем поток
					// The context is released but not destroyed, so a later run can reuse it
					// through the view.
					XLOpenGLView.getEgl(view).eglMakeCurrent(XLOpenGLView.getEglDisplay(view), EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
					state = 0;
					return;
			}
		}
	}
}
