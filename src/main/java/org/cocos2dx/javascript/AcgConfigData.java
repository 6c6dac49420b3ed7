/*
 * Holds three mutable static string keys, each starting as an empty string.
 */
package org.cocos2dx.javascript;

public class AcgConfigData {
    public static String FLURRY_KEY = "";
    public static String THINKING_DATA_KEY = "";
    public static String GOOGLE_PLAY_ID = "";
}
