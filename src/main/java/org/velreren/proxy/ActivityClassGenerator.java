/*
 * Builds, at runtime with dexmaker, the bytecode of a public final subclass of a named activity
 * class, and saves it either as a bare dex file or as a jar holding classes.dex.
 * generateClassBytes declares the class and its fields, then one overriding method per hook; each
 * emitted method reads the static _pluginId and hands it, with this, to a static method on
 * PluginActivityHooks. The generated methods share instance state: attachBaseContext fills
 * mAssertManager and mResources, which getAssets and getResources prefer over the superclass, and
 * onCreate sets mOnCreated, which changes how setTheme picks a theme.
 */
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

import com.google.dexmaker.Code;
import com.google.dexmaker.Comparison;
import com.google.dexmaker.DexMaker;
import com.google.dexmaker.FieldId;
import com.google.dexmaker.Label;
import com.google.dexmaker.Local;
import com.google.dexmaker.MethodId;
import com.google.dexmaker.TypeId;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Modifier;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.velreren.plugin.core.PluginFiles;
import org.velreren.pluginlibrary.utils.Util;

public class ActivityClassGenerator{

    // loads the static _pluginId field into a new local
    private static <D> Local<String> storePluginId(final TypeId<D> cls, Code mb) {
        // Each call allocates a fresh local, so every generated body calls this once; callers
        // create their other locals first because the sget is an emitted instruction, and dexmaker
        // refuses newLocal once instructions exist.
        final Local<String> pluginIdArg = mb.newLocal(TypeId.STRING);
        // Resolved by name and type only; the field itself is declared in initPluginFields, so
        // both names must stay in step.
        final FieldId pluginIdFld = cls.getField(TypeId.STRING, "_pluginId");
        mb.sget(pluginIdFld, pluginIdArg);
        return pluginIdArg;
    }

    /**
     * Overrides setTheme(int) so that, until onCreate has set mOnCreated, the requested theme is
     * replaced by getPlugActivityTheme(this, pluginId); a resulting id of 0 skips super.setTheme
     * entirely. Example: a call with theme T before onCreate where the hook returns 0 does
     * nothing, while after onCreate the same call forwards T unchanged.
     */
    private static <S, D extends S> void hookSetTheme(DexMaker da, TypeId<D> cls, TypeId<S> sup) {
        // hook setTheme
        MethodId mSetTheme = cls.getMethod(TypeId.VOID, "setTheme", TypeId.INT);
        MethodId mGetPlugTheme = TypeId.get(PluginActivityHooks.class).getMethod(TypeId.INT, "getPlugActivityTheme",
                TypeId.get(Activity.class), TypeId.STRING);
        final Code mb = da.declare(mSetTheme, Modifier.PROTECTED);
        final Local<D> clsArg = mb.getThis(cls);
        final Local<Integer> themeResArg = mb.getParameter(0, TypeId.INT);
        final Local<Integer> pluginThemeId = mb.newLocal(TypeId.INT);
        final Local<Boolean> onCreatedArg = mb.newLocal(TypeId.BOOLEAN);
        final Local<Boolean> isOnCreated = mb.newLocal(TypeId.BOOLEAN);
        final Local<String> pluginIdArg = storePluginId(cls, mb);
        final FieldId mCreatedFld = cls.getField(TypeId.BOOLEAN, "mOnCreated");
        mb.iget(mCreatedFld, onCreatedArg, clsArg);
        Label _else = new Label();
        mb.loadConstant(isOnCreated, Boolean.valueOf(false));
        // Jumps past the hook when mOnCreated is true, so the plugin theme lookup happens only
        // before onCreate runs.
        mb.compare(Comparison.NE, _else, onCreatedArg, isOnCreated);
        // The hook's result overwrites the parameter register, so the zero test and the super call
        // below use the plugin theme.
        mb.invokeStatic(mGetPlugTheme, themeResArg, new Local[]{clsArg, pluginIdArg});
        mb.mark(_else);
        Label fi = new Label();
        mb.loadConstant(pluginThemeId, Integer.valueOf(0));
        // A theme id of 0, whether passed in or returned by the hook, jumps straight to the
        // return.
        mb.compare(Comparison.EQ, fi, themeResArg, pluginThemeId);
        mb.invokeSuper(sup.getMethod(TypeId.VOID, "setTheme", TypeId.INT), null, clsArg, themeResArg);
        mb.mark(fi);
        mb.returnVoid();
    }

