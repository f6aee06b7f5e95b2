/*
 * Shows a user's avatar full-screen and, when that user is the logged-in account, lets them
 * replace it with a cropped photo from the album or camera. Intent extras are read in initVariants
 * before initView uses them to pick the first image and decide whether the edit menu appears. A
 * cropped image is decoded, written to the user's local cover path and uploaded on the IO
 * dispatcher while a loading popup blocks the screen. On success the view model is asked to query
 * the avatar again, and the avatar observer loads the result into the same image view.
 */
package com.bririrex.app.ui.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.bririrex.app.sdk.AppLib
import com.bririrex.app.sdk.bz.usermgr.listener.AbsSvrUploadListener
import com.bririrex.app.sdk.bz.usermgr.model.account.User
import com.bririrex.app.sdk.utils.AsyncUtils
import com.bririrex.app.sdk.utils.RemoteUtils
import com.bririrex.app.sdk.utils.file.FileCompatUtils
import com.bririrex.app.ui.annotation.Immersive
import com.bririrex.app.ui.annotation.StatusTextLight
import com.bririrex.app.ui.extentions.statusPadding
import com.bririrex.app.ui.me.viewmodel.AccountViewModel
import com.bririrex.app.ui.util.GlideUtils
import com.bririrex.app.ui.util.ImgCropLauncherMgr
import com.bririrex.app.ui.util.PermissionUtils
import com.bririrex.app.ui.util.VToast
import com.bririrex.app.ui.util.popup.LoadingMgr
import com.bririrex.app.ui.util.popup.XPopupCommonUtils
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.ActivityAvatarBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

@Immersive
@StatusTextLight
class NewAvatarActivity : BaseTitleBackActivity<ActivityAvatarBinding>() {

   override val openEnter get() = R.anim.window_fade_open_enter
   override val openExit get() = R.anim.window_fade_open_exit
   override val closeEnter get() = R.anim.window_fade_close_enter
   override val closeExit get() = R.anim.window_fade_close_exit

   override fun genTitleColor() = R.color.white_full
   override fun genBackColor() = R.color.white_full
   override fun genTitle() = getString(R.string.title_avatar)

   override fun initVariants(intent: Intent) {
      // A missing extra becomes an empty string, which initView treats as having no avatar and
      // shows the default drawable.
      avatarUrl = intent.getStringExtra("avatar_remote").orEmpty()
      user = intent.getParcelableExtra<User?>("extra_user")
   }

   private var user: User? = null
   private val imageCropLauncherManager = ImgCropLauncherMgr(this, this)
   private val accountViewModel: AccountViewModel by viewModels()
   private var avatarUrl: String = ""
   /**
    * Created on first use; canDismissManual is false, so the user cannot close the popup while an
    * upload is running.
    */
   private val loadingMgr by lazy {
      LoadingMgr.getInstance(this, getString(R.string.comm_con_waiting), canDismissManual = false)
   }

   override fun initView() {
      binding.includeTitleBack.root.statusPadding()
      if (avatarUrl.isNotEmpty()) {
         // The remote check runs off the main thread, and its Boolean result is handled in the
         // second lambda.
         AsyncUtils.execute({
            RemoteUtils.getRemoteFileContentLength(this, avatarUrl)
         }, {
            val defRes =
               ContextCompat.getDrawable(this, R.drawable.ic_user_default_big)
            // A true result shows the default drawable directly, while false tries the download
            // URLs derived from avatarUrl and falls back to the default if there are none.
            if (it) {
               binding.accountImg.setImageDrawable(defRes)
            } else {
               val urls = RemoteUtils.getImgDownUrls(avatarUrl)
               if (!urls.isNullOrEmpty()) {
                  GlideUtils.loadImage(this, urls, R.drawable.ic_user_default_big, binding.accountImg)
               } else {
                  binding.accountImg.setImageDrawable(defRes)
               }
            }
         })
      } else {
         binding.accountImg.setImageResource(R.drawable.ic_user_default_big)
      }

      // Every later avatar value, including the one produced after a successful upload, replaces
      // whatever the remote load showed.
      accountViewModel.avatar.observe(this) {
         GlideUtils.loadImage(
            this@NewAvatarActivity, it, R.drawable.ic_user_default_big, binding.accountImg
         )
      }

      // 是否显示头像编辑menu
      var showAvatarMenu = false
      user?.let {
         // A null loginName is replaced with an empty string on the passed User itself, so the
         // comparison below never sees null on that side.
         it.loginName ?: run { it.loginName = "" }
         val loginUser: User? = AppLib.getInstance().userMgr.user
         // Editing is offered only when a logged-in account exists and its loginName matches that
         // of the displayed user, so another user's avatar shows no menu.
         val isLogin = loginUser?.isLogon == true && it.loginName.equals(loginUser.loginName)
         showAvatarMenu = isLogin
      }
      binding.ivImgMenu.visibility =
         if (showAvatarMenu) View.VISIBLE else View.GONE
      binding.ivImgMenu.setOnClickListener {
         XPopupCommonUtils.showPhotoPick(this@NewAvatarActivity, {
            imageCropLauncherManager.cropPicFromAlbum {
               it?.let { it1 -> saveBitmapAndUpload(it1) }
            }
         }, {
            // The camera path asks for camera permission first, while the album path crops
            // straight away.
            PermissionUtils.requestCameraPermission(this) {
               imageCropLauncherManager.cropPicFromCamera {
                  it?.let { saveBitmapAndUpload(it) }
               }
            }
         })
      }
   }

   /**
    * 传入剪切后的bitmapUri，进行头像上传
    */
   private fun saveBitmapAndUpload(bitmapUri: Uri) {
      // Uploading is abandoned with a toast if no User was passed in through the intent.
      val user = user ?: run {
         VToast.makeShort("用户状态异常")
         return
      }
      // 拿到bitmap
      val bitmap = contentResolver.openInputStream(bitmapUri)?.use { BitmapFactory.decodeStream(it) }
      if (bitmap == null) {
         VToast.makeShort("图片异常，请重新选择")
         return
      }
      // The non-null assertion throws if the user has no local cover path.
      val bmpLocalPath = user.localDftCoverPath!!
      val file = FileCompatUtils.saveBitmapToPriDir(bitmap, bmpLocalPath)
      if (file == null) {
         VToast.makeShort("保存失败，请重试")
         return
      }

      // The upload call runs on IO, and showing the popup is dispatched to Main because it touches
      // the UI.
      launch(Dispatchers.IO) {
         launch(Dispatchers.Main) {
            loadingMgr.show(30000)
         }
         val storageMgr = AppLib.getInstance().userMgr.storageMgr
         // 头像上传
         storageMgr.updateAvatar(
            bmpLocalPath, user,
            object : AbsSvrUploadListener() {
               override fun onFinish(resObj: Any) {
                  super.onFinish(resObj)
                  // The popup is dismissed on Main before the avatar query, whatever thread
                  // delivers this callback.
                  MainScope().launch(Dispatchers.Main) {
                     loadingMgr.dismiss()
                  }

                  // The query takes the same User that was uploaded, so its result feeds the
                  // avatar observer set up in initView.
                  accountViewModel.queryAvatar(user)
               }

               // On error the loading dialog is dismissed on Main as well.
               override fun onUpError(resObj: Any, ex: Exception) {
                  MainScope().launch(Dispatchers.Main) {
                     loadingMgr.dismiss()
                  }
                  VToast.makeLong(R.string.svr_network_err)
               }
            })
      }
   }

}
