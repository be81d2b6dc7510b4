package kr.co.callalin.npaccount.auth.result.model;

/**
 * Whether one SNS (service name and login type) is connected: 1 yes, 0 no.
 */
public class NXAuthConnectionStatus {
    public String name;
    public int type;
    public int isConnect;
}
