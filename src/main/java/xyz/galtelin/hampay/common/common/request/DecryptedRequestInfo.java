/*
 * Holds the three parts of a request once it has been decrypted: protocol version, encryption id
 * and payload text. All three are fixed at construction and read back through getters, and the
 * object can be serialized whole because its only fields are final Strings and an int.
 */
package xyz.galtelin.hampay.common.common.request;

import java.io.Serializable;

public class DecryptedRequestInfo implements Serializable {

    private final int protocolVersion;

    private final String encryptionId;

    private final String payload;

    public DecryptedRequestInfo(int protocolVersion, String encryptionId, String payload) {
        this.protocolVersion = protocolVersion;
        this.encryptionId = encryptionId;
        this.payload = payload;
    }

    @Override
    public String toString() {
        // Prints the encryption id and the payload as they are, so logging this object writes out
        // the full decrypted text.
        return "DecryptedRequestInfo{" +
            "protocolVersion=" + protocolVersion +
            ", encryptionId='" + encryptionId + '\'' +
            ", payload='" + payload + '\'' +
            '}';
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public String getEncryptionId() {
        return encryptionId;
    }

    public String getPayload() {
        return payload;
    }
}
