/*
 * Converts between plain int and String values and the API's IntegerWrapper and StringWrapper
 * arrays, plus a list-to-byte conversion. Each method builds a new array or list of the same
 * length in the same order, and a null argument throws NullPointerException.
 */
package com.zenriro.logiweb.analysis3.autoreport;

import com.zenriro.logiweb.api.common.IntegerWrapper;
import com.zenriro.logiweb.api.common.StringWrapper;
import com.zenriro.logiweb.api.impl.IntegerWrapperImpl;
import com.zenriro.logiweb.api.impl.StringWrapperImpl;

import java.util.ArrayList;
import java.util.List;

public class DataUtils {
  public static IntegerWrapper[] intArrayToIntegerWrapperArray(int[] ints) {
    IntegerWrapper result[] = new IntegerWrapper[ints.length];

    for (int i = 0; i < ints.length; i++) {
      result[i] = new IntegerWrapperImpl(ints[i]);
    }
    return result; 
  }

  public static byte[] intsToByteArray(List<Integer> ints) {
    byte[] result = new byte[ints.size()];

    // The cast keeps only the low eight bits, so 200 becomes -56 and 300 becomes 44; a null
    // element throws on unboxing.
    for (int i = 0; i < ints.size(); i++) result[i] = (byte)(int)ints.get(i);
    return result;
  }

  public static StringWrapper[] stringArrayToStringWrapperArray(String[] strings) {
    StringWrapper[] result = new StringWrapper[strings.length];
    for (int i = 0; i < strings.length; i++) {
      result[i] = new StringWrapperImpl(strings[i]);
    }
    return result;
  }
  
  public static List<String> stringWrapperArrayToStringList(StringWrapper[] receivers) {
    List<String> result = new ArrayList<String>();
    
    // Order is kept; the table model uses this for the receivers column.
    for (StringWrapper receiver : receivers) {
      result.add(receiver.getValue());
    }
    
    return result;
  }
  
  public static int[] integerWrapperArrayToIntArray(IntegerWrapper[] integerWrappers) {
    int result[] = new int[integerWrappers.length];
    for (int i = 0; i < integerWrappers.length; i++) {
      result[i] = integerWrappers[i].getValue();
    }
    return result;
  }
  
  public static List<Integer> integerWrapperArrayToIntList(IntegerWrapper[] integerWrappers) {
    List<Integer> result = new ArrayList<Integer>();
    for (int i = 0; i < integerWrappers.length; i++) {
      result.add(integerWrappers[i].getValue());
    }
    return result;
  }
}
