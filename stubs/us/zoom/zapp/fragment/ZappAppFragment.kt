// Stand-in for the meeting SDK's Zapp page fragment: requestTitleFocus moves the focus to its
// view (the page's title bar leads it).
package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment

open class ZappAppFragment : Fragment() {
    fun requestTitleFocus() {
        view?.requestFocus()
    }
}
