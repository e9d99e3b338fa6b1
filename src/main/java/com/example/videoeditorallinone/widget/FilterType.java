/*
 * Enumerates the filter choices, from NONE through five numbered LUT variants.
 */
package com.example.videoeditorallinone.widget;

public enum FilterType {
    NONE,
    CAMEO,
    GRAY,
    KUWAHARA,
    SNOW,
    LUT1,
    LUT2,
    LUT3,
    LUT4,
    LUT5
}
