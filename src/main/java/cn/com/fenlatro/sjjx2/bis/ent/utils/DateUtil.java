/*
 * Static helpers that format Date values with the SimpleDateFormat patterns held in the constants.
 * They also convert between compact digit strings such as yyyyMMdd or yyyyMMddHHmmss and separated
 * or display forms. The string converters slice fixed character positions, so they assume the
 * input already has the expected layout and length rather than checking it. changeStringToDate
 * builds on changeDisplayDate, changeDisplayTime and the getYear/getMonth/getDate slicers, and
 * diffDate builds on changeStringToDate. Each call creates its own SimpleDateFormat, so no
 * formatter state is shared between calls.
 */
package cn.com.fenlatro.sjjx2.bis.ent.utils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 * 
 */
public class DateUtil {

	/** 'yyyy'格式 */
	public static final String STR_DATE_FORMAT_YYYY = "yyyy";

	/** '24时间'格式 */
	public static final String STR_DATE_FORMAT_YYYY_MM_DD_HH24_MI_SS = "YYYY/MM/DD HH24:MI:SS";

	/** 'YYYY年MM月DD日 '格式 */
	public static final String STR_DATE_DISPLAY_FORMAT = "yyyy年MM月dd日";

	/** JDBC日期格式 */
	public static final String STR_DATE_FORMAT_JDBC = "yyyy-MM-dd";

	/** yyyy/MM/dd日期格式 */
	public static final String STR_DATE_FORMAT_YYYY_MM_DD = "yyyy/MM/dd";

	/** yyyy/MM日期格式 */
	public static final String STR_DATE_FORMAT_YYYY_MM = "yyyy/MM";

	/** yyyy/MM/dd HH:mm:ss日期格式 */
	public static final String STR_DATE_FORMAT_YYYY_MM_DD_HH_MI_SS = "yyyy/MM/dd HH:mm:ss";

	/** yyyyMMddHHmmss日期格式 */
	public static final String STR_DATE_FORMAT_yyyyMMddHHmmss = "yyyyMMddHHmmss";

	/** yyyyMMddHHmmssSSS日期格式 */
	public static final String STR_DATE_FORMAT_yyyyMMddHHmmssSSS = "yyyyMMddHHmmssSSS";

	/** 日期格式 yyyyMMdd */
	public final static String STR_DATE_FORMAT_YYYYMMDD = "yyyyMMdd";

	public final static String STR_AND_FORMAT_YYYY_MM_DD_HH_MI_SS = "yyyy-MM-dd HH:mm:ss";

	/** 日期格式 HHmmss */
	public final static String STR_DATE_TIME_HHMMSS = "HHmmss";

	/** 日期格式 yyyyMM */
	public final static String STR_DATE_FORMAT_YYYYMM = "yyyyMM";

	/** 日期格式 yyyy/MM/dd HH:mm:ss.SSS */
	public final static String STR_DATE_FORMAT_yyyy_MM_dd_HH_mm_ss_SSS = "yyyy/MM/dd HH:mm:ss.SSS";

	/** 日格式 */
	public final static String STR_START_DAY = "01";

	public final static String STR_AND_DATE_FORMAT = "yyyy-MM-dd";

	public final static String STR_AND_TIME_FORMAT = "HH:mm:ss";

	public final static String STR_AND_MONTH_FORMAT = "yyyy-MM";

	/** 日期算法单位 毫秒 */
	public static final long LONG_MILLSECOND_OF_DAY = 86400000;

	/** 'yy-MM-dd'格式 */
	public static final String DATE_FORMAT_YY_MM_DD = "yy-MM-dd";

	/**
	 * 根据日期类型将指定日期转换成字符串
	 * 
	 * @param date
	 * @param pattern
	 * @return String 转换后的字符串
	 */
	public static String changeDateToString(Date date, String pattern) {

		// A null date yields an empty string rather than reaching the formatter.
		if (date == null) {
			return "";
		}

		// The pattern is applied as given in the default locale, e.g. 29 June 2018 with yyyy/MM/dd
		// gives 2018/06/29.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		String ret = sdf.format(date);
		return ret;
	}

