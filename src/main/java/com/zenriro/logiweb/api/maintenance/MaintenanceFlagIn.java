/*
 * Builds the input parameter for a maintenance flag. It registers five empty slots (Type,
 * MaintGroup, MaintCompId, Status and Comment), and each setter stores its value by a fixed index
 * through changeProperty. Subclasses reuse the same five slots through the protected constructor.
 */
package com.zenriro.logiweb.api.maintenance;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

public class MaintenanceFlagIn extends GenericParameter{

  public MaintenanceFlagIn() {
    super("MaintenanceFlagIn",5);
    setIntegerProperty( 0, "Type", null);
    setIntegerProperty( 1, "MaintGroup", null);
    setIntegerProperty( 2, "MaintCompId", null);
    setIntegerProperty( 3, "Status", null);
    setStringProperty( 4, "Comment", null);
  }
  
  protected MaintenanceFlagIn( String paramClassName, int startIndex ) {
    // The slot count is the subclass's extra count plus these five. For example, startIndex 3
    // gives 8 slots, with indices 0 to 4 taken here.
    super( paramClassName , startIndex + 5 );
    setIntegerProperty( 0, "Type", null);
    setIntegerProperty( 1, "MaintGroup", null);
    setIntegerProperty( 2, "MaintCompId", null);
    setIntegerProperty( 3, "Status", null);
    setStringProperty( 4, "Comment", null);
  }
  
	public void setType( int val ) {
			changeProperty( 0, new Integer( val ) );
	}

	public void setMaintGroup( int val ) {
			changeProperty( 1, new Integer( val ) );
	}

	public void setMaintCompId( int val ) {
			changeProperty( 2, new Integer( val ) );
	}

	public void setStatus( int val ) {
			changeProperty( 3, new Integer( val ) );
	}

	public void setComment( String val ) {
			changeProperty( 4, val );
	}
}
