/*
 * The PREFS_ and KEY_ values are the stored names themselves. Changing a PREFS_ value loses access
 * to data already saved under the old name, and changing a KEY_ value breaks any sender and
 * receiver that were built with the old one.
 */
package com.dorvador.android.util;

/**
 * Names shared across the app. PREFS_* are keys of the default SharedPreferences. KEY_* are keys of
 * intent extras; they are not final, since AboutSellerActivity stores each extra's value in the
 * field named after its key.
 */
public class Constants {

    /**
     * This holds the session and profile values that EditProfileTest checks: the token and first
     * name are set before the test, and the region and city ids are read back after a save.
     */
    public static final String PREFS_FIRST_INSTALL = "first_install";
    public static final String PREFS_USER_ID = "user_id";
    public static final String PREFS_USER_TOKEN = "user_token";
    public static final String PREFS_FIRST_NAME = "first_name";
    public static final String PREFS_LAST_NAME = "last_name";
    public static final String PREFS_ABOUT = "about";
    public static final String PREFS_DATE_OF_BIRTH = "date_of_birth";
    public static final String PREFS_GENDER = "gender";
    public static final String PREFS_MOBILE = "mobile";
    public static final String PREFS_PHONE = "phone";
    public static final String PREFS_UNIT = "unit";
    public static final String PREFS_STREET = "street";
    public static final String PREFS_AREA_VILLAGE = "area_village";
    public static final String PREFS_ZIP_CODE = "zip_code";
    /**
     * Region, city and category are each stored as an id together with its display name, so a
     * screen can show the name and send the id without another lookup; the two must be written
     * together to stay matched.
     */
    public static final String PREFS_REGION_ID = "region_id";
    public static final String PREFS_REGION_NAME = "region_name";
    public static final String PREFS_CITY_ID = "city_id";
    public static final String PREFS_CITY_NAME = "city_name";
    public static final String PREFS_CATEGORY_ID = "category_id";
    public static final String PREFS_CATEGORY_NAME = "category_name";
    public static final String PREFS_PROFILE_PIC = "profile_pic";

    /**
     * A KEY_ value is the extra's name on the intent, so an activity reading an extra must use the
     * same constant the sender used.
     */
    public static String KEY_CATEGORY_ID = "key_category_id";
    public static String KEY_CATEGORY_NAME = "key_category_name";
    public static String KEY_SUB_CATEGORY_ID = "key_sub_category_id";
    public static String KEY_SUB_CATEGORY_NAME = "key_sub_category_name";
    public static String KEY_USER_ID = "key_user_id";
    public static String KEY_PROFILE_MD = "key_profile_md";
    public static String KEY_FIRST_NAME = "key_first_name";
    public static String KEY_LAST_NAME = "key_last_name";
    public static String KEY_MOBILE = "key_mobile";
    public static String KEY_MEMBER_SINCE = "key_member_since";
}
