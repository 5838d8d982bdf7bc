/*
 * Gathers static and instance helpers for converting strings and numbers, reading servlet request
 * parameters, rewriting text for SQL and HTML output, and reading, writing and copying files. Many
 * string methods first pass their input through getValue, which maps null and "null" to "" and
 * trims. The request readers build on it after forcing UTF-8 decoding. convertTwoArray and
 * writeCompInfo produce a text format of CRLF-separated rows whose cells are bracketed;
 * readCompInfo parses it with convertOneArray, getEditStringArray, getColumnNum and setColumnData.
 * In the catch blocks, failures are logged through LogWriter, with convertClass filled on demand
 * by cls$, and turned into "", 0, null or false instead of being thrown.
 */
package com.eldero.common.util;

import com.eldero.common.log.LogWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

/**
 * 类描述： 实现各种类型数据转换的方法
 */
@SuppressWarnings({"unchecked","rawtypes"})
public class Convert
{
    // Holds the Class passed to LogWriter on each log call; every catch block fills it lazily
    // through cls$ on first use and reuses it afterwards.
    static Class convertClass;

    //将按"[...]"标识分列、按行分隔的字符串转换成二维字符串数组
    public static String[][] convertOneArray(String strdata)
    {
        //源字符串字符串数组,二维字符串数组
        String temp   = "";
        // Parses the bracketed row format that convertTwoArray writes: lines are split on CRLF and
        // each "[...]" group is one cell. Null or blank input returns null, not an empty array.
        String sdata  = "";
        int    count  = 0;
        int    columns = 0;
        String[][] ourarray = null;
        if (strdata==null)sdata="";
        else sdata=strdata.trim();
        if (sdata.length()==0)
            return ourarray;
        String earray[]=getEditStringArray(sdata);

        // The first pass takes the row count from the non-blank lines and the column count from
        // the largest number of "[" on any line, so shorter rows keep null in their trailing
        // cells. Example: "[a][b]\r\n\r\n[c]" gives 2 rows and 2 columns, with row 1 being {"c",
        // null}.
        for(int i=0;i<earray.length;i++){
        	temp=earray[i].trim();
        	if(!temp.equals("")){
	        	columns=Math.max(columns,getColumnNum(temp,"["));
	            count++;
        	}
         }
        //根据当前数据内容设置数组的大小
        int[] capacity={count,columns};
        // Array.newInstance with {rows, columns} allocates a rectangular String[rows][columns].
        // Non-blank input always yields at least one row, while text with no "[" gives rows of
        // length zero.
        ourarray = (String[][])Array.newInstance(String.class, capacity);
        int row = 0;
         for(int i=0;i<earray.length;i++){
        	temp=earray[i].trim();
        	if(!temp.equals("")){
	            // row advances only for non-blank lines, so blank lines leave no empty rows and
	            // the index stays within the count from the first pass.
	            setColumnData(ourarray,temp,row++,"[","]");
        	}
         }
         return ourarray;
    }

    //将给定的对象强制转换为字符型
    public static String convertString(Object object)
    {
        // Only a String passes through, and null yields "". Any other type makes the cast throw
        // ClassCastException, which the empty catch swallows, so the result also stays "" rather
        // than the object's toString text.
        String tmp="";
        try
        {
            if(object== null) tmp = "";
                  else tmp =(String)object;

            }catch(Exception e)
             {
             }
        return tmp;
    }

   //将二维字符串数组转换成以"[...]"标识分列、按行分隔的字符串
    public static String convertTwoArray(String[][] stringarray)
    {
         //二维字符串数组,源字符串字符串数组
        String datastr = "";
        // stringarray must be non-null. Each cell is wrapped in brackets and each row, including
        // the last, ends with CRLF. A null cell is written as "[null]", which convertOneArray
        // reads back as the text null. Example: {{"a","b"},{"c"}} gives "[a][b]\r\n[c]\r\n".
        for (int i=0; i<stringarray.length; i++)
        {
            // The inner loop has no braces, so only the cell append repeats; the CRLF append below
            // runs once per row despite its indentation.
            for (int j=0; j<stringarray[i].length; j++)
                datastr += "[" + stringarray[i][j] + "]";
                datastr += "\r\n";
            }
        return datastr;
    }

    // mkdirs also creates missing parent directories. Its result is ignored, and a path that
    // already exists, even as a regular file, is left untouched.
    public static void createDirectory(String dbhdir)
    {
    	//目录路径
        File dir;

        dir=new File(dbhdir);
        if(!dir.exists()){dir.mkdirs();}
    }

    // Deletes only an existing regular file; directories and missing paths are ignored. The
    // boolean from delete is discarded, so callers get no signal if removal fails.
    public static void deleteFile(String filepath)
    {
        File fl=new File(filepath);
        if(fl.exists()&&(fl.isFile()))
        {
          fl.delete();
        }
    }

    // sql_inj runs first and passes null through unchanged; getValue then turns null or "null"
    // into "" and trims. Example: " O'Brien " becomes "O''Brien".
    public static String filterSQL(String value)
    {
        value=sql_inj(value);
        value=getValue(value);
        return value;
    }

    public static String filterXSS(String parameter){
        parameter=getValue(parameter);
        parameter=replaceString(parameter, "/**/", "");
        parameter=replaceString(parameter, "<", "&#60;");
        parameter=replaceString(parameter, ">", "&#62;");
        parameter=replaceStringNoCase(parameter, "%3C", "&#60;");
        parameter=replaceStringNoCase(parameter, "%3E", "&#62;");
        parameter=replaceStringNoCase(parameter, "expression", "ｅｘｐｒｅｓｓｉｏｎ");
        parameter=replaceStringNoCase(parameter, "javascript", "ｊａｖａｓｃｒｉｐｔ");
        return parameter;
    }

    // Wraps non-blank content in a script element with HTML comment markers, inserting the content
    // unchanged. Null, "null" or blank content gives "".
    public static String getAlterScript( String sContent )
    {
            sContent = getValue(sContent);

            String strAlterScript = "";

            if ( sContent.trim().length() > 0 ) {
                    strAlterScript  = "<script language='javascript'>\n";
                    strAlterScript += "<!--\n";
                    strAlterScript += sContent + "\n";
                    strAlterScript += "//-->\n";
                    strAlterScript += "</script>\n";
            }

            return strAlterScript;
    }

