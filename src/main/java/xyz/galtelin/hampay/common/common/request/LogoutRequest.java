/*
 * Request with no data of its own for the LOGOUT service; the constructor sets the inherited
 * serviceDefinition, and unlike the key requests its getter isn't final, so a subclass may
 * override it.
 */
package xyz.galtelin.hampay.common.common.request;

import xyz.galtelin.hampay.common.common.ServiceDefinition;

public class LogoutRequest extends RequestService {

  public LogoutRequest() {
    serviceDefinition = ServiceDefinition.LOGOUT;
  }

  @Override
  public ServiceDefinition getServiceDefinition() {
    return serviceDefinition;
  }

  @Override
  public String toString() {
    return "LogoutRequest{" +
      " request UUID='" + getRequestUUID() + "'" +
      " ,service definition='" + serviceDefinition + "'" +
      '}';
  }

}
