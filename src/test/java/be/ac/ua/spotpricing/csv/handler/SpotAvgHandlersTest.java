/*
 * Runs each spot-average handler over a small CSV file in a temporary folder, all with the same
 * date filter, and checks the resulting series and statistics. Series are reduced to a mean per
 * key with averages, and statistics to sorted "name count mean" strings with summary, so neither
 * check depends on entry order.
 */
package be.ac.ua.spotpricing.csv.handler;

import static org.junit.Assert.assertEquals;

import be.ac.ua.spotpricing.csv.filter.DateFilter;
import be.ac.ua.spotpricing.data.DataSeries;
import be.ac.ua.spotpricing.data.StatisticsWrapper;
import be.ac.ua.spotpricing.utils.ApplicationUtils;
import be.ac.ua.spotpricing.utils.DateUtility;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jfree.date.DateUtilities;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each handler parses a small CSV file, filtered with the date range that Main sets.
 */
public class SpotAvgHandlersTest {

    /**
     * Rows dated 2010-10-16 fall on the upper bound and are dropped.
     */
    private static final DateFilter FILTER = new DateFilter("2010-08-24", "2010-10-16");
    /**
     * Milliseconds in one day.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void dailyAverageGroupsPricesByDate() throws IOException {
        // The 2010-10-16 row lies on the filter's upper bound, so it enters neither average.
        SpotAvgCSVHandler handler = parse(new SpotAvgCSVHandler(), "2010-09-01 01:00:00,1",
                "2010-09-01 13:00:00,3", "2010-09-02 10:00:00,5", "2010-10-16 10:00:00,100");
        assertEquals(Arrays.asList(1.0, 3.0), handler.takeAvg(FILTER).get(0).getValues(DateUtility.toDate("2010-09-01")));
        // Values 1, 3 and 5 give 3 values with mean 3.0; the date averages 2.0 (Sept 1) and 5.0
        // (Sept 2) have mean 3.5.
        assertEquals(Arrays.asList("All values 3.0 3.0", "Avg per date 2.0 3.5"), summary(handler.getStatistics(FILTER)));
    }

    @Test
    public void dayNightSplitsAtEightAndDiffersEveryDateInBothSeries() throws IOException {
        // 07:59 counts as night and 08:00 as day; series 0 holds day prices and series 1 night
        // prices.
        SpotAvgDayNightCSVHandler handler = parse(new SpotAvgDayNightCSVHandler(), "2010-09-01 07:59:00,1",
                "2010-09-01 08:00:00,5", "2010-09-02 12:00:00,9", "2010-09-03 03:00:00,2",
                "2010-09-03 20:00:00,6", "2010-09-03 21:00:00,8", "2010-10-04 03:00:00,1", "2010-10-04 12:00:00,2");
        List<DataSeries> series = handler.takeAvg(FILTER);
        Date first = DateUtility.toDate("2010-09-01");
        assertEquals(Arrays.asList(5.0), series.get(0).getValues(first));
        assertEquals(Arrays.asList(1.0), series.get(1).getValues(first));

        // Day minus night per date: Sept 1 is 5 - 1 = 4, Sept 3 is (6 + 8) / 2 - 2 = 5, Oct 4 is 2
        // - 1 = 1; Sept 2 has no night row and gets no entry.
        Map<Date, Double> diff = averages(handler.takeDiff(FILTER).get(0));
        Map<Date, Double> expected = new TreeMap<Date, Double>();
        expected.put(first, 4.0);
        expected.put(DateUtility.toDate("2010-09-03"), 5.0);
        // After the daylight saving change of the tests' time zone on 2010-10-03.
        expected.put(DateUtility.toDate("2010-10-04"), 1.0);
        assertEquals(expected, diff);
        // No row inside the date range gives an empty difference.
        assertEquals(0, parse(new SpotAvgDayNightCSVHandler(), "2009-01-01 12:00:00,1").takeDiff(FILTER).get(0).getEntrySet().size());
    }

    @Test
    public void weekSeriesDoesNotDependOnRowOrder() throws IOException {
        // Sept 1 and 2 fall in one week and Sept 8 in the next.
        List<String> rows = Arrays.asList("2010-09-01 10:00:00,1", "2010-09-02 10:00:00,3", "2010-09-08 10:00:00,5");
        SpotAvgWeekCSVHandler ascending = parse(new SpotAvgWeekCSVHandler(), rows.toArray(new String[0]));
        Collections.reverse(rows);
        SpotAvgWeekCSVHandler newestFirst = parse(new SpotAvgWeekCSVHandler(), rows.toArray(new String[0]));

        Map<Date, Double> weeks = averages(ascending.takeAvg(FILTER).get(0));
        assertEquals(weeks, averages(newestFirst.takeAvg(FILTER).get(0)));
        assertEquals(summary(ascending.getStatistics(FILTER)), summary(newestFirst.getStatistics(FILTER)));
        // Two weeks of prices, then the closing point one week after the latest week.
        assertEquals(Arrays.asList(2.0, 5.0, 5.0), new ArrayList<Double>(weeks.values()));
        List<Date> starts = new ArrayList<Date>(weeks.keySet());
        assertEquals(7 * DAY, starts.get(1).getTime() - starts.get(0).getTime());
        assertEquals(7 * DAY, starts.get(2).getTime() - starts.get(1).getTime());
        // The weekly averages 2.0 and 5.0 give 3.5; week 36 holds two values and week 37 one.
        assertEquals(Arrays.asList("Avgs per week 2.0 3.5", "Week 36 2.0 2.0", "Week 37 1.0 5.0"),
                summary(ascending.getStatistics(FILTER)));
        // No row inside the date range gives an empty series.
        assertEquals(0, parse(new SpotAvgWeekCSVHandler(), "2009-01-01 12:00:00,1").takeAvg(FILTER).get(0).getEntrySet().size());
    }

    @Test
    public void weekdaySeriesFoldsPricesOntoTheirWeekday() throws IOException {
        // Sept 6 and 13 are Mondays and Sept 5 and 12 Sundays, so the Mondays average 3 and the
        // Sundays 40.
        SpotAvgDayCSVHandler handler = parse(new SpotAvgDayCSVHandler(), "2010-09-06 10:00:00,2",
                "2010-09-13 10:00:00,4", "2010-09-05 10:00:00,30", "2010-09-12 10:00:00,50");
        Map<Date, Double> expected = new TreeMap<Date, Double>();
        // Keys are the folded Monday and Sunday of one fixed week, plus a closing point the day
        // after Sunday that repeats its value.
        expected.put(DateUtilities.createDate(2010, 10, 4), 3.0);
        expected.put(DateUtilities.createDate(2010, 10, 10), 40.0);
        expected.put(DateUtilities.createDate(2010, 10, 11), 40.0);
        assertEquals(expected, averages(handler.takeAvg(FILTER).get(0)));
        // The extra Monday that closes the chart is no weekday of its own in the statistics.
        assertEquals(Arrays.asList("Avgs per day 2.0 21.5", "Monday 2.0 3.0", "Sunday 2.0 40.0"),
                summary(handler.getStatistics(FILTER)));
    }

    @Test
    public void hourSeriesFoldsPricesOntoTheirHourAndShifts() throws IOException {
        // 14:00 and 14:45 both fold onto hour 14 with mean 2; 23:10 folds onto hour 23.
        SpotAvgHourCSVHandler handler = parse(new SpotAvgHourCSVHandler(), "2010-09-01 14:00:00,1",
                "2010-09-02 14:45:00,3", "2010-09-01 23:10:00,7");
        DataSeries hours = handler.takeAvg(FILTER).get(0);
        Map<Date, Double> expected = new TreeMap<Date, Double>();
        expected.put(DateUtilities.createDate(2010, 10, 4, 14, 0), 2.0);
        expected.put(DateUtilities.createDate(2010, 10, 4, 23, 0), 7.0);
        // The closing point at the next midnight repeats hour 23's value.
        expected.put(DateUtilities.createDate(2010, 10, 5, 0, 0), 7.0);
        assertEquals(expected, averages(hours));
        // Names are 12-hour clock labels; the hour averages 2.0 and 7.0 give 4.5.
        assertEquals(Arrays.asList("02:00:00 PM 2.0 2.0", "11:00:00 PM 1.0 7.0", "Avgs per hour 2.0 4.5"),
                summary(handler.getStatistics(FILTER)));

        // Without a row at hour 23 the closing midnight point holds 0.0.
        DataSeries noLateHour = parse(new SpotAvgHourCSVHandler(), "2010-09-01 14:00:00,1").takeAvg(FILTER).get(0);
        assertEquals(Arrays.asList(0.0), noLateHour.getValues(DateUtilities.createDate(2010, 10, 5, 0, 0)));

        // Shifting by 6 is expected to move every key six hours later and keep its value.
        Map<Date, Double> shifted = new TreeMap<Date, Double>();
        for (Map.Entry<Date, Double> entry : expected.entrySet()) {
            shifted.put(new Date(entry.getKey().getTime() + 6 * 60 * 60 * 1000L), entry.getValue());
        }
        assertEquals(shifted, averages(hours.shiftTimeZone(6)));
    }

    /**
     * Writes the rows to a fresh temporary file, parses it and returns the same handler with its
     * own type so calls can chain.
     */
    private <T extends CSVHandler> T parse(T handler, String... rows) throws IOException {
        File file = folder.newFile();
        Files.write(file.toPath(), Arrays.asList(rows));
        handler.parse(file.getPath());
        return handler;
    }

    /**
     * A TreeMap makes equality independent of entry order; an empty value list would average to
     * NaN.
     */
    private static Map<Date, Double> averages(DataSeries serie) {
        Map<Date, Double> averages = new TreeMap<Date, Double>();
        for (Map.Entry<Date, List<Double>> entry : serie.getEntrySet()) {
            averages.put(entry.getKey(), ApplicationUtils.calculateAverage(entry.getValue()));
        }
        return averages;
    }

    /** Name, number of values and mean of each statistic, sorted by name. */
    private static List<String> summary(List<StatisticsWrapper> statistics) {
        List<String> summary = new ArrayList<String>();
        for (StatisticsWrapper wrapper : statistics) {
            summary.add(wrapper.getName() + " " + wrapper.getN() + " " + wrapper.getMean());
        }
        // Sorting makes the comparison independent of the order in which statistics are returned.
        Collections.sort(summary);
        return summary;
    }
}
