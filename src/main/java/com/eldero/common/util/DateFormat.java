/*
 * Static helpers around SimpleDateFormat: they normalise a date string, format a Date, parse a
 * string to a Date, and give the current date or time as text. A null or blank pattern falls back
 * to "yyyy-MM-dd HH:mm:ss", written out literally in each method. The public constants are
 * patterns for callers to pass in. Each call creates its own SimpleDateFormat, so no formatter
 * instance is shared between calls. Parse and format errors are logged through LogWriter and
 * answered with a fallback value instead of being thrown.
 */
package com.eldero.common.util;

import com.eldero.common.log.LogWriter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormat{
     public static final String LONG_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
     public static final String DATE_TIME = "yyyy-MM-dd HH:mm";
     public static final String SHORT_DATE_TIME = "MM-dd HH:mm";
     public static final String DATE_DAY = "yyyy-MM-dd";
     public static final String DATE_MONTH = "yyyy-MM";
     public static final String SHORT_DATE = "MM-dd";
     public static final String YEAR = "yyyy";
     public static final String MONTH = "MM";
     public static final String DAY = "dd";
     public static final String LONG_TIME = "HH:mm:ss";
     public static final String SHORT_TIME = "HH:mm";
     /**
      * A compact pattern with no separators, giving fourteen digits.
      */
     public static final String LONGSTRING = "yyyyMMddHHmmss";

     public DateFormat(){

     }

     /**
      * Parses with the pattern, then formats back with it. A single-digit month is padded to two
      * digits, and with default lenient parsing an out-of-range day rolls into the next month.
      */
     public static String formatDate(String sDate, String sFormat) {
    	 if (sDate == null || sDate.trim().length()==0) {
    		 return "";
    	 }else {
    		 if (sFormat == null) {
    			 sFormat = "";
    		 }	
   		 // This method trims the pattern; formatDate(Date, …) does not, so a pattern of only
   		 // spaces is used there as it stands.
   		 sFormat = sFormat.trim();
   		 if (sFormat.length()==0) {
   			 sFormat = "yyyy-MM-dd HH:mm:ss";
   		 }
        	    // A malformed pattern makes this constructor throw IllegalArgumentException
        	    // outside the try, so it reaches the caller.
        	    SimpleDateFormat sdf1 = new SimpleDateFormat(sFormat);
        	    try {
        	    	 Date dBegTime1 = sdf1.parse(sDate);
        	         sDate = sdf1.format(dBegTime1);
        	    } catch (Exception e) {
        	 	       String error = new StringBuffer().append(" formatDate Exception! ").append(e.toString()).toString();
        		       LogWriter.error(error,DateFormat.class);
        	    }
    	 }
	    // On success this is the reformatted text; after a parse failure it is the original,
	    // untrimmed input.
	    return sDate;
     }   
     
     public static String formatDate(Date dDate, String sFormat) {
    	 if (dDate == null) {
    		 return "";
    	 }else {
    		 if (sFormat == null) {
    			 sFormat = "";
    		 }
    		 // Only null or zero-length patterns get the default here.
    		 if (sFormat.length()==0) {
    			 sFormat = "yyyy-MM-dd HH:mm:ss";
    		 }
        	    SimpleDateFormat sdf1 = new SimpleDateFormat(sFormat);
        	    try {
        	         String sDate = sdf1.format(dDate);
        	         return sDate;
        	    } catch (Exception e) {
        	 	       String error = new StringBuffer().append(" formatDate Exception! ").append(e.toString()).toString();
        		       LogWriter.error(error,DateFormat.class);
        	         return "";
        	    }
    	 }
     }

     //An inner function ,get the year,month,day and so on.
     private static String getCurrent(String dateFormat)
      {
      // Each helper reads the clock on its own, so calling getCurrentYear and getCurrentMonth
      // separately can straddle a boundary.
      Date date =new Date();
      SimpleDateFormat df=new SimpleDateFormat(dateFormat);
      String nozeroDateTime=df.format(date);
      return nozeroDateTime;
      }

      public static String getCurrentDay(){
      return getCurrent("dd");
      }

      public static String getCurrentMonth(){
      return getCurrent("MM");
      }

      public static String getCurrentYear(){
      return getCurrent("yyyy");
      }

     /**
     * 按格式串将字符串解析为日期，解析失败返回null
     * @param sDate java.lang.String 日期字符串
     * @param sFormat sFormat	格式串，为空时使用yyyy-MM-dd HH:mm:ss
     * @return java.util.Date
     */
     public static Date getDate(String sDate,String sFormat){
     java.util.Date temp = null;
     if (sDate==null) {
    	 sDate = "";
     }else {
    	 sDate = sDate.trim();
     }
     // Null or blank input returns null without logging; only parse failures are logged.
     if (sDate.length() == 0){
        	 temp = null;
     	 }else {
    		 if (sFormat == null) {
    			 sFormat = "";
    		 }	
    		 sFormat = sFormat.trim();
    		 if (sFormat.length()==0) {
    			 sFormat = "yyyy-MM-dd HH:mm:ss";
    		 }
    	    SimpleDateFormat sdf1 = new SimpleDateFormat(sFormat);
    	    try {
    	         // Lenient parsing accepts out-of-range fields and ignores trailing text after a
    	         // match.
    	         temp = sdf1.parse(sDate);
    	    } catch (Exception e) {
    	 	       String error = new StringBuffer().append(" getDate Exception! ").append(e.toString()).toString();
    		       LogWriter.error(error,DateFormat.class);
    	         temp = null;
    	 	    }
    	 }
     	 return temp;
     }

	/**
	 * Gives the same result as getStrCurrentDate with a null or blank pattern.
	 */
	public static String getStrCurrentDate()
	{
		Date date =new Date();
		SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String nozeroDateTime=df.format(date);
		return nozeroDateTime;
	}
	
	public static String getStrCurrentDate(String dateFormat)
	{
		if (dateFormat==null) {
			dateFormat="";
		}
		dateFormat = dateFormat.trim();
		if(dateFormat.length()==0){
			dateFormat = "yyyy-MM-dd HH:mm:ss";
		}
		
		Date date =new Date();
		SimpleDateFormat df=new SimpleDateFormat(dateFormat);
		String nozeroDateTime=df.format(date);
		return nozeroDateTime;
	}

	/**
	 * Empty entry point; running the class does nothing.
	 */
	public static void main(String[] args) {
	}
     
}