    // Counts occurrences of flag in the trimmed str by cutting the string one character past each
    // match start. With the single-character "[" this is the number of brackets, so "[a][b]" gives
    // 2. Blank str or flag gives 0.
    private static int getColumnNum(String str,String flag)
    {
        //特殊标识位置
        int flagIndex = -1;
        //统计列数
        int count=0;
        String temp="";//源字符串
        String tflag="";//源特殊标志字符

        str=getValue(str);
        flag=getValue(flag);

        if(str.length()==0)return count;
        if(flag.length()==0)return count;

        temp=str;
        tflag=flag;
        flagIndex=str.indexOf(tflag);
        while(flagIndex!=-1)
        {
            temp=temp.substring(flagIndex+1);
            flagIndex=temp.indexOf(tflag);
            count++;
        }
        return count;
    }

    //得到转换而成的字符串数组
    public static String[] getEditStringArray(String content)
    {
        // getValue trims first, so leading and trailing CR/LF vanish and "a\r\nb\r\n" yields
        // {"a","b"}. Null or blank input returns null. Only the CRLF pair separates lines:
        // "x\ny\r\nz" yields {"x\ny","z"}.
        content=getValue(content);
        String temp = "";
        //定义编辑框的返回值
        String[]estrarray=null;

        if(content.length()==0)return estrarray;

        temp=content;
        int count=0;
        // This pass counts CRLF pairs so the array can be sized count+1. The second pass cuts at
        // the same positions, so index i never exceeds count.
        while( temp.indexOf("\r\n")!=-1 ){
            //定义行中数据
            int index = temp.indexOf("\r\n");
            count++;
            temp=temp.substring(index+2);
        }
        estrarray=new String[count+1];

        //定义编辑框的传入参数
        String tempStr=content;
        //定义计数器值
        int i = 0;
        //数据域循环
        while ( tempStr.indexOf("\r\n")!=-1 )
        {
               //定义行中数据
                int index = tempStr.indexOf("\r\n");
                estrarray[i] = tempStr.substring(0,index);
                tempStr = tempStr.substring(index+2);
                i++;
        }
        // The text after the last CRLF fills the final slot; inside the content, consecutive CRLFs
        // produce empty elements.
        estrarray[i] = tempStr;
        return estrarray;
    }

    // A null request yields "". Otherwise the x-forwarded-for header is returned as given, without
    // splitting any comma-separated list. If it is missing, blank or "unknown" in any case, the
    // http_client_ip header is used under the same test, and failing both, the remote address.
    public static String getIp(HttpServletRequest req)
    {
    	String ip="";
    	if(req==null)
      {
        ip="";
      }else{
      	ip   =   req.getHeader(   "x-forwarded-for"   );
        String ip2  =  req.getHeader("http_client_ip");
        if(ip == null || ip.equalsIgnoreCase("unknown") || ip.trim().length()<=0) {
            if(ip2!= null && !ip2.equalsIgnoreCase("unknown") && ip2.trim().length()>0) {
            	ip= ip2;
            } else {
            	ip  =   req.getRemoteAddr();
            }
        }
      }

      return ip;
    }

    // setCharacterEncoding precedes getParameter because the servlet container applies the
    // encoding only if it is set before parameters are parsed. Any failure, including a null
    // request, is logged and sets the value to null, which getValue turns into "". The result is
    // therefore never null and always trimmed.
    public static String getParameter(HttpServletRequest req, String attributeName){
        String temp = "";
        try{
            req.setCharacterEncoding("UTF-8");
            temp  = req.getParameter(attributeName);
        }catch(Exception e){
            String info = "getParameter "+ e.toString();
            LogWriter.error(info, convertClass==null?(convertClass=cls$("com.eldero.common.util.Convert")):convertClass);
            temp = null;
        }
        temp = getValue(temp);
        return temp;
    }

    // Returns defaultStr, untrimmed, when the parameter is missing, blank or "null". If an
    // exception occurs before temp is assigned, as with a null request, the result is null rather
    // than the default.
    public static String getParameter(HttpServletRequest req, String attributeName, String defaultStr){
        String temp =null;
        try{
            req.setCharacterEncoding("UTF-8");
            temp  = req.getParameter(attributeName);
            temp = getValue(temp);
            if(temp.trim().length()==0) temp = defaultStr;
        }catch(Exception e){
            String info = "getParameter "+ e.toString();
            LogWriter.error(info, convertClass==null?(convertClass=cls$("com.eldero.common.util.Convert")):convertClass);
        }
        return temp;
    }

    public static String getParameter(HttpServletRequest req, String attributeName,
                                      String defaultValue, boolean sql_flag, boolean xss_flag)
    {
        String temp = "";
        try
        {
        	temp = Convert.getParameter(req, attributeName);
        	if(sql_flag) temp = Convert.sql_inj(temp);
        	if(xss_flag) temp = Convert.filterXSS(temp);
        	if(temp.trim().length()==0) temp = defaultValue;
        }catch(Exception e){
        	// The stack trace is printed only at log level 4. The failure is recorded at debug
        	// level, and temp keeps whatever value it had reached.
        	if(LogWriter.getLevel()==4){e.printStackTrace();}
        	String info = "[getParameter]:"+e.getMessage();
        	LogWriter.debug(info, convertClass==null?(convertClass=cls$("com.eldero.common.util.Convert")):convertClass);
        }
        return temp;
    }

    // defaultNum applies only to a missing or blank parameter. Text that does not parse, including
    // the literal "null", goes through getStringValueDouble and yields 0, as does any exception
    // such as a null request. For example, "abc" returns 0.0 even when defaultNum is 5.
    public static double getParameterDouble(HttpServletRequest req, String attributeName, double defaultNum){
        double temp = 0L;
        try{
            req.setCharacterEncoding("UTF-8");
            String tempS = req.getParameter(attributeName);
            if(tempS==null||tempS.trim().length()==0)
              temp = defaultNum;
            else
              temp = getStringValueDouble(tempS);
        }catch(Exception e){
            String info = "getParameter "+ e.toString();
            LogWriter.error(info, convertClass==null?(convertClass=cls$("com.eldero.common.util.Convert")):convertClass);
            temp = 0L;
        }
        return temp;
    }

