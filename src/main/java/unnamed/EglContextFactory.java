package unnamed;

import com.ixbevex.tech.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * <p>
 * This class is a factory of EGL context instances, wrapped in the {@link ContextFactory} interface.
 * </p>
 */
public final class EglContextFactory implements ContextFactory
{
    /** The wrapping OpenGL view instance. */
    final GLSurfaceView view;

    private int contextClientVersion;

    /**
     * Creates a new instance of {@link EglContextFactory} class.
     */
    private EglContextFactory(final GLSurfaceView owner)
    {
        view = owner;
        contextClientVersion = 12440; // EGL_CONTEXT_CLIENT_VERSION
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    public EglContextFactory(final GLSurfaceView owner, final byte dummy)
    {
        // Redirect to the main constructor.
        this(owner);
    }

    @Override
    public final EGLContext createContext(final EGL10 egl, final EGLDisplay display, final EGLConfig eglConfig)
    {
        // The client-version key is paired with the view's version and terminated by EGL_NONE.
        final int[] attrib_list =
        {
            contextClientVersion, GLSurfaceView.getEglContextVersion(view), EGL10.EGL_NONE
        };

        // With version 0 no attribute list is passed, leaving the version to EGL's default. No
        // shared context is used.
        return egl.eglCreateContext(
            display,
            eglConfig,
            EGL10.EGL_NO_CONTEXT,
            GLSurfaceView.getEglContextVersion(view) != 0 ? attrib_list : null);
    }

    @Override
    public final void destroyContext(final EGL10 egl, final EGLDisplay display, final EGLContext context)
    {
        // A failed destroy throws with the readable EGL error text.
        if (!egl.eglDestroyContext(display, context))
        {
            throw new RuntimeException("eglDestroyContext failed: " + EglErrorText.getErrorString(egl.eglGetError()));
        }
    }
}
