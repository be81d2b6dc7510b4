/*
 * Holds the state of an authentication that stopped part-way: an error code plus whichever extra
 * values that case needs, passed on as a Parcelable. Each public constructor records the provider
 * info and code and then fills one group of fields. The groups are withdrawal expiry with a
 * recover token, member serial with a user id, email, an alternate token, a token with a wallet
 * domain, or primary and platform account ids. Fields a constructor does not set keep null or
 * zero. writeToParcel and the private Parcel constructor move all fields in one fixed order, which
 * CREATOR relies on to rebuild instances.
 */
package com.callalin.platform.auth.model;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.callalin.core.auth.AuthErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.toylog.ToyLog;

public class NXPPendingAuthenticationInfo implements Parcelable {
    public static final Creator<NXPPendingAuthenticationInfo> CREATOR = new Creator<NXPPendingAuthenticationInfo>() {
        @Override
        public NXPPendingAuthenticationInfo createFromParcel(Parcel in) {
            return new NXPPendingAuthenticationInfo(in);
        }

        @Override
        public NXPPendingAuthenticationInfo[] newArray(int size) {
            return new NXPPendingAuthenticationInfo[size];
        }
    };
    private String cfAltToken;
    private int errorCode;
    private String emailId;
    private long nexonSN;
    private String userID;
    private NXPProviderAuthenticationInfo providerAuthenticationInfo;
    private int withdrawExpiresIn;
    private String recoverToken;
    private String nxpToken;
    private String walletDomain;
    private String ppToken;
    private String primaryPlatformUserId;
    private String primaryPlatformType;
    private String nexonPlatformType;
    private String nexonPlatformUserId;

    /**
     * The flags argument is not read; this simply reuses the private Parcel constructor.
     */
    public NXPPendingAuthenticationInfo(Parcel in, int flags) {
        this(in);
    }

    /**
     * Every other public constructor chains here, so providerAuthenticationInfo and errorCode are
     * set before the group-specific fields.
     */
    public NXPPendingAuthenticationInfo(NXPProviderAuthenticationInfo providerAuthenticationInfo, int errorCode) {
      this.providerAuthenticationInfo = providerAuthenticationInfo;
      this.errorCode = errorCode;
    }

    public NXPPendingAuthenticationInfo(NXPProviderAuthenticationInfo providerAuthenticationInfo, int withdrawExpiresIn, int errorCode) {
        this(providerAuthenticationInfo, errorCode);
      this.providerAuthenticationInfo = providerAuthenticationInfo;
      this.withdrawExpiresIn = withdrawExpiresIn;
    }

  public NXPPendingAuthenticationInfo(NXPProviderAuthenticationInfo providerAuthenticationInfo, int withdrawExpiresIn, String recoverToken, int errorCode) {
    this(providerAuthenticationInfo, withdrawExpiresIn, errorCode);
    this.recoverToken = recoverToken;
  }

  /**
   * Overload choice rests on the second argument's type. (info, 5L, "u", code) lands here and sets
   * nexonSN and userID. An int 5 instead selects the constructor that sets withdrawExpiresIn and
   * recoverToken.
   */
  public NXPPendingAuthenticationInfo(NXPProviderAuthenticationInfo providerAuthenticationInfo, long nexonSN, String userID, int errorCode) {
      this(providerAuthenticationInfo, errorCode);
      this.nexonSN = nexonSN;
      this.userID = userID;
    }

    public NXPPendingAuthenticationInfo(NXPProviderAuthenticationInfo providerAuthenticationInfo, String emailId, int errorCode) {
      this(providerAuthenticationInfo, errorCode);
        this.emailId = emailId;
    }

    /**
     * No error code is taken: it is fixed to NeedToSwapWithCfToken, and the given token goes to
     * cfAltToken.
     */
    public NXPPendingAuthenticationInfo(NXPProviderAuthenticationInfo providerAuthenticationInfo, String altToken) {
        this(providerAuthenticationInfo, AuthErrorCode.NeedToSwapWithCfToken.value);
        this.cfAltToken = altToken;
    }

    /**
     * Two strings before the code select this overload; the first becomes nxpToken and the second
     * walletDomain.
     */
    public NXPPendingAuthenticationInfo(NXPProviderAuthenticationInfo providerAuthenticationInfo, String nxpToken, String walletDomain, int errorCode) {
      this(providerAuthenticationInfo, errorCode);
        this.nxpToken = nxpToken;
        this.walletDomain = walletDomain;
    }

