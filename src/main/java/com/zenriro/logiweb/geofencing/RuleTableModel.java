/*
 * Supplies cells, row keys, sort comparators and ordering property names for a styled table whose
 * rows are AssignmentOut objects held in a Swing ListModel. A cell request goes from getValue(row,
 * col) to a per-column switch that turns the assignment's fields into text through the helper
 * methods below. The comparators read the same fields and helpers, except that the date columns
 * compare raw Date values instead of formatted text. Status and area-type labels sit in static
 * fields filled from Translator and are shared by every instance.
 */
package com.zenriro.logiweb.geofencing;

import com.zenriro.common.util.DateUtilities;
import com.zenriro.common.util.DefaultComparator;
import com.zenriro.common.util.Translator;
import com.zenriro.logiweb.api.geofencing.AssignmentOut;
import com.caltelix.common.styled.StyledTableModel;

import java.util.Comparator;
import java.util.Date;

import javax.swing.ListModel;

public class RuleTableModel extends StyledTableModel {
	/**
	 * Looked up once when the class loads. The fields are not final so updateTranslations can
	 * replace them, and because they are static, a new value reaches every instance of this model.
	 */
	private static String CIRCLE = Translator.get("circle");
	private static String POLYGON = Translator.get("polygon");
	private static String INACTIVE_STATE = Translator.get("stateAssigned");
	private static String ACTIVATING_STATE = Translator.get("stateSent");
	private static String ACTIVE_STATE = Translator.get("stateActive");
	private static String DEACTIVATING_STATE = Translator.get("stateDeleting");

	public RuleTableModel(String id, ListModel<?> listModel, int[] columns, int fixedColumns) {
        super(id, Resource.get(), listModel, columns, fixedColumns);
    }
	
	@Override
	public Object getValue(int row, int col) {
		// Rows at or past the list size yield null without calling getElementAt. Each element must
		// be an AssignmentOut, because it is cast without a check.
		if (getListModel().getSize() <= row) {
			return null;
		}
		
		return getValue((AssignmentOut) getListModel().getElementAt(row), col);
	}
	
	private Object getValue(AssignmentOut user, int col) {
		if (user == null) {
        	return null;
        }

        // Columns are fixed positions: 0 vehicle, 1 area, 2 status label, 3 and 4 formatted dates,
        // 5 and 6 yes/no flags, 7 delay, 8 and 9 last event and its time, 10 area shape. Any other
        // index gives null.
        switch (col) {
        	case 0:
        		return user.getVehicleDenotation(); 
        	case 1:
        		return user.getAreaDenotation(); 
        	case 2:
        		return getStatus(user.getStatus());
        	case 3:
        		// A missing date leaves the cell null instead of being formatted.
        		return user.getStartDate() != null ? DateUtilities.getListFormat().format(user.getStartDate()) : null; 
        	case 4:
        		return user.getEndDate() != null ? DateUtilities.getListFormat().format(user.getEndDate()) : null; 
        	case 5:
        		return getInMessage(user.getMessageBehaviour());
        	case 6:
        		return getOutMessage(user.getMessageBehaviour());
        	case 7:
        		return Integer.toString(user.getMessageDelay());
        	case 8:
        		return getLastMessage(user);
        	case 9:
        		return getSendTime(user);
        	case 10:
        		return typeToString(user);
        	default:
        		return null;
        }
	}

	@Override
	public Comparator[] getDefaultComparators() {
        // Position i in the array serves column i. Each comparator passes through any object that
        // is not an AssignmentOut unchanged, and otherwise extracts that column's value.
        return new Comparator[] {
    		new DefaultComparator(String.class) {
    			@Override
    			protected Object getValue(Object obj) {
    				if (!(obj instanceof AssignmentOut)) {
	    				return obj;
	    			}
	    			return ((AssignmentOut) obj).getVehicleDenotation();
	    		}
        	},
    		new DefaultComparator(Date.class) {
    			@Override
    			protected Object getValue(Object obj) {
    				if (!(obj instanceof AssignmentOut)) {
	    				return obj;
	    			}
	    			return ((AssignmentOut) obj).getAreaDenotation();
	    		}
    		},
    		new DefaultComparator(Date.class) {
    			@Override
    			protected Object getValue(Object obj) {
    				if (!(obj instanceof AssignmentOut)) {
	    				return obj;
	    			}
	    			return getStatus(((AssignmentOut) obj).getStatus());
	    		}
    		},
    		new DefaultComparator(Date.class) {
    			@Override
    			protected Object getValue(Object obj) {
    				if (!(obj instanceof AssignmentOut)) {
	    				return obj;
	    			}
	    			return ((AssignmentOut) obj).getStartDate();
	    		}
    		},
    		new DefaultComparator(Date.class) {
    			@Override
    			protected Object getValue(Object obj) {
    				if (!(obj instanceof AssignmentOut)) {
	    				return obj;
	    			}
	    			return ((AssignmentOut) obj).getEndDate();
	    		}
    		},
    		new DefaultComparator(Boolean.class) {
    			@Override
    			protected Object getValue(Object obj) {
    				if (!(obj instanceof AssignmentOut)) {
	    				return obj;
	    			}
	    			return getInMessage(((AssignmentOut) obj).getMessageBehaviour());
	    		}
    		},
    		new DefaultComparator(Boolean.class) {
    			@Override
    			protected Object getValue(Object obj) {
    				if (!(obj instanceof AssignmentOut)) {
	    				return obj;
	    			}
	    			return getOutMessage(((AssignmentOut) obj).getMessageBehaviour());
	    		}
    		},
    		new DefaultComparator(Boolean.class) {
    			@Override
    			protected Object getValue(Object obj) {
    				if (!(obj instanceof AssignmentOut)) {
	    				return obj;
	    			}
	    			return Integer.toString(((AssignmentOut) obj).getMessageDelay());
	    		}
    		},
    		new DefaultComparator(String.class) {
    			@Override
    			protected Object getValue(Object obj) {
    				if (!(obj instanceof AssignmentOut)) {
	    				return obj;
	    			}
	    			return getLastMessage(((AssignmentOut) obj));
	    		}
    		},
    		new DefaultComparator(String.class) {
    			@Override
    			protected Object getValue(Object obj) {
    				if (!(obj instanceof AssignmentOut)) {
	    				return obj;
	    			}
    				return getSendTime(((AssignmentOut) obj));
	    		}
    		},
    		new DefaultComparator(String.class) {
    			@Override
    			protected Object getValue(Object obj) {
    				if (!(obj instanceof AssignmentOut)) {
	    				return obj;
	    			}
    				return typeToString(((AssignmentOut) obj));
	    		}
    		}
        };
	}
	
