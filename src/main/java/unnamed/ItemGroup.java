package unnamed;

import java.util.ArrayList;

/**
 * A named group holding two item lists that start empty.
 */
public final class ItemGroup
{
	public ArrayList items;
	public ArrayList subItems;
	public String name;
	
	ItemGroup()
	{
		this.items = new ArrayList();
		this.subItems = new ArrayList();
	}
}
