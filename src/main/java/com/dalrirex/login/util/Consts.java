/*
 * Shared string constants, plus SHOW_LOGS, the only non-final member, which Utils.logE reads on
 * each call to decide whether to write to the error log.
 */
package com.dalrirex.login.util;

public class Consts {

    public static final String FULL_SCREEN = "full_screen";
    public static final String COLOR_CONTENT_TOOLBAR = "color_toolbar";
    public static final String ARRAY_TEXT_VIES = "array_text_views";
    public static final String FROM_REGISTER_AS_BUSINESS = "from_register_business";
    public static final String LAYOUT_ID_EMAIL = "layout_id_email";
    public static final String LAYOUT_ID_REGISTER = "layout_id_register";
    public static final String LAYOUT_ID_EDIT_TEXT = "layout_id_edit_text";

    public static final String EMAIL_DEFAULT = "email_default";
    public static final String PASS_DEFAULT = "pass_default";
    /**
     * Off by default; because it is not final, it can be switched at runtime.
     */
    public static Boolean SHOW_LOGS = false;
    public static final String SHOW_ANIMATIONS="show_animations";
}
