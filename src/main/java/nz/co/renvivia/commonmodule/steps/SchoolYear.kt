package nz.co.renvivia.commonmodule.steps

/**
 * The primary school years, by the label a spinner shows (type); NONE is no year chosen.
 */
enum class SchoolYear(val type: String) {
    NONE(""),
    YEAR_1("Year 1"),
    YEAR_2("Year 2"),
    YEAR_3("Year 3"),
    YEAR_4("Year 4"),
    YEAR_5("Year 5"),
    YEAR_6("Year 6"),
    YEAR_7("Year 7"),
    YEAR_8("Year 8");

    companion object {
        fun fromType(type: String): SchoolYear? = values().firstOrNull { it.type == type }
    }
}
