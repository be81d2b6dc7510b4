/*
 * Base request state shared by every server-specific subclass: method, URL, headers, body and the
 * class used to parse the reply. Subclass constructors set the base URL first, then append paths
 * and merge headers. getMessageHeader passes the stored headers through an optional decorator each
 * time they are read.
 */
package com.callalin.core.requestpostman.request;

import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.HashMap;
import java.util.Map;

public class NXToyRequest {

    private RequestHeaderDecorator requestHeaderDecorator;
    /**
     * Starts empty and only grows through putMessageHeader; a later value for the same key
     * replaces the earlier one.
     */
    private Map<String, String> messageHeader = new HashMap<>();
    private byte[] messageBody;
    private NXToyRequestMethod method;
    private String httpURL;
    private Class<? extends NXToyResult> resultClass;

    public NXToyRequest() {
        this.method = NXToyRequestMethod.GET;
        // Defaults to GET with an empty body and an empty URL until a subclass sets them.
        this.messageBody = "".getBytes();
        this.httpURL = "";
    }

    public void addPathToHttpURL(String path) {
        this.httpURL = this.httpURL + path;
    }

    public String getHttpURL() {
        return httpURL;
    }

    public byte[] getMessageBody() {
        return messageBody;
    }

    /**
     * With a decorator set, its return value is used instead of the stored map; without one, the
     * stored map itself is returned.
     */
    public Map<String, String> getMessageHeader() {
        if (requestHeaderDecorator != null) {
            return requestHeaderDecorator.getMessageHeader(messageHeader);
        }
        return messageHeader;
    }

    public NXToyRequestMethod getMethod() {
        return method;
    }

    public Class<? extends NXToyResult> getResultClass() {
        return resultClass;
    }

    public void putMessageHeader(Map<String, String> map) {
        messageHeader.putAll(map);
    }

    /**
     * Replaces the whole URL, discarding any path already added, so it must run before
     * addPathToHttpURL.
     */
    public void setHttpURLWithoutPath(String path) {
        this.httpURL = path;
    }

    public void setMessageBody(byte[] body) {
        this.messageBody = body;
    }

    public void setMethod(NXToyRequestMethod method) {
        this.method = method;
    }

    public void setRequestHeaderDecorator(RequestHeaderDecorator headerDecorator) {
        this.requestHeaderDecorator = headerDecorator;
    }

    public void setResultClass(Class<? extends NXToyResult> clazz) {
        this.resultClass = clazz;
    }
}
