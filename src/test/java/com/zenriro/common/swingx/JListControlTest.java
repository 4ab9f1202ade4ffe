/*
 * Checks that a JListControl pages through a 250-item source in pages of 100. refreshAction loads
 * the first page, and pageDownAction and pageUpAction move one page at a time. The enabled state
 * of each paging action follows whether a page exists before or after the current one.
 */
package com.zenriro.common.swingx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenriro.common.swingx.call.ApiListCaller;
import com.zenriro.logiweb.api.common.Ordering;
import com.zenriro.logiweb.api.common.Page;
import java.util.Arrays;
import org.junit.Test;

public class JListControlTest {

	@Test
	public void pagesThroughDataSource() throws Exception {
		final Integer[] data = new Integer[250];
		for (int i = 0; i < data.length; i++) {
			data[i] = i;
		}
		JListControl list = new JListControl("pagingTest");
		list.setReadCallable(new ApiListCaller(list) {
			private static final long serialVersionUID = 1L;

			protected Object apiCall(Object filter, Page page, Ordering ordering) {
				// The start is clamped to the array length, so a page past the end gives an empty
				// array instead of an exception. The last page, starting at 200, returns only the
				// 50 remaining items.
				int from = Math.min(page.getStart(), data.length);
				return Arrays.copyOfRange(data, from, Math.min(from + page.getSize(), data.length));
			}
		});
		list.doCommand("refreshAction");
		assertEquals(100, list.getItemList().size());
		assertEquals(0, list.getItemList().get(0));
		// Nothing comes before the first page, so page up is off while page down is on.
		assertFalse(list.getAction("pageUpAction").isEnabled());
		assertTrue(list.getAction("pageDownAction").isEnabled());

		list.doCommand("pageDownAction");
		list.doCommand("pageDownAction");
		assertEquals(50, list.getItemList().size());
		assertEquals(200, list.getItemList().get(0));
		// Two page-downs reach start 200, and 250 items leave no page after it, so pageDownAction
		// is disabled.
		assertFalse(list.getAction("pageDownAction").isEnabled());

		list.doCommand("pageUpAction");
		assertEquals(100, list.getItemList().get(0));
		assertTrue(list.getAction("pageDownAction").isEnabled());
	}
}
