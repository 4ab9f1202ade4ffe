/*
 * Subclasses supply a name, a prefix and a Velocity context, and write turns them into one HTML
 * file. It asks CreateHTMLFiles for the file name, merges the template through one engine shared
 * by all reports, and returns a file URL. The engine loads templates from the classpath and reads
 * them as UTF-8.
 */
package com.zenriro.logiweb.export;

import com.zenriro.common.util.CallException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.RuntimeConstants;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;

/**
 * An HTML report merged from a velocity template (classpath path) and the context of the report.
 */
public abstract class VelocityReport {

	private static VelocityEngine engine;

	private final String templateName;

	public VelocityReport(String templateName) {
		this.templateName = templateName;
	}

	public abstract String getName();

	public abstract String getPrefix();

	protected abstract VelocityContext getContext();

	/**
	 * Synchronized so that concurrent first calls build only one engine. The field is set only
	 * after init succeeds, so a failed init is retried on the next call.
	 */
	private static synchronized VelocityEngine getEngine() throws Exception {
		if (engine == null) {
			VelocityEngine e = new VelocityEngine();
			e.setProperty(RuntimeConstants.RESOURCE_LOADER, "class");
			e.setProperty("class.resource.loader.class", ClasspathResourceLoader.class.getName());
			e.setProperty(RuntimeConstants.INPUT_ENCODING, "UTF-8");
			e.setProperty(RuntimeConstants.RUNTIME_LOG_LOGSYSTEM_CLASS, "org.apache.velocity.runtime.log.NullLogChute");
			e.init();
			engine = e;
		}
		return engine;
	}

	/**
	 * Writes the report as HTML file into dir and answers its URL.
	 */
	public String write(File dir) throws CallException {
		File[] files = CreateHTMLFiles.createHTMLFiles(dir, CreateHTMLFiles.createExportName(getPrefix(), getName()));
		if (dir != null)
			dir.mkdirs();
		try (Writer out = new OutputStreamWriter(new FileOutputStream(files[0]), CreateHTMLFiles.HTML_FILE_ENCODING)) {
			// The template is decoded as UTF-8, but the output is encoded with HTML_FILE_ENCODING.
			getEngine().mergeTemplate(templateName, "UTF-8", getContext(), out);
		} catch (Exception e) {
			// Failures from engine setup, getContext or the merge all surface as one
			// CallException.
			throw new CallException("cannot write report " + templateName, e);
		}
		return "file://" + files[0].getAbsolutePath();
	}
}
