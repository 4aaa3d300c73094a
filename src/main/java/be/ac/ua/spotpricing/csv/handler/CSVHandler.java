/*
 * Reads a CSV file into an in-memory table of string rows. Subclasses then keep only the rows
 * whose chosen column passes a filter and turn those rows into statistics. Call parse before
 * filter, because filter only reads the table that the last parse stored.
 */
package be.ac.ua.spotpricing.csv.handler;

import be.ac.ua.spotpricing.csv.filter.CSVFilterInterface;
import be.ac.ua.spotpricing.data.StatisticsWrapper;

import com.csvreader.CsvReader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class CSVHandler {
	/** CsvReader for the file that is to be parsed. */
	private CsvReader fReader;
	/**
	 * Starts empty, so calling filter before any parse returns an empty list instead of failing.
	 */
	protected List<List<String>> fContents = new ArrayList<List<String>>();

	public void parse(String inputFile) {
		try {
			fReader = new CsvReader(inputFile);
		} catch (FileNotFoundException e) {
			// A missing file is only printed. The table from the previous parse stays in place.
			e.printStackTrace();
		}

		try {
			if (fReader != null) {
				fContents = new ArrayList<List<String>>();

				while (fReader.readRecord()) {
					int cols = fReader.getColumnCount();
					List<String> content = new ArrayList<String>();
					for (int i = 0; i < cols; i++) {
						content.add(fReader.get(i));
					}
					// Add the content to the contents.
					fContents.add(content);
				}
				fReader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	protected List<List<String>> filter(CSVFilterInterface filter) {
		if (filter == null) {
			// This returns the stored table itself, so a caller that changes it also changes this
			// handler's contents.
			return fContents;
		}

		ArrayList<List<String>> filteredList = new ArrayList<List<String>>();
		for (int i = 0; i < fContents.size(); i++) {
			List<String> record = fContents.get(i);
			// The filter's column index must exist in every row, or get throws
			// IndexOutOfBoundsException.
			String str = record.get(filter.getColumn());

			if (filter.keepValue(str)) {
				filteredList.add(record);
			}

		}
		return filteredList;
	}

	public abstract List<StatisticsWrapper> getStatistics(CSVFilterInterface filter);
}
