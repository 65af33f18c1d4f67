package unnamed;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * <p>
 * This class is a window surface factory. Implements the {@link WindowSurfaceFactory} interface.
 * </p>
 */
public final class EglWindowSurfaceFactory implements WindowSurfaceFactory
{
    private EglWindowSurfaceFactory()
    {
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    public EglWindowSurfaceFactory(final byte dummy)
    {
        this();
    }

    @Override
    public final EGLSurface createWindowSurface(
        final EGL10 egl, final EGLDisplay display, final EGLConfig config, final Object nativeWindow)
    {
        EGLSurface result = null;
        try
        {
            // A null attribute list requests default window surface attributes.
            result = egl.eglCreateWindowSurface(display, config, nativeWindow, null);
        }
        catch (final IllegalArgumentException e)
        {
            // An invalid native window yields a null surface.
        }
        // Callers must check for null before using the surface.
        return result;
    }

    @Override
    public final void destroySurface(final EGL10 egl, final EGLDisplay display, final EGLSurface surface)
    {
        egl.eglDestroySurface(display, surface);
    }
}
