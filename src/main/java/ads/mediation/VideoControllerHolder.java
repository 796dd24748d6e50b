/*
 * Lets an implementor expose its c1_2 through one getter.
 */
package ads.mediation;

import n2.c1_2;

public interface VideoControllerHolder {
    c1_2 getVideoController();
}
