# Cloud stand-in area (loaded by cloud_stand_in.py): the old upload API's form upload (the home server's uploads, through
# the SDK stand-in stubs/com/qiniu/io/IO.java, whose upload host, Conf.UP_HOST, the start host points here).
#   GET  .../beltetix/api/v1/storage/qiniuuptoken   answered by storage.py; the tokens that it hands out are noted here
#                                                   with their account, kind (other or video) and expiry
#   POST /  (multipart/form-data: token, key, x:... params, file)
#                                                   a file sent with a noted token: kept under the bucket of the token's
#                                                   kind, answered {"hash", "key"}; a wrong or expired token gets 401
#   GET  /qiniu-other/<key>, /qiniu-video/<key>     a kept file, with the type that it was sent with: the address that
#                                                   the app shows, its download prefix (vyou_qiniu_cloud_down_pre_*) + key
import hashlib
import re
import time
from urllib.parse import unquote

import storage


def _state(c):
    if not hasattr(c, "qiniu_tokens"):
        c.qiniu_tokens = {}     # token -> {"uid", "bucket", "expires"}
        c.qiniu_files = {}      # "<bucket>/<key>" -> {"type", "data", "uid"}
    return c


def _parts(req):
    """The form's fields: name -> (headers text, bytes)."""
    m = re.search(r'boundary="?([^";]+)', req.headers.get("Content-Type") or "")
    if m is None:
        return {}
    fields = {}
    for part in req.raw.split(b"--" + m.group(1).encode())[1:-1]:
        head, _, data = part[2:].partition(b"\r\n\r\n")
        name = re.search(rb'name="([^"]*)"', head)
        if name:
            fields[name.group(1).decode()] = (head.decode("utf-8", "replace"), data[:-2])
    return fields


def route(req, c):
    if req.command == "GET" and req.path.endswith("/beltetix/api/v1/storage/qiniuuptoken"):
        answer = storage.route(req, c)
        if answer and answer[0] == 200:
            expires = answer[1].get("expireTime", 0) / 1000
            for field, bucket in (("other_uptoken", "qiniu-other"), ("video_uptoken", "qiniu-video")):
                _state(c).qiniu_tokens[answer[1][field]] = {"uid": req.user, "bucket": bucket, "expires": expires}
        return answer
    if req.command == "POST" and req.path == "" and "multipart/form-data" in (req.headers.get("Content-Type") or ""):
        fields = _parts(req)
        token = _state(c).qiniu_tokens.get(fields.get("token", ("", b""))[1].decode("utf-8", "replace"))
        if token is None or token["expires"] < time.time():
            return 401, {"error": "bad token"}
        if "file" not in fields or "key" not in fields:
            return 400, {"error": "file and key are needed"}
        key, (head, data) = fields["key"][1].decode("utf-8"), fields["file"]
        kind = re.search(r"(?im)^content-type:\s*(\S+)", head)
        c.qiniu_files[token["bucket"] + "/" + key] = {"type": kind.group(1) if kind else "application/octet-stream",
                                                      "data": data, "uid": token["uid"]}
        return 200, {"hash": hashlib.sha1(data).hexdigest(), "key": key}
    name = unquote(req.path.lstrip("/"))
    if req.command == "GET" and name in _state(c).qiniu_files:
        return 200, c.qiniu_files[name]["data"], {"Content-Type": c.qiniu_files[name]["type"]}
    return None
