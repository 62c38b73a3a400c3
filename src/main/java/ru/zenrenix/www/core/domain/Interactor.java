package ru.zenrenix.www.core.domain;

import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * A screen's model as its presenter sees it: one state, replaced whole, and observed.
 */
public interface Interactor<S> {

    void restoreState(S state);

    Observable<S> observeState();

    void updateState(S state);

    S getState();

    Single<S> getReactiveState();
}
