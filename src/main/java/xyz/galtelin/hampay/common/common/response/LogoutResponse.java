/*
 * Reply with no data of its own that marks the LOGOUT service: the constructor sets the inherited
 * serviceDefinition and the overridable getter returns it, and toString shows only the inherited
 * request UUID and the service.
 */
package xyz.galtelin.hampay.common.common.response;

import xyz.galtelin.hampay.common.common.ServiceDefinition;

public class LogoutResponse extends ResponseService {

  public LogoutResponse() {
    serviceDefinition = ServiceDefinition.LOGOUT;
  }

  @Override
  public ServiceDefinition getServiceDefinition() {
    return serviceDefinition;
  }

  @Override
  public String toString() {
    return "LogoutResponse{" +
      " request UUID='" + getRequestUUID() + "'" +
      " ,service definition='" + serviceDefinition + "'" +
      '}';
  }

}
