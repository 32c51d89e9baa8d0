package nz.co.renvivia.commonmodule.steps

import nz.co.renvivia.commonmodule.helpers.DateHelper

/**
 * Implemented by DateSelectionStep's caller.
 */
interface DateSelectionViewDelegate {
    /**
     * The spinner's choices, each a SchoolYear type.
     */
    val schoolYears: List<String>

    fun onDateSelected(date: DateHelper)
    fun onSchoolYearSelected(schoolYear: SchoolYear)
}
