/*
 * Orders the model lists used by the list screens, and removes repeats from string and date lists.
 * Each method sorts with Collections.sort, using a comparator on one field. The dedup methods
 * rebuild the contents through a LinkedHashSet. Lists must be modifiable, because every method
 * writes back into the list it is given.
 */
package bd.com.cslsoft.aaa1bd.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

import bd.com.cslsoft.aaa1bd.model.Docs;
import bd.com.cslsoft.aaa1bd.model.FacilityInfo;
import bd.com.cslsoft.aaa1bd.model.MemberInfo;
import bd.com.cslsoft.aaa1bd.model.MessageInfo;
import bd.com.cslsoft.aaa1bd.model.StaffInfo;

/**
 * Every method changes the given list in place, so the caller's list reference keeps the new
 * order. Sorts are stable: entries that compare equal keep their order.
 */
public class Sorting
{
    /**
     * Message dates are tried against these formats in turn, the full date and time first.
     */
    private static final String[] MESSAGE_DATE_FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "dd-MM-yyyy"};

    // By member name, ignoring case.
    public static void memberSort(List<MemberInfo> list)
    {
        Collections.sort(list, new Comparator<MemberInfo>()
        {
            @Override
            public int compare(MemberInfo lhs, MemberInfo rhs)
            {
                // A null member name on the left side throws NullPointerException and stops the
                // sort.
                return lhs.getMemberName().compareToIgnoreCase(rhs.getMemberName());
            }
        });
    }

    // By the display order the web service gives, lowest first.
    public static void staffSort(List<StaffInfo> list)
    {
        Collections.sort(list, new Comparator<StaffInfo>()
        {
            @Override
            public int compare(StaffInfo lhs, StaffInfo rhs)
            {
                // Double.compare orders numerically, so 2 comes before 10, unlike a text
                // comparison of "10" and "2".
                return Double.compare(lhs.getOrderSequenceNo(), rhs.getOrderSequenceNo());
            }
        });
    }

    // By facility name, ignoring case.
    public static void facilitySort(List<FacilityInfo> list)
    {
        Collections.sort(list, new Comparator<FacilityInfo>()
        {
            @Override
            public int compare(FacilityInfo lhs, FacilityInfo rhs)
            {
                return lhs.getFacilityName().compareToIgnoreCase(rhs.getFacilityName());
            }
        });
    }

    // By the description, which is the text each document row shows first.
    public static void documentSort(List<Docs> list)
    {
        Collections.sort(list, new Comparator<Docs>()
        {
            @Override
            public int compare(Docs lhs, Docs rhs)
            {
                return lhs.getDocDescription().compareToIgnoreCase(rhs.getDocDescription());
            }
        });
    }

    /**
     * Newest first. Dates that both parse are compared as dates; otherwise the strings are compared
     * in reverse, which is still newest first for year-first text.
     */
    public static void messageSort(List<MessageInfo> list)
    {
        Collections.sort(list, new Comparator<MessageInfo>()
        {
            @Override
            public int compare(MessageInfo lhs, MessageInfo rhs)
            {
                // Both dates are parsed again on every comparison, so a list of n messages parses
                // about n log n times.
                Date lhsDate = parseMessageDate(lhs.getDate());
                Date rhsDate = parseMessageDate(rhs.getDate());
                if (lhsDate != null && rhsDate != null)
                {
                    // rhs is compared to lhs, which reverses the natural order and puts later
                    // dates first.
                    return rhsDate.compareTo(lhsDate);
                }
                // String.valueOf turns a null date into the text "null", so a null date never
                // throws here.
                return String.valueOf(rhs.getDate()).compareTo(String.valueOf(lhs.getDate()));
            }
        });
    }

    private static Date parseMessageDate(String strDate)
    {
        if (strDate == null)
        {
            return null;
        }
        // The order matters: parse() need not consume the whole string, so "yyyy-MM-dd" would
        // accept "2015-03-02 10:00:00" and drop the time. Putting the full format first keeps the
        // time.
        for (String format : MESSAGE_DATE_FORMATS)
        {
            // A new formatter is made per attempt, so no formatter instance is ever shared between
            // calls.
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            // Non-lenient parsing rejects out-of-range fields. "02-03-2015" fails "yyyy-MM-dd" on
            // day 2015 and then parses as "dd-MM-yyyy".
            dateFormat.setLenient(false);
            try
            {
                return dateFormat.parse(strDate);
            } catch (ParseException e)
            {
                // try the next format
            }
        }
        return null;
    }

    // Alphabetical, ignoring case.
    public static void sortList(List<String> list)
    {
        Collections.sort(list, String.CASE_INSENSITIVE_ORDER);
    }

    // Keeps the first of each repeated string, in the original order.
    public static void removeDuplicateEntry(List<String> list)
    {
        // LinkedHashSet drops strings that are equal under equals, which is case-sensitive, and
        // keeps the order in which each first appeared.
        List<String> unique = new ArrayList<String>(new LinkedHashSet<String>(list));
        // The list is cleared and refilled rather than replaced, so the caller's own reference
        // holds the result.
        list.clear();
        list.addAll(unique);
    }

    // Keeps the first of each repeated date (same instant), in the original order.
    public static void removeDuplicateDateEntry(List<Date> list)
    {
        // Date.equals compares milliseconds, so two dates of the same day at different times both
        // stay.
        List<Date> unique = new ArrayList<Date>(new LinkedHashSet<Date>(list));
        list.clear();
        list.addAll(unique);
    }
}