    // Follows getParameterDouble: the default covers only missing or blank input, while
    // unparseable text and failures give 0.
    public static float getParameterFloat(HttpServletRequest req, String attributeName, float defaultNum){
        float temp = 0;
        try{
            req.setCharacterEncoding("UTF-8");
            String tempS = req.getParameter(attributeName);
            if(tempS==null||tempS.trim().length()==0)
              temp = defaultNum;
            else
              temp = getStringValueFloat(tempS);
        }catch(Exception e){
            String info = "getParameter "+ e.toString();
            LogWriter.error(info, convertClass==null?(convertClass=cls$("com.eldero.common.util.Convert")):convertClass);
            temp = 0;
        }
        return temp;
    }

    // Missing, blank, "null", unparseable and out-of-range values, and a null request, all give 0.
    // " 12 " gives 12 because getStringValueInt trims, while "1.5" gives 0.
    public static int getParameterInt(HttpServletRequest req, String attributeName){
        int temp = 0;
        try{
            req.setCharacterEncoding("UTF-8");
            String tempS = req.getParameter(attributeName);
            temp = getStringValueInt(tempS);
        }catch(Exception e){
            String info = "getParameter "+ e.toString();
            LogWriter.error(info, convertClass==null?(convertClass=cls$("com.eldero.common.util.Convert")):convertClass);
            temp = 0;
        }
        return temp;
    }

    // Same flow as getParameterDouble: an absent or blank value gives defaultNum, but "x" or "1.5"
    // gives 0, since getStringValueInt(String) has no default.
    public static int getParameterInt(HttpServletRequest req, String attributeName, int defaultNum){
        int temp = 0;
        try{
            req.setCharacterEncoding("UTF-8");
            String tempS = req.getParameter(attributeName);
            if(tempS==null||tempS.trim().length()==0)
              temp = defaultNum;
            else
              temp = getStringValueInt(tempS);
        }catch(Exception e){
            String info = "getParameter "+ e.toString();
            LogWriter.error(info, convertClass==null?(convertClass=cls$("com.eldero.common.util.Convert")):convertClass);
            temp = 0;
        }
        return temp;
    }

    // Keeps surrounding whitespace, but its escaping is narrower than filterXSS: with xss_flag
    // only literal and percent-encoded angle brackets are rewritten. The null check comes last
    // because sql_inj passes null through. replaceString returns "" for blank input, so with
    // xss_flag a whitespace-only value also comes back "". Only the exact lowercase "null" is
    // mapped to "".
    public static String getParameterNoTrim(HttpServletRequest req,String attributeName,
                                             boolean sql_flag, boolean xss_flag)
    {
        String temp    = "";
        try
        {
            req.setCharacterEncoding("UTF-8");
            temp    = req.getParameter(attributeName);
        }catch(Exception e)
        {
            String info = "getParameter "+ e.toString();
            LogWriter.error(info, convertClass==null?(convertClass=cls$("com.eldero.common.util.Convert")):convertClass);
            temp    = null;
        }
        if(sql_flag) temp    = sql_inj(temp);
        if(xss_flag) temp    = replaceString(temp, "<", "&#60;");
        if(xss_flag) temp    = replaceString(temp, ">", "&#62;");
        if(xss_flag) temp    = replaceStringNoCase(temp, "%3C", "&#60;");
        if(xss_flag) temp    = replaceStringNoCase(temp, "%3E", "&#62;");
        if(temp==null)temp="";
        if("null".equals(temp)) temp="";
      return temp;
    }

    //得到随机颜色
    public static String getRondomColor()
    {
    	// Builds six characters by rejection sampling over 0 to 102. A draw is kept only if it
    	// falls in 48–57, 65–70 or 97–102, which are the digits and the letters A–F and a–f. The
    	// result is six hex digits without a leading '#', possibly mixing cases.
    	String color = "";
    	Random rand = new Random();
    	for(int i=0;i<6;i++)
    	{
    		int colorNum = rand.nextInt(103);
    		while((colorNum<65 || colorNum >= 71) && (colorNum<97 || colorNum>=103) && (colorNum<48 || colorNum>57))
    		{
    			colorNum = rand.nextInt(103);
    		}
    		color = color + (char)colorNum;
    	}
    	return color;
    }

    //得到固定长度的随机数
    public static String getRondomNumber(int rand_length)
    {
    	// Appends rand_length independent digits 0 to 9, so leading zeros are kept and a length of
    	// zero or less gives "". A new Random is created per call.
    	String rands = "";
    	Random rand = new Random();
    	for(int i=0;i<rand_length;i++)
    	{
    	  rands += rand.nextInt(10);
    	}
    	return rands;
    }

    // A null vector returns null. Each element is cast to String, so a non-String element raises
    // ClassCastException to the caller.
    public static String[] getStringFromVector(Vector vector)
    {
        int length=0;
        String []buffer=(String[])null;

        if(vector!=null)
        {
            length=vector.size();
            buffer=new String[length];
            for(int i=0;i<length;i++)
            {
                buffer[i] = (String)vector.elementAt(i);
            }
            return buffer;
        }else{
            return buffer;
        }
    }

    // Null, the exact text "null" and blank input give 0; otherwise the trimmed text is parsed.
    // Any parse failure is logged at debug level and also gives 0, so callers cannot tell "0" from
    // bad input. Double.parseDouble also accepts forms such as "NaN" and "1e3".
    public static double getStringValueDouble(String tempNum){
        //定义返回值
        double dreturn = 0;
        try{
            if(tempNum==null||tempNum.equals("null")||tempNum.trim().equals("")) dreturn = 0L;
            else dreturn = Double.parseDouble(tempNum.trim());
        }catch(Exception e){
            LogWriter.debug(" number format double error!", convertClass==null?(convertClass=cls$("com.eldero.common.util.Convert")):convertClass);
            dreturn = 0L;
        }
        return dreturn;
    }

