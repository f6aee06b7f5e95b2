# Cloud stand-in area (loaded by cloud_stand_in.py): the old upload API's form upload (the home server's uploads, through
# the SDK stand-in stubs/com/qiniu/io/IO.java, whose upload host, Conf.UP_HOST, the start host points here).
#   POST /  (multipart/form-data: token, key, x:... params, file)
#                                                   a file sent with a token that storage.py handed out (qiniuuptoken):
#                                                   kept with storage.py's files under the token's bucket (qiniu-other,
#                                                   qiniu-video), answered {"hash", "key"}; a wrong or expired token gets
#                                                   401. storage.py serves it back at /<bucket>/<key>: the address that
#                                                   the app shows, its download prefix (vyou_qiniu_cloud_down_pre_*) + key
import hashlib
import re
import time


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
    if req.command != "POST" or req.path != "" or "multipart/form-data" not in (req.headers.get("Content-Type") or ""):
        return None
    fields = _parts(req)
    token = getattr(c, "qiniu_tokens", {}).get(fields.get("token", ("", b""))[1].decode("utf-8", "replace"))
    if token is None or token["expires"] < time.time():
        return 401, {"error": "bad token"}
    if "file" not in fields or "key" not in fields:
        return 400, {"error": "file and key are needed"}
    key, (head, data) = fields["key"][1].decode("utf-8"), fields["file"]
    kind = re.search(r"(?im)^content-type:\s*(\S+)", head)
    c.uploads[token["bucket"] + "/" + key] = {"type": kind.group(1) if kind else "application/octet-stream",
                                              "data": data, "uid": token["uid"]}
    return 200, {"hash": hashlib.sha1(data).hexdigest(), "key": key}
