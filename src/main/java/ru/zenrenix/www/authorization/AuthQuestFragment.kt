/*
 * Start screen that offers login or candidate registration, delegating both to AuthMainActivity.
 * The registration button label follows a candidate state stream. That subscription is made in
 * onViewCreated and held in a CompositeDisposable. It is cleared in onDestroyView so a recreated
 * view subscribes afresh, and disposed in onDestroy.
 */
package ru.zenrenix.www.authorization

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import dagger.Lazy
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import ru.zenrenix.www.authorization.authmain.presentation.AuthMainActivity
import ru.zenrenix.www.core.data.analytics.EventModel
import ru.zenrenix.www.core.data.candidate.CandidateSource
import ru.zenrenix.www.candidate.candidatemain.domain.CandidateStatus
import ru.zenrenix.www.core.data.preferences.AppPreference

@AndroidEntryPoint(Fragment::class)
class AuthQuestFragment : Hilt_AuthQuestFragment() {

    @Inject
    lateinit var appPreference: AppPreference

    /**
     * Lazy, so the source is only created at the first get() in initSubscribers.
     */
    @Inject
    lateinit var candidateSource: Lazy<CandidateSource>

    /**
     * Shared across view recreations: clear() keeps it reusable, while dispose() in onDestroy ends
     * it for good.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_auth_quest, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initSubscribers()
    }

    private fun initView() {
        val parentView = view ?: return

        parentView.findViewById<Button>(R.id.button_enter).setOnClickListener {
            (requireActivity() as? AuthMainActivity)?.navigateToLogin()
        }

        parentView.findViewById<Button>(R.id.button_registry).apply {
            // Routing and the statistics event both do nothing if the host is not
            // AuthMainActivity.
            setOnClickListener {
                (requireActivity() as? AuthMainActivity)?.routeToCandidate()
                val event = EventModel("on_candidate_register_click")
                (requireActivity() as? AuthMainActivity)?.sendStatEvent(event)
            }
        }
    }

    override fun onDestroyView() {
        compositeDisposable.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }

    private fun initSubscribers() {
        // Work runs on the io scheduler, and results arrive on the main thread because they touch
        // views.
        val observable = candidateSource.get()
            .getCandidateStateObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // For New, Deleted, Rejected and Confirmed the flag is the inverse of
        // isCandidateStartedWork; any other status gives false. For example, Confirmed with work
        // not started gives true and the check-worksheet label.
        val disposable = observable.subscribeBy(
            onNext = { candidate ->
                val isWorksheetInProgress =
                    if (candidate.status == CandidateStatus.New
                        || candidate.status == CandidateStatus.Deleted
                        || candidate.status == CandidateStatus.Rejected
                        || candidate.status == CandidateStatus.Confirmed
                    ) !appPreference.isCandidateStartedWork else false

                renderAuthorizationButton(isWorksheetInProgress)
            }
        )

        compositeDisposable.add(disposable)
    }

    private fun renderAuthorizationButton(isWorksheetInProgress: Boolean) {
        // After the view is destroyed this finds nothing and returns without changing any text.
        view?.findViewById<Button>(R.id.button_registry)?.apply {
            text = if (isWorksheetInProgress) getString(R.string.s_candidate_check_worksheet)
            else getString(R.string.registry)
        } ?: return
    }
}
