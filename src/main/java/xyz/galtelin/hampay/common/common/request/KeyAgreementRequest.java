/*
 * Request for the KEY_AGREEMENT service that carries raw key bytes and IV bytes. The constructor
 * fixes the inherited serviceDefinition, and the final getter stops any subclass from reporting a
 * different one.
 */
package xyz.galtelin.hampay.common.common.request;

import java.util.Arrays;

import xyz.galtelin.hampay.common.common.ServiceDefinition;

public class KeyAgreementRequest extends RequestService {

  private byte[] keyData;
  private byte[] ivData;

  public KeyAgreementRequest() {
    serviceDefinition = ServiceDefinition.KEY_AGREEMENT;
  }

  @Override
  public final ServiceDefinition getServiceDefinition() {
    return serviceDefinition;
  }

  public byte[] getKeyData() {
    return keyData;
  }

  /**
   * Stores the caller's array reference without copying it, so later changes to that array show
   * through getKeyData; setIvData behaves the same way.
   */
  public void setKeyData(byte[] keyData) {
    this.keyData = keyData;
  }

  public byte[] getIvData() {
    return ivData;
  }

  public void setIvData(byte[] ivData) {
    this.ivData = ivData;
  }

  @Override
  public String toString() {
    return "KeyAgreementRequest{" +
      " request UUID='" + getRequestUUID() + "'" +
      " ,service definition='" + serviceDefinition + "'" +
      "keyData=" + Arrays.toString(keyData) +
      ", ivData=" + Arrays.toString(ivData) +
      '}';
    }

}
