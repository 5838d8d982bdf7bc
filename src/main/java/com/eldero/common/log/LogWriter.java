/*
 * Writes timestamped, level-tagged log lines to standard output, to one append-mode file, or to a
 * file per day, all through static state shared by every caller. The public error, warning,
 * message and debug overloads turn their argument into text and may add a source tag. They drop
 * the line when the current level is too low and otherwise hand it to print, which adds the time
 * and application name and picks a destination by style. An open writer is cached in out and
 * reused until setStyle closes it or, in daily mode, the day changes.
 */
package com.eldero.common.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class LogWriter {
	/**
	 * Levels are ordered: a line is written when level is at or above its own constant, so NONE
	 * suppresses everything and DEBUG lets all four kinds through.
	 */
	public final static int NONE = 0;
	public final static int ERROR = 1;
	public final static int WARNING = 2;
	public final static int MESSAGE = 3;
	public final static int DEBUG = 4;

	private static String AppName = "JCMS";

	private static final String LogDateForamt = "MM-dd HH:mm:ss";
	private static final String LogFileDateForamt = "yyyy-MM-dd";

	/**
	 * 0 prints to standard output, 1 appends to the file named by logFileName, and 2 appends to a
	 * per-day file inside that directory; any other value falls back to standard output.
	 */
	private static int style = 0;
	/**
	 * Defaults to WARNING, so error and warning lines are written while message and debug lines
	 * are dropped.
	 */
	private static int level = WARNING;
	/**
	 * When null or empty, styles 1 and 2 print to standard output instead of a file.
	 */
	private static String logFileName = "";
	private static String logFileNamePrefix = "";
	/**
	 * Its calendar day is compared with the day of each style 2 write; a different day forces the
	 * daily file to be closed and a new one opened.
	 */
	private static Date lastUpdateLogFileDate = new Date();

	/**
	 * Created lazily by print in append mode with auto-flush, so each println reaches the file at
	 * once; outFree closes and clears it.
	 */
	private static PrintWriter out;

	/**
	 * Cache for the Class object used by main, filled on first use through Class.forName.
	 */
	static Class logWriterClass;

	public final static void debug(Exception ex) {
		debug(ex.toString());
	}

	public final static void debug(Object msg) {
		debug(msg.toString());

	}

	public final static void debug(String msg) {
		// level > DEBUG - 1 is the same as level >= DEBUG; the other levels use the same form.
		if (level > DEBUG - 1)
			print(new StringBuffer("[debug]: ").append(msg).toString());
	}

	public final static void debug(String msg, Class c) {
		// Class.toString yields text such as "class com.eldero.common.log.LogWriter". The tagged
		// message then goes through debug(String), so it still gets the level check.
		debug(new StringBuffer(" (").append(c.toString()).append(") ").append(
				msg).toString());
	}

	public final static void debug(String msg, String source) {
		debug(new StringBuffer(" (").append(source).append(") ").append(msg)
				.toString());
	}

	public final static void error(Exception ex) {
		error(ex.toString());
	}

	public final static void error(Object msg) {
		error(msg.toString());
	}

	public final static void error(String msg) {
		if (level > ERROR - 1)
			print(new StringBuffer("[error]: ").append(msg).toString());
	}

	public final static void error(String msg, Class c) {
		error(new StringBuffer(" (").append(c.toString()).append(") ").append(
				msg).toString());
	}

	public final static void error(String msg, String source) {
		error(new StringBuffer(" (").append(source).append(") ").append(msg)
				.toString());
	}

	public static int getLevel() {
		return level;
	}

	public static String getLogFileName() {
		return logFileName;
	}

	public static String getLogFileNamePrefix() {
		return logFileNamePrefix;
	}

	public static int getStyle() {
		return style;
	}

	/**
	 * Runs each style in turn at DEBUG level: console output, then a single file, then a daily
	 * file inside a directory.
	 */
	public static void main(String[] args) {
		LogWriter.setStyle(0);
		LogWriter.setLevel(DEBUG);

		LogWriter.error("error");
		LogWriter.warning("warning");
		LogWriter.message("message");
		LogWriter.debug("debug");
		// Resolves the class once and caches it in logWriterClass; a lookup failure is rethrown as
		// NoClassDefFoundError.
		Class c = logWriterClass;

		if (c == null) {
			try {
				c = Class.forName("com.eldero.common.log.LogWriter");
			} catch (ClassNotFoundException ex) {
				throw new NoClassDefFoundError(ex.getMessage());
			}
			logWriterClass = c;
		}
		LogWriter.debug("class", c);

		LogWriter.setStyle(1);
		LogWriter.setLogFileName("c:\\1.txt");
		LogWriter.setLevel(DEBUG);
		LogWriter.error("error");
		LogWriter.warning("warning");
		LogWriter.message("message");
		LogWriter.debug("debug");

		LogWriter.setStyle(2);
		LogWriter.setLogFileName("c:\\");
		LogWriter.setLevel(DEBUG);
		LogWriter.error("error");
		LogWriter.warning("warning");
		LogWriter.message("message");
		LogWriter.debug("debug");

	}

	public final static void message(Exception ex) {
		message(ex.toString());
	}

	public final static void message(Object msg) {
		message(msg.toString());
	}

	public final static void message(String msg) {
		if (level > MESSAGE - 1)
			print(new StringBuffer("[message]: ").append(msg).toString());

	}

	public final static void message(String msg, Class c) {
		message(new StringBuffer(" (").append(c.toString()).append(") ")
				.append(msg).toString());
	}

	public final static void message(String msg, String source) {
		message(new StringBuffer(" (").append(source).append(") ").append(msg)
				.toString());
	}

	private static void outFree() {
		try {
			// If closing fails, the failure is reported on standard output and out is still
			// cleared, so the next write opens a fresh writer.
			if (out != null) {
				out.close();
				out = null;
			}
		} catch (Exception ex) {
			System.out.println(new StringBuffer("Can not close log file:")
					.append(logFileName).toString());
			ex.printStackTrace();
			out = null;
		}
	}

	/**
	 * Builds "[MM-dd HH:mm:ss] [AppName] " followed by the tagged message, leaving out the name
	 * part when AppName is null or empty. It then routes the line by style. An open failure never
	 * throws: a notice and the line itself go to standard output.
	 */
	private final static void print(String msg) {
		Date currentTime = new Date();
		SimpleDateFormat df = new SimpleDateFormat(LogDateForamt);
		String prefix = new StringBuffer("[").append(df.format(currentTime))
				.append("]").toString();
		if (AppName != null && !AppName.equalsIgnoreCase("")) {
			prefix = prefix + " [" + AppName + "]";
		}
		msg = prefix + " " + msg;
		switch (style) {
		case 0: // Output to System.out
			System.out.println(msg);
			break;
		case 1: // Output to single log file.
			// Once out is open it is reused for every later line; changing logFileName alone does
			// not reopen it, only setStyle does, through outFree.
			if (null != out) {
				out.println(msg);
			} else if (logFileName == null
					|| logFileName.equalsIgnoreCase("")) {
				System.out.println(msg);
			} else {

				try {
					out = new PrintWriter(new FileWriter(logFileName, true),
							true);
					out.println(msg);
				} catch (IOException ex) {
					System.out.println(new StringBuffer(
							"Can not open log file:").append(logFileName)
							.toString());
					out = null;
					System.out.println(msg);
				}
			}
			break;

		case 2: // Output to daily log file.
			if (logFileName == null || logFileName.equalsIgnoreCase("")) {
				System.out.println(msg);
			} else {
				// Both times are reduced to yyyy-MM-dd, so only the calendar day is compared.
				SimpleDateFormat dft = new SimpleDateFormat(LogFileDateForamt);
				String ct = dft.format(currentTime);
				String lt = dft.format(lastUpdateLogFileDate);
				if ((ct.equalsIgnoreCase(lt)) && (out != null)) {
					out.println(msg);
				} else if ((ct.equalsIgnoreCase(lt)) && (out != null)) {
					System.out.println(msg);
				} else {
					// A separator is appended unless the name already ends with one, then the
					// prefix, the day and ".txt" are added. For logFileName logs, prefix app- and
					// day d, the file is logs, a separator, then app-d.txt.
					String theLogFileName = LogWriter.logFileName;
					int index = theLogFileName.lastIndexOf(File.separator);
					if (index != (theLogFileName.length() - 1)) {
						theLogFileName = theLogFileName + File.separator;
					}
					theLogFileName = theLogFileName + logFileNamePrefix + ct
							+ ".txt";
					// The previous day's writer is closed before the new file is opened.
					if (null != out) {
						outFree();
					}
					try {
						out = new PrintWriter(new FileWriter(theLogFileName,
								true), true);
						out.println(msg);
					} catch (IOException ex) {
						System.out.println(new StringBuffer(
								"Can not open log file:").append(
								theLogFileName).toString());
						out = null;
						System.out.println(msg);
					}
				}
			}
			// Recorded after every style 2 call, including console fallbacks, so the day check
			// compares against the last write.
			lastUpdateLogFileDate = currentTime;
			break;
		default:
			System.out.println(msg);
		}
	}
	/**
	 * 设置系统名称
	 * 
	 * @param _appName
	 */
	public static void setAppName(String _appName) {
		// A null or empty name removes the bracketed name from each line.
		AppName = _appName;
	}

	/**
	 * 设置日志级别
	 * 
	 * @param level
	 */
	public static void setLevel(int level) {
		// Any int is accepted. Values above DEBUG act like DEBUG, and values below ERROR act like
		// NONE because no check passes.
		LogWriter.level = level;
	}
	/**
	 * 设置日志记录路径
	 * @param logFileName
	 */
	public static void setLogFileName(String logFileName) {
		// Used as a file path in style 1 and as a directory in style 2. In style 1 it takes effect
		// only when no writer is open.
		LogWriter.logFileName = logFileName;
	}

	public static void setLogFileNamePrefix(String logFileNamePrefix) {
		LogWriter.logFileNamePrefix = logFileNamePrefix;
	}

	public static void setStyle(int style) {
		// The current writer is closed first, so the next write opens a file for the new style and
		// the current settings.
		outFree();
		LogWriter.style = style;
	}

	public final static void warning(Exception ex) {
		warning(ex.toString());
	}

	public final static void warning(Object msg) {
		warning(msg.toString());
	}

	public final static void warning(String msg) {
		if (level > WARNING - 1)
			print(new StringBuffer("[warning]: ").append(msg).toString());
	}

	public final static void warning(String msg, Class c) {
		warning(new StringBuffer(" (").append(c.toString()).append(") ")
				.append(msg).toString());
	}

	public final static void warning(String msg, String source) {
		warning(new StringBuffer(" (").append(source).append(") ").append(msg)
				.toString());
	}

}
