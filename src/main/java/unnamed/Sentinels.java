/*
 * Holds one package-visible, non-final static long that starts at -1.
 */
package unnamed;

public final class Sentinels
{
	static long unsetValue = -1L;
}
