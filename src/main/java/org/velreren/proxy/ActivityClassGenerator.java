package org.velreren.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;

import com.a.a.com6;
import com.a.a.lpt1;
import com.a.a.lpt2;
import com.a.a.lpt3;
import com.a.a.lpt4;
import com.a.a.lpt5;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Modifier;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.velreren.plugin.core.PluginFiles;
import org.velreren.pluginlibrary.utils.Util;

/**
 * Builds, at runtime, a public final subclass of a given Activity type whose overrides refer by
 * name to methods on PluginActivityHooks. Each override reads the class's own _pluginId constant,
 * so one hooks class can serve every generated proxy.
 */
public class ActivityClassGenerator{

    // loads the static _pluginId field into a new local
    private static <D> lpt3<String> storePluginId(final lpt5<D> cls, com.a.a.aux mb) {
        // The field name here must match the _pluginId declared in initPluginFields, or the
        // generated code names a field that does not exist.
        final lpt3<String> pluginIdArg = mb.a(lpt5.k);
        final lpt1 pluginIdFld = cls.a(lpt5.k, "_pluginId");
        mb.a(pluginIdFld, pluginIdArg);
        return pluginIdArg;
    }

    /**
     * The plugin theme is looked up only when mOnCreated is already true, which only the generated
     * onCreate sets. Before that, the requested id passes through unchanged. If the resulting id
     * is 0, super.setTheme is skipped.
     */
    private static <S, D extends S> void hookSetTheme(com6 da, lpt5<D> cls, lpt5<S> sup) {
        // hook setTheme
        lpt4 mSetTheme = cls.a(lpt5.i, "setTheme", lpt5.f);
        lpt4 mGetPlugTheme = lpt5.a(PluginActivityHooks.class).a(lpt5.f, "getPlugActivityTheme",
                lpt5.a(Activity.class), lpt5.k);
        final com.a.a.aux mb = da.a(mSetTheme, Modifier.PROTECTED);
        final lpt3<D> clsArg = mb.b(cls);
        final lpt3<Integer> themeResArg = mb.a(0, lpt5.f);
        final lpt3<Integer> pluginThemeId = mb.a(lpt5.f);
        final lpt3<Boolean> onCreatedArg = mb.a(lpt5.a);
        final lpt3<Boolean> isOnCreated = mb.a(lpt5.a);
        final lpt3<String> pluginIdArg = storePluginId(cls, mb);
        final lpt1 mCreatedFld = cls.a(lpt5.a, "mOnCreated");
        mb.a(mCreatedFld, onCreatedArg, clsArg);
        lpt2 _else = new lpt2();
        mb.a(isOnCreated, Boolean.valueOf(false));
        mb.a(com.a.a.con.NE, _else, onCreatedArg, isOnCreated);
        mb.a(mGetPlugTheme, themeResArg, new lpt3[]{clsArg, pluginIdArg});
        mb.a(_else);
        lpt2 fi = new lpt2();
        mb.a(pluginThemeId, Integer.valueOf(0));
        mb.a(com.a.a.con.EQ, fi, themeResArg, pluginThemeId);
        mb.c(sup.a(lpt5.i, "setTheme", lpt5.f), null, clsArg, themeResArg);
        mb.a(fi);
        mb.c();
    }

    /**
     * fn must name a no-argument method of the super class. The hook name is derived from it, so
     * "onResume" becomes "callback_onResume" on PluginActivityHooks.
     */
    private static <S, D extends S> void hookLifecycle(com6 da, lpt5<D> cls, lpt5<S> sup, final String fn) {
        // hook lifecycle methods
        lpt5<PluginActivityHooks> hooksCls = lpt5.a(PluginActivityHooks.class);
        lpt4 lifeCycle = cls.a(lpt5.i, fn, new lpt5[0]);
        final com.a.a.aux mb = da.a(lifeCycle, Modifier.PROTECTED);
        final lpt3<D> clsArg = mb.b(cls);
        final lpt3<String> pluginIdArg = storePluginId(cls, mb);
        // Here the super call comes before the callback, unlike onCreate, where the callback runs
        // first.
        mb.c(sup.a(lpt5.i, fn, new lpt5[0]), null, clsArg);
        mb.a(hooksCls.a(lpt5.i, "callback_" + fn, lpt5.k, lpt5.a(Activity.class)), null, new lpt3[]{pluginIdArg,
                clsArg});
        mb.c();
    }

