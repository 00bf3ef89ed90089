/*
 * Manages native libraries delivered as zip archives. It checks whether the expected .so files sit
 * in the app's native library directory, unpacks an archive flat into a directory named after it,
 * and compares extracted files against a saved CRC and size. Archive names and directories are
 * built under the app's files directory from a library record's zip id, version, CRC and size.
 * Library records are stored in PrefsStore as delimited strings, with fields joined by "~~" and
 * records by "@@". The current kernel id and client version are stored there too, joined by a
 * comma; the save methods write what the getCurrent methods read back.
 */
package org.velreren.android.coreplayer.library;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.velreren.android.corejar.c.PrefsStore;
import org.velreren.android.corejar.model.LibrarysObject;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.basecore.utils.StringUtils;

public class KernelLibManager extends LibraryMarker
{
    /**
     * Shared by buildLibZipName, getLibDirFromPath and the suffix stripping, so every archive name
     * and its extraction directory start with this prefix.
     */
    private final static String ZIP_NAME_PREFIX = "libs-";
    private final static String ZIP_NAME_SUFFIX = ".zip";

    /**
     * Maps each requested name to its file form, e.g. "foo" to "libfoo.so", and looks it up among
     * the directory's entries; returns true only if every one is found. An empty or unlistable
     * directory gives false even for a null or empty libList, while a non-empty directory with a
     * null libList gives true.
     */
    static boolean areNativeLibsPresent(Context context, String[] libList)
    {
        Map<String, String> nativeLibsInDir;
        String nativeLibsInDir2;
        String dirPath = context.getApplicationInfo().nativeLibraryDir + File.separator;
        String[] nativeLibsInDir1 = new File(dirPath).list();

        if (!StringUtils.isEmptyArray(nativeLibsInDir1))
        {
            nativeLibsInDir = new HashMap<String, String>();
            for (int i = 0; i < nativeLibsInDir1.length; i++)
            {
                nativeLibsInDir.put(nativeLibsInDir1[i], "1");
            }

            if (libList != null)
            {
                for (int i = 0; i < libList.length; i++)
                {
                    nativeLibsInDir2 = "lib" + libList[i] + ".so";
                    if (!nativeLibsInDir.containsKey(nativeLibsInDir2))
                    {

                        return false;
                    }
                }
            }


            return true;
        }

        return false;
    }

    /**
     * Returns the text after the last separator, or null when the separator is absent or at index
     * 0; with "/" the name "armeabi/libx.so" gives "libx.so", and trailing=true keeps the leading
     * "/".
     */
    private static String cutAtLastSeparator(String str, String separator, boolean trailing)
    {
        return substringAroundLast(str, separator, trailing, false);
    }

    /**
     * Hashes the 1024-byte head buffer, formats the CRC32 as uppercase hex without leading zeros,
     * and compares it case-sensitively to the saved string. A saved value in lowercase or padded
     * with zeros never matches.
     */
    static boolean isFileCrcMatch(File file, String savedHexCrc)
    {
        if (StringUtils.isEmpty(savedHexCrc))
        {
            return false;
        }

        // For a file shorter than 1024 bytes the unread tail of the buffer stays zero and is still
        // included in the hash.
        byte head[] = readFileHead(file, 1024);
        if (head == null)
        {
            return false;
        }

        CRC32 crcFileNew = new CRC32();
        crcFileNew.update(head);
        String fileCrc = Long.toHexString(crcFileNew.getValue()).toUpperCase();
        return StringUtils.toStr(fileCrc, "").equals(savedHexCrc);
    }

    static boolean isFileSizeMatch(long savedSize, File file)
    {
        return savedSize == file.length();
    }

