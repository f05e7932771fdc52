package app.ui.handlers

import androidx.compose.ui.platform.u1_2
import com.affable.fleetableapp.network.models.CustomerLanguageModel
import java.util.Comparator

class CustomerLanguageNameComparator<T> : Comparator<CustomerLanguageModel?> {
    override fun compare(lhs: CustomerLanguageModel?, rhs: CustomerLanguageModel?): Int {
        // A null lhs or rhs throws NullPointerException, so lists must not contain null models.
        return u1_2.c(lhs!!.name, rhs!!.name)
    }
}
