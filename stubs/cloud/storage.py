# Cloud stand-in area (loaded by cloud_stand_in.py): the file upload, kept in memory and served back.
# The app uploads through the object-store client (CloudService.upload2ALiYun) to the endpoint of its own settings
# (vyou_aliyun_cloud_endpoint, this stand-in's address), path-style: PUT /<bucket>/<key>, signed with temporary keys
# that it asks of the cloud; it then shows a file at its bucket's download address (vyou_ali_oss_*_cdnurl, here too).
#   GET  .../beltetix/api/v1/storage/qiniuuptoken          upload tokens for the logged-on account (the share's gate;
#                                                          the old upload API's tokens, noted for qiniu_upload.py with
#                                                          their account, bucket (qiniu-other, qiniu-video) and expiry)
#   POST .../staticData/api/v1/cloud/mgr/getUploadToken    {cloudType 3, resType}: temporary keys for the logged-on
#                                                          account (without resType, the app asks for the store's
#                                                          settings: none are held here, so the answer has none
#                                                          and it keeps its own)
#   PUT  /<bucket>/<key>, signed "OSS <key id>:..."        a file put with keys issued here: kept as it came
#   GET  /<bucket>/<key>                                   a kept file, with the type that it was put with (also those
#                                                          that qiniu_upload.py keeps), or the part that a Range asks
# An image's average colour ("<file>@imageAve") is not computed: it gets 404, and the app goes on without it.
import re
import secrets
import time
from urllib.parse import unquote


def _files(c):
    if not hasattr(c, "uploads"):
        c.upload_keys = {}      # key id -> {"uid", "secret", "token", "expires"}
        c.uploads = {}          # "<bucket>/<key>" -> {"type", "data", "uid"}
        c.qiniu_tokens = {}     # token -> {"uid", "bucket", "expires"}
    return c.uploads


def served(req, data, kind):
    """A file's answer: the part that a Range asks, as a download address serves the player's block requests."""
    part = re.match(r"bytes=(\d+)-(\d*)$", req.headers.get("Range") or "")
    if part and int(part.group(1)) < len(data):
        a, b = int(part.group(1)), min(int(part.group(2) or len(data) - 1), len(data) - 1)
        return 206, data[a:b + 1], {"Content-Type": kind, "Content-Range": "bytes %d-%d/%d" % (a, b, len(data))}
    return 200, data, {"Content-Type": kind}


def route(req, c):
    name = unquote(req.path.lstrip("/"))
    auth = req.headers.get("Authorization") or ""
    if req.command == "PUT" and auth.startswith("OSS "):
        _files(c)
        key = c.upload_keys.get(auth[4:].split(":")[0])
        if key is None or key["expires"] < time.time():
            return 403, c.envelope(403, "unknown or expired upload key")
        c.uploads[name] = {"type": req.headers.get("Content-Type") or "application/octet-stream", "data": req.raw,
                         "uid": key["uid"]}
        return 200, b"", {"ETag": '"%s"' % secrets.token_hex(16)}
    if req.command == "GET" and name in _files(c):
        f = c.uploads[name]
        return served(req, f["data"], f["type"])
    if req.command == "GET" and req.path.endswith("/beltetix/api/v1/storage/qiniuuptoken"):
        if req.user is None:
            return 401, c.envelope(629144, "no session")
        tokens, expires = {}, time.time() + 3600
        _files(c)
        for field, bucket in (("other_uptoken", "qiniu-other"), ("video_uptoken", "qiniu-video")):
            tokens[field] = secrets.token_hex(16)
            c.qiniu_tokens[tokens[field]] = {"uid": req.user, "bucket": bucket, "expires": expires}
        return 200, dict(tokens, expireTime=int(expires * 1000))
    if req.command == "POST" and req.path.endswith("/staticData/api/v1/cloud/mgr/getUploadToken") \
            and "resType" in req.body:
        if req.user is None:
            return 401, c.envelope(629144, "no session")
        if req.body.get("cloudType") != 3:
            return 400, c.envelope(400, "only cloudType 3 (the object store) is served")
        kid, expires = "STS." + secrets.token_hex(8), time.time() + 3600
        _files(c)
        c.upload_keys[kid] = {"uid": req.user, "secret": secrets.token_hex(16), "token": secrets.token_hex(24),
                              "expires": expires}
        k = c.upload_keys[kid]
        return 200, c.envelope(0, {"AccessKeyId": kid, "AccessKeySecret": k["secret"], "SecurityToken": k["token"],
                                   "Expiration": time.strftime("%Y-%m-%dT%H:%M:%SZ", time.gmtime(expires))})
    if req.command == "POST" and req.path.endswith("/staticData/api/v1/cloud/mgr/getUploadToken"):
        return 200, c.envelope(1, "no store settings are held here")
    return None
