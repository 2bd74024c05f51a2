/*
 * Pairs a request service with a RequestHeader that is built inside each constructor, so callers
 * never create headers directly. Each constructor forwards its arguments to the RequestHeader
 * constructor of the same shape. That constructor decides whether the auth token or the trusted
 * token is filled, and whether the creation time comes from the clock or from the caller.
 */
package xyz.galtelin.hampay.common.common.request;

import xyz.galtelin.hampay.common.common.Agent;
import xyz.galtelin.hampay.common.common.Message;

public class RequestMessage<T extends RequestService> implements Message<T> {

  private final RequestHeader header;
  private final T service;

  public RequestMessage(T service, String authToken, String version, Agent agent) {
    this.header = new RequestHeader(authToken, version, agent);
    this.service = service;
  }

  /**
   * The header gets only the version; both tokens and the agent stay null.
   */
  public RequestMessage(T service, String version) {
    this.header = new RequestHeader(version);
    this.service = service;
  }

  public RequestMessage(T service, String authToken, String version, Long creationDateTicks, Agent agent) {
    this.header = new RequestHeader(authToken, version, creationDateTicks, agent);
    this.service = service;
  }

  public RequestMessage(T service, Long creationDateTicks, String trustedToken, String version, Agent agent) {
    this.header = new RequestHeader(creationDateTicks, trustedToken, version, agent);
    this.service = service;
  }

  @Override
  public T getService() {
    return service;
  }

  public RequestHeader getHeader() {
    return header;
  }

  @Override
  public String toString() {
    return "RequestMessage{" +
      " service=" + service +
      ", header=" + header +
      '}';
  }

}
