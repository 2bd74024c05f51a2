/*
 * Request for a token payment: the constructor fixes its service definition to PAY_REQUEST, and
 * toString wraps the shared payable fields as TokenPayRequest{...}.
 */
package xyz.galtelin.hampay.common.pspproxy.model.request;

import xyz.galtelin.hampay.common.common.ServiceDefinition;

public class TokenPayRequest extends AbstractPayableRequest {

    public TokenPayRequest() {
        serviceDefinition = ServiceDefinition.PAY_REQUEST;
    }

    @Override
    public ServiceDefinition getServiceDefinition() {
        return serviceDefinition;
    }

    @Override
    public String toString() {
        return "TokenPayRequest{" + super.toString() +
                '}';
    }
}
