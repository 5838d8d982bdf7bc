/*
 * Converts the Chinese characters in a string to lowercase, toneless pinyin, either as whole
 * syllables or as first letters only, and copies every other character unchanged. Both public
 * converters delegate to getSpell, which builds a pinyin4j output format from the three shared
 * static settings and uses isCnChar to decide, character by character, whether to look up pinyin
 * or copy it. getCnASCII separately dumps a string's bytes as hex, and main prints sample
 * conversions.
 */
package com.eldero.common.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class CnToSpell
{
   /**
    * getSpell reads these three settings on every call, so changing one affects all later
    * conversions; WITH_V writes ü as v.
    */
   static HanyuPinyinCaseType caseType = HanyuPinyinCaseType.LOWERCASE;
   static HanyuPinyinToneType toneType = HanyuPinyinToneType.WITHOUT_TONE;
   static HanyuPinyinVCharType charType = HanyuPinyinVCharType.WITH_V;
   
   
   /**
    * 汉字转换为汉语拼音首字母，英文字符不变
    * @param chinese 汉字
    * @return 拼音
    */
   public static String getFirstSpell(String chinese)
   {
       return getSpell(chinese, false);
   }
   
   
   /**
    * 汉字转换为汉语拼音，英文字符不变
    * @param chinese 汉字
    * @return 拼音
    */
   public static String getFullSpell(String chinese)
   {
       return getSpell(chinese, true);
   }
       
  /**
   * 将字符串的字节转换成十六进制字符串
   * @param cnStr
   * @return
   */
   public static String getCnASCII(String cnStr)
   {
       StringBuffer strBuf = new StringBuffer();
       // getBytes() with no charset uses the platform default encoding, so the hex output depends
       // on that setting.
       byte[] bGBK = cnStr.getBytes();   
       for (int i = 0; i < bGBK.length; i++)
       { 
        // Masking with 0xff turns a signed byte into 0–255 first; toHexString adds no leading
        // zero, so byte 0x0A becomes "a", not "0a".
        strBuf.append(Integer.toHexString(bGBK[i] & 0xff));
       }
       return strBuf.toString();
   }
   

   /**
    * 主函数
    * @param args
    */
   public static void main( String[] args )
   {
        System.out.println( getFullSpell("中華民國银行：自行车，内 容 管 理 系 统 中 的 自 定 义 栏 目！")  );
        System.out.println( getFirstSpell("中華民國银行：自行车，内 容 管 理 系 统 中 的 自 定 义 栏 目！")  );
        System.out.println( getSpell("中華民國银行：自行车，内 容 管 理 系 统 中 的 自 定 义 栏 目！", false)  );
   }
 
    /**
     * 中文转化为拼音
     * @param chines
     * @param isSpell true为全拼，false为首字母
     * @return
     */
    private static String getSpell(String chines, boolean isSpell)
    {
        // Null, empty or whitespace-only input is returned exactly as given, without conversion.
        if(chines==null || "".equals(chines.trim()))
           return chines;

        char[] chararr = chines.toCharArray();
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(caseType);
        format.setToneType(toneType);
        format.setVCharType(charType);
        StringBuffer retval = new StringBuffer();
        String[] temp;
        
        try{
            int chararrlen = chararr.length;
            for (int i = 0; i < chararrlen; i++)
            {
                if (isCnChar(chararr[i]))
                {
                    // A character with several readings gets an array of them; only the first is
                    // used, e.g. 中 gives "zhong" in full mode and "z" in first-letter mode.
                    temp = PinyinHelper.toHanyuPinyinStringArray(chararr[i], format);
                    if(isSpell)
                       retval.append(temp[0]);
                     else
                       retval.append(temp[0].charAt(0));
                }
                 else
                 {
                     // Spaces, Latin letters and full-width punctuation land here, so
                     // getFirstSpell("中a，") gives "za，".
                     retval.append(chararr[i]);
                 }
            }
        }catch(BadHanyuPinyinOutputFormatCombination e)
        {e.printStackTrace();}
      
        return retval.toString();
    }
 
   /**
    * 是否是中文
    * @param cnchar  字符
    * @return true是中文，false不是中文
    */
   private static boolean isCnChar(char cnchar)
   {
        String tem = Character.toString(cnchar);
        // Only the basic CJK Unified Ideographs range U+4E00–U+9FA5 counts; characters outside it
        // are copied as-is.
        return tem.matches("[\\u4E00-\\u9FA5]+");
   }


}
