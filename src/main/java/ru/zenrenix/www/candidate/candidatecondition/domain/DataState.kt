package ru.zenrenix.www.candidate.candidatecondition.domain

/**
 * Whether the condition text has come yet: the screen shows it and enables "next" only when Loaded.
 */
enum class DataState { Loading, Loaded }
