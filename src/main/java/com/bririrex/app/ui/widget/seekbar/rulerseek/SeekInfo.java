/*
 * Carries a seek time truncated to whole seconds, plus flags telling whether it falls in an event,
 * AI radar or time-lapse window of the given track; callers set the remaining flags and scrollX.
 */
package com.bririrex.app.ui.widget.seekbar.rulerseek;

/**
 * 转换处理后的时间片段信息，相比单纯时间(long)更有信息(比如是否事件时间)
 * 
 */
public class SeekInfo {
	/** 回放定点时间 */
	public long				timeMs		= -1;
	/** 是否事件时间 */
	public boolean			isGevent;
	public boolean			isAiRadarEvent;
	/** 是否自动拍摄时间 */
	public boolean			isTlms;
	/** 是否被用户调用产生 */
	public boolean			isFromUser;
	/** 获取该值的是否来自日历的点击事件(混合使用日历和时间轴的拖动回放情况调用的原因不同) */
	public boolean			isFromeDate;
	public long				scrollX		= 0;

	public SeekInfo(long timeMs) {
		this(timeMs,null);
	}
	
	public SeekInfo(long timeMs,RulerInfo info) {
		// 时间截断到整秒，以便与事件列表位置对应
		this.timeMs = timeMs != -1 ? timeMs / 1000 * 1000 : -1;
		if (info == null) {
			return;
		}
		for (Long l : info.eventListMs) {
			// An event covers 20 s from its timestamp, both ends included: an event at 60000
			// matches times 60000 to 80000.
			if (l<=this.timeMs&&this.timeMs<=l+20000) {
				isGevent = true;
				break;
			}
		}
		for (RulerSpan l : info.tlmsSpans) {
			if (l.isInSpanTime(this.timeMs)) {
				isTlms = true;
				break;
			}
		}
		for (Long l : info.aiRadarListMs) {
			if (l<=this.timeMs&&this.timeMs<=l+20000) {
				isAiRadarEvent = true;
				break;
			}
		}
	}
}
