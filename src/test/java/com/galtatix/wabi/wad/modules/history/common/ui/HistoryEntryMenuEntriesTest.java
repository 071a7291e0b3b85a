/*
 * Checks the row popup's items for all six pairs of product flag and canDelete. Each pair's
 * expected list is built from the base four entries, which the adapter's items must equal in
 * order.
 */
package com.galtatix.wabi.wad.modules.history.common.ui;

import static org.junit.Assert.assertEquals;

import com.galtatix.wabi.wad.modules.whatsapp.WAProduct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The row popup's items for each product and canDelete combination. */
@RunWith(RobolectricTestRunner.class)
public class HistoryEntryMenuEntriesTest {

    @Test
    public void itemsFollowTheProductAndCanDelete() {
        // products and productFlags are parallel arrays. Index p pairs a flag with the entry it
        // should add, and the null flag adds none.
        HistoryEntryMenuAdapter.MenuEntry[] products = {null, HistoryEntryMenuAdapter.WA_ENTRY, HistoryEntryMenuAdapter.WA_BUSINESS_ENTRY};
        WAProduct[] productFlags = {null, WAProduct.WHATSAPP, WAProduct.WHATSAPP_BUSINESS};
        for (int p = 0; p < productFlags.length; p++) {
            for (boolean canDelete : new boolean[]{true, false}) {
                List<HistoryEntryMenuAdapter.MenuEntry> expected = new ArrayList<>(Arrays.asList(
                        HistoryEntryMenuAdapter.CALL_ENTRY, HistoryEntryMenuAdapter.MESSAGE_ENTRY,
                        HistoryEntryMenuAdapter.ADD_CONTACT_ENTRY, HistoryEntryMenuAdapter.UPDATE_CONTACT_ENTRY));
                if (products[p] != null) expected.add(0, products[p]);
                // Delete is inserted at 0 after the product entry, so it lands first: WHATSAPP
                // with canDelete expects DELETE, WA, CALL, MESSAGE, ADD_CONTACT, UPDATE_CONTACT.
                if (canDelete) expected.add(0, HistoryEntryMenuAdapter.DELETE_ENTRY);
                HistoryEntryMenuAdapter adapter = new HistoryEntryMenuAdapter(RuntimeEnvironment.getApplication(), null, productFlags[p], canDelete);
                List<Object> items = new ArrayList<>();
                for (int i = 0; i < adapter.getCount(); i++) items.add(adapter.getItem(i));
                // The message names the failing pair, e.g. "null false".
                assertEquals(productFlags[p] + " " + canDelete, expected, items);
            }
        }
    }
}
