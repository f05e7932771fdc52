// Stand-in for the base library's title-bar listener (the library can't be had here).
package com.appmysite.baselibrary.titlebar;

/**
 * The right button reports through onTitleBarAction, the left one through onLeftButtonClicked.
 * The other callbacks are the ones that the app's screens override; the stand-in bar sends none.
 */
public interface TitleBarListener {
    void onTitleBarAction(AMSTitleBar.RightButton button);

    void onLeftButtonClicked(AMSTitleBar.LeftButton button);

    default void onSearchChanged(String text) {}

    default void onRefresh() {}

    default void onTitleBarReset() {}

    default void onSortCancelled() {}

    default void onSortApplied() {}

    default void onSortReset() {}

    default void onBackPressed() {}
}
