package be.ac.ua.spotpricing.csv.filter;

/**
 * Use this to create different filters for the data
 *
 */
public interface CSVFilterInterface {
	/**
	 * Decide if a line gets skipped or not
	 */
	public boolean keepValue(String val);
	
	
	/**
	 * Returns the corresponding column number. USEFUL for filters that perform on different columns than the default date regulator
	 */
	public int getColumn();

}
