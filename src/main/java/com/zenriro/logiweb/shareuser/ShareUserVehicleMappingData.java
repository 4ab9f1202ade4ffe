/*
 * Adapts a share user to mapping data for vehicle assignment. The getters forward to the wrapped
 * ShareUserOut, and addVehicle counts added vehicles against a maximum fixed at construction to
 * choose the state.
 */
package com.zenriro.logiweb.shareuser;

import com.zenriro.logiweb.api.shareuser.ShareUserOut;

import java.util.Date;

public class ShareUserVehicleMappingData  extends MappingData{
  
  private ShareUserOut shareUser;
  
  private int maxVehicles;
  
  private int currentVehicles;
  
  public ShareUserVehicleMappingData(ShareUserOut _shareUser, int _maxVehicles) {
    super();
    this.shareUser = _shareUser;
    this.maxVehicles = _maxVehicles;
    currentVehicles = 0;
  }
  
  public String getName() {
    return shareUser.getName();
  }

  public Date getValidFrom() {
    return shareUser.getValidFrom();
  }

  public Date getValidTo() {
    return shareUser.getValidTo();
  }
  
  public int getId() {
    return shareUser.getId();
  }

  /**
   * Each call counts one vehicle. The initial state is BOTH while the count is below the maximum
   * and TRUE once it reaches it, and that state is then copied into the current state. With a
   * maximum of 1, the first call already gives TRUE.
   */
  public void addVehicle(int id, String denotation) {
    currentVehicles ++;
    if (currentVehicles<maxVehicles) {
      setInitialState(BOTH);
    }
    else {
      setInitialState(TRUE);
    }
    setState(getInitialState());
    
  }


  @Override
  public String toString() {
    return shareUser.toString();
  }
  
}
