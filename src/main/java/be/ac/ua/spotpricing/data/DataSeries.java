/*
 * Groups price values by timestamp, keeping a list of values for each Date in a hash map filled
 * through add. The map is then turned into JFreeChart data: an XY series with one point per date
 * from ApplicationUtils.calculateAverage, or box-and-whisker statistics per date. shiftTimeZone
 * builds a second series whose keys are moved by a whole number of hours.
 */
package be.ac.ua.spotpricing.data;

import be.ac.ua.spotpricing.utils.ApplicationUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.jfree.data.statistics.BoxAndWhiskerCalculator;
import org.jfree.data.statistics.DefaultBoxAndWhiskerXYDataset;
import org.jfree.data.xy.XYSeries;

public class DataSeries {

	private String name;
	/**
	 * Keys match by Date equality, so two Dates with the same millisecond value share one list.
	 * HashMap iteration follows no date order.
	 */
	private Map<Date, List<Double>> map = new HashMap<Date, List<Double>>();

	public DataSeries(String nm) {
		name = nm;
	}

	public XYSeries toAvgXYSeries() {
		XYSeries xySeries = new XYSeries(name);
		for (Entry<Date, List<Double>> entry : map.entrySet()) {
			long time = entry.getKey().getTime();
			List<Double> values = entry.getValue();
			xySeries.add(time, ApplicationUtils.calculateAverage(values));
		}
		return xySeries;
	}

	public DefaultBoxAndWhiskerXYDataset toBoxAndWhiskerDataset(
			boolean skiplastdate) {
		DefaultBoxAndWhiskerXYDataset dataset = new DefaultBoxAndWhiskerXYDataset(
				name);
		for (Entry<Date, List<Double>> entry : map.entrySet()) {
			List<Double> values = entry.getValue();
			// getLatestDate is evaluated again for each entry. When skiplastdate is true, only the
			// entry with the largest date is left out.
			if (skiplastdate && getLatestDate().equals(entry.getKey())) {

			} else {
				dataset.add(entry.getKey(), BoxAndWhiskerCalculator
						.calculateBoxAndWhiskerStatistics(values));
			}
		}
		return dataset;
	}

	public String getName() {
		return name;
	}

	public Set<Entry<Date, List<Double>>> getEntrySet() {
		return map.entrySet();
	}

	public List<Double> getValues(Date d) {
		return map.get(d);
	}

	public void add(Date d, Double value) {
		List<Double> list = null;
		// Reuses the list already stored for the date. The put then only matters when a new list
		// was created.
		if ((list = map.get(d)) == null)
			list = new ArrayList<Double>();
		list.add(value);
		map.put(d, list);
	}

	public Date getEarliestDate() {
		Date d = null;
		for (Date date : map.keySet()) {
			// Keeps the first key seen and replaces it only with a strictly earlier one. Returns
			// null when the map is empty.
			if (d != null && !date.before(d))
				continue;
			d = date;
		}
		return d;
	}

	public Date getLatestDate() {
		Date d = null;
		for (Date date : map.keySet()) {
			// Same scan as getEarliestDate, keeping only strictly later keys. Returns null when
			// the map is empty.
			if (d != null && !date.after(d))
				continue;
			d = date;
		}
		return d;
	}

	public DataSeries shiftTimeZone(int hours) {
		Map<Date, List<Double>> newMap = new HashMap<Date, List<Double>>();
		for (Entry<Date, List<Double>> entry : map.entrySet()) {
			Date origDate = entry.getKey();
			// Hours to milliseconds: hours = 2 adds 7,200,000. The value lists are shared with this
			// series, not copied.
			Date newDate = new Date(origDate.getTime() + (hours * 60 * 60 * 1000));
			newMap.put(newDate, entry.getValue());
		}
		DataSeries dataSeries = new DataSeries("Shifted " + hours + " Hour Data");
		// The shifted map is put in directly. The new series' name does not include this series'
		// name.
		dataSeries.map = newMap;
		return dataSeries;
	}
}