	/**
	 * 将Date转化为yyyy/MM/dd的String类型
	 * 
	 * @param date
	 * @return 表现形式为yyyy/MM/dd的日期格式
	 */
	public static String changeDate2YmdSlash(Date date) {
		if (date == null) {
			return "";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(
				DateUtil.STR_DATE_FORMAT_YYYY_MM_DD);
		return sdf.format(date);
	}

	/**
	 * 获取系统当前时间
	 * 
	 * @return 系统当前时间
	 */
	public static Date getNow() {

		Date d = new Date();
		return new Date(d.getTime());
	}

	/**
	 * 获取系统当前时间(yyyyMMddHHmmss)
	 * 
	 * @return
	 */
	public static String getSysDateSecond() {
		// E.g. 29 June 2018 at 14:05:09 gives 20180629140509; the millisecond variant below
		// appends three more digits.
		return changeDateToString(getNow(), STR_DATE_FORMAT_yyyyMMddHHmmss);
	}

	/**
	 * 获取系统当前时间(yyyyMMddHHmmssSSS)
	 * 
	 * @return
	 */
	public static String getSysDateMillisecond() {
		return changeDateToString(getNow(), STR_DATE_FORMAT_yyyyMMddHHmmssSSS);
	}

	/**
	 * 
	 * 将字符串(yyyyMMdd或yyyyMMddHHmmss)转化为Date类型
	 * 
	 * @param strTime
	 * @return Date
	 */
	public static Date changeStringToDate(String strTime) {

		// Input that StringUtil.isEmpty accepts yields null instead of a parse attempt.
		if (StringUtil.isEmpty(strTime)) {
			return null;
		}

		// The first eight characters are rebuilt with hyphens, e.g. 20180629 becomes 2018-06-29,
		// the form java.sql.Date.valueOf parses; the result is local midnight of that day.
		Date date = java.sql.Date.valueOf(changeDisplayDate(strTime, "-"));
		// Longer input must reach 14 characters, because characters 8 to 13 are sliced as HHmmss;
		// e.g. 20180629140509 sets 14:05:09 on that day.
		if (strTime.length() > 8) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			Object[] time = StringUtil.toList(
					changeDisplayTime(strTime.substring(8, 14), ":"), ":").toArray();

			cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt((String) time[0]));
			cal.set(Calendar.MINUTE, Integer.parseInt((String) time[1]));
			cal.set(Calendar.SECOND, Integer.parseInt((String) time[2]));

			// Only this branch returns a plain java.util.Date; eight-character input returns the
			// java.sql.Date built above.
			date = new Date(cal.getTimeInMillis());

		}
		return date;
	}

	/**
	 * 
	 * 将yyyyMMdd形式的日期转换为yyyy年MM月dd日形式
	 * 
	 * @param strDate
	 * @return String
	 * @throws ParseException
	 */
	public static String changeDate(String strDate) throws ParseException {
		// parse throws ParseException when the text does not start with a yyyyMMdd date; e.g.
		// 20160808 becomes 2016年08月08日.
		SimpleDateFormat df = new SimpleDateFormat(STR_DATE_FORMAT_YYYYMMDD);// 20160808
		Date date = df.parse(strDate);
		df = new SimpleDateFormat(STR_DATE_DISPLAY_FORMAT);
		return df.format(date);
	}

	/**
	 * 根据指定分隔符返回日期字符串
	 * 
	 * @param strDate
	 * @param sep
	 * @return
	 */
	public static String changeDisplayDate(String strDate, String sep) {

		StringBuilder date = new StringBuilder();

		// Empty input gives an empty string. Otherwise the year and month are always emitted, and
		// the day only when the input has at least eight characters, e.g. 201806 with - gives
		// 2018-06 and 20180629 gives 2018-06-29.
		if (!StringUtil.isEmpty(strDate)) {

			date.append(DateUtil.getYear(strDate));
			date.append(sep);
			date.append(DateUtil.getMonth(strDate));

			int length = strDate.length();
			if (length > 7) {
				date.append(sep);
				date.append(DateUtil.getDate(strDate));
			}
		}

		return date.toString();
	}

	/**
	 * 根据指定分隔符返回时间字符串
	 * 
	 * @param strDate
	 * @param sep
	 * @return
	 */
	public static String changeDisplayTime(String strDate, String sep) {

		StringBuilder date = new StringBuilder();

		// Same shape for times: four characters give two parts and six give three, e.g. 1405 with
		// : gives 14:05 and 140509 gives 14:05:09.
		if (!StringUtil.isEmpty(strDate)) {

			date.append(strDate.substring(0, 2));
			date.append(sep);
			date.append(strDate.substring(2, 4));

			int length = strDate.length();
			if (length > 5) {
				date.append(sep);
				date.append(strDate.substring(4, 6));
			}
		}

		return date.toString();
	}

	/**
	 * 获取当前时间的yyyyMMdd形式(20180629)
	 * 
	 * @return
	 */
	public static String getNowYYYYMMDD() {
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		String dateToString = format.format(date);
		return dateToString;
	}

	/**
	 * 求当前日期n天前的日期(yyyyMMdd格式)
	 * 
	 * @param n
	 *            前n天，包含当天
	 * @return
	 */
	public static String nDaysAgo(int n) {
		// The current date is split into numbers and stepped back one day per loop pass. n counts
		// today, so n = 1 returns today, n = 2 yesterday, and any n below 1 also returns today.
		String currentDate = getNowYYYYMMDD();
		int year = Integer.parseInt(currentDate.substring(0, 4));
		int month = Integer.parseInt(currentDate.substring(4, 6));
		int day = Integer.parseInt(currentDate.substring(6));
		for (int i = 1; i < n; i++) {
			// On the 1st the date moves to the last day of the previous month. January wraps to 31
			// December of the prior year, and March picks 28 or 29 for February from the year test
			// below; e.g. from 20180301 with n = 2 the result is 20180228.
			if (day == 1) {
				switch (month) {
				case 1:
					month = 12;
					year = year - 1;
					day = 31;
					break;
				case 2:
					month = month - 1;
					day = 31;
					break;
				case 3:
					month = month - 1;
					if ((year % 4 == 0 && year % 400 != 0)
							|| (year % 400 == 0)) {
						day = 29;
					} else {
						day = 28;
					}
					break;
				case 4:
					month = month - 1;
					day = 31;
					break;
				case 5:
					month = month - 1;
					day = 30;
					break;
				case 6:
					month = month - 1;
					day = 31;
					break;
				case 7:
					month = month - 1;
					day = 30;
					break;
				case 8:
					month = month - 1;
					day = 31;
					break;
				case 9:
					month = month - 1;
					day = 31;
					break;
				case 10:
					month = month - 1;
					day = 30;
					break;
				case 11:
					month = month - 1;
					day = 31;
					break;
				case 12:
					month = month - 1;
					day = 30;
					break;
				default:
					;
				}
			} else {
				day--;
			}

		}

		// Single-digit months and days get a leading zero to keep the yyyyMMdd layout, e.g. year
		// 2018, month 6, day 5 gives 20180605.
		String dateMonth = (month / 10) == 0 ? "0" + month : String
				.valueOf(month);
		String dateDay = (day / 10) == 0 ? "0" + day : String.valueOf(day);
		return String.valueOf(year) + dateMonth + dateDay;
	}

	/**
	 * 相差天数
	 * 
	 * @param dateString1
	 * @param dateString2
	 * @return
	 */
	public static int diffDate(String dateString1, String dateString2) {
		// Only the first eight characters are used, so times of day are ignored; both strings need
		// at least eight characters.
		Date date1 = DateUtil.changeStringToDate(dateString1
				.substring(0, 8));
		Date date2 = DateUtil.changeStringToDate(dateString2
				.substring(0, 8));
		// Both dates are local midnights; the millisecond gap divided by a day is truncated toward
		// zero. E.g. 20180601 then 20180629 gives 28, and swapping them gives -28.
		Long betweenDays = (date2.getTime() - date1.getTime())
				/ LONG_MILLSECOND_OF_DAY;
		return betweenDays.intValue();
	}

	/**
	 * 年(yyyy)
	 * 
	 * @param ymd
	 * @return String
	 */
	public static String getYear(String ymd) {
		if (StringUtil.isEmpty(ymd)) {
			return "";
		}
		return ymd.substring(0, 4);
	}

	/**
	 * 年
	 * 
	 * @param ymd
	 * @return String
	 */
	public static String getYyyy(String ymd) {
		// Unlike getYear there is no empty check, so a null or shorter-than-four string throws.
		return ymd.substring(0, 4);
	}

	/**
	 * 月
	 * 
	 * @param ymd
	 * @return String
	 */
	public static String getMonth(String ymd) {
		if (StringUtil.isEmpty(ymd)) {
			return "";
		}
		return ymd.substring(4, 6);
	}

	/**
	 * 
	 * 月
	 * 
	 * @param ymd
	 * @return String
	 */
	public static String getMm(String ymd) {
		// Positions 5 and 6 fit a separated form such as 2018-06-29 or 2018/06/29, not the compact
		// yyyyMMdd that getMonth reads.
		return ymd.substring(5, 7);
	}

	/**
	 * 日
	 * 
	 * @param ymd
	 * @return String
	 */
	public static String getDate(String ymd) {
		if (StringUtil.isEmpty(ymd)) {
			return "";
		}
		return ymd.substring(6, 8);
	}

	/**
	 * 
	 * 日
	 * 
	 * @param ymd
	 * @return String
	 */
	public static String getDd(String ymd) {
		// Positions 8 and 9 hold the day in a separated form such as 2018-06-29.
		return ymd.substring(8, 10);
	}

	/**
	 * 比较两个日期型字符串的大小
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static boolean compareToDateString(String date1, String date2) {
		// This is a plain string comparison, so it orders dates correctly only when both share the
		// same zero-padded layout. True means date1 is strictly later, e.g. 20180630 against
		// 20180629 gives true, and equal strings give false.
		return date1.compareTo(date2) > 0;
	}

	/**
	 * 日期转化为星期
	 * 
	 * @param strDate
	 *            输入日期
	 * @return 星期
	 */
	public static String getWeek(String strDate) {
		// strToDate expects yyyy-MM-dd; EEEE then formats the full weekday name in the default
		// locale.
		Date date = strToDate(strDate);
		// 再转换为时间
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		SimpleDateFormat formatter = new SimpleDateFormat("EEEE");
		String tempName = formatter.format(c.getTime());
		return tempName;
	}

	/**
	 * 日期转化为星期
	 * 
	 * @param date
	 *            输入日期
	 * @return 星期
	 */
	public static String getWeek(Date date) {
		// date转换为时间
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		SimpleDateFormat formatter = new SimpleDateFormat("EEEE");
		String tempName = formatter.format(c.getTime());
		return tempName;
	}

	/**
	 * 
	 * 获取日期是星期几(yyyymmdd格式)
	 * 
	 * @param date
	 * @return int
	 */
	public static int getDayOfWeek(String date) {
		int year = Integer.parseInt(date.substring(0, 4));
		int month = Integer.parseInt(date.substring(4, 6));
		int day = Integer.parseInt(date.substring(6, 8));
		Calendar c = Calendar.getInstance();
		// Calendar months start at 0, hence month - 1.
		c.set(year, month - 1, day);
		// Calendar numbers Sunday 1 through Saturday 7, so subtracting one gives 0 for Sunday up
		// to 6 for Saturday; e.g. 20180629, a Friday, gives 5.
		return c.get(Calendar.DAY_OF_WEEK) - 1;
	}

	/**
	 * 
	 * 将yyyy-MM-dd形式的字符串转化为Date返回
	 * 
	 * @param date
	 * @return Date
	 */
	private static Date strToDate(String date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		ParsePosition pos = new ParsePosition(0);
		// The ParsePosition overload returns null instead of throwing when the text does not match
		// yyyy-MM-dd.
		Date strtodate = formatter.parse(date, pos);

		return strtodate;
	}

	/**
	 * 
	 * 将字符串由yyyy/mm/dd形式转化为yyyymmdd
	 * 
	 * @param ymd
	 * @return String
	 */
	public static String toYmd(String ymd) {
		return ymd.replace("/", "");
	}

	/**
	 * 
	 * 将字符串由yyyy-mm-dd形式转化为yyyymmdd
	 * 
	 * @param ymd
	 * @return String
	 */
	public static String fromHyphenToYmd(String ymd) {
		return ymd.replace("-", "");
	}
	
	/**
	 * 返回前台拼接后的日期
	 * @param ymd
	 * @param sep
	 * @return
	 */
	public static String changeDisplayDateAndTime(String ymd, String sep) {
		// Needs at least 12 characters laid out as yyyyMMddHHmm, and any seconds are dropped; e.g.
		// 20180629140509 with - gives 2018-06-29 14:05.
		return ymd.substring(0, 4)+sep+ymd.substring(4, 6)+sep+ymd.substring(6, 8)+" "+ymd.substring(8, 10)+":"+ymd.substring(10, 12);
	}

}