	@Override
	public String getOrderingProperty(int column) {
        // Only columns 0 to 4, 7, 9 and 10 name an ordering property. The yes/no columns 5 and 6
        // and the event column 8 return null.
        switch (column) {
        	case 0:return "VehicleDenotation";
        	case 1:return "Denotation";
        	case 2:return "Status";
        	case 3:return "StartDate";
        	case 4:return "EndDate";
        	case 7:return "MessageDelay";
        	case 9:return "LastMessageTimeStamp";
        	case 10:return "Type";
        	default:return null;
        }
    }
	
	@Override
	public String getRowKey (int row) {
		// Joins vehicle and area text with no separator, so vehicle "T1" and area "North" give
		// "T1North". A null part appears as "null" through string concatenation.
		return ((String) getValue(row, 0)) + ((String ) getValue(row, 1));
	}

	public String getStatus(int status) {
		// Codes 0 to 3 map to the four translated labels, and any other code returns null.
		switch(status){
			case 0: return INACTIVE_STATE;
			case 1: return ACTIVATING_STATE;
			case 2: return ACTIVE_STATE;
			case 3: return DEACTIVATING_STATE;
			default: return null;
		}
	}

	// behaviours 1 and 3 report entering the area
	public Object getInMessage(int messageBehaviour) {
		// So behaviour 3 answers yes here and in getOutMessage, while 0 or 2 answers no.
		if(messageBehaviour == 3 || messageBehaviour == 1){
			return "yes";
		} else {
			return "no";
		}
	}

	// behaviours 2 and 3 report leaving the area
	public Object getOutMessage(int messageBehaviour) {
		if(messageBehaviour == 3 || messageBehaviour == 2){
			return "yes";
		} else {
			return "no";
		}
	}

	public String getLastMessage(AssignmentOut assignment) {
		String position = "";
		// The result stays empty unless a timestamp is set and the last message type is 1 or 2.
		// Any other type also leaves it empty.
		if(assignment.isLastMessageTimeStampSet()){
			if(assignment.getLastMessageType() == 1){
				position = Translator.get("areaEventIn");
			}
			else if(assignment.getLastMessageType() == 2){
				position = Translator.get("areaEventOut");
			}
		}
		return position;
	}
	
	public String getSendTime(AssignmentOut assignment) {
		String position = "";
		// Both branches format the same timestamp, so a time appears only for message types 1 and
		// 2 and the result is empty otherwise.
		if(assignment.isLastMessageTimeStampSet()){
			if(assignment.getLastMessageType() == 1){
				position = DateUtilities.getListFormat().format(assignment.getLastMessageTimeStamp());
			}
			else if(assignment.getLastMessageType() == 2){
				position = DateUtilities.getListFormat().format(assignment.getLastMessageTimeStamp());
			}
		}
		return position;
	}
	
	private String typeToString(AssignmentOut assignment){
		// Only area type 1 is a circle; every other value, including 0, falls through to polygon.
		if(assignment.getAreaType() == 1)
			return CIRCLE;
		else
			return POLYGON;
	}
	
	public void updateTranslations(){
		// Re-reads all six labels. Because the fields are static, every model returns the new
		// texts on its next cell request.
		CIRCLE = Translator.get("circle");
        POLYGON = Translator.get("polygon");
        INACTIVE_STATE = Translator.get("stateAssigned");
        ACTIVATING_STATE = Translator.get("stateSent");
        ACTIVE_STATE = Translator.get("stateActive");
        DEACTIVATING_STATE = Translator.get("stateDeleting");
	}
}
