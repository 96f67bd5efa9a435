/*
 * Computes whole years of age from a birthday string.
 */
package com.ixdarix.knowchat.utils;

import java.util.Calendar;

/** 由生日（yyyy-MM-dd 开头）算周岁；读不出时为 0 */
public class AgeUtil {

    public static int getAge(String birthday) {
        if (birthday == null || birthday.length() < 10) {
            return 0;
        }
        try {
            int year = Integer.parseInt(birthday.substring(0, 4));
            // Month and day are read as month*100+day, so the 15th of August is 815; the
            // characters at index 4 and 7 are not checked.
            int monthDay = Integer.parseInt(birthday.substring(5, 7)) * 100 + Integer.parseInt(birthday.substring(8, 10));
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - year;
            // Calendar.MONTH counts from 0, hence the +1; if today's value, say 301, is below 815,
            // this year's birthday is still ahead and one year comes off.
            if ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < monthDay) {
                age--;
            }
            // A birthday in the future would give a negative age, so it is floored at 0.
            return Math.max(age, 0);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
