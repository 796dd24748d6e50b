package com.dalrirex.checkstatusapp.Util;

public class Consts {

    /**
     * Set through CheckStatusApp.setDebugMode; Utils.logE writes only while it is true.
     */
    public static boolean SHOW_LOGS_CHECKSTATUS = false;
}
