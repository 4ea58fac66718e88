/* Stand-in for HMS's com.huawei.hms.iap.IapApiException (the HMS SDK is not served): an IAP failure. */
package com.huawei.hms.iap;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public class IapApiException extends ApiException {
    public IapApiException(Status status) {
        super(status);
    }
}
