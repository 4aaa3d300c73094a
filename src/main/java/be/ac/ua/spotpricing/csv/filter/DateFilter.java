/*
 * Keeps a CSV row only when the date part of its value lies strictly between the constructor's
 * start and end dates.
 */
package be.ac.ua.spotpricing.csv.filter;

import be.ac.ua.spotpricing.utils.DateUtility;

import java.util.Date;

public class DateFilter implements CSVFilterInterface {
	
	private Date startDate;
	private Date endDate;

	public DateFilter(String start, String end) {
		this.startDate = DateUtility.toDate(start);
		this.endDate = DateUtility.toDate(end);
	}

	@Override
	public boolean keepValue(String val) {
		
		String[] splitted = val.split(" ");
		String date = splitted[0];
		Date check = DateUtility.toDate(date);
		
		// The date is the text before the first space; after and before are strict, so rows dated
		// exactly on either bound are dropped.
		if(check.after(startDate) && check.before(endDate)) {
			return true;
		}
		
		return false;
	}

	@Override
	public int getColumn() {
		return 0;
	}

}
