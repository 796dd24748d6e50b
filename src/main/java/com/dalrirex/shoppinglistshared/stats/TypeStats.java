/*
 * Names the usage events Stats can report, each tied to one statistics endpoint.
 */
package com.dalrirex.shoppinglistshared.stats;

public enum TypeStats {
    DOWNLOAD,
    NEW_LIST,
    NEW_USER_REGISTER,
    NEW_ACCESS,
    NEW_PRODUCT,
    USE_VOICE,
    NEW_FRIEND_ADDED,
    NEW_HISTOTY_USED,
    NEW_IMAGE_USED
}
