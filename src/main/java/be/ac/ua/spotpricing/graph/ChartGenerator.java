/*
 * Draws lists of DataSeries as JPEG charts. One path is a step chart of per-date averages, one
 * series per list entry. The other is a box plot of the first series only. An int kind selects how
 * the date axis is labelled: weekday names, hours, or week numbers from
 * DateUtility.WeekDateFormat. The two-argument overloads pass GENERAL, which keeps JFreeChart's
 * default date labels.
 */
package be.ac.ua.spotpricing.graph;

import be.ac.ua.spotpricing.data.DataSeries;
import be.ac.ua.spotpricing.utils.DateUtility;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickUnit;
import org.jfree.chart.axis.DateTickUnitType;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYBoxAndWhiskerRenderer;
import org.jfree.data.statistics.DefaultBoxAndWhiskerXYDataset;
import org.jfree.data.xy.XYSeriesCollection;

public class ChartGenerator {

	// Axises
	public static final int GENERAL = 0;
	/**
	 * Any kind other than these three, GENERAL included, leaves the domain axis format unchanged.
	 */
	public static final int DAYAXIS = 1;
	public static final int HOURAXIS = 2;
	public static final int WEEKAXIS = 3;

	public static void createXYChart(String fileName, List<DataSeries> series) {
		createXYChart(fileName, series, GENERAL);
	}

	public static void createBoxPlotChart(String fileName,
			List<DataSeries> series) {
		createBoxPlotChart(fileName, series, GENERAL);
	}

	public static void createXYChart(String fileName,
			List<DataSeries> series, int kind) {
		XYSeriesCollection xySeriesCollection = new XYSeriesCollection();
		for (DataSeries dataSeries : series) {
			xySeriesCollection.addSeries(dataSeries.toAvgXYSeries());
		}
		JFreeChart chart = ChartFactory.createXYStepChart("XY Chart Spot Price",
				// title
				"Time", // domain axis label
				"Price", // range axis label
				xySeriesCollection, // data
				PlotOrientation.VERTICAL, // orientation
				true, // include legend
				false, // tooltips?
				false // URLs?
				);

		// The tick unit equals the whole auto range, so ticks fall only at the two ends. For
		// example, bounds 0.02 and 0.10 give a unit of 0.08.
		NumberAxis rangeAxis = (NumberAxis) chart.getXYPlot().getRangeAxis();
		rangeAxis.setTickUnit(new NumberTickUnit(rangeAxis.getUpperBound()
				- rangeAxis.getLowerBound()));
		// Pins the axis to its current bounds, with the axis margins added.
		rangeAxis.setRangeWithMargins(rangeAxis.getLowerBound(),
				rangeAxis.getUpperBound());

		ValueAxis axisX = chart.getXYPlot().getDomainAxis();
		// The casts rely on the step chart's domain axis being a DateAxis. The x values are Date
		// milliseconds taken from toAvgXYSeries.
		if (kind == DAYAXIS)
			((DateAxis) axisX).setDateFormatOverride(new SimpleDateFormat(
					"EEEE"));
		else if (kind == HOURAXIS)
			((DateAxis) axisX).setDateFormatOverride(new SimpleDateFormat("HH"));
		else if (kind == WEEKAXIS)
			((DateAxis) axisX)
					.setDateFormatOverride(new DateUtility.WeekDateFormat());

		try {
			// Writes fileName plus ".jpg" at 800 by 400 pixels. A write failure is only printed,
			// and the method still returns normally.
			ChartUtilities.saveChartAsJPEG(new File(fileName + ".jpg"), chart,
					800, 400);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void createBoxPlotChart(String fileName,
			List<DataSeries> series, int kind) {
		// Only the first series is charted. Any further series in the list are ignored.
		if (series.isEmpty()) {
			System.err
					.println("No data provided to createBoxPlotChart()");
			return;
		}

		DataSeries serie = series.get(0);
		DefaultBoxAndWhiskerXYDataset dataset;
		// For day, hour and week axes, the latest date is dropped from the box plot.
		if (kind == DAYAXIS || kind == HOURAXIS || kind == WEEKAXIS)
			dataset = serie.toBoxAndWhiskerDataset(true);
		else
			dataset = serie.toBoxAndWhiskerDataset(false);

		JFreeChart chart = ChartFactory.createBoxAndWhiskerChart(
				"Box Plot Spot Price", // title
				"Time", // domain axis label
				"Price", // range axis label
				dataset, // data
				true // include legend
				);

		XYPlot plot = (XYPlot) chart.getPlot();
		XYBoxAndWhiskerRenderer renderer = (XYBoxAndWhiskerRenderer) plot
				.getRenderer();
		// Boxes are drawn as outlines only.
		renderer.setFillBox(false);

		chart.getXYPlot().setOrientation(PlotOrientation.VERTICAL);
		ValueAxis axis = chart.getXYPlot().getRangeAxis();
		// Fixes the range axis at its current automatic bounds.
		axis.setRange(axis.getLowerBound(), axis.getUpperBound());

		ValueAxis axisX = chart.getXYPlot().getDomainAxis();
		// The day axis also gets one tick per day, so every weekday name appears.
		if (kind == DAYAXIS) {
			((DateAxis) axisX).setDateFormatOverride(new SimpleDateFormat(
					"EEEE"));
			((DateAxis) axisX).setTickUnit(new DateTickUnit(
					DateTickUnitType.DAY, 1));
		} else if (kind == HOURAXIS)
			((DateAxis) axisX).setDateFormatOverride(new SimpleDateFormat("HH"));
		else if (kind == WEEKAXIS)
			((DateAxis) axisX)
					.setDateFormatOverride(new DateUtility.WeekDateFormat());

		try {
			// The name ends in "BOX.jpg", so the box plot does not overwrite an XY chart with the
			// same base name.
			ChartUtilities.saveChartAsJPEG(
					new File(fileName + "BOX.jpg"), chart, 800, 400);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
