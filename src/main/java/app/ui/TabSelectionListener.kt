/*
 * Sends each tab selection's position to ItemProcessor.updateIndex; unselecting and reselecting do
 * nothing.
 */
package app.ui

import com.google.android.material.tabs.TabLayout

class TabSelectionListener(
    private val processor: ItemProcessor
) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // A null tab yields a null position, which is passed on as is.
        processor.updateIndex(tab?.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) = Unit

    override fun onTabReselected(tab: TabLayout.Tab?) = Unit
}
