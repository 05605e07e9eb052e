/*
 * Static factory that wires the app's collaborators together. Some objects are built once on first
 * request and kept in static fields (preferences, settings, caches, the video importer, analytics,
 * tooltip managers, the messaging wrapper and the notification manager); the rest are rebuilt on
 * every call. Factories call one another: a private downloader needs an AsyncProxy, which needs
 * the activity's SpiceManager and a freshly assembled AuthenticationProvider, plus the shared
 * private cache and a new converter. Cached objects keep whatever context came with the first
 * call. Route objects read Config.SERVER_MODE each time they are built.
 */
package com.dorralor;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Vibrator;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.octo.android.robospice.SpiceManager;
import com.dorralor.activities.ActivityBase;
import com.dorralor.analytics.FirebaseTracker;
import com.dorralor.analytics.DorralorAnalytics;
import com.dorralor.caching.MyPrivateDorralorCache;
import com.dorralor.caching.MyPublicDorralorCache;
import com.dorralor.caching.PrivateCompactDorralorCache;
import com.dorralor.caching.PublicCompactDorralorCache;
import com.dorralor.converting.AsyncDorralorConverter;
import com.dorralor.converting.DorralorConverter;
import com.dorralor.converting.codecs.CompatibleCodec;
import com.dorralor.converting.metrics.ConversionMetrics;
import com.dorralor.dialogs.InviteTooltipPreferences;
import com.dorralor.dialogs.RateTooltipPreferences;
import com.dorralor.dialogs.TooltipDialogManager;
import com.dorralor.entities.HeaderFiller;
import com.dorralor.entities.caching.PhrameImageDownloader;
import com.dorralor.entities.compact.CompactDorralorProvider;
import com.dorralor.gcm.ExtGoogleCloudMessaging;
import com.dorralor.google.SimpleGoogle;
import com.dorralor.networking.Proxy;
import com.dorralor.networking.robospice.AsyncProxy;
import com.dorralor.providers.AccessTokenProvider;
import com.dorralor.providers.BaseLocationProvider;
import com.dorralor.providers.DescriptionsProvider;
import com.dorralor.providers.LocationProvider;
import com.dorralor.providers.NetOnlineDorralorProvider;
import com.dorralor.providers.PrivateDorralorDownloader;
import com.dorralor.providers.PublicPhrameDownloader;
import com.dorralor.providers.UserProfileProvider;
import com.dorralor.social.AuthenticationFacebookProvider;
import com.dorralor.social.AuthenticationGoogleProvider;
import com.dorralor.social.AuthenticationDorralorProvider;
import com.dorralor.social.AuthenticationProvider;
import com.dorralor.social.SimpleDorralor;
import com.dorralor.storage.DeviceRegistrationPreferences;
import com.dorralor.storage.NotificationsStorage;
import com.dorralor.storage.DorralorPreferences;
import com.dorralor.storage.DorralorStorage;
import com.dorralor.uploading.UploadingController;
import ext.android.utils.ExtPackageManager;
import ext.android.utils.ExtNetwork;
import com.dorralor.video.VideoCutter;
import com.dorralor.video.VideoDecoder;
import com.dorralor.video.VideoImagesEncoder;
import com.dorralor.video.VideoImporter;

import ext.android.utils.AppSettings;
import ext.android.utils.DeviceInfo;
import ext.android.utils.ExtSharedPreferences;
import ext.java.caching.FileSystemCache;
import ext.java.extensions.ExtendedObject;

import java.io.File;
import java.net.URI;
import java.util.Date;
import java.util.Random;

import galtalia.AdminRoutes;
import galtalia.Routes;

public final class Providers extends ExtendedObject {
    /**
     * Lazily created, and shared by getSimpleDorralor, getAuthenticationProvider and
     * getSimpleGoogle.
     */
    private static AppSettings appSettings;

    /**
     * Built once, over the descriptions directory returned at that moment.
     */
    private static DescriptionsProvider descriptionsProvider;