    /**
     * Emits a no-argument override named fn that runs the superclass method first and then the
     * hook named callback_ plus fn; for fn = "onPause" that is super.onPause() followed by
     * callback_onPause(pluginId, this). The superclass must declare a no-argument void method of
     * that name.
     */
    private static <S, D extends S> void hookLifecycle(DexMaker da, TypeId<D> cls, TypeId<S> sup, final String fn) {
        // hook lifecycle methods
        TypeId<PluginActivityHooks> hooksCls = TypeId.get(PluginActivityHooks.class);
        MethodId lifeCycle = cls.getMethod(TypeId.VOID, fn, new TypeId[0]);
        final Code mb = da.declare(lifeCycle, Modifier.PROTECTED);
        final Local<D> clsArg = mb.getThis(cls);
        final Local<String> pluginIdArg = storePluginId(cls, mb);
        mb.invokeSuper(sup.getMethod(TypeId.VOID, fn, new TypeId[0]), null, clsArg);
        mb.invokeStatic(hooksCls.getMethod(TypeId.VOID, "callback_" + fn, TypeId.STRING, TypeId.get(Activity.class)), null, new Local[]{pluginIdArg,
                clsArg});
        mb.returnVoid();
    }

    /**
     * Declares the static constants every hook reads through storePluginId, plus the three
     * instance fields the hooks share; 26 is PRIVATE|STATIC|FINAL (2+8+16) and 2 is PRIVATE. The
     * static values are fixed at generation time, so one generated class carries exactly one
     * plugin id and package name.
     */
    private static <S, D extends S> void initPluginFields(DexMaker da, TypeId<D> cls, TypeId<S> sup, final String pluginId, final String pkgName) {
        // private static final String _pluginId = pluginId;
        da.declare(cls.getField(TypeId.STRING, "_pluginId"), 26, pluginId);
        // private static final String _pkg = pkgName;
        da.declare(cls.getField(TypeId.STRING, "_pkg"), 26, pkgName);

        TypeId<AssetManager> assetManager = TypeId.get(AssetManager.class);
        TypeId<Resources> resources = TypeId.get(Resources.class);
        // These names must match the lookups in hookAttachBaseContext, hookGetAssets,
        // hookGetResources, hookSetTheme and hookOnCreate, since FieldIds are matched by name and
        // type.
        FieldId assetManagerFld = cls.getField(assetManager, "mAssertManager");
        FieldId resourcesFld = cls.getField(resources, "mResources");
        FieldId mCreatedFld = cls.getField(TypeId.BOOLEAN, "mOnCreated");
        // private AssetManager mAssertManager;
        da.declare(assetManagerFld, 2, null);
        // private Resources mResources;
        da.declare(resourcesFld, 2, null);
        // private boolean mOnCreated;
        da.declare(mCreatedFld, 2, null);
    }

    /**
     * Generates only when dexFile does not exist yet, so an existing file is reused as is; the
     * class is always named org.velreren.PluginActivity and the plugin id doubles as the package
     * name. Any Throwable is reported to PluginFiles as a failure with code 4129 and logged
     * instead of being rethrown.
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
        // A name ending in .dex gets the raw bytes; any other name, such as plugin.jar, gets a jar
        // whose single entry classes.dex holds the same bytes.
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

    /**
     * Returns the dex bytes for class cls extending sup, both given as dotted binary names. The
     * unchecked casts only bind the descriptor-built TypeIds to the type parameters. Fields are
     * declared before the overrides, and the superclass must provide every overridden method with
     * the signatures used here, including a no-argument constructor.
     */
    @SuppressWarnings("unchecked")
    public static <S, D extends S> byte[] generateClassBytes(
            String sup, String cls, final String pluginId, final String pkgName) {
        final DexMaker da = new DexMaker();

        // Builds a JVM type descriptor, e.g. "org.velreren.PluginActivity" becomes
        // "Lorg/velreren/PluginActivity;".
        final TypeId<D> clsId = (TypeId<D>) TypeId.get('L' + cls.replace('.', '/') + ';');
        final TypeId<S> supId = (TypeId<S>) TypeId.get('L' + sup.replace('.', '/') + ';');
        // public final class cls extends sup
        da.declare(clsId, "", Modifier.PUBLIC | Modifier.FINAL, supId);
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
        // Serialises everything declared on da into one dex image; nothing is loaded or written
        // here.
        return da.generate();
    }

