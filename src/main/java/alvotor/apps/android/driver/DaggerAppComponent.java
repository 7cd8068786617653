package alvotor.apps.android.driver;

import android.app.Activity;
import android.app.Service;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.n0;
import androidx.lifecycle.q0;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import j.a0;
import j.x;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import alvotor.apps.android.driver.repository.AuthorizationRepository;
import alvotor.apps.android.driver.repository.LearningRepository;
import alvotor.apps.android.driver.data.LocationRepository;
import alvotor.apps.android.driver.repository.MessageRepository;
import alvotor.apps.android.driver.data.MetricsRepository;
import alvotor.apps.android.driver.repository.OrderRepository;
import alvotor.apps.android.driver.data.TokenSyncRepository;
import alvotor.apps.android.driver.auth.interceptor.AuthInterceptor;
import alvotor.apps.android.driver.auth.interceptor.TokenAuthenticator;
import alvotor.apps.android.driver.auth.interceptor.service.ApiService;
import alvotor.apps.android.driver.di.ApiClientFactory;
import alvotor.apps.android.driver.di.ApiConfig;
import alvotor.apps.android.driver.di.ApiServiceFactory;
import alvotor.apps.android.driver.di.AppDatabaseFactory;
import alvotor.apps.android.driver.di.DaoFactory;
import alvotor.apps.android.driver.di.DatabaseModule;
import alvotor.apps.android.driver.di.HttpClientFactory;
import alvotor.apps.android.driver.di.RepositoryFactory;
import alvotor.apps.android.driver.di.RetrofitFactory;
import alvotor.apps.android.driver.di.TokenFactory;
import alvotor.apps.android.driver.location.LocationServiceFields;
import alvotor.apps.android.driver.location.LocationUpdatesService;
import alvotor.apps.android.driver.notifications.AppNotifier;
import alvotor.apps.android.driver.notifications.NotificationHelper;
import alvotor.apps.android.driver.notifications.NotificationReceiver;
import alvotor.apps.android.driver.notifications.NotificationReceiverFields;
import alvotor.apps.android.driver.notifications.PushReceiver;
import alvotor.apps.android.driver.notifications.PushReceiverFields;
import alvotor.apps.android.driver.notifications.PushTokenSyncWorker;
import alvotor.apps.android.driver.notifications.PushTokenSyncWorkerInjector;
import alvotor.apps.android.driver.persistence.AbstractAppDatabase;
import alvotor.apps.android.driver.persistence.MessageDao;
import alvotor.apps.android.driver.persistence.OrderDao;
import alvotor.apps.android.driver.screens.cart.CartActivity;
import alvotor.apps.android.driver.screens.cart.CartViewModel;
import alvotor.apps.android.driver.screens.cart.CartViewModelKeyProvider;
import alvotor.apps.android.driver.screens.chat.MessagesActivity;
import alvotor.apps.android.driver.screens.chat.MessagesFragment;
import alvotor.apps.android.driver.screens.chat.MessagesViewModel;
import alvotor.apps.android.driver.screens.chat.MessagesViewModelKeyProvider;
import alvotor.apps.android.driver.screens.earnings.EarningsActivity;
import alvotor.apps.android.driver.screens.earnings.EarningsActivityFields;
import alvotor.apps.android.driver.screens.earnings.EarningsViewModel;
import alvotor.apps.android.driver.screens.earnings.EarningsViewModelKeyProvider;
import alvotor.apps.android.driver.screens.launch.LaunchActivity;
import alvotor.apps.android.driver.screens.launch.LaunchFragment;
import alvotor.apps.android.driver.screens.launch.LaunchViewModel;
import alvotor.apps.android.driver.screens.launch.LaunchViewModelKeyProvider;
import alvotor.apps.android.driver.screens.learning.LearningFragment;
import alvotor.apps.android.driver.screens.learning.LearningViewModel;
import alvotor.apps.android.driver.screens.learning.LearningViewModelKeyProvider;
import alvotor.apps.android.driver.screens.login.LoginActivity;
import alvotor.apps.android.driver.screens.login.LoginFragment;
import alvotor.apps.android.driver.screens.login.LoginNotificationsInjector;
import alvotor.apps.android.driver.screens.login.LoginViewModel;
import alvotor.apps.android.driver.screens.login.LoginViewModelKeyProvider;
import alvotor.apps.android.driver.screens.map.MapActivity;
import alvotor.apps.android.driver.screens.map.MapActivityFields;
import alvotor.apps.android.driver.screens.map.MapViewModel;
import alvotor.apps.android.driver.screens.map.MapViewModelKeyProvider;
import alvotor.apps.android.driver.screens.metrics.DriverMetricsFragment;
import alvotor.apps.android.driver.screens.metrics.MetricsViewModel;
import alvotor.apps.android.driver.screens.metrics.MetricsViewModelKeyProvider;
import alvotor.apps.android.driver.screens.orderdetails.OrderDetailsActivity;
import alvotor.apps.android.driver.screens.orderdetails.OrderDetailsViewModel;
import alvotor.apps.android.driver.screens.orderdetails.OrderDetailsViewModelKeyProvider;
import alvotor.apps.android.driver.screens.orders.OrdersActivity;
import alvotor.apps.android.driver.screens.orders.OrdersActivityNotificationsSetter;
import alvotor.apps.android.driver.screens.orders.OrdersViewModel;
import alvotor.apps.android.driver.screens.orders.OrdersViewModelKeyProvider;
import alvotor.apps.android.driver.screens.schedule.ScheduleFragment;
import alvotor.apps.android.driver.screens.schedule.ScheduleViewModel;
import alvotor.apps.android.driver.screens.schedule.ScheduleViewModelKeyProvider;
import alvotor.apps.android.driver.screens.updatestatus.StatusViewModel;
import alvotor.apps.android.driver.screens.updatestatus.StatusViewModelKeyProvider;
import alvotor.apps.android.driver.screens.updatestatus.UpdateStatusFragment;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerAppComponent extends AppComponentBase {

  // Field initializers run before the constructor body, so appComponent already refers to this
  // object when initialize() hands it to the switching providers. The nested components reach back
  // to the application bindings through this reference.
  private final DaggerAppComponent appComponent = this;

  private i.a.a<AuthorizationRepository> authRepositoryProvider;

  private i.a.a<x> okHttpClientProvider;

  // Unlike the other three provider fields, this one is not passed through g.b.b.a in
  // initialize(), so every get() runs SwitchingProvider case 0 again and returns a new injector.
  private i.a.a<PushTokenSyncWorkerInjector> pushTokenSyncWorkerProvider;

  private i.a.a<AbstractAppDatabase> databaseProvider;

  private final ApiConfig networkModule;

  private final DatabaseModule appModule;

  private final g.a.b.d.e.a applicationContextModule;

  // Builds a new worker with its own apiService() chain on every call; no worker instance is
  // reused.
  private PushTokenSyncWorker pushTokenSyncWorker(Context context, WorkerParameters parameters) {
    return new PushTokenSyncWorker(context, parameters, apiService());
  }

  // The returned injector holds no state of its own. Each a() call delegates back to the component
  // for a new worker.
  private PushTokenSyncWorkerInjector pushTokenSyncWorkerInjector() {
    return new PushTokenSyncWorkerInjector() {
      @Override
      public PushTokenSyncWorker a(Context context, WorkerParameters parameters) {
        return appComponent.pushTokenSyncWorker(context, parameters);
      }
    };
  }

  // The key is the worker's fully qualified class name written as a literal, so moving or renaming
  // PushTokenSyncWorker means changing this string too. The raw cast turns the provider's declared
  // PushTokenSyncWorkerInjector type into the map's value type; this is why the class suppresses
  // unchecked and rawtypes warnings.
  private Map<String, i.a.a<e.k.a.b<? extends ListenableWorker>>> pushTokenSyncWorkerMap(
      ) {
    return Collections.<String, i.a.a<e.k.a.b<? extends ListenableWorker>>>singletonMap("alvotor.apps.android.driver.notifications.PushTokenSyncWorker", (i.a.a) pushTokenSyncWorkerProvider);
  }

  private AppNotifier appNotifier() {
    return new AppNotifier(
        g.a.b.d.e.c.a(applicationContextModule));
  }

  // Every call rebuilds the network chain: Retrofit(), then AuthInterceptorOkHttpClient(), then a
  // new AuthInterceptor and TokenAuthenticator. Only the client behind okHttpClientProvider and
  // the AuthorizationRepository come from stored provider fields.
  private ApiService apiService() {
    return ApiServiceFactory.provideApiService(Retrofit());
  }

  // Only SwitchingProvider case 3 calls this. Code that needs the database reads databaseProvider
  // instead.
  private AbstractAppDatabase appDatabase() {
    return AppDatabaseFactory.provideAppDatabase(appModule,
        g.a.b.d.e.c.a(applicationContextModule));
  }

  // The token comes from networkModule, which build() always fills with a default ApiConfig.
  private retrofit2.t Retrofit() {
    return RetrofitFactory.provideRetrofit(AuthInterceptorOkHttpClient(), TokenFactory.provideToken(networkModule));
  }

  // Each call yields a separate TokenSyncRepository with its own AppNotifier, ApiService and
  // MessageDao lookup.
  private TokenSyncRepository tokenSyncRepository() {
    return new TokenSyncRepository(
        g.a.b.d.e.c.a(applicationContextModule), appNotifier(), apiService(), providesMessageDao());
  }

  // The arguments are passed by position: interceptor, then authenticator, then the stored client.
  // Swapping them changes which object ApiClientFactory receives in each slot.
  private a0 AuthInterceptorOkHttpClient() {
    return ApiClientFactory.provideApiClient(authInterceptor(), tokenAuthenticator(), okHttpClientProvider.get());
  }

  // Both DAO methods take the database from databaseProvider, so OrderDao and MessageDao are drawn
  // from the same provider.
  private OrderDao providesOrderDao() {
    return RepositoryFactory.provideRepository(appModule, databaseProvider.get());
  }

  private AuthInterceptor authInterceptor() {
    return new AuthInterceptor(authRepositoryProvider.get());
  }

  // A new OrderRepository is created on every call. View models, receivers and messageRepository()
  // each hold their own instance.
  private OrderRepository orderRepository() {
    return new OrderRepository(apiService(),
        g.a.b.d.e.c.a(applicationContextModule), appNotifier(), providesOrderDao());
  }

  private LocationRepository locationRepository() {
    return new LocationRepository(apiService(), providesOrderDao(), providesMessageDao(), g.a.b.d.e.c.a(applicationContextModule));
  }

  private TokenAuthenticator tokenAuthenticator() {
    return new TokenAuthenticator(authRepositoryProvider.get());
  }

  // Each call builds the whole graph from scratch, so this MessageRepository gets its own
  // OrderRepository, LocationRepository and TokenSyncRepository, separate from any other caller's.
  // One call makes four apiService() calls: one direct, then one each through orderRepository(),
  // locationRepository() and tokenSyncRepository(). It also makes five databaseProvider.get()
  // calls: one direct, one through orderRepository(), two through locationRepository() and one
  // through tokenSyncRepository().
  private MessageRepository messageRepository() {
    return new MessageRepository(
        g.a.b.d.e.c.a(applicationContextModule),
        apiService(),
        providesOrderDao(),
        orderRepository(),
        locationRepository(),
        tokenSyncRepository());
  }

  private MessageDao providesMessageDao() {
    return DaoFactory.provideDao(appModule, databaseProvider.get());
  }

  // The factory is built from a single-entry map. A new worker type needs its own entry in
  // pushTokenSyncWorkerMap() and a provider in initialize().
  private e.k.a.a workerFactory() {
    return e.k.a.d_2.a(pushTokenSyncWorkerMap());
  }

  // The id given to each provider must match its case in SwitchingProvider.get(): 0 worker
  // injector, 1 authorization repository, 2 HTTP client, 3 database. A mismatched id returns the
  // wrong type through an unchecked cast and only fails when the caller uses it.
  private void initialize(final g.a.b.d.e.a applicationContextModuleParam,
      final DatabaseModule appModuleParam, final ApiConfig networkModuleParam) {
    this.authRepositoryProvider = g.b.b.a(new SwitchingProvider<AuthorizationRepository>(appComponent, 1));
    this.okHttpClientProvider = g.b.b.a(new SwitchingProvider<x>(appComponent, 2));
    this.pushTokenSyncWorkerProvider = new SwitchingProvider<PushTokenSyncWorkerInjector>(appComponent, 0);
    this.databaseProvider = g.b.b.a(new SwitchingProvider<AbstractAppDatabase>(appComponent, 3));
  }

  // The worker factory and both DAOs are set on the application. The DAOs come from separate calls
  // on the same databaseProvider.
  private App injectApp(App instance) {
    AppMembersInjector.injectWorkerFactory(instance, workerFactory());
    AppMembersInjector.injectOrderDao(instance, providesOrderDao());
    AppMembersInjector.injectMessageDao(instance, providesMessageDao());
    return instance;
  }

  // The dispatcher and the repository are two separate objects. The OrderRepository inside
  // messageRepository() is a different instance from the one passed to setRepository.
  private NotificationReceiver injectNotificationReceiver(NotificationReceiver instance) {
    NotificationReceiverFields.setDispatcher(instance, messageRepository());
    NotificationReceiverFields.setRepository(instance, orderRepository());
    return instance;
  }

  // The push store and the repository's own DAO come from separate providesMessageDao() calls. The
  // ApiService set as dispatcher is likewise separate from the ones inside messageRepository().
  private PushReceiver injectPushReceiver(PushReceiver instance) {
    PushReceiverFields.setPushStore(instance, providesMessageDao());
    PushReceiverFields.setDispatcher(instance, apiService());
    PushReceiverFields.setRepository(instance, messageRepository());
    return instance;
  }

  @Override
  public void inject(App app) {
    injectApp(app);
  }

  @Override
  public void inject(NotificationReceiver notificationReceiver) {
    injectNotificationReceiver(notificationReceiver);
  }

  @Override
  public void inject(PushReceiver pushReceiver) {
    injectPushReceiver(pushReceiver);
  }

  // Each call returns a new builder, and each of its b() calls makes a distinct retained
  // component.
  @Override
  public g.a.b.d.c.b e() {
    return new ActivityRetainedComponentBuilder(appComponent);
  }

  @Override
  public g.a.b.d.c.d_2 c() {
    return new ServiceComponentBuilder(appComponent);
  }

  public static Builder builder() {
    return new Builder();
  }

  // The modules are assigned before initialize() because the factory methods behind the providers
  // read these fields. They must be set before any get() is made.
  private DaggerAppComponent(g.a.b.d.e.a applicationContextModuleParam,
      DatabaseModule appModuleParam, ApiConfig networkModuleParam) {
    this.networkModule = networkModuleParam;
    this.appModule = appModuleParam;
    this.applicationContextModule = applicationContextModuleParam;
    initialize(applicationContextModuleParam, appModuleParam, networkModuleParam);

  }

  // Creates the application-level binding selected by id.
  private static final class SwitchingProvider<T> implements i.a.a<T> {
    private final DaggerAppComponent appComponent;

    private final int id;

    SwitchingProvider(DaggerAppComponent appComponent, int id) {
      this.appComponent = appComponent;
      this.id = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      // Any id outside 0 to 3 reaches the default branch and throws AssertionError. A new binding
      // needs both a case here and a matching id in initialize().
      switch (id) {
        case 0:  {
          return (T) appComponent.pushTokenSyncWorkerInjector();
        }
        case 1:  {
          // Constructed with no arguments, so it depends on nothing in this component.
          return (T) new AuthorizationRepository();
        }
        case 2:  {
          return (T) HttpClientFactory.provideHttpClient();
        }
        case 3:  {
          return (T) appComponent.appDatabase();
        }
        default: {
          throw new AssertionError(id);
        }
      }
    }
  }

  // Each retained component creates its own provider in its constructor, and b() always reads from
  // that provider.
  private static final class ActivityRetainedComponentImpl extends ActivityRetainedComponentBase {
    private final DaggerAppComponent appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;

    private i.a.a activityRetainedComponentProvider;

    private void initialize() {
      this.activityRetainedComponentProvider = g.b.b.a(new SwitchingProvider<g.a.b.a>(appComponent, activityRetainedComponentImpl, 0));
    }

    @Override
    public g.a.b.d.c.a a() {
      // Every activity component built here shares this retained component, passed in as
      // activityRetainedComponentImpl.
      return new ActivityComponentBuilder(appComponent, activityRetainedComponentImpl);
    }

    @Override
    public g.a.b.a b() {
      return (g.a.b.a) activityRetainedComponentProvider.get();
    }

    private ActivityRetainedComponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
      initialize();
    }

    private static final class SwitchingProvider<T> implements i.a.a<T> {
      private final DaggerAppComponent appComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final int id;

      SwitchingProvider(DaggerAppComponent appComponent,
          ActivityRetainedComponentImpl activityRetainedComponentImpl, int id) {
        this.appComponent = appComponent;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Only id 0 exists here; any other id throws AssertionError.
        switch (id) {
          case 0:  {
            return (T) dagger.hilt.android.internal.managers.c.a();
          }
          default: {
            throw new AssertionError(id);
          }
        }
      }
    }
  }

  // A new instance is made for each ViewModelComponentBuilder.b() call. All of its view models
  // take their dependencies from appComponent.
  private static final class ViewModelComponentImpl extends ViewModelComponentBase {
    private final DaggerAppComponent appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ViewModelComponentImpl viewModelComponentImpl = this;

    private i.a.a<CartViewModel> cartViewModelProvider;

    private i.a.a<EarningsViewModel> earningsViewModelProvider;

    private i.a.a<LaunchViewModel> launchViewModelProvider;

    private i.a.a<LearningViewModel> learningViewModelProvider;

    private i.a.a<LoginViewModel> loginViewModelProvider;

    private i.a.a<MapViewModel> mapViewModelProvider;

    private i.a.a<MessagesViewModel> messagesViewModelProvider;

    private i.a.a<MetricsViewModel> metricsViewModelProvider;

    private i.a.a<OrderDetailsViewModel> orderDetailsViewModelProvider;

    private i.a.a<OrdersViewModel> ordersViewModelProvider;

    private i.a.a<ScheduleViewModel> scheduleViewModelProvider;

    private i.a.a<StatusViewModel> statusViewModelProvider;

    private StatusViewModel statusViewModel() {
      return new StatusViewModel(appComponent.orderRepository());
    }

    private ScheduleViewModel scheduleViewModel() {
      return new ScheduleViewModel(appComponent.locationRepository());
    }

    private LoginViewModel loginViewModel() {
      // LoginViewModel is the only view model that takes the AuthorizationRepository. It reads it
      // through the same provider the activities and the HTTP interceptors use.
      return new LoginViewModel(appComponent.authRepositoryProvider.get(), appComponent.apiService(), appComponent.locationRepository());
    }

    private LearningViewModel learningViewModel() {
      return new LearningViewModel(learningRepository());
    }

    /**
     * LearningRepository and MetricsRepository are built only here, not on appComponent. No
     * application-level binding shares them.
     */
    private LearningRepository learningRepository() {
      return new LearningRepository(appComponent.apiService());
    }

    private CartViewModel cartViewModel() {
      return new CartViewModel(appComponent.orderRepository());
    }

    private OrderDetailsViewModel orderDetailsViewModel() {
      return new OrderDetailsViewModel(appComponent.orderRepository(), appComponent.tokenSyncRepository());
    }

    private OrdersViewModel ordersViewModel() {
      return new OrdersViewModel(g.a.b.d.e.c.a(appComponent.applicationContextModule),
          appComponent.orderRepository(), appComponent.tokenSyncRepository(), appComponent.locationRepository());
    }

    private MapViewModel mapViewModel() {
      return new MapViewModel(appComponent.orderRepository());
    }

    private EarningsViewModel earningsViewModel() {
      return new EarningsViewModel(appComponent.orderRepository(), appComponent.apiService());
    }

    private MetricsRepository metricsRepository() {
      return new MetricsRepository(appComponent.providesOrderDao());
    }

    private MetricsViewModel metricsViewModel() {
      return new MetricsViewModel(g.a.b.d.e.c.a(appComponent.applicationContextModule),
          metricsRepository());
    }

    private MessagesViewModel messagesViewModel() {
      return new MessagesViewModel(appComponent.tokenSyncRepository());
    }

    private LaunchViewModel launchViewModel() {
      return new LaunchViewModel(appComponent.apiService(), appComponent.locationRepository());
    }

    @Override
    public Map<String, i.a.a<q0>> a() {
      // Keys are fully qualified view model names written as literals, chained in the same order
      // as ids 0 to 11. The 12 equals the number of chained entries. Adding a view model needs an
      // entry here, a provider in initialize(), a case in SwitchingProvider.get() and a key in
      // ActivityComponentImpl.injectableTypes().
      return g.b.c.<String, i.a.a<q0>>b(12).c("alvotor.apps.android.driver.screens.cart.CartViewModel", ((i.a.a) cartViewModelProvider)).c("alvotor.apps.android.driver.screens.earnings.EarningsViewModel", ((i.a.a) earningsViewModelProvider)).c("alvotor.apps.android.driver.screens.launch.LaunchViewModel", ((i.a.a) launchViewModelProvider)).c("alvotor.apps.android.driver.screens.learning.LearningViewModel", ((i.a.a) learningViewModelProvider)).c("alvotor.apps.android.driver.screens.login.LoginViewModel", ((i.a.a) loginViewModelProvider)).c("alvotor.apps.android.driver.screens.map.MapViewModel", ((i.a.a) mapViewModelProvider)).c("alvotor.apps.android.driver.screens.chat.MessagesViewModel", ((i.a.a) messagesViewModelProvider)).c("alvotor.apps.android.driver.screens.metrics.MetricsViewModel", ((i.a.a) metricsViewModelProvider)).c("alvotor.apps.android.driver.screens.orderdetails.OrderDetailsViewModel", ((i.a.a) orderDetailsViewModelProvider)).c("alvotor.apps.android.driver.screens.orders.OrdersViewModel", ((i.a.a) ordersViewModelProvider)).c("alvotor.apps.android.driver.screens.schedule.ScheduleViewModel", ((i.a.a) scheduleViewModelProvider)).c("alvotor.apps.android.driver.screens.updatestatus.StatusViewModel", ((i.a.a) statusViewModelProvider)).a();
    }

    /**
     * The ids 0 to 11 here match the cases in SwitchingProvider.get() one for one. These providers
     * are stored without g.b.b.a, so each get() builds a new view model.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final n0 savedStateHandleParam) {
      this.cartViewModelProvider = new SwitchingProvider<CartViewModel>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 0);
      this.earningsViewModelProvider = new SwitchingProvider<EarningsViewModel>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 1);
      this.launchViewModelProvider = new SwitchingProvider<LaunchViewModel>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 2);
      this.learningViewModelProvider = new SwitchingProvider<LearningViewModel>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 3);
      this.loginViewModelProvider = new SwitchingProvider<LoginViewModel>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 4);
      this.mapViewModelProvider = new SwitchingProvider<MapViewModel>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 5);
      this.messagesViewModelProvider = new SwitchingProvider<MessagesViewModel>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 6);
      this.metricsViewModelProvider = new SwitchingProvider<MetricsViewModel>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 7);
      this.orderDetailsViewModelProvider = new SwitchingProvider<OrderDetailsViewModel>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 8);
      this.ordersViewModelProvider = new SwitchingProvider<OrdersViewModel>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 9);
      this.scheduleViewModelProvider = new SwitchingProvider<ScheduleViewModel>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 10);
      this.statusViewModelProvider = new SwitchingProvider<StatusViewModel>(appComponent, activityRetainedComponentImpl, viewModelComponentImpl, 11);
    }

    private ViewModelComponentImpl(DaggerAppComponent appComponent,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        n0 savedStateHandleParam) {
      this.appComponent = appComponent;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      initialize(savedStateHandleParam);

    }

    // Creates the view model selected by id.
    private static final class SwitchingProvider<T> implements i.a.a<T> {
      private final DaggerAppComponent appComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final ViewModelComponentImpl viewModelComponentImpl;

      private final int id;

      SwitchingProvider(DaggerAppComponent appComponent,
          ActivityRetainedComponentImpl activityRetainedComponentImpl,
          ViewModelComponentImpl viewModelComponentImpl, int id) {
        this.appComponent = appComponent;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.viewModelComponentImpl = viewModelComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // The cases are ordered by id, 0 to 11; an id outside that range throws AssertionError.
        switch (id) {
          case 0:  {
            return (T) viewModelComponentImpl.cartViewModel();
          }
          case 1:  {
            return (T) viewModelComponentImpl.earningsViewModel();
          }
          case 2:  {
            return (T) viewModelComponentImpl.launchViewModel();
          }
          case 3:  {
            return (T) viewModelComponentImpl.learningViewModel();
          }
          case 4:  {
            return (T) viewModelComponentImpl.loginViewModel();
          }
          case 5:  {
            return (T) viewModelComponentImpl.mapViewModel();
          }
          case 6:  {
            return (T) viewModelComponentImpl.messagesViewModel();
          }
          case 7:  {
            return (T) viewModelComponentImpl.metricsViewModel();
          }
          case 8:  {
            return (T) viewModelComponentImpl.orderDetailsViewModel();
          }
          case 9:  {
            return (T) viewModelComponentImpl.ordersViewModel();
          }
          case 10:  {
            return (T) viewModelComponentImpl.scheduleViewModel();
          }
          case 11:  {
            return (T) viewModelComponentImpl.statusViewModel();
          }
          default: {
            throw new AssertionError(id);
          }
        }
      }
    }
  }

  // Every activity injected here except LaunchActivity receives the same two base fields: the
  // shared AuthorizationRepository and a new MessageRepository as its push store.
  private static final class ActivityComponentImpl extends ActivityComponentBase {
    private final DaggerAppComponent appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl = this;

    /**
     * A new NotificationHelper is made per call, so OrdersActivity and each LoginFragment get
     * their own.
     */
    private NotificationHelper notificationHelper() {
      return new NotificationHelper(
          g.a.b.d.e.c.a(appComponent.applicationContextModule), appComponent.apiService());
    }

    /**
     * The BaseActivityFields setters run first for every activity, then the fields specific to the
     * subclass.
     */
    private OrdersActivity injectOrdersActivity(OrdersActivity instance) {
      BaseActivityFields.setAuthorizationRepository(instance, appComponent.authRepositoryProvider.get());
      BaseActivityFields.setPushStore(instance, appComponent.messageRepository());
      OrdersActivityNotificationsSetter.setNotifications(instance, notificationHelper());
      return instance;
    }

    private MapActivity injectMapActivity(MapActivity instance) {
      BaseActivityFields.setAuthorizationRepository(instance, appComponent.authRepositoryProvider.get());
      BaseActivityFields.setPushStore(instance, appComponent.messageRepository());
      MapActivityFields.setApiService(instance, appComponent.apiService());
      return instance;
    }

    private EarningsActivity injectEarningsActivity(EarningsActivity instance) {
      BaseActivityFields.setAuthorizationRepository(instance, appComponent.authRepositoryProvider.get());
      BaseActivityFields.setPushStore(instance, appComponent.messageRepository());
      EarningsActivityFields.setApiService(instance, appComponent.apiService());
      return instance;
    }

    private CartActivity injectCartActivity(CartActivity instance) {
      BaseActivityFields.setAuthorizationRepository(instance, appComponent.authRepositoryProvider.get());
      BaseActivityFields.setPushStore(instance, appComponent.messageRepository());
      return instance;
    }

    private MessagesActivity injectMessagesActivity(MessagesActivity instance) {
      BaseActivityFields.setAuthorizationRepository(instance, appComponent.authRepositoryProvider.get());
      BaseActivityFields.setPushStore(instance, appComponent.messageRepository());
      return instance;
    }

    private BaseActivity injectBaseActivity(BaseActivity instance) {
      BaseActivityFields.setAuthorizationRepository(instance, appComponent.authRepositoryProvider.get());
      BaseActivityFields.setPushStore(instance, appComponent.messageRepository());
      return instance;
    }

    private LoginActivity injectLoginActivity(LoginActivity instance) {
      BaseActivityFields.setAuthorizationRepository(instance, appComponent.authRepositoryProvider.get());
      BaseActivityFields.setPushStore(instance, appComponent.messageRepository());
      return instance;
    }

    private OrderDetailsActivity injectOrderDetailsActivity(OrderDetailsActivity instance) {
      BaseActivityFields.setAuthorizationRepository(instance, appComponent.authRepositoryProvider.get());
      BaseActivityFields.setPushStore(instance, appComponent.messageRepository());
      return instance;
    }

    @Override
    public g.a.b.d.c.c k() {
      return new FragmentComponentBuilder(appComponent, activityRetainedComponentImpl, activityComponentImpl);
    }

    @Override
    public g.a.b.d.d.a.c a() {
      // Each call creates a new ViewModelComponentBuilder and rebuilds the injectableTypes() set.
      return g.a.b.d.d.b.a(g.a.b.d.e.b.a(appComponent.applicationContextModule), injectableTypes(), new ViewModelComponentBuilder(appComponent, activityRetainedComponentImpl));
    }

    @Override
    public void inject(OrdersActivity activity) {
      injectOrdersActivity(activity);
    }

    @Override
    public void inject(MapActivity activity) {
      injectMapActivity(activity);
    }

    @Override
    public void inject(CartActivity activity) {
      injectCartActivity(activity);
    }

    @Override
    public void inject(MessagesActivity activity) {
      injectMessagesActivity(activity);
    }

    @Override
    public void inject(BaseActivity activity) {
      injectBaseActivity(activity);
    }

    @Override
    public void inject(OrderDetailsActivity activity) {
      injectOrderDetailsActivity(activity);
    }

    /**
     * LaunchActivity receives no fields from this component, unlike every other activity listed
     * here.
     */
    @Override
    public void inject(LaunchActivity activity) {
    }

    @Override
    public void inject(EarningsActivity activity) {
      injectEarningsActivity(activity);
    }

    @Override
    public void inject(LoginActivity activity) {
      injectLoginActivity(activity);
    }

    /**
     * These twelve keys mirror the twelve entries in ViewModelComponentImpl.a(), in the same
     * order. The 12 equals the number of .a(...) calls, so add or drop a view model in both
     * places.
     */
    public Set<String> injectableTypes() {
      return g.b.e_2.<String>c(12).a(CartViewModelKeyProvider.viewModelKey()).a(EarningsViewModelKeyProvider.viewModelKey()).a(LaunchViewModelKeyProvider.viewModelKey()).a(LearningViewModelKeyProvider.viewModelKey()).a(LoginViewModelKeyProvider.viewModelKey()).a(MapViewModelKeyProvider.viewModelKey()).a(MessagesViewModelKeyProvider.viewModelKey()).a(MetricsViewModelKeyProvider.viewModelKey()).a(OrderDetailsViewModelKeyProvider.viewModelKey()).a(OrdersViewModelKeyProvider.viewModelKey()).a(ScheduleViewModelKeyProvider.viewModelKey()).a(StatusViewModelKeyProvider.viewModelKey()).b();
    }

    private ActivityComponentImpl(DaggerAppComponent appComponent,
        ActivityRetainedComponentImpl activityRetainedComponentImpl, Activity activityParam) {
      this.appComponent = appComponent;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;

    }
  }

  // Only LoginFragment receives a field. Its NotificationHelper comes from the enclosing activity
  // component, newly built for each injection.
  private static final class FragmentComponentImpl extends FragmentComponentBase {
    private final DaggerAppComponent appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private final FragmentComponentImpl fragmentComponentImpl = this;

    private LoginFragment injectLoginFragment(LoginFragment instance) {
      LoginNotificationsInjector.injectNotificationsManager(instance, activityComponentImpl.notificationHelper());
      return instance;
    }

    @Override
    public void inject(LoginFragment loginFragment) {
      injectLoginFragment(loginFragment);
    }

    @Override
    public void inject(UpdateStatusFragment updateStatusFragment) {
    }

    @Override
    public void inject(DriverMetricsFragment driverMetricsFragment) {
    }

    @Override
    public void inject(LearningFragment learningFragment) {
    }

    @Override
    public void inject(ScheduleFragment scheduleFragment) {
    }

    @Override
    public void inject(LaunchFragment launchFragment) {
    }

    @Override
    public void inject(MessagesFragment messagesFragment) {
    }

    @Override
    public g.a.b.d.d.a.c a() {
      // Fragments reuse the activity's a(), so they resolve view models with the same application
      // context and key set as their activity.
      return activityComponentImpl.a();
    }

    private FragmentComponentImpl(DaggerAppComponent appComponent,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl, Fragment fragmentParam) {
      this.appComponent = appComponent;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;

    }
  }

  private static final class ServiceComponentImpl extends ServiceComponentBase {
    private final DaggerAppComponent appComponent;

    private final ServiceComponentImpl serviceComponentImpl = this;

    /**
     * Each service injection builds a new LocationRepository, with its own ApiService and DAO
     * lookups.
     */
    private LocationUpdatesService injectLocationUpdatesService(LocationUpdatesService instance) {
      LocationServiceFields.setLocationTracker(instance, appComponent.locationRepository());
      return instance;
    }

    @Override
    public void inject(LocationUpdatesService locationUpdatesService) {
      injectLocationUpdatesService(locationUpdatesService);
    }

    private ServiceComponentImpl(DaggerAppComponent appComponent, Service serviceParam) {
      this.appComponent = appComponent;

    }
  }

  // Only applicationContextModule has a setter. DatabaseModule and ApiConfig are always
  // default-constructed in build().
  public static final class Builder {
    private g.a.b.d.e.a applicationContextModule;

    private DatabaseModule appModule;

    private ApiConfig networkModule;

    private Builder() {
    }

    public Builder applicationContextModule(g.a.b.d.e.a applicationContextModule) {
      this.applicationContextModule = g.b.d_2.b(applicationContextModule);
      return this;
    }

    public AppComponentBase build() {
      // Unlike the two modules below, applicationContextModule gets no default here and can only
      // come from its setter.
      g.b.d_2.a(applicationContextModule, g.a.b.d.e.a.class);
      // No setter exists for appModule or networkModule, so both are always null here and always
      // receive the defaults.
      if (appModule == null) {
        this.appModule = new DatabaseModule();
      }
      if (networkModule == null) {
        this.networkModule = new ApiConfig();
      }
      return new DaggerAppComponent(applicationContextModule, appModule, networkModule);
    }
  }

  private static final class ViewModelComponentBuilder implements g.a.b.d.c.e_2 {
    private final DaggerAppComponent appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private n0 savedStateHandle;

    private ViewModelComponentBuilder(DaggerAppComponent appComponent,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.appComponent = appComponent;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ViewModelComponentBuilder a(n0 handle) {
      this.savedStateHandle = g.b.d_2.b(handle);
      return this;
    }

    /**
     * Each b() creates a separate ViewModelComponentImpl with a fresh set of twelve providers.
     */
    @Override
    public ViewModelComponentBase b() {
      g.b.d_2.a(savedStateHandle, n0.class);
      return new ViewModelComponentImpl(appComponent, activityRetainedComponentImpl, savedStateHandle);
    }
  }

  private static final class ActivityComponentBuilder implements g.a.b.d.c.a {
    private final DaggerAppComponent appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private Activity activity;

    private ActivityComponentBuilder(DaggerAppComponent appComponent,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.appComponent = appComponent;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ActivityComponentBuilder a(Activity activity) {
      this.activity = g.b.d_2.b(activity);
      return this;
    }

    @Override
    public ActivityComponentBase b() {
      g.b.d_2.a(activity, Activity.class);
      return new ActivityComponentImpl(appComponent, activityRetainedComponentImpl, activity);
    }
  }

  private static final class FragmentComponentBuilder implements g.a.b.d.c.c {
    private final DaggerAppComponent appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private Fragment fragment;

    private FragmentComponentBuilder(DaggerAppComponent appComponent,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl) {
      this.appComponent = appComponent;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    @Override
    public FragmentComponentBuilder a(Fragment fragment) {
      this.fragment = g.b.d_2.b(fragment);
      return this;
    }

    @Override
    public FragmentComponentBase b() {
      g.b.d_2.a(fragment, Fragment.class);
      return new FragmentComponentImpl(appComponent, activityRetainedComponentImpl, activityComponentImpl, fragment);
    }
  }

  private static final class ServiceComponentBuilder implements g.a.b.d.c.d_2 {
    private final DaggerAppComponent appComponent;

    private Service service;

    private ServiceComponentBuilder(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ServiceComponentBuilder a(Service service) {
      this.service = g.b.d_2.b(service);
      return this;
    }

    @Override
    public ServiceComponentBase b() {
      g.b.d_2.a(service, Service.class);
      return new ServiceComponentImpl(appComponent, service);
    }
  }

  // This builder takes no inputs. b() can be called repeatedly, and each call makes a distinct
  // retained component.
  private static final class ActivityRetainedComponentBuilder implements g.a.b.d.c.b {
    private final DaggerAppComponent appComponent;

    private ActivityRetainedComponentBuilder(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityRetainedComponentBase b() {
      return new ActivityRetainedComponentImpl(appComponent);
    }
  }
}
