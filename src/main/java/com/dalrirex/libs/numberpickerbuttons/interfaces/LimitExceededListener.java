/*
 * Callback receiving the limit and the value that would have exceeded it.
 */
package com.dalrirex.libs.numberpickerbuttons.interfaces;

public interface LimitExceededListener {

    public void limitExceeded(int maxLimit, int valueTryed);

}
