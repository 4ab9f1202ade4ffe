/*
 * Maps the integer report type codes 0 to 3 to enum constants whose display text is fetched
 * through Translator on every toString call.
 */
package com.zenriro.logiweb.analysis3.autoreport;

import com.zenriro.common.util.Translator;

import org.apache.log4j.Logger;

public enum AutoreportType {
  FLEET_REPORT(0, AutoreportTranslateKeys.FLEET_REPORT),
  MANAGEMENT_REPORT(1, AutoreportTranslateKeys.MANAGEMENT_REPORT),
  DETAILED_REPORT(2, AutoreportTranslateKeys.DETAILED_REPORT),
  VOA1_REPORT(3, AutoreportTranslateKeys.VOA1_REPORT);

  private static final long serialVersionUID = 0L;
  private static final Logger logger = Logger.getLogger(AutoreportType.class);

  private int typeCode;
  private String translationKey;
  
  private AutoreportType(int code, String translationKey) {
    this.typeCode = code;
    this.translationKey = translationKey;
  }

  public int getTypeCode() { return typeCode; }

  /**
   * Searches the constants one by one; an unmatched code such as 7 is logged as an error and null
   * is returned.
   */
  public static AutoreportType valueOf(int typeCode) 
    throws IllegalArgumentException 
  {
    for (AutoreportType action : values()) {
      if (action.getTypeCode() == typeCode) return action;
    }
    
    logger.error("illegal code of report type");
    return null;
  }

  public String toString() {
    return Translator.get(translationKey);
  }
}
