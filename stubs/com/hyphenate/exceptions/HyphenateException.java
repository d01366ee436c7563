// Stand-in for the Hyphenate (EaseMob) IM SDK: failure of a chat service call.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    public HyphenateException(String message) {
        super(message);
    }
}
