/*
 * Immutable response header that holds only a creation time: the no-argument constructor stamps
 * the current epoch milliseconds, and the other constructor takes the caller's value, which may be
 * null.
 */
package xyz.galtelin.hampay.common.common.response;

import java.io.Serializable;
import java.util.Date;

public class ResponseHeader implements Serializable {

  private final Long creationDateTicks;

  public ResponseHeader() {
    this.creationDateTicks = new Date().getTime();
  }

  public ResponseHeader(Long creationDateTicks) {
    this.creationDateTicks = creationDateTicks;
  }

  public Long getCreationDateTicks() {
    return creationDateTicks;
  }

  @Override
  public String toString() {
    return "ResponseHeader{" +
      "creationDateTicks=" + creationDateTicks +
      '}';
  }

}