    /**
     * The field names declared here are repeated as strings in the hook methods; all of them,
     * including the "mAssertManager" spelling, must match exactly.
     */
    private static <S, D extends S> void initPluginFields(com6 da, lpt5<D> cls, lpt5<S> sup, final String pluginId, final String pkgName) {
        // private static final String _pluginId = pluginId;
        da.a(cls.a(lpt5.k, "_pluginId"), 26, pluginId);
        // private static final String _pkg = pkgName;
        da.a(cls.a(lpt5.k, "_pkg"), 26, pkgName);

        lpt5<AssetManager> assetManager = lpt5.a(AssetManager.class);
        lpt5<Resources> resources = lpt5.a(Resources.class);
        lpt1 assetManagerFld = cls.a(assetManager, "mAssertManager");
        lpt1 resourcesFld = cls.a(resources, "mResources");
        lpt1 mCreatedFld = cls.a(lpt5.a, "mOnCreated");
        // private AssetManager mAssertManager;
        da.a(assetManagerFld, 2, null);
        // private Resources mResources;
        da.a(resourcesFld, 2, null);
        // private boolean mOnCreated;
        da.a(mCreatedFld, 2, null);
    }

    /**
     * An existing file is kept as it is, so the SDK-level choices made during generation apply
     * only when the file is first written. The plugin id is also used as the package name.
     * Failures are reported to the listener and logged rather than thrown.
     */
    public static void ensureActivityDex(String pluginId, String superCls, File dexFile) {
        if (!dexFile.exists()) {
            try {
                writeDexFile(superCls, "org.velreren.PluginActivity", dexFile, pluginId, pluginId);
            } catch (Throwable t) {
                PluginFiles.notifyListener(false, pluginId, 4129);
                Log.e("ActivityClassGenerator", Log.getStackTraceString(t));
            }
        }
    }

    public static void writeDexFile(String superCls, String proxyCls, File file, String pluginId, String pkgName)
            throws Throwable {
        final byte[] bytes = generateClassBytes(superCls, proxyCls, pluginId, pkgName);
        // A file whose name ends in ".dex" gets the raw bytes. Any other name is wrapped as a jar
        // with a single "classes.dex" entry, the entry name a dex class loader reads from a jar.
        if (file.getName().endsWith(".dex")) {
            Util.writeToFile(bytes, file);
        } else {
            JarOutputStream jos = new JarOutputStream(new FileOutputStream(file));
            jos.putNextEntry(new JarEntry("classes.dex"));
            jos.write(bytes);
            jos.closeEntry();
            jos.close();

        }
    }

    @SuppressWarnings("unchecked")
    public static <S, D extends S> byte[] generateClassBytes(
            String sup, String cls, final String pluginId, final String pkgName) {
        final com6 da = new com6();

        // Builds a JVM type descriptor, e.g. "org.velreren.PluginActivity" becomes
        // "Lorg/velreren/PluginActivity;".
        final lpt5<D> clsId = (lpt5<D>) lpt5.a('L' + cls.replace('.', '/') + ';');
        // The casts are unchecked; S and D only tie the subclass and its super type together for
        // the builder's generic signatures.
        final lpt5<S> supId = (lpt5<S>) lpt5.a('L' + sup.replace('.', '/') + ';');
        // public final class cls extends sup
        da.a(clsId, "", Modifier.PUBLIC | Modifier.FINAL, supId);
        initPluginFields(da, clsId, supId, pluginId, pkgName);

        // hook lifecycle methods
        hookInit(da, clsId, supId);
        hookOnCreate(da, clsId, supId);
        hookGetAssets(da, clsId, supId);
        hookGetResources(da, clsId, supId);
        hookStartActivityForResult(da, clsId, supId);
        hookStartActivityFromFragment(da, clsId, supId);
        hookOnBackPressed(da, clsId, supId);
        hookGetOriginalContext(da, clsId, supId);
        hookLifecycle(da, clsId, supId, "onResume");
        hookLifecycle(da, clsId, supId, "onStart");
        hookLifecycle(da, clsId, supId, "onRestart");
        hookLifecycle(da, clsId, supId, "onPause");
        hookLifecycle(da, clsId, supId, "onStop");
        hookLifecycle(da, clsId, supId, "onDestroy");
        hookAttachBaseContext(da, clsId, supId);
        hookSetTheme(da, clsId, supId);
        return da.a();
    }

