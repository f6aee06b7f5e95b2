package com.bririrex.app.sdk.bz.usermgr.service;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.model.grade.AddRule;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.bz.usermgr.model.grade.ExpLevel;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * The user levels of the community: the level table, the ways to earn experience, the rules of the
 * user's level (its privileges), and whether the last login raised the level.
 */
public class GradeService extends AbsService {

    private final AccountService accountService;
    private ObjectMapper omapper;
    private volatile boolean userLevelUp;

    public volatile List<ExpLevel> levels = new ArrayList<>();
    public volatile List<AddRule> expRules = new ArrayList<>();
    public volatile List<AddRule> privileges = new ArrayList<>();

    public GradeService(Context context, AccountService accountService) {
        super(context);
        this.accountService = accountService;
    }

    @Override
    public void preInit() {
        omapper = JsonUtils.getObjectMapper();
    }

    @Override
    public void init() {
    }

    /** Loads the tables once the user is logged in. */
    @Override
    public void initData() {
        if (accountService.isLogon()) {
            queryAllLevel();
            queryAllExpRule();
            queryAllPrivilege();
        }
    }

    public boolean isUserLevelUp() {
        return userLevelUp;
    }

    public void setUserLevelUp(boolean levelUp) {
        this.userLevelUp = levelUp;
    }

    private <T> List<T> query(String url, Class<T> cls) {
        HttpRequest request = HttpRequest.get(url);
        request.contentType("application/json");
        request.header("Cookie", accountService.cookie);
        try {
            int code = request.code();
            String body = request.body();
            VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s", url, code, body));
            if (code == HttpURLConnection.HTTP_OK) {
                return JsonUtils.toObjectList(omapper, body, ArrayList.class, cls);
            }
            ServerUtils.handleErrRsp(body);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return null;
    }

    /** The level table; kept when the call fails. */
    public List<ExpLevel> queryAllLevel() {
        List<ExpLevel> list = query(ServerApiV1.GRADE_QUERRY_LEVELS, ExpLevel.class);
        if (list != null) {
            levels = list;
        }
        return levels;
    }

    /** The ways to earn experience; kept when the call fails. */
    public List<AddRule> queryAllExpRule() {
        List<AddRule> list = query(ServerApiV1.GRADE_QUERRY_EXP_RULES, AddRule.class);
        if (list != null) {
            expRules = list;
        }
        return expRules;
    }

    /** The rules of the user's current level; kept when the call fails or no level is known. */
    public List<AddRule> queryAllPrivilege() {
        User user = accountService.getUser();
        if (user == null || user.grade == null) {
            return privileges;
        }
        List<AddRule> list = query(String.format(ServerApiV1.GRADE_QUERRY_RULES, user.grade.level), AddRule.class);
        if (list != null) {
            privileges = list;
        }
        return privileges;
    }
}
