// Stand-in for the meeting SDK's share-info-label intent interface: what the label's view model
// is told (share started/stopped, sharer info started/changed/dismissed).
package com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.viewmodel.intent

interface IShareInfoLabelIntent
