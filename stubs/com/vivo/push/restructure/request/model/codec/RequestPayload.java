// Stand-in for vivo push's RequestPayload (not served): a request that writes itself to a PayloadStream and is read back by its factory.
package com.vivo.push.restructure.request.model.codec;

public interface RequestPayload {
    void writeTo(PayloadStream stream);

    interface PayloadFactory<T extends RequestPayload> {
        T createFromStream(PayloadStream stream);
    }
}
