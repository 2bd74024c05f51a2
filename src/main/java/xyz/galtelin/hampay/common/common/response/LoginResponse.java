/*
 * Reply to a LOGIN request that carries an auth token and a remaining retry count, both set after
 * construction. The count is a boxed Integer, so an unset value is null rather than zero, and
 * unboxing it would throw.
 */
package xyz.galtelin.hampay.common.common.response;

import xyz.galtelin.hampay.common.common.ServiceDefinition;

public class LoginResponse extends ResponseService {

  private Integer remainRetryCount;
  private String authToken;

  public LoginResponse() {
    serviceDefinition = ServiceDefinition.LOGIN;
  }

  public Integer getRemainRetryCount() {
    return remainRetryCount;
  }

  public void setRemainRetryCount(Integer remainRetryCount) {
    this.remainRetryCount = remainRetryCount;
  }

  public String getAuthToken() {
    return authToken;
  }

  public void setAuthToken(String authToken) {
    this.authToken = authToken;
  }

  @Override
  public ServiceDefinition getServiceDefinition() {
    return serviceDefinition;
  }

  /**
   * Writes the auth token verbatim into the string.
   */
  @Override
  public String toString() {
    return "LoginResponse{" +
      " request UUID='" + getRequestUUID() + "'" +
      " ,service definition='" + serviceDefinition + "'" +
      "remainRetryCount=" + remainRetryCount +
      ", authToken='" + authToken + '\'' +
      '}';
  }

}
