/*
 * Checks that timestamps on either boundary date are dropped at any time of day, while days
 * strictly between are kept.
 */
package be.ac.ua.spotpricing.csv.filter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DateFilterTest {

	@Test
	public void dropsRowsDatedOnEitherBoundAndKeepsRowsInside() {
		DateFilter filter = new DateFilter("2010-08-24", "2010-10-16");
		assertFalse(filter.keepValue("2010-08-24 23:59:59"));
		assertFalse(filter.keepValue("2010-10-16 00:00:00"));
		assertTrue(filter.keepValue("2010-08-25 00:00:00"));
		assertTrue(filter.keepValue("2010-10-15 23:59:59"));
	}
}
