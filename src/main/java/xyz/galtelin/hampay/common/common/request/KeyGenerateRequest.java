/*
 * Request with no data of its own that marks the KEY_GENERATE service: the constructor sets the
 * inherited serviceDefinition and the final getter returns it, so only the inherited request UUID
 * varies.
 */
package xyz.galtelin.hampay.common.common.request;

import xyz.galtelin.hampay.common.common.ServiceDefinition;

public class KeyGenerateRequest extends RequestService {

  public KeyGenerateRequest() {
    this.serviceDefinition = ServiceDefinition.KEY_GENERATE;
  }

  @Override
  public final ServiceDefinition getServiceDefinition() {
    return serviceDefinition;
  }

  @Override
  public String toString() {
    return "KeyGenerateRequest{ requestUUID: " + getRequestUUID() + " , serviceDefinition: " + getServiceDefinition() + "}";
  }

}
