package be.ac.ua.spotpricing.utils;

import java.util.List;

public class ApplicationUtils {

	/**
	 * Returns the arithmetic mean of the values; an empty list gives NaN.
	 */
	public static double calculateAverage(List<Double> values) {
		double sum = 0;
		for (Double value : values) {
			sum += value;
		}
		return sum / values.size();
	}

}
