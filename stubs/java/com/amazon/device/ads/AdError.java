/* Stand-in for Amazon APS's AdError, not the real SDK: the message of a failed bid request ("No fill" for a
   slot containing "nofill"). */
package com.amazon.device.ads;

public class AdError {
    private final String message;

    AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