    private static <S, D extends S> void hookAttachBaseContext(com6 g, lpt5<D> cls, lpt5<S> sup) {
        // hook Activity.attachBaseContext(Context newBase)
        lpt5<Context> contextCls = lpt5.a(Context.class);
        lpt5<AssetManager> assetManager = lpt5.a(AssetManager.class);
        lpt5<Resources> resources = lpt5.a(Resources.class);
        lpt1 assetManagerFld = cls.a(assetManager, "mAssertManager");
        lpt1 resourcesFld = cls.a(resources, "mResources");
        lpt5<DisplayMetrics> metrics = lpt5.a(DisplayMetrics.class);
        lpt5<Configuration> config = lpt5.a(Configuration.class);

        lpt4 mAttachBaseContext = cls.a(lpt5.i, "attachBaseContext", contextCls);
        final com.a.a.aux mb = g.a(mAttachBaseContext, Modifier.PROTECTED);

        final lpt3<D> clsArg = mb.b(cls);

        lpt5<Object[]> argsArray = lpt5.a(Object[].class);

        final lpt3<Object[]> argsArg = mb.a(argsArray);
        final lpt3<Object> baseContextArg = mb.a(lpt5.j);
        final lpt3<Object> patchInfoArg = mb.a(lpt5.j);

        final lpt3<Context> newBaseContextArg = mb.a(0, contextCls);
        final lpt3<Context> newBaseContext = mb.a(contextCls);
        final lpt3<Integer> baseIndex = mb.a(lpt5.f);
        final lpt3<Integer> patchIndex = mb.a(lpt5.f);
        final lpt3<AssetManager> createAssetManager = mb.a(assetManager);
        final lpt3<Resources> createResources = mb.a(resources);
        final lpt3<DisplayMetrics> displayMetrics = mb.a(metrics);
        final lpt3<Configuration> configuration = mb.a(config);
        final lpt3<Resources> superResources = mb.a(resources);
        final lpt5<PluginActivityHooks> hooksCls = lpt5.a(PluginActivityHooks.class);

        // overrideAttachBaseContext must return an array of at least two elements: index 0 a
        // Context handed on to super.attachBaseContext, and index 1 an AssetManager.
        final lpt3<String> pluginIdArg = storePluginId(cls, mb);
        mb.a(baseIndex, Integer.valueOf(0));
        mb.a(patchIndex, Integer.valueOf(1));
        mb.a(hooksCls.a(argsArray, "overrideAttachBaseContext", lpt5.k, lpt5.a(Activity.class), contextCls), argsArg,
                new lpt3[]{pluginIdArg, clsArg, newBaseContextArg});
        mb.a(baseContextArg, argsArg, baseIndex);
        mb.a(patchInfoArg, argsArg, patchIndex);
        mb.a(newBaseContext, baseContextArg);
        mb.a(createAssetManager, patchInfoArg);
        // The asset manager and the Resources built from it are stored before
        // super.attachBaseContext runs. This way getAssets and getResources already return plugin
        // objects during the super call.
        mb.b(assetManagerFld, clsArg, createAssetManager);
        // Metrics and configuration come from the incoming context's resources, so the plugin
        // Resources match the host display.
        mb.a(contextCls.a(resources, "getResources"), createResources, newBaseContextArg, new lpt3[0]);
        mb.a(resources.a(metrics, "getDisplayMetrics"), displayMetrics, createResources, new lpt3[0]);
        mb.a(resources.a(config, "getConfiguration"), configuration, createResources, new lpt3[0]);
        mb.a(superResources, resources.a(assetManager, metrics, config),
                createAssetManager, displayMetrics, configuration);
        mb.b(resourcesFld, clsArg, superResources);

        mb.c(sup.a(lpt5.i, "attachBaseContext", contextCls), null, clsArg, newBaseContext);
        mb.c();
    }

