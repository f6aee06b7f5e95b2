# Cloud stand-in area (loaded by cloud_stand_in.py): changes to an account, done in memory on the core's accounts.
#   POST .../beltetix/api/v1/account/resetPassword        the logged-on account's password: the old one must match (65541)
#   POST .../account/api/v3/account/check/verifyCode      {phone, verifyCode}: the code sent to that phone is right (65539);
#                                                         it is kept as checked until a registration or reset uses it
#   POST .../beltetix/api/v1/account/reset                {phoneNo, pwd, vcode}: a forgotten password set again, with a
#                                                         code sent to the phone or checked above (65540: no such phone)
#   PUT  .../beltetix/api/v1/account/user                 the logged-on account's profile (name, signature, avatar, ...)
#   GET  .../account/api/v3/account/destroy               closes the logged-on account: it and its sessions are deleted
# Passwords and phone numbers are compared as the app encrypts them, as the core does.

PROFILE = ("nickName", "des", "coverPath", "backgroundPath", "sex", "location", "avatarPendant")


def route(req, c):
    path = req.path
    if req.command == "POST" and path.endswith("/account/api/v3/account/check/verifyCode"):
        phone, code = req.body.get("phone") or "", req.body.get("verifyCode") or ""
        if not code or c.codes.get(phone) != code:
            return 400, c.envelope(65539, "verify code wrong")
        c.verified[c.codes.pop(phone)] = phone
        return 200, c.envelope(0, "verify code right")
    if req.command == "POST" and path.endswith("/beltetix/api/v1/account/reset"):
        phone, code, pwd = req.body.get("phoneNo") or "", req.body.get("vcode") or "", req.body.get("pwd")
        a = next((a for a in c.accounts.values() if a["phoneNo"] == phone), None)
        if a is None:
            return 400, c.envelope(65540, "no account with this phone")
        if not pwd:
            return 400, c.envelope(400, "pwd missing")
        if not code or (code not in c.verified and c.codes.get(phone) != code):
            return 400, c.envelope(65539, "verify code wrong")
        c.verified.pop(code, None)
        c.codes.pop(phone, None)
        a["password"] = pwd
        return 200, c.envelope(0, "password reset")
    mine = (path.endswith("/beltetix/api/v1/account/resetPassword") and req.command == "POST") \
        or (path.endswith("/beltetix/api/v1/account/user") and req.command == "PUT") \
        or (path.endswith("/account/api/v3/account/destroy") and req.command == "GET")
    if not mine:
        return None
    if req.user is None:
        return 401, c.envelope(629144, "no session")
    a = c.accounts[req.user]
    if path.endswith("/resetPassword"):
        if a["password"] != req.body.get("oldPassword"):
            return 400, c.envelope(65541, "old password wrong")
        if not req.body.get("newPassword"):
            return 400, c.envelope(400, "newPassword missing")
        a["password"] = req.body["newPassword"]
        return 200, c.envelope(0, "password changed")
    if path.endswith("/account/user"):
        a.update({k: req.body[k] for k in PROFILE if req.body.get(k) is not None})
        return 200, c.envelope(0, c.profile(a))
    del c.accounts[a["id"]]
    c.by_login.pop(a["loginName"], None)
    for session in [s for s, uid in c.sessions.items() if uid == a["id"]]:
        del c.sessions[session]
    return 200, c.envelope(0, "account closed")
