/*
 * Holds named StoreCategoryType constants, each built from a name and a number, as plain static
 * fields rather than a Java enum. The numbers run from 0 through 10, then jump to 27, 30, 63, 74,
 * 261 and 471, so code mapping numbers to constants cannot index an array by position.
 */
package com.google.android.libraries.play.games.internal;

public final class StoreCategory {
    public static final StoreCategoryType STORE = new StoreCategoryType("STORE", 0);
    public static final StoreCategoryType MUSIC = new StoreCategoryType("MUSIC", 1);
    public static final StoreCategoryType BOOKS = new StoreCategoryType("BOOKS", 2);
    public static final StoreCategoryType VIDEO = new StoreCategoryType("VIDEO", 3);
    public static final StoreCategoryType MAGAZINES = new StoreCategoryType("MAGAZINES", 4);
    public static final StoreCategoryType GAMES = new StoreCategoryType("GAMES", 5);
    /**
     * This constant and the others built with an empty name differ only by their numbers: 6, 8, 9,
     * 10, 27 and 30.
     */
    public static final StoreCategoryType CATEGORY_6 = new StoreCategoryType("", 6);
    public static final StoreCategoryType ANDROID_IDE = new StoreCategoryType("ANDROID_IDE", 7);
    public static final StoreCategoryType CATEGORY_8 = new StoreCategoryType("", 8);
    public static final StoreCategoryType CATEGORY_9 = new StoreCategoryType("", 9);
    public static final StoreCategoryType CATEGORY_10 = new StoreCategoryType("", 10);
    public static final StoreCategoryType CATEGORY_27 = new StoreCategoryType("", 27);
    public static final StoreCategoryType CATEGORY_30 = new StoreCategoryType("", 30);
    public static final StoreCategoryType NEWSSTAND = new StoreCategoryType("NEWSSTAND", 63);
    public static final StoreCategoryType MOVIES = new StoreCategoryType("MOVIES", 74);
    public static final StoreCategoryType WORK_STORE_APP = new StoreCategoryType("WORK_STORE_APP", 261);
    public static final StoreCategoryType WESTINGHOUSE_ODYSSEY = new StoreCategoryType("WESTINGHOUSE_ODYSSEY", 471);

}
