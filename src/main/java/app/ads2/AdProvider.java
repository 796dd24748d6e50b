/*
 * Maps each ad provider constant to a fixed integer code.
 */
package app.ads2;

public enum AdProvider {
    GOOGLE_ADMOB(1),
    MOBFOX(2);

    private int code;

    private AdProvider(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
