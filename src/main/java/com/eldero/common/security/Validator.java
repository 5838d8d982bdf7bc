/*
 * Static checks on years and strings: leap years, pure ASCII content, e-mail address shape and
 * dotted four-part addresses. The ASCII and e-mail checks match the whole input against
 * precompiled patterns. The address check splits the text with Convert and range-checks each
 * numeric part.
 */
package com.eldero.common.security;

import com.eldero.common.util.Convert;

import java.util.regex.Pattern;

public class Validator {
	private static final Pattern ASCII_PATTERN = Pattern
			.compile("[\\x00-\\x7F]*");

	/**
	 * Needs word characters before the @, optionally with dot-separated word runs. After it come
	 * one to five labels of word characters or hyphens, each ending in a dot, then at least two
	 * letters. someuser@exampledomain fails because it has no dot after the @.
	 */
	public static final Pattern EMAIL_PATTERN = Pattern
			.compile("^\\w+(\\.+\\w+)*@([\\w-]+\\.){1,5}[a-zA-Z]{2,}$");

	/**
	 * 判断某年是否是闰年
	 * @param year int
	 * @return boolean
	 */
	public static boolean isLeapYear(int year) {
		// Years from zero up follow the Gregorian rule: 1900 is divisible by 100 but not by 400
		// and gives false, while 2000 gives true. Negative years count as leap whenever they are
		// divisible by 4.
		boolean IsLeap = true;
		if (year >= 0) {
			if (year % 4 != 0) {
				IsLeap = false;
			} else if (year % 100 != 0) {
				IsLeap = true;
			} else {
				if (year % 400 != 0) {
					IsLeap = false;
				} else {
					IsLeap = true;
				}
			}
		} else {
			if (year % 4 != 0) {
				IsLeap = false;
			} else {
				IsLeap = true;
			}
		}
		return IsLeap;
	}

	public static boolean isPureASCII(String value) {
		// The pattern allows zero characters, so an empty string counts as pure ASCII.
		java.util.regex.Matcher matcher = ASCII_PATTERN.matcher(value);
		return matcher.matches();
	}

	public static boolean isValidEmail(String email) {
		//Check input
		email = (email == null) ? "" : email;

		java.util.regex.Matcher matcher = null;

        //Do the match and return result
		
		matcher = EMAIL_PATTERN.matcher(email);
		return matcher.matches();
	}

	public static boolean isValidIPAddr(String value) {
        //Check input
        value = (value == null) ? "" : value;
        
        Convert convert = new Convert();
        // The parts come from Convert.convertStringToArray with "." as the delimiter.
        String[] valueArray = convert.convertStringToArray(value, ".");
        boolean fal =true;
        // The address must have exactly four parts, each a number from 0 to 255. A
        // non-numeric part makes the address invalid.
        if(valueArray.length==4)
        {
          for(int i=0;i<valueArray.length;i++)
          {
            int part;
            try {
              // Integer.parseInt also accepts a leading sign, so "+1" parses; a negative part is
              // then rejected by the range check.
              part = Integer.parseInt(valueArray[i]);
            } catch (NumberFormatException e) {
              return false;
            }
            // An out-of-range part only sets the result to false and the loop goes on. For
            // 1092.1.1.256, both 1092 and 256 fail here, so the result is false.
            if(part<0 || part>255)
            {
              fal=false;
            }
          }
        	return fal;
        }else {
		return false;
  }
}

public static void main(String[] args) {
  	System.out.println(isPureASCII("AA"));
  	System.out.println(isLeapYear(2007));
  	System.out.println("ip==="+isValidIPAddr("1092.1.1.256"));
  	System.out.println(isValidEmail("someuser@exampledomain"));
  }

}
