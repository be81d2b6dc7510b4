/*
 * An authentication failure that carries a numeric code, a message and a detail, exposed through
 * the NXPStandardError getters after passing the text through NXStringUtil.getOrEmpty. An optional
 * provider authentication info can travel with it in dataSet.
 */
package com.callalin.platform.auth.model;

import com.callalin.core.util.NXStringUtil;
import com.callalin.core_ktx.core.NXPStandardError;

import java.util.HashMap;
import java.util.Map;

public class NXPAuthError extends Throwable implements NXPStandardError {
  public static final String KEY_PROVIDER_AUTHENTICATION_INFO = "NXPProviderAuthenticationInfo";
  /**
   * Extra payload keyed by name; the four-argument constructor stores the provider info under
   * KEY_PROVIDER_AUTHENTICATION_INFO.
   */
  public final Map<String, Object> dataSet;

  public final String errorDetail;
  public final int errorCode;
  public final String errorText;

  public  NXPAuthError(int errorCode, String errorText, String errorDetail) {
    // Passing errorText to Throwable makes getMessage return the same text.
    super(errorText);
    dataSet = new HashMap<>();
    this.errorCode = errorCode;
    this.errorText = errorText;
    this.errorDetail = errorDetail;

  }

  @Override
  public int getStandardErrorCode() {
    return this.errorCode;
  }

  @Override
  public String getStandardErrorDetail() {
    return NXStringUtil.getOrEmpty(this.errorDetail);
  }

  @Override
  public String getStandardErrorMessage() {
    return NXStringUtil.getOrEmpty(this.errorText);
  }

  public NXPAuthError(int errorCode, String errorText, String errorDetail, NXPProviderAuthenticationInfo providerAuthInfo) {
    this(errorCode, errorText, errorDetail);
    this.dataSet.put(KEY_PROVIDER_AUTHENTICATION_INFO, providerAuthInfo);
  }
}
