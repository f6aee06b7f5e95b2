# Cloud stand-in area (loaded by cloud_stand_in.py): each account's messages, kept in memory.
#   POST .../msg/api/v1/msg/queryAll   {pageNum, pageSize}: a page of the logged-on account's messages, newest first
#                                      (error_info {data: [{msgId, type, title, content, time, detail, uuid}], chatNum})
# Other areas make a message for an account with add(c, uid, type, title, content, detail), or append the same dict
# to c.messages: a follow (people.py, 50201); a comment on the account's post (60001) or a reply to its comment
# (60002), made where the comment is kept. The types and the detail's fields are the ones the app's message
# list reads. "username" is left out: the cloud holds login names only as the app encrypted them, and the app
# files a message without one under its "default_name", which it shows to the user logged on.
import json
import time


def add(c, uid, kind, title, content, detail):
    c.messages = getattr(c, "messages", [])
    c.messages.append({"uid": uid, "msgId": len(c.messages) + 1, "type": kind, "title": title, "content": content,
                       "time": int(time.time() * 1000), "detail": json.dumps(detail), "uuid": ""})


def route(req, c):
    if not req.path.endswith("/msg/api/v1/msg/queryAll"):
        return None
    if req.user is None:
        return 401, c.envelope(629144, "no session")
    mine = sorted((m for m in getattr(c, "messages", []) if m["uid"] == req.user), key=lambda m: -m["msgId"])
    page, size = int(req.body.get("pageNum") or 1), max(1, int(req.body.get("pageSize") or 20))
    shown = [{k: v for k, v in m.items() if k != "uid"} for m in mine[(page - 1) * size:page * size]]
    return 200, c.envelope(0, {"data": shown, "chatNum": 0, "total": len(mine)})
