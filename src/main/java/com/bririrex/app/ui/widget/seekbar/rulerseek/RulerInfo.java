/*
 * Holds one ruler track: a RulerSpan plus its time-lapse spans, empty spans, and event and AI
 * radar timestamps in milliseconds, which RulerScaleView draws and SeekInfo checks.
 */
package com.bririrex.app.ui.widget.seekbar.rulerseek;

import java.util.ArrayList;

/**
 * 标尺渲染数据信息
 *
 */
public class RulerInfo extends RulerSpan{
	/** 延时摄影分段数据*/
	public final ArrayList<RulerSpan> tlmsSpans = new ArrayList<RulerSpan>();
	/** 空白数据*/
	public final ArrayList<RulerSpan> emptySpans = new ArrayList<RulerSpan>();
	/** 事件列表*/
	public final ArrayList<Long> eventListMs = new ArrayList<Long>();
	/** Ai 雷达 的碰撞列表 */
	public final ArrayList<Long> aiRadarListMs = new ArrayList<>();
	
	@Override
	public long duration(){
		// Since getEmptyDuration returns 0, this equals the span's own duration.
		return super.duration() - getEmptyDuration();
	}
	
	public long getEmptyDuration() {
		return 0;
	}
}
