/*
 * A bottom sheet where the user picks a colour swatch and a light effect for one scene. Each valid
 * choice is previewed through onPreview, and the sheet ends by calling onSave or onReset.
 * Construction builds the swatch and effect grids, checks the starting effect against the starting
 * colour, then paints every state. Each later click updates selectedColor or selectedState,
 * repaints and sends a preview. buildConfig is the single gate shared by preview and save. Saving
 * is refused when another configurable scene in allConfigs already uses the same state with the
 * same resolved colour.
 */
package com.bririrex.app.ui.led

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.view.Gravity
import android.view.View
import android.widget.GridLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bririrex.vcameraclient.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.bririrex.app.sdk.bz.devmgr.model.CustomLedConfig
import com.bririrex.app.sdk.bz.devmgr.model.CustomLedDefaults
import com.bririrex.app.ui.util.VToast
import com.bririrex.vcameraclient.databinding.DialogLightSwitchBinding
import java.util.Locale

/**
 * 灯效设置弹层。
 * 负责颜色、灯效、防冲突校验、保存结果回传与弹层内预览分发。
 */
class LightSwitchDialog(
    context: Context,
    private val scene: String,
    current: CustomLedConfig?,
    private val allConfigs: Map<String, CustomLedConfig>,
    private val onPreview: (CustomLedConfig) -> Unit = {},
    private val onDismissPreview: () -> Unit = {},
    private val onCancelPreview: () -> Unit = {},
    private val onReset: (String) -> Unit = {},
    private val onSave: (CustomLedConfig) -> Unit
) : BottomSheetDialog(context) {
    private val binding = DialogLightSwitchBinding.inflate(layoutInflater)
    // A default config is run through the scene placeholder table, so the sheet shows the scene's
    // default colour instead of its placeholder. This value is also the baseline hasChanges
    // compares against.
    private val initialColor = resolveColorForScene(scene, current)
    // A blank stored state is treated as no state, so hasChanges compares against null.
    private val initialState = current?.state?.takeIf { it.isNotBlank() }
    // Reset is offered only when a stored config exists and it is not the default.
    private val canReset = current != null && !current.isDefault
    private var selectedColor: LedColorSelection? = initialColor
    private var selectedState: String? = initialState
    // Insertion-ordered maps keyed by colour and by effect let the refresh passes restyle every
    // cell or button without searching the grids.
    private val colorCells = LinkedHashMap<LedColorSelection, View>()
    private val effectButtons = LinkedHashMap<LedEffect, TextView>()
    // Used by px() to turn dp values into pixels.
    private val density = context.resources.displayMetrics.density
    private val effectButtonHeight = context.resources.getDimensionPixelSize(R.dimen.led_effect_button_height)
    private val effectButtonMargin = context.resources.getDimensionPixelSize(R.dimen.led_effect_button_margin)
    private val effectButtonHorizontalPadding = context.resources.getDimensionPixelSize(R.dimen.led_effect_button_horizontal_padding)

    init {
        setContentView(binding.root)
        setOnShowListener {
            // Clears the Material container's own background so only the inflated layout draws
            // one.
            val bottomSheet = findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.setBackgroundColor(Color.TRANSPARENT)
            // 打开浮层后先发送一次当前预览，避免首次只有切换颜色/灯效时才触发。
            dispatchPreview()
        }
        // Android's cancel() calls this listener and then dismisses, so onCancelPreview runs
        // before onDismissPreview on the close icon, back or outside touch.
        setOnCancelListener {
            onCancelPreview()
        }
        // Runs on every dismissal, including the dismiss() calls in save and reset, which have
        // already invoked onDismissPreview directly.
        setOnDismissListener {
            onDismissPreview()
        }
        buildColors()
        buildEffects()
        // Runs before the first paint so it already shows a compatible effect. With no stored
        // state it picks the first available effect the colour allows.
        normalizeSelectedState()
        refreshColorStates()
        refreshEffectStates()
        refreshResetState()

        binding.ivClose.setOnClickListener { cancel() }
        binding.tvReset.setOnClickListener { onClickReset() }
        binding.tvSave.setOnClickListener { onClickSave() }
    }

    /**
     * 构建颜色选择区。
     */
    private fun buildColors() {
        // One swatch per LedPreset, in enum order.
        val colors = LedPreset.values()
            .map { LedColorSelection.fromPreset(context, it) }
            .toMutableList()
        // A starting colour that matches no preset is appended as an extra swatch, so it still has
        // a cell to show and reselect.
        initialColor?.takeIf { colors.none { item -> item.sameAs(it) } }?.let { colors.add(it) }
        colors.forEach { color ->
            val cell = View(context)
            // A new colour can rule out the chosen effect, so the state is normalized before both
            // grids are repainted and the preview is sent.
            cell.setOnClickListener {
                selectedColor = color
                normalizeSelectedState()
                refreshColorStates()
                refreshEffectStates()
                dispatchPreview()
            }
            val params = GridLayout.LayoutParams().apply {
                // Fixed square cells with 5dp margins; at density 2 this gives a 108px cell and
                // 10px margins.
                width = px(CELL_DP)
                height = px(CELL_DP)
                setMargins(px(5f), px(5f), px(5f), px(5f))
            }
            binding.glColors.addView(cell, params)
            colorCells[color] = cell
        }
    }

    /**
     * 构建灯效选择区。
     */
    private fun buildEffects() {
        LedEffect.available().forEach { effect ->
            val button = TextView(context).apply {
                text = context.getString(effect.displayNameRes)
                gravity = Gravity.CENTER
                textSize = 14f
                includeFontPadding = false
                maxLines = 2
                setPadding(effectButtonHorizontalPadding, 0, effectButtonHorizontalPadding, 0)
                setOnClickListener {
                    // Only effects allowed for the current colour are enabled, so this guard stops
                    // an unsupported effect from being selected. No normalization is needed on
                    // this path.
                    if (isEnabled) {
                        selectedState = effect.state
                        refreshEffectStates()
                        dispatchPreview()
                    }
                }
            }
            val params = GridLayout.LayoutParams().apply {
                // A zero width with column weight 1 splits each row equally among glEffects'
                // columns.
                width = 0
                height = effectButtonHeight
                columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
                setGravity(Gravity.FILL_HORIZONTAL)
                setMargins(effectButtonMargin, effectButtonMargin, effectButtonMargin, effectButtonMargin)
            }
            binding.glEffects.addView(button, params)
            effectButtons[effect] = button
        }
    }

    /**
     * 按当前颜色和灯效生成下发配置，供预览和保存共用。
     */
    private fun buildConfig(): CustomLedConfig? {
        // Returns null in four cases: a selection is missing, the state maps to no effect, the
        // effect is not currently available, or the colour forbids it. Preview and save both treat
        // null as "do nothing".
        val color = selectedColor ?: return null
        val effect = LedEffect.fromState(selectedState) ?: return null
        if (effect !in LedEffect.available() || !color.isStateAllowed(effect.state)) return null

        // Scene and state are set here, and applyTo writes the colour fields.
        return CustomLedConfig().also {
            it.scene = scene
            it.state = effect.state
            color.applyTo(it)
        }
    }

    /**
     * 以当前选择构建配置并分发预览回调。
     * 仅当颜色和状态都合法时触发。
     */
    private fun dispatchPreview() {
        val config = buildConfig() ?: return
        onPreview.invoke(config)
    }

    /**
     * 构建灯效按钮背景，选中状态使用选中色。
     */
    private fun effectBackground(selected: Boolean): Drawable {
        // A selected button reuses the selected text colour as its border.
        val strokeColor = ContextCompat.getColor(
            context,
            if (selected) R.color.led_effect_selected_text else R.color.led_effect_normal_border
        )
        val fillColor = ContextCompat.getColor(
            context,
            if (selected) R.color.led_effect_selected_bg else R.color.led_effect_normal_bg
        )
        val radius = px(6f).toFloat()
        val strokeWidth = px(1f)
        // The border is drawn as a filled outer rounded rectangle with the fill layer inset by the
        // stroke width. At density 3, a radius of 18px and a stroke of 3px give an inner radius of
        // 15px.
        val outer = GradientDrawable().apply {
            cornerRadius = radius
            setColor(strokeColor)
        }
        val inner = GradientDrawable().apply {
            cornerRadius = (radius - strokeWidth).coerceAtLeast(0f)
            setColor(fillColor)
        }
        return LayerDrawable(arrayOf(outer, inner)).apply {
            setLayerInset(1, strokeWidth, strokeWidth, strokeWidth, strokeWidth)
        }
    }

    /**
     * 判断当前弹层是否产生需要保存的变更。
     */
    private fun hasChanges(): Boolean {
        // A change exists if the state differs ignoring case, there was no starting colour, or the
        // colour differs.
        return !initialState.equals(selectedState, ignoreCase = true) ||
            initialColor == null ||
            !initialColor.sameAs(selectedColor)
    }

    /**
     * 当颜色切换后确保当前灯效仍然可用，不可用时回退到首个合法灯效。
     */
    private fun normalizeSelectedState() {
        // With no colour selected, the state is left untouched.
        val color = selectedColor ?: return
        val effects = LedEffect.available()
        val currentEffect = LedEffect.fromState(selectedState)
        selectedState = if (currentEffect != null && currentEffect in effects && color.isStateAllowed(currentEffect.state)) {
            currentEffect.state
        } else {
            // Becomes null if the colour allows no available effect. buildConfig then returns
            // null, which blocks both preview and save.
            effects.firstOrNull { color.isStateAllowed(it.state) }?.state
        }
    }

    /**
     * 重置当前场景为默认灯效。
     */
    private fun onClickReset() {
        if (!canReset) return
        // The preview is cleared before the reset callback, and the sheet closes afterwards.
        onDismissPreview()
        onReset.invoke(scene)
        dismiss()
    }

    /**
     * 校验保存条件：状态合法、存在变更、不与其他场景同灯效同颜色冲突。
     */
    private fun onClickSave() {
        // An invalid selection makes Save do nothing. An unchanged valid selection just closes the
        // sheet without calling onSave.
        val config = buildConfig() ?: return
        if (!hasChanges()) {
            dismiss()
            return
        }
        // 冲突校验：同 state + 同配色（或同预设）不可重复配置。
        allConfigs.forEach { (otherScene, otherConfig) ->
            val normalized = otherScene.lowercase(Locale.US)
            // Only other scenes from CONFIGURABLE_SCENES with the same state, ignoring case, are
            // compared. For example, saving "normal" with a state that "parking" already uses
            // conflicts only if parking's resolved colour is the same.
            if (normalized in CONFIGURABLE_SCENES &&
                !isSameScene(otherScene, scene) &&
                otherConfig.state.equals(config.state, ignoreCase = true)
            ) {
                // 统一用颜色值比较，兼容“默认场景占位配色”和“按预设传入”两种状态。
                val otherColor = resolveColorForScene(otherScene, otherConfig)
                if (otherColor != null && otherColor.sameAs(selectedColor)) {
                    // The first conflict shows a toast and returns from onClickSave, leaving the
                    // sheet open and the preview active.
                    VToast.makeLong(R.string.led_conflict_tip)
                    return
                }
            }
        }
        // Same ordering as reset: clear the preview, hand over the config, then close.
        onDismissPreview()
        onSave.invoke(config)
        dismiss()
    }

    /**
     * dp 转 px。
     */
    private fun px(value: Float): Int = (value * density).toInt()

    /**
     * 刷新颜色格子的选中态样式。
     */
    private fun refreshColorStates() {
        // Every cell gets a freshly built drawable, and only cells whose colour matches
        // selectedColor get the ring.
        colorCells.forEach { (color, view) ->
            view.background = swatchDrawable(color, color.sameAs(selectedColor))
        }
    }

    /**
     * 构建颜色块绘制资源，选中态通过外圈描边呈现。
     */
    private fun swatchDrawable(color: LedColorSelection, selected: Boolean): Drawable {
        val fill = swatchFillDrawable(color)
        val ring = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.TRANSPARENT)
            if (selected) {
                setStroke(px(1.5f), ContextCompat.getColor(context, R.color.led_swatch_ring))
            }
        }
        // The fill is inset 4dp inside the ring layer in both states, so selecting a swatch adds
        // the stroke without resizing it.
        return LayerDrawable(arrayOf(ring, fill)).apply {
            setLayerInset(1, px(4f), px(4f), px(4f), px(4f))
        }
    }

    /**
     * 构建颜色块内部填充；多色配置在位置数与颜色数一致时使用预设的 gradientPositions。
     */
    private fun swatchFillDrawable(color: LedColorSelection): Drawable {
        val colors = color.colorInts()
        // No colours draws a transparent oval, and one colour draws a solid oval.
        if (colors.size <= 1) {
            return GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(colors.firstOrNull() ?: Color.TRANSPARENT)
            }
        }
        // Positions are used only when the preset gives one per colour. Otherwise null lets
        // LinearGradient space the colours evenly.
        val positions = color.preset
            ?.gradientPositions
            ?.takeIf { it.size == colors.size }
        return ShapeDrawable(OvalShape()).apply {
            shaderFactory = object : ShapeDrawable.ShaderFactory() {
                // The vertical gradient is rebuilt for each size and runs top to bottom along the
                // cell's centre line.
                override fun resize(width: Int, height: Int): Shader {
                    return LinearGradient(
                        width / 2f,
                        0f,
                        width / 2f,
                        height.toFloat(),
                        colors,
                        positions,
                        Shader.TileMode.CLAMP
                    )
                }
            }
        }
    }

    /**
     * 刷新灯效按钮的可用态与选中态样式，禁用态统一降低透明度。
     */
    private fun refreshEffectStates() {
        effectButtons.forEach { (effect, button) ->
            val supported = selectedColor?.isStateAllowed(effect.state) == true
            // An effect shows as selected only when it is also supported, so a stale selectedState
            // never highlights a disabled button.
            val selected = supported && effect.state.equals(selectedState, ignoreCase = true)
            button.isEnabled = supported
            button.alpha = if (supported) 1f else DISABLED_ALPHA
            button.background = effectBackground(selected)
            button.setTextColor(
                ContextCompat.getColor(
                    context,
                    when {
                        !supported -> R.color.led_effect_disabled_text
                        selected -> R.color.led_effect_selected_text
                        else -> R.color.led_effect_normal_text
                    }
                )
            )
        }
    }

    /**
     * 重置按钮按默认灯效状态切换禁用/可用样式。
     */
    private fun refreshResetState() {
        // Depends only on canReset, which is fixed at construction, so this runs once.
        binding.tvReset.isEnabled = canReset
        binding.tvReset.alpha = if (canReset) 1f else DISABLED_ALPHA
    }

    /**
     * 解析当前场景的展示配色（优先专属配色，否则回退默认值）。
     */
    private fun resolveColorForScene(scene: String, config: CustomLedConfig?): LedColorSelection? {
        // Only a default config goes through the placeholder check below. A non-default one is
        // shown exactly as queried.
        val queried = LedColorSelection.fromConfig(context, config)
        // 默认值统一视为“场景未独立配色”，展示时按场景语义回退到固定默认灯效。
        return if (config?.isDefault == true) {
            resolveColorForScene(scene, queried)
        } else {
            queried
        }
    }

    /**
     * 查询到的颜色为场景占位配色时，改用该场景默认配置的颜色展示或比较。
     */
    private fun resolveColorForScene(scene: String, queriedColor: LedColorSelection?): LedColorSelection? {
        val normalized = scene.lowercase(Locale.US)
        // Scenes without an entry keep the queried colour. The colour lists are compared as whole
        // lists, in order and by exact string.
        val placeholderColors = SCENE_PLACEHOLDER_COLORS[normalized] ?: return queriedColor
        val isPlaceholder = queriedColor?.colors == placeholderColors
        return if (isPlaceholder) {
            // A placeholder match is replaced by the colour from CustomLedDefaults for that scene,
            // falling back to the queried colour if that yields none.
            LedColorSelection.fromConfig(context, CustomLedDefaults.get(normalized)) ?: queriedColor
        } else {
            queriedColor
        }
    }

    companion object {
        private const val CELL_DP = 54f
        private const val DISABLED_ALPHA = 0.4f

        /**
         * 各场景默认状态下可能返回的占位配色。
         */
        private val SCENE_PLACEHOLDER_COLORS: Map<String, List<String>> = mapOf(
            "boot" to listOf("#000040", "#400040"),
            "normal" to listOf("#000040", "#400040"),
            "parking" to listOf("#404040"),
            "auth" to listOf("#0000FF"),
            "pilinking" to listOf("#0000FF")
        )

        /**
         * 参与冲突校验的可配置场景。
         */
        private val CONFIGURABLE_SCENES = setOf(
            "boot",
            "normal",
            "emerg",
            "crash",
            "parking",
            "auth",
            "ai_sentry",
            "pilinking"
        )

        /**
         * 场景键大小写不敏感比较。
         */
        private fun isSameScene(first: String, second: String): Boolean {
            // Locale.US keeps lowercasing independent of the device locale.
            return first.lowercase(Locale.US) == second.lowercase(Locale.US)
        }
    }
}
