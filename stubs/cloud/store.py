# Cloud stand-in area (loaded by cloud_stand_in.py): the store's wares that an operator puts up, the files they
# carry, and each account's unlocked and applied wares; kept in memory.
#   POST /stand-in/wares                                     operator: wares as the app reads them ({"wares":
#                                                            [{"wareInfo": {...}, "wareDetailInfos": [...]}],
#                                                            "banners": [...], "activities": [...], "version": ""})
#   POST /stand-in/files/<name>, GET /stand-in/files/<name>  operator: a ware's file (raw bytes), served back
#   POST .../market/api/v1/ware/getWareByType                a page of the wares of a type (0: the skins and pendants)
#   POST .../market/api/v1/ware/getWareDetail                one ware with its details (wareCode), as put up: a detail's
#                                                            minNum..maxNum is what one order may take (its stock; the
#                                                            detail page takes maxNum 0 as sold out)
#   POST .../market/api/v1/ware/getRecommendWare             the wares recommended for the device models sent
#   POST .../market/api/v1/activity/getByWares               the activities of the wares sent
#   POST .../market/api/v1/banner/list                       the banners of a position
#   POST .../market/api/v1/usermgr/getUnlockedWare           the account's unlocked wares for a device: those for
#                                                            every device ("") and the device's own, with the detail
#                                                            that the device applied ("": the account's)
#   POST .../market/api/v1/ware/purchase/user/list           the wares the account bought
#   PUT  .../market/api/v1/usermgr/updateWareConfig          applies an unlocked ware on a device, enabled or not
#                                                            (refused when not unlocked)
#   DELETE .../market/api/v1/usermgr/remove/avatarPendant    takes the avatar pendant off
#   POST .../market/api/v1/ware/unlockByPoints               unlocks a ware for its points (refused with too few)
#   POST .../market/api/v3/expand/manage/queryExpandList     the wares recommended for the cameras' repair (none)
# Orders (orders.py) unlock what is paid through unlock(c, uid, uuid, detail).
import time

import points

NO_SUCH_WARE, ALREADY_UNLOCKED, NOT_UNLOCKED = 1048577, 1048579, 1048581


def _state(c):
    if not hasattr(c, "wares"):
        c.wares = []            # wrappers {"wareInfo", "wareDetailInfos"} in the order the operator gave them
        c.banners, c.activities, c.ware_version = [], [], ""
        c.files = {}            # name -> bytes
        c.unlocked = {}         # (account id, uuid) -> {wareCode: {"active": detail code, "details": [codes]}}
        c.purchases = []        # {"uid", "wareCode", "wareDetailCode", "time"}


def group_of(code):
    return code[:-5] if code else ""


def find_detail(c, detail_code):
    """The ware detail with this code and its wrapper, or (None, None)."""
    _state(c)
    for w in c.wares:
        for d in w.get("wareDetailInfos") or []:
            if d.get("code") == detail_code:
                return d, w
    return None, None


def groups_for(c, uid, uuid):
    """The account's unlocked groups as a device sees them: those unlocked for every device ("") with the device's
    own, and the device's active detail."""
    out = {}
    for key in dict.fromkeys(["", uuid or ""]):
        for code, g in c.unlocked.get((uid, key), {}).items():
            o = out.setdefault(code, {"active": "", "enable": False, "details": []})
            o["details"] += [d for d in g["details"] if d not in o["details"]]
            if key == (uuid or ""):
                o["active"], o["enable"] = g["active"], g.get("enable", bool(g["active"]))
    return out


def is_unlocked(c, uid, uuid, detail_code):
    g = groups_for(c, uid, uuid).get(group_of(detail_code))
    return bool(g) and detail_code in g["details"]


def unlock(c, uid, uuid, detail_code, when):
    _state(c)
    g = c.unlocked.setdefault((uid, uuid or ""), {}).setdefault(group_of(detail_code), {"active": "", "details": []})
    if detail_code not in g["details"]:
        g["details"].append(detail_code)
    c.purchases.append({"uid": uid, "wareCode": group_of(detail_code), "wareDetailCode": detail_code, "time": when})


def points_price(detail):
    """The points that a ware detail costs (its pay type 1), 0 when it has none."""
    return next((int(p.get("salePoints", 0)) for p in detail.get("payTypes") or [] if p.get("payType") == 1), 0)


def _page(items, body):
    page, size = int(body.get("pageNum") or 1), max(1, int(body.get("pageSize") or 10))
    return items[(page - 1) * size:page * size], len(items), page


def _operator(req, c):
    if req.path == "/stand-in/wares" and req.command == "POST":
        c.wares.extend(req.body.get("wares") or [])
        c.banners.extend(req.body.get("banners") or [])
        c.activities.extend(req.body.get("activities") or [])
        c.ware_version = req.body.get("version", c.ware_version)
        return 200, {"wares": len(c.wares)}
    name = req.path[len("/stand-in/files/"):]
    if req.command == "POST":
        c.files[name] = req.raw
        return 200, {"file": name, "size": len(req.raw)}
    return (200, c.files[name]) if name in c.files else (404, c.envelope(404, "no such file"))


