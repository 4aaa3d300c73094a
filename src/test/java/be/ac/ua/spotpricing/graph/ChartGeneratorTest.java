/*
 * Builds one series with two prices at each of four hourly points, writes it as an XY chart and as
 * a box plot into a temporary folder, and checks that both files start with the JPEG marker. It
 * then checks that a box plot for an empty series list writes no file.
 */
package be.ac.ua.spotpricing.graph;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import be.ac.ua.spotpricing.data.DataSeries;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ChartGeneratorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesXYChartAndBoxPlotAsJpegAndNoBoxPlotForNoSeries() throws Exception {
		// Each hour gets a rising price and a fixed 0.05, so hour 0 holds 0.03 and 0.05.
		DataSeries serie = new DataSeries("prices");
		for (int hour = 0; hour < 4; hour++) {
			serie.add(new Date(hour * 3600000L), 0.03 + hour * 0.01);
			serie.add(new Date(hour * 3600000L), 0.05);
		}
		List<DataSeries> series = new ArrayList<DataSeries>(Collections.singletonList(serie));
		String name = new File(folder.getRoot(), "prices").getPath();
		ChartGenerator.createXYChart(name, series, ChartGenerator.HOURAXIS);
		ChartGenerator.createBoxPlotChart(name, series, ChartGenerator.HOURAXIS);
		// The box plot file is the name plus "BOX.jpg".
		for (String file : new String[] {name + ".jpg", name + "BOX.jpg"}) {
			byte[] jpeg = Files.readAllBytes(new File(file).toPath());
			assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(jpeg, 2));
		}

		String empty = new File(folder.getRoot(), "empty").getPath();
		// This call uses the overload without an axis argument.
		ChartGenerator.createBoxPlotChart(empty, new ArrayList<DataSeries>());
		assertFalse(new File(empty + "BOX.jpg").exists());
	}
}