    /**
     * mOnCreated is set and callback_onCreate runs before super.onCreate, so setTheme calls made
     * during super.onCreate already see mOnCreated as true.
     */
    private static <S, D extends S> void hookOnCreate(com6 g, lpt5<D> cls, lpt5<S> sup) {
        // hook Activity.onCreate(Bundle savedInstanceState)
        lpt5<Bundle> bundleCls = lpt5.a(Bundle.class);
        lpt4 mOnCreate = cls.a(lpt5.i, "onCreate", bundleCls);
        final com.a.a.aux mb = g.a(mOnCreate, Modifier.PROTECTED);

        final lpt3<D> clsArg = mb.b(cls);
        final lpt3<Bundle> bundleArg = mb.a(0, bundleCls);
        final lpt3<Boolean> isOnCreated = mb.a(lpt5.a);
        final lpt3<String> pluginIdArg = storePluginId(cls, mb);
        final lpt1 mCreatedFld = cls.a(lpt5.a, "mOnCreated");
        final lpt5<PluginActivityHooks> hooksCls = lpt5.a(PluginActivityHooks.class);
        mb.a(isOnCreated, Boolean.valueOf(true));
        mb.b(mCreatedFld, clsArg, isOnCreated);
        mb.a(hooksCls.a(lpt5.i, "callback_onCreate", lpt5.k, lpt5.a(Activity.class)), null, new lpt3[]{pluginIdArg,
                clsArg});
        mb.c(sup.a(lpt5.i, "onCreate", bundleCls), null, clsArg, bundleArg);
        mb.c();
    }

    /**
     * mResources is returned when it is non-null. Otherwise the super result is returned, which is
     * the case before attachBaseContext has filled the field.
     */
    private static <S, D extends S> void hookGetResources(com6 g, lpt5<D> cls, lpt5<S> sup) {
        // hook Activity.getResources
        lpt5<Resources> resourcesCls = lpt5.a(Resources.class);
        lpt4 mGetResources = cls.a(resourcesCls, "getResources");
        final com.a.a.aux mb = g.a(mGetResources, Modifier.PUBLIC);

        final lpt3<D> clsArg = mb.b(cls);
        final lpt3<Resources> ret = mb.a(resourcesCls);
        final lpt3<Resources> nullResources = mb.a(resourcesCls);
        mb.a(nullResources, (Resources) null);
        final lpt1 resourcesFld = cls.a(resourcesCls, "mResources");
        mb.a(resourcesFld, ret, clsArg);
        lpt2 fi = new lpt2();
        mb.a(com.a.a.con.NE, fi, ret, nullResources);
        mb.c(sup.a(resourcesCls, "getResources"), ret, clsArg);
        mb.a(fi);
        mb.a(ret);
    }

    /**
     * Same fallback as getResources: mAssertManager if non-null, otherwise super.getAssets.
     */
    private static <S, D extends S> void hookGetAssets(com6 g, lpt5<D> cls, lpt5<S> sup) {
        // hook Activity.getAssets
        lpt5<AssetManager> assetManagerCls = lpt5.a(AssetManager.class);
        lpt4 mGetAssets = cls.a(assetManagerCls, "getAssets");
        final com.a.a.aux mb = g.a(mGetAssets, Modifier.PUBLIC);

        final lpt3<D> clsArg = mb.b(cls);
        final lpt3<AssetManager> ret = mb.a(assetManagerCls);
        final lpt3<AssetManager> nullAsset = mb.a(assetManagerCls);
        mb.a(nullAsset, (AssetManager) null);
        final lpt1 assetManagerFld = cls.a(assetManagerCls, "mAssertManager");
        mb.a(assetManagerFld, ret, clsArg);
        lpt2 fi = new lpt2();
        mb.a(com.a.a.con.NE, fi, ret, nullAsset);
        mb.c(sup.a(assetManagerCls, "getAssets"), ret, clsArg);
        mb.a(fi);
        mb.a(ret);
    }

