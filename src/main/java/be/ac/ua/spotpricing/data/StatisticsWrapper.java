/*
 * Pairs a name with a commons-math DescriptiveStatistics object and forwards each getter to it.
 * Q1, Q2 and Q3 are added as the 25th, 50th and 75th percentiles. The statistics object is held by
 * reference, so values added to it later show up in these results.
 */
package be.ac.ua.spotpricing.data;

import org.apache.commons.math.stat.descriptive.DescriptiveStatistics;

public class StatisticsWrapper {

	private String name;
	private DescriptiveStatistics stats;

	public StatisticsWrapper(String nm, DescriptiveStatistics st) {
		name = nm;
		stats = st;
	}

	public String getName() {
		return name;
	}

	public double getStandardDeviation() {
		return stats.getStandardDeviation();
	}

	public double getMean() {
		return stats.getMean();
	}

	public double getVariance() {
		return stats.getVariance();
	}

	public double getGeometricMean() {
		return stats.getGeometricMean();
	}

	public double getKurtosis() {
		return stats.getKurtosis();
	}

	public double getMax() {
		return stats.getMax();
	}

	public double getMin() {
		return stats.getMin();
	}

	/**
	 * The library's count is widened to double here.
	 */
	public double getN() {
		return stats.getN();
	}

	public double getSumsq() {
		return stats.getSumsq();
	}

	public double getSum() {
		return stats.getSum();
	}

	public double getSkewness() {
		return stats.getSkewness();
	}

	/**
	 * The argument is on a 0 to 100 scale, as the quartile getters below show.
	 */
	public double getPercentile(double d) {
		return stats.getPercentile(d);
	}

	public double getQ1() {
		return stats.getPercentile(25);
	}

	public double getQ2() {
		return stats.getPercentile(50);
	}

	public double getQ3() {
		return stats.getPercentile(75);
	}
}
