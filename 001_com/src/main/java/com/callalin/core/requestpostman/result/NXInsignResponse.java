package com.callalin.core.requestpostman.result;

/**
 * A reply of the insign servers (IAS, IMS), whose error comes as an "error" object with code and
 * message; NXJsonUtil reads it into errorCode and errorText.
 */
public class NXInsignResponse extends NXToyResult {
}
