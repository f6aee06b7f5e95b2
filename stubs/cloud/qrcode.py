# Cloud stand-in area (loaded by cloud_stand_in.py): the move-the-car QR codes, kept in memory; none until an operator
# puts them up. A code's content is the address printed in it, "...?<a>=<secret>&<b>=<key>", read as the app reads it.
#   POST /stand-in/qrcodes {"codes": [content, ...]}      the operator puts up codes, bound to no one
#   POST .../qrcode/api/v1/privacy/qrcode/check           {secret, key}: the code's content, whether it is bound and
#                                                         whether to the logged-on account (an unknown code: 404)
#   POST .../qrcode/api/v1/privacy/qrcode/bind            {secret, key, phoneNo, carSeries}: an unbound code is bound
#                                                         to the account (a bound one: 409); answers the entry
#   POST .../qrcode/api/v1/privacy/qrcode/update          {qrCodeId, phoneNo, carSeries}: the account's entry changed
#   POST .../qrcode/api/v1/privacy/qrcode/unbind          {qrCodeId}: the account's code is free again
#   GET  .../qrcode/api/v1/privacy/qrcode/list            the account's entries, the newest binding first
import time

PRE = "/qrcode/api/v1/privacy/qrcode/"


def secret_and_key(content):
    pairs = content[content.rfind("?") + 1:].split("&")
    return pairs[0].split("=")[1], pairs[1].split("=")[1]


def entry(q):
    return {"id": q["id"], "content": q["content"], "isBinded": q["uid"] is not None, "bindTime": q["bindTime"],
            "phoneNo": q["phoneNo"], "carSeries": q["carSeries"], "carPlate": ""}


def route(req, c):
    if not hasattr(c, "qrcodes"):
        c.qrcodes = []      # {"id", "content", "secret", "key", "uid" (the binding account or None), "phoneNo", ...}
    b = req.body
    if req.command == "POST" and req.path == "/stand-in/qrcodes":
        for content in b.get("codes", []):
            secret, key = secret_and_key(content)
            c.qrcodes.append({"id": len(c.qrcodes) + 1, "content": content, "secret": secret, "key": key,
                              "uid": None, "phoneNo": "", "carSeries": "", "bindTime": 0})
        return 200, c.envelope(0, "put up")
    if PRE not in req.path:
        return None
    if req.user is None:
        return 401, c.envelope(629144, "no session")
    action = req.path[req.path.index(PRE) + len(PRE):]
    if req.command == "GET" and action == "list":
        mine = sorted((q for q in c.qrcodes if q["uid"] == req.user), key=lambda q: -q["bindTime"])
        return 200, c.envelope(0, [entry(q) for q in mine])
    if req.command != "POST" or action not in ("check", "bind", "update", "unbind"):
        return None
    if action in ("check", "bind"):
        q = next((q for q in c.qrcodes if (q["secret"], q["key"]) == (b.get("secret"), b.get("key"))), None)
    else:
        q = next((q for q in c.qrcodes if q["id"] == b.get("qrCodeId") and q["uid"] == req.user), None)
    if q is None:
        return 404, c.envelope(404, "no such QR code")
    if action == "check":
        return 200, c.envelope(0, {"content": q["content"], "isBinded": q["uid"] is not None,
                                   "isBindMe": q["uid"] == req.user})
    if action == "unbind":
        q.update({"uid": None, "phoneNo": "", "carSeries": "", "bindTime": 0})
        return 200, c.envelope(0, "unbound")
    if action == "bind" and q["uid"] is not None:
        return 409, c.envelope(409, "the QR code is bound already")
    if not (b.get("phoneNo") or "").strip() or not (b.get("carSeries") or "").strip():
        return 400, c.envelope(400, "phoneNo and carSeries are needed")
    q.update({"uid": req.user, "phoneNo": b["phoneNo"], "carSeries": b["carSeries"], "bindTime": int(time.time() * 1000)})
    return 200, c.envelope(0, entry(q))
