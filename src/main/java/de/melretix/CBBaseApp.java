/*
 * Sets up process-wide services when the application starts: certificate pinning with the SSL
 * context source for connections, fonts, preferences, post-login handlers, session event wiring
 * and lifecycle observers. Other modules then use it as font, configuration and SSL context
 * provider through the interfaces it implements. It also records the latest main activity, which
 * reinitialize hands to the NPS services. When the UI goes to the background, it drops the stored
 * network connection.
 */
package de.melretix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.CookieManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDexApplication;

import com.datatheorem.android.trustkit.TrustKit;
import com.google.common.collect.Maps;

import de.eltatro.network.config.CBConnectionConfig;
import de.eltatro.network.utils.CBPropertyReader;
import de.melretix.widgets.CBScreenListener;
import de.melretix.authentication.factory.AuthenticationServiceFactory;
import de.melretix.authentication.postlogin.PostLoginActionHandler;
import de.melretix.authentication.postlogin.actions.FirstTimeLoginAction;
import de.melretix.authentication.postlogin.triggers.TriggersDisplayHandler;
import de.melretix.cbauthenticationui.HandlerFactory;
import de.melretix.cbauthenticationui.PostLoginHandler;
import de.melretix.core.AuthenticationEventProvider;
import de.melretix.core.CBLoginCredentials;
import de.melretix.core.CCConfigBase;
import de.melretix.core.SSLContextProvider;
import de.melretix.core.configuration.CBConfigHelper;
import de.melretix.core.factory.CoreServiceFactory;
import de.melretix.core.logging.CCLogger;
import de.melretix.core.network.connection.CBNetworkConnector;
import de.melretix.core.network.connection.ConnectionConfig;
import de.melretix.core.network.connection.ConnectionConfigHelper;
import de.melretix.core.network.connection.ConnectionFactory;
import de.melretix.core.session.CBSessionManager;
import de.melretix.core.session.appstate.AppLifecycleObserver;
import de.melretix.core.toggles.CBFeatures;
import de.melretix.core.utilities.AppConfiguration;
import de.melretix.core.utilities.ApplicationContextHolder;
import de.melretix.coreui.ApplicationProvider;
import de.melretix.coreui.ConfigurationProvider;
import de.melretix.coreui.FontProvider;
import de.melretix.factory.ServiceFactory;
import de.melretix.module.CCAuthenticationManager;
import de.melretix.nps.NpsEnvironmentBm;
import de.melretix.nps.NpsServicesInitializer;
import de.melretix.securechat.SecureChatHandler;
import de.melretix.utils.EmptyActivityLifecycleCallbacks;
import de.melretix.utils.PinningFailureBroadcastReceiver;

