/*
 * Converts date and time strings between SimpleDateFormat patterns, gives the current date in
 * several patterns, and computes the from and to dates of weekly or monthly event pages. Most
 * conversions parse with one pattern and format with another; on a ParseException they print the
 * stack trace and return null, so callers must handle null. Each call builds its own formatter and
 * Calendar from the default locale and time zone, so calls share no state.
 */
package bd.com.cslsoft.aaa1bd.utility;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtilities
{

    public static String getDesiredDateFormat(Date date)
    {
        DateFormat outPutDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        return outPutDateFormat.format(date);
    }

    /**
     * Example: "17/03/2010" read with "dd/MM/yyyy" and written with "yyyy-MM-dd" gives
     * "2010-03-17". Text the input pattern cannot parse yields null.
     */
    public static String getDesiredDateFormat(String strDate, String strInputFormat, String strOutputFormat)
    {
        DateFormat inPutDateFormat = new SimpleDateFormat(strInputFormat);

        DateFormat outPutDateFormat = new SimpleDateFormat(strOutputFormat);

        try
        {
            Date inputDate = inPutDateFormat.parse(strDate);

            return outPutDateFormat.format(inputDate);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        return null;
    }


    public static String findLast6Month()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Calendar ca = Calendar.getInstance();

        // The lenient Calendar rolls a negative month into the previous year: in May (month 4), 4
        // - 6 = -2 becomes November of the previous year.
        ca.set(Calendar.MONTH, ca.get(Calendar.MONTH) - 6);

        return sdf.format(ca.getTime());
    }


    /**
     * Example: "17-03-10" gives "2010-03-17". A two-digit year is placed within 80 years before
     * and 20 years after the present.
     */
    public static String getDesiredDateFormat(String strDate)
    {
        DateFormat inputDateFormat = new SimpleDateFormat("dd-MM-yy");

        DateFormat outputDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        try
        {
            Date inputDate = inputDateFormat.parse(strDate);

            return outputDateFormat.format(inputDate);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Example: "05-03-21" gives "05 Mar 2021". The month abbreviation follows the default locale.
     */
    public static String getDFddMMMyyy(String strDate)
    {
        DateFormat inputDateFormat = new SimpleDateFormat("dd-MM-yy");

        DateFormat outputDateFormat = new SimpleDateFormat("dd MMM yyyy");


        try
        {
            Date inputDate = inputDateFormat.parse(strDate);

            return outputDateFormat.format(inputDate);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        return null;

    }

    /*
    * today's time at the given hour (24-hour) and minute, in milliseconds
    * */
    public static long get30MinuteIntervalTime(int hour, int minute)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        // Seconds and milliseconds keep their values from the current moment, since only the hour
        // and minute are set.
        calendar.set(Calendar.MINUTE, minute);

        return calendar.getTimeInMillis();
    }

    /**
     * Example: "09:05:30 PM" gives "09:05 PM". The AM/PM marker must match the default locale for
     * parsing to succeed.
     */
    public static String getDFhhmma(String strDate)
    {
        DateFormat inputDateFormat = new SimpleDateFormat("hh:mm:ss a");

        DateFormat outputDateFormat = new SimpleDateFormat("hh:mm a");


        try
        {
            Date inputDate = inputDateFormat.parse(strDate);

            return outputDateFormat.format(inputDate);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * No year is read, so the parsed date falls in 1970; only the day and month are written, e.g.
     * "25-12" gives "25 Dec".
     */
    public static String getRequiredDateFormat(String strDate)
    {
        DateFormat inputDateFormat = new SimpleDateFormat("dd-MM");

        DateFormat outputDateFormat = new SimpleDateFormat("dd MMM");


        try
        {
            Date date = inputDateFormat.parse(strDate);

            return outputDateFormat.format(date);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads a four-digit year, e.g. "17-03-2010" gives "17 Mar 2010".
     */
    public static String getRequiredDateFormatForJoiningDate(String strDate)
    {
        DateFormat inputDateFormat = new SimpleDateFormat("dd-MM-yyyy");

        DateFormat outputDateFormat = new SimpleDateFormat("dd MMM yyyy");


        try
        {
            Date date = inputDateFormat.parse(strDate);

            return outputDateFormat.format(date);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    public static String getAbBannerUpdatedDate()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return sdf.format(new Date());
    }

    public static String getBirthDayForDaily()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");

        return sdf.format(new Date());
    }

    public static String getBirthDayForWeekly()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");

        Calendar ca = Calendar.getInstance();

        ca.set(Calendar.WEEK_OF_MONTH, ca.get(Calendar.WEEK_OF_MONTH) + 1);

        return sdf.format(ca.getTime());
    }

    public static String getBirthDayForMonthly()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");

        Calendar ca = Calendar.getInstance();

        // In December, month 11 + 1 = 12 rolls over to January of the next year.
        ca.set(Calendar.MONTH, ca.get(Calendar.MONTH) + 1);

        return sdf.format(ca.getTime());
    }

    public static String getMonthName(String strDate)
    {
        DateFormat inputFormat = new SimpleDateFormat("dd-MM-yy");
        SimpleDateFormat outFormat = new SimpleDateFormat("MMMM");

        try
        {
            // The input is trimmed before parsing; a null input throws NullPointerException, which
            // is not caught. Example: "05-03-21" gives "March".
            Date date = inputFormat.parse(strDate.trim());

            return outFormat.format(date);

        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns {from, to} in "dd-MM-yy" for page swipeCount, counting from 1. Weekly pages meet end
     * to end: page 1 runs from today to today + 7 days, and page 2 from today + 8 to today + 14.
     * Any week_month other than "Weekly" is treated as monthly: page 1 runs from today to the last
     * day of the month, and page n from the first to the last day of the month n - 1 ahead. A
     * swipeCount below 1 leaves both values null.
     */
    public static String[] showEventsDate(String week_month, int swipeCount) throws ParseException
    {
        Calendar cal = Calendar.getInstance();

        String strFromDate = null;
        String strToDate = null;

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy");

        if (week_month.equals("Weekly"))
        {
            if (swipeCount == 1)
            {
                strFromDate = dateFormat.format(cal.getTime());
            } else
            {
                strFromDate = dateFormat.format(getFromTime
                        (StaticValue.WEEK,
                                swipeCount - 1));
            }

            strToDate = dateFormat.format(getToTime(StaticValue.WEEK, swipeCount));

        } else
        {
            if (swipeCount == 1)
            {
                strFromDate = dateFormat.format(cal.getTime());
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                strToDate = dateFormat.format(cal.getTime());
            } else if (swipeCount > 1)
            {
                strFromDate = dateFormat.format(getFromTime
                        (StaticValue.MONTH,
                                swipeCount - 1));

                strToDate = dateFormat.format(getToTime(StaticValue.MONTH, swipeCount - 1));
            }


        }

        return new String[]{strFromDate, strToDate};
    }


    public static Date getTime(int defaulfValue, int swipeCount)
    {
        Calendar cal = Calendar.getInstance();

        // Moves today by defaulfValue * swipeCount days; for example, 7 and 2 move two weeks
        // ahead, and a negative product moves back.
        cal.add(Calendar.DATE, defaulfValue * swipeCount);

        return cal.getTime();

    }

    public static Date getFromTime(int week_month, int swipeCount)
    {
        Calendar cal = Calendar.getInstance();
        if (week_month == StaticValue.WEEK)
        {
            cal.add(Calendar.WEEK_OF_MONTH, swipeCount);
            // The extra day makes this page start the day after the previous page ends, since
            // getToTime puts that end at swipeCount weeks.
            cal.add(Calendar.DATE, 1);
        } else if (week_month == StaticValue.MONTH)
        {
            // The day is set to 1 before the month changes, so a date such as 31 January does not
            // overflow into March when moved to February.
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
            cal.set(Calendar.MONTH, (cal.get(Calendar.MONTH) + swipeCount));
        }

        return cal.getTime();
    }

    public static Date getToTime(int week_month, int swipeCount)
    {
        Calendar cal = Calendar.getInstance();

        if (week_month == StaticValue.WEEK)
        {
            cal.add(Calendar.WEEK_OF_MONTH, swipeCount);
        } else if (week_month == StaticValue.MONTH)
        {
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.MONTH, (cal.get(Calendar.MONTH) + swipeCount));
            // The maximum is read after the month is set, so it is the length of the target month,
            // e.g. 28 or 29 for February.
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        }

        return cal.getTime();
    }

    public static String getToDayDate()
    {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        return dateFormat.format(new Date());
    }

    public static String getToDayDate(String strFormat)
    {
        try
        {
            SimpleDateFormat outFormat = new SimpleDateFormat(strFormat);

            return outFormat.format(new Date());
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Keeps only the day, month and year of the parsed date and applies them to today's Calendar,
     * so the time of day is the current one. Returns null if parsing fails.
     */
    public Date getDate(String date, String format)
    {
        DateFormat dateFormat = new SimpleDateFormat(format);

        try
        {
            Date inputDate = dateFormat.parse(date);

            DateFormat dayFormat = new SimpleDateFormat("dd");
            DateFormat monthFormat = new SimpleDateFormat("MM");
            DateFormat yearFormat = new SimpleDateFormat("yyyy");


            int day = Integer.parseInt(dayFormat.format(inputDate));
            int month = Integer.parseInt(monthFormat.format(inputDate));
            int year = Integer.parseInt(yearFormat.format(inputDate));

            Calendar ca = Calendar.getInstance();

            ca.set(Calendar.YEAR, year);
            ca.set(Calendar.MONTH, month - 1);
            ca.set(Calendar.DAY_OF_MONTH, day);

            /*
            * ca.getTime() format is  Wed Mar 17 08:03:35 GMT+06:00 2010
            * */

            System.out.println("send date:" + ca.getTime());

            return ca.getTime();

        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    public boolean isValidFromAndToDate(Date fromDate, Date toDate)
    {
        // True when toDate is the same instant as fromDate or later; a null toDate throws
        // NullPointerException.
        return toDate.compareTo(fromDate) >= 0;
    }

}
