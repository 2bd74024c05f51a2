/*
 * Keeps the JavaScript bundles of several app modules on disk and switches them between the copies
 * shipped in the app assets and copies downloaded at run time. prepareBundles must run first,
 * since it fills allModulesList, which the rollback and pending checks read. It restores asset
 * bundles when any module directory is missing, then unzips downloaded archives marked pending,
 * and falls back to the assets if that fails. downloadLastUpdates saves each module's zip into the
 * cache directory and, only once every download succeeds, marks them all pending in
 * SharedPreferences so the next prepareBundles installs them. State is shared through per-module
 * preference keys, filesDir/bundles/<name> and cacheDir/downloadedBundles.
 */
package com.solberia.bundleManager

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.util.Log
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeMap
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit
import java.util.zip.ZipInputStream

class BundleManagerModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  /**
   * Set only by prepareBundles; reading it before that call throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var allModulesList: List<Module>

  /**
   * Parsed once, on first use, from the manifest shipped in assets. Each entry needs module, id,
   * version, updatedAt, variant, mode and androidPath, or getString/getInt throw JSONException.
   */
  private val assetsBundleManifest: List<Module> by lazy {
    val inputStream = reactApplicationContext.assets.open("custom/bundle-manifest.json")
    val json = inputStream.bufferedReader().use { it.readText() }
    val jsonArray = JSONArray(json)
    val list: MutableList<Module> = mutableListOf()
    for (i in 0 until jsonArray.length()) {
      val jsonObject = jsonArray.getJSONObject(i)
      list.add(
        Module(
          name = jsonObject.getString("module"),
          bundleId = jsonObject.getInt("id"),
          bundleVersion = jsonObject.getString("version"),
          updatedAt = jsonObject.getString("updatedAt"),
          variant = jsonObject.getString("variant"),
          mode = jsonObject.getString("mode"),
          downloadUrl = jsonObject.getString("androidPath"),
          pendingBundle = false
        )
      )
    }
    list
  }

  private val sharedPref: SharedPreferences
    get() = reactApplicationContext.getSharedPreferences(PREF_SCOPE, Context.MODE_PRIVATE)

  private fun getBundleDirPath(): String {
    return "${reactApplicationContext.filesDir}/bundles"
  }

  private fun getBundleTempDirPath(): String {
    return "${reactApplicationContext.cacheDir}/downloadedBundles"
  }

  /**
   * For name "home", variant "prod" and mode "release" this gives
   * cacheDir/downloadedBundles/home-prod-release.zip, so two modules with the same three values
   * would share one archive.
   */
  private fun getDownloadedModuleBundlePath(module: Module): String {
    return "${getBundleTempDirPath()}/${module.name}-${module.variant}-${module.mode}.zip"
  }

  /**
   * Returns null unless all seven keys hold values; a stored bundleId of -1 or lower counts as
   * unset.
   */
  private fun getModuleCurrentVersion(moduleName: String): Module? {
    val bundleId = sharedPref.getInt("${PREF_MODULE_BUNDLE_ID}_$moduleName", -1)
    if (bundleId <= -1) return null
    val bundleName = sharedPref.getString("${PREF_MODULE_BUNDLE_NAME}_$moduleName", "")
    if (bundleName.isNullOrEmpty()) return null
    val bundleDate = sharedPref.getString("${PREF_MODULE_BUNDLE_DATE}_$moduleName", "")
    if (bundleDate.isNullOrEmpty()) return null
    val bundleVersion = sharedPref.getString("${PREF_MODULE_BUNDLE_TAG}_$moduleName", "")
    if (bundleVersion.isNullOrEmpty()) return null
    val variant = sharedPref.getString("${PREF_MODULE_BUNDLE_VARIANT}_$moduleName", "")
    if (variant.isNullOrEmpty()) return null
    val mode = sharedPref.getString("${PREF_MODULE_BUNDLE_MODE}_$moduleName", "")
    if (mode.isNullOrEmpty()) return null
    val pending = sharedPref.getBoolean("${PREF_MODULE_BUNDLE_PENDING}_$moduleName", false)
    return Module(
      name = bundleName,
      bundleId = bundleId,
      bundleVersion = bundleVersion,
      updatedAt = bundleDate,
      variant = variant,
      mode = mode,
      downloadUrl = null,
      pendingBundle = pending
    )
  }

  /**
   * Writes one key per field, each suffixed with "_" and the module name; downloadUrl is not
   * stored. bundleId must be non-null or the !! throws before anything is applied.
   */
  private fun setModuleCurrentVersion(module: Module) {
    val sharedEditor = sharedPref.edit()
    sharedEditor.putInt("${PREF_MODULE_BUNDLE_ID}_${module.name}", module.bundleId!!)
    sharedEditor.putBoolean("${PREF_MODULE_BUNDLE_PENDING}_${module.name}", module.pendingBundle)
    sharedEditor.putString("${PREF_MODULE_BUNDLE_DATE}_${module.name}", module.updatedAt)
    sharedEditor.putString("${PREF_MODULE_BUNDLE_NAME}_${module.name}", module.name)
    sharedEditor.putString("${PREF_MODULE_BUNDLE_TAG}_${module.name}", module.bundleVersion)
    sharedEditor.putString("${PREF_MODULE_BUNDLE_VARIANT}_${module.name}", module.variant)
    sharedEditor.putString("${PREF_MODULE_BUNDLE_MODE}_${module.name}", module.mode)
    sharedEditor.apply()
  }

  // Restores every module from the bundles shipped in the app assets
  private fun rollbackToAssetsBundles() {
    // For each module the asset manifest entry is saved to preferences before the directory is
    // replaced, which also clears its pending flag. A module with no manifest entry throws
    // NoSuchElementException, is logged and is skipped, leaving its files and preferences as they
    // were.
    for (module in allModulesList) {
      val bundleAssetsPath = "custom/${module.name}.bundle"
      val bundlePath = "${getBundleDirPath()}/${module.name}"
      try {
        val manifest = assetsBundleManifest.first { it.name == module.name }
        setModuleCurrentVersion(manifest)
        File(bundlePath).deleteRecursively()
        unzip(reactApplicationContext.assets.open(bundleAssetsPath), bundlePath)
      } catch (e: Exception) {
        Log.e(TAG, e.message, e)
      }
    }
  }

  /**
   * Returns false at the first missing module directory; an empty module list yields true.
   */
  private fun checkBundleFilesExistInBundlesDirectory(): Boolean {
    for (module in allModulesList) {
      val modulePath = "${getBundleDirPath()}/${module.name}"
      if (!File(modulePath).exists()) {
        return false
      }
    }
    return true
  }

  /**
   * Each module's old directory is deleted before its archive is unzipped, and the archive is
   * removed afterwards. If any step throws, modules already handled stay applied and false is
   * returned, which makes prepareBundles restore every module from assets.
   */
  private fun applyPendingUpdates(pendingUpdates: List<Module>): Boolean {
    try {
      for (module in pendingUpdates) {
        val downloadedBundlePath = getDownloadedModuleBundlePath(module)
        val newBundlePath = "${getBundleDirPath()}/${module.name}"
        val downloadedBundleFile = File(downloadedBundlePath)
        File(newBundlePath).deleteRecursively()
        unzip(downloadedBundleFile.inputStream(), newBundlePath)
        downloadedBundleFile.deleteRecursively()
        module.pendingBundle = false
        setModuleCurrentVersion(module)
      }
      return true
    } catch (e: Exception) {
      Log.e(TAG, e.message, e)
      return false
    }
  }

  // Returns nothing if any pending module is missing its downloaded archive
  private fun checkPendingUpdates(): List<Module> {
    // Reads the stored record of each module, so the path uses the variant and mode saved at
    // download time. A module with no stored record counts as not pending.
    val pendingUpdates: MutableList<Module> = mutableListOf()
    for (module in allModulesList) {
      val currentModuleVersion = getModuleCurrentVersion(module.name)
      if (currentModuleVersion?.pendingBundle == true) {
        val downloadedBundlePath = getDownloadedModuleBundlePath(currentModuleVersion)
        val downloadedBundleFile = File(downloadedBundlePath)
        if (!downloadedBundleFile.exists()) {
          // All or nothing: one missing archive cancels every pending update, though the pending
          // flags stay set in preferences.
          return mutableListOf()
        }
        pendingUpdates.add(currentModuleVersion)
      }
    }
    return pendingUpdates
  }

  /**
   * Marks every module pending and stores its new id, version, date, variant and mode, so
   * prepareBundles installs them on its next run; an empty list simply resolves.
   */
  internal fun onDownloadFinish(modules: List<Module>, promise: Promise) {
    try {
      for (module in modules) {
        module.pendingBundle = true
        setModuleCurrentVersion(module)
      }
      promise.resolve(null)
    } catch (e: Exception) {
      promise.reject(e)
    }
  }

  internal fun downloadAndCache(
    module: Module,
    onSuccess: () -> Unit,
    onError: (exception: Exception) -> Unit,
  ) {
    // With no URL the error callback runs at once, on the calling thread, and nothing is
    // requested.
    val url = module.downloadUrl ?: return onError(Exception("download url is empty"))
    val downloadDirectoryPath = getDownloadedModuleBundlePath(module)
    val file = File(downloadDirectoryPath)
    val callback = object : Callback {
      override fun onResponse(call: Call, response: Response) {
        if (response.isSuccessful) {
          try {
            // The whole body is read into memory; a null body makes the !! below throw, which is
            // passed to onError.
            val responseBody = response.body()?.bytes()
            // createNewFile returns false when the file exists, and FileOutputStream then
            // truncates it, so an earlier archive is overwritten.
            file.createNewFile()
            val fileOutputStream = FileOutputStream(file)
            val bufferedOutputStream = BufferedOutputStream(fileOutputStream)
            bufferedOutputStream.use { it.write(responseBody!!) }
            onSuccess()
          } catch (e: Exception) {
            onError(e)
          }
        } else {
          // isSuccessful accepts any 2xx code, so this branch runs for every other status.
          val errorMessage =
            "Request should have returned with 200 HTTP status, but instead it received ${response.code()}"
          response.close()
          onError(Exception(errorMessage))
        }
      }

      override fun onFailure(call: Call, e: IOException) {
        onError(e)
      }
    }
    val request = Request.Builder().url(url).build()
    val call = createClientPerRequest().newCall(request)
    // Enqueued through the Firebase Performance wrapper, which records metrics for the call; the
    // callbacks then run on OkHttp's own threads.
    FirebasePerfOkHttpClient.enqueue(call, callback)
  }

  @ReactMethod
  fun getModuleCurrentVersion(moduleName: String, promise: Promise) {
    val bundleModule = getModuleCurrentVersion(moduleName)
    if (bundleModule == null) {
      promise.resolve(null)
    } else {
      // Every value is sent as a string, for example bundleId "3" and pending "true".
      val moduleMap = mapOf(
        "name" to bundleModule.name,
        "bundleId" to bundleModule.bundleId.toString(),
        "updatedAt" to (bundleModule.updatedAt ?: ""),
        "bundleVersion" to (bundleModule.bundleVersion ?: ""),
        "variant" to bundleModule.variant,
        "mode" to bundleModule.mode,
        "pending" to bundleModule.pendingBundle.toString(),
      )
      val writableMap = WritableNativeMap()
      moduleMap.forEach { entry -> writableMap.putString(entry.key, entry.value) }
      promise.resolve(writableMap)
    }
  }

  @ReactMethod
  fun prepareBundles(config: ReadableMap, promise: Promise) {
    // Handler() binds to the calling thread's Looper, so fn is posted to that thread's queue with
    // no delay.
    runInBackground {
      try {
        allModulesList = getModulesFromMap(config)
        // Running this first guarantees each module directory exists before pending archives are
        // unzipped over it.
        if (!checkBundleFilesExistInBundlesDirectory()) {
          rollbackToAssetsBundles()
        }
        val pendingUpdates = checkPendingUpdates()
        // A failed install rolls back every module, not only the one that failed.
        if (pendingUpdates.isNotEmpty() && !applyPendingUpdates(pendingUpdates)) {
          rollbackToAssetsBundles()
        }
        promise.resolve(null)
      } catch (e: Exception) {
        promise.reject(e)
      }
    }
  }

  @ReactMethod
  fun downloadLastUpdates(config: ReadableMap, promise: Promise) {
    runInBackground {
      try {
        val modules = getModulesFromMap(config)
        val tempDirectory = File(getBundleTempDirPath())
        if (!tempDirectory.exists()) tempDirectory.mkdirs()
        val downloadedModules = mutableListOf<Module>()
        // With no modules the loop adds nothing, so the promise has to be resolved here.
        if (modules.isEmpty()) onDownloadFinish(modules, promise)
        for (module in modules) {
          downloadAndCache(
            module,
            onSuccess = {
              // Download callbacks arrive on different threads
              synchronized(downloadedModules) {
                downloadedModules.add(module)
                // With three modules, the third success makes both sizes 3 and triggers
                // onDownloadFinish; any failure leaves the count short, so nothing is marked
                // pending.
                if (modules.size == downloadedModules.size) {
                  onDownloadFinish(modules, promise)
                }
              }
            },
            onError = { promise.reject(it) }
          )
        }
      } catch (e: Exception) {
        promise.reject(e)
      }
    }
  }

  private fun runInBackground(fn: () -> Unit) {
    Handler().postDelayed({ fn() }, 0)
  }

  override fun getName(): String {
    return MODULE_NAME
  }

  companion object {

    /**
     * name, variant and mode must be strings or the casts throw; the other fields are optional.
     * bundleId is read as Number because numbers from JavaScript can arrive as Double.
     */
    internal fun getModulesFromMap(value: ReadableMap): List<Module> {
      val modulesArray =
        value.getArray("modules") ?: throw Error("BundleManagerModule.load missing modules")
      return modulesArray.toArrayList()
        .map {
          val mappedData = (it as Map<*, *>)
          Module(
            name = mappedData["name"] as String,
            bundleId = (mappedData["bundleId"] as? Number)?.toInt(),
            bundleVersion = mappedData["bundleVersion"] as? String,
            updatedAt = mappedData["updatedAt"] as? String,
            variant = mappedData["variant"] as String,
            mode = mappedData["mode"] as String,
            downloadUrl = mappedData["downloadUrl"] as? String,
            pendingBundle = false
          )
        }
    }

    /**
     * Builds a new client for every download, with a 30 second connect timeout and a 5 minute read
     * timeout.
     */
    private fun createClientPerRequest(): OkHttpClient {
      val httpClientBuilder = OkHttpClient().newBuilder()
      val connectionTimeout = 30000L
      val readTimeout = 300000L
      httpClientBuilder.connectTimeout(connectionTimeout, TimeUnit.MILLISECONDS)
      httpClientBuilder.readTimeout(readTimeout, TimeUnit.MILLISECONDS)
      return httpClientBuilder.build()
    }

    // Existing files are left untouched
    private fun unzip(inputStream: InputStream, directoryPath: String) {
      val destinationDirectory = File(directoryPath, "")
      // Creates the target directory, including parents, when it does not exist yet.
      if (!destinationDirectory.isDirectory) destinationDirectory.mkdirs()
      val buffer = ByteArray(BUFFER_SIZE)
      val zis = ZipInputStream(inputStream)
      try {
        // The trailing separator keeps a sibling such as bundles/home2 from passing the prefix
        // check for bundles/home.
        val destinationRoot = destinationDirectory.canonicalPath + File.separator
        var entry = zis.nextEntry
        while (entry != null) {
          Log.v(TAG, "Unzipping ${entry.name}")
          // Entries whose resolved path leaves the target, such as "../x", are logged and skipped.
          if (!File(directoryPath, entry.name).canonicalPath.startsWith(destinationRoot)) {
            Log.w(TAG, "Skipping entry outside destination ${entry.name}")
          } else if (entry.isDirectory) {
            val dir: File = File(directoryPath, entry.name)
            dir.mkdirs()
          } else {
            val innerFile = File(directoryPath, entry.name)
            // Callers delete the directory before unzipping, so files normally do not exist yet
            // and every one is written.
            if (!innerFile.exists()) {
              val isFileCreated = innerFile.createNewFile()
              if (isFileCreated) {
                FileOutputStream(innerFile).use { fileOutputStream ->
                  var count: Int
                  // read returns -1 at the end of the current entry, not of the whole archive.
                  while (zis.read(buffer).also { count = it } != -1) {
                    fileOutputStream.write(buffer, 0, count)
                  }
                }
                zis.closeEntry()
              } else {
                Log.w(TAG, "Failed to create file ${innerFile.name}")
              }
            }
          }
          entry = zis.nextEntry
        }
      } catch (e: Exception) {
        Log.e(TAG, "unzip", e)
        // Rethrown after logging so applyPendingUpdates can report failure and trigger the
        // rollback.
        throw e
      } finally {
        // Closing the zip stream also closes the input stream passed in.
        zis.close()
      }
    }

    const val MODULE_NAME = "BundleManager"
    private const val PREF_SCOPE = "BundleManager"
    /**
     * Each prefix gets "_" and the module name appended, for example ModuleBundleId_home.
     */
    private const val PREF_MODULE_BUNDLE_ID = "ModuleBundleId"
    private const val PREF_MODULE_BUNDLE_PENDING = "ModuleBundlePending"
    private const val PREF_MODULE_BUNDLE_DATE = "ModuleBundleDate"
    private const val PREF_MODULE_BUNDLE_NAME = "ModuleBundleName"
    private const val PREF_MODULE_BUNDLE_TAG = "ModuleBundleVersion"
    private const val PREF_MODULE_BUNDLE_VARIANT = "ModuleBundleVariant"
    private const val PREF_MODULE_BUNDLE_MODE = "ModuleBundleMode"

    /**
     * Size in bytes of the copy buffer that unzip reuses for every entry.
     */
    private const val BUFFER_SIZE = 4096
    private const val TAG = "Bundle Manager"
  }
}
