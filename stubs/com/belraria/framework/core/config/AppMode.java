// Replacement for the outside framework's app mode (com.belraria.framework is not served anywhere).
// Mode 2 would make the framework handle the first back press as well; this app runs in mode 1,
// unless the system property yiyangtv.app.mode says otherwise.
package com.belraria.framework.core.config;

public class AppMode {
    public static int getMode() {
        return Integer.getInteger("yiyangtv.app.mode", 1);
    }
}
