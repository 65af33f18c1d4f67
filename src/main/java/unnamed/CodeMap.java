/*
 * Maps store codes -1, 0 and 1 to their Store constants.
 */
package unnamed;

import java.util.HashMap;

final class CodeMap extends HashMap
{
	CodeMap()
	{
		this.put(-1, Store.Unknown);
		this.put(0, Store.GooglePlay);
		this.put(1, Store.Amazon);
	}
}