    // Mirrors getStringValueDouble with Float.parseFloat: null, "null" or blank give 0, as does
    // unparseable text after a debug log.
    public static float getStringValueFloat(String tempNum){
        //定义返回值
        float dreturn = 0;
        try{
            if(tempNum==null||tempNum.equals("null")||tempNum.trim().length()==0) dreturn = 0;
            else dreturn = Float.parseFloat(tempNum.trim());
        }catch(Exception e){
            LogWriter.debug(" number format int  error!", convertClass==null?(convertClass=cls$("com.eldero.common.util.Convert")):convertClass);
            dreturn = 0;
        }
        return dreturn;
    }

    //得到字符串的数字值
    public static int getStringValueInt(String tempNum){
        //定义返回值
        int dreturn = 0;
        // Integer.parseInt rejects decimals and values outside the int range, so "3.0" and
        // "2147483648" both give 0 after a debug log. Null, "null" and blank input also give 0.
        try{
            if(tempNum==null||tempNum.equals("null")||tempNum.trim().length()==0) dreturn = 0;
            else{
                dreturn = Integer.parseInt(tempNum.trim());
            }
        }catch(Exception e){
            LogWriter.debug(" number format int  error!", convertClass==null?(convertClass=cls$("com.eldero.common.util.Convert")):convertClass);
            dreturn = 0;
        }
        return dreturn;
    }

    //得到字符串的数字值，当字符串为空或无法转换时，返回指定的值
    public static int getStringValueInt(String tempNum,int defaultNum){
        //定义返回值
        int dreturn = defaultNum;
        // dreturn starts at defaultNum and the catch leaves it untouched, so null, "null", blank
        // and unparseable input all return defaultNum. " 7 " returns 7.
        try{
            if(tempNum==null||tempNum.equals("null")||tempNum.trim().length()==0) dreturn = defaultNum;
            else{
                dreturn = Integer.parseInt(tempNum.trim());
            }
        }catch(Exception e){
            LogWriter.debug(" number format int  error!", convertClass==null?(convertClass=cls$("com.eldero.common.util.Convert")):convertClass);
        }
        return dreturn;
    }

    //得到结果字符串
    public static String getValue(String retString)
    {
            //如果传入值为空，则直接返回值为空
            if (retString==null) retString="";
             // The "null" test runs before trimming, so "NULL" becomes "" while " null " only
             // loses its spaces and stays "null". Every other value is returned trimmed.
             if(retString.toLowerCase().equals("null")) retString="";
            //否则去空格后返回
            return (retString.trim());
    }

    // When the byte length in cset (UTF-8 if blank) exceeds flag_length, characters are added
    // while their running byte count stays below flag_length; the per-character count always uses
    // UTF-8, whatever cset is. The character that reaches the limit is dropped: "abcdef" with
    // limit 4 counts 1, 2, 3, then 4 and stops, giving "abc". Shorter input returns unchanged, and
    // null, empty input or an unknown charset gives "".
    public static String limitLen(String src_str, int flag_length, String cset) {
        String datastr = "";
        if ((src_str != null) && (src_str.length() > 0)) {
            if((cset==null)||(cset.length()==0))cset="UTF-8";
            try {
                int length = src_str.getBytes(cset).length;   //得到字符串的长度,以字节为单位
                if (length > flag_length) {
                    char[] cs = src_str.toCharArray();  //得到字符串对应的字符数组
                    int i = 0;
                    int n = 0;
                    
                    for (i = 0; i < cs.length; i++) {  //对字符数组循环以得到截取的新字符串
                        char tempnc = cs[i];
                        n = n+String.valueOf(tempnc).getBytes("UTF-8").length;
                        if(n>=flag_length)break;
                        datastr+=tempnc;
                    }
                } else {
                    datastr = src_str;
                }
            } catch (Exception e) {
                LogWriter.error("截取字符串长度时发生异常!",convertClass==null?(convertClass=cls$("com.eldero.common.util.Convert")):convertClass);
            }
        }
        return datastr;
    }

    // Truncates as the three-argument limitLen does, then appends suffix only when truncation
    // happened. The suffix is trimmed, with null or "null" turned into "", and its bytes are not
    // counted, so "abcdef" with limit 4 and "..." gives the six-byte "abc...".
    public static String limitLen(String src_str, int flag_length,String cset,String suffix){
        String datastr = "";
        suffix=getValue(suffix);
        if ((src_str != null) && (src_str.length() > 0)) {
            if((cset==null)||(cset.length()==0))cset="UTF-8";
            try {
                byte[] byt1 =  src_str.getBytes(cset);
                int length = byt1.length;   //得到字符串的长度,以字节为单位
                if (length > flag_length) {
                    char[] cs = src_str.toCharArray();  //得到字符串对应的字符数组
                    int i = 0;
                    int n = 0;
                    
                    for (i = 0; i < cs.length; i++) {  //对字符数组循环以得到截取的新字符串
                        char tempnc = cs[i];
                        n = n+String.valueOf(tempnc).getBytes("UTF-8").length;
                        if(n>=flag_length)break;
                        datastr+=tempnc;
                    }
                    datastr+=suffix;
                } else {
                    datastr = src_str;
                }
            } catch (Exception e) {
                LogWriter.error("截取字符串长度时发生异常!",convertClass==null?(convertClass=cls$("com.eldero.common.util.Convert")):convertClass);
            }
        }
        return datastr;
    }

    // Manual check that reads a file at a fixed local path and prints URL-encoding and decoding
    // samples. A missing file only logs a warning and prints an empty string.
    public static void main(String[] args) throws UnsupportedEncodingException
    {
        String content = new Convert().readInputStream("d:/init.sql", "UTF-8");
        System.out.println(URLEncoder.encode("放到<>", "UTF-8"));
        System.out.println(URLDecoder.decode("user%40mail.example", "UTF-8"));
        System.out.println(content);
    }

   //去掉HTML标签以及换行、回车、制表、换页字符
    public static String removeHTMLTag(String oldstr){
        // The pattern removes any "<...>" run with at least one character inside and any "</"
        // followed by one character. It also removes each form feed, newline, carriage return and
        // tab. Example: "<b>hi</b>\n" becomes "hi". oldstr must not be null, and the pattern is
        // compiled on every call.
        String regEx="<[^>]+>|</[^>]|[\f\n\r\t]";
        Pattern p=Pattern.compile(regEx);
        Matcher m=p.matcher(oldstr);
        oldstr=m.replaceAll("");
        return oldstr;
    }