    /**
     * Overrides attachBaseContext: overrideAttachBaseContext(pluginId, this, newBase) must return
     * an array of at least two elements, a Context at index 0 and an AssetManager at index 1, or
     * the aget or cast throws. Element 1 is kept in mAssertManager and wrapped in a new Resources
     * built with the display metrics and configuration of the original newBase; element 0, not
     * newBase, goes to super.attachBaseContext. Both fields are set before the super call, so
     * getAssets and getResources return them from then on.
     */
    private static <S, D extends S> void hookAttachBaseContext(DexMaker g, TypeId<D> cls, TypeId<S> sup) {
        // hook Activity.attachBaseContext(Context newBase)
        TypeId<Context> contextCls = TypeId.get(Context.class);
        TypeId<AssetManager> assetManager = TypeId.get(AssetManager.class);
        TypeId<Resources> resources = TypeId.get(Resources.class);
        FieldId assetManagerFld = cls.getField(assetManager, "mAssertManager");
        FieldId resourcesFld = cls.getField(resources, "mResources");
        TypeId<DisplayMetrics> metrics = TypeId.get(DisplayMetrics.class);
        TypeId<Configuration> config = TypeId.get(Configuration.class);

        MethodId mAttachBaseContext = cls.getMethod(TypeId.VOID, "attachBaseContext", contextCls);
        final Code mb = g.declare(mAttachBaseContext, Modifier.PROTECTED);

        final Local<D> clsArg = mb.getThis(cls);

        TypeId<Object[]> argsArray = TypeId.get(Object[].class);

        final Local<Object[]> argsArg = mb.newLocal(argsArray);
        final Local<Object> baseContextArg = mb.newLocal(TypeId.OBJECT);
        final Local<Object> patchInfoArg = mb.newLocal(TypeId.OBJECT);

        final Local<Context> newBaseContextArg = mb.getParameter(0, contextCls);
        final Local<Context> newBaseContext = mb.newLocal(contextCls);
        final Local<Integer> baseIndex = mb.newLocal(TypeId.INT);
        final Local<Integer> patchIndex = mb.newLocal(TypeId.INT);
        final Local<AssetManager> createAssetManager = mb.newLocal(assetManager);
        final Local<Resources> createResources = mb.newLocal(resources);
        final Local<DisplayMetrics> displayMetrics = mb.newLocal(metrics);
        final Local<Configuration> configuration = mb.newLocal(config);
        final Local<Resources> superResources = mb.newLocal(resources);
        final TypeId<PluginActivityHooks> hooksCls = TypeId.get(PluginActivityHooks.class);

        final Local<String> pluginIdArg = storePluginId(cls, mb);
        // Fixed indices into the hook's result: 0 for the base context, 1 for the asset manager.
        mb.loadConstant(baseIndex, Integer.valueOf(0));
        mb.loadConstant(patchIndex, Integer.valueOf(1));
        mb.invokeStatic(hooksCls.getMethod(argsArray, "overrideAttachBaseContext", TypeId.STRING, TypeId.get(Activity.class), contextCls), argsArg,
                new Local[]{pluginIdArg, clsArg, newBaseContextArg});
        mb.aget(baseContextArg, argsArg, baseIndex);
        mb.aget(patchInfoArg, argsArg, patchIndex);
        // Checked casts, so a wrong element type fails here with ClassCastException.
        mb.cast(newBaseContext, baseContextArg);
        mb.cast(createAssetManager, patchInfoArg);
        mb.iput(assetManagerFld, clsArg, createAssetManager);
        // Metrics and configuration come from the context passed in, not from the one the hook
        // returned.
        mb.invokeVirtual(contextCls.getMethod(resources, "getResources"), createResources, newBaseContextArg, new Local[0]);
        mb.invokeVirtual(resources.getMethod(metrics, "getDisplayMetrics"), displayMetrics, createResources, new Local[0]);
        mb.invokeVirtual(resources.getMethod(config, "getConfiguration"), configuration, createResources, new Local[0]);
        mb.newInstance(superResources, resources.getConstructor(assetManager, metrics, config),
                createAssetManager, displayMetrics, configuration);
        mb.iput(resourcesFld, clsArg, superResources);

        mb.invokeSuper(sup.getMethod(TypeId.VOID, "attachBaseContext", contextCls), null, clsArg, newBaseContext);
        mb.returnVoid();
    }

