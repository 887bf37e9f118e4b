/*
 * Callback for a shared member's swipe menu delete, given the member's id.
 */
package com.lantelio.pet.port;

public interface ItemShareTouchDeleteListener {
    void onRightMenuClick(long memberId);
}
