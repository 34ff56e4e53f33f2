/*
 * Formats and parses dates and times. Many methods format the current moment, each building a
 * fresh SimpleDateFormat in the device's default time zone and locale, so no formatter is shared
 * between threads. Others convert between strings, Date objects and epoch milliseconds. The two
 * parsing methods print a failure and return null or an empty string instead of throwing.
 */
package com.pellalix.refcomp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

/**
 * 处理日期相关业务
 */
public class DateUtils {

	public DateUtils() {

	}
	/** 年月 */
	public static final String YEAR_MONTH = "yyyy年MM月dd日 HH:mm";

	/**
	 * 获取当前年月
	 * 
	 * @return
	 */
	public static String getNowMonth() {
		// Four-digit year, a hyphen, then the two-digit month.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
		Date date = new Date();
		String str = dateFormat.format(date);
		return str;
	}
	/**
	 * Only the zero-padded month, such as 03 for the third month.
	 */
	public static String getNowMonth2() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM");
		Date date = new Date();
		String str = dateFormat.format(date);
		return str;
	}
	/**
	 * Only the zero-padded day of the month.
	 */
	public static String getNowDays() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
		Date date = new Date();
		String str = dateFormat.format(date);
		return str;
	}

	/**
	 * YEAR_MONTH holds day, hour and minute as well, so this gives the full Chinese-style date
	 * plus 24-hour time.
	 */
	public static String getNowDayHours() {
		SimpleDateFormat dateFormat = new SimpleDateFormat(YEAR_MONTH);
		Date date = new Date();
		String str = dateFormat.format(date);
		return str;
	}
	/**
	 * A 14-digit stamp down to the second, largest unit first, so equal-length values sort as text
	 * in time order.
	 */
	public static String getNowDay() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date();
		String str = dateFormat.format(date);
		return str;
	}
	public static String getNowHours() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
		Date date = new Date();
		String str = dateFormat.format(date);
		return str;
	}
	
	/**
	 * currentTime is epoch milliseconds; a null value throws NullPointerException on unboxing, and
	 * a malformed pattern makes the SimpleDateFormat constructor throw IllegalArgumentException.
	 */
	public static String dateToStr(Long currentTime,String format) {
		// 时间戳转换为时间
		Date d = new Date(currentTime);
		// 这个格式,可以按照自己的需求,格式化时间
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		String time = sdf.format(d);
		return time;
	}
	/**
	 * 获取当前月日（中文）
	 * 
	 * @return
	 */
	private static String getNowMonthCn() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
		Date date = new Date();
		String str = dateFormat.format(date);
		return str;
	}

	/**
	 * 获取当天的月日区间（中文）及当前年月
	 * 
	 * @return
	 */
	public static String[] getNowMonthCns() {
		// Element 0 repeats today's month and day on both sides of " - " as a one-day range;
		// element 1 is getNowMonth's yyyy-MM. The clock is read twice, so just before midnight at
		// a month's end the two can differ.
		String[] time = new String[2];
		String time2 =getNowMonthCn();
		time[0] = time2+" - "+time2;
		time[1] = getNowMonth();
		return time;
	}

	/**
	 * 获取当天日期
	 * 
	 * @return 当天日期
	 */
	public static String getToday() {
		// Same eight digits as getTodayDate, but as a String.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		Date date = new Date();
		String str = dateFormat.format(date);
		return str;
	}

	public static int getTodayDate() {
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence +1; with MONTH 11 and day 5 the month and day add
		// 12*100 + 5 = 1205 to year*10000, giving yyyyMMdd as an int.
		int day = calendar.get(calendar.YEAR) * 10000 + (calendar.get(calendar.MONTH) + 1) * 100 + calendar.get(calendar.DAY_OF_MONTH);
		return day;
	}

	/**
	 * 获取当前时间
	 * 
	 * @return 当前时间
	 */
	public static String getCurrentTime() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
		Date date = new Date();
		String str = dateFormat.format(date);
		return str;
	}

	// 将yyyy-MM-dd HH:mm:ss格式的字符串转换为时间，解析失败返回null
	public static Date strToDate(String strDate) {
		// SimpleDateFormat is lenient by default, so a month of 13 rolls into the next year
		// instead of failing; text after the seconds is ignored, and only text that does not fit
		// the pattern yields null.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = format.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	// 将时间格式化为yyyy-MM-dd HH:mm:ss
	public static String dateToStr(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	// 将yyyyMM格式的字符串转换为“M月”，解析失败返回空串
	public static String strToStrFormat(String strDate) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMM");
		Date date;
		try {
			date = format.parse(strDate);
			// getMonth is zero-based, so +1 gives the calendar month without a leading zero: input
			// ending in 03 returns 3月.
			return (date.getMonth() + 1) + "月";
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}

	// 将yyyyMMdd格式的字符串转换为“yyyy年MM月dd日”
	public static String strToFormat(String strDate) {
		String result = "";
		// Pure character slicing with no validation: 6 characters give year and month only, fewer
		// than 4 give "", characters past the eighth are dropped, and null throws
		// NullPointerException.
		if (strDate.length() >= 4) {
			result = strDate.substring(0, 4) + "年";
		}
		if (strDate.length() >= 6) {
			result = result + strDate.substring(4, 6) + "月";
		}
		if (strDate.length() >= 8) {
			result = result + strDate.substring(6, 8) + "日";
		}

		return result;
	}

	// 将yyyy-MM-dd日期与HH:mm时间转换为毫秒数，格式不符返回0
	public static long getTimeInMillis(String strDate, String strTime) {
		long mills = 0;
		// Returns 0 only for null input or missing separators; input that has them but holds
		// non-numbers or too few parts still throws NumberFormatException or
		// ArrayIndexOutOfBoundsException.
		if (strDate == null || strTime == null || strTime.indexOf(":") <= -1 || strDate.indexOf("-") <= -1) {
			return mills;
		}

		String[] dates = strDate.split("-");
		String[] times = strTime.split(":");

		Calendar c = Calendar.getInstance();
		// Seconds and milliseconds are cleared first, so the result is a whole minute.
		c.clear();
		// Months are zero-based, hence -1; the hour goes to the 24-hour field, and the result is
		// read in the device's default time zone.
		c.set(Integer.parseInt(dates[0]), Integer.parseInt(dates[1]) - 1, Integer.parseInt(dates[2]), Integer.parseInt(times[0]), Integer.parseInt(times[1]));
		return c.getTimeInMillis();
	}

	public static long getmills() {
		// Same value as System.currentTimeMillis, taken through a Calendar.
		Calendar c = Calendar.getInstance();
		return c.getTimeInMillis();
	}

	public static String getDateStr(long mills) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(mills);
		Formatter formatter = new Formatter(Locale.CHINA);
		// %1$ makes every field read the single cal argument; all the conversions are numeric and
		// zero-padded, giving the same yyyy-MM-dd HH:mm:ss shape as dateToStr(Date).
		return formatter.format("%1$tY-%1$tm-%1$td %1$tH:%1$tM:%1$tS", cal).toString();
	}

}
