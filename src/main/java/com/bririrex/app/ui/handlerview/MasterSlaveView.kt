/*
 * A view that shows a master and a slave device image and lets the user toggle between them.
 * onTouchEvent turns a short tap on the left or right half into switchMaster or switchSlave. Both
 * switches run scale, slide and fade animations, swap the arrow visibility and update isMaster.
 * Tapping the side that is already selected calls the click listener instead of switching.
 * Listeners are no-ops until initView stores them.
 */
package com.bririrex.app.ui.handlerview

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import com.bririrex.app.sdk.bz.devmgr.model.Device
import com.bririrex.app.sdk.extentions.matchTrue
import com.bririrex.app.ui.util.DisplayUtils
import com.bririrex.vcameraclient.R
import com.bririrex.vcameraclient.databinding.PartMasterSlaveBinding

class MasterSlaveView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
	/**
	 * This holds the x position at ACTION_DOWN, which is compared with the release position to
	 * tell a tap from a swipe.
	 */
	private var downX = 0f
	private val animationDuration = 200L
	public val binding: PartMasterSlaveBinding
	/**
	 * The horizontal tap threshold is in event.x units. For example, down at 100 and up at 140
	 * gives 40, which is within ±50 and so counts as a tap.
	 */
	private val scrollOffset = 50

	// 是否是主机
	var isMaster = true
		private set

	// 切换监听
	private var switchListener: () -> Unit = {}

	// 点击监听
	private var clickListener: () -> Unit = {}

	// 移动的距离
	private val transScale: Float
		get() = -width.toFloat() / 10

	/**
	 * The layout is inflated and attached here, so binding is ready before initView or any switch
	 * call.
	 */
	init {
		binding = PartMasterSlaveBinding.inflate(LayoutInflater.from(context), this, true)
	}

	/**
	 * 初始化view
	 */
	fun initView(
		masterDev: Device,
		slaveDev: Device,
		switchListener: () -> Unit,
		clickListener: () -> Unit
	) {
		DisplayUtils.setDeviceImage(masterDev, binding.ivMaster, masterDev.model, false)
		// matchTrue picks between an empty string and the disconnected message, and the condition
		// is always true while the master side is selected.
		binding.tvMaster.text = (isMaster || masterDev.isConnectedWifiOrBle).matchTrue(
			"", context.getString(R.string.device_disconnected)
		)
		DisplayUtils.setDeviceImage(masterDev, binding.ivSlave, slaveDev.model, false)
		binding.tvSlave.text = (!isMaster || slaveDev.isConnectedWifiOrBle).matchTrue(
			"", context.getString(R.string.device_disconnected)
		)

		// Later taps and user-initiated switches call these stored callbacks.
		this.switchListener = switchListener
		this.clickListener = clickListener
	}

	@SuppressLint("ClickableViewAccessibility")
	override fun onTouchEvent(event: MotionEvent): Boolean {

		when (event.action) {

			MotionEvent.ACTION_DOWN -> {
				// 记录按下时的横坐标
				downX = event.x
				// Returning true on down keeps this view receiving the rest of the gesture.
				return true
			}

			// CANCEL never switches, because the tap check below also requires ACTION_UP.
			MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
				val upX = event.x

				// 计算横向移动的距离
				val horizontalDistance = upX - downX

				// 移动距离未超过阈值时视为点击
				if (event.action == MotionEvent.ACTION_UP &&
					!(horizontalDistance > scrollOffset) && !(horizontalDistance < -scrollOffset)) {
					// For example, with width 600 and upX 250 the tap is on the left half, so it
					// selects master.
					if (upX < width / 2) {
						switchMaster(true)
					} else {
						switchSlave(true)
					}
				}
			}
		}

		return super.onTouchEvent(event)
	}

	/**
	 * 切换主机
	 * @param isUserClickListener 是否触发监听
	 */
	fun switchMaster(isUserClickListener: Boolean) {
		// A tap on the master when it is already selected reports a click and plays no animation.
		if (isMaster && isUserClickListener) {
			clickListener()
			return
		}
		// 主设备动画
		val masterCircle = binding.ivMaster
		val masterSet = AnimatorSet()
		// The master scales back up from 0.4444, reversing the shrink done in switchSlave.
		val masterX = ObjectAnimator.ofFloat(masterCircle, "scaleX", 0.4444f, 1f)
		val masterY = ObjectAnimator.ofFloat(masterCircle, "scaleY", 0.4444f, 1f)
		// The start offset is transScale, which is -width/10. For example, width 600 gives a start
		// at -60 that slides back to 0.
		val masterJump = ObjectAnimator.ofFloat(masterCircle, "translationX", transScale, 0.0f)
		masterJump.duration = animationDuration
		masterSet.play(masterX).with(masterY).with(masterJump)
		masterSet.duration = animationDuration
		masterSet.start()
		// 从设备动画
		val slaveCircle = binding.ivSlave
		val slaveSet = AnimatorSet()
		val slaveX = ObjectAnimator.ofFloat(slaveCircle, "scaleX", 2.25f, 1f)
		val slaveY = ObjectAnimator.ofFloat(slaveCircle, "scaleY", 2.25f, 1f)
		val slaveJump = ObjectAnimator.ofFloat(slaveCircle, "translationX", transScale, 0.0f)
		slaveJump.duration = animationDuration
		slaveSet.play(slaveX).with(slaveY).with(slaveJump)
		slaveSet.duration = animationDuration
		slaveSet.start()
		// 主设备提示动画
		binding.tvMaster.animation = AlphaAnimation(1.0f, 0.0f).apply {
			duration = animationDuration
			fillAfter = true
		}
		// 从设备提示动画
		binding.tvSlave.animation = AlphaAnimation(0.0f, 1.0f).apply {
			duration = animationDuration
			fillAfter = true
		}
		binding.ivLeftArrow.visibility = View.GONE
		binding.ivRightArrow.visibility = View.VISIBLE
		// isMaster is set before switchListener runs, so the listener sees the new state.
		isMaster = true
		if (isUserClickListener) {
			switchListener()
		}
	}

	/**
	 * 切换从机
	 * @param isUserClickListener 是否触发监听
	 */
	fun switchSlave(isUserClickListener: Boolean) {
		if (!isMaster && isUserClickListener) {
			clickListener()
			return
		}
		// The flag is updated before the animations start, unlike in switchMaster, but both set it
		// before the listener runs.
		isMaster = false
		// 主设备动画
		val masterCircle = binding.ivMaster
		val masterSet = AnimatorSet()
		val masterX = ObjectAnimator.ofFloat(masterCircle, "scaleX", 1f, 0.4444f)
		val masterY = ObjectAnimator.ofFloat(masterCircle, "scaleY", 1f, 0.4444f)
		val masterJump = ObjectAnimator.ofFloat(masterCircle, "translationX", 0.0f, transScale)
		// The set's 200 ms duration also applies to masterJump, which has no duration of its own
		// here.
		masterSet.play(masterX).with(masterY).with(masterJump)
		masterSet.duration = animationDuration
		masterSet.start()
		// 主设备提示动画
		binding.tvMaster.animation = AlphaAnimation(0.0f, 1.0f).apply {
			duration = animationDuration
			fillAfter = true
		}
		// 从设备提示动画
		binding.tvSlave.animation = AlphaAnimation(1.0f, 0.0f).apply {
			duration = animationDuration
			fillAfter = true
		}
		// 从设备动画
		val slaveCircle = binding.ivSlave
		val slaveSet = AnimatorSet()
		val slaveX = ObjectAnimator.ofFloat(slaveCircle, "scaleX", 1f, 2.25f)
		val slaveY = ObjectAnimator.ofFloat(slaveCircle, "scaleY", 1f, 2.25f)
		val slaveJump = ObjectAnimator.ofFloat(slaveCircle, "translationX", 0.0f, transScale)
		slaveSet.play(slaveX).with(slaveY).with(slaveJump)
		slaveSet.duration = animationDuration
		slaveSet.start()
		// The arrow visibility is the mirror of what switchMaster sets.
		binding.ivLeftArrow.visibility = View.VISIBLE
		binding.ivRightArrow.visibility = View.GONE
		// Programmatic calls with false animate without notifying the listener.
		if (isUserClickListener) {
			switchListener()
		}
	}
}
