package com.dalrirex.readerandgeneratorqr.interfaces;

/**
 * Receives a code typed in the scan screen's manual entry dialog.
 */
public interface OnIntroducedManuallyListener {
    /**
     * Gets the code as entered in the dialog.
     */
    void onIntroducedManually(String code);
}
