// Stand-in for the FastBle library's error (not served).
package com.clj.fastble.exception;

public class BleException extends Exception {
    public BleException(String message) {
        super(message);
    }
}
