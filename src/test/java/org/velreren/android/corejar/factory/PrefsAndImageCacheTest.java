package org.velreren.android.corejar.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.c.PrefsStore;
import org.velreren.android.corejar.model.CategoryExt;
import org.velreren.android.corejar.oldcache.CacheFactory;
import org.velreren.basecore.imageloader.BitmapCacheHelper;

/** The settings the player screens keep, their image cache, and a category's sort row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrefsAndImageCacheTest {

    @Test
    public void settingsAreSharedWithPrefsStoreAndClearable() {
        Application app = RuntimeEnvironment.getApplication();
        QYVideoLib.s_globalContext = app;
        SharedPreferencesFactory.setSettingSkip(app, "1");
        assertEquals("1", PrefsStore.getSettingSkip(app, "-1"));
        SharedPreferencesFactory.setUserCurrentRateType(4);
        assertEquals(4, SharedPreferencesFactory.getUserCurrentRateType());

        SharedPreferencesFactory.setBootPicUrl(app, "http://img.example/boot.jpg");
        assertEquals("http://img.example/boot.jpg", SharedPreferencesFactory.getBootPicUrl(app, ""));
        // The start screen clears the picture through the generic setter and its key.
        SharedPreferencesFactory.set(app, "BOOT_PIC_URL", "");
        assertEquals("", SharedPreferencesFactory.getBootPicUrl(app, "none"));
    }

    @Test
    public void imageCacheKeepsPicturesOnDisk() {
        Application app = RuntimeEnvironment.getApplication();
        QYVideoLib.s_globalContext = app;
        // The device has a memory card with room on it: the cache goes there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File card = Environment.getExternalStorageDirectory();
        card.mkdirs();
        ShadowStatFs.registerStats(card, 1000, 500, 500);
        QYVideoLib.mImageCacheManager = CacheFactory.creator((byte) 2, app);
        String url = "http://img.example/album/1.jpg";
        assertNull(QYVideoLib.mImageCacheManager.getCache(url));
        QYVideoLib.mImageCacheManager.put(url, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), new Object[0]);
        assertNotNull(QYVideoLib.mImageCacheManager.getCache(url));
        assertNull(QYVideoLib.mImageCacheManager.getCache("https://img.example/album/1.jpg"));
    }

    @Test
    public void bitmapCacheHelperKeepsThePicture() {
        BitmapCacheHelper<String, Bitmap> helper = new BitmapCacheHelper<String, Bitmap>();
        Bitmap first = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        assertNull(helper.putBitmap("http://img.example/album/1.jpg", first));
        // Put again under the same key, the cache gives back the picture it kept.
        assertSame(first, helper.putBitmap("http://img.example/album/1.jpg", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void sortPickedInOneCategoryLeavesAnotherAlone() {
        CategoryExt films = new CategoryExt("1", "Movies");
        CategoryExt series = new CategoryExt("2", "TV series");
        CategoryExt.Leaf filmSorts = films.initAndGetSubsFromCategory().get(0);
        series.initAndGetSubsFromCategory();
        // The user picks the first sort (hot) in the films' row; the series keep theirs (new).
        filmSorts.selectedLeaf = filmSorts.leafList.get(0);
        films.updateCategoryInfo(true);
        series.updateCategoryInfo(true);
        assertEquals("0", films.mSort);
        assertEquals("5", series.mSort);
    }

    @Test
    public void categoryWithItsDefaultSortAndNoFilterIsNotFiltered() {
        CategoryExt films = new CategoryExt("7", "Movies");
        // The sort kept from an earlier visit, read back as text: the default (new).
        films.mSort = String.valueOf(5);
        films.initAndGetSubsFromCategory();
        assertTrue(films.isNotFiltered());
        // The filter ids written with no filter chosen.
        films.updateCategoryInfo(false);
        assertEquals("7,", films.mCategoryId);
        assertTrue(films.isNotFiltered());
    }
}
