/*
 * Lazily builds one HierarchicResourceBundle for the logbook2 bundle name and hands that same
 * instance to every later caller.
 */
package com.zenriro.logiweb.logbook2;

import com.zenriro.common.util.HierarchicResourceBundle;

import java.util.ResourceBundle;

public class Resource
{
 private static String NAME = "com.zenriro.logiweb.logbook2.logbook2";

 private static HierarchicResourceBundle res;

 public static ResourceBundle get()
 {
  if(res == null)
   res = new HierarchicResourceBundle(NAME);

  return(res);
 }
}