    public static String replaceCommonTag(String htmlstring){
        String newstring="";
        // getValue trims first. Newlines, carriage returns and tabs are then deleted and each
        // double quote becomes a single quote; the patterns are regexes, but each matches only its
        // one literal character.
        newstring=Convert.getValue(htmlstring);
        newstring=newstring.replaceAll("(\n)","");
        newstring=newstring.replaceAll("(\r)","");
        newstring=newstring.replaceAll("(\t)","");
        newstring=newstring.replaceAll("(\")", "'");
        return newstring;
    }

	public static String replaceDomain(HttpServletRequest request,String mshtmlstr){
		String backurl="";
		mshtmlstr=getValue(mshtmlstr);
		if(mshtmlstr.length()==0){
			backurl="";
		}else{
            String xforwardedhost = getValue(request.getHeader("X-Forwarded-Host"));
            String xforwardedserver = getValue(request.getHeader("X-Forwarded-Server"));
            if(!"".equals(xforwardedhost)) {
            	String rurl="http://"+xforwardedhost;
            	mshtmlstr = replaceStringNoCase(mshtmlstr, rurl, "");
            }
            if(!"".equals(xforwardedserver)) {
            	String rurl="http://"+xforwardedserver;
            	mshtmlstr = replaceStringNoCase(mshtmlstr, rurl, "");
            }
			backurl = mshtmlstr;
		}

		return backurl;
	}

    public static String replaceEnterTag(String htmlstring){
        String newstring="";
        // Like replaceCommonTag, but after trimming it removes only newlines and carriage returns,
        // keeping tabs and quotes.
        newstring=Convert.getValue(htmlstring);
        newstring=newstring.replaceAll("(\n)","");
        newstring=newstring.replaceAll("(\r)","");
        return newstring;
    }

    // Escapes the five markup characters in one pass over the input, so ampersands inside entities
    // already emitted are never escaped again. Null or "" gives "". Example: a<"b' becomes
    // a&lt;&quot;b&apos;.
    public static String replaceHTMLcode(String s) {
		StringBuffer sb = new StringBuffer(512);
		if (s == null || s.equals("")) {
			return "";
		} else {
			for (int i = 0; i < s.length(); i++) {
				switch (s.charAt(i)) {
				case '<':
					sb.append("&lt;");
					break;
				case '>':
					sb.append("&gt;");
					break;
				case '&':
					sb.append("&amp;");
					break;
				case '"':
					sb.append("&quot;");
					break;
				case '\'':
					sb.append("&apos;");
					break;
				default:
					sb.append(s.charAt(i));
				}
			}
			return sb.toString();
		}
	}


    //替换原有字符串中的内容
    public static String replaceString(String src_str,String old_str,String new_str)
    {
        //字符串索引位置、取前部字符串、新字符串、替换后字符串
        String datastr="";

        // Null or whitespace-only src_str yields "", and a null old_str or new_str counts as "".
        // old_str is trimmed unless blank or one of the listed single control characters, and
        // new_str is trimmed unless it is one of them. A replacement of " " therefore becomes ""
        // and deletes the matches. If old and new end up equal, src_str is returned unchanged.
        if(src_str==null||(src_str.trim().length()==0)) return src_str="";
                  if(old_str==null) old_str="";
                  if(new_str==null) new_str="";

       if (old_str.trim().length()>0&&!old_str.equals("\t")&&!old_str.equals("\r")&&!old_str.equals("\n")&&!old_str.equals("\b")&&!old_str.equals("\f"))
       old_str    = old_str.trim();

       if (!new_str.equals("\t")&&!new_str.equals("\r")&&!new_str.equals("\n")&&!new_str.equals("\b")&&!new_str.equals("\f"))
         new_str    = new_str.trim();
        if(old_str.equals(new_str)) return src_str;

        // Matches are found left to right in the remaining tail, so replaced text is never
        // rescanned and matches do not overlap: replacing "aa" with "b" in "aaa" gives "ba".
        int index   = src_str.indexOf(old_str);
        String temp = "";
        while(index!=-1)
        {
            temp += src_str.substring(0,index);
            temp += new_str;
            src_str = src_str.substring(index+old_str.length());

            index = src_str.indexOf(old_str);
        }
        datastr=temp + src_str;
        return datastr;
    }

    public static String replaceStringNoCase(String src_str, String old_str, String new_str)
    {
    	//字符串索引位置、取前部字符串、新字符串、替换后字符串
    	String datastr;
    	// getValue makes both patterns non-null and trimmed, mapping "null" to "". The equality
    	// test ignores case, so replacing "abc" with "ABC" returns the input unchanged. An empty
    	// old_str also returns it unchanged, and blank src_str gives "".
    	old_str=getValue(old_str); 
    	new_str=getValue(new_str); 
    	
    	if(src_str==null||(src_str.trim().length()==0)) return src_str="";
    	if(old_str.toLowerCase().trim().equals(new_str.toLowerCase().trim())) return src_str;
    	if(old_str.length()==0) return src_str;

        // Matching compares upper-cased copies but cuts the original string at the found index, so
        // unmatched text keeps its case: "a%3cb" with "%3C" and "&#60;" gives "a&#60;b".
        int index   = src_str.toUpperCase().indexOf(old_str.toUpperCase());
        String temp = "";
        while(index!=-1)
        {
            temp += src_str.substring(0,index);
            temp += new_str;
            src_str = src_str.substring(index+old_str.length());

            index = src_str.toUpperCase().indexOf(old_str.toUpperCase());
        }
        datastr=temp + src_str;
        return datastr;
    }