import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressLint("Registered")
public class CBBaseApp extends MultiDexApplication implements FontProvider, ConfigurationProvider,
    SSLContextProvider, NpsServicesInitializer, EmptyActivityLifecycleCallbacks {

  /**
   * Set by onActivityCreated to the most recent CBBaseMainActivity and passed to the NPS services
   * in reinitialize; it stays null until such an activity has been created.
   */
  private Activity currentMainActivity;

  /**
   * Asset paths of three fonts, filled in onCreate from string resources. The array index is the
   * style passed to getTypefaceByStyle, so valid styles run from 0 to 2.
   */
  private String[] fontNames;

  private CBScreenListener screenListener;

  /**
   * Keyed by asset path. Only fonts that loaded without error are present, so a lookup for a
   * failed font returns null.
   */
  private Map<String, Typeface> fontCache = Maps.newHashMap();

  /**
   * Pins certificates from the network security configuration and listens on the local broadcast
   * manager for TrustKit validation reports. This object becomes the connection factory's SSL
   * context provider only on success; on any exception the provider is cleared instead.
   */
  private void initTrustKit() {
    try {
      TrustKit.initializeWithNetworkSecurityConfiguration(this);
      PinningFailureBroadcastReceiver receiver = new PinningFailureBroadcastReceiver();
      LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
          new IntentFilter("com.datatheorem.android.trustkit.reporting.BackgroundReporter:REPORT_VALIDATION_EVENT"));
      ConnectionFactory.INSTANCE.setSslContextProvider(this);
    } catch (Exception e) {
      CCLogger.error(this, "Failed while initializing Trustkit:", e);
      ConnectionFactory.INSTANCE.setSslContextProvider(null);
    }
  }

  /**
   * A font that throws while loading is logged and skipped, so the rest still load. fontNames must
   * already be filled, which onCreate does just before this call.
   */
  private void loadFonts() {
    for (String fontFile : fontNames) {
      try {
        final Typeface typeface = Typeface.createFromAsset(getAssets(), fontFile);
        if (typeface != null) {
          fontCache.put(fontFile, typeface);
        }
      } catch (Exception e) {
        Log.e("CCApplication", "Failed to load some fonts");
      }
    }
  }

  /**
   * Lets onActivityCreated start recording main activities and makes this object the NPS services'
   * initializer, so they can call back into reinitialize.
   */
  private void registerLifecycleCallbacks() {
    registerActivityLifecycleCallbacks(this);
    ServiceFactory.getNpsServices().setInitializer(this);
  }

  private void onSessionCookiesRemoved(Boolean value) {
    CCLogger.debug(this, "Removed session cookies: " + value);
  }

  @Nullable
  @Override
  public Typeface getTypeface(@Nullable String fontName) {
    // A null or unknown name misses the cache, logs a warning and yields null.
    final Typeface typeface = fontCache.get(fontName);
    if (typeface != null) {
      return typeface;
    }

    CCLogger.warnWithClass(null, "CCApplicaion", "Font not found " + fontName, null);
    return null;
  }

  /**
   * Always uses the production environment and the token from the config helper. The activity
   * passed on is whichever main activity was seen last, possibly null.
   */
  @Override
  public void reinitialize() {
    final NpsEnvironmentBm environment = NpsEnvironmentBm.PROD;

    final String mandant = CBConfigHelper.getInstance().getMedalliaNpsApiToken();
    ServiceFactory.getNpsServices().setActivity(currentMainActivity);
    ServiceFactory.getNpsServices().initialize(this, mandant, environment);
  }

  @Override
  public SSLContext createSslContext(@NotNull ConnectionConfig config) {
    // The properties file named by the config is read outside the try, so an error there reaches
    // the caller instead of turning into a null result.
    final CBPropertyReader<CBConnectionConfig> reader =
        new CBPropertyReader<>(this, config.getFileName(), CBConnectionConfig.class);
    final CBConnectionConfig connectionConfig = reader.build();

    try {
      String hostUrl = connectionConfig.getHostURL();
      CCLogger.verbose(this, "Providing SSL context for:" + config + ":" + hostUrl);

      // An empty host URL returns null, the same result an exception produces.
      if (StringUtils.isNotEmpty(hostUrl)) {
        SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
        // Null key managers and a null random source leave client certificates off and use the
        // default secure random. Trust decisions go to TrustKit's manager for this host.
        sslContext.init(
            null,
            new TrustManager[]{TrustKit.getInstance().getTrustManager(hostUrl)},
            null);
        return sslContext;
      }
    } catch (Exception e) {
      CCLogger.error(this, "Failed to create SSL context for:" + config, e);
      return null;
    }

    return null;
  }

  @Override
  public Typeface getTypefaceByStyle(int style) {
    // style indexes fontNames directly. For example, getDefaultTypeface passes 1 and gets the
    // second asset, while a value outside 0 to 2 throws ArrayIndexOutOfBoundsException.
    final Typeface typeface = fontCache.get(fontNames[style]);
    if (typeface != null) {
      return typeface;
    }

    CCLogger.warnWithClass(null, "CCApplicaion", "Font not found " + fontNames[style], null);
    return null;
  }

  @NotNull
  @Override
  public String getAppId() {
    // The app id and the bundle prefix both switch on the same isWmApp flag.
    if (CCConfigBase.isWmApp()) {
      return "com.kobil.wm";
    } else {
      return "com.kobil.consors";
    }
  }

  @Override
  public Typeface getDefaultTypeface() {
    return getTypefaceByStyle(1);
  }

  @NonNull
  @Override
  public String getBundlePrefix() {
    if (CCConfigBase.isWmApp()) {
      return "";
    } else {
      return "de.melretix.next";
    }
  }

  public void registerScreenListener() {
    // The null check means repeated calls register only one receiver. The matching unregister does
    // nothing when no receiver is registered.
    if (screenListener == null) {
      final IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(Intent.ACTION_SCREEN_ON);
      screenListener = new CBScreenListener();
      registerReceiver(screenListener, intentFilter);
    }
  }

  public void unregisterScreenListener() {
    if (screenListener != null) {
      unregisterReceiver(screenListener);
      screenListener = null;
    }
  }

  @Override
  public void onActivityCreated(@NonNull final Activity activity,
      @Nullable final Bundle savedInstanceState) {

    CCLogger.debug("#CCLogger#MedalliaDigital", "onActivityCreated " + activity);

    // Other activities are ignored, so opening a non-main activity does not replace the stored
    // one.
    if (activity instanceof CBBaseMainActivity) {
      CCLogger.debug("#CCLogger#MedalliaDigital", "setting activity " + activity);
      currentMainActivity = activity;
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();

    CCLogger.info(this, "onCreate Called | " + this);

    // TrustKit is set up only on API 22 and later, so older devices get no SSL context provider
    // from this class.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
      initTrustKit();
    }

    // Old session cookies must be removed after app restart
    CookieManager.getInstance().removeSessionCookies(this::onSessionCookiesRemoved);

    ApplicationContextHolder.setContext(this);

    // Set up the config helper for using preferences.
    CBConfigHelper.getInstance();
    CoreServiceFactory coreServiceFactory = CoreServiceFactory.INSTANCE;
    CBConfigHelper.initialize(coreServiceFactory.getPreferenceStorage());

    // Order matters: each name's position is its style index for getTypefaceByStyle, and the
    // second entry is the default typeface.
    fontNames = new String[]{
        getString(R.string.fontHelveticaNeue),
        getString(R.string.fontHelveticaNeueMedium),
        getString(R.string.fontConsorsIcons),
    };
    // Turns off persistent HTTP connections for the platform URL connection classes in this
    // process.
    System.setProperty("http.keepAlive", "false");
    loadFonts();
    CBFeatures.getInstance();

    final AppConfiguration appConfiguration = AppConfiguration.INSTANCE;
    coreServiceFactory.setConfiguration(appConfiguration);
    appConfiguration.setConsorsAppName("de-melretix");
    appConfiguration.setWealthAppName("de-bnp-wm");

    // The first-time login action is added before the handler is registered, so it is already in
    // place when the handler factory hands the handler out.
    PostLoginHandler postLogin = new PostLoginActionHandler(
        coreServiceFactory.getPreferenceStorage(),
        ServiceFactory.INSTANCE.getDeviceRegistry());

    postLogin.registerAction(
        new FirstTimeLoginAction(coreServiceFactory.getAppConfiguration(), coreServiceFactory
            .getSecuredPreferenceStorage()));

    HandlerFactory.INSTANCE.registerPostLoginHandler(postLogin);
    HandlerFactory.INSTANCE.registerTriggersDisplayHandler(
        new TriggersDisplayHandler(coreServiceFactory.getPreferenceStorage(),
            AuthenticationServiceFactory.INSTANCE.getDeviceRegistry(),
            ServiceFactory.getNpsServices(),
            ServiceFactory.getNeoActivationTeaserHelper()));

    // Watches foreground and background changes of the whole process rather than of single
    // activities.
    ProcessLifecycleOwner.get().getLifecycle().addObserver(AppLifecycleObserver.Companion.getInstance());

    ApplicationProvider.INSTANCE.setFontProvider(this);
    ApplicationProvider.INSTANCE.setConfigurationProvider(this);

    // The default authentication manager fills both the auth manager and the session manager
    // roles.
    final AuthenticationEventProvider eventProvider = AuthenticationEventProvider.INSTANCE;
    eventProvider.setAuthManager(CCAuthenticationManager.getDefaultManager());
    eventProvider.setSessionManager(CCAuthenticationManager.getDefaultManager());
    eventProvider.setServerSessionManager(CBSessionManager.Companion.getServerSessionManager());

    CBLoginCredentials.setFrontendId(appConfiguration.getFrontendId());

    SecureChatHandler.INSTANCE.registerListeners();

    // Runs last, so activity tracking and the NPS initializer hook start only after all the wiring
    // above is in place.
    registerLifecycleCallbacks();
  }

  @Override
  public void onTrimMemory(int level) {
    super.onTrimMemory(level);
    // This level arrives when every UI of the app is hidden. The connector for the stored config
    // is then disconnected, but only if it is currently connected.
    if (TRIM_MEMORY_UI_HIDDEN == level) {
      CCLogger.info(getClass().getSimpleName(), "Application is in background");
      final CBNetworkConnector connector =
          ConnectionFactory.getConnector(ConnectionConfigHelper.INSTANCE.getStoredConfig());
      if (connector.isConnected()) {
        connector.disconnect();
      }
    }
  }
}
