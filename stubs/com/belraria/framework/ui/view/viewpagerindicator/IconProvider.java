// Replacement for the outside framework's icon provider contract (com.belraria.framework is not
// served anywhere): one icon per index.
package com.belraria.framework.ui.view.viewpagerindicator;

public interface IconProvider {
    int getIcon(int index);
}