    //设置指定列的数据
    private static void setColumnData(String[][] ourarray,String chardata,int rownum,String stringFlag,String endFlag)
    {
         //源特殊标志字符,目标特殊标志字符,目标字符串数组
                 //特殊标识起始位置,特殊标识结散位置,数组列下标,分割后的字符串
        String tempdata="";
        String szflag="";
        String eflag="";

        int szIndex=-1;
        int eIndex=-1;
        int n=0;
        String cdata="";

        // Walks the trimmed row text, storing the text between each start flag and the first end
        // flag after it in the next column, then cutting past that end flag. Text outside brackets
        // is skipped, so "[a] x [b]" fills columns 0 and 1 with "a" and "b". The +1 offsets assume
        // one-character flags. ourarray must already have row rownum with enough columns, which
        // convertOneArray sizes from the bracket count.
        if(ourarray==null)return;
        if(ourarray.length==0)return;

        tempdata=getValue(chardata);
        szflag=getValue(stringFlag);
        eflag=getValue(endFlag);
        if(tempdata.trim().length()==0) return;
        if(szflag.length()==0)return;

        //实现数组数组列中字符串的赋值
        szIndex = tempdata.indexOf(szflag);
        eIndex  = tempdata.indexOf(eflag);
        while (szIndex != -1 )
        {
            cdata = tempdata.substring(szIndex+1,eIndex);
            ourarray[rownum][n]= cdata;
            tempdata = tempdata.substring(eIndex+1);
            szIndex  = tempdata.indexOf(szflag);
            eIndex   = tempdata.indexOf(eflag);
            n++;
        }
    }

    //按照指定的分割标识将相应的字符串读入字符串数组中
    public static String[] split(String message,String flag)
    {
        // Null message or flag gives an empty array. The trimmed message gets a trailing flag if
        // it lacks one, so "a,b" and "a,b," both give {"a","b"}, and a message equal to flag gives
        // an empty array. Inner empty pieces are kept: "a,,b" gives {"a","","b"}.
        String remessage[]=null;
        if(message==null||flag==null)
        {
          remessage=new String[0];
          return remessage;
        }
        message=message.trim();
        if(!message.endsWith(flag))
        {
            message=message+flag;
        }
        if(message.equals(flag))
        {
          remessage=new String[0];
          return remessage;
        }
        List list=new ArrayList();
        // For "\n" or "\r" the text is split by BufferedReader.readLine, which ends a line at \n,
        // \r or \r\n alike. Mixed line endings therefore all separate lines, and the appended
        // final separator adds no empty element.
        if(flag.equals("\n")||flag.equals("\r"))
        {
        String input="";
        BufferedReader br=null;
            try {
                br=new BufferedReader(new StringReader(message));
                while((input=br.readLine())!=null)
                {
                    list.add(input);
                }
                br.close();
            } catch (IOException e) {
                if(LogWriter.getLevel()==4){e.printStackTrace();}
                String info = "[split]:"+e.getMessage();
                LogWriter.debug(info, convertClass==null?(convertClass=cls$("com.eldero.common.util.Convert")):convertClass);
            }
        }else
        {
            //分割标识位置
            int startIndex=message.indexOf(flag,0);
            while(startIndex!=-1)
            {
                String temp=message.substring(0,startIndex);
                list.add(temp);
                //移动分割标识位置
                startIndex=startIndex+flag.length();
                message=message.substring(startIndex);
                startIndex=message.indexOf(flag,0);
            }
        }
            remessage=(String[])list.toArray(new String[0]);
            return remessage;
    }

    //过滤sql中的敏感字符
    private static String sql_inj(String str)
    {
        // Null and blank input are returned unchanged. Through replaceStringNoCase in table order,
        // each single quote is doubled, and each "+" or "%2B" (the latter matched in any case)
        // becomes a fullwidth plus. The paired arrays must stay the same length and aligned.
        if(str==null) return str;


        if(str.trim().length()==0) return str;

        String inj_stra[] = {"'","%2B","+"};
        String inj_strb[] = {"''","＋","＋"};
        String temp_a="";
        String temp_b="";
        for(int i=0;i<inj_stra.length;i++)
        {
            temp_a=getValue(inj_stra[i]);
            temp_b=getValue(inj_strb[i]);
            str=replaceStringNoCase(str,temp_a,temp_b);
        }
       return str;
    }

    // Blank src_str or mflag gives null. The trimmed copy is only used to count separators and
    // size the array; the split itself runs on src_str as passed. Unlike split, a trailing
    // separator leaves an empty last element: "a;b;" gives {"a","b",""}.
    public String[] convertStringToArray(String src_str, String mflag){
        //定义数据  特殊标识   新字符串
        String datastr = "";
        String flag  = "";
        String []s = null;
        datastr=getValue(src_str);
        flag=getValue(mflag);
        if(datastr.length()==0) return s;
        if(flag.length()==0) return s;

        //定义循环值
        int countnumPa = 0;
        int countnumPb = 0;
        String tempPa = datastr;
        while(tempPa.indexOf(mflag)!=-1)
        {
            int tempIndexPa = tempPa.indexOf(mflag);
            countnumPa++;
            tempPa = tempPa.substring(tempIndexPa+flag.length());
        }
        //定义数组基本信息
        s = new String[countnumPa+1];

        while(src_str.indexOf(mflag)!=-1)
        {
            int tempIndexPb = src_str.indexOf(mflag);
            s[countnumPb]   = src_str.substring(0,tempIndexPb);
            src_str         = src_str.substring(tempIndexPb+flag.length());
            countnumPb++;
        }
        s[countnumPb] = src_str;
        return s;
    }

