package cn.com.fenlatro.sjjx2.bis.ent.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 操作 字符串的工具类
 * 
 * 在这里提供对字符串通用的定制的操作
 * <b>特别注意</b>：
 * 1.对字符串 操作的静态变量提供为 公共方法 
 * 2.对字符串判断的方法 与 获取字符串的方法写在一起 （可读性较好）
 *
 */
public class StringUtil {
	public final static String STR_EMPTY = "";
	public final static String STR_NUM_FORMAT_COMMA = "#,###";
	
	public final static String STR_ZERO = "0";
	/**
	 * Matches ASCII digits only. isNumber uses it, so signs, decimal points and commas fail.
	 */
	public final static String PATTERN_NUMBER = "\\d+";
	
	/**
	 * toList wraps a separator in these, so regex metacharacters such as "." or "|" match
	 * literally.
	 */
	public final static String PATTERN_ESCAPE_START = "\\Q";
	public final static String PATTERN_ESCAPE_END = "\\E";
	
	/**
	 * 方法描述：去掉左右两边的半角和全角空格
	 * @param sSource
	 * @return String
	 */
	public static String trimSpace(String sSource) {
		if (sSource == null) {
			return "";
		}
		int i, len;
		len = sSource.length();
		char[] val = sSource.toCharArray();
		// Only the characters tested in these two loops are stripped. Tabs, newlines and other
		// whitespace stay.
		for (i = 0; i < len; i++) {
			if (!(val[i] == '　' || val[i] == ' ' || val[i] == ' ')) break;
		}
		for (; 0 < len; len--) {
			if (!(val[len - 1] == '　' || val[len - 1] == ' ' || val[len - 1] == ' ')) break;
		}
		// i passes len only when every character was stripped. For example, two full-width spaces
		// end with i=2 and len=0, giving "".
		return (i > len) ? sSource.substring(0, 0) : sSource.substring(i, len);
	}

	/**
	 * 方法描述：去掉左边的半角和全角空格
	 * 
	 * @param sSource
	 * @return String
	 */
	public static String leftTrim(String sSource) {
		if (sSource == null) return "";
		// MULTILINE makes ^ match after every line break, so leading whitespace is removed from
		// each line, not only the first.
		return Pattern.compile("^[\\s　]+", Pattern.MULTILINE).matcher(sSource).replaceAll("");

	}

	/**
	 * 方法描述：去掉右边的半角和全角空格
	 * 
	 * @param sSource
	 * @return String
	 */
	public static String rightTrim(String sSource) {
		if (sSource == null) return "";
		// With MULTILINE, $ also matches before each line break, so trailing whitespace is removed
		// from every line.
		return Pattern.compile("[\\s　]+$", Pattern.MULTILINE).matcher(sSource).replaceAll("");
	}

	/**
	 * 若str为null或者空 返回 true
	 * @param str
	 * @return
	 */
	public static boolean isNullOrSpace(String str) {
		// Gives the same result as isBlank, which also returns true for null.
		if (str == null) {
			return true;
		} else if (isBlank(str)) {
			return true;
		}
		return false;
	}

	/**
	 * 若str为null或者空 返回 true
	 * @param str
	 * @return
	 */
	public static boolean isBlank(final String str) {
		if (str == null || str.length() == 0) {
			return true;
		}
		for (int i = 0; i < str.length(); ++i) {
			// Character.isWhitespace counts the full-width space U+3000 but not the no-break
			// space.
			if (!Character.isWhitespace(str.charAt(i))) { return false; }
		}
		return true;
	}

	/**
	 * 将null 转换为 "" 此方法适用于Object
	 * @param o
	 * @return
	 */
	public static String nvl(Object o) {

		return o != null ? o.toString() : "";
	}

