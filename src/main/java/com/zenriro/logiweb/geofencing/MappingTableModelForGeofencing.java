/*
 * Abstract geofencing base for mapping table models; it adds nothing and passes the id, resource
 * bundle, owning control and list model straight to MappingTableModel.
 */
package com.zenriro.logiweb.geofencing;

import com.zenriro.logiweb.shareuser.JMappingListControl;
import com.zenriro.logiweb.shareuser.MappingTableModel;

import java.util.ResourceBundle;

import javax.swing.ListModel;

public abstract class MappingTableModelForGeofencing extends MappingTableModel {

	private static final long serialVersionUID = 1L;

	public MappingTableModelForGeofencing(String id, ResourceBundle resource,
			JMappingListControl mainControl, ListModel<?> listModel) {
		super(id, resource, mainControl, listModel);
	}
}
