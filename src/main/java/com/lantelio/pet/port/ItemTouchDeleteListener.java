/*
 * Callback for a row's swipe menu delete, given the row's position.
 */
package com.lantelio.pet.port;

public interface ItemTouchDeleteListener {
    void onRightMenuClick(int position);
}
