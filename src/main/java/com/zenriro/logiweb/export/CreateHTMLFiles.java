package com.zenriro.logiweb.export;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class CreateHTMLFiles {

	private static final char NAME_DELIMITER = '_';
	//non-breaking space, if table cell is empty.
	private static final String EMPTY_HTML_VALUE = "\\&nbsp;";
	private static DateFormat coreDateTimeFormatter;
	public static final String HTML_FILE_ENCODING = "UTF-8";
	
	
	/**
	 * 
	 * @param dir - directory in which HTML file and files dir should be created
	 * @param name - base name for HTML file and files dir.
	 * @return File[] where File[0] - HTML file, File[1] - files Dir
	 */
	public static File[] createHTMLFiles(File dir, String name) {
		File[] files = new File[2];
		String[] ends = {".html", "_files"};
		
		files[0] = new File(dir, name + ends[0]);
		files[1] = new File(dir, name + ends[1]);
		
		// Both names must be free so the HTML file and its files directory keep the same base
		// name; if either exists, the numbered suffixes _1, _2 and so on are tried for both.
		if (files[0].exists() || files[1].exists()) {
			

			int i = 0;
			do {
				i++;
				files[0] = new File(dir, name + NAME_DELIMITER + i + ends[0]);
				files[1] = new File(dir, name + NAME_DELIMITER + i + ends[1]);
				
			} while (files[0].exists() || files[1].exists());

		}
		return files;
	}

	/**
	 * 
	 * @param prefix - prefix of the export name
	 * @param denotation - optional denotation appended after the prefix
	 * @return export name based on date, prefix and denotation
	 */
	public static String createExportName(String prefix, String denotation) {
		StringBuffer sb = new StringBuffer(prefix + NAME_DELIMITER);
		// A null denotation drops both the segment and its delimiter.
		if (denotation != null) {
			sb.append(denotation).append(NAME_DELIMITER);
		}
		
		sb.append(getCoreDateTimeFormat().format(new Date()));
		String name = sb.toString();
		// Spaces from the prefix or denotation become underscores, giving a name of the form
		// prefix_denotation_yyyyMMdd_HHmmss.
		name = name.replace(' ', '_');
		return name;
	}

	public static DateFormat getCoreDateTimeFormat() {
		// Created on first use and then shared by every caller.
		if (coreDateTimeFormatter == null) {
			coreDateTimeFormatter = new SimpleDateFormat("yyyyMMdd"+NAME_DELIMITER+"HHmmss");
			coreDateTimeFormatter.setCalendar(new GregorianCalendar(TimeZone.getDefault()));
		}				
		return coreDateTimeFormatter;
	}	
	

	
}
