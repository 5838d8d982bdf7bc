package com.eldero.common.util;

import java.io.InputStream;
import java.util.Properties;

public class InitPropLoader {

    /**
     * Returns the value of the <code>merpHome</code> property from the
     * <code>merp_web.properties</code> resource, with trailing slashes and
     * backslashes removed.
     * 
     * @return the trimmed property value, or <code>null</code> if it is not
     *         set.
     */
    public String getJiveHome() {
	return getJiveHome("merp_web.properties", "merpHome");
    }

    /**
     * Returns the value of the given property from the given properties
     * resource on the classpath, with trailing slashes and backslashes
     * removed, or the empty string if the file or property name is empty.
     * 
     * @return the trimmed property value, or <code>null</code> if it is not
     *         set.
     */
    public String getJiveHome(String fileName, String property) {
	if (fileName == null || fileName.trim().length() == 0) {
	    return "";
	}
	if (property == null || property.trim().length() == 0) {
	    return "";
	}

	// Load the properties file from the classpath root.
	Properties jiveProps = new Properties();
	// Closed in the finally block. If the resource is absent the stream is null, load throws, and
	// the error is only logged, so the method returns null.
	InputStream in = null;
	try {
	    in = this.getClass().getResourceAsStream(
		    new StringBuffer("/").append(fileName).toString());
	    jiveProps.load(in);
	} catch (Exception e) {
	    System.err.println(new StringBuffer("Error reading ").append(
		    fileName).append("in InitPropLoader!").toString());
	    e.printStackTrace();
	} finally {
	    try {
		if (in != null) {
		    in.close();
		}
	    } catch (Exception e) {
	    }
	}
	String jiveHome = null;
	// jiveProps is never null here. After a failed load it is simply empty, so getProperty yields
	// null.
	if (jiveProps != null) {
	    jiveHome = jiveProps.getProperty(property);

	    // Strip "\" and "/" from end of jiveHome
	    if (jiveHome != null) {
		// Trimming comes first so that a trailing slash followed by spaces is still stripped. For
		// example, " /opt/app/ " becomes "/opt/app". A value made only of slashes ends up as the
		// empty string.
		jiveHome = jiveHome.trim();
		while (jiveHome.endsWith("/") || jiveHome.endsWith("\\")) {
		    jiveHome = jiveHome.substring(0, jiveHome.length() - 1);
		}
	    }
	}
	if (jiveHome == null) {
	    // The result is discarded, so a missing property still returns null rather than the
	    // working directory.
	    System.getProperty("user.dir");
	}
	return jiveHome;
    }

}
