package unnamed;

import com.ixbevex.tech.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * <p>
 * This class is an RGB configuration chooser, which fits the application needs.
 * </p>
 */
public class RgbConfigChooser extends BaseConfigChooser
{
    /** The wrapping OpenGL view. */
    final GLSurfaceView view2;

    /** Configuration value. */
    private int[] configValue = new int[1];

    /** The Red color attribute size. */
    protected int redSize;

    /** The Green color attribute size. */
    protected int greenSize;

    /** The Blue color attribute size. */
    protected int blueSize;

    /** The Alpha attribute size. */
    protected int alphaSize;

    /** The Depth attribute size. */
    protected int depthSize;

    /** The Stencil attribute size. */
    protected int stencilSize;

    /**
     * Creates a new instance of {@link RgbConfigChooser} class.
     * @param owner the wrapping OpenGL view.
     * @param redSize_ the Red color attribute size.
     * @param greenSize_ the Green color attribute size.
     * @param blueSize_ the Blue color attribute size.
     * @param alphaSize_ the Alpha attribute size.
     * @param depthSize_ the Depth attribute size.
     * @param stencilSize_ the Stencil attribute size.
     */
    public RgbConfigChooser(
        final GLSurfaceView owner,
        final int redSize_,
        final int greenSize_,
        final int blueSize_,
        final int alphaSize_,
        final int depthSize_,
        final int stencilSize_)
    {
        // Six attribute pairs plus the EGL_NONE terminator give 13 ints, which the base class
        // extends for ES 2. EGL treats these sizes as minimums.
        super(owner, new int[]
        {
            EGL10.EGL_RED_SIZE, redSize_, EGL10.EGL_GREEN_SIZE, greenSize_, EGL10.EGL_BLUE_SIZE, blueSize_, EGL10.EGL_ALPHA_SIZE, alphaSize_,
            EGL10.EGL_DEPTH_SIZE, depthSize_, EGL10.EGL_STENCIL_SIZE, stencilSize_, EGL10.EGL_NONE
        });

        view2 = owner;

        // These fields hold the exact targets that selectConfig checks.
        redSize = redSize_;
        greenSize = greenSize_;
        blueSize = blueSize_;
        alphaSize = alphaSize_;
        depthSize = depthSize_;
        stencilSize = stencilSize_;
    }

    /**
     * Returns the first config in EGL's order with depth and stencil at least the requested sizes
     * and RGBA sizes exactly equal. A request for 5/6/5/0 with depth 16 accepts 5/6/5/0 with depth
     * 24 but not 8/8/8/8. Returns null if none fits.
     */
    @Override
    public final EGLConfig selectConfig(final EGL10 egl, final EGLDisplay display, final EGLConfig[] configs)
    {
        for (final EGLConfig config : configs)
        {
            final int d = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
            final int s = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
            // Depth and stencil are checked first, so the colour sizes are queried only for
            // candidates that pass.
            if ((d >= depthSize) && (s >= stencilSize))
            {
                final int r = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
                final int g = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
                final int b = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
                final int a = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);
                if ((r == redSize) && (g == greenSize) && (b == blueSize) && (a == alphaSize))
                {
                    return config;
                }
            }
        }
        return null;
    }

    /**
     * A failed query returns defaultValue, which is 0 here. An unreadable depth or stencil
     * therefore passes only when the requested size is 0.
     */
    private int getConfigAttrib(
        EGL10 egl, EGLDisplay display,
        EGLConfig config, int attribute, int defaultValue) {

        if (egl.eglGetConfigAttrib(display, config, attribute, configValue)) {
            return configValue[0];
        }
        return defaultValue;
    }

}
