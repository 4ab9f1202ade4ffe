/*
 * Adapts a share user to mapping data for order assignment. The getters forward to the wrapped
 * ShareUserOut, and addOrder counts added orders against a maximum fixed at construction to choose
 * the state.
 */
package com.zenriro.logiweb.shareuser;

import com.zenriro.logiweb.api.shareuser.ShareUserOut;

import java.util.Date;

public class ShareUserOrderMappingData  extends MappingData{
  
  private ShareUserOut shareUser;
  
  private int maxOrders;
  
  private int currentOrders;
  
  public ShareUserOrderMappingData(ShareUserOut _shareUser, int _maxOrders) {
    super();
    this.shareUser = _shareUser;
    this.maxOrders = _maxOrders;
    currentOrders = 0;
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
   * Each call counts one order and then copies the chosen initial state into the current state.
   * The state is BOTH while the count is below the maximum and TRUE once the count reaches it.
   * With a maximum of 2, the first call gives BOTH and the second gives TRUE.
   */
  public void addOrder(int id, String denotation) {
    currentOrders ++;
    if (currentOrders<maxOrders) {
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
