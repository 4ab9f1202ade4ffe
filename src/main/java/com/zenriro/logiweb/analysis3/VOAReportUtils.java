/*
 * Turns a table cell value into a number and passes it to VOAReport.getClassificationByFactor. A
 * wrapped value uses element 0 of its array; commas become decimal points. A null cell or null
 * element becomes -1, and non-numeric text makes parseDouble throw NumberFormatException.
 */
package com.zenriro.logiweb.analysis3;

import com.zenriro.common.swingx.AbstractListbasedTableModel;
import com.zenriro.logiweb.analysis2.VOAReport;

public class VOAReportUtils {
	public static String getClassificationByFactor(Object obj) {
		double fact = -1;
		if (obj != null){
			if (obj instanceof AbstractListbasedTableModel.ValueWrapper){
				Object value = ((AbstractListbasedTableModel.ValueWrapper)obj).getValue();
				Object thrd = ((Object [])value)[0];
				fact = Double.parseDouble(thrd != null ?thrd.toString().replace(',', '.'):"-1");
			}else{
				fact = Double.parseDouble(obj.toString().replace(',', '.'));
			}
		}
		return VOAReport.getClassificationByFactor(fact);
	}
}