    /**
     * A public no-argument constructor is needed because Android instantiates activities through
     * one.
     */
    private static <S, D extends S> void hookInit(com6 g, lpt5<D> cls, lpt5<S> sup) {
        // hook Activity()
        lpt4 mInit = cls.a();
        final com.a.a.aux mb = g.a(mInit, Modifier.PUBLIC);

        final lpt3<D> clsArg = mb.b(cls);
        mb.b(sup.a(), null, clsArg);
        mb.c();
    }

    private static <S, D extends S> void hookStartActivityForResult(com6 g,
            lpt5<D> cls, lpt5<S> sup) {
        // hook Activity.startActivityForResult
        lpt5<Intent> intentCls = lpt5.a(Intent.class);
        lpt5<Integer> intCls = lpt5.f;
        lpt5<Bundle> bundleCls = lpt5.a(Bundle.class);

        // The Bundle options overload of startActivityForResult exists from API 16 on. The SDK
        // level is read on the device that generates the class, not on the one that later loads
        // it.
        boolean asSup = Build.VERSION.SDK_INT > 15;

        lpt5<?>[] params = null;
        if (asSup) {
            params = new lpt5<?>[]{intentCls, intCls, bundleCls};
        } else {
            params = new lpt5<?>[]{intentCls, intCls};
        }

        lpt4 mStartActivityForResult = cls.a(lpt5.i, "startActivityForResult", params);
        lpt4 startActivityForResultSm = sup.a(lpt5.i, "startActivityForResult", params);
        final com.a.a.aux mb = g.a(mStartActivityForResult, Modifier.PUBLIC);
        final lpt4 startActivityForResultMm = lpt5.a(PluginActivityHooks.class).a(intentCls,
                "overrideStartActivityForResult", lpt5.a(Activity.class), lpt5.k, intentCls, intCls, bundleCls);

        final lpt3<D> clsArg = mb.b(cls);
        final lpt3<Intent> intentArg = mb.a(intentCls);
        final lpt3<Bundle> optionsArg = mb.a(bundleCls);
        final lpt3<String> pluginIdArg = storePluginId(cls, mb);
        // Below API 16 the hook is still given an options argument, always null.
        mb.a(optionsArg, (Bundle) null);
        if (asSup) {

            mb.a(startActivityForResultMm, intentArg, new lpt3[]{clsArg, pluginIdArg,
                    mb.a(0, intentCls), mb.a(1, intCls), mb.a(2, bundleCls)});
            // The Intent returned by the hook replaces the caller's Intent in the super call.
            mb.c(startActivityForResultSm, null, clsArg, intentArg, mb.a(1, intCls), mb.a(2, bundleCls));
        } else {
            mb.a(startActivityForResultMm, intentArg, new lpt3[]{clsArg, pluginIdArg,
                    mb.a(0, intentCls), mb.a(1, intCls), optionsArg});
            mb.c(startActivityForResultSm, null, clsArg, intentArg, mb.a(1, intCls));
        }
        mb.c();
    }

