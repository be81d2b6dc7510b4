package com.callalin.core.requestpostman.request;

import java.util.Map;

/**
 * Adds the headers every request carries to a request's own headers, when it is sent.
 */
public interface RequestHeaderDecorator {
    Map<String, String> getMessageHeader(Map<String, String> headers);
}
