# Cloud stand-in area (loaded by cloud_stand_in.py): what the app reads of an account's own state on logging on and
# on the mine tab, kept per account in memory as the app sets it; the terms, grade tables and prizes are an
# operator's, none put up here.
#   POST .../account/api/v3/account/terms/query               the terms' code and link (none)
#   GET  .../beltetix/api/v1/pushSwitch/getPushSwitch         the account's push switch (0 until the app changes it)
#   POST .../beltetix/api/v1/pushSwitch/changePushSwitch      {pushSwitch}: kept
#   GET  .../beltetix/api/v1/account/secrecy/info             the account's private data as the app added it ({})
#   POST .../beltetix/api/v1/account/secrecy/add              kept
#   GET  .../account/api/v3/account/checkSecrecy              the real-name check made (none)
#   GET  .../beltetix/api/v1/grade/experience/rank, grade/rules[/<level>], grade/privilege, item/query/prize
#                                                             the levels, experience rules, privileges, prizes (none)
#   GET  .../beltetix/api/v1/item/receiver/address            the prizes' receiver addresses (none: the store's
#                                                             addresses are address.py's)
ACCOUNT_PATH, LIST_PATHS = "/beltetix/api/v1/", ("grade/experience/rank", "grade/rules", "grade/privilege",
                                                 "item/query/prize", "item/receiver/address")


def route(req, c):
    path = req.path
    if req.command == "POST" and path.endswith("/account/api/v3/account/terms/query"):
        return 200, c.envelope(0, {})
    if req.command == "GET" and path.endswith("/account/api/v3/account/checkSecrecy"):
        return 200, c.envelope(0, None)
    tail = path.split(ACCOUNT_PATH, 1)[-1]
    if req.command == "GET" and (tail in LIST_PATHS or tail.startswith("grade/rules/")):
        return 200, []
    kept = getattr(c, "account_state", {})
    c.account_state = kept
    if tail not in ("pushSwitch/getPushSwitch", "pushSwitch/changePushSwitch", "account/secrecy/info",
                    "account/secrecy/add"):
        return None
    if req.user is None:
        return 401, c.envelope(629144, "no session")
    state = kept.setdefault(req.user, {"pushSwitch": 0, "secrecy": {}})
    if tail == "pushSwitch/changePushSwitch":
        state["pushSwitch"] = int(req.body.get("pushSwitch") or 0)
        return 200, c.envelope(0, "changed")
    if tail == "account/secrecy/add":
        state["secrecy"] = req.body
        return 200, c.envelope(0, "added")
    if tail == "account/secrecy/info":
        return 200, state["secrecy"]
    return 200, c.envelope(0, {"pushSwitch": state["pushSwitch"]})