    /**
     * Overrides onCreate: mOnCreated becomes true and callback_onCreate(pluginId, this) runs
     * before super.onCreate, so any setTheme call during or after the superclass onCreate keeps
     * its argument instead of asking getPlugActivityTheme.
     */
    private static <S, D extends S> void hookOnCreate(DexMaker g, TypeId<D> cls, TypeId<S> sup) {
        // hook Activity.onCreate(Bundle savedInstanceState)
        TypeId<Bundle> bundleCls = TypeId.get(Bundle.class);
        MethodId mOnCreate = cls.getMethod(TypeId.VOID, "onCreate", bundleCls);
        final Code mb = g.declare(mOnCreate, Modifier.PROTECTED);

        final Local<D> clsArg = mb.getThis(cls);
        final Local<Bundle> bundleArg = mb.getParameter(0, bundleCls);
        final Local<Boolean> isOnCreated = mb.newLocal(TypeId.BOOLEAN);
        final Local<String> pluginIdArg = storePluginId(cls, mb);
        final FieldId mCreatedFld = cls.getField(TypeId.BOOLEAN, "mOnCreated");
        final TypeId<PluginActivityHooks> hooksCls = TypeId.get(PluginActivityHooks.class);
        mb.loadConstant(isOnCreated, Boolean.valueOf(true));
        mb.iput(mCreatedFld, clsArg, isOnCreated);
        mb.invokeStatic(hooksCls.getMethod(TypeId.VOID, "callback_onCreate", TypeId.STRING, TypeId.get(Activity.class)), null, new Local[]{pluginIdArg,
                clsArg});
        mb.invokeSuper(sup.getMethod(TypeId.VOID, "onCreate", bundleCls), null, clsArg, bundleArg);
        mb.returnVoid();
    }

    /**
     * Overrides getResources to return mResources once attachBaseContext has set it, falling back
     * to super.getResources() while the field is still null.
     */
    private static <S, D extends S> void hookGetResources(DexMaker g, TypeId<D> cls, TypeId<S> sup) {
        // hook Activity.getResources
        TypeId<Resources> resourcesCls = TypeId.get(Resources.class);
        MethodId mGetResources = cls.getMethod(resourcesCls, "getResources");
        final Code mb = g.declare(mGetResources, Modifier.PUBLIC);

        final Local<D> clsArg = mb.getThis(cls);
        final Local<Resources> ret = mb.newLocal(resourcesCls);
        final Local<Resources> nullResources = mb.newLocal(resourcesCls);
        mb.loadConstant(nullResources, (Resources) null);
        final FieldId resourcesFld = cls.getField(resourcesCls, "mResources");
        mb.iget(resourcesFld, ret, clsArg);
        Label fi = new Label();
        // A non-null field skips the super call and is returned as is.
        mb.compare(Comparison.NE, fi, ret, nullResources);
        mb.invokeSuper(sup.getMethod(resourcesCls, "getResources"), ret, clsArg);
        mb.mark(fi);
        mb.returnValue(ret);
    }

    /**
     * Same pattern as hookGetResources for mAssertManager: the field wins when non-null, otherwise
     * super.getAssets() supplies the result.
     */
    private static <S, D extends S> void hookGetAssets(DexMaker g, TypeId<D> cls, TypeId<S> sup) {
        // hook Activity.getAssets
        TypeId<AssetManager> assetManagerCls = TypeId.get(AssetManager.class);
        MethodId mGetAssets = cls.getMethod(assetManagerCls, "getAssets");
        final Code mb = g.declare(mGetAssets, Modifier.PUBLIC);

        final Local<D> clsArg = mb.getThis(cls);
        final Local<AssetManager> ret = mb.newLocal(assetManagerCls);
        final Local<AssetManager> nullAsset = mb.newLocal(assetManagerCls);
        mb.loadConstant(nullAsset, (AssetManager) null);
        final FieldId assetManagerFld = cls.getField(assetManagerCls, "mAssertManager");
        mb.iget(assetManagerFld, ret, clsArg);
        Label fi = new Label();
        mb.compare(Comparison.NE, fi, ret, nullAsset);
        mb.invokeSuper(sup.getMethod(assetManagerCls, "getAssets"), ret, clsArg);
        mb.mark(fi);
        mb.returnValue(ret);
    }

    /**
     * Emits the public no-argument constructor, which only invokes the superclass no-argument
     * constructor directly; that constructor must exist and be reachable from the generated class.
     */
    private static <S, D extends S> void hookInit(DexMaker g, TypeId<D> cls, TypeId<S> sup) {
        // hook Activity()
        MethodId mInit = cls.getConstructor();
        final Code mb = g.declare(mInit, Modifier.PUBLIC);

        final Local<D> clsArg = mb.getThis(cls);
        mb.invokeDirect(sup.getConstructor(), null, clsArg);
        mb.returnVoid();
    }

