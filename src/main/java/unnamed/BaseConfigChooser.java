package unnamed;

import com.ixbevex.tech.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * <p>
 * This class is a configuration chooser.
 * </p>
 */
public abstract class BaseConfigChooser implements ConfigChooser
{
    /** The owning view. */
    final GLSurfaceView view;

    /** The loaded config specification. */
    protected int[] configSpec;

    /**
     * Creates a new instance of {@link BaseConfigChooser} class.
     */
    public BaseConfigChooser(final GLSurfaceView owner, final int[] configSpec_)
    {
        // Keep the owning view.
        view = owner;

        int[] configSpecLocal = configSpec_;
        // For ES 2 the spec's final EGL_NONE is replaced with EGL_RENDERABLE_TYPE, 4 and a new
        // EGL_NONE. A 13-entry spec becomes 15 entries. The spec must be non-empty and end with
        // EGL_NONE.
        if (GLSurfaceView.getEglContextVersion(owner) == 2)
        {
            final int common = configSpecLocal.length;
            final int[] tmp = new int[common + 2];
            System.arraycopy(configSpecLocal, 0, tmp, 0, common - 1);
            tmp[common - 1] = EGL10.EGL_RENDERABLE_TYPE;
            tmp[common] = 4; // EGL_OPENGL_ES2_BIT
            tmp[common + 1] = EGL10.EGL_NONE;
            configSpecLocal = tmp;
        }
        configSpec = configSpecLocal;
    }

    /**
     * Does the actual job of choosing the EGL configuration.
     */
    @Override
    public final EGLConfig chooseConfig(final EGL10 egl, final EGLDisplay display)
    {
        // The first call passes a null array and only counts matching configs.
        final int[] num_config = new int[1];
        if (!egl.eglChooseConfig(display, configSpec, null, 0, num_config))
        {
            throw new IllegalArgumentException("eglChooseConfig failed");
        }

        final int numConfigs = num_config[0];

        if (numConfigs <= 0)
        {
            throw new IllegalArgumentException("No configs match configSpec");
        }

        final EGLConfig[] configs = new EGLConfig[numConfigs];
        // The second call fills an array sized to that count.
        if (!egl.eglChooseConfig(display, configSpec, configs, numConfigs, num_config))
        {
            throw new IllegalArgumentException("eglChooseConfig#2 failed");
        }
        // selectConfig may reject every candidate; that is reported as an exception rather than
        // returned as null.
        final EGLConfig config = selectConfig(egl, display, configs);
        if (config == null)
        {
            throw new IllegalArgumentException("No config chosen");
        }
        return config;
    }

    /**
     * Selects an EGL configuration depending on the argument array.
     */
    abstract EGLConfig selectConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs);
}
