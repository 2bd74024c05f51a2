package cashin

import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import util.formatAmount

/** The suggested cash-in amounts as a chip each, whose id is its position in the list. */
object ChipGroupBinder {
    fun bind(group: ChipGroup, defaults: List<Long>?) {
        group.isSingleSelection = true
        if (group.childCount == defaults.orEmpty().size) return
        group.removeAllViews()
        defaults.orEmpty().forEachIndexed { index, amount ->
            group.addView(Chip(group.context).apply {
                id = index
                text = formatAmount(amount.toString(), group.context)
                isCheckable = true
            })
        }
    }

    /** No chip stays checked once the typed amount is none of them. */
    fun refresh(group: ChipGroup, defaults: List<Long>?) {
        bind(group, defaults)
        group.clearCheck()
    }
}
