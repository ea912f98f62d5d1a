/*
 * Collects the app's date and number formatters. Shared static instances are fixed when the class
 * loads. Instance methods build a new formatter with a matching pattern on every call, so the
 * caller gets an object that no other caller holds.
 */
package com.zalrirel.jurnalumumakuntansi.utils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class FormatData {
    public static final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Same yyyy-MM-dd pattern that formatDateDB() builds fresh, giving year-month-day strings that
     * sort in date order as plain text.
     */
    public static final SimpleDateFormat formatdata = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat formatBulan = new SimpleDateFormat("MMMM yyyy");
    public static final SimpleDateFormat formatBulanDB = new SimpleDateFormat("yyyy-MM");
    public static final SimpleDateFormat formatTahun = new SimpleDateFormat("yyyy");
    public static final SimpleDateFormat dateFormatFullSimple = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    public static final DateFormat dateFormatLengkap = new SimpleDateFormat("EEEE, dd/MM/yyyy");
    /**
     * These four take their wording and field order from the device's default locale as it stood
     * when the class loaded.
     */
    public static final DateFormat dateFormatFull = DateFormat.getDateInstance(DateFormat.FULL);
    public static final DateFormat dateFormatLong = DateFormat.getDateInstance(DateFormat.LONG);
    public static final DateFormat dateFormatMedium = DateFormat.getDateInstance(DateFormat.MEDIUM);
    public static final DateFormat dateFormatShort = DateFormat.getDateInstance(DateFormat.SHORT);
    /**
     * Groups thousands and keeps up to three fraction digits, so 1234567.5 formats as 1,234,567.5
     * and 2 as 2; the separator symbols follow the default locale.
     */
    public static final DecimalFormat formatRp = new DecimalFormat("#,##0.###");
    public static final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);

    public SimpleDateFormat formatDateDB(){
        return new SimpleDateFormat("yyyy-MM-dd");
    }

    public SimpleDateFormat dateFormat(){
        return new SimpleDateFormat("dd/MM/yyyy");
    }

    public SimpleDateFormat monthFormat(){
        return new SimpleDateFormat("MMMM yyyy");
    }

    public SimpleDateFormat yearFormat(){
        return new SimpleDateFormat("yyyy");
    }

    public DecimalFormat formatRp(){
        return new DecimalFormat("#,##0.###");
    }
}
