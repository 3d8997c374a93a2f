/*
 * Runs the account-deletion screen. The remove button opens a confirmation dialog. Confirming
 * shows a progress dialog and sends a delete request through deleteAccount. A successful result
 * leads to clearData, which wipes the key-value store, the app's root file directory and the
 * database tables off the main thread, then updates the screen, logs out and posts events.
 * mDisposable tracks the one in-flight request, and loadingDialog is built once and reused across
 * attempts.
 */
package com.minovex.ui.business.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import app.files.FilePaths
import app.network.ApiManager
import achievement2.AppDatabaseHolder
import com.minovex.common.base.BaseActivity
import com.minovex.data.local.user.LoginStateChangedEvent
import com.minovex.data.local.user.LoginUserManager
import com.minovex.databinding.ActivityRemoveAccountBinding
import com.minovex.library.base.FileHelper
import com.minovex.library.base.MmkvStore
import com.minovex.ui.business.category.event.AccountSyncCompleteEvent
import com.minovex.ui.widget.dialog.LifecycleProgressDialog
import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONObject
import toast.ToastUtils
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus

class RemoveAccountActivity : BaseActivity() {
    lateinit var binding: ActivityRemoveAccountBinding
    /**
     * Holds the current delete request's subscription. It is replaced on each attempt and disposed
     * when the request ends or the activity is destroyed.
     */
    var mDisposable: Disposable? = null
    /**
     * Created lazily on the first confirmation and reused after a failed attempt.
     */
    var loadingDialog: LifecycleProgressDialog? = null

    override fun inflateContentLayout(inflater: LayoutInflater?, container: ViewGroup?): View? {
        // The base class passes a nullable inflater, and the !! makes a null one throw here.
        binding = DataBindingUtil.inflate(inflater!!, R.layout.activity_remove_account, container, false)
        return binding.root
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        addDefaultToolBar(R.color.common_white, R.string.delete_account_setting_title)
        binding.removeBtn.setOnClickListener {
            showConfirmDialog(this)
        }
    }

    private fun showConfirmDialog(context: Context) {
        val dialog = AlertDialog.Builder(context)
            .setTitle(R.string.delete_account_alert_title)
            .setMessage(R.string.delete_account_alert_desc)
            .setPositiveButton(R.string.delete_account_setting_title) { dialog, _ ->
                if (loadingDialog == null) {
                    // Built only when absent, so a retry after a failure shows the same dialog
                    // instead of stacking a new one.
                    loadingDialog = LifecycleProgressDialog(this).apply {
                        setMessage(context.resources.getString(R.string.waiting))
                    }
                }
                // Stays up until the callback handles the outcome: it is dismissed after the
                // failure toast or at the end of clearData.
                loadingDialog?.show()
                dialog.dismiss()
                deleteAccount {
                    // True only when the response reports success; a network error also arrives
                    // here as false.
                    if(it){
                        clearData()
                    } else {
                        ToastUtils.showShortToast(R.string.delete_account_toast_failed)
                        loadingDialog?.dismiss()
                    }
                }
            }
            .setNegativeButton(R.string.delete_account_alert_cancel) { dialog, _ ->
                dialog?.dismiss()
            }
            .create()
        dialog.show()
    }

    private fun deleteAccount(callback: (Boolean) -> Unit) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("ios_access_token", "")
            val body = RequestBody.create(
                "application/json; charset=utf-8".toMediaTypeOrNull(), jsonObject.toString()
            )
            // Drops any earlier request still running, so a stale result can never reach a newer
            // callback.
            if (mDisposable?.isDisposed == false) {
                mDisposable?.dispose()
            }
            val observable = ApiManager.getUserApi()
                .deleteUser(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            mDisposable = observable.subscribe({
                callback(it.isSuccessful)
                // The stream has finished, so the stored subscription is released right away
                // instead of waiting for onDestroy.
                mDisposable?.dispose()
            }, {
                callback(false)
                mDisposable?.dispose()
            })

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onDestroy() {
        // Stops a pending request from calling back into a destroyed activity.
        mDisposable?.dispose()
        super.onDestroy()
    }

    private fun clearData() {
        // Launched in the activity lifecycle scope but non-cancellable, so the logout below still
        // happens if the screen is destroyed before the wipe finishes.
        lifecycleScope.launch(NonCancellable) {
            // Wipe local storage, files and database tables off the main thread
            withContext(Dispatchers.Default){
                MmkvStore.clearAll()
                FileHelper.deleteRecursively(FilePaths.getRootDir())
                // Each deleteAll empties one table of the shared database; all fourteen listed
                // tables are cleared before the UI is told anything.
                AppDatabaseHolder.getInstance().getDatabase().run {
                    achievementDao.deleteAll()
                    achievementImgDao.deleteAll()
                    achievementItemDao.deleteAll()
                    categoryDao.deleteAll()
                    dailyBonusDayDao.deleteAll()
                    dailyBonusMonthDao.deleteAll()
                    imgDao.deleteAll()
                    mainBannerDao.deleteAll()
                    minovexEntityDao.deleteAll()
                    paintRecordDao.deleteAll()
                    recommendPaintDao.deleteAll()
                    relationDao.deleteAll()
                    storyChapterDao.deleteAll()
                    userPicAnalyzeDao.deleteAll()
                }
            }
            // withContext has returned, so this runs back on the lifecycle scope's main
            // dispatcher, where view updates are allowed.
            ToastUtils.showShortToast(R.string.delete_account_toast_success)
            binding.desc.setText(R.string.delete_account_success_desc)
            // Hiding the button keeps a second deletion from being started on an already removed
            // account.
            binding.removeBtn.visibility = View.GONE
            // Logout happens after the local wipe, and the two events are posted afterwards so
            // listening screens react to an already cleared state.
            LoginUserManager.getInstance().logout()
            EventBus.getDefault().post(LoginStateChangedEvent())
            EventBus.getDefault().post(AccountSyncCompleteEvent())
            loadingDialog?.dismiss()
        }
    }

    companion object {
        /**
         * Lets Java callers use RemoveAccountActivity.start(context), which simply delegates to
         * launch.
         */
        @JvmStatic
        fun start(context: Context) {
            launch(context)
        }

        fun launch(context: Context) {
            context.startActivity(Intent(context, RemoveAccountActivity::class.java))
        }
    }
}
