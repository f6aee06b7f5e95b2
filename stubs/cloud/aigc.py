# Cloud stand-in area (loaded by cloud_stand_in.py): the AI workshop, in memory.
#   POST /stand-in/aigc {"templates": [...], "dailyQuota": n}   sets the templates and the daily quota of tasks,
#                                                               as the operator would (none and 0 until then)
#   GET  .../aigc/api/v1/aigc/template/list                     the templates
#   GET  .../aigc/api/v1/aigc/task/dailyQuota, task/check       the logged-on account's quota and today's use;
#                                                               check refuses a full quota or a task still running
#   POST .../staticData/api/v1/cloud/mgr/getPresignedUploadUrl  a PUT address on this stand-in for one video
#   PUT  /stand-in/aigc/upload/<key>                            takes the video; GET /stand-in/aigc/files/<key> serves it
#                                                               (or the part that a Range asks, as storage.py does)
#   POST .../aigc/api/v1/aigc/task/create {videoUrl, templateId}  a task on an uploaded video and a template
#   GET  .../aigc/api/v1/aigc/task/status?taskId=, task/list    the task(s); a task runs until its status is read:
#                                                               then it is done, its result the uploaded video handed
#                                                               back with its first frame (frameImageUrl, a JPEG that
#                                                               Debian's ffmpeg takes), or failed when the upload is
#                                                               no MP4 video
#   POST .../aigc/api/v1/aigc/task/cancel, task/delete {taskId}
import secrets
import subprocess
import tempfile
import time

import storage

BASE = "/aigc/api/v1/aigc/"
DONE, FAILED, CANCELLED = 5, 6, 7
STATUS_DESC = {0: "SECURITY_CHECKING", 5: "SUCCESS", 6: "FAILED", 7: "CANCELLED"}


def _state(c):
    if not hasattr(c, "aigc"):
        c.aigc = {"templates": [], "quota": 0, "uploads": {}, "files": {}, "tasks": []}
    return c.aigc


def _today_used(s, uid):
    start = time.mktime(time.localtime()[:3] + (0, 0, 0, 0, 0, -1)) * 1000
    return sum(1 for t in s["tasks"] if t["uid"] == uid and t["createTime"] >= start)


def _shown(t):
    return {k: v for k, v in t.items() if k not in ("uid", "videoUrl")}


def _run(s, t):
    """The work of a task: its result is the uploaded video that it names, handed back, and its first frame."""
    if t["status"] in (DONE, FAILED, CANCELLED):
        return
    key = t["videoUrl"].rsplit("/", 1)[-1]
    data = s["files"].get(key) or b""
    if data[4:8] == b"ftyp":
        with tempfile.NamedTemporaryFile(suffix=".mp4") as video:
            video.write(data)
            video.flush()
            s["files"][key + ".jpg"] = subprocess.run(["ffmpeg", "-v", "error", "-i", video.name, "-frames:v", "1",
                                                      "-f", "mjpeg", "-"], capture_output=True).stdout
        t.update(status=DONE, finalVideoUrl=t["videoUrl"], frameImageUrl=t["videoUrl"] + ".jpg",
                 completeTime=int(time.time() * 1000))
    else:
        t.update(status=FAILED, errorCode="AI_GENERATION_FAILED", errorMsg="the uploaded file is not an MP4 video")
    t["statusDesc"] = STATUS_DESC[t["status"]]


