/*
 * Batch driver that, for each configured location directory, finds the .csv files under "input" +
 * location and writes charts and statistics under "output" + location. For each file, five
 * routines each build a fresh handler, parse the file, average it through the one shared
 * DateFilter and pass the resulting series to ChartGenerator. Once a location's files are charted,
 * five statistics passes each write one summary CSV covering all of that location's files.
 * initVariables must run first, because the filter is built from the dates it sets.
 */
package be.ac.ua.spotpricing;

import be.ac.ua.spotpricing.csv.filter.DateFilter;
import be.ac.ua.spotpricing.csv.handler.CSVHandler;
import be.ac.ua.spotpricing.csv.handler.SpotAvgCSVHandler;
import be.ac.ua.spotpricing.csv.handler.SpotAvgDayCSVHandler;
import be.ac.ua.spotpricing.csv.handler.SpotAvgDayNightCSVHandler;
import be.ac.ua.spotpricing.csv.handler.SpotAvgHourCSVHandler;
import be.ac.ua.spotpricing.csv.handler.SpotAvgWeekCSVHandler;
import be.ac.ua.spotpricing.data.DataSeries;
import be.ac.ua.spotpricing.data.StatisticsWrapper;
import be.ac.ua.spotpricing.graph.ChartGenerator;

import com.csvreader.CsvWriter;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;


public class Main {

	/**
	 * Locations are appended by initVariables, so calling it twice would process every location
	 * twice; each entry starts and ends with "/" so plain concatenation gives paths such as
	 * "input/linux/eu-west/file.csv".
	 */
	private static List<String> inputList = new ArrayList<String>();
	private static String startDate;
	private static String endDate;

	private static void initVariables() {
		// These bounds feed the DateFilter built in main; it keeps only rows strictly between
		// them.
		startDate = "2010-08-24";
		endDate = "2010-10-16";

		// new instance locations can be added here
		inputList.add("/linux/ap-southeast/");
		inputList.add("/linux/eu-west/");
		inputList.add("/linux/us-east/");
		inputList.add("/linux/us-west/");
		inputList.add("/windows/ap-southeast/");
		inputList.add("/windows/eu-west/");
		inputList.add("/windows/us-east/");
		inputList.add("/windows/us-west/");
	}

	/**
	 * Order matters: initVariables fills startDate and endDate before the filter reads them,
	 * otherwise the filter would be built from null strings.
	 */
	public static void main(String[] args) {
		initVariables();

		// Create global filter object
		DateFilter dateFilter = new DateFilter(startDate, endDate);

		for (String loc : inputList) {
			// loc ends with "/", so adding a bare filename to these directories yields a valid
			// file path.
			String inDirectory = "input" + loc;
			String outDirectory = "output" + loc;
			File dir = new File(inDirectory);
			FilenameFilter filter = new FilenameFilter() {
				public boolean accept(File dir, String name) {
					return name.endsWith(".csv");
				}
			};
			// File.list returns null when the path is not a directory or cannot be read, and an
			// empty array for a directory without .csv files.
			String[] children = dir.list(filter);
			// On null the whole location is skipped, statistics included; an empty array still
			// produces statistics files containing only the header.
			if (children == null) {
				// Either dir does not exist or is not a directory
				System.out.println("No input CSV files found in " + inDirectory);
			} else {
				// Each chart routine parses the file again with its own handler, so one file is
				// read five times here.
				for (int i=0; i<children.length; i++) {
					String filename = children[i];
					String inputFile = inDirectory + filename;
					String outputFile = outDirectory + filename;

					// Create graphs of every instances
					createAverageSpotChart(dateFilter, inputFile, outputFile);
					createAverageSpotDayNight(dateFilter, inputFile, outputFile);
					createAverageSpotPerWeek(dateFilter, inputFile, outputFile);
					createAverageSpotPerDay(dateFilter, inputFile, outputFile);
					createAverageSpotPerHour(dateFilter, inputFile, outputFile);
				}

				// Create statistics of every instances
				createStatisticsSpotPerInstanceCSV(dateFilter, children, loc, new SpotAvgCSVHandler(), "avgStatistics");
				createStatisticsSpotPerInstanceCSV(dateFilter, children, loc, new SpotAvgHourCSVHandler(), "avgHourStatistics");
				createStatisticsSpotPerInstanceCSV(dateFilter, children, loc, new SpotAvgDayCSVHandler(), "avgDayStatistics");
				createStatisticsSpotPerInstanceCSV(dateFilter, children, loc, new SpotAvgWeekCSVHandler(), "avgWeekStatistics");
				createStatisticsSpotPerInstanceCSV(dateFilter, children, loc, new SpotAvgDayNightCSVHandler(), "avgDayNightStatistics");

			}
		}
	}

