/*
 * Emails need a dotted domain and allow hyphens and four-letter endings, with null false rather
 * than an error. An IPv4 address needs exactly four numeric parts from 0 to 255. A year divisible
 * by 100 is leap only when divisible by 400, and one non-ASCII character fails the ASCII check.
 */
package com.eldero.common.security;

import static org.junit.Assert.*;

import org.junit.Test;

public class ValidatorTest {

	@Test
	public void checksEmailsAddressesAndYears() {
		assertTrue(Validator.isValidEmail("ab@example.com"));
		assertFalse(Validator.isValidEmail("ab@example"));
		assertFalse(Validator.isValidEmail(null));
		assertTrue(Validator.isValidEmail("ab@my-site.com"));
		assertTrue(Validator.isValidEmail("ab@example.info"));
		assertTrue(Validator.isValidIPAddr("10.0.0.255"));
		assertFalse(Validator.isValidIPAddr("10.0.0.256"));
		assertFalse(Validator.isValidIPAddr("1.2.3.4.5"));
		assertFalse(Validator.isValidIPAddr("1.2.3"));
		assertFalse(Validator.isValidIPAddr("1.2.x.4"));
		assertTrue(Validator.isLeapYear(2000));
		assertFalse(Validator.isLeapYear(1900));
		assertTrue(Validator.isPureASCII("AA"));
		assertFalse(Validator.isPureASCII("中"));
	}
}
