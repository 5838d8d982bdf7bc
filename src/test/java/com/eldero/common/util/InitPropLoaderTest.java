/*
 * The no-argument call must give the /opt/merp held in the test resources. A missing key or a
 * missing file gives null, and a blank key gives an empty string.
 */
package com.eldero.common.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class InitPropLoaderTest {

	@Test
	public void readsMerpHomeFromTheClassPath() {
		InitPropLoader l = new InitPropLoader();
		assertEquals("/opt/merp", l.getJiveHome());
		assertNull(l.getJiveHome("merp_web.properties", "noSuchKey"));
		assertNull(l.getJiveHome("no_such.properties", "merpHome"));
		assertEquals("", l.getJiveHome("merp_web.properties", " "));
	}
}