    private static <S, D extends S> void hookStartActivityFromFragment(com6 g,
            lpt5<D> cls, lpt5<S> sup) {
        // hook Activity.startActivityFromFragment
        lpt5<Fragment> fragmentCls = lpt5.a(Fragment.class);
        lpt5<Intent> intentCls = lpt5.a(Intent.class);
        lpt5<Integer> intCls = lpt5.f;
        lpt5<Bundle> bundleCls = lpt5.a(Bundle.class);

        // Same API 16 split as startActivityForResult. Here parameter 0 is the fragment, so the
        // Intent, request code and options sit at indices 1 to 3.
        boolean asSup = Build.VERSION.SDK_INT > 15;
        lpt5<?>[] params = null;
        if (asSup) {
            params = new lpt5<?>[]{fragmentCls, intentCls, intCls, bundleCls};
        } else {
            params = new lpt5<?>[]{fragmentCls, intentCls, intCls};
        }
        lpt4 mStartActivityFromFragment = cls.a(lpt5.i, "startActivityFromFragment", params);
        lpt4 startActivityFromFragmentSm = sup
                .a(lpt5.i, "startActivityFromFragment", params);
        final com.a.a.aux mb = g.a(mStartActivityFromFragment, Modifier.PUBLIC);
        final lpt4 startActivityFromFragmentMm = lpt5.a(PluginActivityHooks.class).a(intentCls,
                "overrideStartActivityFromFragment", lpt5.a(Activity.class), lpt5.k, intentCls, intCls, bundleCls);

        final lpt3<D> clsArg = mb.b(cls);
        final lpt3<Intent> intentArg = mb.a(intentCls);
        final lpt3<Bundle> optionsArg = mb.a(bundleCls);
        final lpt3<String> pluginIdArg = storePluginId(cls, mb);

        mb.a(optionsArg, (Bundle) null);
        if (asSup) {
            mb.a(startActivityFromFragmentMm, intentArg, new lpt3[]{clsArg, pluginIdArg,
                    mb.a(1, intentCls), mb.a(2, intCls), mb.a(3, bundleCls)});
            mb.c(startActivityFromFragmentSm, null, clsArg, mb.a(0, fragmentCls), intentArg,
                    mb.a(2, intCls), mb.a(3, bundleCls));
        } else {
            mb.a(startActivityFromFragmentMm, intentArg, new lpt3[]{clsArg, pluginIdArg,
                    mb.a(1, intentCls), mb.a(2, intCls), optionsArg});
            mb.c(startActivityFromFragmentSm, null, clsArg, mb.a(0, fragmentCls), intentArg,
                    mb.a(2, intCls));
        }
        mb.c();
    }

    /**
     * super.onBackPressed runs only when overrideOnbackPressed returns false; true means the hook
     * consumed the event.
     */
    private static <S, D extends S> void hookOnBackPressed(com6 g, lpt5<D> cls, lpt5<S> sup) {
        // hook Activity.onBackPressed
        lpt5<PluginActivityHooks> hooksCls = lpt5.a(PluginActivityHooks.class);
        lpt4 mOnBackPressed = cls.a(lpt5.i, "onBackPressed", new lpt5[0]);
        final com.a.a.aux mb = g.a(mOnBackPressed, Modifier.PUBLIC);

        final lpt3<D> clsArg = mb.b(cls);
        final lpt3<Boolean> overrideArg = mb.a(lpt5.a);
        final lpt3<Boolean> boolArg = mb.a(lpt5.a);
        final lpt3<String> pluginIdArg = storePluginId(cls, mb);
        mb.a(boolArg, Boolean.valueOf(false));
        mb.a(hooksCls.a(lpt5.a, "overrideOnbackPressed", lpt5.a(Activity.class), lpt5.k), overrideArg,
                new lpt3[]{clsArg, pluginIdArg});
        lpt2 fi = new lpt2();
        mb.a(com.a.a.con.EQ, fi, overrideArg, boolArg);
        mb.c(sup.a(lpt5.i, "onBackPressed", new lpt5[0]), null, clsArg);
        mb.a(fi);
        mb.c();
    }

    /**
     * This adds a new public method not declared on Activity; its result comes entirely from
     * overrideGetOriginalContext.
     */
    private static <S, D extends S> void hookGetOriginalContext(com6 g, lpt5<D> cls, lpt5<S> sup) {
        // hook getOriginalContext()
        final lpt5<PluginActivityHooks> hooksCls = lpt5.a(PluginActivityHooks.class);
        lpt5<Context> contextCls = lpt5.a(Context.class);
        lpt4 mGetOrgContext = cls.a(contextCls, "getOriginalContext");
        lpt4 overrideMethod = hooksCls.a(contextCls, "overrideGetOriginalContext", lpt5.a(Activity.class), lpt5.k);
        final com.a.a.aux mb = g.a(mGetOrgContext, Modifier.PUBLIC);
        final lpt3<D> clsArg = mb.b(cls);
        final lpt3<Context> ret = mb.a(contextCls);
        final lpt3<String> pluginIdArg = storePluginId(cls, mb);

        mb.a(overrideMethod, ret, new lpt3[]{clsArg, pluginIdArg});
        mb.a(ret);
    }
}
