/*
 * Builds the list of tenant ids from the asp.tenants setting.
 */
package enterbean;

import common.utils.Config;

import java.util.ArrayList;
import java.util.Iterator;

public class EntAsp {

	/**
	 * The tenant ids of the comma-separated setting asp.tenants.
	 */
	public static Iterator getAllTenantIdList() {
		ArrayList list = new ArrayList();
		// Blank entries, such as those from an empty setting or doubled commas, are dropped. An
		// empty setting therefore gives an empty iterator.
		String[] ids = Config.get("asp.tenants").split(",");
		for (int i = 0; i < ids.length; i++) {
			if (!ids[i].trim().equals("")) {
				list.add(ids[i].trim());
			}
		}
		return list.iterator();
	}
}
