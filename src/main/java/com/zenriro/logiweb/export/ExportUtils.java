/*
 * Helpers for HTML export. They build timestamped file names and pick output paths that don't
 * collide. They also fill empty HTML cells and read the text of visible labels and titled borders.
 * Two methods save an image, either rendered from a component or copied from the class path, and
 * return the matching img tag as HTMLCode. The image methods write into dir, creating it when
 * needed, and refer to it by its own name, so the src only resolves from dir's parent directory.
 */
package com.zenriro.logiweb.export;

import com.zenriro.common.png.PNGEncoder;
import com.zenriro.logiweb.export.TemplateManager.HTMLCode;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class ExportUtils {

	private static final char NAME_DELIMITER = '_';
	/**
	 * The leading backslash makes TemplateManager.encodeHTML keep the ampersand, so `\&nbsp;` is
	 * written as `&nbsp;`.
	 */
	private static final String EMPTY_HTML_VALUE = "\\&nbsp;";
	public static final String HTML_FILE_ENCODING = "UTF-8"; 


	/**
	 * Joins prefix, '_', an optional denotation and '_', then the current time from DataExport's
	 * core format. For example, prefix "log" with no denotation gives "log_" followed by the
	 * timestamp.
	 */
	public static String createExportName( String prefix, String denotation ) {
		final StringBuffer sb = new StringBuffer( prefix + NAME_DELIMITER );
		if ( denotation != null ) sb.append( denotation ).append( NAME_DELIMITER );
		sb.append(DataExport.getCoreDateTimeFormat().format(new Date()));
		String name = sb.toString();
		// Spaces in the prefix and the denotation are replaced too, not just those in the
		// timestamp.
		name = name.replace(' ', NAME_DELIMITER);
		return name;
	}
	
	/**
	 * Returns a pair: index 0 is the HTML file and index 1 its companion "_files" directory. Both
	 * use the same counter, so their names always match.
	 */
	public static File[] createHTMLFiles(File dir, String name)	{
		// create default names
		File[] files = new File[2];
		String[] suffix = new String[] {".html", "_files"}; 
		files[0] = new File(dir, name + suffix[0]);
		files[1] = new File(dir, name + suffix[1]);

		// find names for existing files
		if (files[0].exists() || files[1].exists()) {
			int count = 0;
			// Counts from 1 until neither name exists. For example, if "report.html" exists, it
			// tries "report_1.html" with "report_1_files", then "_2", and so on. Nothing is
			// created here.
			while(files[0].exists() || files[1].exists()) {
				count++;
				files[0] = new File(dir, name + "_" + count + suffix[0]);
				files[1] = new File(dir, name + "_" + count + suffix[1]);
			}
		}

		return files;
	}

	public static String getNotEmptyHtmlValue( String value ) {
		// Null or empty input yields the escaped non-breaking space, which encodeHTML keeps as an
		// entity.
		if ( value == null || value.length() == 0 ) return EMPTY_HTML_VALUE; 
		else return value;
	}

	/**
	 * Returns the text of a visible label.
	 * @param label		Label to return
	 * @return String	Label text, or an empty String if the label is null or not visible
	 */
	public static String getLabelText( JLabel label ) {
		if ( label == null || ! label.isVisible() ) return "";
		return label.getText();
	}

	/**
	 * Returns the title of a TitledBorder on a visible component; it returns "" for a null or
	 * invisible component, any other border, or a null title.
	 */
	public static String getBorderText(JComponent c) {
		if ( c == null || ! c.isVisible() ) return "";
		Border b = c.getBorder();
		if (b instanceof TitledBorder) 
			return ((TitledBorder)b).getTitle() == null
				? "" 
				: ((TitledBorder)b).getTitle();

		return "";
	}
	
	public static HTMLCode saveImageAndCreateHTMLCode(Component c, final File dir, String filename, String alt) throws IOException {
		// A null or invisible component writes no file and returns an empty HTMLCode, whose
		// toString is "".
		if (c == null || ! c.isVisible()) return new HTMLCode();
		
		final StringBuffer sb = new StringBuffer();
		sb.append("<img src=\"");

		// With a directory, the PNG goes there and src is prefixed with dir's name. Without one,
		// the file is written relative to the working directory and src is just the filename.
		if (dir != null) {
			// images in subdirectory
			dir.mkdirs();
			sb.append(dir.getName()).append('/');
			PNGEncoder.save(c, new File(dir, filename));
    } else {
			PNGEncoder.save(c, new File(filename));
    }

		sb.append(filename).append('"');
		// alt is inserted as given, without HTML encoding.
		if (alt != null) sb.append(" alt=\"").append(alt).append('"');

		sb.append(" border=\"0\">");
			
		return new HTMLCode(sb);
	}

	public static HTMLCode saveImageAndCreateHTMLCode(
			String imagePath, 
			final File dir, 
			String filename, 
			String alt,
			int width,
			int height	/* <= 0: not specified */
			) throws IOException {

		// Without a filename, the last path segment of imagePath is used; for example,
		// "icons/logo.png" gives "logo.png".
		if (filename == null) {
			int lastSlash = imagePath.lastIndexOf('/');
			if (lastSlash == -1) 
				filename = imagePath;
			else
				filename = new String(imagePath.substring(lastSlash + 1));
		}

		final StringBuffer sb = new StringBuffer();
		sb.append("<img");
		// A width or height of zero or less leaves that attribute out.
		if (width > 0)
			sb.append(" width=\"").append(width).append("\"");
			
		if (height > 0)
			sb.append(" height=\"").append(height).append("\"");

		sb.append(" src=\"");

		// source file
		InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(imagePath);

		// A missing resource throws before any output file is opened, so nothing is written.
		if (is == null) {
			throw new IOException("can't find image in class path at " + imagePath);
		}

		// Starts as null so the finally block only closes the output stream if it was opened; the
		// input stream is closed after it.
		FileOutputStream os = null;
		try {
			if (dir != null) {
				// images in subdirectory
				dir.mkdirs();
				sb.append(dir.getName()).append('/');
				os = new FileOutputStream(new File(dir, filename));
	    } else {
				os = new FileOutputStream(new File(filename));
	    }

			// read and write file
			byte[] buf = new byte[4096];
			int bytesRead;
			// Copies in chunks of up to 4096 bytes until read returns -1 at the end of the
			// resource.
			while ((bytesRead = is.read(buf))!=-1) {
				os.write(buf, 0, bytesRead);
			}
      
		} finally {
			if (os != null)
				os.close();

			is.close();
		}

		sb.append(filename).append('"');
		if (alt != null) sb.append(" alt=\"").append(alt).append('"');

		sb.append(" border=\"0\">");

		return new HTMLCode(sb);
	}
}
