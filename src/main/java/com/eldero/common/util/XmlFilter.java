/*
 * Replaces characters that XML 1.0 forbids with spaces, optionally only when the text looks like
 * markup pasted from Word. filterIllegalCharacter picks the path: with isWord true it first runs
 * judgeWord's tag regex and filters only on a match, and otherwise it always filters. filter walks
 * the string by code point and checks each one with isChar.
 */
package com.eldero.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XmlFilter {
	
	public XmlFilter() {
		
	}
	
	private String filter(String src) {			
		// Null, empty and whitespace-only input all return the empty string, so blank text is not
		// kept.
		if (src == null || src.trim().length() == 0) {
	        return "";
	    }
		for (int i = 0; i < src.length(); i++) {
		    // This works on code points. A valid supplementary character is skipped whole, while an
		    // unpaired surrogate falls outside every accepted range and becomes one space.
		    int ch = src.codePointAt(i);
		    if (!isChar(ch)) {
		        // Swapping one char for one space keeps the length the same, so index i still
		        // lines up with the next unchecked position; for example, a 0x1 control between
		        // "abc" and "d" yields "abc d".
		        StringBuffer temp = new StringBuffer(src.substring(0, i));
		        temp.append(" ").append(src.substring(i + 1));
		        src = temp.toString();
		    } else {
		        // Skips the low surrogate of a valid pair so it is not examined on its own.
		        i += Character.charCount(ch) - 1;
		    }
		}
		return src;
	}
	
	/**
	 * Returns whether the given character is allowed in an XML 1.0 document.
	 */
	private boolean isChar(int codePoint) {
	    return ((codePoint >= 0x20) && (codePoint <= 0xd7ff)) ||
	    ((codePoint == 0xa ) || (codePoint == 0x9)  || (codePoint == 0xd) )||
	    ((codePoint >=0xE000) && (codePoint <= 0xfffd)) ||
	    ((codePoint >=0x10000) && (codePoint <= 0x10ffff)) ;
	}
	
	// Detects markup pasted from Microsoft Word (MsoNormal class or mso- styles)
	private boolean judgeWord(String content){
        // Matches the start of a tag whose attributes contain class=MsoNormal (quotes optional) or
        // an mso- value such as style="mso-..."; both the inline (?i) and CASE_INSENSITIVE make
        // the match case-insensitive.
        String regex = "((?i)<\\w[^>]*(( class=\"?MsoNormal\"?)|(=\"mso-)|( mso-)))";
        Matcher matcher = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(content);
        int num = 0;
        // Only whether at least one match exists matters.
        while(matcher.find()){
            num++;
        }
        if(num > 0){
            return true;
        } else {
            return false;
        }
    }
	
	//根据类型做控制
	public String filterIllegalCharacter(String content, boolean isWord){
	    // When isWord is true and no Word markup is found, content comes back unchanged, illegal
	    // characters included.
	    if(isWord){
	        if(judgeWord(content)){
	            content = filter(content);
	        }
	    }else{
	        content = filter(content);
	    }
	    return content;
	}
	
	/**
	 * The first sample has no tags, so with isWord true it prints unchanged; the second contains
	 * MsoNormal and mso- styles, so it is filtered.
	 */
	public static void main(String args[]) {
		XmlFilter test = new XmlFilter();
		String content = "1234567890qazws\u7f29\u77ed\u975e\u7a33\u5a46\uff1b\u62c9\u4e1d\u3002\u529d\u6211\u90a3\uff0c\u7f29\u77ed\u975e\u5168\u65e0\u5a46\u5a11\u4e07\u5e74\uff1b\u62c9\u5f00\u8def\u6015\u4e24\u4e09\u7684\u5b50\u6069\u60c5\u4e07\u5e74\u7406\u8bba\u5c40oiwnkld\u8272\u54e6\u74e6dcrfvtgbyhnujmik,lo.;p[/]";
		System.out.println(test.filterIllegalCharacter(content, true));
		System.out.println("===================================================");
		content = "<h3 style=\"margin: 6pt 0cm 3pt; text-indent: 0cm\"><span style=\"mso-font-kerning: 1.0pt\"><font size=\"2\"><font face=\"\u5b8b\u4f53\"><span lang=\"EN-US\" /></font></font></span>&nbsp;</h3><h3 style=\"margin: 6pt 0cm 3pt; text-indent: 0cm\"><a name=\"_Toc213492517\"><span lang=\"EN-US\" style=\"mso-bidi-font-family: \u5b8b\u4f53\"><span style=\"mso-list: Ignore\"><font face=\"\u5b8b\u4f53\" size=\"2\">1.1.1</font><span style=\"font: 7pt 'Times New Roman'\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </span></span></span><font face=\"\u5b8b\u4f53\" size=\"2\">\u4fe1\u606f\u7ba1\u7406\u8c03\u6574</font></a></h3><p class=\"MsoNormal\" style=\"margin: 0cm 0cm 0pt 36pt\"><span style=\"mso-font-kerning: 1.0pt\"><font size=\"2\"><font face=\"\u5b8b\u4f53\">\u680f\u76ee\u4e0d\u5728\u6709&ldquo;\u4fe1\u606f\u5ba1\u6838&rdquo;\u5c5e\u6027\u3002\u4fe1\u606f\u7ba1\u7406\u4e2d\u6d89\u53ca\u5ba1\u6838\u7684\u76f8\u5173\u64cd\u4f5c\u5168\u90e8\u53bb\u6389\uff1a\u5ba1\u6838\u3001\u5ba1\u6838\u4e0d\u901a\u8fc7\u3001\u64a4\u9500\u5ba1\u6838\u3002\u5176\u4ed6\u4e0e\u5ba1\u6838\u6709\u5173\u7684\u64cd\u4f5c\u4e0a\u7684\u8c03\u6574\u7684\u8be6\u7ec6\u63cf\u8ff0\u89c1\u5177\u4f53\u64cd\u4f5c\u7684\u63cf\u8ff0\u3002<span lang=\"EN-US\" /></font></font></span></p>";
		System.out.println(test.filterIllegalCharacter(content, true));
	}
}
