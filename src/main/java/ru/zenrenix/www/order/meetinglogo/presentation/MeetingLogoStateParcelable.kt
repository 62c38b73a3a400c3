package ru.zenrenix.www.order.meetinglogo.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The sign and its attribute are read again after recreation, so nothing is kept. */
@Parcelize
class MeetingLogoStateParcelable : Parcelable
