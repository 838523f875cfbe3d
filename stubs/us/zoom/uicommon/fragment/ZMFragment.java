// Stand-in for the meeting SDK's base fragment: an AndroidX Fragment.
package us.zoom.uicommon.fragment;

import androidx.fragment.app.Fragment;

public class ZMFragment extends Fragment {
}