    public void copyDirectiory(String sourceDir,String descDir)
    {
        //文件名、新文件路径
        String fld_isName = "",newtem_fl = "";
        //目录标识
        File fl = null;
        //输入流,输出流
        FileInputStream fis = null;
        FileOutputStream fos = null;
        //文件内容列表
        File[] tem_fl;
        // Blank arguments are logged and ignored. The destination tree is created before the
        // source is checked. Regular files are then copied through a 5 KB buffer, overwriting
        // targets of the same name, and subdirectories are copied by recursion with "/"-joined
        // paths.
        sourceDir = Convert.getValue(sourceDir);
        descDir = Convert.getValue(descDir);

        if((sourceDir.length()==0)||(descDir.length()==0))
        {
          LogWriter.debug("copyDirectiory:参数有误!",convertClass==null?(convertClass=cls$("com.eldero.common.util.Convert")):convertClass);
          return;
        }

        fl=new File(descDir);
        if(!fl.exists()) fl.mkdirs();

        String temp="";
        fl=new File(sourceDir);
        if(fl.exists()&&fl.isDirectory())
        {
           tem_fl=fl.listFiles();
        }else
        {
            temp="copyDirectiory:"+sourceDir+"不存在或不是目录!";
            LogWriter.debug(temp, convertClass==null?(convertClass=cls$("com.eldero.common.util.Convert")):convertClass);
            return;
        }
        // The try wraps the whole loop, so the first failure stops copying the remaining entries
        // at this level. The finally block closes only the most recent pair of streams.
        try{
        int j=0;
        temp="";
            while((tem_fl!=null)&&(j<tem_fl.length))
            {
                if(tem_fl[j].isFile())
                {
                    fis=new FileInputStream(tem_fl[j]);
                    fld_isName=tem_fl[j].getName();
                    newtem_fl=descDir+"/"+fld_isName;
                    fos=new FileOutputStream(newtem_fl);
                    byte b[]=new byte[5*1024];
                    int  buflen=0;

                    while((buflen=fis.read(b))!=-1){
                        fos.write(b,0,buflen);
                    }
                    fos.flush();
                    fos.close();
                    fis.close();
                }
                if(tem_fl[j].isDirectory()){
                    fld_isName   =   tem_fl[j].getName();
                    copyDirectiory(sourceDir+"/"+fld_isName,descDir+ "/"+fld_isName);
                }
                j++;
            }
        }catch(Exception e){
           String info = " copyDirectiory error! "+e.getMessage();
           LogWriter.error(info, convertClass==null?(convertClass=cls$("com.eldero.common.util.Convert")):convertClass);
        }finally{
            if(fos!=null) try{ fos.close(); }catch(Exception ex){}
            if(fis!=null) try{ fis.close(); }catch(Exception ex){}
        }
    }

    // Copies with no chartmp and, through the next overload, a 1 KB buffer.
    public boolean copyFile(String file_from,String file_to){
        return copyFile(file_from,file_to,null);
    }

    // chartmp is replaced by null here, and the buffer multiplier is fixed at 1.
    public boolean copyFile(String file_from,String file_to,String chartmp){
        return copyFile(file_from,file_to,null,1);
    }

    // Returns false without copying for blank paths, or for a source that is not an existing
    // regular file, logging a warning for the latter. The buffer holds 1024 × ch_len bytes, with
    // ch_len below 1 raised to 1. An existing target is overwritten; a target in a missing
    // directory makes FileOutputStream fail, which returns false after an error log.
    public boolean copyFile(String file_from,String file_to,String chartmp,int ch_len){
        InputStream fis = null;
        FileOutputStream fos = null;
        boolean flag=true;

        String file_source=(file_from==null)?(""):(file_from.trim());
        String file_target=(file_to==null)?(""):(file_to.trim());
        String pre_chartmp=(chartmp==null)?(""):(chartmp.trim());

        if((file_source.length()==0)||(file_target.length()==0))
        {
          flag=false;
          return flag;
        }

        File fl=new File(file_source);
        if(!fl.exists()||!fl.isFile())
        {
          String f_temp=" copyFile 文件不存在: "+file_source+"";
          LogWriter.warning(f_temp, convertClass==null?(convertClass=cls$("com.eldero.common.util.Convert")):convertClass);
          flag=false;
          return flag;
        }

        if(ch_len<=0)ch_len=1;
        try{
            fis=new FileInputStream(file_source);
            fos=new FileOutputStream(file_target);
            byte temp[]=new byte[1024*ch_len];
            int  ch_count=0;
            int  buflen=0;
            while((buflen=fis.read(temp))!=-1){
            	ch_count=ch_count+buflen;
            	fos.write(temp,0,buflen);
            }
            fos.close();
            fis.close();
        }catch(IOException e){
            String f_temp=" copyFile Exception! \n "+e.getMessage();
            LogWriter.error(f_temp,convertClass==null?(convertClass=cls$("com.eldero.common.util.Convert")):convertClass);
            flag=false;
        }finally{
            if(fos!=null) try{fos.close();}catch(Exception ex){}
            if(fis!=null) try{fis.close();}catch(Exception ex){}
        }

        return flag;
    }

    // Re-decodes the string's ISO-8859-1 bytes as UTF-8 and keeps the result only when it is
    // shorter. That happens when UTF-8 bytes had been read as Latin-1: the two characters "Ã©"
    // collapse to "é". Otherwise the input is returned as is, and null input makes getBytes throw
    // and gives "".
    public String getHashCode8(String gbk_str)
    {
    	
        String unicode_str="";
        String temp="";
        try{
            temp=new String(gbk_str.getBytes("ISO-8859-1"),"UTF-8");

            if(gbk_str.length()>temp.length()){
                unicode_str=temp;
            }else{
                unicode_str=gbk_str;
            }
        }catch(Exception e){
            unicode_str="";
        }
       return unicode_str;
    }

    // Reads the file as UTF-8 and splits it on CRLF through getEditStringArray. A missing file
    // makes readByteStream return null and the String constructor throw; the trace is printed and
    // null is returned.
    public String[] getStringArrayFromFile(String path_str){
        //定义返回值
        String temp="";
        String buffers[] = (String[])null;
        try{
            byte tempBs[]=this.readByteStream(path_str);
            temp=new String(tempBs,"UTF-8");
            buffers=this.getEditStringArray(temp);
        }catch(Exception e){
            e.printStackTrace();
        }
        return buffers;
    }

    // Counts 2 for each char whose code is above 256 and 1 otherwise, without encoding anything:
    // "a中" gives 3. oldStr must not be null.
    public int getStringByteLen(String oldStr)
    {      
       //字符串字节长度
       int byteLen   = 0;
       //字符数组, 当前字符
       char[] c_str;      char ct;

       c_str   = oldStr.toCharArray();
       for(int i=0;i<c_str.length;i++)
       {
           ct = c_str[i];
           if(ct>256)
           {
              byteLen+=2;
           }else
           {
             byteLen++;
           }
       }
       return byteLen;
    }

