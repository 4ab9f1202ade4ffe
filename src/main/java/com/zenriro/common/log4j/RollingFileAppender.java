/*
 * Extends the log4j rolling file appender so that names passed to either setFile overload are
 * rewritten before log4j uses them: a leading "%h" becomes the user's home directory and "%t" the
 * temporary directory.
 */
package com.zenriro.common.log4j;

import java.io.IOException;

import org.apache.log4j.Layout;

public class RollingFileAppender extends org.apache.log4j.RollingFileAppender {

    public RollingFileAppender() {
    }

    public RollingFileAppender(Layout layout, String filename, boolean append) throws IOException {
        super(layout, filename, append);
    }

    public RollingFileAppender(Layout layout, String filename) throws IOException {
        super(layout, filename);
    }

    @Override
    public void setFile(String fileName) {
        super.setFile(substPattern(fileName));
    }

    @Override
    public void setFile(String fileName, boolean append, boolean bufferedIO, int bufferSize) throws IOException {
        super.setFile(substPattern(fileName), append, bufferedIO, bufferSize);
    }

    /**
     * Trims the name, then replaces only a two-character prefix. For example, "%h/logs/app.log"
     * with user.home "/home/u" gives "/home/u/logs/app.log". Names under two characters, or with
     * any other letter after '%', pass through trimmed but otherwise unchanged.
     */
    private static String substPattern(String fileName) {
        fileName = fileName.trim();
        if(fileName.length() >= 2 && fileName.charAt(0) == '%') {
            switch(fileName.charAt(1)) {
            case 'h':
                fileName = System.getProperty("user.home") + fileName.substring(2);
                break;
            case 't':
                fileName = System.getProperty("java.io.tmpdir") + fileName.substring(2);
                break;
            }
        }
        return fileName;
    }

}
