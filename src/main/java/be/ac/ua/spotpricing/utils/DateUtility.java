/*
 * Static date helpers used for chart labels and input parsing. They cover week numbers, weekday
 * names, yyyy-MM-dd parsing and 12-hour time text. WeekDateFormat labels an axis tick "week N"
 * only when earliestDateOfTheWeek says the date starts its week. Week numbering comes from
 * Calendar.getInstance, so it follows the default time zone and locale.
 */
package be.ac.ua.spotpricing.utils;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtility {
	/**
	 * Shared by every toDate call. Parses dates in the yyyy-MM-dd form.
	 */
	private static DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	
	public static class WeekDateFormat extends DateFormat {

		private static final long serialVersionUID = 1L;

		@Override
		public StringBuffer format(Date date, StringBuffer toAppendTo,
				FieldPosition fieldPosition) {
			int week = DateUtility.getWeekOfTheYear(date);
			// earliestDateOfTheWeek steps back in whole days and keeps the time of day. So this
			// test holds when the date falls on the first day of its week, and ticks on any other
			// day get an empty label.
			if(DateUtility.earliestDateOfTheWeek(date).equals(date))
				return toAppendTo.append("week " + week);
			else
				return toAppendTo;
		}

		@Override
		public Date parse(String source, ParsePosition pos) {
			// Only formatting is supported. Parsing always returns null.
			return null;
		}
	}

	public static int getWeekOfTheYear(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.WEEK_OF_YEAR);
	}

	public static String getDayofTheDate(Date d) {
		String day = null;
		DateFormat f = new SimpleDateFormat("EEEE");
		try {
			day = f.format(d);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return day;
	}
	
	/**
	 * Returns null, after printing the stack trace, when the string does not parse.
	 */
	public static Date toDate(String date){
		Date returnVal = null;
		try {
			returnVal = formatter.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return returnVal;
	}
	
	public static String toTime(Date date){
		SimpleDateFormat formatterTime = new SimpleDateFormat("hh:mm:ss a");
		return formatterTime.format(date);
	}

	/**
	 * Steps back one day at a time while the week number stays the same, and returns the last date
	 * still in that week. With Sunday-first weeks, a Wednesday goes back three days to Sunday at
	 * the same time of day.
	 */
	public static Date earliestDateOfTheWeek(Date dateObj) {
		int week = getWeekOfTheYear(dateObj);
		Date prevDate = null;
		Calendar cal = Calendar.getInstance();
		while (week == getWeekOfTheYear(dateObj)) {
			prevDate = dateObj;
			cal.setTime(dateObj);
			cal.add(Calendar.DAY_OF_YEAR, -1);
			dateObj = cal.getTime();
		}
		return prevDate;
	}

}
