/*
 * Builds and wires the driver app's object graph. A root component makes the network stack,
 * database, DAOs and repositories, and nested components for retained activity state, view models,
 * activities, fragments and services call back into it for those objects. Setup runs in a fixed
 * order: builder(), then applicationContextModule(...), then build(), which runs the constructor
 * and initialize() to create the four stored provider fields. Of those, the authorization
 * repository, logging interceptor and database are cached per root component through DoubleCheck,
 * while repositories, view models and the ApiService factory chain are rebuilt on each request.
 * Child components are created in a chain from root to retained to activity to fragment, and each
 * keeps references to its parents rather than copies of their state.
 */
package alvotor.apps.android.driver;

import android.app.Activity;
import android.app.Service;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import retrofit2.Retrofit;

import alvotor.apps.android.driver.repository.AuthorizationRepository;
import alvotor.apps.android.driver.repository.LearningRepository;
import alvotor.apps.android.driver.repository.DriverRepository;
import alvotor.apps.android.driver.repository.PushRepository;
import alvotor.apps.android.driver.repository.OrderRepository;
import alvotor.apps.android.driver.repository.OrdersRepository;
import alvotor.apps.android.driver.repository.MessageRepository;
import alvotor.apps.android.driver.auth.interceptor.AuthInterceptor;
import alvotor.apps.android.driver.auth.interceptor.TokenAuthenticator;
import alvotor.apps.android.driver.auth.interceptor.service.ApiService;
import alvotor.apps.android.driver.di.ApiClientFactory;
import alvotor.apps.android.driver.di.ApiConfig;
import alvotor.apps.android.driver.di.ApiServiceFactory;
import alvotor.apps.android.driver.di.AppDatabaseFactory;
import alvotor.apps.android.driver.di.MessageDaoFactory;
import alvotor.apps.android.driver.di.DatabaseModule;
import alvotor.apps.android.driver.di.LoggingInterceptorFactory;
import alvotor.apps.android.driver.di.OrderDaoFactory;
import alvotor.apps.android.driver.di.RetrofitFactory;
import alvotor.apps.android.driver.di.BaseUrlFactory;
import alvotor.apps.android.driver.location.LocationServiceFields;
import alvotor.apps.android.driver.location.LocationUpdatesService;
import alvotor.apps.android.driver.notifications.AppNotifier;
import alvotor.apps.android.driver.notifications.DefaultPushManager;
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
import alvotor.apps.android.driver.screens.chat.MessagesViewModelKeyModule;
import alvotor.apps.android.driver.screens.earnings.EarningsActivity;
import alvotor.apps.android.driver.screens.earnings.EarningsActivityFields;
import alvotor.apps.android.driver.screens.earnings.EarningsViewModel;
import alvotor.apps.android.driver.screens.earnings.EarningsViewModelKeyModule;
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
import alvotor.apps.android.driver.screens.map.MapViewModelKey;
import alvotor.apps.android.driver.screens.metrics.DriverMetricsFragment;
import alvotor.apps.android.driver.screens.metrics.MetricsViewModel;
import alvotor.apps.android.driver.screens.metrics.MetricsViewModelKey;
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

