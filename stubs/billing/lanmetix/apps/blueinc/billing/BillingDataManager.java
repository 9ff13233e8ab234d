/*
 * Stand-in for the store billing part of the app, which is not rebuilt here.
 * Nothing in the app fills purchasedItemsSet, so the app answers unpaid;
 * only a test's own call may add an item such as "pro_version".
 */
package lanmetix.apps.blueinc.billing;

import java.util.HashSet;
import java.util.Set;

public class BillingDataManager {

	public static Set<String> purchasedItemsSet = new HashSet<String>();
}
