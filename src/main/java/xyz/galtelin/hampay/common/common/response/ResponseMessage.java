/*
 * Pairs a response service with a ResponseHeader created inside the constructor. The one-argument
 * form timestamps the header with the current time, and the two-argument form passes the given
 * ticks through unchanged.
 */
package xyz.galtelin.hampay.common.common.response;

import xyz.galtelin.hampay.common.common.Message;

public class ResponseMessage<T extends ResponseService> implements Message<T> {

  private final T service;
  private final ResponseHeader header;

  public ResponseMessage(T service) {
    this.service = service;
    this.header = new ResponseHeader();
  }

  public ResponseMessage(T service, Long creationDateTicks) {
    this.service = service;
    this.header = new ResponseHeader(creationDateTicks);
  }

  @Override
  public T getService() {
    return service;
  }

  public ResponseHeader getHeader() {
    return header;
  }

  @Override
  public String toString() {
    return "ResponseMessage{" +
      " service=" + service +
      ", header=" + header +
      '}';
  }

}
