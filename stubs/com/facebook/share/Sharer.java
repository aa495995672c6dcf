/* Stand-in for the Facebook SDK's sharer result. */
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
