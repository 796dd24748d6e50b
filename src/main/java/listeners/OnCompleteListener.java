/*
 * A callback with no arguments, run when some work has finished.
 */
package listeners;

public interface OnCompleteListener {
    void onComplete();
}
