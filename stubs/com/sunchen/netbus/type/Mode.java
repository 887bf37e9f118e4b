// Stand-in for the NetStatusBus library (not served): the network a subscriber method wants to hear of; MOBILE_CONNECT is a mobile network too.
package com.sunchen.netbus.type;

public enum Mode {
    AUTO, WIFI, MOBILE, MOBILE_CONNECT, NONE
}
