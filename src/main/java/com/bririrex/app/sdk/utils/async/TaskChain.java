/*
 * Runs the tasks a subclass builds one after another. action links each task to the next with
 * setNextTask, stores the list, and starts the first task on a background thread or on the calling
 * thread. Each call rebuilds the chain from buildTaskList.
 */
package com.bririrex.app.sdk.utils.async;

import java.util.ArrayList;
import java.util.List;

/**
 * 链式任务：任务列表中任务依次执行，上一个任务完成后接着执行后续任务
 */
public abstract class TaskChain {

	private final List<ChainTask> taskList = new ArrayList<ChainTask>();
	private final boolean isAsync;

	public TaskChain() {
		this(true);
	}

	public TaskChain(boolean isAsync) {
		this.isAsync = isAsync;
	}

	private void actionFirst() {
		if (!taskList.isEmpty()) {
			taskList.get(0).action();
		}
	}

	/**
	 * 该方法将创建以下队列链路
	 * <p>
	 * task1 =》task2 =》 task3
	 * <p>
	 * 注：调用过程中将清空现有任务队列，重新设置
	 *
	 */
	public void action() {
		// 设置任务之间的关系
		taskList.clear();
		List list = buildTaskList();
		for (int i = 0, l = list.size(); i < l; i++) {
			ChainTask task = (ChainTask) list.get(i);
			// The last task gets no next task, so the chain ends there.
			if (i < l - 1) {
				task.setNextTask((ChainTask) list.get(i + 1));
			}
		}
		taskList.addAll(list);
		if (isAsync) {
			// When asynchronous, action returns before the first task runs.
			com.bririrex.app.sdk.utils.AsyncUtils.runOnBg(() -> actionFirst());
		} else {
			actionFirst();
		}
	}

	/**
	 * @return 构建任务队列
	 */
	protected abstract List buildTaskList();

}
