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
 * Splits prices into a day and a night series, both keyed by calendar date, and compares their
 * daily means.
 */
public class SpotAvgDayNightCSVHandler extends CSVHandler {

    /** The start of the night has to happen after midnight and before day start of the next day. */
    public static int NIGHT_START = 0;
    /**
     * The end of the night has to happen after the night start and before 23:00 (because if it would happen in the
     * night, the night would last for two consecutive days, something the application does not support).
     */
    public static int NIGHT_END = 8;

    public List<DataSeries> takeAvg(CSVFilterInterface filter) {
        List<DataSeries> series = new ArrayList<DataSeries>();

        DataSeries serieD = new DataSeries("Avg Prices Evolution during the Day");
        DataSeries serieN = new DataSeries("Avg Prices Evolution during the Night");

        List<List<String>> filteredContents = super.filter(filter);
        for (int i = 0; i < filteredContents.size(); i++) {
            List<String> record = filteredContents.get(i);
            String dateStr = record.get(0);
            String priceStr = record.get(1);
            double price = Double.parseDouble(priceStr);
            // Get the date string and transform it into a date object:
            String[] splitted = dateStr.split(" ");
            // Column 0 must hold a time after the space; a date-only cell throws
            // ArrayIndexOutOfBoundsException.
            String[] timeSplit = splitted[1].split(":");
            int timeHour = Integer.parseInt(timeSplit[0]);

            boolean isNight = false;
            // Night is the half-open hour range [NIGHT_START, NIGHT_END): with 0 and 8, 07:59 is
            // night and 08:00 is day.
            if (timeHour < NIGHT_END && timeHour >= NIGHT_START) {
                isNight = true;
            }

            String d = splitted[0];
            if (isNight) {
                serieN.add(DateUtility.toDate(d), price);
            }
            else {
                serieD.add(DateUtility.toDate(d), price);
            }
        }

        series.add(serieD);
        series.add(serieN);

        return series;
    }

    /**
     * The date range comes from the day series only; each step is one calendar day, the latest
     * day date included, and only dates present in both series yield a point.
     */
    public List<DataSeries> takeDiff(CSVFilterInterface filter) {

        List<DataSeries> series = takeAvg(filter);

        DataSeries serieDminN = new DataSeries("Price Difference (Day vs Night) Evolution");
        DataSeries avgD = series.get(0);
        Date beginDate = avgD.getEarliestDate();
        Date endDate = avgD.getLatestDate();

        DataSeries avgN = series.get(1);
        // Step one calendar day at a time, so the midnight keys still match after a daylight
        // saving change; an empty day series leaves the difference empty.
        Calendar cal = Calendar.getInstance();
        for (; beginDate != null && !beginDate.after(endDate); beginDate = cal.getTime()) {
            cal.setTime(beginDate);
            cal.add(Calendar.DAY_OF_YEAR, 1);
            List<Double> dayPrices = avgD.getValues(beginDate);
            List<Double> nightPrices = avgN.getValues(beginDate);
            if (dayPrices != null && nightPrices != null) {
                double avgDay = ApplicationUtils.calculateAverage(dayPrices);
                double avgNight = ApplicationUtils.calculateAverage(nightPrices);
                // Positive values mean the day prices were higher than the night prices on that
                // date.
                serieDminN.add(beginDate, avgDay - avgNight);
            }
        }

        List<DataSeries> returnSeries = new ArrayList<DataSeries>();
        returnSeries.add(serieDminN);

        return returnSeries;
    }

    @Override
    public List<StatisticsWrapper> getStatistics(CSVFilterInterface filter) {
        ArrayList<StatisticsWrapper> returnList = new ArrayList<StatisticsWrapper>();

        // Statistics: Avg Days & Night & Difference Day-Night (Avg & Std dev)
        List<DataSeries> series = takeAvg(filter);

        // One value per date in each series: the mean of that date's day or night prices.
        DescriptiveStatistics statsAllDay = new DescriptiveStatistics();
        DescriptiveStatistics statsAllNight = new DescriptiveStatistics();

        // Day avg
        for (Map.Entry<Date, List<Double>> entry : series.get(0).getEntrySet()) {
            List<Double> values = entry.getValue();
            statsAllDay.addValue(ApplicationUtils.calculateAverage(values));
        }
        // Night avg
        for (Map.Entry<Date, List<Double>> entry : series.get(1).getEntrySet()) {
            List<Double> values = entry.getValue();
            statsAllNight.addValue(ApplicationUtils.calculateAverage(values));
        }

        returnList.add(new StatisticsWrapper("Avgs per day", statsAllDay));
        returnList.add(new StatisticsWrapper("Avgs per night", statsAllNight));

        // Day minus night avg
        List<DataSeries> seriesDiff = takeDiff(filter);
        // takeDiff runs takeAvg again on the same filter; each diff date holds a single value, so
        // its average is that value.
        DescriptiveStatistics statsAllDayMinNight = new DescriptiveStatistics();
        for (Map.Entry<Date, List<Double>> entry : seriesDiff.get(0).getEntrySet()) {
            List<Double> values = entry.getValue();
            statsAllDayMinNight.addValue(ApplicationUtils.calculateAverage(values));
        }

        returnList.add(new StatisticsWrapper("Avgs day minus night", statsAllDayMinNight));

        return returnList;
    }

}
