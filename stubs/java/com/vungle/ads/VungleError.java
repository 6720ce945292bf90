/* Stand-in for Vungle's VungleError, not the real SDK: a code and a message (the stand-in ads give 204
   "No fill"). */
package com.vungle.ads;

public class VungleError {
    private final int code;
    private final String errorMessage;

    VungleError(int code, String errorMessage) {
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
