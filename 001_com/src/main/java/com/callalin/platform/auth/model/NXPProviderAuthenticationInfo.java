/*
 * Credentials and related values from one login attempt: login type, id, password, email and
 * Facebook business token. A member serial, name, refresh token and ticket may be filled in later.
 * The password is held either as a private char array, which constructors copy and
 * clearPasswordChars wipes, or as a string that only arrives through a Parcel; getPasswordChars,
 * copy and writeToParcel all handle both. The static peek and assign helpers read and write fields
 * directly, and UpdateBuilder uses them to derive a new instance with some later-filled values
 * replaced.
 */
package com.callalin.platform.auth.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class NXPProviderAuthenticationInfo implements Parcelable {
  public static final Creator<NXPProviderAuthenticationInfo> CREATOR = new Creator<NXPProviderAuthenticationInfo>() {
    @Override
    public NXPProviderAuthenticationInfo createFromParcel(Parcel in) {
      return new NXPProviderAuthenticationInfo(in);
    }

    @Override
    public NXPProviderAuthenticationInfo[] newArray(int size) {
      return new NXPProviderAuthenticationInfo[size];
    }
  };
  private final int loginType;
  private final String id;
  private final String email;
  private final String fbBizToken;

  private String name;
  /**
   * Only set by the Parcel constructor; when present, it takes precedence over passwordChars in
   * getPasswordChars and copy.
   */
  private String password;

  // Do not add a setter for passwordChars.
  // It is only set by the constructors and cleared by clearPasswordChars.
  private char[] passwordChars;
  private String encryptedMemberSN;
  private String refreshToken;
  private String ticket;

  public NXPProviderAuthenticationInfo(int loginType, String id, char[] passwordChars) {
    this(loginType, id, passwordChars, null);
  }

  public NXPProviderAuthenticationInfo(int loginType, String id, char[] passwordChars, String email) {
    this(loginType, id, passwordChars, email, null);
  }

  /**
   * The given array is copied, so the caller can wipe its own buffer independently, and
   * clearPasswordChars here leaves the caller's array alone. A null array leaves passwordChars
   * null.
   */
  public NXPProviderAuthenticationInfo(int aLoginType, String anId, char[] aPasswordChars,
                                       String anEmail, String fbBizToken) {
    this.loginType = aLoginType;
    this.id = anId;

    if (aPasswordChars != null) {
      this.passwordChars = Arrays.copyOf(aPasswordChars, aPasswordChars.length);
    }

    this.email = anEmail;
    this.fbBizToken = fbBizToken;
  }

  public NXPProviderAuthenticationInfo(int loginType, String id, char[] passwordChars,
                                       String email, String fbBizToken, String refreshToken) {
    this(loginType, id, passwordChars, email, fbBizToken);
    this.refreshToken = refreshToken;
  }

  public NXPProviderAuthenticationInfo(int loginType, String id, char[] passwordChars,
                                       String email, String fbBizToken, String refreshToken, String ticket) {
    this(loginType, id, passwordChars, email, fbBizToken, refreshToken);
    this.ticket = ticket;
  }

  /**
   * Reads fields in the order writeToParcel writes them, so any change to one must be mirrored in
   * the other. createCharArray gives back null for an array that was written as null.
   */
  public NXPProviderAuthenticationInfo(Parcel in) {
    loginType = in.readInt();
    id = in.readString();
    password = in.readString();
    passwordChars = in.createCharArray();
    email = in.readString();
    fbBizToken = in.readString();
    encryptedMemberSN = in.readString();
    name = in.readString();
    refreshToken = in.readString();
    ticket = in.readString();
  }

  /**
   * The peek helpers read fields directly, so a subclass that overrides getters to return a
   * wrapped info's values is bypassed, and this object's own field is returned instead.
   */
  static public String peekEmail(NXPProviderAuthenticationInfo object) {
    return object.email;
  }

  static public String peekEncryptedMemberSN(NXPProviderAuthenticationInfo object) {
    return object.encryptedMemberSN;
  }

  static public String peekFbBizToken(NXPProviderAuthenticationInfo object) {
    return object.fbBizToken;
  }

  static public String peekId(NXPProviderAuthenticationInfo object) {
    return object.id;
  }

  static public int peekLoginType(NXPProviderAuthenticationInfo object) {
    return object.loginType;
  }

  static public String peekName(NXPProviderAuthenticationInfo object) {
    return object.name;
  }

  static public String peekRefreshToken(NXPProviderAuthenticationInfo object) {
    return object.refreshToken;
  }

  static public String peekTicket(NXPProviderAuthenticationInfo object) {
    return object.ticket;
  }

  /**
   * The assign helpers set fields that have no public setter; UpdateBuilder applies them to the
   * fresh instance it builds.
   */
  static public void assignEncryptedMemberSN(NXPProviderAuthenticationInfo object, String aSN) {
    object.encryptedMemberSN = aSN;
  }

  static public void assignName(NXPProviderAuthenticationInfo object, String aName) {
    object.name = aName;
  }

  static public void assignRefreshToken(NXPProviderAuthenticationInfo object, String aToken) {
    object.refreshToken = aToken;
  }

  static public void assignTicket(NXPProviderAuthenticationInfo object, String aTicket) {
    object.ticket = aTicket;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Overwrites each char with zero before dropping the reference, so an array returned earlier by
   * getPasswordChars is zeroed too. The password string, if any, is not affected.
   */
  public void clearPasswordChars() {
    if (this.passwordChars != null) {
      Arrays.fill(this.passwordChars, '\0');
      this.passwordChars = null;
    }
  }

  /**
   * The copy takes the password from the string when NXStringUtil reports it not empty, otherwise
   * from a fresh copy of passwordChars. The new constructor copies that array again, and the
   * copy's password string stays null.
   */
  public NXPProviderAuthenticationInfo copy() {
    char[] copyPasswordChars = null;

    if (NXStringUtil.isNotEmpty(password)) {
      copyPasswordChars = password.toCharArray();
    } else if (this.passwordChars != null) {
      copyPasswordChars = Arrays.copyOf(this.passwordChars, this.passwordChars.length);
    }

    NXPProviderAuthenticationInfo copyAuthInfo = new NXPProviderAuthenticationInfo(this.loginType, this.id,
            copyPasswordChars, this.email, this.fbBizToken);
    copyAuthInfo.encryptedMemberSN = this.encryptedMemberSN;
    copyAuthInfo.name = this.name;
    copyAuthInfo.refreshToken = this.refreshToken;
    copyAuthInfo.ticket = this.ticket;

    return copyAuthInfo;
  }

  public String getEmail() {
    return email;
  }

  public String getEncryptedMemberSN() {
    return this.encryptedMemberSN;
  }

  /**
   * For the six login types listed, the result is null. Any other type returns the password from
   * getPasswordChars as a string, or null when there is none; chars 't','k' give "tk".
   */
  public String getExternalAuthToken() {
    NXToyLoginType toyLoginType = NXToyLoginType.convertIntLoginTypeToEnumLoginType(this.loginType);

    switch (toyLoginType) {
      case LoginTypeNXCom:
      case LoginTypeNXArena:
      case LoginTypeEmail:
      case LoginTypeNXJapan:
      case LoginTypeGameCenter:
      case LoginTypeGuest:
        return null;

      default: {
        char[] passwordChars = getPasswordChars();

        if (passwordChars == null) {
          return null;
        } else {
          return new String(passwordChars);
        }
      }
    }
  }

  public String getFbBizToken() {
    return fbBizToken;
  }

  public String getId() {
    return id;
  }

  public int getLoginType() {
    return loginType;
  }

  public String getName() {
    return this.name;
  }

  /**
   * When password is not blank, a new array is built from it on each call. Otherwise the stored
   * array itself is returned, not a copy, so a caller that changes it changes this object.
   */
  public char[] getPasswordChars() {
    if (NXStringUtil.isNotBlank(this.password)) {
      return password.toCharArray();
    }
    return this.passwordChars;
  }

  public String getRefreshToken() {
    return this.refreshToken;
  }

  public String getTicket() {
    return this.ticket;
  }

  /**
   * True only when NXStringUtil reports ticket not empty, so a null ticket gives false.
   */
  public boolean hasValidTicket() {
    return NXStringUtil.isNotEmpty(ticket);
  }

  @Override
  public String toString() {
    Map<String, Object> errorData = new HashMap<>();

    errorData.put("loginType", loginType);
    errorData.put("id", id);
    errorData.put("pw", "hidden");
    errorData.put("email", NXStringUtil.getMaskedEmail(email));
    errorData.put("fbBizToken", this.fbBizToken);
    errorData.put("encryptedMemberSN", this.encryptedMemberSN);

    return NXJsonUtil.toJsonString(errorData);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(loginType);
    dest.writeString(id);
    dest.writeString(password);
    dest.writeCharArray(passwordChars);
    dest.writeString(email);
    dest.writeString(fbBizToken);
    dest.writeString(encryptedMemberSN);
    dest.writeString(this.name);
    dest.writeString(this.refreshToken);
    dest.writeString(this.ticket);
  }

  /**
   * Login type, id, password, email and Facebook token come from the original, and only the login
   * type can be overridden. Each later-filled value set here replaces the original's, while null
   * means keep the original, so a field cannot be cleared this way. setTicket("t") alone yields
   * the original's values with ticket "t".
   */
  public static class UpdateBuilder {
    private final NXPProviderAuthenticationInfo originalAuthInfo;
    private Integer loginType;
    private String encryptedMemberSN;
    private String name;
    private String refreshToken;
    private String ticket;

    public UpdateBuilder(NXPProviderAuthenticationInfo anOriginalAuthInfo) {
      this.originalAuthInfo = anOriginalAuthInfo;
    }

    public NXPProviderAuthenticationInfo build() {
      // The boxed Integer lets null mean not set; an explicit 0 still overrides.
      int loginType = this.loginType != null ? this.loginType : NXPProviderAuthenticationInfo.peekLoginType(originalAuthInfo);
      String id = NXPProviderAuthenticationInfo.peekId(originalAuthInfo);
      // Read through getPasswordChars, so a Parcel-supplied password string becomes the new
      // instance's char array, which its constructor then copies.
      char[] pw = originalAuthInfo.getPasswordChars();
      String email = NXPProviderAuthenticationInfo.peekEmail(originalAuthInfo);
      String fbBizToken = NXPProviderAuthenticationInfo.peekFbBizToken(originalAuthInfo);
      NXPProviderAuthenticationInfo authInfo = new NXPProviderAuthenticationInfo(loginType, id, pw, email, fbBizToken);

      String encryptedMemberSN = this.encryptedMemberSN != null ? this.encryptedMemberSN : NXPProviderAuthenticationInfo.peekEncryptedMemberSN(originalAuthInfo);
      String name = this.name != null ? this.name : NXPProviderAuthenticationInfo.peekName(originalAuthInfo);
      String refreshToken = this.refreshToken != null ? this.refreshToken : NXPProviderAuthenticationInfo.peekRefreshToken(originalAuthInfo);
      String ticket = this.ticket != null ? this.ticket : NXPProviderAuthenticationInfo.peekTicket(originalAuthInfo);

      NXPProviderAuthenticationInfo.assignEncryptedMemberSN(authInfo, encryptedMemberSN);
      NXPProviderAuthenticationInfo.assignName(authInfo, name);
      NXPProviderAuthenticationInfo.assignRefreshToken(authInfo, refreshToken);
      NXPProviderAuthenticationInfo.assignTicket(authInfo, ticket);

      return authInfo;
    }

    public UpdateBuilder setEncryptedMemberSN(String encryptedMemberSN) {
      this.encryptedMemberSN = encryptedMemberSN;
      return this;
    }

    public UpdateBuilder setLoginType(int loginType) {
      this.loginType = loginType;
      return this;
    }

    public UpdateBuilder setName(String name) {
      this.name = name;
      return this;
    }

    public UpdateBuilder setRefreshToken(String refreshToken) {
      this.refreshToken = refreshToken;
      return this;
    }

    public UpdateBuilder setTicket(String ticket) {
      this.ticket = ticket;
      return this;
    }
  }
}
