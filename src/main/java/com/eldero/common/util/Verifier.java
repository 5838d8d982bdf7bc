/*
 * Parses and checks Chinese resident identity card numbers of 15 or 18 characters. The constructor
 * uses a regex to split a number into area, birthday and sequence parts. For 18-character numbers
 * it also recomputes the final check character with the weighted-sum rule in getCheck_digit18 and
 * discards every part on a mismatch. The instance getters derive the province from the first two
 * area digits, a yyyy-MM-dd birthday, and sex from the parity of the sequence number. The static
 * helpers turn a 15-digit number into an 18-digit one by inserting the century 19 and appending a
 * computed check character.
 */
package com.eldero.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Verifier {


	 /**
	  * The 15-digit form has three groups: six area digits, six birthday digits with a two-digit
	  * year, and three sequence digits, with no check character.
	  */
	 private static final String verify15PatternStr = "(\\d{6})(\\d{6})(\\d{3})";

	    /**
	     * 匹配18位身份证的单体正则模式
	     */
	    private static final String verify18PatternStr = "(\\d{6})(\\d{8})(\\d{3})([\\d[xX]]{1})";

	    /**
	     * Group 4 matches one digit or x/X, so the whole pattern accepts exactly 18 characters,
	     * and only the last may be a letter.
	     */
	    private static final Pattern verify18Pattern = Pattern
	            .compile(verify18PatternStr);

	    private static final Pattern verify15Pattern = Pattern
	            .compile(verify15PatternStr);

	    /**
	     * 18位身份证在计算校验位时使用的权，不是格式串
	     */
	    private static final int[] verify18Rights = { 7, 9, 10, 5, 8, 4, 2, 1, 6,
	            3, 7, 9, 10, 5, 8, 4, 2, 1 };

	    /**
	     * 18位身份证在计算校验位时根据模所得的值，确定符合条件的校验位的字符串
	     */
	    private static final String[] verify18CheckDigit = { "1", "0", "X", "9",
	            "8", "7", "6", "5", "4", "3", "2" };

	    /**
	     * 按身份证前两位区号索引的省份名称，未使用的区号为 null
	     */
	    private static String[] city;

	    static {
	        String[] names = new String[92];
	        names[11] = "北京";
	        names[12] = "天津";
	        names[13] = "河北";
	        names[14] = "山西";
	        names[15] = "内蒙古";
	        names[21] = "辽宁";
	        names[22] = "吉林";
	        names[23] = "黑龙江";
	        names[31] = "上海";
	        names[32] = "江苏";
	        names[33] = "浙江";
	        names[34] = "安徽";
	        names[35] = "福建";
	        names[36] = "江西";
	        names[37] = "山东";
	        names[41] = "河南";
	        names[42] = "湖北";
	        names[43] = "湖南";
	        names[44] = "广东";
	        names[45] = "广西";
	        names[46] = "海南";
	        names[50] = "重庆";
	        names[51] = "四川";
	        names[52] = "贵州";
	        names[53] = "云南";
	        names[54] = "西藏";
	        names[61] = "陕西";
	        names[62] = "甘肃";
	        names[63] = "青海";
	        names[64] = "宁夏";
	        names[65] = "新疆";
	        names[71] = "台湾";
	        names[81] = "香港";
	        names[82] = "澳门";
	        names[91] = "国外";
	        city = names;
	    }

	    /**
	     * The parsed parts stay null unless the pattern matches and, for 18 characters, the check
	     * character agrees.
	     */
	    private String areaNum;

	    private String birthdayNum;

	    private String seqNum;

	    private String check_digit;

	    /**
	     * The raw input length is recorded even when parsing fails, and getBirthday uses it to
	     * decide whether to prefix 19.
	     */
	    private int length;

	    /**
	     * 将15位的身份证转成18位身份证
	     */
	    public static String IDCardNO15To18(String idCard) {

	        String ret = "";

	        Matcher m = null;
	        m = Verifier.verify15Pattern.matcher(idCard);

	        if (m.matches()) {
	            ret = idCard.substring(0, 6);

	            // Inserting 19 widens the yymmdd birthday to yyyymmdd, which gives the 17
	            // characters that getCheck_digit18 needs before the check character is appended.
	            ret += "19" + idCard.substring(6, 15);

	            ret += Verifier.getCheck_digit18(ret);
	        }

	        return ret;
	    }

	    /**
	     * Only lengths 15 and 18 are parsed. Any other length, input that fails the pattern, or a
	     * wrong check digit leaves every field null and the getters return null.
	     */
	    public Verifier(String idCard) {
	        if (idCard == null) {
	            return;
	        }

	        length = idCard.length();
	        switch (length) {
	        case 15:
	            this.Verifier15(idCard);
	            break;
	        case 18:
	            this.Verifier18(idCard);
	            break;
	        }
	    }

	    private void Verifier15(String szVerCode) {
	        Matcher mcd = Verifier.verify15Pattern.matcher(szVerCode);

	        if (mcd.matches()) {
	            areaNum = mcd.group(1);
	            birthdayNum = mcd.group(2);
	            seqNum = mcd.group(3);
	        }
	    }

	    private void Verifier18(String szVerCode) {
	        Matcher mcd = Verifier.verify18Pattern.matcher(szVerCode);

	        if (mcd.matches()) {
	            areaNum = mcd.group(1);
	            birthdayNum = mcd.group(2);
	            seqNum = mcd.group(3);
	            check_digit = mcd.group(4);
	            // 再次检查校验位
	            String checkflag = Verifier.getCheck_digit18(szVerCode);
	            // A wrong check digit leaves every field null, as a pattern failure does.
	            if (!checkflag.equalsIgnoreCase(check_digit)) {
	                areaNum = birthdayNum = seqNum = check_digit = null;
	            }
	        }
	    }

	    /**
	     * Each of the first 17 digits is multiplied by verify18Rights[i] and the products are
	     * summed, then the sum mod 11 indexes verify18CheckDigit; the 18th weight is never used.
	     * For 17 ones the sum is 100, and 100 % 11 = 1 gives "0". Input shorter than 17 returns
	     * the empty string, and a non-digit among the first 17 makes Integer.parseInt throw
	     * NumberFormatException.
	     */
	    public static String getCheck_digit18(String szVerCode) {
	        String ret = "";

	        // 最少输入17个身份证号码
	        if (szVerCode.length() >= 17) {
	            int nSumPower = 0;
	            for (int i = 0; i <= 16; i++) {
	                String buffer = szVerCode.substring(i, i + 1);

	                int nDigit = Integer.parseInt(buffer);
	                nSumPower += nDigit * Verifier.verify18Rights[i];
	            }

	            int yushu = nSumPower % 11;
	            ret = Verifier.verify18CheckDigit[yushu];
	        }

	        return ret;
	    }

	    /**
	     * Demo that prints the parsed parts of a sample 15-digit number and its 18-digit form; any
	     * exception is swallowed.
	     */
	    public static void main(String args[]) {
	        try {
	            Verifier t = new Verifier("320911750607067");
	            System.out.println(t.getAreaNum());
	            System.out.println(t.getProvince());
	            System.out.println(t.getBirthdayNum());
	            System.out.println(t.getSeqNum());
	            System.out.println(Verifier.IDCardNO15To18("320911750607067"));

	            System.out.println(Verifier
	                    .getCheck_digit18(Verifier.IDCardNO15To18("320911750607067")));

	            if (t.isMan()) {
	                System.out.println("男");
	            } else
	                System.out.println("女");
	        } catch (Exception e) {
	        }

	    }

	    public String getAreaNum() {
	        return areaNum;
	    }

	    /**
	     * Expects a successfully parsed number: 15-digit input gets 19 prefixed so both forms
	     * yield yyyymmdd, which is then cut into yyyy-MM-dd.
	     */
	    public String getBirthday() {
	        String Birth = "";

	        if (length == 15) {
	            Birth = "19" + birthdayNum;
	        } else {
	            Birth = birthdayNum;
	        }
	        String s = Birth.substring(0, 4);
	        s += "-";
	        s += Birth.substring(4, 6);
	        s += "-";
	        s += Birth.substring(6, 8);

	        return s;
	    }

	    public String getBirthdayNum() {
	        return birthdayNum;
	    }

	    public String getCheck_digitNum18() {
	        return check_digit;
	    }

	    public int getLength() {
	        return length;
	    }

	    /**
	     * The first two area digits index city. A code with no entry gives null, an index beyond
	     * 91 gives a fixed fallback string, and an unparsed number (null areaNum) throws inside
	     * the try and returns the empty string.
	     */
	    public String getProvince() {
	        String s = "";
	        try {
	            int p = Integer.parseInt(areaNum.substring(0, 2));
	            if (p >= 0 && p < city.length) {
	                s = city[p];
	            } else {
	                s = "未知";
	            }
	        } catch (Exception e) {
	        }
	        return s;
	    }

	    public String getSeqNum() {
	        return seqNum;
	    }

	    /**
	     * An odd sequence number gives true; a parsed number is required, because Integer.parseInt
	     * fails on a null seqNum.
	     */
	    public boolean isMan() {
	        return (Integer.parseInt(seqNum) % 2 == 1);
	    }

}
