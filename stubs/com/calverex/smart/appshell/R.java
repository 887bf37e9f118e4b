// Stand-in for the device-cloud SDK's app shell resources (the SDK can't be had): its R class, with numeric ids.
package com.calverex.smart.appshell;

public final class R {
    private R() {
    }

    public static final class layout {
        private layout() {
        }

        public static final int appshell_activity_multi_page = 2131558440;
    }

}