def route(req, c):
    _state(c)
    if req.path == "/stand-in/wares" or req.path.startswith("/stand-in/files/"):
        return _operator(req, c)
    if req.command == "POST" and req.path.endswith("/market/api/v3/expand/manage/queryExpandList"):
        return 200, c.envelope(0, {"modelList": []})
    if "/market/api/v1/" not in req.path:
        return None
    tail = req.path.split("/market/api/v1/", 1)[1]
    body = req.body
    if tail == "ware/getWareByType":
        kind = int(body.get("type") or 0)
        shown, total, page = _page([w for w in c.wares if int(w["wareInfo"].get("type", 0)) == kind], body)
        return 200, c.envelope(0, {"data": shown, "total": total, "page": page, "version": c.ware_version})
    if tail == "ware/getWareDetail":
        w = next((w for w in c.wares if w["wareInfo"].get("code") == body.get("wareCode")), None)
        if w is None:
            return 200, c.envelope(NO_SUCH_WARE, "no such ware")
        codes = body.get("wareDetailCodes")
        if codes is not None:
            details = [d for d in w.get("wareDetailInfos") or [] if d.get("code") in codes]
            return 200, c.envelope(0, {"data": [dict(w, wareDetailInfos=details)], "version": c.ware_version})
        return 200, c.envelope(0, {"data": w, "version": c.ware_version})
    if tail == "ware/getRecommendWare":
        models = body.get("models") or body.get("modelList") or []
        shown = [{"ware": w["wareInfo"], "model": m} for m in models for w in c.wares
                 if m in (w["wareInfo"].get("recommendModels") or [])]
        return 200, c.envelope(0, {"modelList": shown})
    if tail == "activity/getByWares":
        codes = body.get("wareCodes") or body.get("wares") or []
        return 200, c.envelope(0, {"data": [a for a in c.activities if a.get("wareCode") in codes],
                                   "version": c.ware_version})
    if tail == "banner/list":
        position = body.get("position")
        return 200, c.envelope(0, [b for b in c.banners if position is None or b.get("position") == position])
    if tail not in ("usermgr/getUnlockedWare", "ware/purchase/user/list", "usermgr/updateWareConfig",
                    "usermgr/remove/avatarPendant", "ware/unlockByPoints"):
        return None
    uid = req.user
    if uid is None:
        return 200, c.envelope(629144, "no session")
    if tail == "usermgr/getUnlockedWare":
        groups = groups_for(c, uid, body.get("uuid"))
        return 200, c.envelope(0, {"data": [
            {"wareCode": code, "activedWareDetail": g["active"], "enable": g["enable"],
             "wareDetails": [{"wareDetailCode": d, "unlock": True} for d in g["details"]]}
            for code, g in groups.items()]})
    if tail == "ware/purchase/user/list":
        mine = [{k: v for k, v in p.items() if k != "uid"} for p in c.purchases if p["uid"] == uid]
        shown, total, page = _page(mine, body)
        return 200, c.envelope(0, {"data": shown, "total": total, "page": page})
    if tail == "usermgr/updateWareConfig":
        for item in body.get("data") or []:
            if not is_unlocked(c, uid, item.get("uuid"), item.get("wareDetailCode")):
                return 200, c.envelope(NOT_UNLOCKED, "ware not unlocked")
        for item in body.get("data") or []:
            g = c.unlocked.setdefault((uid, item.get("uuid") or ""), {}).setdefault(
                item.get("wareCode"), {"active": "", "details": []})
            g["active"], g["enable"] = item["wareDetailCode"], bool(item.get("enable", True))
        return 200, c.envelope(0, "applied")
    if tail == "usermgr/remove/avatarPendant":
        g = c.unlocked.get((uid, ""), {}).get("avatarPendant")
        if g:
            g["active"] = ""
        return 200, c.envelope(0, "removed")
    detail, _ = find_detail(c, body.get("wareDetailCode"))
    if detail is None:
        return 200, c.envelope(NO_SUCH_WARE, "no such ware")
    if is_unlocked(c, uid, "", detail["code"]):
        return 200, c.envelope(ALREADY_UNLOCKED, "already unlocked")
    cost = points_price(detail)
    if cost <= 0:
        return 200, c.envelope(1048580, "not sold for points")
    if not points.spend(c, uid, cost, detail.get("name") or detail["code"]):
        return 200, c.envelope(points.TOO_FEW_POINTS, "not enough points")
    unlock(c, uid, "", detail["code"], int(time.time() * 1000))
    return 200, c.envelope(0, "unlocked")
