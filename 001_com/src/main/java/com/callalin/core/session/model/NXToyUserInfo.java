package com.callalin.core.session.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A user's profile at a sign-in provider (SNS): ids, name, picture and the provider type.
 */
public class NXToyUserInfo {
    public long npsn;
    public String guid;
    public String memID;
    public String subID;
    public String name;
    public int gender;
    public String pictureUrl;
    public int age_range_max;
    public int age_range_min;
    public String birthDay;
    public int memType;
    public String firstName;
    public String lastName;
    public String middleName;
    public String email;
    public String thirdPartyToken;
    public String fbBizToken;

    public Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("npsn", npsn);
        map.put("guid", guid);
        map.put("memID", memID);
        map.put("subID", subID);
        map.put("name", name);
        map.put("gender", gender);
        map.put("pictureUrl", pictureUrl);
        map.put("age_range_max", age_range_max);
        map.put("age_range_min", age_range_min);
        map.put("birthDay", birthDay);
        map.put("memType", memType);
        map.put("firstName", firstName);
        map.put("lastName", lastName);
        return map;
    }

    /** Takes every field of the other user info. */
    public void copyFrom(NXToyUserInfo other) {
        npsn = other.npsn;
        guid = other.guid;
        memID = other.memID;
        subID = other.subID;
        name = other.name;
        gender = other.gender;
        pictureUrl = other.pictureUrl;
        age_range_max = other.age_range_max;
        age_range_min = other.age_range_min;
        birthDay = other.birthDay;
        memType = other.memType;
        firstName = other.firstName;
        lastName = other.lastName;
        middleName = other.middleName;
        email = other.email;
        thirdPartyToken = other.thirdPartyToken;
        fbBizToken = other.fbBizToken;
    }
}
