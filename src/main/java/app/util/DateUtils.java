/*
 * Static helpers that parse, format, shift and compare calendar dates. Every method builds its own
 * SimpleDateFormat or Calendar on each call, so no formatter or calendar state is kept between
 * calls. Most helpers catch parse or format failures instead of throwing. Depending on the method,
 * a failure then gives "", null, the input unchanged, 0 or the current time, so callers must know
 * which one to expect. Month shifts rely on Calendar.add, which clamps the day to the target
 * month's length. Parsing is lenient unless stated, and formatters use the device's default time
 * zone and locale.
 */
package app.util;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class DateUtils {

    /**
     * dateTimePattern backs normalizeDateTime, and minutePattern backs formatMinute.
     */
    public static final String dateTimePattern = "yyyy-MM-dd HH:mm:ss";
    public static final String minutePattern = "yyyy-MM-dd HH:mm";
    public static final String shortDateTimePattern = "MM-dd HH:mm";

    /**
     * 日期标准化 @return String 标准化后的日期字符串
     */
    public static String normalizeDate(String dateStr) {
        // Round-trips the text through lenient parsing, so "2024-2-5" becomes "2024-02-05" and
        // "2024-02-30" rolls over to "2024-03-01". Text after a valid date is ignored by parse, so
        // "2024-02-05 10:00" gives "2024-02-05". Null or unparseable input gives "".
        if (dateStr != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date newDate = null;
            try {
                newDate = simpleDateFormat.parse(dateStr);
            } catch (ParseException e) {
                LogUtils.e(e.toString());
                return "";
            }
            return simpleDateFormat.format(newDate);
        }
        return "";
    }

    /* 日期标准化 */
    public static String normalizeDateTime(String dateTimeStr) {
        // Same round-trip as normalizeDate but with seconds precision; overflowing fields roll
        // over, so an hour of 24 moves to the next day.
        if (dateTimeStr != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateTimePattern);
            Date newDate = null;
            try {
                newDate = simpleDateFormat.parse(dateTimeStr);
            } catch (ParseException e) {
                LogUtils.e(e.toString());
                return "";
            }
            return simpleDateFormat.format(newDate);
        }
        return "";
    }

    public static Date parseDate(String date, String pattern) {
        // An empty argument, an unparseable date or an invalid pattern all yield the current time,
        // never null. A caller cannot tell such a failure from a real "now".
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(pattern)) {
            return new Date();
        }
        Date d;
        try {
            d = new SimpleDateFormat(pattern).parse(date);
        } catch (Exception e) {
            d = new Date();
        }
        return d;
    }

    /**
     * Field-by-field difference from current to other, returned as {years, months, days, hours,
     * minutes, seconds}, borrowing from the next larger unit whenever a field goes negative.
     * Example: 2024-01-20 08:30:00 to 2024-03-05 07:45:10 starts as M=2, D=-15, h=-1. The hour
     * borrow makes h=23 and D=-16, then borrowing February's 29 days gives D=13 and M=1, so the
     * result is {0,1,13,23,15,10}.
     */
    public static int[] dateDifference(Date current, Date other) {
        Calendar calstart = Calendar.getInstance();
        calstart.setTime(current);
        Calendar calend = Calendar.getInstance();
        calend.setTime(other);
        int Y = calend.get(Calendar.YEAR) - calstart.get(Calendar.YEAR);
        int M = calend.get(Calendar.MONTH) - calstart.get(Calendar.MONTH);
        int D = calend.get(Calendar.DAY_OF_MONTH)
                - calstart.get(Calendar.DAY_OF_MONTH);
        int h = calend.get(Calendar.HOUR_OF_DAY)
                - calstart.get(Calendar.HOUR_OF_DAY);
        int m = calend.get(Calendar.MINUTE) - calstart.get(Calendar.MINUTE);
        int s = calend.get(Calendar.SECOND) - calstart.get(Calendar.SECOND);
        // Borrows cascade upward: seconds from minutes, then minutes from hours.
        if (s < 0) {
            s += 60;
            m--;
        }
        if (m < 0) {
            m += 60;
            h--;
        }
        // isLast records that the hours already took a day from D, which the month-end rule below
        // checks.
        boolean isLast = false;
        if (h < 0) {
            h += 24;
            D--;
            isLast = true;
        }
        if (D < 0) {
            // Days are borrowed using the length of the month before other's month; when other is
            // in March 2024, that is February's 29 days.
            Calendar cal1 = (Calendar) calend.clone();
            cal1.add(Calendar.MONTH, -1);
            D += cal1.getActualMaximum(Calendar.DAY_OF_MONTH);
            // When other is the last day of its month and no hour borrow happened, a borrowed
            // total reaching that month's length counts as a whole month. Example: 2024-01-31 to
            // 2024-02-29 gives D=-2+31=29, which reaches February's 29, so D=0 and M stays 1.
            if (!isLast && calend.get(Calendar.DAY_OF_MONTH) == calend.getActualMaximum(Calendar.DAY_OF_MONTH) && D >= calend.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                D = 0;
            } else {
                M--;
            }
        }
        // Months borrow from years last, after the day step may have lowered M.
        if (M < 0) {
            M += 12;
            Y--;
        }
        return new int[]{Y, M, D, h, m, s};
    }

    /**
     * Today's date as yyyy-MM-dd in the default time zone.
     */
    public static String getToday() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
        return df.format(new Date());// new Date()为获取当前系统时间
    }

    /**
     * 年月标准化(yyyyMM) @return String 日期字符串
     */
    public static String toYearMonth(String date) {
        // Round-trips through yyyyMM. Unlike normalizeDate, a parse failure returns null here,
        // while null input still returns "".
        if (date != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMM");
            Date d;
            String datestr = null;
            try {
                d = simpleDateFormat.parse(date);
                datestr = simpleDateFormat.format(d);
            } catch (ParseException e) {
                LogUtils.e(e.toString());
            }
            return datestr;
        }
        return "";
    }

    /**
     * Same result as normalizeDate for valid input, but a parse failure returns null instead of
     * "".
     */
    public static String toDateString(String date) {
        if (date != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date d;
            String datestr = null;
            try {
                d = simpleDateFormat.parse(date);
                datestr = simpleDateFormat.format(d);
            } catch (ParseException e) {
                LogUtils.e(e.toString());
            }
            return datestr;
        }
        return "";
    }

    /**
     * Converts yyyy-MM-dd to yyyyMMdd, e.g. "2024-03-05" to "20240305".
     */
    public static String toCompactDate(String dateStr) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Strict parsing rejects out-of-range dates such as "2024-02-30" instead of rolling them
        // over; such a date, like a malformed one, gives "".
        df.setLenient(false);
        Date d = null;
        try {
            d = df.parse(dateStr);
        } catch (ParseException e) {
            LogUtils.e(e.toString());
            return "";
        }
        SimpleDateFormat outStr = new SimpleDateFormat("yyyyMMdd");
        return String.valueOf(outStr.format(d));
    }

    /**
     * Converts yyyyMMdd to yyyy-MM-dd. On failure the input comes back unchanged, and lenient
     * parsing turns "20240230" into "2024-03-01".
     */
    public static String compactToDate(String compactDate) {
        if (TextUtils.isEmpty(compactDate)) {
            return "";
        }
        String result = compactDate;
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyyMMdd");
        try {
            Date dt = formatter1.parse(compactDate);
            SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");
            result = formatter2.format(dt);
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        return result;
    }

    /**
     * yyyyMMddHHmmss格式转为yyyy-MM-dd HH:mm:ss,格式不匹配返回原字符串
     */
    public static String compactToDateTime(String compactDateTime) {
        // Lenient like compactToDate, so overflowing fields roll over instead of failing.
        if (TextUtils.isEmpty(compactDateTime)) {
            return "";
        }
        String result = compactDateTime;
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date dt = formatter1.parse(compactDateTime);
            SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            result = formatter2.format(dt);
        } catch (Exception e) {
            Log.e(DateUtils.class.getName(), e.getMessage(), e);
        }
        return result;
    }

    /**
     * 给指定日期加go个月，原日期大于目标月最大天数时不减天，否则减去一天
     *
     * @param go 月份偏移量
     */
    public static Date lastDayOfMonthOffset(Date date, int go) {
        // Moves the date by go months, then keeps or drops a day depending on whether the month
        // shift clamped it. On any exception, such as a null date, the current time is returned.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date dt = new Date();
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            String now = formatter.format(calendar.getTime());
            // The last two characters of yyyy-MM-dd are the original day of month.
            String nowEnd = now.substring(now.length() - 2, now.length());
            calendar.add(Calendar.MONTH, go);
            formatter.format(calendar.getTime());
            int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // A day larger than the target month's length means add already clamped to the month's
            // last day, which is kept. Otherwise one day is taken off: 2024-01-31 with go=1 gives
            // 2024-02-29, while 2024-01-15 gives 2024-02-14.
            if (Integer.valueOf(nowEnd) > maxDay) {
                calendar.add(Calendar.DAY_OF_MONTH, 0);
            } else {
                calendar.add(Calendar.DAY_OF_MONTH, -1);
            }
            return calendar.getTime();
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        return dt;
    }

    /**
     * Current time as yyyy-MM-dd HH:mm:ss in the default zone.
     */
    public static String getNowDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date());
    }

    /**
     * 取得当前系统时间的yyyyMMdd格式字符串
     */
    public static String getNowCompactDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(new Date());
    }

    /**
     * 给指定日期减三个月，然后再加一天。
     */
    public static String addMonthsMinusOneDayStart(Date dt) {
        // Months are subtracted before the day is added, so clamping happens first. 2024-05-31
        // becomes 2024-02-29, then 2024-03-01, giving "20240301".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTime(dt);
        rightNow.add(Calendar.MONTH, -3);
        rightNow.add(Calendar.DAY_OF_MONTH, 1);
        return sdf.format(rightNow.getTime());
    }

    /**
     * 给指定日期加plus个月，然后再减去一天。
     */
    public static Date addMonthsMinusOneDay(Date dt, int plus) {
        // 2024-01-31 with plus=1 clamps to 2024-02-29, then gives 2024-02-28. A failure such as a
        // null date returns the current time.
        Date result = new Date();
        try {
            Calendar rightNow = Calendar.getInstance();
            rightNow.setTime(dt);
            rightNow.add(Calendar.MONTH, plus);
            rightNow.add(Calendar.DAY_OF_MONTH, -1);
            result = rightNow.getTime();
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        return result;
    }

    /**
     * 给指定日期减一个月,然后再加一天
     */
    public static String oneMonthAgoStart(Date dt) {
        // 2024-03-31 clamps to 2024-02-29, then moves to 2024-03-01, giving "20240301".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTime(dt);
        rightNow.add(Calendar.MONTH, -1);
        rightNow.add(Calendar.DAY_OF_MONTH, 1);
        return sdf.format(rightNow.getTime());
    }

    /**
     * 将传入的日期加上月份，减去一天，格式化后返回
     */
    public static String addMonthsMinusOneDayFormatted(Date dt, int plus, String pattern) {
        // Same shift as addMonthsMinusOneDay, but any failure, including a null date or an invalid
        // pattern, silently gives "".
        String result = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            Calendar rightNow = Calendar.getInstance();
            rightNow.setTime(dt);
            rightNow.add(Calendar.MONTH, plus);
            rightNow.add(Calendar.DAY_OF_MONTH, -1);
            result = sdf.format(rightNow.getTime());
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 给指定日期加plus个月
     */
    public static String addMonthsFormatted(Date dt, int plus, String pattern) {
        // Plain month shift with clamping, so 2024-03-31 with plus=-1 gives 2024-02-29. Failures
        // give "".
        String result = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            Calendar rightNow = Calendar.getInstance();
            rightNow.setTime(dt);
            rightNow.add(Calendar.MONTH, plus);
            result = sdf.format(rightNow.getTime());
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 将传入的日期格式化后返回
     */
    public static String formatDate(Date dt, String pattern) {
        // A null date or empty pattern gives "", as does an invalid pattern via the catch.
        String result = "";
        try {
            if (dt == null || TextUtils.isEmpty(pattern)) {
                return result;
            }
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            result = sdf.format(dt);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 将传入的日期月份偏移量，格式化后返回
     */
    public static String lastDayOfMonthFormatted(Date dt, int go, String pattern) {
        // Same rule as lastDayOfMonthOffset, but the original day is read from the last two
        // characters of the output pattern. The pattern must therefore end in a two-digit day such
        // as "yyyyMMdd". Otherwise another field is read or Integer.valueOf throws, and the result
        // is "".
        String result = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dt);
            String now = sdf.format(calendar.getTime());
            String nowEnd = now.substring(now.length() - 2, now.length());
            calendar.add(Calendar.MONTH, go);
            sdf.format(calendar.getTime());
            int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            if (Integer.valueOf(nowEnd) > maxDay) {
                calendar.add(Calendar.DAY_OF_MONTH, 0);
            } else {
                calendar.add(Calendar.DAY_OF_MONTH, -1);
            }
            result = sdf.format(calendar.getTime());
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 比较两个日期
     */
    public static int compareDates(String begindate, String enddate, String pattern) {
        // Returns 1, -1 or 0. Empty input and parse failures also return 0, the same as equal
        // dates.
        if (TextUtils.isEmpty(begindate) || TextUtils.isEmpty(enddate) || TextUtils.isEmpty(pattern)) {
            return 0;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            Date d1 = sdf.parse(begindate);
            Date d2 = sdf.parse(enddate);
            if (d1.getTime() > d2.getTime()) {
                return 1;
            } else if (d1.getTime() < d2.getTime()) {
                return -1;
            }
        } catch (Exception e) {
        }
        return 0;
    }


    /**
     * 给指定日期减六天
     */
    public static String dateSixDaysAgo(Date dt) {
        // The returned day and dt span seven calendar days inclusive, e.g. 2024-03-05 gives
        // "20240228".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTime(dt);
        rightNow.add(Calendar.DAY_OF_MONTH, -6);

        return sdf.format(rightNow.getTime());
    }

    /**
     * 给指定日期加n天
     */
    public static String addDaysFormatted(Date dt, int plus, String pattern) {
        // A negative plus moves backward, and failures give "".
        String result = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            Calendar rightNow = Calendar.getInstance();
            rightNow.setTime(dt);
            rightNow.add(Calendar.DAY_OF_MONTH, plus);
            result = sdf.format(rightNow.getTime());
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 给指定日期加年
     */
    public static String addYearsFormatted(Date dt, int plus, String pattern) {
        // Feb 29 plus one year clamps to Feb 28, e.g. 2024-02-29 gives 2025-02-28.
        String result = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            Calendar rightNow = Calendar.getInstance();
            rightNow.setTime(dt);
            rightNow.add(Calendar.YEAR, plus);
            result = sdf.format(rightNow.getTime());
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Ignores time of day. It adds the full length of each year from year1 up to year2, then the
     * difference in day-of-year. Example: 2023-12-31 (day 365) to 2024-01-01 (day 1) gives 365 +
     * (1 - 365) = 1. The loop only runs when smdate's year is the earlier one.
     */
    public static int daysBetween(Date smdate, Date bdate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(smdate);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(bdate);
        int day1 = cal.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);
        int year1 = cal.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        if (year1 != year2) {
            int timeDistance = 0;
            for (int i = year1; i < year2; i++) {
                // Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400.
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) {
                    timeDistance += 366;// 闰年
                } else { // 平年
                    timeDistance += 365;
                }
            }
            return timeDistance + (day2 - day1);
        } else {
            return day2 - day1;
        }
    }

    /**
     * Both ends count as inside the range. begin must be strictly before end, otherwise the result
     * is false even when all three dates are equal.
     */
    public static boolean isInRange(Date target, Date begin, Date end) {
        if (target == null || begin == null || end == null) {
            return false;
        }
        if (begin.before(end)) {
            if (target.getTime() == begin.getTime()
                    || target.getTime() == end.getTime()) {
                return true;
            }
            // Calendar after and before compare the same instants as getTime, so strict inner
            // containment is tested here.
            Calendar targetCal = Calendar.getInstance();
            targetCal.setTime(target);
            Calendar beginCal = Calendar.getInstance();
            beginCal.setTime(begin);
            Calendar endCal = Calendar.getInstance();
            endCal.setTime(end);
            return targetCal.after(beginCal) && targetCal.before(endCal);
        }
        return false;
    }

    /**
     * Lists every day from begin to end inclusive as yyyy-MM-dd, e.g. "2024-02-27" to "2024-03-01"
     * gives four entries, including "2024-02-29". Both strings are parsed before the loop, so the
     * result is either complete or empty, and a reversed range is also empty.
     */
    public static List<String> dateRange(String begindate, String enddate) {
        List<String> rangeList = new ArrayList<String>();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date dBegin = sdf.parse(begindate);
            Date dEnd = sdf.parse(enddate);
            Calendar tmpCal = Calendar.getInstance();
            while (dBegin.getTime() <= dEnd.getTime()) {
                rangeList.add(sdf.format(dBegin));
                tmpCal.setTime(dBegin);
                tmpCal.add(Calendar.DAY_OF_MONTH, 1);
                dBegin = tmpCal.getTime();
            }
        } catch (Exception e) {
        }
        return rangeList;
    }

    /**
     * Unlike parseDate, a parse failure here returns null.
     */
    public static Date parseDateTime(String dateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = null;
        try {
            d = sdf.parse(dateTime);
        } catch (ParseException e) {
            LogUtils.e(e.toString());
        }
        return d;
    }

    /**
     * Parse failures, including null input, are logged and compare as 0.
     */
    public static int compareDateTimes(String firstdate, String lastdate) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = fmt.parse(firstdate);
            d2 = fmt.parse(lastdate);
            if (d1.getTime() > d2.getTime()) {
                return 1;
            } else if (d1.getTime() < d2.getTime()) {
                return -1;
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        return 0;
    }

    /* 比较两个Date大小 */
    public static int compareDateObjects(Date firstDate, Date lastDate) {
        new SimpleDateFormat(dateTimePattern);
        try {
            if (firstDate.getTime() > lastDate.getTime()) {
                return 1;
            } else if (firstDate.getTime() < lastDate.getTime()) {
                return -1;
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        return 0;
    }

    //判断是否是同一周
    public static boolean isSameWeek(Date otherdate) {
        // WEEK_OF_YEAR follows the default locale's first day of week and minimal days, so the
        // same pair of dates can match in one locale and not in another.
        Calendar cal = Calendar.getInstance();
        int currweek = cal.get(Calendar.WEEK_OF_YEAR);
        long now = cal.getTimeInMillis();
        cal.setTime(otherdate);
        int otherweek = cal.get(Calendar.WEEK_OF_YEAR);
        // A week number comes back only about a year later, so the same number less than eight
        // days apart is the same week, also where a week spans New Year.
        return otherweek == currweek && Math.abs(otherdate.getTime() - now) < 8 * 24 * 3600 * 1000L;
    }

    /* 将long型的时长转换为通行的00:00:00格式 */
    public static String formatDuration(long duration) {
        // Takes milliseconds, drops the sub-second part and does not cap hours. 3723000 ms gives
        // 3723 s, which is 1 h 2 min 3 s, or "01:02:03". 360000000 ms gives "100:00:00".
        long second = duration / 1000;
        long sec = second % 60;
        long min = second / 60;
        long minute = min % 60;
        long hour = min / 60;

        StringBuilder sb = new StringBuilder();
        if (hour > 9) {
            sb.append(hour);
        } else if (hour > 0) {
            sb.append("0").append(hour);
        } else {
            sb.append("00");
        }

        sb.append(":");

        if (minute > 9) {
            sb.append(minute);
        } else if (minute > 0) {
            sb.append("0").append(minute);
        } else {
            sb.append("00");
        }

        sb.append(":");

        if (sec > 9) {
            sb.append(sec);
        } else if (sec > 0) {
            sb.append("0").append(sec);
        } else {
            sb.append("00");
        }

        return sb.toString();
    }

    /**
     * parseDate turns an empty or unparseable birthday into the current time, so such input yields
     * the current milliseconds rather than 0.
     */
    public static long getTimeMillis(String birthday, String format) throws ParseException {
        Date date = DateUtils.parseDate(birthday, format);
        if (date == null) {
            return 0;
        }
        return toMillis(date);
    }

    /**
     * Rolling DATE back from day 1 wraps within the same month to its last day without changing
     * the month, giving the month's length, e.g. 29 in February 2024.
     */
    public static int getDaysInCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.roll(Calendar.DATE, -1);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static long toMillis(Date date) {
        return date.getTime();
    }

    /**
     * Compares at day granularity, which includes year and month.
     */
    public static boolean isToday(Date date) {
        return isTodayWithPattern(date, "yyyy-MM-dd");
    }

    /**
     * Matches any day of the current month in the current year.
     */
    public static boolean isThisMonth(Date date) {
        return isTodayWithPattern(date, "yyyy-MM");
    }

    /**
     * The two dates are compared by their text under the same pattern, so the pattern sets the
     * granularity; "yyyy" tests only the year. A null date or bad pattern gives false.
     */
    public static boolean isTodayWithPattern(Date date, String pattern) {
        boolean result = true;
        try {
            SimpleDateFormat sdfDate = new SimpleDateFormat(pattern);
            String strDateOfDate = sdfDate.format(date);
            Date dt = new Date();
            String strDateOfNow = sdfDate.format(dt);
            result = strDateOfDate.equals(strDateOfNow);
        } catch (Exception ex) {
            result = false;
            LogUtils.e(ex.toString());
        }
        return result;
    }

    /**
     * A lenient Calendar rolls an overflowing day-of-year into the next year. 2024-12-30 is day
     * 365, so adding 5 gives day 370, which becomes "2025-01-04".
     */
    public static String addDays(Date date, int add) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + add);
        Date dat = calendar.getTime();
        DateFormat dat2 = new SimpleDateFormat("yyyy-MM-dd");
        return dat2.format(dat);
    }

    /**
     * A day-of-year of zero or below rolls back into the previous year. 2024-01-02 minus 5 is day
     * -3, which becomes "2023-12-28".
     */
    public static String subtractDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - days);
        Date dat = calendar.getTime();
        DateFormat dat2 = new SimpleDateFormat("yyyy-MM-dd");
        return dat2.format(dat);
    }

    /**
     * Returns days + 1 entries: today first, then each following day. Returns an empty list when
     * days is 0 or less.
     */
    public static List<String> getNextDates(int days) {
        if (days <= 0) {
            return new ArrayList<String>();
        }
        try {
            List<String> dates = new ArrayList<>();
            int i = 0;
            Calendar calendar = Calendar.getInstance();
            // The calendar uses a fixed GMT+8 zone, but the formatter keeps the default zone, so
            // printed dates follow the device zone.
            calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
            dates.add(sf.format(calendar.getTime()));
            while (i < days) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                dates.add(sf.format(calendar.getTime()));
                i++;
            }
            return dates;
        } catch (Exception de) {
            return new ArrayList<String>();
        }
    }

    /**
     * 两个日期月份差
     */
    public static long monthsBetween(Date first, Date end) {
        // Day and time are ignored; only year and month count.
        Calendar calendarStart = Calendar.getInstance();
        Calendar calendarEnd = Calendar.getInstance();
        // Counted from the earlier date, as the difference within one year is.
        calendarStart.setTime(first.before(end) ? first : end);
        calendarEnd.setTime(first.before(end) ? end : first);
        // Across years the count is the months left after the start month, plus the end month's
        // number, plus 12 for each whole year between. Example: 2023-11 to 2025-02 gives 1 + 2 +
        // 12 = 15.
        if (calendarStart.get(Calendar.YEAR) != calendarEnd.get(Calendar.YEAR)) {
            int yearDistance = calendarEnd.get(Calendar.YEAR) - calendarStart.get(Calendar.YEAR);
            int startMonth = 12 - (calendarStart.get(Calendar.MONTH) + 1);
            int endMonth = calendarEnd.get(Calendar.MONTH) + 1;
            return startMonth + endMonth + Math.abs(yearDistance - 1) * 12L;
        }
        // Within one year it is just the month difference.
        return Math.abs(calendarStart.get(Calendar.MONTH) - calendarEnd.get(Calendar.MONTH));
    }

    /**
     * 取得当前系统时间的HH:mm:ss格式字符串
     */
    public static String getNowTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        return sdf.format(new Date());
    }

    /**
     * 格式化指定的日期，日期为空或格式错误返回""
     */
    public static String formatDateOrEmpty(Date date, String pattern) {
        // A null date gives "" without logging. An invalid or null pattern is logged and also
        // gives "".
        String result = "";
        try {
            if (date == null) {
                return result;
            }
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            result = sdf.format(date);
        } catch (Exception e) {
            Log.e(DateUtils.class.getName(), e.getMessage(), e);
        }
        return result;
    }

    /**
     * 格式化日期（yyyy-MM-dd HH:mm）,日期为空返回""
     */
    public static String formatMinute(Date date) {
        // Formats with minute precision, e.g. "2024-03-05 14:07".
        return formatDateOrEmpty(date, minutePattern);
    }
}
