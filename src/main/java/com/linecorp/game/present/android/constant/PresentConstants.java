/*
 * Holds shared constants for the present feature: the SDK version string, HTTP header names, error
 * codes, a preference key and a table from API names to server paths.
 */
package com.linecorp.game.present.android.constant;

import java.util.HashMap;
import java.util.Map;

/**
Use following Constant.
 */

public class PresentConstants {
    private static final int SDK_MAJOR_VERSION = 0;
    private static final int SDK_MINOR_VERSION = 1;
    private static final int SDK_PATCH_VERSION = 1;
    private static final int SDK_BUILD_VERSION = 4;

    public  static final String getVersion () {
        return "" + SDK_MAJOR_VERSION + "." + SDK_MINOR_VERSION + "." + SDK_PATCH_VERSION + "." + SDK_BUILD_VERSION;
    }

    // HTTP Contants
    public static final String HTTP_LGSERVER_APP_ID_KEY = "X-LGServer-AppId";
    public static final String HTTP_LGAPP_GAME_TOKEN_KEY = "X-LGApp-GameToken";
    public static final String HTTP_LGSERVER_USER_MEMBER_ID_KEY = "X-LGServer-UserMemberId";
    public static final String HTTP_CONTENT_TYPE_KEY = "Content-Type";
    public static final String HTTP_CONTENT_TYPE_VALUE = "application/json";
    public static final String HTTP_LGSERVER_LOCATION_KEY = "X-LGServer-CountryCode";
    public static final String HTTP_LGSERVER_LANG_KEY = "X-LGServer-AcceptLanguage";
    public static final String HTTP_LGSERVER_REQUEST_ID_KEY = "X-LGServer-RequestID";
    public static final int HTTP_OK = 200;

    /**
     * Decimal codes; ERROR_CLIENT_INTERNAL is what HttpClient passes to a callback when a request
     * cannot be handed off.
     */
    public static final int ERROR_NETWORK_UNREACHABLE           = 6000;
    public static final int ERROR_CLIENT_INTERNAL               = 6001;

    /**
     * Hexadecimal literals: 0x20010 is 131088, well apart from the 6000 range.
     */
    public static final int ERROR_INVALID_PARAMETER             = 0x20010;
    public static final int ERROR_RECEIVED_EMPTY_DATA           = 0x20011;

    public static final String PREF_PRESENT_NAME_KEY = "currentPresentUser";

    /**
     * Public, static and mutable: an anonymous HashMap subclass fills it in its initializer block,
     * and any code can still add or replace entries. Keys name the five present operations; only
     * the metadata path ends with a slash.
     */
    public static Map<String,String> apiPath = new HashMap<String,String>(){
        {
            put("sendPresent","Present/1.0/sent");
            put("getPendingCount","Present/1.0/pending/count");
            put("getPresentMetaData","Present/1.0/metadata/");
            put("getPendingList","Present/1.0/box");
            put("acceptPresent","Present/1.0/pending");
        }
    };
}
