/*
 * Turns filtered rows of date-time text and price into one series keyed by calendar date. It then
 * summarises that series in two ways. takeAvg reads column 0 as the timestamp and column 1 as the
 * price. getStatistics walks the dates of that series and fills two statistics objects: one with a
 * single calculateAverage result per date, the other with every raw price.
 */
package be.ac.ua.spotpricing.csv.handler;

import be.ac.ua.spotpricing.csv.filter.CSVFilterInterface;
import be.ac.ua.spotpricing.data.DataSeries;
import be.ac.ua.spotpricing.data.StatisticsWrapper;
import be.ac.ua.spotpricing.utils.ApplicationUtils;
import be.ac.ua.spotpricing.utils.DateUtility;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.math.stat.descriptive.DescriptiveStatistics;

public class SpotAvgCSVHandler extends CSVHandler {
    public List<DataSeries> takeAvg(CSVFilterInterface filter) {
        List<DataSeries> series = new ArrayList<DataSeries>();

        DataSeries serie = new DataSeries("Avg Prices Evolution");
        List<List<String>> filteredContents = super.filter(filter);
        for (int i = 0; i < filteredContents.size(); i++) {
            List<String> record = filteredContents.get(i);
            String dateStr = record.get(0);
            String priceStr = record.get(1);
            // A price that is not a number, such as a header row that passed the filter, throws
            // NumberFormatException here.
            double price = Double.parseDouble(priceStr);
            // Get the date string and transform it into a date object:
            String[] splitted = dateStr.split(" ");
            // Keeps only the text before the first space, so every row from the same date lands
            // under one key. Text with no space is used whole.
            String d = splitted[0];
            serie.add(DateUtility.toDate(d), price);
        }
        series.add(serie);

        return series;
    }

    @Override
    public List<StatisticsWrapper> getStatistics(CSVFilterInterface filter) {
        ArrayList<StatisticsWrapper> returnList = new ArrayList<StatisticsWrapper>();

        List<DataSeries> series = takeAvg(filter);

        DescriptiveStatistics stats = new DescriptiveStatistics();

        DescriptiveStatistics statsAll = new DescriptiveStatistics();

        // takeAvg always returns exactly one series, so index 0 is its only element.
        for (Map.Entry<Date, List<Double>> entry : series.get(0).getEntrySet()) {
            List<Double> values = entry.getValue();

            // For example, a date with prices 2 and 4 adds one value to stats but two values to
            // statsAll.
            stats.addValue(ApplicationUtils.calculateAverage(values));

            for (Double value : values) {
                statsAll.addValue(value);
            }
        }

        returnList.add(new StatisticsWrapper("Avg per date", stats));
        returnList.add(new StatisticsWrapper("All values", statsAll));

        return returnList;
    }

}
