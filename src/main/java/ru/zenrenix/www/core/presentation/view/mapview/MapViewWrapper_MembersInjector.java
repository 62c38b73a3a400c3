/*
 * Fills the preferenceSource and mapView fields of a MapViewWrapper from two providers. The
 * instance injector takes one value from each provider per call and passes it to static setters.
 * Those setters can also be called directly to assign either field without providers.
 */
package ru.zenrenix.www.core.presentation.view.mapview;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.zenrenix.www.core.data.preferences.AppPreference;

public final class MapViewWrapper_MembersInjector implements MembersInjector<MapViewWrapper> {
  private final Provider<AppPreference> preferenceSourceProvider;

  private final Provider<MapView> mapViewProvider;

  public MapViewWrapper_MembersInjector(Provider<AppPreference> preferenceSourceProvider,
      Provider<MapView> mapViewProvider) {
    this.preferenceSourceProvider = preferenceSourceProvider;
    this.mapViewProvider = mapViewProvider;
  }

  public static MembersInjector<MapViewWrapper> create(
      Provider<AppPreference> preferenceSourceProvider, Provider<MapView> mapViewProvider) {
    return new MapViewWrapper_MembersInjector(preferenceSourceProvider, mapViewProvider);
  }

  @Override
  public void injectMembers(MapViewWrapper instance) {
    // Each call asks the providers again, so whether instances are shared depends on how they are
    // scoped. preferenceSource is assigned before mapView.
    injectPreferenceSource(instance, preferenceSourceProvider.get());
    injectMapView(instance, mapViewProvider.get());
  }

  public static void injectPreferenceSource(MapViewWrapper instance,
      AppPreference preferenceSource) {
    instance.preferenceSource = preferenceSource;
  }

  public static void injectMapView(MapViewWrapper instance, MapView mapView) {
    instance.mapView = mapView;
  }
}
