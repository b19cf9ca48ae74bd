// Replacement for the outside framework's icon adapter contract (com.belraria.framework is not served
// anywhere): a pager adapter that gives IconPageIndicator one icon per page.
package com.belraria.framework.ui.view.viewpagerindicator;

public interface IconPagerAdapter {
    int getIconResId(int index);

    int getCount();
}