    // Counts non-overlapping occurrences after trimming both strings, resuming just past each
    // match: "aaaa" with "aa" gives 2. Null or blank input gives 0.
    public int getSubstringNum(String src_str,String src_substr){
        int substringNum = 0;
        String sstr="";
        String sub_str="";

        if(src_str==null) sstr="";
        else sstr=src_str.trim();

        if(src_substr==null) sub_str="";
        else sub_str=src_substr.trim();

        if(sstr.length()==0) return substringNum;
        if(sub_str.length()==0) return substringNum;
        int index   = sstr.indexOf(sub_str);
        while(index != -1){
            substringNum++;
            sstr=sstr.substring(index+sub_str.length());
            index   = sstr.indexOf(sub_str);
        }
        return substringNum;
    }

    // A missing path returns null. The array is sized from the file length cast to int and filled
    // by a single read call; a read error is logged.
    public byte[] readByteStream(String path)
    {
        if(path==null) path="";

        File fl=new File(path);
        if(!fl.exists()) return null;
        byte  fl_byte[]=null;
        FileInputStream fis = null;
        try{
            fl_byte=new byte[(int)fl.length()];
            //创建文件输入流对象
            fis=new FileInputStream(path);
            fis.read(fl_byte);
            fis.close();
        }catch(Exception e){
            String f_temp =" readByteStream Exception! \n "+e.getMessage();
            LogWriter.error(f_temp,convertClass==null?(convertClass=cls$("com.eldero.common.util.Convert")):convertClass);
        }finally{
            if(fis!=null) try{fis.close();}catch(Exception ex){}
        }
       return fl_byte;
    }

    // Reverses writeCompInfo: the file's bytes are decoded as UTF-8 and parsed by convertOneArray.
    // A missing file gives null bytes, so the decoding throws, temp_s becomes "" and the result is
    // null.
    public String[][] readCompInfo(String path)
    {
            byte temp_b[]=readByteStream(path);
            String temp_s="";


            try{
                temp_s=new String(temp_b,"UTF-8");
            }catch(Exception e){
                if(LogWriter.getLevel()==4){e.printStackTrace();}
                String info = " readCompInfo Exception! \n"+e.toString();
                LogWriter.error(info, convertClass==null?(convertClass=cls$("com.eldero.common.util.Convert")):convertClass);
                temp_s="";
            }

            String infos[][]=convertOneArray(temp_s);
            return infos;
    }

    // A blank path gives "", and a path that is not an existing regular file logs a warning and
    // gives "". The charset defaults to UTF-8; an unknown one makes the reader constructor throw,
    // giving "" after an error log.
    public String readInputStream(String path,String chart_set)
    {
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader bfr=null;
        String temp_fl="";
        File fl=null;

        if(path==null) path="";

        path=path.trim();
        if(path.length()==0) return temp_fl;

        fl=new File(path);

        if(!fl.exists()||!fl.isFile())
        {
          String f_temp =" readInputStream 文件不存在: "+path;
          LogWriter.warning(f_temp, convertClass==null?(convertClass=cls$("com.eldero.common.util.Convert")):convertClass);
          return temp_fl;
        }

        if(chart_set==null) chart_set="";
        if(chart_set.length()==0)
          chart_set="UTF-8";

        StringBuffer sb=new StringBuffer();
        int temp_ch=0;
        int ch_count=0;
        try {
            fis=new FileInputStream(path);
            isr=new InputStreamReader(fis,chart_set);
            bfr=new BufferedReader(isr);

            // Characters are appended one at a time, so after a mid-read failure the text read so
            // far is still returned.
            while((temp_ch=bfr.read())>-1)
            {
                ch_count++;
                sb.append((char)temp_ch);
            }
            // Each stream is closed and nulled on success so the finally block does not close it
            // again.
            bfr.close();
            bfr=null;
            isr.close();
            isr=null;
            fis.close();
            fis=null;
        } catch (Exception e) {
            String info = " readInputStream Exception! \n"+e.toString();
            LogWriter.error(info, convertClass==null?(convertClass=cls$("com.eldero.common.util.Convert")):convertClass);
        }finally{
           if(bfr!=null) try{bfr.close();}catch(Exception ex){}
           if(isr!=null) try{isr.close();}catch(Exception ex){}
           if(fis!=null) try{fis.close();}catch(Exception ex){}
        }

        temp_fl=sb.toString();
        sb=null;
        return temp_fl;
    }

    // Returns false for an empty path or for null or empty bytes without touching the file.
    // Otherwise the file is created or overwritten, and true is returned only once both the write
    // and the close succeed.
    public boolean writeByteStream(String path, byte[] source_byte)
    {
        if(path==null) path="";

        if(path.length()==0) return false;

        if(source_byte==null) return false;

        if(source_byte.length==0) return false;

        boolean bol = false;

        FileOutputStream fos=null;
        try{
            fos=new FileOutputStream(path);
            fos.write(source_byte);
            fos.close();
            bol = true;
        }catch(Exception e){
            String f_temp = " writeByteStream Exception! \n"+e.toString();
            LogWriter.error(f_temp, convertClass==null?(convertClass=cls$("com.eldero.common.util.Convert")):convertClass);
        }finally{
            if(fos!=null) try{fos.close();}catch(Exception ex){}
        }
        return bol;
    }

    public boolean writeCompInfo(String path,String[][] infos)
    {
            // infos must be non-null. It is serialized by convertTwoArray and written as UTF-8, so
            // readCompInfo can read it back. An empty array produces no bytes, and writeByteStream
            // then returns false without creating the file.
            String temp_s=convertTwoArray(infos);
            byte temp_b[]=temp_s.getBytes(StandardCharsets.UTF_8);

            boolean bol = writeByteStream(path,temp_b);
            return bol;
    }

    // Loads the class by name for LogWriter. A ClassNotFoundException becomes
    // NoClassDefFoundError, an Error that the catch (Exception) blocks calling this do not
    // intercept.
    static Class cls$(String class_name)
    {
      try
      {
        return Class.forName(class_name);
      }
      catch(ClassNotFoundException ex){
        throw new NoClassDefFoundError(ex.getMessage());
      }
    }
    }