def route(req, c):
    s = _state(c)
    p = req.path
    if p == "/stand-in/aigc" and req.command == "POST":
        templates = req.body.get("templates", [])
        if not isinstance(templates, list) or not all(isinstance(t, dict) and t.get("name") for t in templates):
            return 400, c.envelope(400, "templates must be a list of templates with a name")
        for i, t in enumerate(templates):
            t.setdefault("templateId", i + 1)
        s["templates"], s["quota"] = templates, int(req.body.get("dailyQuota") or 0)
        return 200, c.envelope(0, {"templates": templates, "dailyQuota": s["quota"]})
    if p.startswith("/stand-in/aigc/upload/") and req.command == "PUT":
        key = p.rsplit("/", 1)[-1]
        if key not in s["uploads"]:
            return 403, c.envelope(403, "no upload address was given for this key")
        s["files"][key] = req.raw
        return 200, c.envelope(0, {"key": key, "size": len(req.raw)})
    if p.startswith("/stand-in/aigc/files/") and req.command == "GET":
        data = s["files"].get(p.rsplit("/", 1)[-1])
        kind = "image/jpeg" if p.endswith(".jpg") else "video/mp4"
        return storage.served(req, data, kind) if data is not None else (404, c.envelope(404, "no such file"))
    upload = p.endswith("/staticData/api/v1/cloud/mgr/getPresignedUploadUrl")
    if BASE not in p and not upload:
        return None
    if req.user is None:
        return 200, c.envelope(629144, "no session")
    if upload:
        key = "%s.%s" % (secrets.token_hex(8), req.body.get("fileExt") or "mp4")
        s["uploads"][key] = req.user
        here = "http://" + (req.headers.get("Host") or "127.0.0.1")
        return 200, c.envelope(0, {"method": "PUT", "url": here + "/stand-in/aigc/upload/" + key, "key": key,
                                   "downloadUrl": here + "/stand-in/aigc/files/" + key, "contentType": "video/mp4",
                                   "scene": req.body.get("scene") or "", "expireSeconds": 600})
    name = p[p.index(BASE) + len(BASE):]
    mine = [t for t in s["tasks"] if t["uid"] == req.user]
    used = _today_used(s, req.user)
    if name == "template/list":
        return 200, c.envelope(0, {"templates": s["templates"]})
    if name == "task/dailyQuota":
        return 200, c.envelope(0, {"dailyQuota": s["quota"], "usedCount": used,
                                   "remainCount": max(0, s["quota"] - used)})
    if name == "task/check":
        if any(t["status"] not in (DONE, FAILED, CANCELLED) for t in mine):
            return 200, c.envelope(524290, "a task is still being made")
        if used >= s["quota"]:
            return 200, c.envelope(524291, "today's quota is used up")
        return 200, c.envelope(0, {"todayUsed": used, "dailyQuota": s["quota"]})
    if name == "task/create":
        template = next((t for t in s["templates"] if str(t["templateId"]) == str(req.body.get("templateId"))), None)
        video = str(req.body.get("videoUrl") or "")
        if template is None:
            return 200, c.envelope(524293, "no such template")
        if s["uploads"].get(video.rsplit("/", 1)[-1]) != req.user:
            return 200, c.envelope(400, "videoUrl is not a video that this account uploaded")
        t = {"taskId": secrets.token_hex(8), "templateId": template["templateId"], "templateName": template["name"],
             "status": 0, "statusDesc": STATUS_DESC[0], "finalVideoUrl": "", "estimatedWaitTime": 60,
             "frameImageUrl": "", "errorCode": "", "errorMsg": "", "completeTime": 0,
             "createTime": int(time.time() * 1000), "uid": req.user, "videoUrl": video}
        s["tasks"].append(t)
        return 200, c.envelope(0, {"taskId": t["taskId"], "status": 0, "estimatedWaitTime": 60})
    if name == "task/list":
        return 200, c.envelope(0, {"tasks": [_shown(t) for t in reversed(mine)]})
    task_id = req.query.get("taskId") if req.command == "GET" else req.body.get("taskId")
    t = next((t for t in mine if t["taskId"] == task_id), None)
    if name in ("task/status", "task/cancel", "task/delete") and t is None:
        return 200, c.envelope(524293, "no such task")
    if name == "task/status":
        _run(s, t)
        return 200, c.envelope(0, _shown(t))
    if name == "task/cancel":
        if t["status"] >= 4:
            return 200, c.envelope(400, "the task can no longer be cancelled")
        t.update(status=CANCELLED, statusDesc=STATUS_DESC[CANCELLED])
        return 200, c.envelope(0, _shown(t))
    if name == "task/delete":
        s["tasks"].remove(t)
        return 200, c.envelope(0, "deleted")
    return None
