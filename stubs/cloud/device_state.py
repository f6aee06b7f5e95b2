# Cloud stand-in area (loaded by cloud_stand_in.py): the cloud's side of the phone and its cameras. The client, camera
# and module reports that the app sends are kept in memory; the prompts, services and map authorizations
# are an operator's (none put up here); the cloud has heard nothing from a camera itself (no 4G link here).
#   POST .../beltetix/api/v1/termclient/                        the phone's client report: kept (with the account,
#                                                               if logged on)
#   POST .../beltetix/api/v1/termdev/, .../termdev/status       a camera's report, a module state: kept (by uuid)
#   POST .../onroad/api/v1/promptArea/manage/queryAppPromptAreaList    the prompts of the cameras sent (none)
#   POST .../onroad/api/v1/serviceArea/manage/queryAppServiceAreaList  the services of the cameras sent (none)
#   POST .../device/api/v1/mapugc/checkAuthorized               the map-sharing authorizations of the cameras (none)
#   POST .../device/api/v2/device2c/checkDevnetStatus           a camera's net status: offline, bound to nobody
#   GET  .../ddpai/api/v1/termdev/authorityMgr/queryUserDevs     the cameras bound to the account in the cloud (none:
#                                                               only a camera's own 4G link binds one)
#   POST .../beltetix/api/v1/termdev/authorityMgr/editDevsPushId  the phone's push id for the account's cameras: kept


def route(req, c):
    path, body = req.path, req.body
    if req.command == "GET" and path.endswith("/termdev/authorityMgr/queryUserDevs"):
        return 200, []
    if req.command != "POST":
        return None
    for kind in ("termclient", "termdev", "termdev/status", "termdev/authorityMgr/editDevsPushId"):
        if path.endswith("/beltetix/api/v1/" + kind):
            c.terminals = getattr(c, "terminals", {})
            c.terminals[(req.user, kind, body.get("uuid"))] = body
            return 200, c.envelope(0, "kept")
    if path.endswith("/queryAppPromptAreaList") or path.endswith("/queryAppServiceAreaList"):
        return 200, c.envelope(0, [])
    if path.endswith("/device/api/v1/mapugc/checkAuthorized"):
        return 200, c.envelope(0, {"data": []})
    if path.endswith("/device/api/v2/device2c/checkDevnetStatus"):
        return 200, c.envelope(0, {"uuid": body.get("uuid"), "status": 4, "mqtt": 0, "bindUsername": ""})
    return None
