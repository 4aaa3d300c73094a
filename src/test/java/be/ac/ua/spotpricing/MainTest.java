/*
 * Clears the input and output folders in the working directory, writes two small price CSV files
 * for one location plus an output folder with no input for another, then runs Main with no
 * arguments while capturing standard output. Afterwards it checks that every chart for both files
 * is a JPEG, that each statistics CSV has the header and a row per input file, and that the
 * location without input is reported and left empty.
 */
package be.ac.ua.spotpricing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/**
 * Runs the whole batch in the working folder that surefire starts the tests in.
 */
public class MainTest {

	/**
	 * Each suffix is appended to the input file name before ".jpg"; the empty suffix gives the
	 * plain chart, such as "a.csv.jpg".
	 */
	private static final String[] CHARTS = {"", "BOX", "DN", "DminN", "W", "WBOX", "D", "DBOX", "H",
			"HBOX", "shiftedH", "shiftedHBOX"};
	private static final String[] STATISTICS = {"avgStatistics", "avgHourStatistics", "avgDayStatistics",
			"avgWeekStatistics", "avgDayNightStatistics"};

	@Test
	public void writesEveryChartAndStatisticsFileForEachLocationWithInput() throws Exception {
		// Both trees are removed first because mkdirs returns false for a folder that already
		// exists, which would fail the check below, and old files could otherwise satisfy the
		// asserts.
		delete(new File("input"));
		delete(new File("output"));
		File in = new File("input/linux/us-east");
		File out = new File("output/linux/us-east");
		File emptyOut = new File("output/linux/eu-west");
		assertTrue(in.mkdirs() && out.mkdirs() && emptyOut.mkdirs());
		// Rows are "timestamp,price"; b.csv is deliberately out of date order.
		Files.write(new File(in, "a.csv").toPath(), Arrays.asList("2010-09-01 03:00:00,0.03",
				"2010-09-01 12:00:00,0.04", "2010-09-09 23:00:00,0.05"));
		Files.write(new File(in, "b.csv").toPath(), Arrays.asList("2010-09-20 12:00:00,0.06",
				"2010-09-14 05:00:00,0.02", "2010-09-14 18:00:00,0.07"));

		// The original stream is restored in finally so a throw from Main does not leave later
		// tests printing into the buffer.
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			Main.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}

		for (String file : new String[] {"a.csv", "b.csv"}) {
			for (String chart : CHARTS) {
				byte[] jpeg = Files.readAllBytes(new File(out, file + chart + ".jpg").toPath());
				// 0xFF 0xD8 is the JPEG start-of-image marker.
				assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(jpeg, 2));
			}
		}
		for (String statistics : STATISTICS) {
			String rows = new String(Files.readAllBytes(new File(out, statistics + ".csv").toPath()), "UTF-8");
			assertTrue(statistics, rows.startsWith("Instance,Name,Arithmetic Mean,"));
			assertTrue(statistics, rows.contains("\na.csv,") && rows.contains("\nb.csv,"));
		}
		// eu-west has only an output folder, so Main prints the message and writes nothing into
		// it.
		assertTrue(printed.toString().contains("No input CSV files found in input/linux/eu-west/"));
		assertEquals(Collections.emptyList(), Arrays.asList(emptyOut.list()));
	}

	/**
	 * listFiles returns null for plain files and missing paths, which ends the recursion; the
	 * result of delete is ignored, so missing paths are fine.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