  /**
   * All five values after the code are Strings, so a swapped pair still compiles. The order is
   * ppToken, primary type, primary user id, platform type, platform user id.
   */
  public NXPPendingAuthenticationInfo(NXPProviderAuthenticationInfo providerAuthenticationInfo, int errorCode,
                                      String ppToken, String primaryPlatformType, String primaryPlatformUserId,
                                      String nexonPlatformType, String nexonPlatformUserId) {
        this(providerAuthenticationInfo, errorCode);
      this.ppToken = ppToken;
      this.primaryPlatformType = primaryPlatformType;
      this.primaryPlatformUserId = primaryPlatformUserId;
      this.nexonPlatformType = nexonPlatformType;
      this.nexonPlatformUserId = nexonPlatformUserId;
    }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeParcelable(providerAuthenticationInfo, flags);
      parcel.writeInt(errorCode);
      parcel.writeInt(withdrawExpiresIn);
      parcel.writeLong(nexonSN);
      parcel.writeString(userID);
      parcel.writeString(emailId);
      parcel.writeString(cfAltToken);
      parcel.writeString(ppToken);
      parcel.writeString(primaryPlatformType);
      parcel.writeString(primaryPlatformUserId);
      parcel.writeString(nexonPlatformType);
      parcel.writeString(nexonPlatformUserId);
      parcel.writeString(nxpToken);
      parcel.writeString(walletDomain);
      parcel.writeString(recoverToken);
  }

  public String getCfAltToken() {
        return cfAltToken;
    }

    public String getEmailId() {
        return emailId;
    }

    public int getErrorCode() {
        return errorCode;
    }

  public String getNexonPlatformType() {
    return nexonPlatformType;
  }

  public String getNexonPlatformUserId() {
    return nexonPlatformUserId;
  }

  public long getNexonSN() {
        return nexonSN;
    }

    public String getNxpToken() {
        return nxpToken;
    }

  public String getPpToken() {
    return ppToken;
  }

  public String getPrimaryPlatformType() {
    return primaryPlatformType;
  }

  public String getPrimaryPlatformUserId() {
    return primaryPlatformUserId;
  }

  /**
   * An instance rebuilt from a Parcel never holds null here, because a failed read is replaced
   * with a placeholder. Other constructors store whatever they were given.
   */
  public NXPProviderAuthenticationInfo getProviderAuthenticationInfo() {
        return providerAuthenticationInfo;
    }

  public String getRecoverToken() {
    return recoverToken;
  }

  public String getUserID() {
        return userID;
    }

    public String getWalletDomain() {
        return walletDomain;
    }

    public int getWithdrawExpiresIn() {
        return withdrawExpiresIn;
    }

  private NXPPendingAuthenticationInfo(Parcel in) {
    NXPProviderAuthenticationInfo providerAuthenticationInfo;
      // From API 33 the typed readParcelable overload is reached through ParcelableReader. Older
      // releases use the untyped, deprecated form with the same class loader, so the nested class
      // can still be resolved.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        providerAuthenticationInfo = (NXPProviderAuthenticationInfo) ParcelableReader.readParcelableWithLoader(in, NXPProviderAuthenticationInfo.class.getClassLoader());
        else //noinspection deprecation
          providerAuthenticationInfo = in.readParcelable(NXPProviderAuthenticationInfo.class.getClassLoader());

      // A missing provider info is logged and replaced with a not-logged-in info with an empty id
      // and password. The reads that follow still proceed, and callers get a non-null object.
      if (providerAuthenticationInfo == null) {
        ToyLog.e("Failed to readParcel NXPProviderAuthenticationInfo");
        providerAuthenticationInfo = new NXPProviderAuthenticationInfo(NXToyLoginType.LoginTypeNotLogined.getValue(), "", "".toCharArray());
      }

    this.providerAuthenticationInfo = providerAuthenticationInfo;
    // Order must match writeToParcel exactly: code, withdrawal expiry, serial, then the eleven
    // strings from userID to recoverToken.
    this.errorCode = in.readInt();
    this.withdrawExpiresIn = in.readInt();
    this.nexonSN = in.readLong();
    this.userID = in.readString();
    this.emailId = in.readString();
    this.cfAltToken = in.readString();
    this.ppToken = in.readString();
    this.primaryPlatformType = in.readString();
    this.primaryPlatformUserId = in.readString();
    this.nexonPlatformType = in.readString();
    this.nexonPlatformUserId = in.readString();
    this.nxpToken = in.readString();
    this.walletDomain = in.readString();
    this.recoverToken = in.readString();
  }
}
