package unnamed;

import java.util.ArrayList;

/**
 * A named group holding two item lists that start empty.
 */
public final class ItemGroup
{
	public ArrayList<ReceiptBatch> items;
	public ArrayList<TimedReceipt> subItems;
	public String name;
	
	ItemGroup()
	{
		this.items = new ArrayList<ReceiptBatch>();
		this.subItems = new ArrayList<TimedReceipt>();
	}
}
