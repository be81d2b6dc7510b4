// Stand-in for the Naver login SDK's profile answer (the SDK is not served).
package com.navercorp.nid.profile.data;

public class NidProfileResponse {
    private final String resultCode;
    private final String message;
    private final NidProfile profile;

    public NidProfileResponse(String resultCode, String message, NidProfile profile) {
        this.resultCode = resultCode;
        this.message = message;
        this.profile = profile;
    }

    public String getResultCode() { return resultCode; }

    public String getMessage() { return message; }

    public NidProfile getProfile() { return profile; }

    @Override
    public String toString() { return "NidProfileResponse(resultCode=" + resultCode + ", message=" + message + ")"; }

    public static class NidProfile {
        private final String id;
        private final String email;

        public NidProfile(String id, String email) {
            this.id = id;
            this.email = email;
        }

        public String getId() { return id; }

        public String getEmail() { return email; }
    }
}
