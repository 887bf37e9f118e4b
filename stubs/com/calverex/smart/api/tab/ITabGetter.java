// Stand-in for the device-cloud SDK's tab type (the SDK can't be had): what a shell tab is.
package com.calverex.smart.api.tab;

public interface ITabGetter {
}