    /**
     * Keeps only the part of each entry name after its last '/', and appends it straight to
     * outPath, so outPath must end in a separator, as zipNameToDir supplies. Returns true only if
     * the archive opens and no entry reports -2. An empty argument, a missing archive or an
     * IOException while opening it gives false.
     */
    public static boolean unzipLibrary(String zipFilePath, String outPath)
    {
        if (StringUtils.isEmpty(zipFilePath) || StringUtils.isEmpty(outPath))
        {
            return false;
        }

        File inFile = new File(zipFilePath);
        if (inFile != null && inFile.exists())
        {
            File outDir = new File(outPath);
            if (!outDir.exists())
            {
                // mkdir creates only the last path level; if a parent is missing, each entry write
                // fails and returns -2.
                outDir.mkdir();
            }

            ZipFile zipFile = null;
            try
            {
                zipFile = new ZipFile(inFile);

                Enumeration<?> e = zipFile.entries();
                boolean isSuccessAll = true;
                while (e.hasMoreElements())
                {
                    ZipEntry curZipEntry = (ZipEntry) e.nextElement();
                    int extractResult = extractEntry(zipFile, curZipEntry, outPath);

                    // entries without a file name (-1) are skipped, only real failures (-2) count
                    if (extractResult < -1)
                    {
                        isSuccessAll = false;
                    }
                }

                return isSuccessAll;
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (zipFile != null)
                {
                    try
                    {
                        zipFile.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Validity here means the archive unpacks fully into its sibling directory, so this call
     * writes files as a side effect; "/d/files/libs-a.zip" extracts into "/d/files/libs-a/".
     */
    public static boolean isLibZipValid(String zipFilePath)
    {
        if (StringUtils.isEmpty(zipFilePath))
        {
            return false;
        }

        String outPath = zipNameToDir(zipFilePath);
        return unzipLibrary(zipFilePath, outPath);
    }

    public static String zipNameToDir(String zipName)
    {
        return stripZipSuffix(zipName, true);
    }

    /**
     * Drops the last four characters whatever they are, so "x.zip" gives "x" plus the separator
     * when requested. A null string throws NullPointerException, and one shorter than four
     * characters throws StringIndexOutOfBoundsException.
     */
    public static String stripZipSuffix(String str, boolean includeLastSep)
    {
        String result = StringUtils.toStr(str.substring(0, str.length() - ZIP_NAME_SUFFIX.length()), "");
        return result + (includeLastSep ? File.separator : "");
    }

    // Returns the part before (beginPart) or after the last separator; null if the separator is missing or leading.
    private static String substringAroundLast(String str, String separator, boolean includeSeparator, boolean beginPart)
    {
        if (StringUtils.isEmpty(str))
        {
            return null;
        }

        int separatorIndex = str.lastIndexOf(separator);
        // An index of -1 means the separator is absent, and 0 means it only leads the string, as
        // in "/a"; both give null.
        if (separatorIndex < 1)
        {
            return null;
        }

        if (beginPart)
        {
            // The begin part with includeSeparator keeps the trailing slash: "/x/lib/a.so" gives
            // "/x/lib/".
            return str.substring(0, includeSeparator ? separatorIndex + 1 : separatorIndex);
        }
        else
        {
            return str.substring(includeSeparator ? separatorIndex : separatorIndex + 1);
        }
    }

    /**
     * Does a single read into an nReadCount buffer, with requests above 1024 refused. It returns
     * null for a missing or unreadable file, an empty file or an I/O error. The buffer comes back
     * at full length even when fewer bytes were read.
     */
    private static byte[] readFileHead(File file, int nReadCount)
    {
        if (file != null && file.exists() && file.canRead() && nReadCount <= 1024)
        {
            FileInputStream fis = null;
            byte[] fileContent = null;
            int nReadLen;
            try
            {
                fis = new FileInputStream(file);
                fileContent = new byte[nReadCount];
                nReadLen = fis.read(fileContent);
            }
            catch (IOException e)
            {
                e.printStackTrace();
                return null;
            }
            finally
            {
                if (fis != null)
                {
                    try
                    {
                        fis.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            if (nReadLen > 0)
            {
                return fileContent;
            }
        }

        return null;
    }

    /**
     * Looks up the file's name in the index, whose value is "crc,size", e.g.
     * "libx.so=1A2B3C,20480"; the file is up to date only if both the head CRC and the exact
     * length match.
     */
    static boolean isFileUpToDate(Properties savedIndexInfo, File file)
    {
        String fileName = file.getName();
        String separator = ",";

        String savedIndexName = savedIndexInfo.getProperty(fileName, "");
        if (!StringUtils.isEmpty(savedIndexName))
        {
            String[] savedIndexPieces = savedIndexName.split(separator);
            if (!StringUtils.isEmptyArray(savedIndexPieces))
            {
                String savedHexCrc = savedIndexPieces[0];

                if (isFileCrcMatch(file, savedHexCrc) && isFileSizeMatch(StringUtils.toLong(savedIndexPieces[1], 0), file))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The cement follows every element, including the last: {"a","b"} with "," gives "a,b,". An
     * empty array gives "".
     */
    public static String joinStrings(String[] array, String cement)
    {
        StringBuilder builder = new StringBuilder();

        for (String element : array)
        {
            builder.append(element).append(cement);
        }
        return builder.toString();
    }

    public static String buildLibZipName(LibrarysObject libObject)
    {
        // With zipId "k1", version "2", crc "ABC" and size 100 this yields
        // "libs-k1_2_ABC_100_.zip".
        return ZIP_NAME_PREFIX + libObject.zipId + "_" + libObject.version + "_" + libObject.crcValue + "_" + libObject.fileSize + "_" + ZIP_NAME_SUFFIX;
    }

    /**
     * Any exception, including a missing file, yields null rather than an empty or partly loaded
     * Properties; the stream is closed either way.
     */
    public static Properties loadProperties(File file)
    {
        FileInputStream fis = null;
        Properties properties = new Properties();
        try
        {
            fis = new FileInputStream(file);
            properties.load(fis);
            return properties;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        finally
        {
            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The stored value is "kernelId,versionCode", so index 0 is the id and 1 the version. The
     * result is null when nothing is stored or the index is past the pieces.
     */
    private static String getSavedKernelInfo(Context context, int index)
    {
        String savedKernelInfo = PrefsStore.getString2(context, "SP_KEY_CURRENT_KERNELID_AND_CLIENTVERSION", "");
        String result = null;
        if (!StringUtils.isEmpty(savedKernelInfo))
        {
            String elements[] = savedKernelInfo.split(",");
            if (!StringUtils.isEmptyArray(elements) && index < elements.length)
            {
                result = elements[index];
            }
        }

        return result;
    }

    static String getCurrentKernelId(Context context)
    {
        return getSavedKernelInfo(context, 0);
    }

    static int getCurrentClientVersion(Context context)
    {
        // Uses 0 as the default when no version piece is available.
        return StringUtils.toInt(getSavedKernelInfo(context, 1), 0);
    }

    /**
     * Needs at least five "~~"-separated fields in the order kernelId, zipId, version, crcValue
     * and fileSize, and returns null otherwise. The trailing separator from serializeLibrary
     * leaves no empty piece, because split drops trailing empty strings.
     */
    private static LibrarysObject deserializeLibrary(String serializedLib)
    {
        if (StringUtils.isEmpty(serializedLib))
        {
            return null;
        }

        final String separator = "~~";
        String libAttri[] = serializedLib.split(separator);
        if (StringUtils.isEmptyArray(libAttri) || libAttri.length < 5)
        {
            return null;
        }

        LibrarysObject libObject = new LibrarysObject();
        libObject.kernelId = StringUtils.toStr(libAttri[0], "");
        libObject.zipId = StringUtils.toStr(libAttri[1], "");
        libObject.version = StringUtils.toStr(libAttri[2], "");
        libObject.crcValue = StringUtils.toStr(libAttri[3], "");
        libObject.fileSize = StringUtils.toInt(libAttri[4], 0);
        return libObject;
    }

    private static String serializeLibrary(LibrarysObject library)
    {
        if (library == null)
        {
            return null;
        }

        // Writes the fields in the order deserializeLibrary reads them; changing the order or
        // separator breaks stored data.
        StringBuffer serialized = new StringBuffer();
        String separator = "~~";

        serialized.append(StringUtils.toStr(library.kernelId, "")).append(separator);
        serialized.append(StringUtils.toStr(library.zipId, "")).append(separator);
        serialized.append(StringUtils.toStr(library.version, "")).append(separator);
        serialized.append(StringUtils.toStr(library.crcValue, "")).append(separator);
        serialized.append(StringUtils.toStr(library.fileSize, "")).append(separator);
        return serialized.toString();
    }

    /**
     * A single malformed record makes the whole result null rather than a partial list. An absent
     * or empty stored value also gives null.
     */
    private static List<LibrarysObject> loadLibraryList(Context context, String storeKey)
    {
        final String separator = "@@";
        String savedLibraryList = PrefsStore.getString2(context, storeKey, "");
        if (!StringUtils.isEmpty(savedLibraryList))
        {
            String libraryArray[] = savedLibraryList.split(separator);
            if (!StringUtils.isEmptyArray(libraryArray))
            {
                List<LibrarysObject> loadedLibraryList = new ArrayList<LibrarysObject>();
                LibrarysObject tempLibrary;

                for (String curLibrary : libraryArray)
                {
                    tempLibrary = deserializeLibrary(curLibrary);
                    if (tempLibrary == null)
                    {
                        return null;
                    }

                    loadedLibraryList.add(tempLibrary);
                }

                return loadedLibraryList;
            }
        }

        return null;
    }

    public static List<LibrarysObject> getCurrentKernelConfig(Context context)
    {
        return loadLibraryList(context, "SP_KEY_CURRENT_KERNEL_CONFIG");
    }

    /**
     * A null or empty list returns early and leaves the stored value untouched.
     */
    private static void saveLibraryList(Context context, List<LibrarysObject> libraryList, String storeKey)
    {
        if (StringUtils.isEmptyList(libraryList))
        {
            return;
        }

        StringBuffer serializedLibraryList = new StringBuffer();
        for (LibrarysObject curLibrary : libraryList)
        {
            String serializedLibrary = serializeLibrary(curLibrary);
            serializedLibraryList.append(StringUtils.toStr(serializedLibrary, "")).append("@@");
        }

        serializedLibraryList = serializedLibraryList.deleteCharAt(serializedLibraryList.length() - 1);
        PrefsStore.setString(context, storeKey, serializedLibraryList.toString());
    }

    static void saveKernelConfig(Context context, List<LibrarysObject> kernelConfig)
    {
        saveLibraryList(context, kernelConfig, "SP_KEY_CURRENT_KERNEL_CONFIG");
    }

    static void saveKernelIdAndVersion(Context context, String kernelId)
    {
        // Pairs the given kernel id with the app's current version code in one comma-joined value,
        // read back by getCurrentKernelId and getCurrentClientVersion.
        PrefsStore.setString(context, "SP_KEY_CURRENT_KERNELID_AND_CLIENTVERSION", kernelId + "," + Utility.getVersionCode(context));
    }

    // Returns 0 on success, -1 when the entry has no file name, -2 for a missing entry or a write error.
    private static int extractEntry(ZipFile zipFile, ZipEntry zipEntry, String outPath)
    {
        // Returns 0 on success, -1 when the entry has no file name, and -2 for a missing entry or
        // a write error.
        if (zipEntry != null)
        {
            // A directory entry such as "armeabi/" leaves an empty name and returns -1. A
            // root-level entry like "libx.so" has no '/' and is skipped the same way.
            String extractFileName = cutAtLastSeparator(zipEntry.getName(), "/", false);
            extractFileName = StringUtils.toStr(extractFileName, "");

            if (StringUtils.isEmpty(extractFileName))
            {
                return -1;
            }

            BufferedInputStream bInStream = null;
            FileOutputStream fos = null;
            BufferedOutputStream boto = null;
            final int nByteBuffer = 8 * 1024;
            try
            {
                bInStream = new BufferedInputStream(zipFile.getInputStream(zipEntry));
                // Entries with the same file name in different folders land on one output file,
                // and the last extracted wins.
                File fileDir = new File(outPath + extractFileName);
                fos = new FileOutputStream(fileDir);
                boto = new BufferedOutputStream(fos, nByteBuffer);

                byte[] byteBuffer = new byte[nByteBuffer];
                int nReadCount;
                // Copies in 8 KiB chunks until the entry stream reports end of data.
                while ((nReadCount = bInStream.read(byteBuffer, 0, nByteBuffer)) != -1)
                {

                    boto.write(byteBuffer, 0, nReadCount);
                }
                boto.flush();

            }
            catch (Exception e)
            {
                e.printStackTrace();
                return -2;
            }
            finally
            {
                // Closing the buffered stream also flushes into fos; the separate closes let each
                // stream be released even if another close fails.
                if (boto != null)
                {
                    try
                    {
                        boto.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                if (fos != null)
                {
                    try
                    {
                        fos.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                if (bInStream != null)
                {
                    try
                    {
                        bInStream.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            return 0;
        }

        return -2;
    }

    /**
     * Falls back to the data directory when getFilesDir returns null. The result always ends in a
     * separator, and the fallback then ends in two.
     */
    public static String getFilesDirPath(Context context)
    {
        String filesDirPath = null;
        Context appContext = context.getApplicationContext();
        File filesDir = appContext.getFilesDir();
        if (filesDir == null)
        {
            filesDirPath = context.getApplicationInfo().dataDir + "/files/";
        }
        else
        {
            filesDirPath = filesDir.getAbsolutePath();
        }
        return filesDirPath + File.separator;
    }

    /**
     * Accepts a library directory only if it lies under the files directory with a name starting
     * "libs-" plus zipId, then returns its parent with a trailing "/". For example,
     * ".../files/libs-k1_2_ABC_100_/x" gives ".../files/libs-k1_2_ABC_100_/". Because the check is
     * a prefix match, zipId "k1" also accepts "libs-k12..." paths.
     */
    static String getLibDirFromPath(Context context, String curNativeLibDir, String zipId)
    {
        String result = null;
        if (!StringUtils.isEmpty(curNativeLibDir) && curNativeLibDir.startsWith(getFilesDirPath(context) + ZIP_NAME_PREFIX + zipId))
        {
            result = substringAroundLast(curNativeLibDir, "/", true, true);
        }
        return result;
    }

    public static String getLibraryDir(Context context, LibrarysObject lib)
    {
        // Gives the archive's path; zipNameToDir applied to it gives the directory the archive
        // unpacks into.
        return getFilesDirPath(context) + buildLibZipName(lib);
    }
}
