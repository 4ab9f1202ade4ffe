/*
 * Writes a report HTML file from the VOA-Report-UK1.html template into the given directory when
 * constructed, and exposes that file's location as a file URL.
 */
package com.zenriro.logiweb.analysis;

import com.zenriro.logiweb.export.ExportUtils;
import com.zenriro.logiweb.export.TemplateManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JPanel;

class VOAReportUK1 {

  private static final String TEMPLATE = "VOA-Report-UK1.html";
  private static final String NAME_PREFIX = "REPORT";

  File[] files;

  VOAReportUK1(JPanel invisiblePanel, String vehicle, String driver, FEAData voa, File dir)
      throws IOException {

    // files[0] is the HTML target named from the REPORT prefix and the vehicle; an IOException
    // from opening the writer propagates to the caller.
    files = ExportUtils.createHTMLFiles(dir, ExportUtils.createExportName(NAME_PREFIX, vehicle));
    FileWriter writer = new FileWriter(files[0]);
    PrintWriter out = new PrintWriter(writer);

    Object[] arguments = new Object[]{
        "Hallo",
        "Hallo",
        "Hallo",
        "Hallo",
        "Hallo",
        "Hallo"
    };
    out.print(TemplateManager.fillTemplate(TEMPLATE, arguments, true));
    out.flush();
    out.close();
    try {
      writer.close();
    } catch (IOException e) {
      // nothing to do here
    }
  }

  String getURL() {
    return "file://" + files[0].getAbsolutePath();
  }

}
