// Stand-in for the base library's position item (the library can't be had here).
package com.appmysite.baselibrary.model

/** The position that a list reports as it scrolls. */
class PositionItem(val position: Int)
