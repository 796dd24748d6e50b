// Stand-in for Meta Audience Network: the Ad that listeners receive.
package com.facebook.ads;

public interface Ad {
}
