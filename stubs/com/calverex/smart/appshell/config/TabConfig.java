// Stand-in for the device-cloud SDK's tab settings (the SDK can't be had).
package com.calverex.smart.appshell.config;

public class TabConfig {
    public int index;
    public String name;
    public String url;
}
