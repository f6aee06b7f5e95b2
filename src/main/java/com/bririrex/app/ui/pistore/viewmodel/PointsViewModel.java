/*
 * Loads the user's points data from the server into LiveData for a points screen and posts the
 * outcome of task submissions. The data covers duration tasks, the task list, the point balance
 * and pages of points records. Each query or submit method sends one request through the shared
 * HttpHelper and posts into its LiveData from the callback, so values arrive asynchronously.
 * observePendingPoint feeds taskList and durationTaskList into pendingPoint, which sums the points
 * not yet claimed. Each list's share is kept in a field, so either list can change without
 * recounting the other.
 */
package com.bririrex.app.ui.pistore.viewmodel;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.google.gson.reflect.TypeToken;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.ware.bean.PointsRecordBean;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.callback.JsonCallback;
import com.bririrex.app.sdk.net.params.GetRequestParams;
import com.bririrex.app.sdk.net.params.PostRequestParams;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.LanguageUtils;
import com.bririrex.app.ui.pistore.bean.DurationTaskBean;
import com.bririrex.app.ui.pistore.bean.TaskBean;
import com.bririrex.app.ui.pistore.constants.TaskCode;
import com.bririrex.app.ui.util.TextUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.viewmodel.BaseViewModel;
import com.bririrex.vcameraclient.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PointsViewModel extends BaseViewModel {

    private static final String TAG = "PointsViewModel";

    private final HttpHelper httpHelper = HttpHelper.getInstance();

    // 时长任务列表
    public final MutableLiveData<List<DurationTaskBean>> durationTaskList = new MutableLiveData<>();

    // 任务列表
    public final MutableLiveData<List<TaskBean>> taskList = new MutableLiveData<>();

    // 待领取积分数
    public final MediatorLiveData<Integer> pendingPoint=new MediatorLiveData<>();

    // 提交任务结果
    public final MutableLiveData<TaskBean> submitResult = new MutableLiveData<>();

    /**
     * Page index for points records; reset to 1 by queryPointsRecord(true) and advanced after
     * each page of records loads.
     */
    private int pageNum = 1;

    // Pending points contributed by the task list and by the duration task list.
    private int pendingTaskPoint;
    private int pendingDurationPoint;

    /**
     * Holds one page of points records at a time, because each successful page replaces the value
     * rather than being appended to it.
     */
    private final MutableLiveData<List<PointsRecordBean>> recordList = new MutableLiveData<>();

    // 用户积分
    public MutableLiveData<Integer> points = new MutableLiveData<>();

    public void observeDurationTaskList(LifecycleOwner owner, Observer<List<DurationTaskBean>> observer) {
        durationTaskList.observe(owner, observer);
    }

    /**
     * Observers receive each page from queryPointsRecord, or an empty list on failure or when the
     * server returns no data.
     */
    public void observeModel(LifecycleOwner owner, Observer<List<PointsRecordBean>> observer) {
        recordList.observe(owner, observer);
    }
    public void observePendingPoint(LifecycleOwner owner, Observer<Integer> observer) {
        // Both sources are removed first so this method can be called again, for example with a
        // new owner, without MediatorLiveData rejecting a source that was already added with a
        // different observer lambda.
        pendingPoint.removeSource(taskList);
        pendingPoint.removeSource(durationTaskList);
        pendingPoint.addSource(taskList, tasks -> {
            // A null or empty list leaves pendingPoint and both stored shares unchanged.
            if (CollectionUtils.isNullOrEmpty(tasks)) return;
            // Each source recomputes its own share and adds the other source's latest share.
            int tempPoint=pendingDurationPoint;
            for (TaskBean task : tasks) {
                String taskCode = task.getTaskCode();
                int taskPoint = task.getPoints();
                boolean isFinish = task.isDone();
                // Codes other than the three below add nothing. Example with a duration share of
                // 0: a pending "1" task worth 5 gives 5. A pending "101" task worth 2 with times 1
                // of maxTimes 3 then adds 4, for 9. A "302" task worth 10 adds 10, for 19.
                switch (taskCode) {
                    case "1":
                        if (!isFinish) {
                            tempPoint+=taskPoint;
                        }
                        break;
                    case "101":
                        // 按剩余次数累计积分
                        if (!isFinish){
                            tempPoint+=(task.getMaxTimes()-task.getTimes())*taskPoint;
                        }
                        break;
                    case "302":
                        // 已有待领取积分时才累计
                        if (tempPoint > 0) {
                            tempPoint+=taskPoint;
                        }
                        break;
                }
            }
            // Only this list's share is stored, so the duration source can add it to a fresh count
            // of its own.
            pendingTaskPoint=tempPoint-pendingDurationPoint;
            pendingPoint.setValue(tempPoint);
        });

        pendingPoint.addSource(durationTaskList, durationTasks -> {
            if (CollectionUtils.isNullOrEmpty(durationTasks)) return;

            // This mirrors the task-list source: it starts from the task share, adds this list's
            // points, then stores only the duration share.
            int tempPoint=pendingTaskPoint;
            for (DurationTaskBean task : durationTasks) {
                String taskCode = task.getTaskCode();
                if ("252".equals(taskCode)) {
                    // Only tasks whose remaining time has reached 0 are counted. Codes 251 and 252
                    // are counted the same way, and all other codes are ignored.
                    if (task.getLeftTime() != 0) continue;
                    tempPoint+=task.getPoints();
                    continue;
                }
                if ("251".equals(taskCode)) {
                    if (task.getLeftTime() != 0) continue;
                    tempPoint+=task.getPoints();
                }
            }
            pendingDurationPoint=tempPoint-pendingTaskPoint;
            pendingPoint.setValue(tempPoint);
        });
        pendingPoint.observe(owner,observer);
    }

    public void observeSubmitTask(LifecycleOwner owner, Observer<TaskBean> observer) {
        submitResult.observe(owner, observer);
    }

    public void observeTaskList(LifecycleOwner owner, Observer<List<TaskBean>> observer) {
        taskList.observe(owner, observer);
    }

    // 查询时长任务（251、252）
    public void queryDurationTask() {
        PostRequestParams postRequestParams = NetRequestUtils.getPostParams(true);
        // Requests only the two duration task codes, 251 and 252.
        postRequestParams.setParams("taskCodes", new JSONArray(Arrays.asList("251", "252")));
        httpHelper.postCellular(TAG, ServerApiV1.QUERY_DURATION_TASK, postRequestParams, new JsonCallback() {
            @Override
            public void onFailure(int statusCode, String content) {
                // A failure posts an empty list so observers can clear the view. A nonzero
                // error_code posts nothing and keeps the old value.
                durationTaskList.postValue(new LinkedList<>());
            }

            @Override
            public void onSuccess(JSONObject json) {
                int code = json.optInt("error_code");
                if (code == 0) {
                    JSONObject errorInfo = json.optJSONObject("error_info");
                    String data = errorInfo.optString("data");
                    if (!TextUtils.isEmpty(data)) {
                        List<DurationTaskBean> tempData = gson.fromJson(data, new TypeToken<ArrayList<DurationTaskBean>>() {
                        }.getType());
                        // Gson returns null when the data is a JSON null, and in that case nothing
                        // is posted.
                        if (tempData != null) {
                            durationTaskList.postValue(tempData);
                        }
                    } else {
                        durationTaskList.postValue(new LinkedList<>());
                    }
                }
            }
        });
    }

    // 用户积分
    public void queryPoints() {
        GetRequestParams getRequestParams = NetRequestUtils.getGetParams(true);
        httpHelper.getCellular(TAG, ServerApiV1.QUERY_USER_POINTS, getRequestParams, new JsonCallback() {
            @Override
            public void onFailure(int statusCode, String content) {
                // A failure, or a successful response without points, shows a balance of 0. A
                // nonzero error_code posts nothing.
                points.postValue(0);
            }

            @Override
            public void onSuccess(JSONObject json) {
                int code = json.optInt("error_code");
                if (code == 0) {
                    JSONObject errorInfo = json.optJSONObject("error_info");
                    if (errorInfo != null && errorInfo.has("points")) {
                        points.postValue(errorInfo.optInt("points", 0));
                    } else {
                        points.postValue(0);
                    }
                }
            }
        });
    }

    // 积分记录
    public void queryPointsRecord(boolean first) {
        // 首次打开页面请求参数1，否则按照pageNum请求对应的分页数据
        if (first) {
            pageNum = 1;
        }
        PostRequestParams postRequestParams = NetRequestUtils.getPostParams(true);
        // Example: queryPointsRecord(true) sends pageNum 1. Once a non-null page parses, pageNum
        // becomes 2, so the next queryPointsRecord(false) asks for page 2, with 10 records per
        // page.
        postRequestParams.setParams("pageNum", pageNum);
        postRequestParams.setParams("pageSize", 10);
        httpHelper.post(TAG, ServerApiV1.QUERY_USER_POINTS_RECORD, postRequestParams, new JsonCallback() {
            @Override
            public void onFailure(int statusCode, String content) {
                recordList.postValue(new LinkedList<>());
            }

            @Override
            public void onSuccess(JSONObject json) {
                int code = json.optInt("error_code");
                if (code == 0) {
                    JSONObject errorInfo = json.optJSONObject("error_info");
                    String data = errorInfo.optString("data", "");
                    if (!TextUtils.isEmpty(data)) {
                        List<PointsRecordBean> tempData = gson.fromJson(data, new TypeToken<ArrayList<PointsRecordBean>>() {
                        }.getType());
                        if (tempData != null) {
                            // The page number advances only when a page parses. A failure or empty
                            // data leaves it unchanged, so the same page is requested again next
                            // time.
                            pageNum++;
                            recordList.postValue(tempData);
                        }
                    } else {
                        recordList.postValue(new LinkedList<>());
                    }
                }
            }
        });
    }

    // 查询任务列表
    public void queryTask() {
        GetRequestParams getRequestParams = NetRequestUtils.getGetParams(true);
        httpHelper.getCellular(TAG, ServerApiV1.QUERY_USER_TASK_NEW, getRequestParams, new JsonCallback() {
            @Override
            public void onFailure(int statusCode, String content) {
                taskList.postValue(new LinkedList<>());
                // Unlike the other queries, a failed task query also shows a network error toast.
                VToast.makeLong(R.string.svr_network_err);
            }

            @Override
            public void onSuccess(JSONObject json) {
                int code = json.optInt("error_code");
                if (code == 0) {
                    JSONObject errorInfo = json.optJSONObject("error_info");
                    String data = errorInfo.optString("data");
                    if (!TextUtils.isEmpty(data)) {
                        List<TaskBean> tempData = gson.fromJson(data, new TypeToken<ArrayList<TaskBean>>() {
                        }.getType());
                        if (tempData != null) {
                            taskList.postValue(tempData);
                        }
                    } else {
                        taskList.postValue(new LinkedList<>());
                    }
                }
            }
        });
    }

    /**
     * Set to true when submitDurationTask or submitPointsTask finishes, whether it succeeds or
     * fails; nothing in this class resets it.
     */
    public boolean isNeedRefreshSubmitTask;

    // 提交时长任务
    public void submitDurationTask(@TaskCode String taskCode) {
        PostRequestParams postRequestParams = NetRequestUtils.getPostParams(true);
        postRequestParams.setParams("taskCode", taskCode);
        httpHelper.post(TAG, ServerApiV1.SUBMIT_DURATION_TASK, postRequestParams, new JsonCallback() {
            @Override
            public void onFailure(int statusCode, String content) {
                isNeedRefreshSubmitTask = true;
                submitResult.postValue(null);
            }

            @Override
            public void onSuccess(JSONObject json) {
                // The server reply is not used to build the result. Instead the TaskBean is made
                // from the cached duration list, so if the code is not in that list, null is
                // posted even on success.
                DurationTaskBean task = CollectionUtils.findOrNull(durationTaskList.getValue(), it -> it.getTaskCode().equals(taskCode));
                TaskBean bean = null;
                if (task != null) {
                    bean = new TaskBean();
                    bean.setTaskCode(taskCode);
                    bean.setPoints(task.getPoints());
                }
                isNeedRefreshSubmitTask = true;
                // A nonzero error_code posts null, the same value that onFailure posts.
                submitResult.postValue(json.optInt("error_code") == 0 ? bean : null);
            }
        });
    }

    // 提交积分任务
    public void submitPointsTask(@TaskCode String taskCode) {
        PostRequestParams postRequestParams = NetRequestUtils.getPostParams(true);
        postRequestParams.setParams("taskCode", taskCode);
        httpHelper.post(TAG, ServerApiV1.SUBMIT_POINTS_TASK, postRequestParams, new JsonCallback() {
            @Override
            public void onFailure(int statusCode, String content) {
                isNeedRefreshSubmitTask = true;
                submitResult.postValue(null);
            }

            @Override
            public void onSuccess(JSONObject json) {
                // The posted object is the cached TaskBean from the last task query, so it holds
                // those values rather than anything taken from this reply.
                TaskBean task = CollectionUtils.findOrNull(taskList.getValue(), it -> it.getTaskCode().equals(taskCode));
                isNeedRefreshSubmitTask = true;
                submitResult.postValue(json.optInt("error_code") == 0 ? task : null);
            }
        });
    }

    /**
     * Submits the task identified by code, which is sent as uuid together with type 2 and the app
     * language string. Unlike the other submit methods, this one does not set
     * isNeedRefreshSubmitTask.
     */
    public void submitTask(String code) {
        PostRequestParams postRequestParams = NetRequestUtils.getPostParams(true);
        postRequestParams.setParams("type", 2);
        postRequestParams.setParams("language", LanguageUtils.getAppLanStr());
        postRequestParams.setParams("uuid", code);
        httpHelper.post(TAG, ServerApiV1.SUBMIT_TASK, postRequestParams, new JsonCallback() {
            @Override
            public void onFailure(int statusCode, String content) {
                submitResult.postValue(null);
            }

            @Override
            public void onNetworkError(String error) {
                super.onNetworkError(error);
                submitResult.postValue(null);
            }

            @Override
            public void onSuccess(JSONObject json) {
                // The result depends only on whether error_info is present. error_code is not
                // read, and error_info is mapped directly to a TaskBean.
                JSONObject errorInfo = json.optJSONObject("error_info");
                if (errorInfo != null) {
                    TaskBean bean = JsonUtils.toObject(TaskBean.class, errorInfo.toString());
                    submitResult.postValue(bean);
                } else {
                    submitResult.postValue(null);
                }
            }
        });
    }
}
