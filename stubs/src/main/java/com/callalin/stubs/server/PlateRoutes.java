// Stand-in for the sdk api's base plate route (GET /contents/base-plate/recipes) of PlatformServer.
package com.callalin.stubs.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers the plate (title and recipes) a test set for the group the request's group-code names;
 * a group with no plate gets an empty one.
 */
public class PlateRoutes {
    static final String PATH = "/contents/base-plate/recipes";
    private static final Pattern GROUP_CODE = Pattern.compile("group-code=(-?\\d+)");

    private final Map<Integer, String> plates = new ConcurrentHashMap<>();

    /** Sets a group's plate: its title and a JSON array of recipes (type, title, meta). */
    public void putPlate(int group, String title, String recipeArrayJson) {
        plates.put(group, "{\"display_title\":\"" + title + "\",\"recipes\":" + recipeArrayJson + "}");
    }

    String reply(String query) {
        Matcher group = GROUP_CODE.matcher(query == null ? "" : query);
        String plate = group.find() ? plates.get(Integer.parseInt(group.group(1))) : null;
        return "{\"errorCode\":0,\"errorText\":\"\",\"errorDetail\":\"\",\"result\":"
                + (plate == null ? "{\"display_title\":\"\",\"recipes\":[]}" : plate) + "}";
    }
}
