package com.zenriro.logiweb.analysis3.autoreport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * For report configuration we store days as single int field.
 * This class contains methods to deal with it.
 *
 */
public class DaysOfWeek {
    /**
     * pack individual days into 1 int
     * format:
     *                                   MSB             LSB
     * 		    sunday,saturday,friday,thursday,wednesday,tuesday,monday
     */


    public static int packToInt(List<Integer> days) {
        // Bits follow the Calendar day numbers but start at Monday: Monday (Calendar 2) is bit 0
        // and Sunday (Calendar 1) is the top bit 0x40. Example: Monday and Wednesday give 1 | 4 =
        // 5.
        int result=0;
        for(int day : days){
            switch(day) {
                case 1: //calendar.SUNDAY:
                    result = result | 0x40;
                    break;
                case 2:  //calendar.MONDAY:
                    result = result | 1;
                    break;
                case 3: //calendar.TUESDAY:
                    result = result | 2;
                    break;
                case 4: //calendar.WEDNESDAY:
                    result = result | 4;
                    break;
                case 5: //calendar.THURSDAY:
                    result = result | 8;
                    break;
                case 6: //calendar.FRIDAY:
                    result = result | 0x10;
                    break;
                case 7: //calendar.SATURDAY:
                    result = result | 0x20;
                    break;
                // Values outside 1..7 are skipped without error. Duplicates change nothing because
                // OR-ing a bit twice has no effect, and an empty list packs to 0.
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * unpackDays
     * unpack single int value into list of days.
     * format:
     *                                   MSB             LSB
     * 		    sunday,saturday,friday,thursday,wednesday, tuesday,monday
     */

    public static List<Integer> unpackDays(int days)
    {
        // Output is always ordered Monday to Sunday, whatever order was packed, and bits above
        // 0x40 are ignored. Example: 5 unpacks to [MONDAY, WEDNESDAY].
        List<Integer> result = new ArrayList<Integer>();
	    if ((days & 1) > 0) result.add(Calendar.MONDAY);
	    if ((days & 2) > 0) result.add(Calendar.TUESDAY);
	    if ((days & 4) > 0) result.add(Calendar.WEDNESDAY);
	    if ((days & 8) > 0) result.add(Calendar.THURSDAY);
	    if ((days & 0x10) > 0) result.add(Calendar.FRIDAY);
	    if ((days & 0x20) > 0) result.add(Calendar.SATURDAY);
	    if ((days & 0x40) > 0) result.add(Calendar.SUNDAY);
		return result;
    }

    /**
     * unpack test
     */
    public static void main(String[] args)
    {
        List<Integer> days=new ArrayList<Integer>();
        days.add(Calendar.MONDAY);
        days.add(Calendar.WEDNESDAY);
        System.out.println(Arrays.toString(days.toArray()));
        int packedDays=packToInt(days);
        // When the round trip holds, both lines print [2, 4].
        System.out.println(Arrays.toString(unpackDays(packedDays).toArray()));
    }


}
