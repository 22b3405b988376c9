/*
 * Builds the app's object graph and hands it out to the app and its screens. The constructor wraps
 * the chair objects in DoubleCheck providers, so each is built lazily on first request and then
 * shared. inject(globalPool) gives the application those providers plus a way to build the
 * activity injector. activityInjector maps each activity class to a screen provider whose factory
 * returns injectScreen bound to this component. injectScreen then runs every members injector
 * whose instanceof check the instance passes, in a fixed order. fragmentInjector does the same for
 * BlinkingBarFragment and is handed to every DaggerAppCompatActivity that injectScreen sees.
 */
package app.di.providers;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

import com.polidea.rxandroidble2.RxBleClient;
import com.quaritec.udivinev.Music.MusicPlayer;
import com.quaritec.udivinev.Music.OsimMusic;
import com.quaritec.udivinev.UI.AboutAppActivity;
import com.quaritec.udivinev.UI.ChairPairingGuideActivity;
import com.quaritec.udivinev.UI.ChangePasswordActivity;
import com.quaritec.udivinev.UI.DownloadProgramActivity;
import com.quaritec.udivinev.UI.DrawerDeviceActivity;
import com.quaritec.udivinev.UI.DrawerMoreActivity;
import com.quaritec.udivinev.UI.EnterOtpActivity;
import com.quaritec.udivinev.UI.ExploreActivity;
import com.quaritec.udivinev.UI.FeaturesActivity;
import com.quaritec.udivinev.UI.ForgotPasswordActivity;
import com.quaritec.udivinev.UI.HomeActivity;
import com.quaritec.udivinev.UI.LoginActivity;
import com.quaritec.udivinev.UI.LoginOrRegisterActivity;
import com.quaritec.udivinev.UI.OperationManualActivity;
import com.quaritec.udivinev.UI.OsimWebsiteActivity;
import com.quaritec.udivinev.UI.PairingCountdownActivity;
import com.quaritec.udivinev.UI.PairingPageActivity;
import com.quaritec.udivinev.UI.ProfileActivity;
import com.quaritec.udivinev.UI.RegisterActivity;
import com.quaritec.udivinev.UI.ScanActivity;
import com.quaritec.udivinev.UI.ScanBarcodeActivity;
import com.quaritec.udivinev.UI.SplashActivity;
import com.quaritec.udivinev.UI.TermsAndCondsActivity;
import com.quaritec.udivinev.UI.TmallGenieGuideActivity;
import com.quaritec.udivinev.UI.TutorialSelectionActivity;
import com.quaritec.udivinev.UI.UnpairActivity;
import com.quaritec.udivinev.UI.UpdateFbAccountActivity;
import com.quaritec.udivinev.Utils.BlinkingBarFragment;
import com.quaritec.udivinev.raynet.DeviceListActivity;
import com.quaritec.udivinev.Utils.BaseActivity;
import com.quaritec.udivinev.Utils.BaseActivity2;
import com.quaritec.udivinev.Utils.BaseActivityMembersInjector;
import com.quaritec.udivinev.Utils.BlinkingBarFragmentInjector;
import com.quaritec.udivinev.Utils.ProfileMembersInjector;
import com.quaritec.udivinev.UI.DownloadProgramActivityMembersInjector;
import com.quaritec.udivinev.UI.HomeActivityMembersInjector;
import com.quaritec.udivinev.UI.PairingCountdownInjector;
import com.quaritec.udivinev.UI.PairingPageActivityInjector;
import com.quaritec.udivinev.UI.TermsAndCondsActivityMembersInjector;
import com.quaritec.udivinev.UI.UnpairActivityInjector;
import com.quaritec.udivinev.raynet.DeviceListActivityInjector;
import com.quaritec.udivinev.raynet.GlobalPoolMembersInjector;
import com.quaritec.udivinev.raynet.globalPool;

import app.ble.chair.BleChairConnection;
import app.ble.chair.ChairCommands;
import app.ble.chair.ChairResponseHandler;
import app.ble.chair.ChairStatusHandler;
import app.ble.chair.ChunkBuffer;
import app.ble.chair.CommandQueue;
import app.ble.chair.ConnectionControllerFactory;
import app.ble.chair.CountdownTimer;
import app.ble.chair.HexConverter;
import app.ble.chair.ScanBarcodeSubcomponentFactory;
import app.ble.provider.ChairViewModel;
import app.ble.provider.ServiceFactory;
import app.chair.control.core.di.component.ComponentBuilder;
import app.chair.viewmodel.ChairConnectionManager;
import app.chair.viewmodel.ChairDataRepository;
import app.core.main.di.screen.inject.*;
import app.scan.inject.AppStore;
import app.scan.inject.ScanBarcodeSubcomponent;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.DoubleCheck;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

