/*
 * App store identities with integer codes, looked up through a read-only map from code to store.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public enum Store
{
	Unknown(-1), GooglePlay(0), Amazon(1);
	
	private int code;
	
	Store(int code)
	{
		this.code = code;
	}
	
	public final int getCode()
	{
		return this.code;
	}
	
	private static final Map byCode = Collections.unmodifiableMap(new CodeMap());
	
	public static Store fromCode(int code)
	{
		Store store = (Store) byCode.get(code);
		
		// A code missing from the map, such as 5, yields Unknown instead of null.
		return store == null ? Store.Unknown : store;
	}
}
