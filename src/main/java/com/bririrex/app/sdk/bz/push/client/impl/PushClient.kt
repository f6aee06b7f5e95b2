/*
 * Chooses one push backend at construction and forwards every IPushClient call to it. The init
 * block first creates a notification channel when RomUtils.isOppo or isOneplus holds on API 26 and
 * up. It then tests isVivo, isOppo/isOneplus, isHonor and isHuawei in that order and stores the
 * matching client in delegationClient, or a no-op client if none match. For isHonor,
 * MyHonorPushClient is kept only if its isSupport is true; otherwise HwPushClient is used when
 * isHuawei holds, else the no-op client. The choice is fixed after construction.
 */
package com.bririrex.app.sdk.bz.push.client.impl

import android.content.Context
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat
import com.bririrex.app.sdk.bz.push.client.IPushClient
import com.bririrex.app.sdk.expand.TAG_C
import com.bririrex.app.sdk.utils.RomUtils
import com.bririrex.app.sdk.utils.VLog

class PushClient(context: Context) : IPushClient {
    /**
     * Every branch of init assigns this, and nothing reassigns it afterwards, so it is always set
     * before any override runs.
     */
    private var delegationClient: IPushClient

    private val CHANNEL_ID_STRING = "beltetix-message"
    private val CHANNEL_NAME = "新消息通知"


    /**
     * Lazy, so NotificationManagerCompat is only obtained when the channel branch below actually
     * runs.
     */
    private val managerCompat: NotificationManagerCompat by lazy {
        NotificationManagerCompat.from(
            context
        )
    }

    init {
        // Notification channels exist only from API 26 (O), so older versions skip this. The
        // channel uses high importance, lights, badge, vibration and the default notification
        // sound.
        if ((RomUtils.isOppo() || RomUtils.isOneplus()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            var soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()
            var channel = NotificationChannelCompat.Builder(
                CHANNEL_ID_STRING,
                NotificationManagerCompat.IMPORTANCE_HIGH
            )
                .setName(CHANNEL_NAME)
                .setLightsEnabled(true)
                .setShowBadge(true)
                .setVibrationEnabled(true)
                .setSound(soundUri, audioAttributes)
                .build();
            managerCompat.createNotificationChannel(channel);
        }
        // Only the first true check counts; for example, a ROM where both isVivo and isHuawei held
        // would get ViVoPushClient.
        if (RomUtils.isVivo()) {
            delegationClient = ViVoPushClient()
            // isSupport is called here only for the log; the vivo client is kept whether it
            // reports support or not.
            VLog.i(
                TAG_C,
                "isVivo ${RomUtils.isVivo()} 是否支持vivo推送 ${delegationClient.isSupport(context)}"
            )
        } else if (RomUtils.isOppo() || RomUtils.isOneplus()) {
            VLog.i(
                TAG_C,
                "isOppo ${RomUtils.isOppo() || RomUtils.isOneplus()}"
            )
            delegationClient = OppoPushClient()
        } else if (RomUtils.isHonor()) {
            this.delegationClient = MyHonorPushClient()
            var support = delegationClient.isSupport(context)
            VLog.i(TAG_C, "isHonor ${RomUtils.isHonor()} 是否支持荣耀推送 $support")
            // Example: isHonor true, MyHonorPushClient unsupported and isHuawei true gives
            // HwPushClient; with isHuawei false it gives the no-op client.
            if (!support) {
                this.delegationClient = if (RomUtils.isHuawei()) {
                    VLog.i(TAG_C, "isHuawei ${RomUtils.isHuawei()}")
                    HwPushClient()
                } else {
                    // Same no-op behaviour as the final else branch.
                    object : IPushClient {
                        override fun initPush(applicationContext: Context?) {}
                        override fun getPushId(context: Context?): String {
                            return ""
                        }

                        override fun bindAlias(context: Context?, bindName: String?): Boolean {
                            return true
                        }

                        override fun unBindAlias(context: Context?, bindName: String?): Boolean {
                            return true
                        }

                        override fun isSupport(context: Context?): Boolean {
                            return false
                        }
                    }
                }
            }
        } else if (RomUtils.isHuawei()) {
            VLog.i(TAG_C, "isHuawei ${RomUtils.isHuawei()}")
            this.delegationClient = HwPushClient()
        } else {
            // No-op fallback: initPush does nothing, getPushId gives an empty id, alias calls
            // report true and isSupport reports false, so callers can check isSupport first.
            this.delegationClient = object : IPushClient {
                override fun initPush(applicationContext: Context?) {}
                override fun getPushId(context: Context?): String {
                    return ""
                }

                override fun bindAlias(context: Context?, bindName: String?): Boolean {
                    return true
                }

                override fun unBindAlias(context: Context?, bindName: String?): Boolean {
                    return true
                }

                override fun isSupport(context: Context?): Boolean {
                    return false
                }
            }
        }
    }

    override fun initPush(applicationContext: Context?) {
        VLog.i(TAG_C, "initPush start")
        delegationClient.initPush(applicationContext)
        VLog.i(TAG_C, "initPush end")
    }

    override fun getPushId(context: Context?): String {
        // The elvis turns a null from a delegate into an empty string.
        return delegationClient.getPushId(context) ?: ""
    }

    override fun bindAlias(context: Context?, bindName: String?): Boolean {
        return delegationClient.bindAlias(context, bindName)
    }

    override fun unBindAlias(context: Context?, bindName: String?): Boolean {
        return delegationClient.unBindAlias(context, bindName)
    }

    override fun isSupport(context: Context?): Boolean {
        return delegationClient.isSupport(context)
    }

}
