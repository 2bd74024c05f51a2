/*
 * Immutable header sent with a request, holding the app version, an optional agent, a creation
 * time in epoch milliseconds and at most one of two tokens. Each constructor decides which token
 * is filled, and none of them sets both. The two shorter constructors stamp the time from the
 * clock, while the two longer ones take it from the caller, and that value may be null.
 */
package xyz.galtelin.hampay.common.common.request;

import java.io.Serializable;
import java.util.Date;

import xyz.galtelin.hampay.common.common.Agent;

public class RequestHeader implements Serializable {

  private final String trustedToken;
  private final String version;
  private final String authToken;
  private final Agent agent;
  private final Long creationDateTicks;

  public RequestHeader(String version) {
    this.authToken = null;
    this.trustedToken = null;
    this.version = version;
    this.agent = null;
    this.creationDateTicks = new Date().getTime();
  }

  public RequestHeader(String authToken, String version, Agent agent) {
    this.authToken = authToken;
    this.trustedToken = null;
    this.version = version;
    this.agent = agent;
    this.creationDateTicks = new Date().getTime();
  }

  /**
   * Differs from the trusted-token constructor only in argument order; a call that passes null as
   * both the first and the third argument matches both overloads and won't compile.
   */
  public RequestHeader(String authToken, String version, Long creationDateTicks, Agent agent) {
    this.authToken = authToken;
    this.trustedToken = null;
    this.version = version;
    this.agent = agent;
    this.creationDateTicks = creationDateTicks;
  }

  public RequestHeader(Long creationDateTicks, String trustedToken, String version, Agent agent) {
    this.trustedToken = trustedToken;
    this.authToken = null;
    this.version = version;
    this.agent = agent;
    this.creationDateTicks = creationDateTicks;
  }

  public String getVersion() {
    return version;
  }

  public String getAuthToken() {
    return authToken;
  }

  public Long getCreationDateTicks() {
    return creationDateTicks;
  }

  public String getTrustedToken() {
    return trustedToken;
  }

  public Agent getAgent() {
    return agent;
  }

  @Override
  public String toString() {
    return "RequestHeader{" +
      "version='" + version + '\'' +
      ", authToken='" + authToken + '\'' +
      ", trustedToken='" + trustedToken + '\'' +
      ", creationDateTicks=" + creationDateTicks +
      ", agent=" + agent +
      '}';
  }

}