/**
 * The raw-type casts in pushTokenSyncWorkerMap() and getHiltViewModelMap(), and the unchecked (T)
 * casts in the SwitchingProvider classes, need these two suppressions to compile without warnings.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerAppComponent extends AppComponentBase {

  // Child components and SwitchingProvider instances receive this reference so they can call the
  // root's private factory methods, such as apiService() and appDatabase(), from inside the nested
  // classes.
  private final DaggerAppComponent appComponent = this;

  // Wrapped in DoubleCheck in initialize(), so one AuthorizationRepository exists per root
  // component. AuthInterceptor, TokenAuthenticator, LoginViewModel and every injected activity
  // read it through get() and so share its state.
  private Provider<AuthorizationRepository> authRepositoryProvider;

  // Cached through DoubleCheck, so every OkHttpClient built by okHttpClient() receives the same
  // logging interceptor object, even though the clients themselves are rebuilt on each call.
  private Provider<Interceptor> loggingInterceptorProvider;

  // Unlike the other three provider fields, this one is not passed through DoubleCheck.provider in
  // initialize(), so every get() runs SwitchingProvider case 0 again and returns a new injector.
  private Provider<PushTokenSyncWorkerInjector> pushTokenSyncWorkerProvider;

  // Cached through DoubleCheck, so the first get() runs appDatabase() and later calls return that
  // same database. orderDao() and messageDao() both read from here, so all DAOs come from one
  // database per root component.
  private Provider<AbstractAppDatabase> databaseProvider;

  // Set once in the constructor from the builder. retrofit() reads it on every call to get the
  // base URL.
  private final ApiConfig apiConfig;

  // Passed into AppDatabaseFactory, OrderDaoFactory and MessageDaoFactory on every call. It is
  // assigned before initialize() runs.
  private final DatabaseModule databaseModule;

  // The only source of the Context and Application handed to repositories, notifiers, view models
  // and the view model factory.
  private final ApplicationContextModule applicationContextModule;

  // Each worker gets a newly built ApiService, and with it its own Retrofit and OkHttpClient from
  // a full apiService() call.
  private PushTokenSyncWorker pushTokenSyncWorker(Context context, WorkerParameters parameters) {
    return new PushTokenSyncWorker(context, parameters, apiService());
  }

  // The returned injector holds no state of its own. Each create() call delegates back to the
  // component for a new worker.
  private PushTokenSyncWorkerInjector pushTokenSyncWorkerInjector() {
    return new PushTokenSyncWorkerInjector() {
      @Override
      public PushTokenSyncWorker create(Context context, WorkerParameters parameters) {
        return appComponent.pushTokenSyncWorker(context, parameters);
      }
    };
  }

  // The map key is the worker's fully qualified class name, the name HiltWorkerFactory receives
  // when WorkManager asks it for a worker. A key that differs from the class name would not be
  // found in this map. The raw cast is needed because the stored provider yields a
  // PushTokenSyncWorkerInjector, not the wildcard assisted-factory type.
  private Map<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>> pushTokenSyncWorkerMap(
      ) {
    return Collections.<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>>singletonMap("alvotor.apps.android.driver.notifications.PushTokenSyncWorker", (Provider) pushTokenSyncWorkerProvider);
  }

  // A new AppNotifier is made on each call with the application context, so each repository that
  // takes one holds its own.
  private AppNotifier appNotifier() {
    return new AppNotifier(
        ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  // Every call rebuilds the network chain: retrofit(), then okHttpClient(), then a
  // new AuthInterceptor and TokenAuthenticator. Only the interceptor behind loggingInterceptorProvider and
  // the AuthorizationRepository come from stored provider fields.
  private ApiService apiService() {
    return ApiServiceFactory.provideApiService(retrofit());
  }

  // Only SwitchingProvider case 3 calls this, and that provider is wrapped in DoubleCheck. A
  // direct call from anywhere else would open a second database beside the cached one.
  private AbstractAppDatabase appDatabase() {
    return AppDatabaseFactory.provideAppDatabase(databaseModule,
        ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  // The base URL comes from apiConfig, which build() always fills with a default ApiConfig.
  private Retrofit retrofit() {
    return RetrofitFactory.provideRetrofit(okHttpClient(), BaseUrlFactory.provideBaseUrl(apiConfig));
  }

  // Each call yields a separate MessageRepository with its own AppNotifier, ApiService and
  // MessageDao lookup.
  private MessageRepository messageRepository() {
    return new MessageRepository(
        ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), appNotifier(), apiService(), messageDao());
  }

  // The arguments are passed by position: interceptor, then authenticator, then the stored logging
  // interceptor. Swapping them changes which object ApiClientFactory receives in each slot.
  private OkHttpClient okHttpClient() {
    return ApiClientFactory.provideApiClient(authInterceptor(), tokenAuthenticator(), loggingInterceptorProvider.get());
  }

  // Each call asks the factory for a DAO from the single cached database, so DAO lookups never
  // create a new database after the first one.
  private OrderDao orderDao() {
    return OrderDaoFactory.provideOrderDao(databaseModule, databaseProvider.get());
  }

  // The interceptor and the authenticator built below both wrap the same cached
  // AuthorizationRepository, so request headers and token refresh act on one shared state.
  private AuthInterceptor authInterceptor() {
    return new AuthInterceptor(authRepositoryProvider.get());
  }

  // A new OrdersRepository is created on every call. View models, receivers and pushRepository()
  // each hold their own instance.
  private OrdersRepository ordersRepository() {
    return new OrdersRepository(apiService(),
        ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), appNotifier(), orderDao());
  }

  // Each call makes one apiService() call and two DAO lookups (orderDao(), then messageDao()). The
  // constructor takes them in the order ApiService, OrderDao, MessageDao, Context.
  private DriverRepository driverRepository() {
    return new DriverRepository(apiService(), orderDao(), messageDao(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  // Built fresh on each okHttpClient() call, as is the AuthInterceptor. Only the repository inside
  // it is shared.
  private TokenAuthenticator tokenAuthenticator() {
    return new TokenAuthenticator(authRepositoryProvider.get());
  }

  // Each call builds the whole graph from scratch, so this PushRepository gets its own
  // OrdersRepository, DriverRepository and MessageRepository, separate from any other caller's.
  // One call makes four apiService() calls: one direct, then one each through ordersRepository(),
  // driverRepository() and messageRepository(). It also makes five databaseProvider.get()
  // calls: one direct, one through ordersRepository(), two through driverRepository() and one
  // through messageRepository().
  private PushRepository pushRepository() {
    return new PushRepository(
        ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule),
        apiService(),
        orderDao(),
        ordersRepository(),
        driverRepository(),
        messageRepository());
  }

  // Reads the cached database through databaseProvider, as orderDao() does, and passes
  // databaseModule so the factory can pick the DAO.
  private MessageDao messageDao() {
    return MessageDaoFactory.provideMessageDao(databaseModule, databaseProvider.get());
  }

  // The HiltWorkerFactory sees only the one-entry map from pushTokenSyncWorkerMap(), so
  // PushTokenSyncWorker is the only worker class this factory can build.
  private HiltWorkerFactory workerFactory() {
    return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(pushTokenSyncWorkerMap());
  }

  // The id given to each provider must match its case in SwitchingProvider.get(): 0 worker
  // injector, 1 authorization repository, 2 logging interceptor, 3 database. A mismatched id returns the
  // wrong type through an unchecked cast and only fails when the caller uses it.
  private void initialize(final ApplicationContextModule applicationContextModuleParam,
      final DatabaseModule databaseModuleParam, final ApiConfig apiConfigParam) {
    this.authRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AuthorizationRepository>(appComponent, 1));
    this.loggingInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<Interceptor>(appComponent, 2));
    this.pushTokenSyncWorkerProvider = new SwitchingProvider<PushTokenSyncWorkerInjector>(appComponent, 0);
    this.databaseProvider = DoubleCheck.provider(new SwitchingProvider<AbstractAppDatabase>(appComponent, 3));
  }

  // Building the worker factory does not touch the database, because the map holds only a
  // provider. The first databaseProvider.get() in this method comes through orderDao() and creates
  // the database if nothing has yet. messageDao() then reuses that same database.
  private App injectApp2(App instance) {
    AppMembersInjector.injectWorkerFactory(instance, workerFactory());
    AppMembersInjector.injectOrderDao(instance, orderDao());
    AppMembersInjector.injectMessageDao(instance, messageDao());
    return instance;
  }

  // The two repositories are separate objects. The OrdersRepository inside pushRepository() is a
  // different instance from the one passed to setOrdersRepository.
  private NotificationReceiver injectNotificationReceiver(NotificationReceiver instance) {
    NotificationReceiverFields.setOrdersRepository(instance, ordersRepository());
    NotificationReceiverFields.setPushRepository(instance, pushRepository());
    return instance;
  }

  // The receiver's DAO and the repository's own DAO come from separate messageDao() calls. The
  // receiver's ApiService is likewise separate from the ones inside pushRepository().
  private PushReceiver injectPushReceiver(PushReceiver instance) {
    PushReceiverFields.setMessagesDao(instance, messageDao());
    PushReceiverFields.setApiService(instance, apiService());
    PushReceiverFields.setPushRepository(instance, pushRepository());
    return instance;
  }

  // Entry point for field injection into App. It delegates so that the public method stays a thin
  // wrapper around injectApp2.
  @Override
  public void injectApp(App app) {
    injectApp2(app);
  }

  // One of two injectReceiver overloads. Java picks between them by the argument's static type at
  // the call site, not by its runtime type.
  @Override
  public void injectReceiver(NotificationReceiver notificationReceiver) {
    injectNotificationReceiver(notificationReceiver);
  }

  // The PushReceiver overload. Its path sets three fields, while the NotificationReceiver path
  // sets two.
  @Override
  public void injectReceiver(PushReceiver pushReceiver) {
    injectPushReceiver(pushReceiver);
  }

  // Each call returns a new builder, and each of its build() calls makes a distinct retained
  // component.
  @Override
  public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedComponentBuilder(appComponent);
  }

  // Each call returns a new builder that still needs service(...) before build().
  @Override
  public dagger.hilt.android.internal.builders.ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceComponentBuilder(appComponent);
  }

  // Start of the only creation path for the root component, since the constructor is private.
  // Callers must chain applicationContextModule(...) before build().
  public static Builder builder() {
    return new Builder();
  }

  // The fields are assigned before initialize(). That way, a later provider get() that calls back
  // into appDatabase() or appNotifier() finds databaseModule and applicationContextModule already
  // set. initialize() itself does not read its parameters.
  private DaggerAppComponent(ApplicationContextModule applicationContextModuleParam,
      DatabaseModule databaseModuleParam, ApiConfig apiConfigParam) {
    this.apiConfig = apiConfigParam;
    this.databaseModule = databaseModuleParam;
    this.applicationContextModule = applicationContextModuleParam;
    initialize(applicationContextModuleParam, databaseModuleParam, apiConfigParam);

  }

  // Creates the application-level binding selected by id.
  private static final class SwitchingProvider<T> implements Provider<T> {
    private final DaggerAppComponent appComponent;

    /**
     * Fixed at construction and chosen in initialize(). get() switches on it, so the id alone
     * decides which binding this provider returns.
     */
    private final int id;

    SwitchingProvider(DaggerAppComponent appComponent, int id) {
      this.appComponent = appComponent;
      this.id = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      // Example: the database provider was made with id 3, so its first get() reaches case 3 and
      // calls appComponent.appDatabase(). Because DoubleCheck wraps it, later get() calls return
      // the cached result without reaching this switch.
      switch (id) {
        case 0:  {
          return (T) appComponent.pushTokenSyncWorkerInjector();
        }
        case 1:  {
          // Built with no arguments. Under DoubleCheck this constructor runs at most once per root
          // component.
          return (T) new AuthorizationRepository();
        }
        case 2:  {
          // The interceptor comes from the static factory with no inputs, so it does not depend on
          // apiConfig or the context.
          return (T) LoggingInterceptorFactory.provideLoggingInterceptor();
        }
        case 3:  {
          return (T) appComponent.appDatabase();
        }
        // Any id other than 0 to 3 reaches this case and throws an AssertionError that carries the
        // bad id, so a wiring mistake fails on the first get().
        default: {
          throw new AssertionError(id);
        }
      }
    }
  }

  // Each retained component creates its own provider in its constructor, and
  // getActivityRetainedLifecycle() always reads from that provider.
  private static final class ActivityRetainedComponentImpl extends ActivityRetainedComponentBase {
    private final DaggerAppComponent appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;

    /**
     * Raw Provider field. getActivityRetainedLifecycle() casts its result back to
     * ActivityRetainedLifecycle.
     */
    private Provider activityRetainedLifecycleProvider;

    /**
     * DoubleCheck makes the lifecycle a single instance per retained component, so repeated
     * getActivityRetainedLifecycle() calls return the same object.
     */
    private void initialize() {
      this.activityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(appComponent, activityRetainedComponentImpl, 0));
    }

    /**
     * Every activity component built from this builder shares this retained component as its
     * parent, and that parent is then passed on to its view model and fragment builders.
     */
    @Override
    public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityComponentBuilder(appComponent, activityRetainedComponentImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return (ActivityRetainedLifecycle) activityRetainedLifecycleProvider.get();
    }

    /**
     * initialize() must run here, before any call to getActivityRetainedLifecycle(). Otherwise the
     * provider field is still null when that getter reads it.
     */
    private ActivityRetainedComponentImpl(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
      initialize();
    }

    private static final class SwitchingProvider<T> implements Provider<T> {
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
        // Only id 0 exists at this level. Any other value throws, as in the root
        // SwitchingProvider.
        switch (id) {
          case 0:  {
            // Creates a new lifecycle object. The DoubleCheck in initialize() keeps this to one
            // per retained component.
            return (T) dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
          }
          default: {
            throw new AssertionError(id);
          }
        }
      }
    }
  }

  // A new instance is made for each ViewModelComponentBuilder.build() call. All of its view models
  // take their dependencies from appComponent.
  private static final class ViewModelComponentImpl extends ViewModelComponentBase {
    private final DaggerAppComponent appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ViewModelComponentImpl viewModelComponentImpl = this;

    private Provider<CartViewModel> cartViewModelProvider;

    private Provider<EarningsViewModel> earningsViewModelProvider;

    private Provider<LaunchViewModel> launchViewModelProvider;

    private Provider<LearningViewModel> learningViewModelProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<MapViewModel> mapViewModelProvider;

    private Provider<MessagesViewModel> messagesViewModelProvider;

    private Provider<MetricsViewModel> metricsViewModelProvider;

    private Provider<OrderDetailsViewModel> orderDetailsViewModelProvider;

    private Provider<OrdersViewModel> ordersViewModelProvider;

    private Provider<ScheduleViewModel> scheduleViewModelProvider;

    private Provider<StatusViewModel> statusViewModelProvider;

    private StatusViewModel statusViewModel() {
      // This view model gets a fresh OrdersRepository, with its own ApiService, AppNotifier and
      // OrderDao lookup.
      return new StatusViewModel(appComponent.ordersRepository());
    }

    private ScheduleViewModel scheduleViewModel() {
      // Gets its own DriverRepository, built with one ApiService and two DAO lookups.
      return new ScheduleViewModel(appComponent.driverRepository());
    }

    private LoginViewModel loginViewModel() {
      // This is the one view model that receives the cached AuthorizationRepository. It also gets
      // its own ApiService and a DriverRepository that holds another ApiService, so one
      // LoginViewModel leads to two apiService() calls.
      return new LoginViewModel(appComponent.authRepositoryProvider.get(), appComponent.apiService(), appComponent.driverRepository());
    }

    private LearningViewModel learningViewModel() {
      // The LearningRepository comes from this component's own learningRepository(), not from
      // appComponent.
      return new LearningViewModel(learningRepository());
    }

    /**
     * LearningRepository and OrderRepository are built only here, not on appComponent. No
     * application-level binding shares them.
     */
    private LearningRepository learningRepository() {
      return new LearningRepository(appComponent.apiService());
    }

    private CartViewModel cartViewModel() {
      // Like StatusViewModel and MapViewModel, it takes only a fresh OrdersRepository.
      return new CartViewModel(appComponent.ordersRepository());
    }

    private OrderDetailsViewModel orderDetailsViewModel() {
      // Two repositories built in separate calls, each with its own ApiService, so one
      // OrderDetailsViewModel leads to two apiService() calls.
      return new OrderDetailsViewModel(appComponent.ordersRepository(), appComponent.messageRepository());
    }

    private OrdersViewModel ordersViewModel() {
      // The arguments go in the order context, OrdersRepository, MessageRepository,
      // DriverRepository. Each repository makes one apiService() call, so building this view model
      // makes three ApiService instances.
      return new OrdersViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationContextModule),
          appComponent.ordersRepository(), appComponent.messageRepository(), appComponent.driverRepository());
    }

    private MapViewModel mapViewModel() {
      return new MapViewModel(appComponent.ordersRepository());
    }

    private EarningsViewModel earningsViewModel() {
      // Gets an ApiService directly plus another inside the OrdersRepository, so two apiService()
      // calls per view model.
      return new EarningsViewModel(appComponent.ordersRepository(), appComponent.apiService());
    }

    private OrderRepository orderRepository() {
      // Used only by metricsViewModel(). It wraps a DAO from the shared cached database and has no
      // ApiService.
      return new OrderRepository(appComponent.orderDao());
    }

    private MetricsViewModel metricsViewModel() {
      return new MetricsViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationContextModule),
          orderRepository());
    }

    private MessagesViewModel messagesViewModel() {
      // The MessageRepository is built on each call with its own AppNotifier, ApiService and
      // MessageDao lookup.
      return new MessagesViewModel(appComponent.messageRepository());
    }

    private LaunchViewModel launchViewModel() {
      // One apiService() call directly and one inside driverRepository(), so two per view model.
      return new LaunchViewModel(appComponent.apiService(), appComponent.driverRepository());
    }

    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // Keys are fully qualified class names, and a view model whose key is missing here cannot be
      // created through this map. Each call builds a new map of capacity 12, but the values are
      // the same provider fields, so the entries line up with the twelve ids in initialize().
      return MapBuilder.<String, Provider<ViewModel>>newMapBuilder(12).put("alvotor.apps.android.driver.screens.cart.CartViewModel", ((Provider) cartViewModelProvider)).put("alvotor.apps.android.driver.screens.earnings.EarningsViewModel", ((Provider) earningsViewModelProvider)).put("alvotor.apps.android.driver.screens.launch.LaunchViewModel", ((Provider) launchViewModelProvider)).put("alvotor.apps.android.driver.screens.learning.LearningViewModel", ((Provider) learningViewModelProvider)).put("alvotor.apps.android.driver.screens.login.LoginViewModel", ((Provider) loginViewModelProvider)).put("alvotor.apps.android.driver.screens.map.MapViewModel", ((Provider) mapViewModelProvider)).put("alvotor.apps.android.driver.screens.chat.MessagesViewModel", ((Provider) messagesViewModelProvider)).put("alvotor.apps.android.driver.screens.metrics.MetricsViewModel", ((Provider) metricsViewModelProvider)).put("alvotor.apps.android.driver.screens.orderdetails.OrderDetailsViewModel", ((Provider) orderDetailsViewModelProvider)).put("alvotor.apps.android.driver.screens.orders.OrdersViewModel", ((Provider) ordersViewModelProvider)).put("alvotor.apps.android.driver.screens.schedule.ScheduleViewModel", ((Provider) scheduleViewModelProvider)).put("alvotor.apps.android.driver.screens.updatestatus.StatusViewModel", ((Provider) statusViewModelProvider)).build();
    }

    /**
     * The ids 0 to 11 here match the cases in SwitchingProvider.get() one for one. These providers
     * are stored without DoubleCheck.provider, so each get() builds a new view model.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam) {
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

    /**
     * initialize() must run in the constructor, because getHiltViewModelMap() reads the provider
     * fields it sets.
     */
    private ViewModelComponentImpl(DaggerAppComponent appComponent,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        SavedStateHandle savedStateHandleParam) {
      this.appComponent = appComponent;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      initialize(savedStateHandleParam);

    }

    // Creates the view model selected by id.
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final DaggerAppComponent appComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final ViewModelComponentImpl viewModelComponentImpl;

      private final int id;

      SwitchingProvider(DaggerAppComponent appComponent,
          ActivityRetainedComponentImpl activityRetainedComponentImpl,
          ViewModelComponentImpl viewModelComponentImpl, int id) {
        // The provider keeps all three component references, but get() calls only
        // viewModelComponentImpl's methods.
        this.appComponent = appComponent;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.viewModelComponentImpl = viewModelComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Example: the OrdersViewModel provider holds id 9, so get() reaches case 9 and calls
        // ordersViewModel(). With no DoubleCheck in between, each get() builds a new view model
        // and new repositories.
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
            // Any id outside 0 to 11 throws an AssertionError with that id. An id wired in
            // initialize() but missing from this switch would fail here.
            throw new AssertionError(id);
          }
        }
      }
    }
  }

  // Every activity injected here except LaunchActivity receives the same two base fields: the
  // shared AuthorizationRepository and a new PushRepository.
  private static final class ActivityComponentImpl extends ActivityComponentBase {
    private final DaggerAppComponent appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl = this;

    /**
     * A new DefaultPushManager is made per call, so OrdersActivity and each LoginFragment get
     * their own.
     */
    private DefaultPushManager defaultPushManager() {
      // Gets its own apiService() call, so each push manager talks through a network client
      // separate from the activity's other objects.
      return new DefaultPushManager(
          ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationContextModule), appComponent.apiService());
    }

    /**
     * The two base fields are set first, then the push manager. pushRepository() here builds a
     * whole PushRepository graph, which means four apiService() calls for this activity's base
     * fields alone.
     */
    private OrdersActivity injectOrdersActivity(OrdersActivity instance) {
      BaseActivityFields.setAuthorizationRepository(instance, appComponent.authRepositoryProvider.get());
      BaseActivityFields.setPushRepository(instance, appComponent.pushRepository());
      OrdersActivityNotificationsSetter.setNotifications(instance, defaultPushManager());
      return instance;
    }

    private MapActivity injectMapActivity(MapActivity instance) {
      BaseActivityFields.setAuthorizationRepository(instance, appComponent.authRepositoryProvider.get());
      BaseActivityFields.setPushRepository(instance, appComponent.pushRepository());
      // This ApiService is a separate instance from the four built inside the PushRepository set
      // just above.
      MapActivityFields.setApiService(instance, appComponent.apiService());
      return instance;
    }

    private EarningsActivity injectEarningsActivity(EarningsActivity instance) {
      BaseActivityFields.setAuthorizationRepository(instance, appComponent.authRepositoryProvider.get());
      BaseActivityFields.setPushRepository(instance, appComponent.pushRepository());
      // As with MapActivity, the activity's own ApiService is separate from those inside its
      // PushRepository.
      EarningsActivityFields.setApiService(instance, appComponent.apiService());
      return instance;
    }

    private CartActivity injectCartActivity(CartActivity instance) {
      // CartActivity, MessagesActivity, LoginActivity and OrderDetailsActivity receive only the
      // two base fields and nothing else.
      BaseActivityFields.setAuthorizationRepository(instance, appComponent.authRepositoryProvider.get());
      BaseActivityFields.setPushRepository(instance, appComponent.pushRepository());
      return instance;
    }

    private MessagesActivity injectMessagesActivity(MessagesActivity instance) {
      BaseActivityFields.setAuthorizationRepository(instance, appComponent.authRepositoryProvider.get());
      BaseActivityFields.setPushRepository(instance, appComponent.pushRepository());
      return instance;
    }

    /**
     * Used when an activity is injected through the BaseActivity overload. Which overload runs
     * depends on the static type at the call site.
     */
    private BaseActivity injectBaseActivity(BaseActivity instance) {
      BaseActivityFields.setAuthorizationRepository(instance, appComponent.authRepositoryProvider.get());
      BaseActivityFields.setPushRepository(instance, appComponent.pushRepository());
      return instance;
    }

    private LoginActivity injectLoginActivity(LoginActivity instance) {
      BaseActivityFields.setAuthorizationRepository(instance, appComponent.authRepositoryProvider.get());
      BaseActivityFields.setPushRepository(instance, appComponent.pushRepository());
      return instance;
    }

    private OrderDetailsActivity injectOrderDetailsActivity(OrderDetailsActivity instance) {
      BaseActivityFields.setAuthorizationRepository(instance, appComponent.authRepositoryProvider.get());
      BaseActivityFields.setPushRepository(instance, appComponent.pushRepository());
      return instance;
    }

    @Override
    public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder() {
      // Each call returns a new builder bound to this activity component, which the fragment
      // component later uses for defaultPushManager() and the view model factory.
      return new FragmentComponentBuilder(appComponent, activityRetainedComponentImpl, activityComponentImpl);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Each call builds a new ViewModelComponentBuilder and rebuilds the key set from
      // injectableTypes(). The application comes from the root's context module.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule), injectableTypes(), new ViewModelComponentBuilder(appComponent, activityRetainedComponentImpl));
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
     * Nothing is set here: the method returns without touching the activity.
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
     * These twelve keys mirror the twelve entries in ViewModelComponentImpl.getHiltViewModelMap(),
     * in the same order. The 12 equals the number of .add(...) calls, so add or drop a view model
     * in both places.
     */
    public Set<String> injectableTypes() {
      return SetBuilder.<String>newSetBuilder(12).add(CartViewModelKeyProvider.viewModelKey()).add(EarningsViewModelKeyModule.provideViewModelKey()).add(LaunchViewModelKeyProvider.viewModelKey()).add(LearningViewModelKeyProvider.viewModelKey()).add(LoginViewModelKeyProvider.viewModelKey()).add(MapViewModelKey.getKey()).add(MessagesViewModelKeyModule.provideViewModelKey()).add(MetricsViewModelKey.getKey()).add(OrderDetailsViewModelKeyProvider.viewModelKey()).add(OrdersViewModelKeyProvider.viewModelKey()).add(ScheduleViewModelKeyProvider.viewModelKey()).add(StatusViewModelKeyProvider.viewModelKey()).build();
    }

    /**
     * Only the two parent references are kept. The activity object itself is not stored in any
     * field.
     */
    private ActivityComponentImpl(DaggerAppComponent appComponent,
        ActivityRetainedComponentImpl activityRetainedComponentImpl, Activity activityParam) {
      this.appComponent = appComponent;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;

    }
  }

  // Only LoginFragment receives a field. Its DefaultPushManager comes from the enclosing activity
  // component, newly built for each injection.
  private static final class FragmentComponentImpl extends FragmentComponentBase {
    private final DaggerAppComponent appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private final FragmentComponentImpl fragmentComponentImpl = this;

    /**
     * The push manager comes from activityComponentImpl.defaultPushManager(), so each
     * LoginFragment injection makes another ApiService.
     */
    private LoginFragment injectLoginFragment(LoginFragment instance) {
      LoginNotificationsInjector.injectNotificationsManager(instance, activityComponentImpl.defaultPushManager());
      return instance;
    }

    @Override
    public void inject(LoginFragment loginFragment) {
      injectLoginFragment(loginFragment);
    }

    /**
     * No fields are set for this fragment. This method and the other empty inject methods below
     * return without touching the instance.
     */
    @Override
    public void inject(UpdateStatusFragment updateStatusFragment) {
    }

    @Override
    public void inject(DriverMetricsFragment driverMetricsFragment) {
    }

    @Override
    public void injectFragment(LearningFragment learningFragment) {
    }

    @Override
    public void injectSchedule(ScheduleFragment scheduleFragment) {
    }

    @Override
    public void inject(LaunchFragment launchFragment) {
    }

    @Override
    public void inject(MessagesFragment messagesFragment) {
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Fragments reuse the activity's getHiltInternalFactoryFactory(), so they resolve view models
      // with the same application context and key set as their activity.
      return activityComponentImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Holds the activity component so LoginFragment injection and getHiltInternalFactoryFactory()
     * can delegate to it. The fragment object is not stored.
     */
    private FragmentComponentImpl(DaggerAppComponent appComponent,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl, Fragment fragmentParam) {
      this.appComponent = appComponent;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;

    }
  }

  // Gives services access to the root component's bindings. It keeps only the root reference, and
  // injectLocationUpdatesService is the only injection path it offers.
  private static final class ServiceComponentImpl extends ServiceComponentBase {
    private final DaggerAppComponent appComponent;

    private final ServiceComponentImpl serviceComponentImpl = this;

    /**
     * Each service injection builds a new DriverRepository, with its own ApiService and DAO
     * lookups.
     */
    private LocationUpdatesService injectLocationUpdatesService(LocationUpdatesService instance) {
      LocationServiceFields.setDriverRepository(instance, appComponent.driverRepository());
      return instance;
    }

    @Override
    public void injectService(LocationUpdatesService locationUpdatesService) {
      // Delegates to the private injector. Like the other inject methods, it sets fields on an
      // instance the caller already made.
      injectLocationUpdatesService(locationUpdatesService);
    }

    /**
     * The Service passed in is not kept in any field.
     */
    private ServiceComponentImpl(DaggerAppComponent appComponent, Service serviceParam) {
      this.appComponent = appComponent;

    }
  }

  public static final class Builder {
    /**
     * Required: build() fails if this is still null when it runs.
     */
    private ApplicationContextModule applicationContextModule;

    private DatabaseModule databaseModule;

    private ApiConfig apiConfig;

    private Builder() {
    }

    /**
     * Preconditions.checkNotNull rejects null right here, so a null module fails at this call
     * rather than later in build().
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public AppComponentBase build() {
      // If applicationContextModule(...) was never called, checkBuilderRequirement throws
      // IllegalStateException naming ApplicationContextModule, and no component is made.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // No setter exists for databaseModule or apiConfig, so both are always null here and always
      // receive the defaults.
      if (databaseModule == null) {
        this.databaseModule = new DatabaseModule();
      }
      if (apiConfig == null) {
        this.apiConfig = new ApiConfig();
      }
      // A new root component each time. Two build() calls on the same builder would give two
      // components, each with its own cached database and AuthorizationRepository.
      return new DaggerAppComponent(applicationContextModule, databaseModule, apiConfig);
    }
  }

  private static final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
    private final DaggerAppComponent appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    /**
     * Must be set through savedStateHandle(...) before build(), because build() checks it.
     */
    private SavedStateHandle savedStateHandle;

    private ViewModelComponentBuilder(DaggerAppComponent appComponent,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.appComponent = appComponent;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
      // A null handle is rejected here by checkNotNull.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    /**
     * Each build() creates a separate ViewModelComponentImpl with a fresh set of twelve providers.
     */
    @Override
    public ViewModelComponentBase build() {
      // Throws IllegalStateException if savedStateHandle(...) was not called first.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      return new ViewModelComponentImpl(appComponent, activityRetainedComponentImpl, savedStateHandle);
    }
  }

  private static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    private final DaggerAppComponent appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    /**
     * Required before build(). It is passed to the activity component's constructor, which does
     * not keep it.
     */
    private Activity activity;

    private ActivityComponentBuilder(DaggerAppComponent appComponent,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.appComponent = appComponent;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      // Rejects null at once through checkNotNull.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponentBase build() {
      // Fails with IllegalStateException if activity(...) was skipped.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(appComponent, activityRetainedComponentImpl, activity);
    }
  }

  private static final class FragmentComponentBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
    private final DaggerAppComponent appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    /**
     * Must be set through fragment(...) before build().
     */
    private Fragment fragment;

    private FragmentComponentBuilder(DaggerAppComponent appComponent,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl) {
      this.appComponent = appComponent;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
      // A null fragment is rejected here rather than at build().
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public FragmentComponentBase build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      // The new fragment component shares this builder's activity component, so its push manager
      // and view model factory come from that activity.
      return new FragmentComponentImpl(appComponent, activityRetainedComponentImpl, activityComponentImpl, fragment);
    }
  }

  private static final class ServiceComponentBuilder implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
    private final DaggerAppComponent appComponent;

    /**
     * Required before build(). It is passed to ServiceComponentImpl's constructor.
     */
    private Service service;

    private ServiceComponentBuilder(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ServiceComponentBuilder service(Service service) {
      // Rejects null through checkNotNull.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public ServiceComponentBase build() {
      // Throws IllegalStateException if service(...) was never called.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceComponentImpl(appComponent, service);
    }
  }

  // This builder takes no inputs. build() can be called repeatedly, and each call makes a distinct
  // retained component.
  private static final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    private final DaggerAppComponent appComponent;

    private ActivityRetainedComponentBuilder(DaggerAppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityRetainedComponentBase build() {
      // The new retained component runs its own initialize() in its constructor, so its lifecycle
      // provider is ready as soon as this returns.
      return new ActivityRetainedComponentImpl(appComponent);
    }
  }
}
