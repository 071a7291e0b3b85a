/*
 * Builds the app's object graph and fills the declared fields of four injection targets. The
 * Builder collects the modules, the private constructor runs initialize, and initialize chains
 * each factory to the providers it depends on. Every provider except appTrackerPrefsFactory is
 * wrapped in DoubleCheck, so each object is made once per component and then shared. Nothing is
 * created during initialize; the first get() on a provider builds that object and, recursively,
 * whatever it needs. Each inject overload calls get() on the providers its target needs and hands
 * the results to that target's MembersInjector.
 */
package com.galtatix.wabi.wad.injection.component;

import android.content.Context;

import com.galtatix.wabi.wad.activities.JoinBusinessIndexActivity;
import com.galtatix.wabi.wad.activities.JoinBusinessIndexActivity_MembersInjector;
import com.galtatix.wabi.wad.activities.MainActivity;
import com.galtatix.wabi.wad.activities.MainActivity_MembersInjector;
import com.galtatix.wabi.wad.application.Environment;
import com.galtatix.wabi.wad.db.AppDatabase;
import com.galtatix.wabi.wad.db.dao.HistoryEntryDao;
import com.galtatix.wabi.wad.dialogs.StartupDialogsHelper;
import com.galtatix.wabi.wad.dialogs.StartupDialogsHelper_Factory;
import com.galtatix.wabi.wad.fragments.CallHistoryFragment;
import com.galtatix.wabi.wad.fragments.CallHistoryFragment_MembersInjector;
import com.galtatix.wabi.wad.fragments.DialerHistoryFragment;
import com.galtatix.wabi.wad.fragments.DialerHistoryFragment_MembersInjector;
import com.galtatix.wabi.wad.injection.modules.AppModule;
import com.galtatix.wabi.wad.injection.modules.AppModule_ProvidesApplicationContextFactory;
import com.galtatix.wabi.wad.injection.modules.CommonModule;
import com.galtatix.wabi.wad.injection.modules.CommonModule_ProvidePhoneNumberUtilFactory;
import com.galtatix.wabi.wad.injection.modules.CommonModule_ProvidesGsonFactory;
import com.galtatix.wabi.wad.injection.modules.DbModule;
import com.galtatix.wabi.wad.injection.modules.DbModule_ProvidesAppDbFactory;
import com.galtatix.wabi.wad.injection.modules.DbModule_ProvidesHistoryEntryDaoFactory;
import com.galtatix.wabi.wad.injection.modules.LocationModule;
import com.galtatix.wabi.wad.injection.modules.LocationModule_ProvidesGooglePlacesApiFactory;
import com.galtatix.wabi.wad.injection.modules.WabiApiModule;
import com.galtatix.wabi.wad.injection.modules.WabiApiModule_ProvideEnvironmentFactory;
import com.galtatix.wabi.wad.injection.modules.WabiApiModule_ProvideWabiApiFactory;
import com.galtatix.wabi.wad.injection.modules.WabiApiModule_ProvidesGsonFactory;
import com.galtatix.wabi.wad.injection.modules.WabiApiModule_ProvidesOkHttpClientFactory;
import com.galtatix.wabi.wad.modules.app_tracker.AppTracker;
import com.galtatix.wabi.wad.modules.app_tracker.AppTrackerPrefs_Factory;
import com.galtatix.wabi.wad.modules.app_tracker.AppTracker_Factory;
import com.galtatix.wabi.wad.modules.location.GooglePlaces;
import com.galtatix.wabi.wad.modules.location.GooglePlaces_Factory;
import com.galtatix.wabi.wad.modules.location.api.GooglePlacesApi;
import com.galtatix.wabi.wad.modules.whatsapp.WAAvailability;
import com.galtatix.wabi.wad.modules.whatsapp.WAAvailability_Factory;
import com.galtatix.wabi.wad.network.wabi.service.WBUnsupportedVersionHandler;
import com.galtatix.wabi.wad.network.wabi.service.WBUnsupportedVersionHandler_Factory;
import com.galtatix.wabi.wad.network.wabi.service.WabiService;
import com.galtatix.wabi.wad.network.wabi.service.WabiService_Factory;
import com.galtatix.wabi.wad.network.wabi.service.api.WabiApi;
import com.galtatix.wabi.wad.prefs.OWPrefs;
import com.galtatix.wabi.wad.prefs.OWPrefs_Factory;
import com.galtatix.wabi.wad.prefs.utils.JsonConverterFactory;
import com.galtatix.wabi.wad.prefs.utils.JsonConverterFactory_Factory;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Read by eight of the factories below; because of the DoubleCheck wrapper, every consumer gets
   * the same Context that AppModule returned the first time.
   */
  private Provider<Context> applicationContextProvider;

  /**
   * Gson from CommonModule, used only to build JsonConverterFactory; the network factories take
   * wabiGsonProvider instead, so the two Gson instances are configured separately.
   */
  private Provider<Gson> gsonProvider;

  private Provider<JsonConverterFactory> jsonConverterFactoryProvider;

  private Provider<OWPrefs> owPrefsProvider;

  private Provider<AppDatabase> appDatabaseProvider;

  /**
   * Resolving this builds the AppDatabase first, because the DAO factory reads it from
   * appDatabaseProvider; three of the four inject methods use it.
   */
  private Provider<HistoryEntryDao> historyEntryDaoProvider;

  private Provider<WAAvailability> waAvailabilityProvider;

  /**
   * This is stored as the plain factory, with no DoubleCheck around it, and is passed straight
   * into AppTracker_Factory.
   */
  private AppTrackerPrefs_Factory appTrackerPrefsFactory;

  private Provider<AppTracker> appTrackerProvider;

  private Provider<StartupDialogsHelper> startupDialogsHelperProvider;

  private Provider<PhoneNumberUtil> phoneNumberUtilProvider;

  private Provider<Environment> environmentProvider;

  /**
   * One HTTP client shared by GooglePlacesApi and WabiApi, built from the Environment and the
   * application Context.
   */
  private Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Gson from WabiApiModule, feeding both GooglePlacesApi and WabiApi.
   */
  private Provider<Gson> wabiGsonProvider;

  private Provider<GooglePlacesApi> googlePlacesApiProvider;

  private Provider<GooglePlaces> googlePlacesProvider;

  private Provider<WBUnsupportedVersionHandler> unsupportedVersionHandlerProvider;

  private Provider<WabiApi> wabiApiProvider;

  private Provider<WabiService> wabiServiceProvider;

  /**
   * Only Builder.build calls this, after it has set or defaulted every module, so initialize can
   * read the modules directly.
   */
  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters: each create call receives the current value of a provider field, so
   * a provider must be assigned above every line that passes it on. Moving a line above its
   * dependency would hand a null provider to that factory. For example,
   * jsonConverterFactoryProvider is set before both OWPrefs_Factory and AppTrackerPrefs_Factory
   * receive it.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.applicationContextProvider = DoubleCheck.provider(AppModule_ProvidesApplicationContextFactory.create(builder.appModule));
    this.gsonProvider = DoubleCheck.provider(CommonModule_ProvidesGsonFactory.create(builder.commonModule));
    this.jsonConverterFactoryProvider = DoubleCheck.provider(JsonConverterFactory_Factory.create(gsonProvider));
    this.owPrefsProvider = DoubleCheck.provider(OWPrefs_Factory.create(applicationContextProvider, jsonConverterFactoryProvider));
    this.appDatabaseProvider = DoubleCheck.provider(DbModule_ProvidesAppDbFactory.create(builder.dbModule, applicationContextProvider));
    this.historyEntryDaoProvider = DoubleCheck.provider(DbModule_ProvidesHistoryEntryDaoFactory.create(builder.dbModule, appDatabaseProvider));
    this.waAvailabilityProvider = DoubleCheck.provider(WAAvailability_Factory.create(applicationContextProvider));
    this.appTrackerPrefsFactory = AppTrackerPrefs_Factory.create(applicationContextProvider, jsonConverterFactoryProvider);
    this.appTrackerProvider = DoubleCheck.provider(AppTracker_Factory.create(appTrackerPrefsFactory));
    this.startupDialogsHelperProvider = DoubleCheck.provider(StartupDialogsHelper_Factory.create(appTrackerProvider));
    this.phoneNumberUtilProvider = DoubleCheck.provider(CommonModule_ProvidePhoneNumberUtilFactory.create(builder.commonModule, applicationContextProvider));
    this.environmentProvider = DoubleCheck.provider(WabiApiModule_ProvideEnvironmentFactory.create(builder.wabiApiModule));
    this.okHttpClientProvider = DoubleCheck.provider(WabiApiModule_ProvidesOkHttpClientFactory.create(builder.wabiApiModule, environmentProvider, applicationContextProvider));
    this.wabiGsonProvider = DoubleCheck.provider(WabiApiModule_ProvidesGsonFactory.create(builder.wabiApiModule));
    this.googlePlacesApiProvider = DoubleCheck.provider(LocationModule_ProvidesGooglePlacesApiFactory.create(builder.locationModule, okHttpClientProvider, wabiGsonProvider));
    this.googlePlacesProvider = DoubleCheck.provider(GooglePlaces_Factory.create(applicationContextProvider, googlePlacesApiProvider));
    // This factory takes no module or dependencies, so its create() takes no arguments and hands
    // back the one shared factory.
    this.unsupportedVersionHandlerProvider = DoubleCheck.provider(WBUnsupportedVersionHandler_Factory.create());
    // All four dependencies must already be assigned; WabiApi receives the same
    // okHttpClientProvider and wabiGsonProvider objects as GooglePlacesApi, so both APIs share one
    // client and one Gson.
    this.wabiApiProvider = DoubleCheck.provider(WabiApiModule_ProvideWabiApiFactory.create(builder.wabiApiModule, environmentProvider, okHttpClientProvider, wabiGsonProvider, unsupportedVersionHandlerProvider));
    // This is the deepest chain here: the first get() can build Environment, OkHttpClient, the
    // Wabi Gson, the version handler and WabiApi before the service itself.
    this.wabiServiceProvider = DoubleCheck.provider(WabiService_Factory.create(applicationContextProvider, wabiApiProvider));
  }

  @Override
  public void inject(MainActivity target) {
    injectMainActivity(target);
  }

  @Override
  public void inject(DialerHistoryFragment target) {
    injectDialerHistoryFragment(target);
  }

  @Override
  public void inject(CallHistoryFragment target) {
    injectCallHistoryFragment(target);
  }

  @Override
  public void inject(JoinBusinessIndexActivity target) {
    injectJoinBusinessIndexActivity(target);
  }

  /**
   * Sets five fields in this order; every get() returns the component-wide instance, so
   * MainActivity receives the same HistoryEntryDao and WAAvailability objects as the two history
   * fragments.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectOwPrefs(instance, owPrefsProvider.get());
    MainActivity_MembersInjector.injectHistoryEntryDao(instance, historyEntryDaoProvider.get());
    MainActivity_MembersInjector.injectWaAvailability(instance, waAvailabilityProvider.get());
    MainActivity_MembersInjector.injectAppTracker(instance, appTrackerProvider.get());
    // Any AppTracker that StartupDialogsHelper obtains comes from the same appTrackerProvider, so
    // it is the object injected just above.
    MainActivity_MembersInjector.injectStartupDialogsHelper(instance, startupDialogsHelperProvider.get());
    return instance;
  }

  /**
   * Takes only the DAO and the WhatsApp availability object; on a fresh component this call alone
   * is enough to create the AppDatabase through the DAO's provider chain.
   */
  private DialerHistoryFragment injectDialerHistoryFragment(DialerHistoryFragment instance) {
    DialerHistoryFragment_MembersInjector.injectHistoryEntryDao(instance, historyEntryDaoProvider.get());
    DialerHistoryFragment_MembersInjector.injectWaAvailability(instance, waAvailabilityProvider.get());
    return instance;
  }

  /**
   * The same two shared objects as DialerHistoryFragment, plus the PhoneNumberUtil that
   * JoinBusinessIndexActivity also receives.
   */
  private CallHistoryFragment injectCallHistoryFragment(CallHistoryFragment instance) {
    CallHistoryFragment_MembersInjector.injectHistoryEntryDao(instance, historyEntryDaoProvider.get());
    CallHistoryFragment_MembersInjector.injectWaAvailability(instance, waAvailabilityProvider.get());
    CallHistoryFragment_MembersInjector.injectPhoneNumberUtil(instance, phoneNumberUtilProvider.get());
    return instance;
  }

  /**
   * Because googlePlacesProvider is resolved before wabiServiceProvider, on a fresh component it
   * is the one that creates the shared OkHttpClient, Environment and Wabi Gson, which the
   * WabiService chain then reuses.
   */
  private JoinBusinessIndexActivity injectJoinBusinessIndexActivity(JoinBusinessIndexActivity instance) {
    JoinBusinessIndexActivity_MembersInjector.injectPhoneNumberUtil(instance, phoneNumberUtilProvider.get());
    JoinBusinessIndexActivity_MembersInjector.injectGooglePlaces(instance, googlePlacesProvider.get());
    JoinBusinessIndexActivity_MembersInjector.injectWabiService(instance, wabiServiceProvider.get());
    return instance;
  }

  /**
   * Collects the modules before the component exists. Only appModule and commonModule have
   * setters, so dbModule, wabiApiModule and locationModule are always the default instances that
   * build() creates.
   */
  public static final class Builder {
    private AppModule appModule;

    private CommonModule commonModule;

    private DbModule dbModule;

    private WabiApiModule wabiApiModule;

    private LocationModule locationModule;

    private Builder() {
    }

    /**
     * Throws IllegalStateException naming AppModule when appModule was never set, since only that
     * module has no default here; every other missing module is filled with a new instance. Each
     * call returns a new component with its own set of shared objects.
     */
    public ApplicationComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (commonModule == null) {
        this.commonModule = new CommonModule();
      }
      if (dbModule == null) {
        this.dbModule = new DbModule();
      }
      if (wabiApiModule == null) {
        this.wabiApiModule = new WabiApiModule();
      }
      if (locationModule == null) {
        this.locationModule = new LocationModule();
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // Passing null throws here through Preconditions.checkNotNull instead of leaving the module
      // unset.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder commonModule(CommonModule commonModule) {
      // Passing null throws NullPointerException here; leaving this unset instead lets build()
      // create a default CommonModule.
      this.commonModule = Preconditions.checkNotNull(commonModule);
      return this;
    }
  }
}
