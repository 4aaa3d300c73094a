/*
 * Groups filtered prices by weekday and reports statistics for each weekday. takeAvg maps every
 * row's date onto one fixed week of dates, so all rows from the same weekday share one key. It
 * then appends a closing point after the last weekday slot. getStatistics rebuilds that series,
 * skips the closing point, and builds one statistics object per weekday plus one over the weekday
 * averages. mapDayToNumber expects the English weekday names that getDayofTheDate is compared
 * against.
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
import org.jfree.date.DateUtilities;

public class SpotAvgDayCSVHandler extends CSVHandler {
    public List<DataSeries> takeAvg(CSVFilterInterface filter) {
        List<DataSeries> series = new ArrayList<DataSeries>();

        DataSeries serie = new DataSeries("Avg Prices Per Day Evolution");
        List<List<String>> filteredContents = super.filter(filter);
        for (int i = 0; i < filteredContents.size(); i++) {
            List<String> record = filteredContents.get(i);
            String dateStr = record.get(0);
            String priceStr = record.get(1);
            double price = Double.parseDouble(priceStr);
            // Get the date string and transform it into a date object:
            String[] splitted = dateStr.split(" ");
            // Only the date text before the first space is kept, because the hour does not matter
            // when grouping by weekday.
            String d = splitted[0];
            Date dateObj = DateUtility.toDate(d);
            String day = DateUtility.getDayofTheDate(dateObj);
            // Monday goes to day 4 and Sunday to day 10, so, for example, every Thursday row is
            // stored under day 7.
            serie.add(DateUtilities.createDate(2010, 10, 4 + mapDayToNumber(day)), price);
        }
        // add a last element where the avg= avg(day=10)
        List<Double> vals = serie.getValues(DateUtilities.createDate(2010, 10, 10));
        if (vals != null) {
            serie.add(DateUtilities.createDate(2010, 10, 11), ApplicationUtils.calculateAverage(vals));
        }
        else {
            // With no Sunday prices, the closing point still gets added, with value 0.0, so day 11
            // is always the latest key.
            serie.add(DateUtilities.createDate(2010, 10, 11), 0.0);
        }
        series.add(serie);

        return series;
    }

    /**
     * Any other string, including a different case such as "monday", falls through to 0, so those
     * rows are counted as Monday.
     */
    public int mapDayToNumber(String day) {
        int returnVal = 0;
        if (day.equals("Monday")) {
            returnVal = 0;
        }
        else if (day.equals("Tuesday")) {
            returnVal = 1;
        }
        else if (day.equals("Wednesday")) {
            returnVal = 2;
        }
        else if (day.equals("Thursday")) {
            returnVal = 3;
        }
        else if (day.equals("Friday")) {
            returnVal = 4;
        }
        else if (day.equals("Saturday")) {
            returnVal = 5;
        }
        else if (day.equals("Sunday")) {
            returnVal = 6;
        }
        return returnVal;
    }

    @Override
    public List<StatisticsWrapper> getStatistics(CSVFilterInterface filter) {
        ArrayList<StatisticsWrapper> returnList = new ArrayList<StatisticsWrapper>();

        List<DataSeries> series = takeAvg(filter);

        DescriptiveStatistics statsAll = new DescriptiveStatistics();

        // The extra Monday after Sunday only closes the charts.
        Date closingDate = series.get(0).getLatestDate();
        // Each weekday gets its own statistics over its raw prices, and "Avgs per day" holds one
        // mean per weekday.
        for (Map.Entry<Date, List<Double>> entry : series.get(0).getEntrySet()) {
            // This relies on the day-11 closing point that takeAvg always adds, which makes
            // closingDate non-null and the last key.
            if (entry.getKey().equals(closingDate)) {
                continue;
            }
            DescriptiveStatistics stats = new DescriptiveStatistics();
            List<Double> values = entry.getValue();

            // statsAll gets one value for each weekday that has prices, so at most seven values.
            statsAll.addValue(ApplicationUtils.calculateAverage(values));

            for (Double value : values) {
                stats.addValue(value);
            }
            returnList.add(new StatisticsWrapper(DateUtility.getDayofTheDate(entry.getKey()), stats));
        }

        returnList.add(new StatisticsWrapper("Avgs per day", statsAll));

        return returnList;
    }

}
