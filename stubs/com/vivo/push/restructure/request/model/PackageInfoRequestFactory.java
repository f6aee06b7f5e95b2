// Stand-in for vivo push's factory of PackageInfoRequest (not served; kept beside PackageInfoRequest, which it builds): reads one back from a PayloadStream.
package com.vivo.push.restructure.request.model;

import com.vivo.push.restructure.request.model.codec.PayloadStream;
import com.vivo.push.restructure.request.model.codec.RequestPayload;

class PackageInfoRequestFactory implements RequestPayload.PayloadFactory<PackageInfoRequest> {
    @Override
    public PackageInfoRequest createFromStream(PayloadStream stream) {
        return new PackageInfoRequest(stream);
    }
}
