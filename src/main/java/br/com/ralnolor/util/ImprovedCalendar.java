package br.com.ralnolor.util;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A calendar that counts whole days between two moments as the calendar shows them: each change
 * of date is one day, whatever the time of day. From 23:00 to 01:00 of the next day is one day;
 * from 01:00 to 23:00 of the same day is none.
 */
public class ImprovedCalendar extends GregorianCalendar {

	private static final long serialVersionUID = 1L;

	private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

	/**
	 * @param timeInMillis the moment, in milliseconds since the epoch, in the default time zone
	 */
	public ImprovedCalendar(long timeInMillis) {
		super();
		setTimeInMillis(timeInMillis);
	}

	/**
	 * Counts the days from this calendar's date to the other's. It is positive when the other
	 * date is later, negative when it is earlier and 0 on the same date.
	 *
	 * @param other the calendar to count to
	 * @return the number of date changes between the two
	 */
	public long diffDayPeriods(ImprovedCalendar other) {
		// The local dates are compared as UTC dates, so a daylight saving change in between
		// neither adds nor removes an hour that would round to another day.
		return (other.getDayNumber() - this.getDayNumber());
	}

	private long getDayNumber() {
		GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		utc.clear();
		utc.set(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DAY_OF_MONTH));
		return utc.getTimeInMillis() / MILLIS_PER_DAY;
	}
}
