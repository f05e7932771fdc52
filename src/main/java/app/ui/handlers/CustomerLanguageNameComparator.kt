/*
 * Orders CustomerLanguageModel entries by name; a null entry makes compare throw.
 */
package app.ui.handlers

import com.affable.fleetableapp.network.models.CustomerLanguageModel
import java.util.Comparator

class CustomerLanguageNameComparator<T> : Comparator<CustomerLanguageModel?> {
    override fun compare(lhs: CustomerLanguageModel?, rhs: CustomerLanguageModel?): Int {
        return compareValues(lhs!!.name, rhs!!.name)
    }
}
