/*
 * Stand-in for the onboarder library, which no registry here serves: it pages through the given
 * pages with a next control and ends on the finish button. Its views are built in code.
 */
package com.cuneytayyildiz.onboarder.utils;

public interface OnboarderPageChangeListener {
    void onPageChanged(int position);
}
