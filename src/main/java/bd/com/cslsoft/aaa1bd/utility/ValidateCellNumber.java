/*
 * Turns a typed phone number into the digits to dial, or null when it is not a Bangladesh mobile
 * number. It strips punctuation, then any "+" or "00" prefix, then the "88" before a local "0". It
 * then checks the local form and puts "88" back in front.
 */
package bd.com.cslsoft.aaa1bd.utility;

/**
 * Checks a Bangladesh mobile number and gives it back in international form without the "+", as
 * the caller dials it with "tel:+". For example, "01712-345678", "+8801712345678" and
 * "008801712345678" all give "8801712345678".
 */
public class ValidateCellNumber
{
    /**
     * The country code 880 without its last digit: "88" + a local "01..." number is the
     * international form.
     */
    private static final String COUNTRY_PREFIX = "88";

    /**
     * Returns null when the value is not a mobile number: after removing spaces, dashes, dots and
     * brackets, the local number must be 11 digits starting with "01" and an operator digit.
     */
    public static String validCellNumber(String value)
    {
        // A null value throws NullPointerException here.
        String number = value.replaceAll("[\\s\\-().]", "");
        if (number.startsWith("+"))
        {
            number = number.substring(1);
        } else if (number.startsWith("00"))
        {
            number = number.substring(2);
        }
        // Only "88" followed by "0" is stripped, so "8801712345678" becomes "01712345678". A bare
        // local "01712345678" is left unchanged.
        if (number.startsWith(COUNTRY_PREFIX + "0"))
        {
            number = number.substring(COUNTRY_PREFIX.length());
        }
        // Exactly 11 digits: "01", a digit from 1 to 9, then eight more. "01012345678" fails on
        // its third digit.
        if (number.matches("01[1-9][0-9]{8}"))
        {
            return COUNTRY_PREFIX + number;
        }
        return null;
    }
}