    // Singleton classes
    private static ExtGoogleCloudMessaging extGoogleCloudMessaging;
    private static AsyncDorralorConverter asyncDorralorConverter;
    private static VideoImporter videoImporter;
    private static PublicCompactDorralorCache publicCompactDorralorCache;
    private static PrivateCompactDorralorCache privateDorralorCache;
    /**
     * The rate and invite managers are separate instances, each built over its own tooltip
     * preferences type, so the two dialogs keep their state apart.
     */
    private static TooltipDialogManager rateDriverDialogManager;
    private static TooltipDialogManager inviteDriverDialogManager;
    private static DorralorPreferences dorralorPreferences;
    /**
     * Seeded once and then reused, so every caller draws from one sequence.
     */
    private static Random random;
    private static NotificationManager notificationManager;
    /**
     * Created on the first getDorralorAnalytics call and reused afterwards.
     */
    private static DorralorAnalytics dorralorAnalytics;

    // Share dorralor cache
    private static MyPublicDorralorCache myPublicDorralorCache;
    private static MyPrivateDorralorCache myPrivateDorralorCache;

    /**
     * The system service is looked up only once; contexts passed on later calls are ignored.
     */
    public static NotificationManager getNotificationManager(Context context) {
        if (Providers.notificationManager == null) {
            Providers.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return Providers.notificationManager;
    }

    /**
     * A new instance each call, though every one shares the cached AppSettings.
     */
    public static SimpleDorralor getSimpleDorralor(ActivityBase activity) {
        AppSettings appSettings = Providers.getAppSettings(activity);
        return new SimpleDorralor(activity, appSettings);
    }

    /**
     * Assembles a new AuthenticationProvider on every call from an access-token provider and three
     * sign-in back ends. Only AppSettings is shared between calls.
     */
    public static AuthenticationProvider getAuthenticationProvider(ActivityBase activity) {

        AppSettings appSettings = Providers.getAppSettings(activity);

        AccessTokenProvider accessTokenProvider = new AccessTokenProvider(appSettings);

        // getApiRoutes is called once per back end, so each gets its own Routes object aimed at
        // the host for the current SERVER_MODE.
        AuthenticationFacebookProvider authenticationFacebookProvider = new AuthenticationFacebookProvider(activity, Providers.getApiRoutes());

        SimpleGoogle simpleGoogle = new SimpleGoogle(activity, appSettings);
        AuthenticationGoogleProvider authenticationGoogleProvider = new AuthenticationGoogleProvider(simpleGoogle, Providers.getApiRoutes());

        // getSimpleDorralor fetches the same cached AppSettings as above, so every part of this
        // provider sees one settings instance.
        SimpleDorralor simpleDorralor = Providers.getSimpleDorralor(activity);
        AuthenticationDorralorProvider authenticationDorralorProvider = new AuthenticationDorralorProvider(simpleDorralor, Providers.getApiRoutes());

        return new AuthenticationProvider(appSettings, accessTokenProvider, authenticationFacebookProvider, authenticationGoogleProvider, authenticationDorralorProvider);
    }

    /**
     * Builds a new preferences wrapper and storage on every call; nothing is cached.
     */
    public static NotificationsStorage getNotificationStorage(Context context) {
        ExtSharedPreferences sharedPreferences = new ExtSharedPreferences(context);
        return new NotificationsStorage(sharedPreferences);
    }

    /**
     * Not cached; most factories here call this and build their own storage object.
     */
    public static DorralorStorage getDorralorStorage(Context context) {
        return new DorralorStorage(context);
    }

    /**
     * ImageLoader.getInstance returns the library's process-wide singleton, configured here to
     * fetch through PhrameImageDownloader. Universal Image Loader ignores init on a loader that is
     * already initialized, so only the first call's configuration and context take effect.
     */
    public static ImageLoader getImageLoader(Context context) {

        ImageDownloader imageDownloader = new PhrameImageDownloader(context);

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .imageDownloader(imageDownloader)
                .build();

        ImageLoader imageLoader = ImageLoader.getInstance();

        imageLoader.init(config);

        return imageLoader;
    }

    /**
     * Seeded once with the current epoch milliseconds; later calls return the same generator.
     */
    public static Random getRandom() {
        if (Providers.random == null) {
            // Seed with the current time
            Providers.random = new Random(new Date().getTime());
        }
        return Providers.random;
    }

    /**
     * Synchronous counterpart of getNewAsyncDorralorConverter: a new storage and codec each call,
     * and no metrics or preferences involved.
     */
    public static DorralorConverter getDorralorConverter(Context context) {
        DorralorStorage dorralorStorage = Providers.getDorralorStorage(context);
        CompatibleCodec codec = new CompatibleCodec(context);
        return new DorralorConverter(dorralorStorage, codec);
    }

    /**
     * A new converter and new metrics are created per call, while the preferences object is the
     * shared one. getPrivateDorralorDownloader therefore gets its own converter each time.
     */
    public static AsyncDorralorConverter getNewAsyncDorralorConverter(ActivityBase activity) {
        DorralorStorage dorralorStorage = Providers.getDorralorStorage(activity);
        CompatibleCodec codec = new CompatibleCodec(activity);
        DorralorPreferences dorralorPreferences = Providers.getDorralorPreferenceManager(activity);
        ConversionMetrics metrics = new ConversionMetrics(dorralorPreferences);
        return new AsyncDorralorConverter(dorralorStorage, codec, metrics);
    }

    /**
     * Created on first call from that context's shared preferences. The conversion metrics, the
     * uploading controller and the online provider all share this one instance.
     */
    public static DorralorPreferences getDorralorPreferenceManager(Context context) {
        if (Providers.dorralorPreferences == null) {
            ExtSharedPreferences sharedPreferences = new ExtSharedPreferences(context);
            Providers.dorralorPreferences = new DorralorPreferences(sharedPreferences);
        }

        return Providers.dorralorPreferences;
    }

    /**
     * Private lazy holder used only inside this class; the first caller's context is kept for the
     * life of the process.
     */
    private static AppSettings getAppSettings(Context context) {
        if(Providers.appSettings == null) {
            Providers.appSettings = new AppSettings(context);
        }
        return Providers.appSettings;
    }

    /**
     * This is not cached. Each call wraps the current gallery directory from a new DorralorStorage.
     */
    public static CompactDorralorProvider getCompactDorralorProvider(Context context) {
        DorralorStorage dorralorStorage = Providers.getDorralorStorage(context);
        // The gallery directory is resolved on every call, so each provider reflects where storage
        // points at that moment.
        File dorralorContainerDirectory = dorralorStorage.getGalleryDir();
        return new CompactDorralorProvider(dorralorContainerDirectory);
    }

    /**
     * Each call builds a new proxy, and with it a new authentication chain, but uses the one
     * shared public compact cache.
     */
    public static PublicPhrameDownloader getPublicDorralorDownloader(ActivityBase activity) {
        AsyncProxy proxy = Providers.getAsyncProxy(activity);
        DorralorStorage dorralorStorage = Providers.getDorralorStorage(activity);
        PublicCompactDorralorCache compactDorralorCache = Providers.getPublicCompactDorralorCache(activity);

        return new PublicPhrameDownloader(activity, proxy, dorralorStorage, compactDorralorCache);
    }

    public static PrivateDorralorDownloader getPrivateDorralorDownloader(ActivityBase activity) {
        AsyncProxy proxy = Providers.getAsyncProxy(activity);
        DorralorStorage dorralorStorage = Providers.getDorralorStorage(activity);
        PrivateCompactDorralorCache compactDorralorCache = Providers.getPrivateCompactDorralorCache(activity);
        // A fresh async converter per downloader, unlike the shared cache obtained just above.
        AsyncDorralorConverter asyncDorralorConverter = Providers.getNewAsyncDorralorConverter(activity);

        return new PrivateDorralorDownloader(activity, proxy,  dorralorStorage, compactDorralorCache, asyncDorralorConverter);
    }

    /**
     * Created once over the public compact cache directory, capped at MAX_ONLINE_PHRAME_TO_CACHE.
     * getPublicDorralorDownloader and getNetOnlineDorralorProvider both use this same instance.
     */
    public static PublicCompactDorralorCache getPublicCompactDorralorCache(Context context) {
        if (Providers.publicCompactDorralorCache == null) {
            DorralorStorage dorralorStorage = Providers.getDorralorStorage(context);
            File directory = dorralorStorage.getPublicCompactDorralorCache();
            FileSystemCache cache = new FileSystemCache(directory, Config.MAX_ONLINE_PHRAME_TO_CACHE);

            Providers.publicCompactDorralorCache = new PublicCompactDorralorCache(cache);
        }
        return Providers.publicCompactDorralorCache;
    }

    /**
     * Same pattern as the public cache, but over the private compact cache directory. It is also
     * created once and shares that limit.
     */
    public static PrivateCompactDorralorCache getPrivateCompactDorralorCache(Context context) {
        if (Providers.privateDorralorCache == null) {
            DorralorStorage dorralorStorage = Providers.getDorralorStorage(context);
            File directory = dorralorStorage.getPrivateCompactDorralorCache();
            FileSystemCache cache = new FileSystemCache(directory, Config.MAX_ONLINE_PHRAME_TO_CACHE);

            Providers.privateDorralorCache = new PrivateCompactDorralorCache(cache);
        }
        return Providers.privateDorralorCache;
    }

    /**
     * The synchronous proxy needs only the routes, so unlike getAsyncProxy it takes no activity.
     */
    public static Proxy getProxy() {
        Routes routes = Providers.getApiRoutes();
        return new Proxy(routes);
    }

    /**
     * Each call rebuilds the whole authentication chain through getAuthenticationProvider and
     * borrows the activity's own SpiceManager.
     */
    public static AsyncProxy getAsyncProxy(ActivityBase activity) {
        SpiceManager spiceService = Providers.getRoboSpiceService(activity);
        AuthenticationProvider authenticationProvider = Providers.getAuthenticationProvider(activity);
        return new AsyncProxy(spiceService, authenticationProvider);
    }

    public static SimpleGoogle getSimpleGoogle(ActivityBase activity) {
        AppSettings appSettings = Providers.getAppSettings(activity);
        return new SimpleGoogle(activity, appSettings);
    }

    public static Routes getApiRoutes() {
        switch (Config.SERVER_MODE) {
            case Production:
                return new Routes(URI.create("https://" + Config.PRODUCTION_SERVER_HOST_ADDRESS));
            case Laboratory:
                return new Routes(URI.create("http://" + Config.LABORATORY_SERVER_HOST_ADDRESS));
            case Local:
                return new Routes(URI.create("http://" + Config.TESTING_HOST_ADDRESS));
            default:
                throw new IllegalArgumentException("Unable to find a valid server mode configuration");
        }
    }

    /**
     * Production takes WEB_SERVER_URL as given, scheme included, rather than prefixing a host. The
     * other modes point at the same hosts as the API routes.
     */
    public static Routes getWebRoutes() {
        switch (Config.SERVER_MODE) {
            case Production:
                return new Routes(URI.create(Config.WEB_SERVER_URL));
            case Laboratory:
                return new Routes(URI.create("http://" + Config.LABORATORY_SERVER_HOST_ADDRESS));
            case Local:
                return new Routes(URI.create("http://" + Config.TESTING_HOST_ADDRESS));
            default:
                throw new IllegalArgumentException("Unable to find a valid server mode configuration");
        }
    }

    /**
     * Mirrors getApiRoutes host for host, but its default branch returns null instead of throwing,
     * so callers must handle null if a new mode is added.
     */
    public static AdminRoutes getAdminRoutes() {
        switch (Config.SERVER_MODE) {
            case Production:
                return new AdminRoutes(URI.create("https://" + Config.PRODUCTION_SERVER_HOST_ADDRESS));
            case Laboratory:
                return new AdminRoutes(URI.create("http://" + Config.LABORATORY_SERVER_HOST_ADDRESS));
            case Local:
                return new AdminRoutes(URI.create("http://" + Config.TESTING_HOST_ADDRESS));
            default:
                return null;
        }
    }

    /**
     * The SpiceManager belongs to the activity, so request lifetime follows that activity rather
     * than this class.
     */
    public static SpiceManager getRoboSpiceService(ActivityBase activity) {
        return activity.getSpiceManager();
    }

    /**
     * Looked up again on every call, unlike the cached notification manager.
     */
    public static Vibrator getVibrator(Activity activity) {
        return (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * A new provider each call over the user-info cache directory resolved at that moment.
     */
    public static UserProfileProvider getUserProfileProvider(Context context) {
        File dir = Providers.getDorralorStorage(context).getCacheUserInfoDir();
        return new UserProfileProvider(dir);
    }

    /**
     * Gets its own AsyncProxy, and so its own authentication chain, on each call.
     */
    public static LocationProvider getLocationProvider(ActivityBase activity) {
        AsyncProxy proxy = Providers.getAsyncProxy(activity);
        return new LocationProvider(activity, proxy);
    }

    public static BaseLocationProvider getBaseLocationProvider(Context context) {
        return new BaseLocationProvider(context);
    }

    public static DorralorAnalytics getDorralorAnalytics(Activity activity) {
        if (dorralorAnalytics == null) {
            // The cast requires the application to be BaseApplication; any other Application
            // subclass throws ClassCastException. Only the first activity's application is kept.
            dorralorAnalytics = new DorralorAnalytics(new FirebaseTracker((BaseApplication) activity.getApplication()));
        }

        return dorralorAnalytics;
    }

    // Tooltip manager for the rate dialog
    public static TooltipDialogManager getRateDriverDialogManager(Context context) {

        // Created once; later contexts do not replace the preferences wrapper built here.
        if (rateDriverDialogManager == null) {
            ExtSharedPreferences sharedPreferences = new ExtSharedPreferences(context);
            rateDriverDialogManager = new TooltipDialogManager(new RateTooltipPreferences(sharedPreferences));
        }

        return rateDriverDialogManager;
    }

    // Tooltip manager for the invite dialog
    public static TooltipDialogManager getInviteDriverDialogManager(Context context) {

        if (inviteDriverDialogManager == null) {
            ExtSharedPreferences sharedPreferences = new ExtSharedPreferences(context);
            inviteDriverDialogManager = new TooltipDialogManager(new InviteTooltipPreferences(sharedPreferences));
        }

        return inviteDriverDialogManager;
    }

    // Descriptions provider backed by the descriptions directory
    public static DescriptionsProvider getDescriptionsProvider(Context context) {

        // The descriptions directory is fixed at first creation; later calls reuse it even if
        // storage would now return a different path.
        if (descriptionsProvider == null) {
            DorralorStorage dorralorStorage = Providers.getDorralorStorage(context);

            descriptionsProvider = new DescriptionsProvider(dorralorStorage.getDescriptionsDir());
        }

        return descriptionsProvider;
    }

    public static ExtGoogleCloudMessaging getExtGoogleCloudMessaging(Context context) {

        if (extGoogleCloudMessaging == null) {
            // Wraps a package-manager helper and the GoogleCloudMessaging instance for the first
            // context; both are kept for later calls.
            extGoogleCloudMessaging = new ExtGoogleCloudMessaging(new ExtPackageManager(context), GoogleCloudMessaging.getInstance(context));
        }

        return extGoogleCloudMessaging;
    }

    public static DeviceRegistrationPreferences getDeviceRegistrationPreferences(Context context) {

        // Not cached; each call wraps preferences anew.
        ExtSharedPreferences preferences = new ExtSharedPreferences(context);

        return new DeviceRegistrationPreferences(preferences);
    }

    /**
     * Created once over getMyPrivateDorralorDir, with the same limit. The public
     * counterpart below follows the same pattern over its own directory.
     */
    public static MyPrivateDorralorCache getMyPrivateDorralorCache(Context context) {
        if (Providers.myPrivateDorralorCache == null) {
            DorralorStorage dorralorStorage = Providers.getDorralorStorage(context);
            File outputDirectory = dorralorStorage.getMyPrivateDorralorDir();
            FileSystemCache sharedDorralorCache = new FileSystemCache(outputDirectory, Config.MAX_ONLINE_PHRAME_TO_CACHE);

            Providers.myPrivateDorralorCache = new MyPrivateDorralorCache(sharedDorralorCache);
        }

        return Providers.myPrivateDorralorCache;
    }

    /**
     * Public counterpart of getMyPrivateDorralorCache: built once over getMyPublicDorralorDir with
     * the same MAX_ONLINE_PHRAME_TO_CACHE limit of 25.
     */
    public static MyPublicDorralorCache getMyPublicDorralorCache(Context context) {
        if (Providers.myPublicDorralorCache == null) {
            DorralorStorage dorralorStorage = Providers.getDorralorStorage(context);
            File outputDirectory = dorralorStorage.getMyPublicDorralorDir();
            FileSystemCache sharedDorralorCache = new FileSystemCache(outputDirectory, Config.MAX_ONLINE_PHRAME_TO_CACHE);

            Providers.myPublicDorralorCache = new MyPublicDorralorCache(sharedDorralorCache);
        }

        return Providers.myPublicDorralorCache;
    }

    /**
     * Built once and shared. The decoder uses its own folder in the encoding temp directory, as it
     * empties it on every import while uploads and downloads convert in theirs. The header filler
     * takes device info and location from the first context, and all imports go through this one
     * importer.
     */
    public static VideoImporter getVideoImporter(Context context) {
        if (Providers.videoImporter == null) {
            DorralorStorage dorralorStorage = Providers.getDorralorStorage(context);
            VideoDecoder decoder = new VideoDecoder(new MediaMetadataRetriever(), new VideoCutter(), new File(dorralorStorage.getEncodingTempDir(), "videoFrames"));
            HeaderFiller headerFiller = new HeaderFiller(new DeviceInfo(), Providers.getBaseLocationProvider(context));
            VideoImagesEncoder imagesEncoder = new VideoImagesEncoder(context, headerFiller);
            // This provider's gallery directory is fixed when the importer is first built, since
            // the importer itself is cached.
            CompactDorralorProvider dorralorProvider = Providers.getCompactDorralorProvider(context);

            Providers.videoImporter = new VideoImporter(decoder, imagesEncoder, dorralorProvider, dorralorStorage);
        }

        return Providers.videoImporter;
    }

    /**
     * A new controller each call, built over the shared preferences instance.
     */
    public static UploadingController getUploadingController(Context context) {
        DorralorPreferences dorralorPreferences = Providers.getDorralorPreferenceManager(context);
        return new UploadingController(dorralorPreferences);
    }

    /**
     * Shares the one public compact cache with getPublicDorralorDownloader, and builds a new
     * network-status helper on every call.
     */
    public static NetOnlineDorralorProvider getNetOnlineDorralorProvider(ActivityBase activity) {
        PublicCompactDorralorCache dorralorCache = Providers.getPublicCompactDorralorCache(activity);
        ExtNetwork internetStatusProvider = new ExtNetwork(activity);
        DorralorPreferences dorralorPreferences = Providers.getDorralorPreferenceManager(activity);
        return new NetOnlineDorralorProvider(dorralorCache, internetStatusProvider, dorralorPreferences);
    }
}
