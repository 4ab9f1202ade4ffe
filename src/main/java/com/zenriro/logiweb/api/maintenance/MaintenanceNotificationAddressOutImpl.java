/*
 * Wraps one e-mail address in a single GenericParameter slot named EmailTo and exposes it through
 * MaintenanceNotificationAddressOut. The getter turns an empty slot into "", and toString shows
 * /EmailTo=... only while the logiwebAPI.toStringDump system property is "true".
 */
package com.zenriro.logiweb.api.maintenance;

import com.zenriro.logiweb.api_internal.main.GenericParameter;

class MaintenanceNotificationAddressOutImpl extends GenericParameter implements Cloneable, MaintenanceNotificationAddressOut{ 

  MaintenanceNotificationAddressOutImpl(){
	super( "MaintenanceNotificationAddressOut", 1 );
	setStringProperty( 0, "EmailTo", null);
  }

	public String getEmailTo() {
		String  tmp = (String)getPropertyValue( 0 );
		return  (tmp== null)?"":tmp;
	}

	public void setEmailTo( String val ) {
			changeProperty( 0, val );
	}


    protected boolean checkNames(){
        // Returns false unless slot 0 still carries the name EmailTo given in the constructor.
        if( ! getPropertyName( 0).equals( "EmailTo" )) return false;
        return true;
    }

    /**
     * New instance with the same address.
     */
    public Object clone() throws CloneNotSupportedException{
        return super.clone();
    }

    public String toString(){
        if( Boolean.getBoolean( "logiwebAPI.toStringDump" ))
        {
            StringBuilder sb = new StringBuilder( 50 );
            sb.append( "/EmailTo=" ).append( getEmailTo() );
            return sb.toString();
        }
        else
        {
            return super.toString();
        }
    }
}
