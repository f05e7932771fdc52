package app.ui.handlers

import app.tags.TagItem

/** Orders tags by name. */
class TagItemComparator : Comparator<TagItem> {
    override fun compare(lhs: TagItem, rhs: TagItem) = compareValues(lhs.name, rhs.name)
}
