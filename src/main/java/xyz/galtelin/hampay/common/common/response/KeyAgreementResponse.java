/*
 * Reply to a KEY_AGREEMENT request that holds an id plus key and IV bytes; all three are set
 * through setters after construction and stay null until then. The constructor fixes the inherited
 * serviceDefinition, and the final getter prevents subclasses from changing it.
 */
package xyz.galtelin.hampay.common.common.response;

import java.util.Arrays;

import xyz.galtelin.hampay.common.common.ServiceDefinition;

public class KeyAgreementResponse extends ResponseService {

  private String id;
  private byte[] keyData;
  private byte[] ivData;

  public KeyAgreementResponse() {
    this.serviceDefinition = ServiceDefinition.KEY_AGREEMENT;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public byte[] getKeyData() {
    return keyData;
  }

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
  public final ServiceDefinition getServiceDefinition() {
    return serviceDefinition;
  }

  /**
   * Arrays.toString prints each byte, and it prints null for an unset array instead of throwing.
   */
  @Override
  public String toString() {
    return "KeyAgreementResponse{" +
      " request UUID='" + getRequestUUID() + "'" +
      " ,service definition='" + serviceDefinition + "'" +
      "id='" + id + '\'' +
      ", keyData=" + Arrays.toString(keyData) +
      ", ivData=" + Arrays.toString(ivData) +
      '}';
  }

}
