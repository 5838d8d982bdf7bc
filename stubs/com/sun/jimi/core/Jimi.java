// Stand-in for the unserved JIMI library (com.sun.jimi.core): only the members this project calls.
package com.sun.jimi.core;

/**
 * Like JIMI, picks the encoder from the suffix of the name given here.
 */
public class Jimi {

	public static JimiWriter createJimiWriter(String fileName) throws JimiException {
		String format = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
		if (format.equals("jpg")) {
			format = "jpeg";
		}
		return new JimiWriter(format);
	}
}
