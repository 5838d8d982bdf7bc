/*
 * A valid 18-digit number yields province, birthday and sex, and a lower-case x check digit is
 * accepted. A wrong check digit or a wrong length leaves the fields empty.
 */
package com.eldero.common.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class VerifierTest {

	@Test
	public void readsAValidNumber() {
		Verifier v = new Verifier("34052419800101001X");
		assertEquals("安徽", v.getProvince());
		assertEquals("1980-01-01", v.getBirthday());
		assertTrue(v.isMan());
		assertEquals("北京", new Verifier("11010519491231002x").getProvince());
		// 320911 75 0607 067 gets 19 before the year and the check digit 7 appended.
		assertEquals("320911197506070677", Verifier.IDCardNO15To18("320911750607067"));
	}

	@Test
	public void refusesANumberThatFailsItsCheckDigit() {
		Verifier v = new Verifier("340524198001010011");
		assertNull(v.getAreaNum());
		assertNull(v.getBirthdayNum());
		assertEquals("", v.getProvince());
		assertNull(new Verifier("3405241980010100").getAreaNum());
	}
}