	/**
	 * 将null 转换为 "" 此方法适用于String 数组
	 * @param args
	 * @return
	 */
	public static String[] nvlArgs(String[] args) {
		// A null array yields null, not an empty array. Null elements become "".
		if (args == null) { return null; }
		String[] retStr = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			retStr[i] = nvl(args[i]);
		}
		return retStr;
	}

	/**
	 * 方法名：
	 * formatter 功能详细描述：格式化字符串，返回占位符
	 * @param msg 含占位符的字符串
	 * @param objects 具体占位值（可以是string[]值，也可以是ojbect[]）
	 */
	public static String formatter(String msg, Object[] objects) {
		// MessageFormat treats single quotes as escapes, so a literal apostrophe in msg must be
		// written twice.
		return MessageFormat.format(msg, objects);
	}

	/**
	 * 
	 * 方法名：
	 * appendZero 功能详细描述：不足位从前 补0 顺延 
	 */
	public static String appendZero(String input, int len) {
		// Pads to len with leading zeros, so ("7", 3) gives "007". Longer input is returned
		// unchanged.
		StringBuffer sb = new StringBuffer(input);
		for (int i = input.length(); i < len; i++) {
			sb.insert(0, "0");
		}
		return sb.toString();
	}

	/**
	 * 
	 * 方法名：
	 * split 功能详细描述：重写分割方法
	 */
	public static String[] split(String sourceString, String splitString) {
		String reStr = null;
		// Splits on the literal separator and keeps empty pieces at both ends. ("a,b,", ",") gives
		// ["a", "b", ""], and (",a", ",") gives ["", "a"].
		if (isEmpty(sourceString)) { return new String[0]; }
		// 如果没有指定的字符串，就把整个字符串返回
		if (sourceString.indexOf(splitString) < 0) {
			return new String[] { sourceString };
		} else {
			List<String> ret = new ArrayList<String>();
			int begin = 0;
			int end = 0;
			while (begin < sourceString.length()) {
				end = sourceString.indexOf(splitString, begin);
				String tmp = sourceString.substring(begin, end);
				ret.add(tmp);
				begin += (splitString.length() + tmp.length());
				// The loop only leaves through this break, with end set to the source length. The
				// piece after the last separator is then added even when it is "".
				end = sourceString.indexOf(splitString, begin);
				if (end < 0) {
					end = sourceString.length();
					break;
				}
			}
			if (begin <= end) {
				reStr = sourceString.substring(begin, end);
				ret.add(reStr);
			}
			return ret.toArray(new String[] {});
		}
	}

	/**
	 * 判断字符串是否“”
	 * @param string 传入的字符串
	 * @return true:空
	 */
	public static boolean isEmpty(String string) {
		// Whitespace-only strings are not empty here, although isBlank treats them as blank.
		return (string == null || string.equals(""));
	}
	/**
	 * 判断字符串是否数字
	 * @param str 传入的字符串
	 * @return true:数字
	 */
	public static boolean isNumber(String str) {
		if(StringUtil.isEmpty(str)) return false;
        // matches() requires the whole string to be digits: "123" is true, while "-1" and "1.5"
        // are false.
        return Pattern.compile(PATTERN_NUMBER).matcher(str).matches();
    }
	/**
	 * 字符串的比较 此方法提供了 保证了 即使其一为空 就不会出dog异常的情况，
	 * @param str1
	 * @param str2
	 * @return 若两个字符串都存在且相等 ： true
	 */
	public static boolean isEquals(String str1, String str2) {
		// Two nulls compare as unequal.
		return ((str1 != null) && (str2 != null)) ? str1.equals(str2) : false;
	}

	/**
	 * 字符串的比较 此方法提供了 保证了 即使其一为空 就不会出dog异常的情况， 但是 忽略了 大小写
	 * @param str1
	 * @param str2
	 * @return 若两个字符串都存在且相等 ： true
	 */
	public static boolean isEqualsIgnoreCase(String str1, String str2) {
		return (str1 != null && str2 != null) ? (str1.equals(str2) || str1.compareToIgnoreCase(str2)==0) : false;
	}
	/**
	 * 方法描述：去掉前后空格
	 */
	public static String trim(final String str) {
		// String.trim drops only characters up to U+0020, so full-width spaces stay. trimSpace
		// removes those.
		return str == null ? null : str.trim();
	}

	/**
	 * 方法描述：去掉前后空格，如果是空或者null返回null
	 */
	public static String trimToNull(final String str) {
		String ts = trim(str);
		// A whitespace-only string also becomes null.
		return isEmpty(ts) ? null : ts;
	}

	/**
	 * 方法描述：去掉前后空格，如果是空或者null返回""
	 */
	public static String trimToEmpty(final String str) {
		return str == null ? STR_EMPTY : str.trim();
	}

	/**
	 * 方法描述：nvl(null)
	 * str 为null 返回""
	 * @param str
	 * @return String
	 */
	public static String nvl(final String str) {
		return nvl(str, "");
	}
	

	/**
	 * 方法描述：evl(null,"xx")
	 * str 为null或者为空 返回 otherStr 不为空 返回 str
	 * @return String
	 */
	public static String evl(String str, final String otherStr) {
		// Only null or "" falls back to otherStr. A whitespace-only str is returned as is.
		return isEmpty(str) ? otherStr : str;
	}
	
	/**
	 * 
	 * 方法描述：转化为List 
	 * @param:@param sourceString
	 * @param:@param splitString
	 * @return:List<String>
	 */
	public static List<String> toList(String sourceString, String splitString) {

		// String.split drops trailing empty strings. Arrays.asList returns a fixed-size list, so
		// add and remove throw.
		return Arrays.asList(sourceString.split(getJoinString(PATTERN_ESCAPE_START, splitString, PATTERN_ESCAPE_END)));
	}
	
	/**
	 * convNull
	 * 方法描述：去Null化
	 * @return String
	 * @param obj
	 * @return
	 */
	public static String convNull(Object obj) {
		String result = STR_EMPTY;

		if (obj != null) {
			// Arrays.toString gives "[a, b]", and cutting the brackets leaves "a, b". An empty
			// array gives "". {null} gives "", but {null, "a"} gives "null, a".
			if (obj instanceof String[]) {
                String str = Arrays.toString((String[]) obj);
                result = str.substring(1, str.length() - 1);
                result = result.equals("null") ? "" : result;
            } else {
                result = String.valueOf(obj);
            }
        }
		return result;
	}
	/**
	 * toInt
	 * 方法描述：字符串－>整型转换
	 * @return int
	 * @param num 要转换的数字字符串
	 * @return 转换后的整型
	 */
	public static int toInt(String num) {
        // Parses with the default locale's separators, so "1,234" gives 1234. Parsing stops at the
        // first unusable character, so "12ab" gives 12. A fraction is truncated, so "1.9" gives 1,
        // and unparseable text gives 0. Values beyond int range wrap when narrowed.
        DecimalFormat df = new DecimalFormat(STR_NUM_FORMAT_COMMA);
        try {
            return df.parse(num).intValue();
        } catch (ParseException e) {
            return 0;
        }
    }
	public static long toLong(String num) {
	    // Follows the same parsing rules as toInt, narrowed to long.
	    DecimalFormat df = new DecimalFormat(STR_NUM_FORMAT_COMMA);
	    try {
	        return df.parse(num).longValue();
	    } catch (ParseException e) {
	        return 0;
	    }
	}
	public static String convertCommaNumToString(String num) {
        if(StringUtil.isEmpty(num)){
            return StringUtil.STR_EMPTY;
        }
        // Removes every comma, not only grouping ones, so "1,2,3" gives "123".
        String result = num.replaceAll(",", "");
        return result;
    }
	
	/**
	 * formatNumber
	 * 方法描述：数字转换为千分位字符
	 * @return String
	 * @param num 传入数字
	 * @return 转换后的字符串
	 */
	public static String formatNumber(int num) {
		DecimalFormat df = new DecimalFormat(STR_NUM_FORMAT_COMMA);
		return df.format(num);
	}
	/**
	 * formatNumber
	 * 方法描述：数字转换为千分位字符
	 * @return String
	 * @param num 传入数字
	 * @return 转换后的字符串
	 */
	public static String formatNumber(long num) {
	    DecimalFormat df = new DecimalFormat(STR_NUM_FORMAT_COMMA);
	    return df.format(num);
	}
	/**
	 * formatNumber
	 * 方法描述：数字转换为千分位字符
	 * @return String
	 * @param num 传入数字
	 * @return 转换后的字符串
	 */
	public static String formatNumber(BigDecimal num) {
	    DecimalFormat df = new DecimalFormat(STR_NUM_FORMAT_COMMA);
	    // Keeps no fraction digits. Rounding is half-even, so 2.5 gives "2" and 3.5 gives "4".
	    return df.format(num);
	}
	
	/**
	 * formatNumberWithPoint
	 * 方法描述：数字转换为千分位字符，保留有效小数位
	 * @return String
	 * @param num 传入数字
	 * @return 转换后的字符串
	 */
	public static String formatNumberWithPoint(BigDecimal num) {
	    if(null == num){
            return STR_EMPTY;
        } else {
            String s = num.toPlainString();
            // Trailing zeros are cut only to count significant decimals. "1234.500" keeps one
            // decimal and gives "1,234.5". Whole numbers fall through to formatNumber.
            s = Pattern.compile("\\.?0+$").matcher(s).replaceAll("");
            String[] numStatus = s.split("\\.");
            if(numStatus.length == 2){
                return formatDecimal(num, numStatus[1].length());
            }
        }
	    return formatNumber(num);
	}
	
	/**
	 * formatDecimal
	 * 方法描述：数字转换为千分位字符
	 * @return String
	 * @param num 传入数字
	 * @param decimalPoint 小数位数
	 * @return 转换后的字符串
	 */
	public static String formatDecimal(BigDecimal num, int decimalPoint) {
	    // Always prints at least one integer digit and exactly decimalPoint decimals, so (1234.5,
	    // 2) gives "1,234.50". A zero or negative decimalPoint adds no point.
	    StringBuilder numFormat = new StringBuilder("#,##0");
	    if(decimalPoint > 0){
	        numFormat.append(".");
	    }
	    for(int i = 0; i < decimalPoint; i++){
	        numFormat.append("0");
	    }
        DecimalFormat df = new DecimalFormat(numFormat.toString());
        return df.format(num);
    }
	public static String formatNumber(String num) {
	    DecimalFormat df = new DecimalFormat(STR_NUM_FORMAT_COMMA);
	    // new BigDecimal rejects grouping commas, so "1,234" throws NumberFormatException.
	    return df.format(new BigDecimal(num));
	}
	/**
	 * joinZeroToLeft
	 * 将len转为str后，若原str位数（数字）小于len位，在str前，补0
	 * @return String
	 * @param str
	 * @param len
	 * @return
	 */
	public static String joinZeroToLeft(String str, int len) {
	    return joinToLeft(str, len, "0");
	}
	
	/**
	 * joinToLeft
	 * 将len转为str后，若原str位数（数字）小于len位，在str前，将after字符补齐
	 * @return String
	 * @param str
	 * @param len
	 * @param after
	 * @return
	 */
	public static String joinToLeft(String str, int len, String after) {
        // Appends only whole copies of after, (len - length) / after.length() of them. Padding
        // "ab" to 5 with "xy" gives "xyab", one short.
        if(len <= str.length()) {
            return str;
        }
        StringBuilder sb = new StringBuilder();
        for(int i = after.length(); i <= len - str.length(); i = i + after.length()){
            sb.append(after);
        }
        sb.append(str);
        return sb.toString();
    }
	
	public static String joinToRight(String str, int len, String after) {
        if(len <= str.length()) {
            return str;
        }
        StringBuilder sb = new StringBuilder(str);
        // Follows the same whole-copy rule as joinToLeft, padding on the right.
        for(int i = after.length(); i <= len - str.length(); i = i + after.length()){
            sb.append(after);
        }
        return sb.toString();
    }
    /**
     * 获得文件名称
     *
     * @param strPath
     * @return
     */
    public static String getFileName(String strPath) {
    	// Only "/" counts as a separator. Without one the result is null, and a trailing "/" gives
    	// "".
    	int ePos = strPath.lastIndexOf("/");
    	if (ePos != -1){
    		return strPath.substring(ePos + 1);
    	}
    	return null;
	}
    /**
     * 获得连接后的字符串,传入参数为空时，返回""
     * @param str 传入的参数
     * @return ""或连接后的字符串
     */
    public static String getJoinString(String... str) {
        if (str == null) { return ""; }
        StringBuilder ret = new StringBuilder();
        for (int i = 0; i < str.length; i++) {
            // Null elements contribute "", so ("a", null, "b") gives "ab".
            ret.append(nvl(str[i]));
        }
        return ret.toString();
    }
    
    /**
     * 获得连接后的字符串，传入参数为ArrayList时使用，连接符为""
     * @param list 传入的参数
     * @return ""或连接后的字符串
     */
    public static String getListAppend(List<String> list) {
    	return getListAppend(list, "");
    }
    
    /**
     * 获得连接后的字符串，传入参数为ArrayList时使用
     * @param list 传入的参数
     * @param joinChar 连接符
     * @return ""或连接后的字符串
     */
    public static String getListAppend(List<String> list, String joinChar) {
    	if(list == null || list.size() == 0){
    		return "";
    	}
    	StringBuilder msg = new StringBuilder();
    	// Null elements are appended as the text "null".
    	msg.append(list.get(0));
    	if(list.size() != 1){
	    	for(int i = 1; i < list.size(); i++){
	        	msg.append(joinChar);
	        	msg.append(list.get(i));
	        }
    	}
    	return msg.toString();
    }
    
    public static List<String> getArrayUnique(List<String> list) {
		// The HashSet drops duplicates but does not keep the original order.
		Set<String> set = new HashSet<String>();
		set.addAll(list);
		return new ArrayList<String>(set);
	}
    
    /**
     * 方法名：
     * changeStringList 功能详细描述：list — object to string 
     * @param:@param list
     * @param:@return
     */
    public static List<String> changeStringList(List<Object> list) {
        List<String> newList = new ArrayList<String>();
        for (Object obj : list) {
            // A null element throws NullPointerException.
            newList.add(obj.toString());
        }
        return newList;
    }
    
    /**
     * 
     * 方法名：
     * substitute 功能详细描述：字符串替换
     * @param:@param source
     * @param:@param subString
     * @param:@param target
     */
    public static String substitute(String source, String subString, String target) {
        // Replaces every non-overlapping match from left to right, one recursion level per match.
        // ("a'b'c", "'", "''") gives "a''b''c".
        int index = source.indexOf(subString);
        if (index == -1)
            return source;
        StringBuffer result = new StringBuffer();
        result.append(source.substring(0, index) + target);
        if ((index + subString.length()) < source.length())
            result.append(substitute(
                    source.substring(index + subString.length(), source.length()),
                    subString, target));
        return result.toString();
    }
    
    /**
     * 
     * 方法名： 
     * escapeSQL 功能详细描述： 对Sql语句进行转义
     */
    public static String escapeSQL(String content) {
        // Quotes are doubled first, then backslashes, so it's\ becomes it''s\\. Neither step
        // inserts the other's character, so the order does not change the result.
        String s = substitute(content, "'", "''");
        return substitute(s, "\\", "\\\\");
    }
    /**
     * 检查密码是否同时含有数字和字母
     * @param password 密码
     * @return 复合密码要求 : true 
     */
    public static boolean checkPass(String password){
    	// 只含数字和字母，不能全为数字或全为字母，至少6位，至多20位
    	return password.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$");
    }
    
    /**
     * nvl
     * 方法描述：空处理
     * @param str 空字符串
     * @param defaultStr 处理字符串
     * @return 当str为null 返回 defaultStr，str不为null 返回str
     */
    public static String nvl(String str, String defaultStr) {
        // Only null is replaced. "" is returned unchanged.
        return str == null ? defaultStr : str;
    }
}
