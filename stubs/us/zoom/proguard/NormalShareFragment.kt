// Stand-in for the meeting SDK's normal share fragment: the shared content shown in the normal
// layout (an empty frame here, as no share is rendered); and startSafeTransaction, which commits
// a child-fragment transaction, allowing state loss once the state is saved.
package us.zoom.proguard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

class NormalShareFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    companion object {
        @JvmStatic
        fun newInstance() = NormalShareFragment()
    }
}

fun Fragment.startSafeTransaction(block: FragmentTransaction.() -> Unit) {
    if (!isAdded) return
    val transaction = childFragmentManager.beginTransaction()
    transaction.block()
    if (childFragmentManager.isStateSaved) transaction.commitAllowingStateLoss() else transaction.commit()
}
