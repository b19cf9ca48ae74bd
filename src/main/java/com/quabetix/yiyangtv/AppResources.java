package com.quabetix.yiyangtv;

/**
 * The custom-attribute arrays the own views read by index. res/values/attrs.xml declares each
 * styleable's attrs in that index order, so R's arrays can be used as they are.
 */
public class AppResources {
    public static final class Styleable {
        public static final int[] NavigationBar = R.styleable.NavigationBar;
        public static final int[] NewsNavigationBar = R.styleable.NewsNavigationBar;
        public static final int[] Custom_ProfileClickBtn = R.styleable.Custom_ProfileClickBtn;
        public static final int[] Custom_UserinfoClickBtn = R.styleable.Custom_UserinfoClickBtn;
    }
}
