package unnamed;

/**
 * Single registered instance that reads and stores a long value.
 */
public abstract class LongStateHolder
{
    private static LongStateHolder instance;

    /**
     * Only one instance may ever be constructed, because the registration is never cleared; a
     * second construction throws IllegalStateException.
     */
    public LongStateHolder()
    {
        if (instance != null)
        {
            throw new IllegalStateException();
        }
        instance = this;
    }

    /**
     * Retrieve the value. MUST be overridden.
     */
    protected abstract long readValue();

    /**
     * Store the value. MUST be overridden.
     */
    protected abstract void writeValue(long value);

    /**
     * Retrieves the value, or 0 if no instance is registered.
     */
     static long getValue()
    {
        // With no registered instance, reads give 0 and setValue drops the value.
        return instance != null ? instance.readValue() : 0;
    }

    /**
     * Sets the value, if an instance is registered.
     */
     static void setValue(final long value)
    {
        if (instance != null)
        {
            instance.writeValue(value);
        }
    }
}
