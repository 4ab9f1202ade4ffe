/*
 * Shows DriverOut records as sixteen columns: identity and contact data, current vehicle position
 * and last logbook entry. The static initializer picks how yes and no are shown: icons from
 * resources when a "yes" icon exists, otherwise translated text. getValue turns a row into a
 * driver and a column into a cell. The position columns 8–10 show data only for active drivers.
 * getDefaultComparators gives one comparator per column in the same order, taking raw values such
 * as Dates rather than the formatted text. getOrderingProperty names the sort property for some
 * columns, and getRowKey joins four identity fields into one key.
 */
package com.zenriro.logiweb.driver;

import com.zenriro.common.swing.SwingBuilder;
import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.DefaultComparator;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.dtcodownload.DTCOOrderOut;
import com.zenriro.logiweb.api.logbook2.DriverOut;
import com.caltelix.common.styled.StyledTableModel;

import java.util.Comparator;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.ListModel;

public class DriverTableModel extends StyledTableModel {

    private static final long serialVersionUID = 1L;

    /**
     * Filled once by the static initializer with either an Icon or a translated String.
     */
    static Object yesValue, noValue,yesValueInverted, noValueInverted;

    static {
        String yes_descr = Translator.get("yes");
        String no_descr = Translator.get("no");
        Icon icon = SwingBuilder.getIcon("yes", yes_descr, Resource.get());
        // Only the "yes" icon decides the branch; in it, noValue takes whatever getIcon returns
        // for "no".
        if (icon != null) {
            yesValue = icon;
            icon = SwingBuilder.getIcon("no", no_descr, Resource.get());
            noValue = icon;

            icon = SwingBuilder.getInvertedIcon("yes", yes_descr, Resource.get());
            // An inverted icon that is missing falls back to the normal icon for that value.
            yesValueInverted = icon != null ? icon : yesValue;
            icon = SwingBuilder.getInvertedIcon("no", no_descr, Resource.get());
            noValueInverted = icon != null ? icon : noValue;
            
        } else {
            // Without icons, the plain and inverted values are both the translated text.
            yesValue = yes_descr;
            noValue = no_descr;
            yesValueInverted = yes_descr;
            noValueInverted = no_descr;
        }
    }
    
    public DriverTableModel(String id, ListModel<?> listModel, int[] columns, int fixedColumns) {
        super(id, Resource.get(), listModel, columns, fixedColumns);
    }

    @Override
    public Object getValue(int row, int col) {
        // A row out of range yields null, while a null driver in range yields an empty string.
        if ( getListModel().getSize() <= row ) return null;
    	return getValue((DriverOut)getListModel().getElementAt(row), col);
    }
    