/**
 * The app's dependency graph, written out as Dagger would generate it: one instance of each chair
 * object for the whole process, and an injector factory per screen (ExploreScreenProvider and the rest).
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class ProviderComponent implements ComponentBuilder {
    // Only providers that outlive the constructor are fields; countdownTimerProvider stays a local
    // because only the lambdas built in the constructor read it.
    private final Provider<ChairCommands> chairCommandsProvider;
    private final Provider<HexConverter> hexConverterProvider;
    private final Provider<SharedPreferences> preferencesProvider;
    private final Provider<RxBleClient> rxBleClientProvider;
    private final Provider<ChairDataRepository> repositoryProvider;
    private final Provider<ChairConnectionManager> connectionManagerProvider;
    private final Provider<BleChairConnection> chairConnectionProvider;
    // Set from ServiceFactory.create and not from DoubleCheck.provider here, so whether get()
    // returns one shared ChairViewModel or a new one each time depends on that factory.
    private final Provider<ChairViewModel> chairViewModelProvider;
    private final Provider<AppStore> appStoreProvider;

    // Order matters: each provider is assigned before any line that passes it on or reads it. For
    // example, chairCommandsProvider is set before ConnectionControllerFactory.create receives it,
    // and repositoryProvider before ServiceFactory.create does.
    private ProviderComponent(Application application) {
        // DoubleCheck.provider keeps the first result, so ChairCommands is built on the first
        // get() and the same instance is returned afterwards; every provider wrapped this way
        // below behaves alike.
        chairCommandsProvider = DoubleCheck.provider(ChairCommands::new);
        hexConverterProvider = DoubleCheck.provider(ScanBarcodeSubcomponentFactory.create());
        // The application is captured here and used only on the first get(); a null application is
        // not caught by build() and only fails once preferences are first requested.
        preferencesProvider = DoubleCheck.provider(() -> PreferenceManager.getDefaultSharedPreferences(application));
        rxBleClientProvider = DoubleCheck.provider(() -> RxBleClient.create(application));
        // One cached timer feeds both the repository and ChairStatusHandler, so both see the same
        // timer state.
        Provider<CountdownTimer> countdownTimerProvider = DoubleCheck.provider(ConnectionControllerFactory.create(chairCommandsProvider));
        repositoryProvider = DoubleCheck.provider(() -> new ChairDataRepository(countdownTimerProvider.get()));
        // The three get() calls run only when the manager is first requested, and each returns the
        // cached instance, so the manager shares its repository with every other holder.
        connectionManagerProvider = DoubleCheck.provider(() -> new ChairConnectionManager(rxBleClientProvider.get(), preferencesProvider.get(), repositoryProvider.get()));
        // The whole BLE chain is assembled in one lambda, so the buffers, handlers and
        // CommandQueue are built once along with the first connection and then reused for the
        // process.
        chairConnectionProvider = DoubleCheck.provider(() -> {
            // dat and bmp are each passed both to ChairResponseHandler and to BleChairConnection,
            // so those two objects share the same two buffers.
            ChunkBuffer dat = new ChunkBuffer();
            ChunkBuffer bmp = new ChunkBuffer();
            // The status handler is not kept in a field; it is reachable only through the response
            // handler built next.
            ChairStatusHandler statusHandler = new ChairStatusHandler(repositoryProvider.get(), hexConverterProvider.get(), countdownTimerProvider.get());
            ChairResponseHandler responseHandler = new ChairResponseHandler(dat, bmp, repositoryProvider.get(), chairCommandsProvider.get(), statusHandler, hexConverterProvider.get());
            // connectionManagerProvider.get() here can be the first request for the manager, which
            // in turn builds the BLE client and preferences.
            return new BleChairConnection(new CommandQueue(), chairCommandsProvider.get(), dat, bmp, responseHandler, hexConverterProvider.get(), connectionManagerProvider.get());
        });
        chairViewModelProvider = ServiceFactory.create(repositoryProvider);
        // AppStore receives the provider itself, not a view model, so it fetches one only when it
        // asks for it.
        appStoreProvider = DoubleCheck.provider(() -> new AppStore(chairViewModelProvider));
    }

    // Collects the application and makes the component; build() does not check that application()
    // was called first.
    public static final class Builder implements ComponentBuilder.Builder {
        private Application application;

        @Override
        public ComponentBuilder.Builder application(Application application) {
            // Returns this so that application(...).build() can be chained.
            this.application = application;
            return this;
        }

        @Override
        public ComponentBuilder build() {
            // Each call makes a new component with its own providers, so the
            // one-instance-per-object rule holds only within one component.
            return new ProviderComponent(application);
        }
    }

    // Passes this::activityInjector and not its result, so the activity map is built only when
    // GlobalPoolMembersInjector calls it, and each call builds a fresh one.
    @Override
    public void inject(globalPool application) {
        new GlobalPoolMembersInjector(this::activityInjector, chairCommandsProvider, chairConnectionProvider,
                hexConverterProvider, chairViewModelProvider).injectMembers(application);
    }

    // Keys are exact classes; dispatch looks up the instance's own class, so a subclass of a
    // listed activity finds no entry. The raw Provider casts are needed because
    // Provider<Screen1Injector.Factory> is not a Provider<AndroidInjector.Factory<?>> under Java
    // generics. Example: an ExploreActivity maps to ExploreScreenProvider, whose get() returns a
    // new Screen1InjectorFactory; create(activity) gives this::injectScreen, and inject(activity)
    // then calls injectScreen(activity).
    private DispatchingAndroidInjector<Activity> activityInjector() {
        Map<Class<?>, Provider<AndroidInjector.Factory<?>>> activities = new HashMap<>();
        activities.put(ExploreActivity.class, (Provider) new ExploreScreenProvider(this));
        activities.put(DeviceListActivity.class, (Provider) new DeviceListScreenProvider(this));
        activities.put(PairingCountdownActivity.class, (Provider) new PairingCountdownScreenProvider(this));
        activities.put(PairingPageActivity.class, (Provider) new PairingPageScreenProvider(this));
        activities.put(UnpairActivity.class, (Provider) new UnpairScreenProvider(this));
        activities.put(TermsAndCondsActivity.class, (Provider) new TermsAndCondsScreenProvider(this));
        activities.put(HomeActivity.class, (Provider) new HomeScreenProvider(this));
        activities.put(ProfileActivity.class, (Provider) new ProfileScreenProvider(this));
        activities.put(ChangePasswordActivity.class, (Provider) new ChangePasswordScreenProvider(this));
        activities.put(LoginActivity.class, (Provider) new LoginScreenProvider(this));
        activities.put(LoginOrRegisterActivity.class, (Provider) new LoginOrRegisterScreenProvider(this));
        activities.put(RegisterActivity.class, (Provider) new RegisterScreenProvider(this));
        activities.put(EnterOtpActivity.class, (Provider) new EnterOtpScreenProvider(this));
        activities.put(ForgotPasswordActivity.class, (Provider) new ForgotPasswordScreenProvider(this));
        activities.put(UpdateFbAccountActivity.class, (Provider) new UpdateFbAccountScreenProvider(this));
        activities.put(ScanBarcodeActivity.class, (Provider) new ScanBarcodeScreenProvider(this));
        activities.put(DownloadProgramActivity.class, (Provider) new DownloadProgramScreenProvider(this));
        activities.put(OsimMusic.class, (Provider) new OsimMusicScreenProvider(this));
        activities.put(MusicPlayer.class, (Provider) new MusicPlayerScreenProvider(this));
        activities.put(DrawerDeviceActivity.class, (Provider) new DrawerDeviceScreenProvider(this));
        activities.put(DrawerMoreActivity.class, (Provider) new DrawerMoreScreenProvider(this));
        activities.put(AboutAppActivity.class, (Provider) new AboutAppScreenProvider(this));
        activities.put(FeaturesActivity.class, (Provider) new FeaturesScreenProvider(this));
        activities.put(TmallGenieGuideActivity.class, (Provider) new TmallGenieGuideScreenProvider(this));
        activities.put(OperationManualActivity.class, (Provider) new OperationManualScreenProvider(this));
        activities.put(OsimWebsiteActivity.class, (Provider) new OsimWebsiteScreenProvider(this));
        activities.put(ChairPairingGuideActivity.class, (Provider) new ChairPairingGuideScreenProvider(this));
        activities.put(TutorialSelectionActivity.class, (Provider) new TutorialSelectionScreenProvider(this));
        activities.put(ScanActivity.class, (Provider) new ScanScreenProvider(this));
        activities.put(SplashActivity.class, (Provider) new SplashScreenProvider(this));
        // The second map, keyed by class name, is left empty, so only the class-keyed entries
        // above are looked up.
        return DispatchingAndroidInjector_Factory.newInstance(activities, Collections.emptyMap());
    }

    // Holds a single entry, so BlinkingBarFragment is the only fragment this injector can inject;
    // a new map is built on each call from injectScreen.
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
        Map<Class<?>, Provider<AndroidInjector.Factory<?>>> fragments = new HashMap<>();
        fragments.put(BlinkingBarFragment.class, (Provider) new BlinkingBarScreenProvider(this));
        return DispatchingAndroidInjector_Factory.newInstance(fragments, Collections.emptyMap());
    }

    /**
     * Sets the injected fields of a screen: those of its base activity first, then its own.
     */
    private void injectScreen(Object instance) {
        // The checks are separate ifs, not else-ifs: an instance that passes several gets every
        // matching injector, in this order, so a later injector's value wins for any field that
        // two of them set. An instance that passes none is left as it was, with no error.
        if (instance instanceof DaggerAppCompatActivity) {
            // The fragment injector is handed to the activity here, so fragments it hosts can be
            // injected later through fragmentInjector.
            DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector((DaggerAppCompatActivity) instance, fragmentInjector());
        }
        // BaseActivity is filled by ProfileMembersInjector, while BaseActivity2 below uses
        // BaseActivityMembersInjector; the class names do not follow the same pattern.
        if (instance instanceof BaseActivity) {
            new ProfileMembersInjector(appStoreProvider, connectionManagerProvider, chairViewModelProvider,
                    chairConnectionProvider, chairCommandsProvider).injectMembers((BaseActivity) instance);
        }
        if (instance instanceof BaseActivity2) {
            new BaseActivityMembersInjector(chairViewModelProvider, chairConnectionProvider, chairCommandsProvider,
                    connectionManagerProvider).injectMembers((BaseActivity2) instance);
        }
        // For a HomeActivity that also passes a base-class check above, this runs after that base
        // injector.
        if (instance instanceof HomeActivity) {
            new HomeActivityMembersInjector(chairConnectionProvider, chairViewModelProvider, chairCommandsProvider)
                    .injectMembers((HomeActivity) instance);
        }
        if (instance instanceof TermsAndCondsActivity) {
            new TermsAndCondsActivityMembersInjector(chairConnectionProvider, chairViewModelProvider)
                    .injectMembers((TermsAndCondsActivity) instance);
        }
        // DeviceListActivity is the only screen that gets rxBleClientProvider directly; the others
        // reach the BLE client only through the connection manager.
        if (instance instanceof DeviceListActivity) {
            new DeviceListActivityInjector(connectionManagerProvider, chairCommandsProvider, appStoreProvider,
                    rxBleClientProvider, chairConnectionProvider, preferencesProvider).injectMembers((DeviceListActivity) instance);
        }
        if (instance instanceof PairingCountdownActivity) {
            new PairingCountdownInjector(chairConnectionProvider, connectionManagerProvider, chairViewModelProvider,
                    chairCommandsProvider).injectMembers((PairingCountdownActivity) instance);
        }
        if (instance instanceof PairingPageActivity) {
            new PairingPageActivityInjector(chairConnectionProvider).injectMembers((PairingPageActivity) instance);
        }
        // UnpairActivity is the only screen that gets repositoryProvider itself; other screens
        // read repository data through the view model.
        if (instance instanceof UnpairActivity) {
            new UnpairActivityInjector(chairConnectionProvider, chairCommandsProvider, chairViewModelProvider,
                    repositoryProvider, preferencesProvider).injectMembers((UnpairActivity) instance);
        }
        if (instance instanceof DownloadProgramActivity) {
            new DownloadProgramActivityMembersInjector(chairConnectionProvider, chairCommandsProvider, chairViewModelProvider)
                    .injectMembers((DownloadProgramActivity) instance);
        }
        // Reached through Screen29InjectorFactory, which only fragmentInjector registers, so the
        // activity map never leads here.
        if (instance instanceof BlinkingBarFragment) {
            new BlinkingBarFragmentInjector(chairViewModelProvider, chairConnectionProvider)
                    .injectMembers((BlinkingBarFragment) instance);
        }
    }

    // Each factory ignores the instance passed to create and returns a method reference; the
    // instance reaches injectScreen only when the returned injector's inject is called.
    final class Screen1InjectorFactory implements Screen1Injector.Factory {
        @Override
        public AndroidInjector<ExploreActivity> create(ExploreActivity instance) {
            // ProviderComponent.this is needed because a bare this inside the inner class would
            // refer to the factory, not the component.
            return ProviderComponent.this::injectScreen;
        }
    }

    final class Screen2InjectorFactory implements Screen2Injector.Factory {
        @Override
        public AndroidInjector<DeviceListActivity> create(DeviceListActivity instance) {
            return ProviderComponent.this::injectScreen;
        }
    }

    final class Screen3InjectorFactory implements Screen3Injector.Factory {
        @Override
        public AndroidInjector<PairingCountdownActivity> create(PairingCountdownActivity instance) {
            return ProviderComponent.this::injectScreen;
        }
    }

    final class Screen4InjectorFactory implements Screen4Injector.Factory {
        @Override
        public AndroidInjector<PairingPageActivity> create(PairingPageActivity instance) {
            return ProviderComponent.this::injectScreen;
        }
    }

    final class Screen5InjectorFactory implements Screen5Injector.Factory {
        @Override
        public AndroidInjector<UnpairActivity> create(UnpairActivity instance) {
            return ProviderComponent.this::injectScreen;
        }
    }

    final class Screen6InjectorFactory implements Screen6Injector.Factory {
        @Override
        public AndroidInjector<TermsAndCondsActivity> create(TermsAndCondsActivity instance) {
            return ProviderComponent.this::injectScreen;
        }
    }

    final class Screen7InjectorFactory implements Screen7Injector.Factory {
        @Override
        public AndroidInjector<HomeActivity> create(HomeActivity instance) {
            return ProviderComponent.this::injectScreen;
        }
    }

    final class Screen8InjectorFactory implements Screen8Injector.Factory {
        @Override
        public AndroidInjector<ProfileActivity> create(ProfileActivity instance) {
            return ProviderComponent.this::injectScreen;
        }
    }

    final class Screen9InjectorFactory implements Screen9Injector.Factory {
        @Override
        public AndroidInjector<ChangePasswordActivity> create(ChangePasswordActivity instance) {
            return ProviderComponent.this::injectScreen;
        }
    }

    final class Screen10InjectorFactory implements Screen10Injector.Factory {
        @Override
        public AndroidInjector<LoginActivity> create(LoginActivity instance) {
            return ProviderComponent.this::injectScreen;
        }
    }

    final class Screen11InjectorFactory implements Screen11Injector.Factory {
        @Override
        public AndroidInjector<LoginOrRegisterActivity> create(LoginOrRegisterActivity instance) {
            return ProviderComponent.this::injectScreen;
        }
    }

    final class Screen12InjectorFactory implements Screen12Injector.Factory {
        @Override
        public AndroidInjector<RegisterActivity> create(RegisterActivity instance) {
            return ProviderComponent.this::injectScreen;
        }
    }

    final class Screen13InjectorFactory implements Screen13Injector.Factory {
        @Override
        public AndroidInjector<EnterOtpActivity> create(EnterOtpActivity instance) {
            return ProviderComponent.this::injectScreen;
        }
    }

    final class Screen14InjectorFactory implements Screen14Injector.Factory {
        @Override
        public AndroidInjector<ForgotPasswordActivity> create(ForgotPasswordActivity instance) {
            return ProviderComponent.this::injectScreen;
        }
    }

    final class Screen15InjectorFactory implements Screen15Injector.Factory {
        @Override
        public AndroidInjector<UpdateFbAccountActivity> create(UpdateFbAccountActivity instance) {
            return ProviderComponent.this::injectScreen;
        }
    }

    /** The barcode screen is built through its ScanBarcodeSubcomponent.Builder. */
    final class Screen16InjectorFactory extends ScanBarcodeSubcomponent.Builder implements Screen16Injector.Factory {
        /**
         * Left empty: the activity is not stored here, because the injector that build() returns
         * gets it when inject is called.
         */
        @Override
        public void seedInstance(ScanBarcodeActivity instance) {
        }

        /**
         * No branch in injectScreen names ScanBarcodeActivity, so its fields come only from any
         * base-class check it passes.
         */
        @Override
        public ScanBarcodeSubcomponent build() {
            return ProviderComponent.this::injectScreen;
        }
    }

    final class Screen17InjectorFactory implements Screen17Injector.Factory {
        @Override
        public AndroidInjector<DownloadProgramActivity> create(DownloadProgramActivity instance) {
            return ProviderComponent.this::injectScreen;
        }
    }

    // OsimMusic and MusicPlayer are keyed in the same activity map, so they go through the same
    // injectScreen dispatch as the UI screens.
    final class Screen18InjectorFactory implements Screen18Injector.Factory {
        @Override
        public AndroidInjector<OsimMusic> create(OsimMusic instance) {
            return ProviderComponent.this::injectScreen;
        }
    }

    final class Screen19InjectorFactory implements Screen19Injector.Factory {
        @Override
        public AndroidInjector<MusicPlayer> create(MusicPlayer instance) {
            return ProviderComponent.this::injectScreen;
        }
    }

    final class Screen20InjectorFactory implements Screen20Injector.Factory {
        @Override
        public AndroidInjector<DrawerDeviceActivity> create(DrawerDeviceActivity instance) {
            return ProviderComponent.this::injectScreen;
        }
    }

    final class Screen21InjectorFactory implements Screen21Injector.Factory {
        @Override
        public AndroidInjector<DrawerMoreActivity> create(DrawerMoreActivity instance) {
            return ProviderComponent.this::injectScreen;
        }
    }

    final class Screen22InjectorFactory implements Screen22Injector.Factory {
        @Override
        public AndroidInjector<AboutAppActivity> create(AboutAppActivity instance) {
            return ProviderComponent.this::injectScreen;
        }
    }

    final class Screen23InjectorFactory implements Screen23Injector.Factory {
        @Override
        public AndroidInjector<FeaturesActivity> create(FeaturesActivity instance) {
            return ProviderComponent.this::injectScreen;
        }
    }

    final class Screen24InjectorFactory implements Screen24Injector.Factory {
        @Override
        public AndroidInjector<TmallGenieGuideActivity> create(TmallGenieGuideActivity instance) {
            return ProviderComponent.this::injectScreen;
        }
    }

    final class Screen25InjectorFactory implements Screen25Injector.Factory {
        @Override
        public AndroidInjector<OperationManualActivity> create(OperationManualActivity instance) {
            return ProviderComponent.this::injectScreen;
        }
    }

    final class Screen26InjectorFactory implements Screen26Injector.Factory {
        @Override
        public AndroidInjector<OsimWebsiteActivity> create(OsimWebsiteActivity instance) {
            return ProviderComponent.this::injectScreen;
        }
    }

    final class Screen27InjectorFactory implements Screen27Injector.Factory {
        @Override
        public AndroidInjector<ChairPairingGuideActivity> create(ChairPairingGuideActivity instance) {
            return ProviderComponent.this::injectScreen;
        }
    }

    final class Screen28InjectorFactory implements Screen28Injector.Factory {
        @Override
        public AndroidInjector<TutorialSelectionActivity> create(TutorialSelectionActivity instance) {
            return ProviderComponent.this::injectScreen;
        }
    }

    // The only fragment factory; it is created on each get() of BlinkingBarScreenProvider and
    // never cached.
    final class Screen29InjectorFactory implements Screen29Injector.Factory {
        @Override
        public AndroidInjector<BlinkingBarFragment> create(BlinkingBarFragment instance) {
            return ProviderComponent.this::injectScreen;
        }
    }

    final class Screen30InjectorFactory implements Screen30Injector.Factory {
        @Override
        public AndroidInjector<ScanActivity> create(ScanActivity instance) {
            return ProviderComponent.this::injectScreen;
        }
    }

    // SplashActivity is registered last in activityInjector, but HashMap lookup by class does not
    // depend on the order in which entries were added.
    final class Screen31InjectorFactory implements Screen31Injector.Factory {
        @Override
        public AndroidInjector<SplashActivity> create(SplashActivity instance) {
            return ProviderComponent.this::injectScreen;
        }
    }
}
