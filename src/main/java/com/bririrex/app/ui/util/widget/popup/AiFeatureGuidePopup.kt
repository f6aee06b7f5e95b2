/*
 * Shows a bottom popup that walks the user through a feature guide: a title, a swipeable pager of
 * pages split out of one string resource, each page with an optional image, plus indicator dots
 * and a next/done button. init must run before the popup is created, because onCreate reads the
 * title, content and image resources it stores. onCreate builds the page list once and uses it for
 * the adapter, the height measurement and the dot count, so positions line up across all three.
 * After that, updatePageState keeps the dots, the button label and the pager's accessibility
 * description in step with the selected page.
 */
package com.bririrex.app.ui.util.widget.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lxj.xpopup.core.BottomPopupView
import com.bririrex.vcameraclient.R
import kotlin.math.max

class AiFeatureGuidePopup(context: Context) : BottomPopupView(context) {
    private companion object {
        /**
         * Caps the popup at 80% of the screen height when adjustPageHeight clamps the pager.
         */
        const val MAX_POPUP_HEIGHT_RATIO = 0.8f

        /**
         * Used both when measuring in adjustPageHeight and when binding in the adapter, so the
         * measured height matches the text actually shown.
         */
        fun styledPage(page: String): CharSequence =
            HtmlCompat.fromHtml(page, HtmlCompat.FROM_HTML_MODE_LEGACY).trim()
    }

    /**
     * Stays zero until init is called, and onCreate passes it straight to a resource lookup, so
     * init must come first.
     */
    @StringRes
    private var titleRes: Int = 0

    @StringRes
    private var contentRes: Int = 0

    /**
     * The image for page i sits at index i; a missing entry or a zero hides the image on that
     * page.
     */
    private var imageResList: List<Int> = emptyList()

    /**
     * Returns this so the call can be chained when the popup is built.
     */
    fun init(@StringRes titleRes: Int, @StringRes contentRes: Int, imageResList: List<Int>): AiFeatureGuidePopup {
        this.titleRes = titleRes
        this.contentRes = contentRes
        this.imageResList = imageResList
        return this
    }

    override fun getImplLayoutId(): Int = R.layout.popup_ai_feature_guide

