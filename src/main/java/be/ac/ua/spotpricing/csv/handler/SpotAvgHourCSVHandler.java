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

/**
 * Folds all prices onto the hours of a single day, so each point holds every price seen at that
 * hour.
 */
public class SpotAvgHourCSVHandler extends CSVHandler {
    public List<DataSeries> takeAvg(CSVFilterInterface filter) {
        List<DataSeries> series = new ArrayList<DataSeries>();

        DataSeries serie = new DataSeries("Avg Prices Per Hour Evolution");
        List<List<String>> filteredContents = super.filter(filter);
        for (int i = 0; i < filteredContents.size(); i++) {
            List<String> record = filteredContents.get(i);
            String dateStr = record.get(0);
            String priceStr = record.get(1);
            double price = Double.parseDouble(priceStr);
            // Get the date string and transform it into a date object:
            String[] splitted = dateStr.split(" ");
            String time = splitted[1];
            String[] splittedH = time.split(":");
            // Minutes are dropped, so 14:45 counts under 14:00.
            int hour = Integer.parseInt(splittedH[0]);

            // All hours share one fixed date and differ only in the hour, which getStatistics
            // turns into a label with DateUtility.toTime.
            serie.add(DateUtilities.createDate(2010, 10, 4, hour, 0), price);
        }
        // Add a last element at the next midnight holding the avg of the 23:00 prices, or 0 if there are none.
        List<Double> vals = serie.getValues(DateUtilities.createDate(2010, 10, 4, 23, 0));
        // getStatistics skips this extra midnight point, so "Avgs per hour" holds up to 24 values.
        if (vals == null) {
            serie.add(DateUtilities.createDate(2010, 10, 5, 0, 0), 0.0);
        }
        else {
            serie.add(DateUtilities.createDate(2010, 10, 5, 0, 0), ApplicationUtils.calculateAverage(vals));
        }

        series.add(serie);

        return series;
    }

    @Override
    public List<StatisticsWrapper> getStatistics(CSVFilterInterface filter) {
        ArrayList<StatisticsWrapper> returnList = new ArrayList<StatisticsWrapper>();

        List<DataSeries> series = takeAvg(filter);

        // Avg hours: Largest average hours, lowest average hours
        DescriptiveStatistics statsAll = new DescriptiveStatistics();

        // The extra midnight point only closes the charts.
        Date closingDate = series.get(0).getLatestDate();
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
            returnList.add(new StatisticsWrapper(DateUtility.toTime(entry.getKey()), stats));
        }

        returnList.add(new StatisticsWrapper("Avgs per hour", statsAll));

        return returnList;
    }
}
