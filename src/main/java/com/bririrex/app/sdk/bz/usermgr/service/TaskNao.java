/*
 * Reads the user's task list with a GET that carries the session cookie. The outcome is wrapped
 * with a fault number, so callers test that number instead of catching an exception.
 */
package com.bririrex.app.sdk.bz.usermgr.service;

import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.SvrRstWrapper;
import com.bririrex.app.sdk.bz.usermgr.model.task.TaskInfo;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.VLog;

/** The cloud's task list of the user. faultNo: 0 success, -3 the server refused, -1 the call failed. */
public class TaskNao extends AbsSrvDao {
    private static final String TAG = "TaskNao";

    public SvrRstWrapper<TaskInfo> queryAllUserTask() {
        String url = ServerApiV1.QUERY_USER_TASK;
        HttpRequest request = HttpRequest.get(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            int code = request.code();
            String body = request.body();
            VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s", url, code, body));
            // Only status 200 is parsed, and the body is read as a single TaskInfo, not a list.
            if (code == 200) {
                return new SvrRstWrapper<TaskInfo>(omapper.readValue(body, TaskInfo.class), 0);
            }
            ServerUtils.handleErrRsp(body);
            return new SvrRstWrapper<TaskInfo>(null, -3);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        // Reached only from the catch, since both paths through the try return: any exception,
        // including a parse failure, gives -1.
        return new SvrRstWrapper<TaskInfo>(null, -1);
    }
}
