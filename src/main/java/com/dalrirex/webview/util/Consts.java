package com.dalrirex.webview.util;

/**
 * Constants static
 */
public class Consts {
    /**
     * Key to get the initial url
     */
    public static final String URL_TO_LOAD = "url_to_load";
    /**
     * Key to define if the logs are shown
     */
    public static final String SHOW_LOGS = "show_logs";
    /**
     * Key to define if the progressBar is shown
     */
    public static final String PROGRESS_BAR_ACTIVE = "progress_bar_activate";
    /**
     * Key to define if the title is shown
     */
    public static final String SHOW_TITLE_WEB_VIEW = "show_title_web_view";
    /**
     * Key to define if PDF files are downloaded
     */
    public static final String DOWNLOAD_PDF = "download_pdf";
}
