# Cloud stand-in area (loaded by cloud_stand_in.py): the logged-on account's feedback, kept in memory.
#   POST .../beltetix/api/v1/feedback            a new feedback (its description is needed), as the app sends it; answers it with its id
#   POST .../beltetix/api/v1/feedback/all        {pageNum, pageSize}: a page of the account's feedback, newest first
#   GET  .../beltetix/api/v1/feedback/<id>       one of the account's feedback
#   POST .../beltetix/api/v1/feedback/<id>/msgs  its messages: none, as no one here answers feedback
#   GET  .../beltetix/api/v1/feedback/msg/new    replies not read yet: none
import re
import time

PRE = "/beltetix/api/v1/feedback"


def route(req, c):
    path = req.path
    if PRE not in path:
        return None
    if req.user is None:
        return 401, c.envelope(629144, "no session")
    if not hasattr(c, "feedback"):
        c.feedback = []     # each as the app sent it, with "id", "feedbackDate" and the "uid" of its account
    mine = [f for f in reversed(c.feedback) if f["uid"] == req.user]
    shown = [{k: v for k, v in f.items() if k != "uid"} for f in mine]
    if req.command == "POST" and path.endswith(PRE):
        if not (req.body.get("feedbackDes") or "").strip():
            return 400, c.envelope(400, "feedbackDes is needed")
        f = dict(req.body)
        # The app reads the date as yyyy-MM-dd HH:mm:ss in GMT+08:00.
        f.update({"id": len(c.feedback) + 1, "uid": req.user, "msgCount": 0, "status": "open",
                  "feedbackDate": time.strftime("%Y-%m-%d %H:%M:%S", time.gmtime(time.time() + 8 * 3600))})
        c.feedback.append(f)
        return 200, {k: v for k, v in f.items() if k != "uid"}
    if req.command == "POST" and path.endswith(PRE + "/all"):
        page, size = int(req.body.get("pageNum") or 1), max(1, int(req.body.get("pageSize") or 10))
        return 200, shown[(page - 1) * size:page * size]
    if req.command == "GET" and path.endswith(PRE + "/msg/new"):
        return 200, []
    m = re.search(PRE + r"/(\d+)(/msgs)?$", path)
    if m is None:
        return None
    f = next((f for f in shown if f["id"] == int(m.group(1))), None)
    if f is None:
        return 404, c.envelope(404, "no such feedback")
    return 200, [] if m.group(2) else f