    /**
     * Overrides startActivityForResult so the intent actually started is the one returned by
     * overrideStartActivityForResult(this, pluginId, intent, requestCode, options), while the
     * request code and options passed to super are the caller's own.
     */
    private static <S, D extends S> void hookStartActivityForResult(DexMaker g,
            TypeId<D> cls, TypeId<S> sup) {
        // hook Activity.startActivityForResult
        TypeId<Intent> intentCls = TypeId.get(Intent.class);
        TypeId<Integer> intCls = TypeId.INT;
        TypeId<Bundle> bundleCls = TypeId.get(Bundle.class);

        // Read on the device doing the generation: above API level 15 the three-argument overload
        // with a Bundle is declared, otherwise the two-argument one, so the dex file matches the
        // platform it was generated on.
        boolean asSup = Build.VERSION.SDK_INT > 15;

        TypeId<?>[] params = null;
        if (asSup) {
            params = new TypeId<?>[]{intentCls, intCls, bundleCls};
        } else {
            params = new TypeId<?>[]{intentCls, intCls};
        }

        MethodId mStartActivityForResult = cls.getMethod(TypeId.VOID, "startActivityForResult", params);
        MethodId startActivityForResultSm = sup.getMethod(TypeId.VOID, "startActivityForResult", params);
        final Code mb = g.declare(mStartActivityForResult, Modifier.PUBLIC);
        final MethodId startActivityForResultMm = TypeId.get(PluginActivityHooks.class).getMethod(intentCls,
                "overrideStartActivityForResult", TypeId.get(Activity.class), TypeId.STRING, intentCls, intCls, bundleCls);

        final Local<D> clsArg = mb.getThis(cls);
        final Local<Intent> intentArg = mb.newLocal(intentCls);
        final Local<Bundle> optionsArg = mb.newLocal(bundleCls);
        final Local<String> pluginIdArg = storePluginId(cls, mb);
        mb.loadConstant(optionsArg, (Bundle) null);
        if (asSup) {

            mb.invokeStatic(startActivityForResultMm, intentArg, new Local[]{clsArg, pluginIdArg,
                    mb.getParameter(0, intentCls), mb.getParameter(1, intCls), mb.getParameter(2, bundleCls)});
            mb.invokeSuper(startActivityForResultSm, null, clsArg, intentArg, mb.getParameter(1, intCls), mb.getParameter(2, bundleCls));
        } else {
            // The two-argument form still calls the five-argument hook, passing the null
            // optionsArg as its Bundle.
            mb.invokeStatic(startActivityForResultMm, intentArg, new Local[]{clsArg, pluginIdArg,
                    mb.getParameter(0, intentCls), mb.getParameter(1, intCls), optionsArg});
            mb.invokeSuper(startActivityForResultSm, null, clsArg, intentArg, mb.getParameter(1, intCls));
        }
        mb.returnVoid();
    }

