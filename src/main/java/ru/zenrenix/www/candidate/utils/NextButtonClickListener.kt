package ru.zenrenix.www.candidate.utils

/** A worksheet screen whose "next" button goes on to the following step. */
interface NextButtonClickListener {
    fun onNextButtonClick()
}
