/*
 * Groups the candidate bar's event handlers: a required index callback for picking a candidate,
 * plus nullable callbacks for the other actions. Equality comes from the data class over these ten
 * properties, while hashCode and toString add an always-null edit toolbar entry after onLogoClick.
 */
package com.melrorio.xime.ui.keyboard

data class CandidateBarCallbacks(
    val onCandidateSelect: (Int) -> Unit,
    val onLogoClick: (() -> Unit)?,
    val onBack: (() -> Unit)?,
    val onHideKeyboard: (() -> Unit)?,
    val onShowMoreCandidates: (() -> Unit)?,
    val onClearAssociation: (() -> Unit)?,
    val onInputTextClick: (() -> Unit)?,
    val onAssociationSelect: ((Int) -> Unit)?,
    val onCandidateLongPress: ((Int) -> Unit)?,
    val onVoiceStop: (() -> Unit)?,
) {
    // The edit toolbar callback is always null; it still takes its slot in the hash.
    override fun hashCode(): Int {
        // Folds the fields in declaration order with a multiplier of 31, and a null callback adds
        // 0.
        var result = onCandidateSelect.hashCode()
        result = result * 31 + (onLogoClick?.hashCode() ?: 0)
        // This equals adding 0 for the null slot, so the value is multiplied by 31 twice in a row:
        // 2 becomes 62, then 1922, before onBack is added.
        result = result * 31
        result = result * 31 + (onBack?.hashCode() ?: 0)
        result = result * 31 + (onHideKeyboard?.hashCode() ?: 0)
        result = result * 31 + (onShowMoreCandidates?.hashCode() ?: 0)
        result = result * 31 + (onClearAssociation?.hashCode() ?: 0)
        result = result * 31 + (onInputTextClick?.hashCode() ?: 0)
        result = result * 31 + (onAssociationSelect?.hashCode() ?: 0)
        result = result * 31 + (onCandidateLongPress?.hashCode() ?: 0)
        result = result * 31 + (onVoiceStop?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints onEditToolbar=null between onLogoClick and onBack, the same place it holds in the
     * hash.
     */
    override fun toString(): String =
        "CandidateBarCallbacks(onCandidateSelect=$onCandidateSelect, onLogoClick=$onLogoClick" +
            ", onEditToolbar=null, onBack=$onBack, onHideKeyboard=$onHideKeyboard" +
            ", onShowMoreCandidates=$onShowMoreCandidates, onClearAssociation=$onClearAssociation" +
            ", onInputTextClick=$onInputTextClick, onAssociationSelect=$onAssociationSelect" +
            ", onCandidateLongPress=$onCandidateLongPress, onVoiceStop=$onVoiceStop)"
}
