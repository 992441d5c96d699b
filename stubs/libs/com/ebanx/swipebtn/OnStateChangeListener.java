// Stand-in for SwipeButton's OnStateChangeListener (com.ebanx.swipebtn), which no registry serves.
package com.ebanx.swipebtn;

public interface OnStateChangeListener {

    void onStateChange(boolean active);
}
