/*
 * A provider auth info that wraps another one and adds a security token and a member serial number
 * for sign-in. Email, id, name, password, Facebook token and refresh token are read from the
 * wrapped info, and each returns null when nothing is wrapped. Clearing the password clears the
 * wrapped info's chars. The base part is built with an empty id and an empty password array, so
 * the static peek helpers, and any base getter not overridden here such as getTicket, see this
 * object's own fields rather than the wrapped ones.
 */
package com.callalin.platform.auth.model;

public class NXPKrpcProviderAuthenticationInfo extends NXPProviderAuthenticationInfo {
  /**
   * The same for every instance; getPlatformType always returns "krpc".
   */
  private final String platformType = "krpc";
  private final NXPProviderAuthenticationInfo authenticationInfo;
  private final String securityToken;
  private final Long memberSNForAuthSignIn;

  public NXPKrpcProviderAuthenticationInfo(int providerLoginType,
                                           NXPProviderAuthenticationInfo authenticationInfo,
                                           String securityToken,
                                           Long memberSNForAuthSignIn) {
    super(providerLoginType, "", "".toCharArray());
    this.authenticationInfo = authenticationInfo;
    this.securityToken = securityToken;
    this.memberSNForAuthSignIn = memberSNForAuthSignIn;
  }

  @Override
  public void clearPasswordChars() {
    // With nothing wrapped, nothing is cleared, and the empty base array is left as it is.
    if (authenticationInfo != null) {
      authenticationInfo.clearPasswordChars();
    }
  }

  @Override
  public String getEmail() {
    if (this.authenticationInfo == null) { return null; }
    return this.authenticationInfo.getEmail();
  }

  @Override
  public String getFbBizToken() {
    if (this.authenticationInfo == null) { return null; }
    return this.authenticationInfo.getFbBizToken();
  }

  @Override
  public String getId() {
    if (this.authenticationInfo == null) { return null; }
    return this.authenticationInfo.getId();
  }

  public Long getMemberSNForAutoSignIn() {
    return this.memberSNForAuthSignIn;
  }

  @Override
  public String getName() {
    if (this.authenticationInfo == null) { return null; }
    return this.authenticationInfo.getName();
  }

  @Override
  public char[] getPasswordChars() {
    if (this.authenticationInfo == null) { return null; }
    return this.authenticationInfo.getPasswordChars();
  }

  public String getPlatformType() {
    return this.platformType;
  }

  @Override
  public String getRefreshToken() {
    if (this.authenticationInfo == null) { return null; }
    return this.authenticationInfo.getRefreshToken();
  }

  public String getSecurityToken() {
    return this.securityToken;
  }
}
