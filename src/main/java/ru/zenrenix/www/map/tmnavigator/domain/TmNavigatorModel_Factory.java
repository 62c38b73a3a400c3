/*
 * Builds TmNavigatorModel instances for Dagger by holding one Provider per constructor dependency
 * and resolving them on demand. create stores the nine providers in a new factory. get asks each
 * provider for a value and hands the results to newInstance, which calls the model constructor
 * directly. Nothing is cached here, so each get call constructs a fresh model; whether the model's
 * dependencies are shared between models depends on the scopes of the supplied providers.
 */
package ru.zenrenix.www.map.tmnavigator.domain;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import ru.zenrenix.www.core.domain.RxSchedulers;
import ru.zenrenix.www.core.domain.repository.CrewStateRepository;
import ru.zenrenix.www.core.domain.usecase.heatmap.HeatMapSettingsUseCase;
import ru.zenrenix.www.core.domain.usecase.heatmap.HeatMapZonesUseCase;
import ru.zenrenix.www.core.domain.usecase.roadevents.RoadEventsSettingsUseCase;
import ru.zenrenix.www.core.domain.usecase.roadevents.RoadEventsUseCase;
import ru.zenrenix.www.core.domain.usecase.route.GetNavigatorRouteUseCase;
import ru.zenrenix.www.core.domain.usecase.route.NavigatorRoutePoint;

public final class TmNavigatorModel_Factory implements Factory<TmNavigatorModel> {
  private final Provider<RxSchedulers> schedulersProvider;

  /**
   * Supplies the route point list passed as the model's second constructor argument; Dagger
   * matches it by its full generic type, List<NavigatorRoutePoint>.
   */
  private final Provider<List<NavigatorRoutePoint>> routePointsProvider;

  private final Provider<GetNavigatorRouteUseCase> getNavigatorRouteUseCaseProvider;

  private final Provider<RoadEventsUseCase> roadEventsUseCaseProvider;

  private final Provider<RoadEventsSettingsUseCase> roadEventsSettingsUseCaseProvider;

  private final Provider<HeatMapZonesUseCase> heatMapZonesUseCaseProvider;

  private final Provider<HeatMapSettingsUseCase> heatMapSettingsUseCaseProvider;

  private final Provider<CrewStateRepository> crewStateRepositoryProvider;

  private final Provider<TmNavigatorRepository> repositoryProvider;

  /**
   * Only stores the providers; none of them is called here, so creating the factory creates no
   * dependency.
   */
  public TmNavigatorModel_Factory(
      Provider<RxSchedulers> schedulersProvider,
      Provider<List<NavigatorRoutePoint>> routePointsProvider,
      Provider<GetNavigatorRouteUseCase> getNavigatorRouteUseCaseProvider,
      Provider<RoadEventsUseCase> roadEventsUseCaseProvider,
      Provider<RoadEventsSettingsUseCase> roadEventsSettingsUseCaseProvider,
      Provider<HeatMapZonesUseCase> heatMapZonesUseCaseProvider,
      Provider<HeatMapSettingsUseCase> heatMapSettingsUseCaseProvider,
      Provider<CrewStateRepository> crewStateRepositoryProvider,
      Provider<TmNavigatorRepository> repositoryProvider) {
    this.schedulersProvider = schedulersProvider;
    this.routePointsProvider = routePointsProvider;
    this.getNavigatorRouteUseCaseProvider = getNavigatorRouteUseCaseProvider;
    this.roadEventsUseCaseProvider = roadEventsUseCaseProvider;
    this.roadEventsSettingsUseCaseProvider = roadEventsSettingsUseCaseProvider;
    this.heatMapZonesUseCaseProvider = heatMapZonesUseCaseProvider;
    this.heatMapSettingsUseCaseProvider = heatMapSettingsUseCaseProvider;
    this.crewStateRepositoryProvider = crewStateRepositoryProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TmNavigatorModel get() {
    // Each provider's get is called once per call, in constructor order from schedulers to
    // repository, so any unscoped provider yields a new object for every model built.
    return newInstance(schedulersProvider.get(), routePointsProvider.get(), getNavigatorRouteUseCaseProvider.get(), roadEventsUseCaseProvider.get(), roadEventsSettingsUseCaseProvider.get(), heatMapZonesUseCaseProvider.get(), heatMapSettingsUseCaseProvider.get(), crewStateRepositoryProvider.get(), repositoryProvider.get());
  }

  /**
   * Static wiring entry point that does the same as the constructor, with no checks or caching
   * added.
   */
  public static TmNavigatorModel_Factory create(Provider<RxSchedulers> schedulersProvider,
      Provider<List<NavigatorRoutePoint>> routePointsProvider,
      Provider<GetNavigatorRouteUseCase> getNavigatorRouteUseCaseProvider,
      Provider<RoadEventsUseCase> roadEventsUseCaseProvider,
      Provider<RoadEventsSettingsUseCase> roadEventsSettingsUseCaseProvider,
      Provider<HeatMapZonesUseCase> heatMapZonesUseCaseProvider,
      Provider<HeatMapSettingsUseCase> heatMapSettingsUseCaseProvider,
      Provider<CrewStateRepository> crewStateRepositoryProvider,
      Provider<TmNavigatorRepository> repositoryProvider) {
    return new TmNavigatorModel_Factory(schedulersProvider, routePointsProvider, getNavigatorRouteUseCaseProvider, roadEventsUseCaseProvider, roadEventsSettingsUseCaseProvider, heatMapZonesUseCaseProvider, heatMapSettingsUseCaseProvider, crewStateRepositoryProvider, repositoryProvider);
  }

  /**
   * Builds the model from already resolved dependencies without any providers; its parameter order
   * mirrors both the TmNavigatorModel constructor and the call in get.
   */
  public static TmNavigatorModel newInstance(RxSchedulers schedulers,
      List<NavigatorRoutePoint> routePoints, GetNavigatorRouteUseCase getNavigatorRouteUseCase,
      RoadEventsUseCase roadEventsUseCase, RoadEventsSettingsUseCase roadEventsSettingsUseCase,
      HeatMapZonesUseCase heatMapZonesUseCase,
      HeatMapSettingsUseCase heatMapSettingsUseCase, CrewStateRepository crewStateRepository,
      TmNavigatorRepository repository) {
    return new TmNavigatorModel(schedulers, routePoints, getNavigatorRouteUseCase, roadEventsUseCase, roadEventsSettingsUseCase, heatMapZonesUseCase, heatMapSettingsUseCase, crewStateRepository, repository);
  }
}
