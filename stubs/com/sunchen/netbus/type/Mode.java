// Stand-in for the NetStatusBus library (not served): the network a subscriber method wants to hear of.
package com.sunchen.netbus.type;

public enum Mode {
    AUTO, WIFI, MOBILE, NONE
}
