/*
 * Shows, inside chosenViewContainer, a child fragment that matches the current share type. On view
 * creation it builds the selector view model through its factory, obtains the share source view
 * model from the activity, and attaches both to the activity. It then starts two collections tied
 * to the view lifecycle. Share type emissions swap the child between the normal share fragment and
 * the present mode fragment, and share subscription emissions make the selector view model refresh
 * its share state. Both view models must be assigned before initObservers runs, because the
 * collectors read them through nullable fields.
 */
package com.belrozo.videobox.conference.ui.fragment.selector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belrozo.videobox.conference.ui.fragment.presentmode.fragment.PresentModeFragment
import com.belrozo.videobox.conference.ui.fragment.selector.viewmodel.ShareViewerSelectorViewModelFactor
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import us.zoom.meeting.sharesource.viewmodel.ShareSourceViewModel
import us.zoom.meeting.sharesource.viewmodel.ShareSourceViewModel.Companion.obtain
import us.zoom.proguard.NormalShareFragment
import us.zoom.proguard.ShareSubscriptionInfo
import us.zoom.proguard.ShareType
import us.zoom.proguard.ShareViewerSelectorViewModel
import us.zoom.proguard.ZappLog
import us.zoom.proguard.startSafeTransaction
import us.zoom.videomeetings.R

class ShareViewerSelectorFragment : Fragment() {

    /**
     * Null until onViewCreated; ShareStateCollector reads it through its fragment reference.
     */
    private var selectorViewModel: ShareViewerSelectorViewModel? = null
    private var shareViewModel: ShareSourceViewModel? = null

    companion object {
        private const val TAG = "ShareViewerSelectorFragment"

        fun newInstance() = ShareViewerSelectorFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.zm_fragment_present_selector_viewer_layout,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        selectorViewModel =
            ViewModelProvider(
                this,
                ShareViewerSelectorViewModelFactor(activity)
            ).get(
                ShareViewerSelectorViewModel::class.java
            )
        // With no attached activity this stays null, and the subscription collection in
        // initObservers then collects nothing.
        shareViewModel = activity?.let {
            it.obtain().apply { attachToActivity(it) }
        }
        activity?.let {
            selectorViewModel?.attachToActivity(it)
        }

        initObservers()
    }

    private fun switchNormalShareType(type: ShareType) {
        ZappLog.e(TAG, "[switchNormalShareType] type:$type")

        val childFxFragment = childFragmentManager.findFragmentById(R.id.chosenViewContainer)
        // Only replace the container when it does not already hold the matching fragment
        val targetFragment = when (type) {
            is ShareType.Normal -> {
                if (childFxFragment is NormalShareFragment) {
                    null
                } else {
                    NormalShareFragment.newInstance()
                }
            }

            is ShareType.Present -> {
                if (childFxFragment is PresentModeFragment) {
                    null
                } else {
                    PresentModeFragment.newInstance()
                }
            }

            else -> null
        }
        // A null target, whether from a matching child already present or from a ShareType other
        // than Normal or Present, skips the transaction and keeps the current child.
        targetFragment?.let {
            startSafeTransaction {
                replace(R.id.chosenViewContainer, it, TAG)
            }
        }
    }

    private fun initObservers() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view falls below STARTED and starts again with a
            // new collect when it returns, so no child replacement is attempted while the fragment
            // is stopped.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                selectorViewModel?.getShareTypeFlow()?.collect(ShareTypeCollector(this@ShareViewerSelectorFragment))
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Only the arrival of each emission matters here, because ShareStateCollector
                // ignores the value.
                shareViewModel?.getShareSubscriptionInfoFlow()
                    ?.collect(ShareStateCollector(this@ShareViewerSelectorFragment))
            }
        }
    }

    private class ShareTypeCollector(private val fragment: ShareViewerSelectorFragment) :
        FlowCollector<ShareType?> {
        override suspend fun emit(value: ShareType?) {
            // A null share type is dropped and leaves the container untouched.
            value?.let {
                fragment.switchNormalShareType(it)
            }
        }
    }

    private class ShareStateCollector(private val fragment: ShareViewerSelectorFragment) :
        FlowCollector<ShareSubscriptionInfo?> {
        override suspend fun emit(value: ShareSubscriptionInfo?) {
            // This runs for every emission, including null ones.
            fragment.selectorViewModel?.updateShareState()
        }
    }
}