    override fun onCreate() {
        super.onCreate()
        val pages = buildPages()
        val titleView = findViewById<TextView>(R.id.tv_ai_feature_guide_title)
        val pager = findViewById<ViewPager2>(R.id.vp_ai_feature_guide)
        val dots = findViewById<LinearLayout>(R.id.ll_ai_feature_guide_dots)
        val nextButton = findViewById<TextView>(R.id.tv_ai_feature_guide_next)

        titleView.setText(titleRes)
        pager.adapter = GuidePageAdapter(pages, imageResList)
        // pages.size is at least 1 because buildPages never returns an empty list, so this is
        // always a valid limit, and it keeps every page attached.
        pager.offscreenPageLimit = pages.size
        adjustPageHeight(pager, pages)
        createDots(dots, pages.size)
        // Sets the state for page 0 directly, since the page-change callback is registered only
        // afterwards.
        updatePageState(pager, dots, nextButton, 0, pages.size)

        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updatePageState(pager, dots, nextButton, position, pages.size)
            }
        })
        findViewById<View>(R.id.iv_ai_feature_guide_close).setOnClickListener { dismiss() }
        // With 3 pages, taps at index 0 and 1 advance with animation, and a tap at index 2
        // (lastIndex) dismisses, matching the done label set by updatePageState.
        nextButton.setOnClickListener {
            val currentItem = pager.currentItem
            if (currentItem < pages.lastIndex) {
                pager.setCurrentItem(currentItem + 1, true)
            } else {
                dismiss()
            }
        }
    }

    // Pages are separated by blank lines; a leading list number is stripped from each page.
    private fun buildPages(): List<String> {
        val text = context.getString(contentRes)
        // For example, "1. Record\n \n2、Review" splits into two sources, and both leading numbers
        // are removed, giving "Record" and "Review".
        val pageSources = text.split(Regex("\\n\\s*\\n"))
        val pages = pageSources.map { source ->
            source.replaceFirst(Regex("^\\s*\\d+[.、]\\s*"), "").trim()
        }.filter { it.isNotEmpty() }
        // If every piece ends up empty, the raw text becomes a single page, so callers always get
        // at least one page.
        return pages.ifEmpty { listOf(text) }
    }

    private fun adjustPageHeight(pager: ViewPager2, pages: List<String>) {
        if (pages.isEmpty()) {
            return
        }
        val displayMetrics = resources.displayMetrics
        val horizontalMargin = resources.getDimensionPixelSize(R.dimen.ai_guide_page_horizontal_margin)
        // Approximates the page's text width as the screen width minus the horizontal margin on
        // both sides; if nothing is left, the height is left unchanged.
        val pageWidth = displayMetrics.widthPixels - horizontalMargin * 2
        if (pageWidth <= 0) {
            return
        }
        // Inflates a throwaway copy of the page layout only to measure how each page's text wraps
        // at that width.
        val textView = LayoutInflater.from(context)
            .inflate(R.layout.item_ai_feature_guide, pager, false)
            .findViewById<TextView>(R.id.tv_ai_feature_guide_content)
        val widthSpec = View.MeasureSpec.makeMeasureSpec(pageWidth, View.MeasureSpec.EXACTLY)
        // UNSPECIFIED lets the text take its full wrapped height, and the tallest page across all
        // pages is kept.
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        var contentHeight = 0
        pages.forEach { page ->
            textView.text = styledPage(page)
            textView.measure(widthSpec, heightSpec)
            contentHeight = max(contentHeight, textView.measuredHeight)
        }
        val minPageHeight = resources.getDimensionPixelSize(R.dimen.ai_guide_page_min_height)
        val minPopupHeight = resources.getDimensionPixelSize(R.dimen.ai_guide_popup_min_height)
        // Treats the gap between the minimum popup height and the minimum page height as the space
        // the rest of the popup needs below the pager.
        val bottomMargin = minPopupHeight - minPageHeight
        // The outer max keeps this at least minPageHeight, so the coerceIn range below is never
        // inverted; on a 2000 px tall screen this is 1600 minus bottomMargin.
        val maxPopupHeight = max(minPageHeight, (displayMetrics.heightPixels * MAX_POPUP_HEIGHT_RATIO).toInt() - bottomMargin)
        // Page height is the image height plus the content top margin plus the tallest text,
        // clamped between the minimum page height and the cap above.
        val pageHeight = (resources.getDimensionPixelSize(R.dimen.ai_guide_image_height) +
            resources.getDimensionPixelSize(R.dimen.ai_guide_content_margin_top) +
            contentHeight).coerceIn(minPageHeight, maxPopupHeight)
        val layoutParams = pager.layoutParams
        // Assigns new layout params only when the height actually changes.
        if (layoutParams?.height != pageHeight) {
            val params = pager.layoutParams as ViewGroup.LayoutParams
            params.height = pageHeight
            pager.layoutParams = params
        }
    }

    private fun createDots(container: LinearLayout, size: Int) {
        // Clears earlier dots so a repeated call does not stack them; the new dots get their look
        // only from updatePageState.
        container.removeAllViews()
        repeat(size) {
            val dot = ImageView(context)
            val params = LinearLayout.LayoutParams(dp(6), dp(6))
            params.marginStart = dp(3)
            params.marginEnd = dp(3)
            dot.layoutParams = params
            container.addView(dot)
        }
    }

    /**
     * Rounds to the nearest pixel; at density 2.75, 6 dp becomes (16.5 + 0.5) = 17 px.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

    private fun updatePageState(
        pager: ViewPager2,
        dots: LinearLayout,
        nextButton: TextView,
        position: Int,
        pageCount: Int
    ) {
        // Only the dot at position gets the selected background; every other dot gets the other
        // one.
        for (index in 0 until dots.childCount) {
            dots.getChildAt(index).setBackgroundResource(
                if (index == position) R.drawable.bg_000000_round_9999
                else R.drawable.bg_26000000_round_9999
            )
        }
        nextButton.setText(if (position == pageCount - 1) R.string.done else R.string.do_next)
        // Uses position + 1 so the description counts pages from 1.
        pager.contentDescription = context.getString(R.string.ai_feature_guide_page_description, position + 1, pageCount)
    }

    private class GuidePageAdapter(
        private val pages: List<String>,
        private val imageResList: List<Int>
    ) : RecyclerView.Adapter<GuidePageAdapter.Holder>() {
        override fun getItemCount(): Int = pages.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_ai_feature_guide, parent, false)
            return Holder(view)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.content.text = AiFeatureGuidePopup.styledPage(pages[position])
            // getOrNull lets the image list be shorter than the page list, and a 0 entry counts as
            // no image.
            val imageRes = imageResList.getOrNull(position) ?: 0
            // Visibility is set on every bind, so a recycled holder that showed an image before
            // gets hidden correctly.
            holder.image.isVisible = imageRes != 0
            if (imageRes != 0) {
                holder.image.setImageResource(imageRes)
            }
        }

        private class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val image: ImageView = itemView.findViewById(R.id.iv_ai_feature_guide_image)
            val content: TextView = itemView.findViewById(R.id.tv_ai_feature_guide_content)
        }
    }
}
