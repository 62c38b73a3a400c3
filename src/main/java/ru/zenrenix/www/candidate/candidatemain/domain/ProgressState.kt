package ru.zenrenix.www.candidate.candidatemain.domain

/** Whether the screen shows the worksheet's progress bar (on the driver, car and photo sheets). */
enum class ProgressState {
    None,
    Progress
}