    /**
     * Same scheme for startActivityFromFragment with every parameter shifted by one: index 0 is
     * the fragment, which goes to super unchanged but never to the hook, and indices 1 to 3 are
     * the intent, request code and, on API level 16 and up, options.
     */
    private static <S, D extends S> void hookStartActivityFromFragment(DexMaker g,
            TypeId<D> cls, TypeId<S> sup) {
        // hook Activity.startActivityFromFragment
        TypeId<Fragment> fragmentCls = TypeId.get(Fragment.class);
        TypeId<Intent> intentCls = TypeId.get(Intent.class);
        TypeId<Integer> intCls = TypeId.INT;
        TypeId<Bundle> bundleCls = TypeId.get(Bundle.class);

        boolean asSup = Build.VERSION.SDK_INT > 15;
        TypeId<?>[] params = null;
        if (asSup) {
            params = new TypeId<?>[]{fragmentCls, intentCls, intCls, bundleCls};
        } else {
            params = new TypeId<?>[]{fragmentCls, intentCls, intCls};
        }
        MethodId mStartActivityFromFragment = cls.getMethod(TypeId.VOID, "startActivityFromFragment", params);
        MethodId startActivityFromFragmentSm = sup
                .getMethod(TypeId.VOID, "startActivityFromFragment", params);
        final Code mb = g.declare(mStartActivityFromFragment, Modifier.PUBLIC);
        final MethodId startActivityFromFragmentMm = TypeId.get(PluginActivityHooks.class).getMethod(intentCls,
                "overrideStartActivityFromFragment", TypeId.get(Activity.class), TypeId.STRING, intentCls, intCls, bundleCls);

        final Local<D> clsArg = mb.getThis(cls);
        final Local<Intent> intentArg = mb.newLocal(intentCls);
        final Local<Bundle> optionsArg = mb.newLocal(bundleCls);
        final Local<String> pluginIdArg = storePluginId(cls, mb);

        mb.loadConstant(optionsArg, (Bundle) null);
        if (asSup) {
            mb.invokeStatic(startActivityFromFragmentMm, intentArg, new Local[]{clsArg, pluginIdArg,
                    mb.getParameter(1, intentCls), mb.getParameter(2, intCls), mb.getParameter(3, bundleCls)});
            mb.invokeSuper(startActivityFromFragmentSm, null, clsArg, mb.getParameter(0, fragmentCls), intentArg,
                    mb.getParameter(2, intCls), mb.getParameter(3, bundleCls));
        } else {
            mb.invokeStatic(startActivityFromFragmentMm, intentArg, new Local[]{clsArg, pluginIdArg,
                    mb.getParameter(1, intentCls), mb.getParameter(2, intCls), optionsArg});
            mb.invokeSuper(startActivityFromFragmentSm, null, clsArg, mb.getParameter(0, fragmentCls), intentArg,
                    mb.getParameter(2, intCls));
        }
        mb.returnVoid();
    }

    /**
     * Overrides onBackPressed; super.onBackPressed() runs only when overrideOnbackPressed(this,
     * pluginId) returns true. Example: a result of false equals the constant false, jumps to fi
     * and returns without the default back handling.
     */
    private static <S, D extends S> void hookOnBackPressed(DexMaker g, TypeId<D> cls, TypeId<S> sup) {
        // hook Activity.onBackPressed
        TypeId<PluginActivityHooks> hooksCls = TypeId.get(PluginActivityHooks.class);
        MethodId mOnBackPressed = cls.getMethod(TypeId.VOID, "onBackPressed", new TypeId[0]);
        final Code mb = g.declare(mOnBackPressed, Modifier.PUBLIC);

        final Local<D> clsArg = mb.getThis(cls);
        final Local<Boolean> overrideArg = mb.newLocal(TypeId.BOOLEAN);
        final Local<Boolean> boolArg = mb.newLocal(TypeId.BOOLEAN);
        final Local<String> pluginIdArg = storePluginId(cls, mb);
        mb.loadConstant(boolArg, Boolean.valueOf(false));
        mb.invokeStatic(hooksCls.getMethod(TypeId.BOOLEAN, "overrideOnbackPressed", TypeId.get(Activity.class), TypeId.STRING), overrideArg,
                new Local[]{clsArg, pluginIdArg});
        Label fi = new Label();
        mb.compare(Comparison.EQ, fi, overrideArg, boolArg);
        mb.invokeSuper(sup.getMethod(TypeId.VOID, "onBackPressed", new TypeId[0]), null, clsArg);
        mb.mark(fi);
        mb.returnVoid();
    }

    /**
     * Adds getOriginalContext, a public method returning whatever overrideGetOriginalContext(this,
     * pluginId) returns; it never calls super, so the superclass need not declare it.
     */
    private static <S, D extends S> void hookGetOriginalContext(DexMaker g, TypeId<D> cls, TypeId<S> sup) {
        // hook getOriginalContext()
        final TypeId<PluginActivityHooks> hooksCls = TypeId.get(PluginActivityHooks.class);
        TypeId<Context> contextCls = TypeId.get(Context.class);
        MethodId mGetOrgContext = cls.getMethod(contextCls, "getOriginalContext");
        MethodId overrideMethod = hooksCls.getMethod(contextCls, "overrideGetOriginalContext", TypeId.get(Activity.class), TypeId.STRING);
        final Code mb = g.declare(mGetOrgContext, Modifier.PUBLIC);
        final Local<D> clsArg = mb.getThis(cls);
        final Local<Context> ret = mb.newLocal(contextCls);
        final Local<String> pluginIdArg = storePluginId(cls, mb);

        mb.invokeStatic(overrideMethod, ret, new Local[]{clsArg, pluginIdArg});
        mb.returnValue(ret);
    }
}
