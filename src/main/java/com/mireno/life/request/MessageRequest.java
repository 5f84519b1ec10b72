package com.mireno.life.request;

import org.apache.http.HttpEntity;

/**
 * The shop's message list, page by page.
 */
public final class MessageRequest extends BaseRequest {

    public static HttpEntity buildParams(String pageSize, String pageIndex) {
        return ShopRequests.pagedRequestByIndex(pageIndex, pageSize);
    }
}
