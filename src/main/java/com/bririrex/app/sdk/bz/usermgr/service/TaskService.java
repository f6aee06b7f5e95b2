package com.bririrex.app.sdk.bz.usermgr.service;

import com.bririrex.app.sdk.bz.usermgr.model.grade.AddRule;

import java.util.List;

/**
 * The user's tasks: the rules (codes 1001-1999 daily, 2001-2999 for new users) are the ways to
 * earn experience that GradeService read after the login (the task screen asks for them on its
 * main thread, so no request is made here); the progress comes from taskNao.
 */
public class TaskService {

    public final TaskNao taskNao = new TaskNao();
    private final AccountService accountService;

    public TaskService(AccountService accountService) {
        this.accountService = accountService;
    }

    public List<AddRule> getTaskRules() {
        return accountService.gradeMgr.expRules;
    }
}
