/*
 * Callbacks for incoming packet text, forced logout, disconnection, connection state and timer
 * text.
 */
package com.lorlalor.indocapital.socket;

public interface MarketInfoScreen {
  public void receivedPacket(String data);
  public void forceLogout();
  public void gotDisconnected();
  public void setConnected(boolean b);
  public void doShowTimer(String s);
}
