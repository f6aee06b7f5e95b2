# Cloud stand-in area (loaded by cloud_stand_in.py): each account's points ("ding dou"), earned by the tasks that
# an operator sets up, and the record of what was added and taken; kept in memory.
#   POST /stand-in/tasks                                     operator: the point tasks ({"tasks": [{taskCode, name,
#                                                            points, maxTimes, des}]}) and duration tasks
#                                                            ({"durationTasks": [{taskCode, name, points, duration}]})
#   GET  .../market/api/v1/usermgr/queryUserPoints           the account's points
#   POST .../market/api/v1/usermgr/queryUserPointsRecord     a page of its points record, newest first
#   GET  .../market/api/v1/usermgr/queryUserPointsTask       the tasks with how often the account did each
#   POST .../market/api/v1/usermgr/submitPointsTask          a task done: its points added (refused once done maxTimes)
#   POST .../market/api/v1/usermgr/queryDurationTask         the duration tasks asked for, with the time left
#   POST .../market/api/v1/usermgr/submitDurationTask        a duration task whose time ran out: its points added once
# Other areas take points through spend(c, uid, points, des), which refuses when the account has too few.
import time

TOO_FEW_POINTS = 1060865    # the app's code for "not enough points"


def _state(c):
    if not hasattr(c, "points"):
        c.points = {}           # account id -> points
        c.points_record = []    # {"uid", "id", "type", "des", "time", "points", "add"}
        c.tasks = {}            # taskCode -> task as the operator gave it
        c.duration_tasks = {}   # taskCode -> duration task as the operator gave it
        c.task_times = {}       # (account id, taskCode) -> times done
        c.duration_start = {}   # (account id, taskCode) -> ms when the account first saw the task


def balance(c, uid):
    _state(c)
    return c.points.get(uid, 0)


def _record(c, uid, points, des, add, kind):
    c.points_record.append({"uid": uid, "id": len(c.points_record) + 1, "type": kind, "des": des,
                            "time": int(time.time() * 1000), "points": points, "add": add})


def add(c, uid, points, des, kind=1):
    _state(c)
    c.points[uid] = balance(c, uid) + points
    _record(c, uid, points, des, True, kind)


def spend(c, uid, points, des):
    """Takes the points; False (nothing taken) when the account has fewer."""
    if points > balance(c, uid):
        return False
    if points > 0:
        c.points[uid] -= points
        _record(c, uid, points, des, False, 2)
    return True


def _username(c, uid):
    return c.accounts[uid]["loginName"] if uid in c.accounts else ""


def _task(c, uid, t):
    shown = dict(t)
    shown.update({"times": c.task_times.get((uid, t["taskCode"]), 0), "username": _username(c, uid)})
    return shown


def _left(c, uid, t):
    start = c.duration_start.setdefault((uid, t["taskCode"]), int(time.time() * 1000))
    if c.task_times.get((uid, t["taskCode"])):
        return 0
    return max(0, int(t.get("duration", 0)) - (int(time.time() * 1000) - start))


def route(req, c):
    _state(c)
    if req.command == "POST" and req.path == "/stand-in/tasks":
        for t in req.body.get("tasks") or []:
            c.tasks[str(t["taskCode"])] = dict(t, taskCode=str(t["taskCode"]))
        for t in req.body.get("durationTasks") or []:
            c.duration_tasks[str(t["taskCode"])] = dict(t, taskCode=str(t["taskCode"]))
        return 200, {"tasks": len(c.tasks), "durationTasks": len(c.duration_tasks)}
    if "/market/api/v1/usermgr/" not in req.path:
        return None
    name = req.path.rsplit("/", 1)[-1]
    if name not in ("queryUserPoints", "queryUserPointsRecord", "queryUserPointsTask", "submitPointsTask",
                    "queryDurationTask", "submitDurationTask"):
        return None
    uid = req.user
    if uid is None:
        return 200, c.envelope(629144, "no session")
    if name == "queryUserPoints":
        return 200, c.envelope(0, {"points": balance(c, uid)})
    if name == "queryUserPointsRecord":
        mine = [r for r in reversed(c.points_record) if r["uid"] == uid]
        page, size = int(req.body.get("pageNum") or 1), max(1, int(req.body.get("pageSize") or 10))
        shown = [dict({k: v for k, v in r.items() if k != "uid"}, username=_username(c, uid))
                 for r in mine[(page - 1) * size:page * size]]
        return 200, c.envelope(0, {"data": shown, "total": len(mine), "page": page})
    if name == "queryUserPointsTask":
        return 200, c.envelope(0, {"data": [_task(c, uid, t) for t in c.tasks.values()]})
    code = str(req.body.get("taskCode") or "")
    if name == "submitPointsTask":
        t = c.tasks.get(code)
        if t is None:
            return 200, c.envelope(629142, "no such task")
        times = c.task_times.get((uid, code), 0)
        if 0 < int(t.get("maxTimes", 0)) <= times:
            return 200, c.envelope(1060866, "task already done")
        c.task_times[(uid, code)] = times + 1
        add(c, uid, int(t["points"]), t.get("name") or code)
        return 200, c.envelope(0, _task(c, uid, t))
    if name == "queryDurationTask":
        codes = [str(x) for x in req.body.get("taskCodes") or []]
        shown = [dict(t, leftTime=_left(c, uid, t)) for k, t in c.duration_tasks.items() if k in codes]
        return 200, c.envelope(0, {"data": shown})
    t = c.duration_tasks.get(code)
    if t is None:
        return 200, c.envelope(629142, "no such task")
    if c.task_times.get((uid, code)) or _left(c, uid, t) > 0:
        return 200, c.envelope(1060866, "task not finished or already done")
    c.task_times[(uid, code)] = 1
    add(c, uid, int(t["points"]), t.get("name") or code)
    return 200, c.envelope(0, dict(t, leftTime=0))