	/**
	 * Writes one summary file per location and handler type, e.g.
	 * "output/linux/eu-west/avgStatistics.csv", with one row per StatisticsWrapper and the source
	 * filename in the first column. The same handler is reused, so parse is called for each file
	 * before getStatistics.
	 */
	private static void createStatisticsSpotPerInstanceCSV(DateFilter dateFilter, String[] children, String loc, CSVHandler handler, String filename) {
		CsvWriter csvWriter = new CsvWriter("output" + loc + filename + ".csv");
		String[] header = {"Instance", "Name", "Arithmetic Mean", "Geometric Mean",
				"Number of Values", "Maxiumum", "Minimum", "Q1", "Q2", "Q3", "Variance", "Standard Deviation",
				"Kurtosis", "Skewness", "Sum", "Sum of Squares"};
		// A failure writing the header is only printed; the data rows are still attempted.
		try {
			csvWriter.writeRecord(header);
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (int i=0; i<children.length; i++) {
			String filenm = children[i];
			String inputFile = "input" + loc + filenm;

			System.out.println("Calculating statistics about the spot price for "
					+ inputFile + " [begin]");
			handler.parse(inputFile);
			List<StatisticsWrapper> statistics = handler.getStatistics(dateFilter);

			for (StatisticsWrapper statisticsWrapper : statistics) {
				// The sixteen values follow the header's column order exactly; reordering either
				// one without the other misaligns the CSV.
				String[] row = {filenm, statisticsWrapper.getName(), String.valueOf(statisticsWrapper.getMean()), String.valueOf(statisticsWrapper.getGeometricMean()),
						String.valueOf(statisticsWrapper.getN()), String.valueOf(statisticsWrapper.getMax()), String.valueOf(statisticsWrapper.getMin()), String.valueOf(statisticsWrapper.getQ1()), String.valueOf(statisticsWrapper.getQ2()),
						String.valueOf(statisticsWrapper.getQ3()), String.valueOf(statisticsWrapper.getVariance()), String.valueOf(statisticsWrapper.getStandardDeviation()), String.valueOf(statisticsWrapper.getKurtosis()),
						String.valueOf(statisticsWrapper.getSkewness()), String.valueOf(statisticsWrapper.getSum()), String.valueOf(statisticsWrapper.getSumsq())};
				try {
					csvWriter.writeRecord(row);
					// Flushing after every row puts completed rows on disk even if a later file
					// fails.
					csvWriter.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			System.out.println("Calculating statistics about the spot price for "
					+ inputFile + " [end]");
		}
		// Closed once, after every file of the location; an exception thrown before this point
		// leaves the writer open.
		csvWriter.close();
	}

	/**
	 * Chart names are outputFile plus a suffix, and outputFile still ends in ".csv", e.g.
	 * "output/linux/eu-west/a.csvH".
	 */
	private static void createAverageSpotPerHour(DateFilter dateFilter, String inputFile, String outputFile) {
		/**
		 * Calculates the average spot price for every hour of the day
		 */
		System.out.println("Handling input file: " + inputFile + " [begin]");
		SpotAvgHourCSVHandler handlerH = new SpotAvgHourCSVHandler();
		handlerH.parse(inputFile);
		System.out.println("Calculating average spot price for each hour of the day");
		List<DataSeries> seriesH = handlerH.takeAvg(dateFilter);
		System.out.println("Creating average spot price per hour of the day graph ["
				+ inputFile + "H.jpg]");
		ChartGenerator.createXYChart(outputFile + "H", seriesH, ChartGenerator.HOURAXIS);
		ChartGenerator.createBoxPlotChart(outputFile + "H", seriesH, ChartGenerator.HOURAXIS);

		/**
		 * Shifting time for us-east instances
		 */
		DataSeries serieH = seriesH.get(0);
		// Only paths containing "us-east" get the extra chart, and only the first series is
		// shifted by 6 via shiftTimeZone; it is wrapped in a one-element list because the chart
		// methods take lists. seriesH.get(0) above throws if takeAvg returned no series.
		if (inputFile.contains("us-east")) {
			DataSeries serieHShifted = serieH.shiftTimeZone(6);
			List<DataSeries> seriesHShifted = new ArrayList<DataSeries>();
			seriesHShifted.add(serieHShifted);
			ChartGenerator.createXYChart(outputFile + "shiftedH", seriesHShifted, ChartGenerator.HOURAXIS);
			ChartGenerator.createBoxPlotChart(outputFile + "shiftedH", seriesHShifted, ChartGenerator.HOURAXIS);
		}
		System.out.println("Handling input file: " + inputFile + " [end]");
	}

	/**
	 * Same sequence as the hourly routine, using the day handler, the "D" suffix and the day axis.
	 */
	private static void createAverageSpotPerDay(DateFilter dateFilter,
												String inputFile, String outputFile) {
		/**
		 * Calculates the average spot price for every day of the week
		 */
		System.out.println("Handling input file: " + inputFile + " [begin]");
		SpotAvgDayCSVHandler handlerD = new SpotAvgDayCSVHandler();
		handlerD.parse(inputFile);
		System.out.println("Calculating average spot price for each day of the week");
		List<DataSeries> seriesD = handlerD.takeAvg(dateFilter);
		System.out.println("Creating average spot price per day of the week graph ["
				+ inputFile + "D.jpg]");
		ChartGenerator.createXYChart(outputFile + "D", seriesD, ChartGenerator.DAYAXIS);
		ChartGenerator.createBoxPlotChart(outputFile + "D", seriesD, ChartGenerator.DAYAXIS);
		System.out.println("Handling input file: " + inputFile + " [end]");
	}

	/**
	 * Same sequence again, using the week handler, the "W" suffix and the week axis.
	 */
	private static void createAverageSpotPerWeek(DateFilter dateFilter,
			String inputFile, String outputFile) {
		/**
		 * Calculates the average spot price for every week
		 */
		System.out.println("Handling input file: " + inputFile + " [begin]");
		SpotAvgWeekCSVHandler handlerW = new SpotAvgWeekCSVHandler();
		handlerW.parse(inputFile);
		System.out.println("Calculating average spot price for each week");
		List<DataSeries> seriesW = handlerW.takeAvg(dateFilter);
		System.out.println("Creating average spot price per week graph ["
				+ inputFile + "W.jpg]");
		ChartGenerator.createXYChart(outputFile + "W", seriesW, ChartGenerator.WEEKAXIS);
		ChartGenerator.createBoxPlotChart(outputFile + "W", seriesW, ChartGenerator.WEEKAXIS);
		System.out.println("Handling input file: " + inputFile + " [end]");
	}

	/**
	 * Draws only XY charts, no box plot: one of the averages and one of takeDiff's output, both
	 * taken from the same parsed handler.
	 */
	private static void createAverageSpotDayNight(DateFilter dateFilter,
			String inputFile, String outputFile) {
		/**
		 * Calculates the average spot prices for every day and night
		 */
		System.out.println("Handling input file: " + inputFile + " [begin]");
		SpotAvgDayNightCSVHandler handlerDN = new SpotAvgDayNightCSVHandler();
		handlerDN.parse(inputFile);
		System.out.println("Calculating average spot price for each day/night");
		List<DataSeries> seriesDN = handlerDN.takeAvg(dateFilter);
		System.out.println("Creating average spot price per day/night graph ["
				+ inputFile + "DN.jpg]");
		ChartGenerator.createXYChart(outputFile + "DN", seriesDN);

		List<DataSeries> seriesDminN = handlerDN.takeDiff(dateFilter);
		ChartGenerator.createXYChart(outputFile + "DminN", seriesDminN);
		System.out.println("Handling input file: " + inputFile + " [end]");
	}

	/**
	 * The charts here are written straight to outputFile with no suffix and no axis constant,
	 * unlike the other routines.
	 */
	private static void createAverageSpotChart(DateFilter dateFilter,
			String inputFile, String outputFile) {
		/**
		 * Calculates the average spot price for every day in input file
		 */
		System.out.println("Handling input file: " + inputFile + " [begin]");
		SpotAvgCSVHandler handler = new SpotAvgCSVHandler();
		handler.parse(inputFile);
		System.out.println("Calculating average spot price for each day");
		List<DataSeries> series = handler.takeAvg(dateFilter);
		System.out.println("Creating average spot price graph ["
				+ inputFile + ".jpg]");
		ChartGenerator.createXYChart(outputFile, series);
		ChartGenerator.createBoxPlotChart(outputFile, series);
		System.out.println("Handling input file: " + inputFile + " [end]");
	}
}
