package kr.co.callalin.npaccount.auth.result.model;

/**
 * One SNS's access token (and secret token where the SNS has one).
 */
public class NXAuthToken {
    public String sns;
    public String accessToken;
    public String secretToken;
}