    private Object getValue(DriverOut driver, int col) {
        if ( driver == null ) return "";
        
        switch ( col ) {
            case 0:
                return driver.getIdentNumber();
            case 1:
                return driver.getCardNumber();
            case 2:
                return driver.getLastName();
            case 3:
                return driver.getFirstName();
            case 4:
                return driver.getPhone();
            case 5:
                return driver.getEmail();
            case 6:
                return driver.getCountry();
            case 7: 
            	return driver.getVehicleDenotation();
            case 8: 
            	// Shown only for an active driver with a timestamp, in the list date format;
            	// otherwise the cell is an empty string.
            	return ( driver.isActive() && driver.getVehiclePositionTimeStamp() != null ) ? DateUtilities.getListFormat().format ( driver.getVehiclePositionTimeStamp() ) : "";
            case 9: 
            	// An inactive driver shows an empty position description and country, whatever the
            	// record holds.
            	return driver.isActive() ? driver.getVehiclePositionDesc() : "";
            case 10: 
            	return driver.isActive() ? driver.getVehicleCountryOfPosition() : "";
            case 11: 
            	return driver.getLastEntryStatusText()	;
            case 12: 
            	// The last-entry columns do not depend on whether the driver is active.
            	return ( driver.getLastEntryTimeStamp() != null ) ? DateUtilities.getListFormat().format ( driver.getLastEntryTimeStamp() ) : "";
            case 13: 
            	return driver.getLastEntryPositionDesc()	;
            case 14: 
            	return driver.getLastEntryCountryOfPosition()	;
            case 15: 
            	return driver.getLastEntryFreeText();
            default: 
            	return null;
        }
    }
    
    
    public Comparator[] getDefaultComparators() {
        // The comparator at index i sorts column i, so this array must stay aligned with cases
        // 0–15 of getValue.
        return new Comparator[] {
            new DefaultComparator(String.class){
                protected Object getValue(Object o) {
                    if ( !(o instanceof DriverOut) ) return o;
                    return ((DriverOut) o).getIdentNumber();
                }
            },
            new DefaultComparator(String.class){
                protected Object getValue(Object o) {
                    if ( !(o instanceof DriverOut) ) return o;
                    return ((DriverOut) o).getCardNumber();
                }
            },
            new DefaultComparator(String.class){
                protected Object getValue(Object o) {
                    if ( !(o instanceof DriverOut) ) return o;
                    return ((DriverOut) o).getLastName();
                }
            },
            new DefaultComparator(String.class){
                protected Object getValue(Object o) {
                    if ( !(o instanceof DriverOut) ) return o;
                    return ((DriverOut) o).getFirstName();
                }
            },

            new DefaultComparator(String.class){
                protected Object getValue(Object o) {
                    if ( !(o instanceof DriverOut) ) return o;
                    return ((DriverOut) o).getPhone();
                }
            },
            new DefaultComparator(String.class){
                protected Object getValue(Object o) {
                    if ( !(o instanceof DriverOut) ) return o;
                    return ((DriverOut) o).getEmail();
                }
            },
            new DefaultComparator(String.class){
                protected Object getValue(Object o) {
                    if ( !(o instanceof DriverOut) ) return o;
                    return ((DriverOut) o).getCountry();
                }
            },
            new DefaultComparator(String.class){
                protected Object getValue(Object o) {
                    if (o instanceof DriverOut) {
                        DriverOut driver = (DriverOut) o;
                        return driver.getVehicleDenotation();
                    }
                    // Column 7 also accepts an array of DTCOOrderOut and sorts it by the first
                    // order's vehicle denotation. The array must have at least one element.
                    if (o instanceof DTCOOrderOut[]) {
                        DTCOOrderOut[] orders = (DTCOOrderOut[]) o;
                        return orders[0].getVehicleDenotation();
                    }
                    return o;
                }
            }, 

            new DefaultComparator(Date.class){
                // Mirrors column 8 but returns the raw Date, so sorting is chronological. It
                // returns null for inactive drivers or missing timestamps, so those rows compare
                // as equal null values.
                protected Object getValue(Object o) {
					if ( !(o instanceof DriverOut) ) {
						return o;
					}
                	DriverOut driver = (DriverOut) o;
	    			return driver.isActive() && driver.getVehiclePositionTimeStamp() != null ? driver.getVehiclePositionTimeStamp() : null;
				}
            }, 
            new DefaultComparator(String.class){
                protected Object getValue(Object o) {
                    if ( !(o instanceof DriverOut) ) return o;
                    return ((DriverOut) o).getVehiclePositionDesc();
                }
            },
            new DefaultComparator(String.class){
                protected Object getValue(Object o) {
                    if ( !(o instanceof DriverOut) ) return o;
                    return ((DriverOut) o).getVehicleCountryOfPosition()	;
                }
            }, 
            new DefaultComparator(String.class){
                protected Object getValue(Object o) {
                    if ( !(o instanceof DriverOut) ) return o;
                    return ((DriverOut) o).getLastEntryStatusText()	;
                }
                
            }, 
            new DefaultComparator(Date.class){
                // Sorts by the raw timestamp rather than the formatted text shown in column 12.
                protected Object getValue(Object o) {
                    if ( !(o instanceof DriverOut) ) return o;
	    			return ((DriverOut) o).getLastEntryTimeStamp();
            	}
            }, 
            new DefaultComparator(String.class) {
                protected Object getValue(Object o) {
                    if ( !(o instanceof DriverOut) ) return o;
                    return ((DriverOut) o).getLastEntryPositionDesc()	;
                }
            }, 
            new DefaultComparator(String.class) {
                protected Object getValue(Object o) {
                    if ( !(o instanceof DriverOut) ) return o;
                    return ((DriverOut) o).getLastEntryCountryOfPosition()	;
                }
            }, 
            new DefaultComparator(String.class) {
                protected Object getValue(Object o) {
                    if ( !(o instanceof DriverOut) ) return o;
                    return ((DriverOut) o).getLastEntryFreeText();
                }
            }, 
        };
    }

    /**
     * Liefert den Property-Namen, nach dem serverseitig sortiert werden soll.
     */
    public String getOrderingProperty(int column) {
    	// Columns 9, 10 and 13–15 have no property and return null. Column 11 is ordered by status
    	// code rather than by the displayed status text, so its order can differ from an
    	// alphabetical order of the text.
    	switch(column) {
    		case 0 : return "DriverIdentNumber";
    		case 1 : return "DriverCardNumber";
    		case 2 : return "DriverLastName";
    		case 3 : return "DriverFirstName";
    		case 4 : return "DriverPhone";
    		case 5 : return "DriverEmail";
    		case 6 : return "DriverCountry";
    		case 7 : return "VehicleDenotation";
    		case 8 : return "VehicleLastPositionDate";
    		case 11 : return "EntryStatusCode";
    		case 12 : return "EntryTimeStamp";
    	}
    	return null;
    }

    public String getRowKey ( int row ) {
        // The key joins ident number, card number, last name and first name; for example "A1",
        // "C2", "Doe" and "Jane" give "A1C2DoeJane". Null fields become "null" in the
        // concatenation.
        return (String) getValue(row, 0) + (String) getValue(row, 1) + (String) getValue(row, 2) + (String) getValue(row, 3);
    }
        
}
