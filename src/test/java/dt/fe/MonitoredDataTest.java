/*
 * These Robolectric tests pin down MonitoredData. They check how its constructors store points and
 * intervals, and that only Integer, Long and Double values survive as a Double. They also check
 * both string forms and a full Parcel round trip. Each test builds its own instances from the
 * shared fixed start and end times.
 */
package dt.fe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.os.Parcel;

import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MonitoredDataTest {

	/**
	 * GregorianCalendar months count from zero, so month 0 is January. The toString test therefore
	 * expects the day-first text 02/01/2024 15:04:05, and end falls exactly one minute later at
	 * 15:05:05.
	 */
	private final Date start = new GregorianCalendar(2024, 0, 2, 15, 4, 5).getTime();
	private final Date end = new Date(start.getTime() + 60000);

	/**
	 * The parcel must be rewound to position 0 before reading, or CREATOR would start reading past
	 * the written data. Recycling happens in finally, so the pooled Parcel is returned even if
	 * reading throws.
	 */
	private static MonitoredData roundTrip(MonitoredData md) {
		Parcel parcel = Parcel.obtain();
		try {
			md.writeToParcel(parcel, 0);
			parcel.setDataPosition(0);
			return MonitoredData.CREATOR.createFromParcel(parcel);
		} finally {
			parcel.recycle();
		}
	}

	@Test
	public void recordsPointsAndIntervals() {
		MonitoredData fromDate = new MonitoredData("hr", 70, start);
		assertEquals(Double.valueOf(70), fromDate.getValue());
		assertEquals(start, fromDate.getStartTime());
		assertEquals(start, fromDate.getEndTime());
		// A plain Date yields equal but separate start and end objects. The ParcelableDate case
		// below expects the very instance passed in to be reused for both.
		assertNotSame(fromDate.getStartTime(), fromDate.getEndTime());

		ParcelableDate time = new ParcelableDate(start);
		MonitoredData fromParcelableDate = new MonitoredData("hr", 70, time);
		assertSame(time, fromParcelableDate.getStartTime());
		assertSame(time, fromParcelableDate.getEndTime());

		ParcelableDate endTime = new ParcelableDate(end);
		for (MonitoredData interval : new MonitoredData[] { new MonitoredData("steps", 5L, start, end),
				new MonitoredData("steps", 5L, start, endTime), new MonitoredData("steps", 5L, time, endTime) }) {
			assertEquals(start, interval.getStartTime());
			assertEquals(end, interval.getEndTime());
		}
	}

	@Test
	public void acceptsOnlyIntegerLongAndDoubleValues() {
		assertEquals(Double.valueOf(3), new MonitoredData("a", 3, start).getValue());
		assertEquals(Double.valueOf(5), new MonitoredData("a", 5L, start).getValue());
		assertEquals(Double.valueOf(2.5), new MonitoredData("a", 2.5, start).getValue());
		// A Float value is not widened, even though it is numeric. Like a String or null, it
		// leaves getValue null.
		assertNull(new MonitoredData("a", 2.5f, start).getValue());
		assertNull(new MonitoredData("a", "3", start).getValue());
		assertNull(new MonitoredData("a", null, start).getValue());
	}

	@Test
	public void printsFullAndConcise() {
		MonitoredData md = new MonitoredData("hr", 70, start, end);
		assertEquals("{Name = hr, Value = 70.0, StartTime = 02/01/2024 15:04:05, EndTime = 02/01/2024 15:05:05}",
				md.toString());
		assertEquals("{hr = 70.0}", md.conciseToString());
		// An empty Bundle still prints as if no extras were set. Only a non-empty one appends " -
		// " and the Bundle's own text.
		md.setExtras(new Bundle());
		assertEquals("{hr = 70.0}", md.conciseToString());
		Bundle extras = new Bundle();
		extras.putString("unit", "bpm");
		md.setExtras(extras);
		assertEquals("{hr = 70.0} - " + extras, md.conciseToString());
	}

	@Test
	public void parcelsEveryField() {
		MonitoredData md = new MonitoredData("hr", 70, start, end);
		Bundle extras = new Bundle();
		extras.putString("unit", "bpm");
		md.setExtras(extras);

		MonitoredData copy = roundTrip(md);
		assertEquals("hr", copy.getName());
		assertEquals(Double.valueOf(70), copy.getValue());
		assertEquals(start, copy.getStartTime());
		assertEquals(end, copy.getEndTime());
		assertEquals("bpm", copy.getExtras().getString("unit"));
	}

	@Test
	public void parcelsNullValueAndNoExtras() {
		// "text" is not an accepted value type, so the value is null and no extras are set. This
		// checks that both absent fields come back null after parcelling.
		MonitoredData copy = roundTrip(new MonitoredData("label", "text", start));
		assertEquals("label", copy.getName());
		assertNull(copy.getValue());
		assertEquals(start, copy.getStartTime());
		assertNull(copy.getExtras());
	}
}
