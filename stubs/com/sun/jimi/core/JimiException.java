// Stand-in for the unserved JIMI library (com.sun.jimi.core): only the members this project calls.
package com.sun.jimi.core;

public class JimiException extends Exception {

	public JimiException(String message) {
		super(message);
	}
}
