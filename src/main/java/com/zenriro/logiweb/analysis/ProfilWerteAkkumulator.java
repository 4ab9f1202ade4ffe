/*
 * Collects histogram classes as two parallel lists, each class's lower bound and the time counted
 * in it, filled in call order and paired by index. From these pairs it builds a labelled chart
 * value list, a time-weighted average of class midpoints, or the bare bounds.
 */
package com.zenriro.logiweb.analysis;

import com.zenriro.common.chart.TimeValue;
import com.zenriro.common.chart.ValueList;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class ProfilWerteAkkumulator {

    /**
     * A class ends one below the next class's bound, so bounds should be added in ascending order.
     */
    private List listClassRangeBegins = new ArrayList(50);
    
    /**
     * Time for the class at the same index in the bounds list.
     */
    private List listClassTimes = new ArrayList(50);

    public ProfilWerteAkkumulator() {
        super();
    }
    
    public void addClassRangeBegin(int classRangeBegin)
    {
        listClassRangeBegins.add(new Integer(classRangeBegin));
    }

    public void addClassTime(int classTime)
    {
        listClassTimes.add(new Integer(classTime));
    }
    
    public ValueList getValueList(int wholeTime, String measurement, Color color)
    {
        Integer[] classRangeBegins = (Integer[]) listClassRangeBegins.toArray(
                new Integer[listClassRangeBegins.size()]);
        Integer[] classTimes = (Integer[]) listClassTimes.toArray(
                new Integer[listClassTimes.size()]);
        
        // Unpaired trailing entries in either list are ignored.
        int classCount = Math.min(classRangeBegins.length, classTimes.length);
        ValueList vl = new ValueList(color);
        for (int classIdx = 0; classIdx < classCount; classIdx++) {
            StringBuffer sb = new StringBuffer();
            // Example: bounds 0,10,20 with unit "km" give "0..9 km", "10..19 km" and ">19 km"; the
            // last class is open-ended.
            if (classIdx < classCount-1) {
                sb.append(classRangeBegins[classIdx]);
                sb.append("..").append(classRangeBegins[classIdx+1].intValue()-1);
            } else {
                sb.append(">").append(classRangeBegins[classIdx].intValue()-1);
            }
            if (measurement != null && measurement.length()>0) {
                // A unit starting with '%' is appended without a space, as in "0..9%".
                if (measurement.charAt(0) != '%') {
                    sb.append(' ');
                }
                sb.append(measurement);
            }
            vl.add(new TimeValue(classTimes[classIdx].intValue(), sb.toString()));
        }
        
        // For a whole time of zero or less, calcPercentage is skipped and values stay as added.
        if (wholeTime>0) vl.calcPercentage(wholeTime);
        
        return vl;
    }
    
    public double getAverageValue(int wholeTime)
    {
        // Guards the division below.
        if (wholeTime == 0) {
            return 0d;
        }
        
        Integer[] classRangeBegins = (Integer[]) listClassRangeBegins.toArray(
                new Integer[listClassRangeBegins.size()]);
        Integer[] classTimes = (Integer[]) listClassTimes.toArray(
                new Integer[listClassTimes.size()]);

        int classCount = Math.min(classRangeBegins.length, classTimes.length);
        double average = 0;
        for (int i = 0; i < classCount; i++) {
            double classMid = classRangeBegins[i].intValue();
            // The midpoint lies between the bound and one below the next bound; the open last
            // class uses its bound alone.
            if (i<classCount-1) { 
                classMid = (classMid + (classRangeBegins[i+1].intValue()-1))/2d;
            }
            // Example: bounds 0,10,20, times 5,3,2, whole time 10 give 4.5*0.5 + 14.5*0.3 + 20*0.2
            // = 10.6.
            average += classMid*classTimes[i].intValue()/wholeTime;
        }
        
        return average;
    }
    
    public int[] getRangeBegins()
    {
        Integer[] classRangeBegins = (Integer[]) listClassRangeBegins.toArray(
                new Integer[listClassRangeBegins.size()]);
        // Truncated to the paired class count, as in the other two methods.
        int classCount = Math.min(classRangeBegins.length, listClassTimes.size());
        
        int[] result = new int[classCount];
        for (int i = 0; i < classCount; i++) {
            result[i] = classRangeBegins[i].intValue();
        }
        
        return result;
    }

}
