/*
 * Formats dates as text: a Date in the default locale's date style, or a Calendar with a
 * caller-given SimpleDateFormat pattern.
 */
package cn.brilelix.demolition.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	public static String getYYMMDD(Date date) {
		java.text.DateFormat df = java.text.DateFormat.getDateInstance();
		// A null date gives an empty string instead of throwing.
		if (date != null)
			return df.format(date);
		else
			return "";
	}

	/**
	 * 将日期转换成日期时间
	 * @param clander
	 * @param foramt
	 * @return
	 */
	public static String clanderTodatetime(Calendar clander, String foramt) {
		DateFormat dateFormat = new SimpleDateFormat(foramt);
		return dateFormat.format(clander.getTime());
	}
}
