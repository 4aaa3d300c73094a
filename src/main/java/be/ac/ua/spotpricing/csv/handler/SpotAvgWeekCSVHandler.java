package be.ac.ua.spotpricing.csv.handler;

import be.ac.ua.spotpricing.csv.filter.CSVFilterInterface;
import be.ac.ua.spotpricing.data.DataSeries;
import be.ac.ua.spotpricing.data.StatisticsWrapper;
import be.ac.ua.spotpricing.utils.ApplicationUtils;
import be.ac.ua.spotpricing.utils.DateUtility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.math.stat.descriptive.DescriptiveStatistics;

/**
 * Groups prices by the first date of their week as given by DateUtility.earliestDateOfTheWeek.
 */
public class SpotAvgWeekCSVHandler extends CSVHandler {
    public List<DataSeries> takeAvg(CSVFilterInterface filter) {
        List<DataSeries> series = new ArrayList<DataSeries>();

        DataSeries serie = new DataSeries("Avg Prices Per Week Evolution");
        List<List<String>> filteredContents = super.filter(filter);
        for (int i = 0; i < filteredContents.size(); i++) {
            List<String> record = filteredContents.get(i);
            String dateStr = record.get(0);
            String priceStr = record.get(1);
            double price = Double.parseDouble(priceStr);
            // Get the date string and transform it into a date object:
            String[] splitted = dateStr.split(" ");
            String d = splitted[0];
            Date dateObj = DateUtility.toDate(d);

            serie.add(DateUtility.earliestDateOfTheWeek(dateObj), price);
        }
        // The latest week, whatever the row order. Stays null when no row passes the filter, and
        // then the series gets no closing point.
        Date lastDate = serie.getLatestDate();
        if (lastDate == null) {
            series.add(serie);
            return series;
        }
        // Check if this particular week date is present in the serie. If so, then serie.add(nextweek, avg prices from
        // this week date);
        // else: serie.add(nextweek, 0);
        List<Double> vals = serie.getValues(lastDate);

        // Find the week number of lastDate and advance day by day until the next week starts
        int week = DateUtility.getWeekOfTheYear(lastDate);
        Date nextWeek = new Date(lastDate.getTime());
        // Steps one calendar day at a time in the default time zone until the week number changes,
        // so nextWeek is the first day of the following week by getWeekOfTheYear.
        while (week == DateUtility.getWeekOfTheYear(nextWeek)) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(nextWeek);
            cal.add(Calendar.DAY_OF_YEAR, 1);
            nextWeek = cal.getTime();
        }

        if (vals == null) {
            // it shouldn't get there...
            serie.add(nextWeek, 0.0);
        }
        else {
            serie.add(nextWeek, ApplicationUtils.calculateAverage(vals));
        }

        series.add(serie);

        return series;
    }

    @Override
    public List<StatisticsWrapper> getStatistics(CSVFilterInterface filter) {
        ArrayList<StatisticsWrapper> returnList = new ArrayList<StatisticsWrapper>();

        List<DataSeries> series = takeAvg(filter);

        DescriptiveStatistics statsAll = new DescriptiveStatistics();

        // The extra week after the latest one only closes the charts.
        Date closingDate = series.get(0).getLatestDate();
        // ## Week avg plus week outliers (w1, w2, ...)
        for (Map.Entry<Date, List<Double>> entry : series.get(0).getEntrySet()) {
            if (entry.getKey().equals(closingDate)) {
                continue;
            }
            DescriptiveStatistics stats = new DescriptiveStatistics();
            List<Double> values = entry.getValue();

            statsAll.addValue(ApplicationUtils.calculateAverage(values));

            for (Double value : values) {
                stats.addValue(value);
            }
            // Labels use the week number only, so the same week in different years gets the same
            // label.
            returnList.add(new StatisticsWrapper("Week " + DateUtility.getWeekOfTheYear(entry.getKey()), stats));
        }

        returnList.add(new StatisticsWrapper("Avgs per week", statsAll));

        return returnList;
    }

}
