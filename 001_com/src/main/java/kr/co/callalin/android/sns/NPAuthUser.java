package kr.co.callalin.android.sns;

/**
 * A user as a sign-in provider describes it (a friend in a friend list).
 */
public class NPAuthUser {
    public String memID;
    public String name;
    public String accountName;
    public String firstName;
    public String lastName;
    public int gender;
    public String pictureURL;
    public String birthDay;
    public int agerangeMin;
    public int agerangeMax;
}
